/*
 * Shows an admin summary of appointments, orders and revenue fetched with
 * ApiClient.adminDashboard. Both onCreate and onResume call load, so the figures are fetched again
 * every time the screen comes back to the foreground. load reads the token from SessionStore,
 * shows a progress bar, then fills TextViews on the UI thread from the JSON sections today, week,
 * month, pending and next_appointment. A section that is absent leaves its views as they were.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminDashboardActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_dashboard)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar); setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true); toolbar.setNavigationOnClickListener { finish() }
        load()
    }
    /**
     * onResume also runs right after onCreate, so a fresh start sends two dashboard requests;
     * later resumes refresh the numbers after returning from other screens.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        // Without a token the screen closes, and the return stops the request from being sent.
        val tok = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.dashProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminDashboard(tok) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // A failed or empty response only hides the spinner, so figures from an earlier
                // load stay visible.
                if (!res.ok || res.data == null) return@runOnUiThread
                val d = res.data
                val today = d.optJSONObject("today"); val week = d.optJSONObject("week"); val month = d.optJSONObject("month")
                val pend = d.optJSONObject("pending"); val next = d.optJSONObject("next_appointment")

                // A blank or missing admin_name falls back to "Admin".
                findViewById<TextView>(R.id.dashGreeting).text = "Hallo ${d.optString("admin_name").ifBlank{"Admin"}} 👋"

                // Tag
                today?.let {
                    // optInt yields 0 for a missing key, so absent counts show as "0".
                    findViewById<TextView>(R.id.dashTodayAppts).text = it.optInt("appointments").toString()
                    findViewById<TextView>(R.id.dashTodayOrders).text = it.optInt("orders").toString()
                    // Cents are turned into euros, so 12345 shows as 123.45 €. format uses the
                    // default locale, so a German device shows 123,45 €.
                    findViewById<TextView>(R.id.dashTodayRevenue).text = "%.2f €".format(it.optInt("revenue_cents")/100.0)
                }
                // Woche
                week?.let {
                    findViewById<TextView>(R.id.dashWeekAppts).text = it.optInt("appointments").toString()
                    findViewById<TextView>(R.id.dashWeekRevenue).text = "%.2f €".format(it.optInt("revenue_cents")/100.0)
                }
                // Monat
                month?.let {
                    findViewById<TextView>(R.id.dashMonthAppts).text = it.optInt("appointments").toString()
                    findViewById<TextView>(R.id.dashMonthRevenue).text = "%.2f €".format(it.optInt("revenue_cents")/100.0)
                    findViewById<TextView>(R.id.dashMonthNewCustomers).text = it.optInt("new_customers").toString()
                }
                // Pending
                pend?.let {
                    findViewById<TextView>(R.id.dashPendingAppts).text = it.optInt("appointments").toString()
                    findViewById<TextView>(R.id.dashPendingOrders).text = it.optInt("orders").toString()
                    findViewById<TextView>(R.id.dashPendingShipping).text = it.optInt("unshipped_paid").toString()
                }
                // Nächster Termin
                val nextBox = findViewById<View>(R.id.dashNextBox)
                val nextText = findViewById<TextView>(R.id.dashNextText)
                // Without a next_appointment object the whole box is hidden instead of showing
                // stale text.
                if (next != null) {
                    // Takes characters 11 to 15 of the timestamp, so a value shaped
                    // YYYY-MM-DDTHH:MM:SS shows as HH:MM. Shorter values give what is left there, or "".
                    val t = next.optString("starts_at").drop(11).take(5)
                    // Missing fields become empty strings, so the line can read " · · " at worst.
                    nextText.text = "${t} · ${next.optString("customer_name")} · ${next.optString("service_title")}"
                    nextBox.visibility = View.VISIBLE
                } else nextBox.visibility = View.GONE
            }
        }
    }

}
