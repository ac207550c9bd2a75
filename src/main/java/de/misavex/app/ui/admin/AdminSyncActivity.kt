/*
 * Shows a read-only status list of the integrations returned by ApiClient.adminSync, using only
 * Android views built in code. onCreate sets up the toolbar and then calls load once. load reads
 * the auth token from SessionStore, requests the data, and rebuilds the container on the UI
 * thread. That rebuild is a header, then one card per integration whose colour and text come from
 * its configured and enabled flags, then a closing note.
 */
package de.misavex.app.ui.admin

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * Integrations-Status — read-only View. Die Konfiguration bleibt im Web-Admin,
 * Android zeigt nur den Status je Integration.
 */
class AdminSyncActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before load runs; load only reads the auth token from it.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)

        val tb = findViewById<Toolbar>(R.id.toolbar)
        tb.title = "🔌 Integrationen"
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        // Runs last, so the toolbar is set up and the layout's views exist before the request
        // starts.
        load()
    }

    private fun load() {
        // Without a stored token the screen closes instead of sending an unauthenticated request.
        val auth = session.getAuthToken() ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.VISIBLE
        // The callback is wrapped in runOnUiThread because it touches views, which must only be
        // changed on the main thread.
        ApiClient.adminSync(auth) { r ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.GONE
                val container = findViewById<LinearLayout>(R.id.simpleContainer)
                // Clearing first means a second run of this callback replaces the list instead of
                // appending to it.
                container.removeAllViews()
                val data = r.data
                // On failure only a toast appears, using the server message or "Fehler", and the
                // container stays empty.
                if (!r.ok || data == null) {
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                val density = resources.displayMetrics.density
                // Sizes are written in dp and converted to pixels, e.g. 14 at density 2.0 gives 28
                // px of padding.
                val pad = (14 * density).toInt()

                val head = TextView(this).apply {
                    text = "Integrations-Status"
                    textSize = 12f; setAllCaps(true); setTypeface(typeface, android.graphics.Typeface.BOLD)
                    setTextColor(Color.parseColor("#888888"))
                    setPadding(0, 0, 0, (8 * density).toInt())
                }
                container.addView(head)

                // If the response has no integrations array, only the header is shown and the
                // closing note is skipped as well.
                val integ = data.optJSONArray("integrations") ?: return@runOnUiThread
                for (i in 0 until integ.length()) {
                    // Entries that are not JSON objects are skipped silently.
                    val item = integ.optJSONObject(i) ?: continue
                    // optBoolean returns false for a missing key, so an entry without either flag
                    // falls into the Inaktiv case.
                    val configured = item.optBoolean("configured")
                    val enabled = item.optBoolean("enabled")
                    val statusEmoji: String
                    val statusText: String
                    val statusColor: Int
                    // The two flags pick one of four states, e.g. enabled true and configured
                    // false gives the red "Aktiv aber UNVOLLSTÄNDIG" line.
                    when {
                        enabled && configured -> { statusEmoji = "✅"; statusText = "AKTIV"; statusColor = Color.parseColor("#5A9F5A") }
                        configured && !enabled -> { statusEmoji = "⏸"; statusText = "Konfiguriert (Aus)"; statusColor = Color.parseColor("#C9A961") }
                        enabled && !configured -> { statusEmoji = "✗"; statusText = "Aktiv aber UNVOLLSTÄNDIG"; statusColor = Color.parseColor("#C0392B") }
                        else -> { statusEmoji = "✗"; statusText = "Inaktiv"; statusColor = Color.parseColor("#C0392B") }
                    }

                    val row = LinearLayout(this).apply {
                        orientation = LinearLayout.HORIZONTAL
                        setBackgroundResource(R.drawable.bg_card)
                        setPadding(pad, pad, pad, pad)
                        gravity = Gravity.CENTER_VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { bottomMargin = (6 * density).toInt() }
                    }
                    val ico = TextView(this).apply {
                        // Falls back to a bullet when the item has no icon field.
                        text = item.optString("icon", "•")
                        textSize = 26f
                        gravity = Gravity.CENTER
                        layoutParams = LinearLayout.LayoutParams((48 * density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                    }
                    val txt = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        // Zero width with weight 1 lets the text column take all the row width
                        // left over after the 48 dp icon.
                        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                            marginStart = (10 * density).toInt()
                        }
                    }
                    val lbl = TextView(this).apply {
                        text = item.optString("label"); textSize = 14f
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                        setTextColor(Color.parseColor("#2C2C2C"))
                    }
                    val statusTv = TextView(this).apply {
                        text = "$statusEmoji $statusText"; textSize = 12f; setTextColor(statusColor)
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                    }
                    txt.addView(lbl); txt.addView(statusTv)
                    val details = item.optString("details")
                    // The details line is added only when there is text, and the literal string
                    // "null" counts as no text.
                    if (details.isNotBlank() && details != "null") {
                        val det = TextView(this).apply {
                            text = details; textSize = 11f
                            setTextColor(Color.parseColor("#888888"))
                            setPadding(0, (2 * density).toInt(), 0, 0)
                        }
                        txt.addView(det)
                    }
                    row.addView(ico); row.addView(txt)
                    container.addView(row)
                }

                // Reached only after the loop finishes, so it always sits below the last
                // integration card.
                val note = TextView(this).apply {
                    text = "\nℹ Konfiguration in Settings ändern. Sensitive Keys bleiben im Web-Admin."
                    textSize = 11f
                    setTextColor(Color.parseColor("#888888"))
                    setPadding(0, (10 * density).toInt(), 0, (16 * density).toInt())
                }
                container.addView(note)
            }
        }
    }
}
