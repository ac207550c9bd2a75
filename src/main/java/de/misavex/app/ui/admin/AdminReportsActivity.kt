package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAdminReportsBinding
import org.json.JSONArray

/** Revenue, appointments, orders, new customers, cancellations and the top lists, by week / month / year. */
class AdminReportsActivity : AppCompatActivity() {
    private lateinit var b: ActivityAdminReportsBinding
    private val ranges = listOf("7d", "30d", "365d")
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAdminReportsBinding.inflate(layoutInflater)
        setContentView(b.root)
        adminToolbar("📊 Berichte")
        b.reportsTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = load()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = load()
        })
        load()
    }

    private fun load() {
        val token = SessionStore(this).authToken ?: run { finish(); return }
        val seq = ++loadSeq
        b.reportsProgress.visibility = View.VISIBLE
        ApiClient.adminReports(token, ranges[b.reportsTabs.selectedTabPosition.coerceAtLeast(0)]) { r ->
            onResult(r) { d ->
                if (seq != loadSeq) return@onResult
                b.reportsProgress.visibility = View.GONE
                b.repRevenue.text = "Umsatz: ${euro(d.optInt("revenue_cents"))}"
                b.repRevenueDetail.text = "Shop ${euro(d.optInt("revenue_orders_cents"))} · Termine ${euro(d.optInt("revenue_appointments_cents"))} (${d.optString("from")} – ${d.optString("to")})"
                b.repAppts.text = "Termine: ${d.optInt("appointments")} (erledigt ${d.optInt("appointments_done")})"
                b.repOrders.text = "Bestellungen: ${d.optInt("orders")}"
                b.repNewCustomers.text = "Neukunden: ${d.optInt("new_customers")}"
                b.repCancelled.text = "Stornos: ${d.optInt("cancelled")}"
                top(b.repTopServices, "Top-Behandlungen", d.optJSONArray("top_services"), "count", "×")
                top(b.repTopProducts, "Top-Produkte", d.optJSONArray("top_products"), "qty", "Stk.")
            }
        }
    }

    private fun top(box: LinearLayout, title: String, list: JSONArray?, key: String, unit: String) {
        box.removeAllViews()
        box.addView(TextView(this).apply { text = title; textSize = 15f; setPadding(0, 24, 0, 8) })
        for (i in 0 until (list?.length() ?: 0)) {
            val o = list!!.getJSONObject(i)
            box.addView(TextView(this).apply { text = "${i + 1}. ${o.optString("title")} · ${o.optInt(key)} $unit · ${euro(o.optInt("revenue_cents"))}" })
        }
    }
}
