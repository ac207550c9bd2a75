/*
 * Shows the admin audit log as a scrolling list of cards built in code from the entries that
 * ApiClient.adminAudit returns. onCreate sets the layout, creates the SessionStore, wires the
 * toolbar so its navigation button closes the screen, and only then calls load, which reads the
 * token from that store. The API callback hides the progress bar and fills the container on the UI
 * thread: one card per entry object, or a grey placeholder text when there is nothing to show.
 */
package de.misavex.app.ui.admin

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminAuditActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before load runs, so load must not be called earlier.
     */
    private lateinit var session: SessionStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            title = "📜 Audit-Log"
            setNavigationOnClickListener { finish() }
        }
        load()
    }

    private fun load() {
        // Without a token the screen closes instead of sending a request; return skips the rest of
        // load.
        val token = session.getAuthToken() ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clearing first keeps a repeated load from stacking old cards under new ones.
        container.removeAllViews()
        ApiClient.adminAudit(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (res.ok && res.data != null) {
                    // A missing "entries" array leaves the list empty with no placeholder, since
                    // the spinner is already hidden.
                    val arr = res.data.optJSONArray("entries") ?: return@runOnUiThread
                    // Density turns dp values into pixels: at 2.0, the 14 dp side padding becomes
                    // 28 px.
                    val D = resources.displayMetrics.density
                    for (i in 0 until arr.length()) {
                        // Elements that are not objects are skipped but still count toward
                        // arr.length().
                        val o = arr.optJSONObject(i) ?: continue
                        val card = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding((14 * D).toInt(), (12 * D).toInt(), (14 * D).toInt(), (12 * D).toInt())
                            setBackgroundResource(R.drawable.bg_card)
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                            val lp = LinearLayout.LayoutParams(-1, -2)
                            lp.setMargins(0, 0, 0, (6 * D).toInt())
                            layoutParams = lp
                        }
                        card.addView(TextView(this).apply {
                            text = "${o.optString("action")} → ${o.optString("target_type")}#${o.optInt("target_id")}"
                            textSize = 13f
                            setTypeface(typeface, Typeface.BOLD)
                            setTextColor(0xFFB89261.toInt())
                        })
                        card.addView(TextView(this).apply {
                            // A blank email is shown as "system"; the timestamp keeps its first 16
                            // characters and the IP its first 15, the longest dotted IPv4 form.
                            text = "${o.optString("user_email").ifBlank { "system" }} · ${o.optString("created_at").take(16)} · IP ${o.optString("ip").take(15)}"
                            textSize = 11f; setTextColor(0xFF777777.toInt())
                        })
                        val ctx = o.optString("payload")
                        // optString yields the text "null" for a JSON null payload, so that case
                        // is filtered like a blank one.
                        if (ctx.isNotBlank() && ctx != "null") {
                            card.addView(TextView(this).apply {
                                text = ctx
                                textSize = 11f; setTextColor(0xFF555555.toInt()); setPadding(0, (4 * D).toInt(), 0, 0)
                                setTypeface(Typeface.MONOSPACE)
                            })
                        }
                        container.addView(card)
                    }
                    // The placeholder appears only for an empty array; an array holding only
                    // non-objects shows neither cards nor placeholder.
                    if (arr.length() == 0) container.addView(TextView(this).apply { text = "Keine Einträge"; setTextColor(0xFF888888.toInt()) })
                } else {
                    container.addView(TextView(this).apply { text = "Keine Daten"; setTextColor(0xFF888888.toInt()) })
                }
            }
        }
    }
}
