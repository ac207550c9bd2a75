/*
 * Fetches the Hobex terminal summary for the admin and builds the whole screen in code inside one
 * container: a status card, a today/month totals card, an optional list of recent transactions and
 * a configuration hint. onCreate sets up the toolbar and session and then calls load once. load
 * reads the token, shows the progress bar, calls ApiClient.adminHobex and applies the result
 * inside runOnUiThread. The views are rebuilt from the JSON keys info, today, month_total_cents
 * and recent_transactions.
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

class AdminHobexActivity : AppCompatActivity() {
    /**
     * Created in onCreate before load runs, because load reads authToken from it.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "🏦 Hobex Terminal"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        // Without a token the screen closes at once and no request is sent.
        val token = session.authToken ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.VISIBLE
        ApiClient.adminHobex(token) { result ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.GONE
                val container = findViewById<LinearLayout>(R.id.simpleContainer)
                // The container is emptied before anything is added, so a repeated load replaces
                // the cards instead of stacking them.
                container.removeAllViews()
                val data = result.data
                // On failure or missing data a toast shows the server message, or "Fehler" if
                // there is none, and the container stays empty.
                if (!result.ok || data == null) {
                    Toast.makeText(this, result.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // If the info object is absent, nothing is drawn at all and no message is shown,
                // even when today or the transactions are present.
                val info = data.optJSONObject("info") ?: return@runOnUiThread
                val today = data.optJSONObject("today")
                // Falls back to 0 when the key is absent, so the month card then shows "0.00 €".
                val month_total_cents = data.optInt("month_total_cents", 0)

                // Converts 14 dp to pixels and truncates. At density 2.0 this gives 28 px, and at
                // 2.625 it gives 36 px.
                val pad = (14 * resources.displayMetrics.density).toInt()

                // Status-Card
                val enabled = info.optBoolean("enabled")
                val configured = info.optBoolean("configured")
                // Paused means configured but not enabled. Without configuration the red branch
                // wins whatever enabled says, so enabled=true with configured=false shows "✗ NICHT
                // konfiguriert".
                val statusIcon = when {
                    enabled && configured -> "✅"
                    configured -> "⏸"
                    else -> "✗"
                }
                val statusText = when {
                    enabled && configured -> "AKTIV"
                    configured -> "Konfiguriert (Aus)"
                    else -> "NICHT konfiguriert"
                }
                val statusColor = when {
                    enabled && configured -> Color.parseColor("#5A9F5A")
                    configured -> Color.parseColor("#C9A961")
                    else -> Color.parseColor("#C0392B")
                }
                container.addView(LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundResource(R.drawable.bg_card)
                    setPadding(pad, pad, pad, pad)
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The 10 dp bottom margin
                    // separates this card from the next.
                    layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10 * resources.displayMetrics.density).toInt() }
                    addView(TextView(this@AdminHobexActivity).apply {
                        text = "$statusIcon $statusText"
                        textSize = 18f; setTypeface(android.graphics.Typeface.SERIF, android.graphics.Typeface.BOLD)
                        setTextColor(statusColor); gravity = Gravity.CENTER
                    })
                    addView(TextView(this@AdminHobexActivity).apply {
                        // A blank merchant ID is shown as a dash. optString returns an empty
                        // string and optInt returns 0 when a key is absent.
                        text = "Umgebung: ${info.optString("environment")}\nMerchant-ID: ${info.optString("merchant_id").ifBlank { "—" }}\nGebühr: ${info.optDouble("fee_percent")}% + ${info.optInt("fee_fixed_cents")} Cent"
                        textSize = 12f; setTextColor(Color.parseColor("#888888"))
                        setPadding(0, (8 * resources.displayMetrics.density).toInt(), 0, 0)
                        gravity = Gravity.CENTER
                    })
                })

                // KPI-Card (heute / Monat)
                container.addView(LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setBackgroundResource(R.drawable.bg_card)
                    setPadding(pad, pad, pad, pad)
                    layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10 * resources.displayMetrics.density).toInt() }
                    // today may be null. Count and total then both fall back to 0.
                    val today_count = today?.optInt("count") ?: 0
                    val today_amount = today?.optInt("total_cents") ?: 0
                    addView(TextView(this@AdminHobexActivity).apply {
                        // Converts cents to euros with two decimals, so 1250 becomes "12.50 €".
                        // String.format uses the default locale, so the separator may be a comma.
                        text = "Heute\n$today_count Tx\n${"%.2f €".format(today_amount / 100.0)}"
                        textSize = 13f; gravity = Gravity.CENTER; setTextColor(Color.parseColor("#8B6F2E"))
                        // A width of zero with a weight of 1 on both columns splits the row into
                        // equal halves.
                        layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                    })
                    addView(TextView(this@AdminHobexActivity).apply {
                        // The empty middle line keeps the month amount level with the third line
                        // of the today column, which has a count there.
                        text = "Diesen Monat\n\n${"%.2f €".format(month_total_cents / 100.0)}"
                        textSize = 13f; gravity = Gravity.CENTER; setTextColor(Color.parseColor("#8B6F2E"))
                        layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                    })
                })

                // Letzte Transaktionen
                val recent = data.optJSONArray("recent_transactions")
                // The heading and the rows are added only when the array exists and has at least
                // one entry.
                if (recent != null && recent.length() > 0) {
                    container.addView(TextView(this).apply {
                        text = "Letzte Transaktionen"; textSize = 11f; isAllCaps = true
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                        setTextColor(Color.parseColor("#888888"))
                        setPadding(0, (8 * resources.displayMetrics.density).toInt(), 0, (6 * resources.displayMetrics.density).toInt())
                    })
                    for (i in 0 until recent.length()) {
                        // Entries that are not JSON objects are skipped.
                        val t = recent.optJSONObject(i) ?: continue
                        container.addView(LinearLayout(this).apply {
                            orientation = LinearLayout.HORIZONTAL
                            setBackgroundResource(R.drawable.bg_card)
                            setPadding((12 * resources.displayMetrics.density).toInt(), (10 * resources.displayMetrics.density).toInt(), (12 * resources.displayMetrics.density).toInt(), (10 * resources.displayMetrics.density).toInt())
                            gravity = Gravity.CENTER_VERTICAL
                            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (4 * resources.displayMetrics.density).toInt() }
                            addView(TextView(this@AdminHobexActivity).apply {
                                // A blank receipt_no falls back to the numeric id, so id 42 shows
                                // "Bon #42". created_at is shown as received.
                                text = "Bon ${t.optString("receipt_no").ifBlank { "#${t.optInt("id")}" }}\n${t.optString("created_at")}"
                                textSize = 11f; setTextColor(Color.parseColor("#2C2C2C"))
                                layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                            })
                            addView(TextView(this@AdminHobexActivity).apply {
                                text = "%.2f €".format(t.optInt("total_cents") / 100.0)
                                textSize = 13f; setTextColor(Color.parseColor("#C9A961")); setTypeface(typeface, android.graphics.Typeface.BOLD)
                            })
                        })
                    }
                }

                // The hint is added only when the terminal is not configured. It appears after the
                // cards and any transactions.
                if (!configured) {
                    container.addView(TextView(this).apply {
                        text = "\nℹ API-Key + Merchant-ID in Web-Admin konfigurieren → /admin/settings"
                        textSize = 11f; setTextColor(Color.parseColor("#888888"))
                        setPadding(0, (10 * resources.displayMetrics.density).toInt(), 0, (16 * resources.displayMetrics.density).toInt())
                    })
                }
            }
        }
    }
}
