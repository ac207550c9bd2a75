/*
 * Shows one blog post. It reads slug, title and image from the launching intent and displays them
 * at once. It then fetches the full post by slug on a background thread and replaces title, date
 * and body if the response holds a post object. The web button opens the post's page in a browser
 * with the same slug. The progress bar is hidden after the fetch whether it succeeds or fails.
 */
package de.misavex.app.ui.blog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Blog-Beitrag ansehen: Titel, Datum, kompletter Inhalt (HTML als Text) und
 * ein Button, der den Beitrag auf der Website öffnet.
 */
class BlogDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_blog_detail)

        // Missing extras become empty strings, so the image load is skipped and the request and
        // web link carry an empty slug.
        val slug = intent.getStringExtra("slug") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val image = intent.getStringExtra("image") ?: ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar); toolbar.title = title
        setSupportActionBar(toolbar); supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val img = findViewById<ImageView>(R.id.detailImage)
        val t = findViewById<TextView>(R.id.detailTitle)
        val date = findViewById<TextView>(R.id.detailDate)
        val body = findViewById<TextView>(R.id.detailBody)
        val open = findViewById<MaterialButton>(R.id.detailOpenWeb)
        val progress = findViewById<ProgressBar>(R.id.detailProgress)

        if (image.isNotBlank()) Coil.imageLoader(img.context).enqueue(ImageRequest.Builder(img.context).data(image).target(img).build())
        t.text = title
        open.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://salon.example/blog/" + slug))) }

        val client = OkHttpClient()
        val req = Request.Builder().url("https://salon.example/api/app/blog.php?slug=" + slug).build()
        Thread {
            try {
                client.newCall(req).execute().use { resp ->
                    val s = resp.body?.string() ?: ""; val obj = JSONObject(s).optJSONObject("post")
                    runOnUiThread {
                        progress.visibility = View.GONE
                        if (obj != null) {
                            // The server's title wins; the title from the intent stays only if the
                            // response has none.
                            t.text = obj.optString("title", title)
                            date.text = obj.optString("published_at", "").take(10)
                            // Prefers body_html, then body, then an empty string.
                            val html = obj.optString("body_html", obj.optString("body", ""))
                            // Text containing '<' is parsed as HTML, so tags render as styled text
                            // instead of showing raw. Plain text is set unchanged.
                            body.text = if (html.contains("<")) Html.fromHtml(html, 0) else html
                        }
                    }
                }
            } catch (_: Throwable) { runOnUiThread { progress.visibility = View.GONE } }
        }.start()
    }
}
