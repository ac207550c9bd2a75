/*
 * Shows admin contact messages fetched from the server, filtered by a tab into unread or all, and
 * lets the admin mark a message read or save an internal reply. load() sends the session token and
 * current filter through ApiClient, moves the callback to the UI thread, rebuilds the shared items
 * list and refreshes the adapter, which reads that list directly. Row buttons call doAction or
 * showReplyDialog, and each reloads the list after a successful server call. A sequence counter
 * makes sure only the newest load result is applied when requests overlap.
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
import de.misavex.app.util.ErrorReporter
import org.json.JSONObject

class AdminMessagesActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView

    /**
     * Holds the rows from the latest accepted load; the adapter indexes it directly, so it is only
     * changed on the UI thread and followed by a notify.
     */
    private val items = mutableListOf<JSONObject>()
    /**
     * Sent to the server on every load: "unread" for the first tab, "all" for any other tab.
     */
    private var filter = "unread"
    /**
     * Stamped on each request so only the newest response is applied; for example, switching tabs
     * starts load 2 while load 1 is pending, and load 1's reply, carrying seq 1, is ignored.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_messages)

        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        recycler = findViewById(R.id.messagesRecycler)
        progress = findViewById(R.id.messagesProgress)
        emptyView = findViewById(R.id.messagesEmpty)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = MessageAdapter()

        val tabs = findViewById<TabLayout>(R.id.messagesTabs)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                filter = if (tab.position == 0) "unread" else "all"
                load()
            }
            override fun onTabUnselected(t: TabLayout.Tab) {}
            override fun onTabReselected(t: TabLayout.Tab) {}
        })

        // Initial fetch with the default unread filter.
        load()
    }

    private fun load() {
        // Without a token the screen closes instead of sending a request.
        val token = session.authToken ?: run { finish(); return }
        progress.visibility = View.VISIBLE
        // Incremented before the request, so this call's seq marks it as the newest until another
        // load starts.
        val seq = ++loadSeq
        ApiClient.adminMessages(token, filter) { res ->
            runOnUiThread {
                // A stale reply changes nothing, leaving the spinner and list to the newer
                // request.
                if (seq != loadSeq) return@runOnUiThread
                progress.visibility = View.GONE
                // Cleared before parsing, so a failed request or bad payload shows the empty view
                // rather than old rows.
                items.clear()
                if (res.ok && res.data != null) {
                    try {
                        // A missing "messages" array gives an empty list, and entries that are not
                        // objects are skipped.
                        val arr = res.data.optJSONArray("messages")
                        if (arr != null) {
                            for (i in 0 until arr.length()) {
                                val obj = arr.optJSONObject(i)
                                if (obj != null) items.add(obj)
                            }
                        }
                    } catch (e: Exception) {
                        ErrorReporter.report(e, this::class.java.simpleName, "parse_messages")
                    }
                } else {
                    ErrorReporter.reportApiError(
                        "/api/app/admin_messages.php", res.httpCode, res.message,
                        this::class.java.simpleName, "load")
                }
                // Full refresh because the whole list was replaced.
                recycler.adapter?.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun doAction(action: String, id: Int) {
        // Without a token the action is silently dropped.
        val token = session.authToken ?: return
        ApiClient.adminMessageAction(token, action, id) { res ->
            runOnUiThread {
                if (!res.ok) ErrorReporter.reportApiError(
                    "/api/app/admin_messages.php", res.httpCode, res.message,
                    this::class.java.simpleName, "action_$action")
                // With no server message, "OK" is shown only when the call succeeded.
                Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                // Reloading on success brings the list in line with the server, such as the unread
                // dot and mark button after mark_read.
                if (res.ok) load()
            }
        }
    }

    /**
     * Pre-fills the editor with any stored reply; saving sends a "reply" action with the text,
     * using the same toast and reload handling as doAction.
     */
    private fun showReplyDialog(id: Int, existing: String) {
        val edit = EditText(this).apply {
            hint = "Antwort…"
            setText(existing)
            minLines = 4; maxLines = 8
        }
        val wrapper = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
            addView(edit)
        }
        AlertDialog.Builder(this)
            .setTitle("Antwort speichern")
            .setMessage("Hinweis: Speichert nur intern — Mail-Versand erfolgt manuell.")
            .setView(wrapper)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // The text is read when the button is pressed, so it includes the admin's edits.
                ApiClient.adminMessageAction(token, "reply", id, edit.text.toString()) { res ->
                    runOnUiThread {
                        if (!res.ok) ErrorReporter.reportApiError(
                            "/api/app/admin_messages.php", res.httpCode, res.message,
                            this::class.java.simpleName, "reply")
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Keeps no copy of its own; count and rows come straight from the activity's items list.
     */
    private inner class MessageAdapter : RecyclerView.Adapter<MessageAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val name: TextView    = v.findViewById(R.id.amName)
            val subj: TextView    = v.findViewById(R.id.amSubject)
            val body: TextView    = v.findViewById(R.id.amBody)
            val meta: TextView    = v.findViewById(R.id.amMeta)
            val dot: View         = v.findViewById(R.id.amUnreadDot)
            val markBtn: MaterialButton  = v.findViewById(R.id.amMarkRead)
            val replyBtn: MaterialButton = v.findViewById(R.id.amReply)

            fun bind(m: JSONObject) {
                // A missing id becomes 0 and is passed to actions as is.
                val id = m.optInt("id", 0)
                // Falls back to the email when the name is blank.
                name.text = m.optString("name").ifBlank { m.optString("email") }
                subj.text = m.optString("subject").ifBlank { "(Ohne Betreff)" }
                body.text = m.optString("body")
                // Keeps at most the first 16 characters; shorter values are shown unchanged.
                val date = m.optString("created_at").take(16)
                meta.text = "${m.optString("email")} · $date"
                // An is_read of 0, or none at all, counts as unread; any other number counts as
                // read.
                val isUnread = m.optInt("is_read", 0) == 0
                dot.visibility = if (isUnread) View.VISIBLE else View.GONE
                markBtn.visibility = if (isUnread) View.VISIBLE else View.GONE
                // Listeners are set again on every bind because holders are recycled, so each
                // click uses this row's id and object.
                markBtn.setOnClickListener { doAction("mark_read", id) }
                replyBtn.setOnClickListener {
                    val existing = m.optString("admin_reply")
                    showReplyDialog(id, existing)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_message, parent, false)
            return VH(v)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    }
}
