/*
 * Fetches the chat threads and fills the list with one card per customer: the name with an unread
 * count, a two-line preview of the last message, and its time. Each card opens
 * AdminChatThreadActivity with the customer's id and name. load runs in onResume, so the list is
 * fetched on first show and again after returning from a thread.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAdminSimpleListBinding

/**
 * Admin-Modul: Kunden-Chats — ein Eintrag je Kundin mit letzter Nachricht und ungelesenen
 * Nachrichten; Antippen öffnet das Gespräch (AdminChatThreadActivity).
 */
class AdminChatThreadsActivity : AppCompatActivity() {

    private lateinit var b: ActivityAdminSimpleListBinding
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAdminSimpleListBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        b.toolbar.title = "💬 Kunden-Chats"
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
    }

    // Reloads on every return, so unread counts drop after a thread was read.
    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        // Without a token the screen closes instead of loading.
        val token = session.authToken ?: return finish()
        b.simpleProgress.visibility = View.VISIBLE
        ApiClient.adminChatThreads(token) { res ->
            runOnUiThread {
                b.simpleProgress.visibility = View.GONE
                // Old cards are removed first, so each reload replaces the list.
                b.simpleContainer.removeAllViews()
                val list = res.data?.optJSONArray("threads")
                // A failed request shows the server message, and an empty or missing list shows a
                // hint, each as one grey line.
                if (!res.ok || list == null || list.length() == 0) {
                    b.simpleContainer.addView(TextView(this).apply {
                        text = if (res.ok) "Noch keine Chats." else res.message ?: "Fehler"
                        setTextColor(0xFF888888.toInt())
                    })
                    return@runOnUiThread
                }
                // Converts dp to pixels: with density 2.0, 14 dp of padding becomes 28 px.
                val dp = resources.displayMetrics.density
                for (i in 0 until list.length()) {
                    val t = list.optJSONObject(i) ?: continue
                    // optInt gives 0 when the field is missing, which shows no unread suffix.
                    val unread = t.optInt("unread")
                    val card = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14 * dp).toInt(), (12 * dp).toInt(), (14 * dp).toInt(), (12 * dp).toInt())
                        setBackgroundResource(R.drawable.bg_card)
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, 0, 0, (6 * dp).toInt()) }
                        setOnClickListener {
                            // The id and name are read at tap time from the thread object captured
                            // for this card.
                            startActivity(Intent(this@AdminChatThreadsActivity, AdminChatThreadActivity::class.java)
                                .putExtra(AdminChatThreadActivity.EXTRA_USER_ID, t.optInt("user_id"))
                                .putExtra(AdminChatThreadActivity.EXTRA_USER_NAME, t.optString("user_name")))
                        }
                    }
                    card.addView(TextView(this).apply {
                        // With unread = 3 the line reads "Name  · 3 neu".
                        text = t.optString("user_name") + if (unread > 0) "  · $unread neu" else ""
                        textSize = 14f
                        setTextColor(0xFFB89261.toInt())
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                    })
                    card.addView(TextView(this).apply {
                        // The preview is capped at two lines.
                        text = t.optString("last_body"); textSize = 12f; maxLines = 2
                        setTextColor(0xFF1F2937.toInt())
                    })
                    card.addView(TextView(this).apply {
                        // "yyyy-MM-dd HH:mm:ss" without the seconds.
                        text = t.optString("last_at").take(16); textSize = 11f
                        setTextColor(0xFF777777.toInt())
                    })
                    b.simpleContainer.addView(card)
                }
            }
        }
    }
}
