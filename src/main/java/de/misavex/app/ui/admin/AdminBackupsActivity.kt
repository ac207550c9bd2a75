/*
 * Lists the backup files reported by ApiClient.adminBackups: one summary line with file count and
 * total size, then one card per file showing name, size and mtime. It follows the same flow as the
 * audit screen: onCreate builds the toolbar and SessionStore, then load fetches with the stored
 * token, closing the screen if there is none. The callback hides the progress bar on the UI thread
 * and renders either the list or a red error text.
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

class AdminBackupsActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            title = "💾 Backups"
            setNavigationOnClickListener { finish() }
        }
        load()
    }

    private fun load() {
        // No token means no request; the activity finishes and load returns at once.
        val token = session.getAuthToken() ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Removing old views keeps a repeated load from duplicating the list.
        container.removeAllViews()
        ApiClient.adminBackups(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (res.ok && res.data != null) {
                    // optInt and optLong fall back to 0 when a key is missing, so the summary
                    // still renders.
                    val count = res.data.optInt("count")
                    val total = res.data.optLong("total_size_bytes")
                    val D = resources.displayMetrics.density
                    container.addView(TextView(this).apply {
                        // Integer division truncates: 5,500,000 bytes gives 5371 KB, then 5 MB;
                        // anything under 1 MiB shows 0 MB.
                        text = "$count Backup-Dateien · gesamt: ${total/1024/1024} MB"
                        textSize = 13f; setTextColor(0xFFB89261.toInt())
                        setPadding(0, (8 * D).toInt(), 0, (12 * D).toInt())
                    })
                    // The summary line is already added, so a missing "files" array leaves only
                    // that line.
                    val arr = res.data.optJSONArray("files") ?: return@runOnUiThread
                    for (i in 0 until arr.length()) {
                        val o = arr.optJSONObject(i) ?: continue
                        val card = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding((14 * D).toInt(), (10 * D).toInt(), (14 * D).toInt(), (10 * D).toInt())
                            setBackgroundResource(R.drawable.bg_card)
                            val lp = LinearLayout.LayoutParams(-1, -2)
                            lp.setMargins(0, 0, 0, (4 * D).toInt())
                            layoutParams = lp
                        }
                        card.addView(TextView(this).apply {
                            text = o.optString("name")
                            textSize = 12f; setTypeface(Typeface.MONOSPACE); setTextColor(0xFFB89261.toInt())
                        })
                        card.addView(TextView(this).apply {
                            // Size is truncated to whole KB, e.g. 1536 bytes shows as 1 KB; mtime
                            // is displayed exactly as received.
                            text = "${o.optLong("size_bytes")/1024} KB · ${o.optString("mtime")}"
                            textSize = 10f; setTextColor(0xFF777777.toInt())
                        })
                        container.addView(card)
                    }
                    // This message appears only when the array is empty, not when every element
                    // was skipped.
                    if (arr.length() == 0) container.addView(TextView(this).apply { text = "Keine Backup-Dateien gefunden"; setTextColor(0xFF888888.toInt()) })
                } else {
                    // A failed response shows the server message if present, else a fallback hint,
                    // in red.
                    container.addView(TextView(this).apply { text = res.message ?: "Owner-Rolle erforderlich oder Fehler"; setTextColor(0xFFDC2626.toInt()) })
                }
            }
        }
    }
}
