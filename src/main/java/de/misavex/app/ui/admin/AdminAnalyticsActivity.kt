/*
 * Shows today's live figures and a revenue breakdown for the chosen period. load fetches the live
 * KPIs first and requests the period analysis only inside that callback, so the live card always
 * comes before the period card and the month cards. A period button stores its period and calls
 * load again, which clears the container and rebuilds every card.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClientV11_12_Analytics
import de.misavex.app.api.ApiClientV13_PosShifts
import de.misavex.app.data.SessionStore

/** Today's live figures and the revenue analysis of 30, 90 or 365 days with its months. */
class AdminAnalyticsActivity : AppCompatActivity() {
    /**
     * Sent unchanged to the analytics call. The buttons set it to 30d, 90d or 365d, and it starts
     * at 30d.
     */
    private var period = "30d"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("📈 Analytics")
        load()
    }

    private fun load() {
        // Without a token the screen closes and nothing loads.
        val token = SessionStore(this).authToken ?: run { finish(); return }
        val c = findViewById<LinearLayout>(R.id.simpleContainer)
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        // Hidden only in the analysis callback, so the spinner stays while the second request is
        // still running.
        progress.visibility = View.VISIBLE
        // The two requests run one after the other rather than in parallel, which keeps the live
        // card at the top.
        ApiClientV13_PosShifts.liveKpis(token) { r ->
            onResult(r) { k ->
                c.removeAllViews()
                c.addCard("⚡ Live heute", "Umsatz ${euro(k.optInt("revenue_today_cents"))}\nTermine ${k.optInt("appointments_today")} (noch ${k.optInt("appointments_remaining")})\n" +
                    "Bestellungen ${k.optInt("orders_today")} · offen ${k.optInt("open_orders")}")
                ApiClientV11_12_Analytics.adminAnalytics(token, period) { r2 ->
                    onResult(r2) { d ->
                        progress.visibility = View.GONE
                        // The period card also gets three buttons: "30d" becomes the label "30
                        // Tage", and so on. Each button stores its period and reloads.
                        c.addCard("Zeitraum ${d.optString("period")}: ${euro(d.optInt("revenue_cents"))}",
                            "Shop ${euro(d.optInt("revenue_orders_cents"))} · Termine ${euro(d.optInt("revenue_appointments_cents"))}\n" +
                                "Ø Bon ${euro(d.optInt("avg_ticket_cents"))} · ${d.optInt("orders")} Bestellungen · ${d.optInt("appointments")} Termine · ${d.optInt("new_customers")} Neukunden",
                            *listOf("30d", "90d", "365d").map { p -> "${p.removeSuffix("d")} Tage" to { period = p; load() } }.toTypedArray())
                        // Each month in by_month adds its own card below the period card.
                        val months = d.optJSONArray("by_month")
                        for (i in 0 until (months?.length() ?: 0)) months!!.getJSONObject(i).let {
                            c.addCard(it.optString("month"), euro(it.optInt("revenue_cents")))
                        }
                    }
                }
            }
        }
    }
}
