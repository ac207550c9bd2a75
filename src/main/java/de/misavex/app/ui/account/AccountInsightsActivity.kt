/*
 * Loads one member-statistics payload from the backend and writes its numbers into fixed views on
 * the insights screen. onCreate sets up the toolbar and calls load once, so the figures are not
 * refreshed when the screen is resumed. load reads the auth token from SessionStore and calls
 * ApiClient.accountInsights. It then switches to the UI thread before touching any view. Each
 * section is filled only if its JSON object is present; otherwise the layout's own text stays.
 */
package de.misavex.app.ui.account

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * Shows aggregated member stats: membership days, appointments, orders,
 * loyalty points, referrals and the most booked service.
 */
class AccountInsightsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_insights)
        session = SessionStore(this)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        load()
    }

    private fun load() {
        // Without a token there is nothing to request, so the screen closes itself instead of
        // showing empty stats.
        val token = session.authToken ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.insightsProgress).visibility = View.VISIBLE
        ApiClient.accountInsights(token) { r ->
            runOnUiThread {
                // The spinner is hidden before the null and ok checks, so it disappears even when
                // the response is discarded.
                findViewById<ProgressBar>(R.id.insightsProgress).visibility = View.GONE
                val d = r.data ?: return@runOnUiThread
                if (!r.ok) return@runOnUiThread

                // optInt falls back to 0 for a missing or non-numeric field, so an absent value
                // reads as 0 days instead of failing.
                val member_days = d.optInt("member_days")
                findViewById<TextView>(R.id.insightsMember).text =
                    "Du bist Kundin seit $member_days Tagen 💎"

                val appts = d.optJSONObject("appointments")
                if (appts != null) {
                    findViewById<TextView>(R.id.insightsApptsTotal).text = "${appts.optInt("done_lifetime")}"
                    // The hours value is printed as the raw Double, so 12.5 gives "12.5 h",
                    // without the two-decimal formatting used for money.
                    findViewById<TextView>(R.id.insightsApptsHours).text =
                        "${appts.optDouble("total_hours", 0.0)} h"
                    findViewById<TextView>(R.id.insightsApptsYear).text =
                        "${appts.optInt("done_this_year")} in ${d.optInt("year")}"
                }
                val orders = d.optJSONObject("orders")
                if (orders != null) {
                    findViewById<TextView>(R.id.insightsOrdersTotal).text = "${orders.optInt("total")}"
                    // Cents are divided by 100.0 so the result is a Double: 12345 becomes 123.45.
                    // format uses the default locale, so a German device shows "123,45 €".
                    findViewById<TextView>(R.id.insightsOrdersSpent).text =
                        "%.2f €".format(orders.optInt("spent_lifetime_cents") / 100.0)
                    findViewById<TextView>(R.id.insightsOrdersYear).text =
                        "%.2f €".format(orders.optInt("spent_this_year_cents") / 100.0) + " in ${d.optInt("year")}"
                }
                d.optJSONObject("loyalty")?.let {
                    findViewById<TextView>(R.id.insightsLoyaltyTotal).text =
                        "${it.optInt("lifetime_earned")} Punkte"
                }
                d.optJSONObject("referrals")?.let {
                    val cnt = it.optInt("referred_count")
                    val earn = it.optInt("bonus_earned")
                    // A count of 0, including a missing field, selects the invite hint instead of
                    // the earned-points line.
                    findViewById<TextView>(R.id.insightsReferrals).text =
                        if (cnt > 0) "$cnt Freunde · +$earn Punkte verdient" else "Noch keine Empfehlungen — teile deinen Code!"
                }
                d.optJSONObject("top_service")?.let {
                    // The top-service box is made visible only when the object exists, so for
                    // members without one it stays as the layout defines it.
                    findViewById<View>(R.id.insightsTopServiceBox).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.insightsTopServiceTitle).text =
                        it.optString("title")
                    findViewById<TextView>(R.id.insightsTopServiceCount).text =
                        "${it.optInt("count")}× erlebt — deine Lieblings-Behandlung ✨"
                }
            }
        }
    }
}
