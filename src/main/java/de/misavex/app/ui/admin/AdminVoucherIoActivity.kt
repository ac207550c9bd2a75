/*
 * Shows voucher statistics fetched once through ApiClient.adminVoucherIo and builds the screen in
 * code. It adds a totals card and an optional per-status card, then a button that passes the CSV
 * export request to FileOpener. The container is cleared at the start of load(), and nothing calls
 * load() again after onCreate. Unlike the user list, no sequence counter guards against
 * overlapping responses.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminVoucherIoActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val tb = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.title = "↕ Gutschein-IO"
        tb.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        // A missing token closes the screen before any request.
        val token = session.authToken ?: return run { finish() }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        container.removeAllViews()
        ApiClient.adminVoucherIo(token) { result ->
            runOnUiThread {
                progress.visibility = View.GONE
                // Failure shows a long toast only; no error report is sent from here.
                if (!result.ok) {
                    Toast.makeText(this@AdminVoucherIoActivity,
                        "Statistik konnte nicht geladen werden", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // With ok but no data, the screen stays blank with the progress bar hidden.
                val data = result.data ?: return@runOnUiThread
                val dp = resources.displayMetrics.density
                // Stats-Block
                val statsCard = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding((16f*dp).toInt(), (16f*dp).toInt(), (16f*dp).toInt(), (16f*dp).toInt())
                    setBackgroundResource(R.drawable.bg_card)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0,0,0,(10f*dp).toInt()) }
                }
                statsCard.addView(TextView(this).apply {
                    text = "📊 STATISTIK"; textSize = 11f; setTextColor(0xFF888888.toInt())
                })
                statsCard.addView(TextView(this).apply {
                    // Missing keys read as 0 through optInt.
                    val total = data.optInt("total_count")
                    text = "Vouchers gesamt: $total"
                    textSize = 14f; setTextColor(0xFFB89261.toInt()); setPadding(0, (8f*dp).toInt(), 0, 0)
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                })
                statsCard.addView(TextView(this).apply {
                    // Cents become euros by dividing by 100: 12345 gives 123.45. format uses the
                    // default locale, so a German device shows "123,45 €".
                    val cents = data.optInt("total_issued_cents").toDouble()/100
                    text = "Ausgegeben: ${"%.2f €".format(cents)}"; textSize = 13f
                })
                statsCard.addView(TextView(this).apply {
                    val cents = data.optInt("total_active_cents").toDouble()/100
                    text = "Aktive Balance: ${"%.2f €".format(cents)}"; textSize = 13f
                    setTextColor(0xFF15803D.toInt())
                })
                statsCard.addView(TextView(this).apply {
                    val cents = data.optInt("total_redeemed_cents").toDouble()/100
                    text = "Bereits eingelöst: ${"%.2f €".format(cents)}"; textSize = 13f
                    setTextColor(0xFFB45309.toInt())
                })
                container.addView(statsCard)
                // Nach Status
                val byStatus = data.optJSONObject("by_status")
                if (byStatus != null) {
                    val sCard = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14f*dp).toInt(), (12f*dp).toInt(), (14f*dp).toInt(), (12f*dp).toInt())
                        setBackgroundResource(R.drawable.bg_card)
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0,0,0,(10f*dp).toInt()) }
                    }
                    sCard.addView(TextView(this).apply {
                        text = "📋 NACH STATUS"; textSize = 11f; setTextColor(0xFF888888.toInt())
                    })
                    // Each key is shown in the JSONObject's iteration order. A non-numeric value
                    // shows as 0 through optInt.
                    val it = byStatus.keys()
                    while (it.hasNext()) {
                        val k = it.next()
                        sCard.addView(TextView(this).apply {
                            text = "$k: ${byStatus.optInt(k)}"
                            textSize = 13f; setPadding(0, (2f*dp).toInt(), 0, (2f*dp).toInt())
                        })
                    }
                    container.addView(sCard)
                }
                // Export-Button
                val exportBtn = com.google.android.material.button.MaterialButton(this).apply {
                    text = "📥 CSV-Export aller Gutscheine"
                    setBackgroundColor(0xFFB89261.toInt()); setTextColor(0xFFFFFFFF.toInt())
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setOnClickListener {
                        // Fixed export endpoint with the download flag set; the token is passed
                        // separately to FileOpener.
                        val url = "https://salon.example/api/app/admin_voucher_io.php?download=1"
                        // FileOpener gets the file name "gutscheine.csv" and MIME type text/csv.
                        // The intent it hands back is started here.
                        de.misavex.app.util.FileOpener.view(this@AdminVoucherIoActivity, token, url, "gutscheine.csv", "text/csv") { intent ->
                            try {
                                startActivity(intent)
                            } catch (t: Throwable) {
                                Toast.makeText(this@AdminVoucherIoActivity,
                                    "Keine Browser-App gefunden", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                container.addView(exportBtn)
            }
        }
    }
}
