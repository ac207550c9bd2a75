/*
 * Fetches the receipts of the chosen period and draws a summary card followed by one card per
 * receipt. Selecting or reselecting a tab reloads. The tab only filters by status on the client,
 * while days goes to the server and is changed by the summary card's buttons.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAdminBonsBinding

/** The receipts of the last 7, 30 or 90 days; tabs open / paid / all. */
class AdminBonsActivity : AppCompatActivity() {
    private lateinit var b: ActivityAdminBonsBinding
    private var days = 7
    /**
     * Numbered per load; an answer whose number is no longer the latest is dropped, so a slow
     * older request cannot overwrite a newer one.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAdminBonsBinding.inflate(layoutInflater)
        setContentView(b.root)
        adminToolbar("🧾 Bons")
        b.bonsTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = load()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = load()
        })
        load()
    }

    private fun load() {
        val token = SessionStore(this).authToken ?: run { finish(); return }
        // selectedTabPosition is -1 when no tab is selected, and coerceAtLeast(0) then picks
        // "open".
        val status = listOf("open", "paid", "all")[b.bonsTabs.selectedTabPosition.coerceAtLeast(0)]
        val seq = ++loadSeq
        b.bonsProgress.visibility = View.VISIBLE
        ApiClient.adminBons(token, days) { r ->
            onResult(r) { d ->
                if (seq != loadSeq) return@onResult
                b.bonsProgress.visibility = View.GONE
                b.bonsContainer.removeAllViews()
                val all = d.optJSONArray("bons")
                val bons = (0 until (all?.length() ?: 0)).map { all!!.getJSONObject(it) }.filter { status == "all" || it.optString("status") == status }
                // Count and sum cover only the filtered receipts; each period button sets days and
                // reloads.
                b.bonsContainer.addCard("${bons.size} Bons · ${euro(bons.sumOf { it.optInt("total_cents") })}", "Letzte $days Tage",
                    *listOf(7, 30, 90).map { n -> "$n Tage" to { days = n; load() } }.toTypedArray())
                for (bon in bons) b.bonsContainer.addCard("Bon ${bon.optString("receipt_no")} · ${euro(bon.optInt("total_cents"))}",
                    "${bon.optString("created_at").take(16).replace('T', ' ')} · ${bon.optString("payment_method")} · ${if (bon.optString("status") == "paid") "bezahlt" else "offen"}")
            }
        }
    }
}
