/*
 * Fetches the blog post list from the app API on a background thread, parses its posts array into
 * BlogItem objects and hands them to BlogAdapter on the UI thread. Both onCreate and
 * pull-to-refresh call load, which switches the progress bar, the swipe spinner and the empty view
 * around each fetch. Tapping a row passes slug, title and image URL as extras to
 * BlogDetailActivity, which reads them under the same keys.
 */
package de.misavex.app.ui.blog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.misavex.app.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Lädt die Blog-Beiträge über /api/app/blog.php und zeigt sie als RecyclerView.
 * Antippen öffnet BlogDetailActivity.
 */
class BlogActivity : AppCompatActivity() {

    private lateinit var recycler: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var empty: View
    private lateinit var adapter: BlogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_blog)
        val toolbar = findViewById<Toolbar>(R.id.toolbar); setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        recycler = findViewById(R.id.recycler); swipe = findViewById(R.id.swipeRefresh)
        progress = findViewById(R.id.progress); empty = findViewById(R.id.blogEmpty)
        adapter = BlogAdapter { item -> openDetail(item) }
        recycler.layoutManager = LinearLayoutManager(this); recycler.adapter = adapter
        swipe.setColorSchemeResources(R.color.aob_gold, R.color.aob_gold_dark)
        swipe.setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        // The centre progress bar shows only on the first load, because during a pull-to-refresh
        // the swipe spinner already signals activity.
        if (!swipe.isRefreshing) progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        val client = OkHttpClient()
        val req = Request.Builder().url("https://salon.example/api/app/blog.php").build()
        Thread {
            val list = mutableListOf<BlogItem>()
            try {
                // A missing body becomes an empty string, which JSONObject rejects, so the catch
                // below takes over. Entries of posts that are not objects are skipped.
                client.newCall(req).execute().use { resp -> val body = resp.body?.string() ?: ""; val arr = JSONObject(body).optJSONArray("posts"); if (arr != null) for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { list.add(BlogItem.fromJson(it)) } }
            } catch (_: Throwable) {}
            // Any failure leaves the list empty or holding only the items added so far, so the
            // empty view appears in place of an error.
            runOnUiThread { progress.visibility = View.GONE; swipe.isRefreshing = false; adapter.replace(list); empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE }
        }.start()
    }

    private fun openDetail(b: BlogItem) {
        startActivity(Intent(this, BlogDetailActivity::class.java).apply { putExtra("slug", b.slug); putExtra("title", b.title); putExtra("image", b.imageUrl) })
    }
}
