/*
 * Builds an admin screen for the customer app from server stats that are fetched with the session
 * token. load() clears the container and rebuilds three parts: a status card with an on/off
 * switch, a card with APK and usage figures, and a list of recent versions. Flipping the switch
 * sends the new state to the server and then calls load() again, so the whole screen is rebuilt
 * from the reply rather than patched in place. Without a token the activity closes before any
 * request is made.
 */
package de.misavex.app.ui.admin

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminCustomerAppActivity : AppCompatActivity() {

    /**
     * Set in onCreate before load() runs; load() and the switch listener both read the token from
     * it, so it must not be touched earlier.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        tb.title = "📲 Kunden-App"
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }
        // The screen is loaded here and again after each toggle reply; there is no other refresh.
        load()
    }

    private fun load() {
        // If there is no auth token, no request is sent and the screen closes at once.
        val tok = session.authToken ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.VISIBLE
        ApiClient.adminCustomerApp(tok) { res ->
            runOnUiThread {
                // Views are only changed inside runOnUiThread, so it does not matter which thread
                // the callback arrives on.
                findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.GONE
                val c = findViewById<LinearLayout>(R.id.simpleContainer)
                // Clearing first keeps a reload after a toggle from stacking a second set of cards
                // under the old ones.
                c.removeAllViews()
                val data = res.data
                // On failure the container stays empty, and the toast shows the server message or
                // falls back to "Fehler".
                if (!res.ok || data == null) {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread
                }
                // If "stats" is missing, the screen stays blank and shows no message.
                val stats = data.optJSONObject("stats") ?: return@runOnUiThread
                // Density turns dp into pixels: at density 2.0, 14 dp gives 28 px of padding.
                val pxi = resources.displayMetrics.density
                val pad = (14 * pxi).toInt()

                // ---- Status-Card mit Toggle ----
                val statusCard = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundResource(R.drawable.bg_card)
                    setPadding(pad, pad, pad, pad)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { it.bottomMargin = (10 * pxi).toInt() }
                }
                statusCard.addView(TextView(this).apply {
                    text = "App-Status"; textSize = 12f; isAllCaps = true
                    setTypeface(typeface, Typeface.BOLD); setTextColor(android.graphics.Color.parseColor("#888888"))
                })
                // optBoolean yields false when the key is missing, so a missing flag shows as
                // deactivated.
                val enabled = stats.optBoolean("enabled")
                val row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, (6 * pxi).toInt(), 0, 0)
                }
                row.addView(TextView(this).apply {
                    text = if (enabled) "✅ PUBLIC sichtbar" else "⏸ DEAKTIVIERT (intern)"
                    textSize = 15f; setTypeface(typeface, Typeface.BOLD)
                    setTextColor(android.graphics.Color.parseColor(if (enabled) "#5A9F5A" else "#C0392B"))
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                })
                val sw = Switch(this).apply {
                    setChecked(enabled)
                    // The checked state is set before the listener is attached, so building the
                    // switch does not fire a toggle request.
                    setOnCheckedChangeListener(null)
                    setOnCheckedChangeListener { _, isChecked ->
                        val t = session.authToken ?: return@setOnCheckedChangeListener
                        ApiClient.adminCustomerAppToggle(t, isChecked) { r ->
                            runOnUiThread {
                                Toast.makeText(this@AdminCustomerAppActivity, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                                // Reloading rebuilds the switch from server state, so it always
                                // shows what the server reports after the call. The toast text
                                // falls back to "OK" or "Fehler" when the reply has no message.
                                load()
                            }
                        }
                    }
                }
                row.addView(sw)
                statusCard.addView(row)
                c.addView(statusCard)

                // ---- APK-Info-Card ----
                val infoCard = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundResource(R.drawable.bg_card)
                    setPadding(pad, pad, pad, pad)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { it.bottomMargin = (10 * pxi).toInt() }
                }
                // optString returns an empty string for a missing key, so the placeholders show in
                // that case.
                val cur = stats.optString("current_version").ifBlank { "(keine)" }
                val up = stats.optString("uploaded_at").ifBlank { "—" }
                // Bytes become MB by dividing by 1024²: 5242880 gives 5.00 MB, and a missing size
                // gives 0.00 MB.
                val size = (stats.optInt("latest_apk_size") / (1024.0 * 1024.0))
                val au = stats.optInt("active_users")
                val pt = stats.optInt("push_tokens")
                infoCard.addView(TextView(this).apply {
                    // String.format uses the default locale, so under a German locale the size
                    // shows as "5,00 MB".
                    text = "Version: $cur\nUpload: $up\nGröße: ${"%.2f MB".format(size)}\n\nAktive Nutzer: $au\nPush-Tokens: $pt"
                    textSize = 13f; setTextColor(android.graphics.Color.parseColor("#2C2C2C"))
                })
                c.addView(infoCard)

                // ---- History ----
                val hist = stats.optJSONArray("recent_versions")
                // The header and the entries only appear when the array exists and has items.
                if (hist != null && hist.length() > 0) {
                    c.addView(TextView(this).apply {
                        // The count in the header includes entries that are later skipped for not
                        // being objects.
                        text = "Letzte ${hist.length()} Versionen"
                        textSize = 12f; isAllCaps = true
                        setTypeface(typeface, Typeface.BOLD); setTextColor(android.graphics.Color.parseColor("#888888"))
                        setPadding(0, (8 * pxi).toInt(), 0, (4 * pxi).toInt())
                    })
                    for (i in 0 until hist.length()) {
                        // Entries that are not JSON objects are skipped without leaving a gap.
                        val h = hist.optJSONObject(i) ?: continue
                        val hv = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setBackgroundResource(R.drawable.bg_card)
                            setPadding((10 * pxi).toInt(), (10 * pxi).toInt(), (10 * pxi).toInt(), (10 * pxi).toInt())
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            ).also { it.bottomMargin = (4 * pxi).toInt() }
                        }
                        val sMb = h.optInt("size_bytes") / (1024.0 * 1024.0)
                        hv.addView(TextView(this).apply {
                            text = h.optString("filename")
                            textSize = 11f; setTextColor(android.graphics.Color.parseColor("#2C2C2C"))
                            setTypeface(typeface, Typeface.BOLD)
                        })
                        hv.addView(TextView(this).apply {
                            text = "${h.optString("modified_at")} · ${"%.2f MB".format(sMb)}"
                            textSize = 10f; setTextColor(android.graphics.Color.parseColor("#888888"))
                        })
                        c.addView(hv)
                    }
                }
            }
        }
    }
}
