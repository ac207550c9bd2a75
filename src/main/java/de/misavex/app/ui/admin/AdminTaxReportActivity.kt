/*
 * Shows a tax summary for a period chosen with tabs: gross, VAT and net amounts, then revenue
 * split by orders, treatments and paid invoices. The selected tab sets period, and each change
 * calls load. load clears the container and asks ApiClient.adminTaxReport for data. A sequence
 * counter makes only the newest response rebuild the screen, so fast tab switches cannot show old
 * figures.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.tabs.TabLayout

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

import java.util.Calendar

/**
 * Steuer-Report.
 * Zeigt Brutto / Netto / USt für ausgewählten Zeitraum (Monat / Quartal / Jahr).
 */
class AdminTaxReportActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Sent to the server as-is; the TabLayout listener sets it from the tab position.
     */
    private var period = "month"   // month | Q1 | Q2 | Q3 | Q4 | year
    private var year = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, e.g. April becomes 4.
     */
    private var month = Calendar.getInstance().get(Calendar.MONTH) + 1
    /**
     * Incremented by each load; a response whose captured number no longer matches it is ignored.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_tax_report)
        session = SessionStore(this)

        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        // Position 0 maps to month, positions 1 to 4 to Q1 to Q4, and any higher position to year.
        // Reselecting the current tab does nothing, so it does not reload.
        findViewById<TabLayout>(R.id.taxTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                period = when (tab.position) {
                    0 -> "month"
                    1 -> "Q1"
                    2 -> "Q2"
                    3 -> "Q3"
                    4 -> "Q4"
                    else -> "year"
                }
                load()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The first load uses the default "month" period before any tab is touched.
        load()
    }

    private fun load() {
        val auth = session.getAuthToken() ?: run { finish(); return }
        // Captures this request's number so its callback can tell whether a newer load has started
        // since.
        val seq = ++loadSeq
        val pb = findViewById<ProgressBar>(R.id.taxProgress)
        val container = findViewById<LinearLayout>(R.id.taxContainer)
        pb.visibility = View.VISIBLE
        // The old figures are removed right away, so only the progress bar is visible while the
        // request runs.
        container.removeAllViews()

        // The month is passed only for the monthly period; quarters and the full year send 0.
        ApiClient.adminTaxReport(auth, period, year, if (period == "month") month else 0) { r ->
            runOnUiThread {
                // A stale response returns here without hiding the progress bar, because the newer
                // request still owns it.
                if (seq != loadSeq) return@runOnUiThread
                pb.visibility = View.GONE
                val o = r.data
                // On failure the progress bar is hidden and the container stays empty, with no
                // message shown.
                if (!r.ok || o == null) {
                    return@runOnUiThread
                }
                val d = resources.displayMetrics.density

                // Header
                container.addView(TextView(this).apply {
                    text = "Zeitraum: ${o.optString("from")} bis ${o.optString("to")}"
                    textSize = 12f
                    setTextColor(0xFF777777.toInt())
                    setPadding(0, 0, 0, (12 * d).toInt())
                })

                // Brutto / USt / Netto
                val card = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    val cpad = (16 * d).toInt()
                    setPadding(cpad, cpad, cpad, cpad)
                    setBackgroundResource(R.drawable.bg_card)
                }
                card.addView(TextView(this).apply {
                    text = "💰 BRUTTO"
                    textSize = 11f
                    setTextColor(0xFF888888.toInt())
                })
                card.addView(TextView(this).apply {
                    // Amounts arrive as integer cents and are divided by 100.0, e.g. 123456
                    // becomes 1234.56 €, with the decimal separator of the default locale. A
                    // missing field reads as 0 and shows 0.00 €.
                    text = "%.2f €".format(o.optInt("brutto_cents") / 100.0)
                    textSize = 28f
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    setTextColor(0xFFB89261.toInt())
                })
                card.addView(TextView(this).apply {
                    // The VAT rate string is shown exactly as the server sends it, inside the
                    // parentheses.
                    text = "Davon USt (${o.optString("vat_rate")}): ${"%.2f €".format(o.optInt("vat_cents") / 100.0)}"
                    textSize = 13f
                    setTextColor(0xFFDC2626.toInt())
                    setPadding(0, (8 * d).toInt(), 0, 0)
                })
                card.addView(TextView(this).apply {
                    text = "Netto: ${"%.2f €".format(o.optInt("netto_cents") / 100.0)}"
                    textSize = 13f
                    setTextColor(0xFF15803D.toInt())
                })
                container.addView(card)

                // Aufteilung nach Quelle
                val sources = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    val cpad = (14 * d).toInt()
                    setPadding(cpad, (12 * d).toInt(), cpad, (12 * d).toInt())
                    setBackgroundResource(R.drawable.bg_card)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, (10 * d).toInt(), 0, 0) }
                }
                sources.addView(TextView(this).apply {
                    text = "📊 Aufteilung"
                    textSize = 11f
                    setTextColor(0xFF888888.toInt())
                    setPadding(0, 0, 0, (6 * d).toInt())
                })
                sources.addView(TextView(this).apply {
                    // The three source amounts use the same cents-to-euro formatting as the main
                    // card above.
                    text = "📦 Bestellungen: %.2f €".format(o.optInt("revenue_orders_cents") / 100.0)
                    textSize = 13f
                })
                sources.addView(TextView(this).apply {
                    text = "💆 Behandlungen: %.2f €".format(o.optInt("revenue_appts_cents") / 100.0)
                    textSize = 13f
                })
                sources.addView(TextView(this).apply {
                    text = "🧾 Bezahlte Rechnungen: %.2f €".format(o.optInt("revenue_invoices_cents") / 100.0)
                    textSize = 13f
                })
                container.addView(sources)
            }
        }
    }
}
