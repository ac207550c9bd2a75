/*
 * Shows an admin list of product or appointment reviews fetched from the server, and lets the
 * admin approve, reject or reply to product reviews. A tab change updates the filter and mode
 * fields and calls load(), which fills the shared items list that ReviewAdapter renders. Each
 * moderation action posts to the server and, on success, calls load() again so the list shows the
 * new state. The items list and loadSeq are only changed inside runOnUiThread blocks or UI
 * callbacks, so the adapter never sees a half-built list.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

class AdminReviewsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView

    private val items = mutableListOf<JSONObject>()
    /**
     * Server-side filter for product reviews; the appointments tab leaves it unchanged, so that
     * request reuses whichever filter the previous tab set.
     */
    private var filter = "pending"
    private var showAppts = false
    /**
     * Incremented for each request so late responses can be recognised. Example: switching tabs
     * quickly starts requests 1 and 2, and if response 1 arrives after response 2 it is dropped.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_reviews)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        recycler  = findViewById(R.id.reviewsRecycler)
        progress  = findViewById(R.id.reviewsProgress)
        emptyView = findViewById(R.id.reviewsEmpty)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = ReviewAdapter()

        findViewById<TabLayout>(R.id.reviewsTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> { filter = "pending";  showAppts = false }
                    1 -> { filter = "approved"; showAppts = false }
                    2 -> { filter = "all";      showAppts = false }
                    // Only the flag changes, because the same endpoint returns both review arrays
                    // and showAppts just chooses which one to show.
                    3 -> { showAppts = true }
                }
                load()
            }
            override fun onTabUnselected(t: TabLayout.Tab) {}
            override fun onTabReselected(t: TabLayout.Tab) {}
        })

        load()
    }

    private fun load() {
        // Without a token the screen cannot load anything, so it closes instead of showing an
        // empty list.
        val token = session.getAuthToken() ?: return finish()
        progress.visibility = View.VISIBLE
        val seq = ++loadSeq
        ApiClient.adminReviews(token, filter) { resp ->
            runOnUiThread {
                // Ignores a response from an older request so it cannot overwrite the list for the
                // currently selected tab.
                if (seq != loadSeq) return@runOnUiThread
                progress.visibility = View.GONE
                // Cleared even when the request failed, so an error leaves the list empty and
                // shows the empty view.
                items.clear()
                if (resp.ok && resp.data != null) {
                    val arr = if (showAppts) {
                        resp.data.optJSONArray("appointment_reviews")
                    } else {
                        resp.data.optJSONArray("product_reviews")
                    }
                    arr?.let {
                        for (i in 0 until it.length()) {
                            val obj = it.optJSONObject(i) ?: continue
                            // Tag the entry so the adapter knows whether moderation buttons apply
                            obj.put("_is_appt", showAppts)
                            items.add(obj)
                        }
                    }
                }
                // A full refresh is needed because the whole list is replaced rather than edited
                // item by item.
                recycler.adapter?.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Sends a moderation action such as approve or reject for one review id. The toast prefers the
     * server's message and falls back to a generic text. On success the list is reloaded, so an
     * approved review drops out of the pending tab.
     */
    private fun doAction(action: String, id: Int) {
        // Unlike load(), a missing token here does nothing instead of closing the screen.
        val token = session.getAuthToken() ?: return
        ApiClient.adminReviewAction(token, action, id) { resp ->
            runOnUiThread {
                Toast.makeText(this, resp.message ?: if (resp.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                if (resp.ok) load()
            }
        }
    }

    /**
     * Pre-fills the editor with the current reply, so saving replaces that reply rather than
     * adding to it.
     */
    private fun showReplyDialog(id: Int, existing: String) {
        val input = EditText(this).apply {
            hint = "Antwort schreiben…"
            setText(existing)
            minLines = 3
            maxLines = 6
        }
        val lay = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // These padding values are raw pixels, not dp, so the spacing varies with screen
            // density.
            val pad = 40
            setPadding(pad, 20, pad, 20)
            addView(input)
        }
        AlertDialog.Builder(this)
            .setTitle("Antwort")
            .setView(lay)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.getAuthToken() ?: return@setPositiveButton
                // The text is sent exactly as typed, including an empty string.
                ApiClient.adminReviewAction(token, "reply", id, input.text.toString()) { resp ->
                    runOnUiThread {
                        Toast.makeText(this, resp.message ?: if (resp.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (resp.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private inner class ReviewAdapter : RecyclerView.Adapter<ReviewAdapter.VH>() {

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val target: TextView = itemView.findViewById(R.id.arTarget)
            val stars: TextView  = itemView.findViewById(R.id.arStars)
            val text: TextView   = itemView.findViewById(R.id.arText)
            val meta: TextView   = itemView.findViewById(R.id.arMeta)
            val reply: TextView  = itemView.findViewById(R.id.arReply)
            val approveBtn: MaterialButton  = itemView.findViewById(R.id.arApprove)
            val rejectBtn: MaterialButton   = itemView.findViewById(R.id.arReject)
            val replyBtn: MaterialButton    = itemView.findViewById(R.id.arReplyBtn)

            fun bind(r: JSONObject) {
                // Falls back to id 0 when the field is missing, and that 0 is still passed to the
                // action calls.
                val rId      = r.optInt("id", 0)
                val isAppt   = r.optBoolean("_is_appt", false)
                target.text  = if (isAppt)
                    "📅 ${r.optString("service_title")}"
                else
                    "📦 ${r.optString("product_title")}"

                val rStars = r.optInt("stars", 0)
                // Builds a five-character bar. Example: 3 stars gives three filled and two empty
                // stars. This works for values from 0 to 5.
                stars.text = "★".repeat(rStars) + "☆".repeat(5 - rStars)

                val rText = r.optString("text")
                if (rText.isNotBlank()) {
                    text.visibility = View.VISIBLE
                    text.text = "„$rText“"
                } else {
                    text.visibility = View.GONE
                }

                val name = r.optString("user_name").ifBlank { "Anonym" }
                // Keeps only the first 16 characters, so a timestamp like "YYYY-MM-DD HH:MM:SS" is
                // cut down to minutes.
                val ts   = r.optString("created_at").take(16)
                meta.text = "$name · $ts"

                val adminReply = r.optString("admin_reply")
                if (adminReply.isNotBlank()) {
                    reply.visibility = View.VISIBLE
                    reply.text = "Antwort: $adminReply"
                } else {
                    reply.visibility = View.GONE
                }

                // Appointment reviews get no moderation controls. Because view holders are
                // recycled, all three buttons have to be hidden explicitly here.
                if (isAppt) {
                    approveBtn.visibility = View.GONE
                    rejectBtn.visibility  = View.GONE
                    replyBtn.visibility   = View.GONE
                } else {
                    val approved = r.optBoolean("is_approved", false)
                    // Approve and reject exclude each other, so exactly one of the two buttons is
                    // visible for any product review.
                    approveBtn.visibility = if (!approved) View.VISIBLE else View.GONE
                    rejectBtn.visibility  = if (approved) View.VISIBLE else View.GONE
                    replyBtn.visibility   = View.VISIBLE

                    // Listeners are set again on every bind so that a recycled holder acts on the
                    // current review's id, not the one it showed before.
                    approveBtn.setOnClickListener { doAction("approve", rId) }
                    rejectBtn.setOnClickListener  { doAction("reject",  rId) }
                    replyBtn.setOnClickListener   { showReplyDialog(rId, adminReply) }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_review, parent, false))

        /**
         * Reads the same list that load() replaces, so the count always matches the last accepted
         * response.
         */
        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    }
}
