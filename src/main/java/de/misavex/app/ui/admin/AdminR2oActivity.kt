/*
 * Fetches the ready2order sync state from the server with the stored auth token and builds the
 * whole screen in code inside the shared simple-list layout. onCreate sets up the toolbar and
 * calls load. load clears the container, shows the progress bar and, back on the UI thread, adds a
 * status line, an API-key line, an optional card listing every stats entry, and two action
 * buttons. Each button posts one named action, disables itself until the reply arrives, then
 * toasts the reply's message. On success it calls load again, so the screen is rebuilt from fresh
 * server data.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * Ready2order-POS Sync. Zeigt Status + Statistik + manuelle
 * Sync-Buttons (Pending POS-Bons, Kunden).
 */
class AdminR2oActivity : AppCompatActivity() {
    /**
     * Created in onCreate before load runs; load reads the auth token from it on every call.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "🔄 ready2order Sync"
        toolbar.setNavigationOnClickListener { finish() }
        // First fetch; later fetches happen only after a button action succeeds.
        load()
    }

    private fun load() {
        // Without a token nothing can be fetched, so the activity closes instead; the token taken
        // here is also reused by both button handlers built below.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clearing first keeps repeated load calls after a sync from stacking duplicate lines,
        // cards and buttons.
        container.removeAllViews()
        // The callback is wrapped in runOnUiThread because it touches views and may not arrive on
        // the main thread.
        ApiClient.adminR2o(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                val data = res.data
                // On a failed request or a missing payload only the progress bar is hidden; the
                // container stays empty and no message is shown.
                if (!res.ok || data == null) return@runOnUiThread
                // Converts the dp values below to pixels, e.g. 8 dp at density 2.75 gives 22.0,
                // truncated to 22 px.
                val density = resources.displayMetrics.density
                // A missing has_r2o key counts as false, so only the notice is shown and no status
                // lines or buttons are added.
                if (!data.optBoolean("has_r2o", false)) {
                    container.addView(TextView(this).apply {
                        text = "Ready2Order Modul nicht installiert"
                        setTextColor(0xFF888888.toInt())
                    })
                    return@runOnUiThread
                }
                // optBoolean without a default gives false for a missing key, so an absent flag
                // also leaves both buttons disabled.
                val enabled = data.optBoolean("enabled")
                val keyOk = data.optBoolean("api_key_present")
                // Status-Header
                val statusTv = TextView(this).apply {
                    text = if (enabled) "✓ R2O AKTIV" else "⏸ R2O DEAKTIVIERT"
                    textSize = 14f
                    setTextColor(if (enabled) 0xFF15803D.toInt() else 0xFFB45309.toInt())
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    setPadding(0, 0, 0, (8 * density).toInt())
                }
                container.addView(statusTv)
                // API-Key
                val keyTv = TextView(this).apply {
                    text = if (keyOk) "✓ API-Key konfiguriert"
                           else "⚠ Kein API-Key — über Web-Admin konfigurieren"
                    textSize = 12f
                    setTextColor(if (keyOk) 0xFF15803D.toInt() else 0xFFDC2626.toInt())
                    setPadding(0, 0, 0, (16 * density).toInt())
                }
                container.addView(keyTv)
                // Stats-Card
                val stats = data.optJSONObject("stats")
                // The card is skipped entirely when stats is absent or is not a JSON object.
                if (stats != null) {
                    val card = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14*density).toInt(), (12*density).toInt(), (14*density).toInt(), (12*density).toInt())
                        setBackgroundResource(R.drawable.bg_card)
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, 0, 0, (10 * density).toInt()) }
                    }
                    card.addView(TextView(this).apply {
                        text = "📊 Status"
                        textSize = 11f
                        setTextColor(0xFF888888.toInt())
                    })
                    // One row per key, in the order the JSONObject key iterator yields, which need
                    // not match the server's order; values print through toString, so nested
                    // objects appear as JSON text and JSON null as "null".
                    stats.keys().forEach { key ->
                        val v = stats.opt(key)
                        card.addView(TextView(this).apply {
                            text = "$key: $v"
                            textSize = 12f
                            setPadding(0, (2*density).toInt(), 0, (2*density).toInt())
                        })
                    }
                    container.addView(card)
                }
                // Sync-Button
                val sync = MaterialButton(this).apply {
                    text = "🔄 Pending POS-Bons jetzt synchronisieren"
                    setBackgroundColor(0xFFB89261.toInt())
                    setTextColor(0xFFFFFFFF.toInt())
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, (8 * density).toInt(), 0, (6 * density).toInt()) }
                    // Usable only when the module is enabled and a key is present; if either flag
                    // is false the button stays greyed out.
                    isEnabled = enabled && keyOk
                    setOnClickListener {
                        // Disabling on click blocks a second request while one is still in flight.
                        isEnabled = false
                        ApiClient.adminR2oAction(token, "sync_pending_pos") { r ->
                            runOnUiThread {
                                // Re-enabled even on failure so the admin can retry; after a
                                // success load replaces this button anyway.
                                isEnabled = true
                                // Falls back to "OK", or "Fehler" on failure, when the server sends
                                // no message.
                                Toast.makeText(this@AdminR2oActivity, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                                // A successful sync reloads to refresh the stats; on failure the
                                // current view stays as it is.
                                if (r.ok) load()
                            }
                        }
                    }
                }
                container.addView(sync)
                // Kunden-Sync als zweiter Button
                val sync2 = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                    text = "👥 Kunden synchronisieren"
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    isEnabled = enabled && keyOk
                    setOnClickListener {
                        isEnabled = false
                        // Same flow as the POS button above, only the action name sent to the
                        // server differs.
                        ApiClient.adminR2oAction(token, "sync_customers") { r ->
                            runOnUiThread {
                                isEnabled = true
                                Toast.makeText(this@AdminR2oActivity, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                                if (r.ok) load()
                            }
                        }
                    }
                }
                container.addView(sync2)
            }
        }
    }
}
