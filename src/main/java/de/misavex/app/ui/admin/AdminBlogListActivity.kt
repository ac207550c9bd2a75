/*
 * Loads the admin blog posts into items, and the private adapter reads them to draw one row per
 * post with title, subtitle, status and date. Tapping a row or the add button starts
 * AdminBlogEditActivity with a post id. The row menu sends publish or delete requests, with load
 * handed to answer. onResume calls load, so the list is fetched after onCreate and again on every
 * return.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAdminBlogListBinding
import de.misavex.app.databinding.ItemAdminBlogBinding
import org.json.JSONObject

/** Blog posts with their status; tap to edit, the row menu publishes or deletes, "add" writes a new one. */
class AdminBlogListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAdminBlogListBinding
    private lateinit var session: SessionStore
    /**
     * Shared by load and PostAdapter; load replaces its whole contents each time.
     */
    private val items = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminBlogListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionStore(this)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.adminBlogList.layoutManager = LinearLayoutManager(this)
        binding.adminBlogList.adapter = PostAdapter()
        // Post id 0 opens the editor for a new post.
        binding.btnAddPost.setOnClickListener { edit(0) }
    }

    /** Reloads on every resume, so the list shows what the editor saved. */
    override fun onResume() { super.onResume(); load() }

    private fun edit(id: Int) = startActivity(Intent(this, AdminBlogEditActivity::class.java).putExtra(AdminBlogEditActivity.EXTRA_POST_ID, id))

    private fun load() {
        val token = session.authToken ?: return finish()
        binding.adminBlogProgress.visibility = View.VISIBLE
        ApiClient.adminBlogList(token) { res ->
            runOnUiThread {
                binding.adminBlogProgress.visibility = View.GONE
                // Cleared before the result is checked, so a failed request leaves an empty list
                // behind the toast.
                items.clear()
                // Entries that are not JSON objects are skipped.
                if (res.ok) res.data?.optJSONArray("posts")?.let { a -> for (i in 0 until a.length()) a.optJSONObject(i)?.let(items::add) }
                else Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                binding.adminBlogList.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun menu(p: JSONObject) {
        val token = session.authToken ?: return
        val id = p.optInt("id")
        val published = p.optString("status") == "published"
        // The publish entry is dropped for posts already published, so a published post gets only
        // edit and delete.
        val labels = listOfNotNull("✏️ Bearbeiten", "🌐 Veröffentlichen".takeUnless { published }, "🗑 Löschen")
        AlertDialog.Builder(this).setTitle(p.optString("title")).setItems(labels.toTypedArray()) { _, which ->
            when (labels[which]) {
                "✏️ Bearbeiten" -> edit(id)
                "🗑 Löschen" -> confirm("Beitrag löschen?") { ApiClient.adminBlogDelete(token, id, answer("Gelöscht", ::load)) }
                else -> ApiClient.adminBlogPublish(token, id, answer("Veröffentlicht", ::load))
            }
        }.show()
    }

    private inner class PostAdapter : RecyclerView.Adapter<PostAdapter.VH>() {
        inner class VH(val b: ItemAdminBlogBinding) : RecyclerView.ViewHolder(b.root)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(ItemAdminBlogBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            val p = items[position]
            holder.b.itemBlogTitle.text = p.optString("title")
            // A blank subtitle falls back to the excerpt.
            holder.b.itemBlogSubtitle.text = p.optString("subtitle").ifBlank { p.optString("excerpt") }
            // Any status other than published or scheduled is shown as draft.
            holder.b.itemBlogStatus.text = when (p.optString("status")) { "published" -> "VERÖFFENTLICHT"; "scheduled" -> "GEPLANT"; else -> "ENTWURF" }
            // Keeps the first ten characters, the yyyy-MM-dd part of a longer timestamp.
            holder.b.itemBlogDate.text = p.optString("date").take(10)
            // A missing id reads as 0 through optInt, so it opens the editor for a new post.
            holder.b.root.setOnClickListener { edit(p.optInt("id")) }
            holder.b.itemBlogMenu.setOnClickListener { menu(p) }
        }
    }
}
