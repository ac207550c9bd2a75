/*
 * Lists invoices for the selected tab and lets each invoice's status be changed. Selecting or
 * reselecting a tab calls load, which numbers each request so only the newest reply redraws the
 * list. A status change sends the chosen status key and reloads.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAdminInvoicesBinding

/** Invoices by status (tabs draft / open / paid / all); each one's status can be set. */
class AdminInvoicesActivity : AppCompatActivity() {
    private lateinit var b: ActivityAdminInvoicesBinding
    /**
     * Same order as the tabs, so the selected tab position indexes this list.
     */
    private val filters = listOf("draft", "open", "paid", "all")
    /**
     * Raised by each load; a reply whose number no longer matches is dropped.
     */
    private var loadSeq = 0
    /**
     * Keeps insertion order, so dialog row i maps to key i through elementAt; it also turns a
     * status key into its label.
     */
    private val statuses = linkedMapOf("draft" to "Entwurf", "open" to "Offen", "overdue" to "Überfällig", "paid" to "Bezahlt", "cancelled" to "Storniert")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAdminInvoicesBinding.inflate(layoutInflater)
        setContentView(b.root)
        adminToolbar("🧾 Rechnungen")
        b.invoicesTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = load()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Reselecting the current tab also reloads, which refreshes the list.
            override fun onTabReselected(tab: TabLayout.Tab) = load()
        })
        load()
    }

    private fun load() {
        val token = SessionStore(this).authToken ?: run { finish(); return }
        val seq = ++loadSeq
        b.invoicesProgress.visibility = View.VISIBLE
        // selectedTabPosition is -1 when no tab is selected, and coerceAtLeast turns that into the
        // draft filter.
        ApiClient.adminInvoices(token, filters[b.invoicesTabs.selectedTabPosition.coerceAtLeast(0)]) { r ->
            onResult(r) { data ->
                if (seq != loadSeq) return@onResult
                b.invoicesProgress.visibility = View.GONE
                b.invoicesContainer.removeAllViews()
                val list = data.optJSONArray("invoices")
                // An empty or missing list shows one placeholder card and stops.
                if (list == null || list.length() == 0) { b.invoicesContainer.addCard("Keine Rechnungen"); return@onResult }
                for (i in 0 until list.length()) {
                    val inv = list.getJSONObject(i)
                    b.invoicesContainer.addCard(
                        "${inv.optString("invoice_no")} · ${euro(inv.optInt("total_cents"))}",
                        "${inv.optString("customer_name")} · ${inv.optString("issue_date")} (fällig ${inv.optString("due_date")})\n" +
                            "Status: ${statuses[inv.optString("status")] ?: inv.optString("status")}",
                        "Status setzen" to { pickStatus(token, inv.getInt("id")) },
                    )
                }
            }
        }
    }

    /**
     * The dialog lists the labels, and the chosen row's key is what gets sent.
     */
    private fun pickStatus(token: String, id: Int) {
        AlertDialog.Builder(this).setTitle("Status setzen").setItems(statuses.values.toTypedArray()) { _, which ->
            ApiClient.adminInvoiceSetStatus(token, id, statuses.keys.elementAt(which)) { r -> onResult(r) { load() } }
        }.show()
    }
}
