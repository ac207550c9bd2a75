/*
 * Shows an admin list of vouchers filtered by status and lets the admin approve, cancel or
 * manually create vouchers through the shared ApiClient. Selecting a tab sets currentFilter and
 * calls load(), which fetches with the session token and refills the shared items list on the UI
 * thread. The adapter reads that list directly. Every action dialog sends its request and calls
 * load() again on success. loadSeq tags each fetch so that only the newest response touches the
 * list.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

import org.json.JSONObject

/**
 * Admin-Activity: Tab-basierte Übersicht über alle Gutscheine + Aktionen.
 * - "Pending Payment": Freigabe per Klick
 * - "Aktiv": bereits freigeschaltet, Stornieren möglich
 * - "Storniert" / "Alle": Übersicht
 */
class AdminVouchersActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView
    /**
     * Backing list for VoucherAdapter; it is cleared and refilled only inside load()'s UI-thread
     * callback, so the adapter never sees a half-built list from another thread.
     */
    private val items = mutableListOf<JSONObject>()
    /**
     * Status key sent to adminVouchers; the initial value matches tab 0 so the first load() agrees
     * with the default tab.
     */
    private var currentFilter = "pending_payment"
    /**
     * Incremented once per load() call; a response applies only if its captured number still
     * equals this field.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_vouchers)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        recycler = findViewById(R.id.vouchersRecycler)
        progress = findViewById(R.id.vouchersProgress)
        emptyView = findViewById(R.id.vouchersEmpty)
        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter has no list of its own and renders whatever items holds at the time of
        // notifyDataSetChanged.
        recycler.adapter = VoucherAdapter()

        findViewById<TabLayout>(R.id.vouchersTabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions map to server status keys; position 3 or any higher index falls
                // through to "all".
                currentFilter = when (tab.position) {
                    0 -> "pending_payment"
                    1 -> "active"
                    2 -> "cancelled"
                    else -> "all"
                }
                load()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            // Tapping the already-selected tab reloads the same filter, which acts as a manual
            // refresh.
            override fun onTabReselected(tab: TabLayout.Tab?) { load() }
        })

        findViewById<MaterialButton>(R.id.fabCreateVoucher).setOnClickListener {
            showCreateDialog()
        }

        load()
    }

    private fun load() {
        // Without a token the screen closes instead of sending an unauthenticated request.
        val token = session.authToken ?: run { finish(); return }
        progress.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        // Example: switching to "active" then "cancelled" quickly gives seq 2 and 3; if response 2
        // arrives last it is dropped because loadSeq is 3, and the spinner stays until response 3
        // lands.
        val seq = ++loadSeq
        ApiClient.adminVouchers(token, currentFilter) { res ->
            runOnUiThread {
                // Only the most recent request may update the list.
                if (seq != loadSeq) return@runOnUiThread
                progress.visibility = View.GONE
                // The list is emptied before checking success, so a failed request leaves an empty
                // list and shows the empty view rather than stale rows.
                items.clear()
                if (res.ok && res.data != null) {
                    // A missing "vouchers" array yields no rows; entries that are not JSON objects
                    // are skipped by optJSONObject returning null.
                    val arr = res.data.optJSONArray("vouchers")
                    if (arr != null) for (i in 0 until arr.length()) {
                        arr.optJSONObject(i)?.let { items.add(it) }
                    }
                    // Counts für Tab-Labels
                    res.data.optJSONObject("counts")?.let { updateTabBadges(it) }
                }
                recycler.adapter?.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Missing count keys show as 0, for example counts {"active":4} gives "✓ Aktiv (4)" and "⏳
     * Pending (0)"; the fourth tab gets a fixed label without a number.
     */
    private fun updateTabBadges(counts: JSONObject) {
        val tabs = findViewById<TabLayout>(R.id.vouchersTabs)
        tabs.getTabAt(0)?.text = "⏳ Pending (${counts.optInt("pending_payment", 0)})"
        tabs.getTabAt(1)?.text = "✓ Aktiv (${counts.optInt("active", 0)})"
        tabs.getTabAt(2)?.text = "✗ Storno (${counts.optInt("cancelled", 0)})"
        tabs.getTabAt(3)?.text = "Alle"
    }

    private inner class VoucherAdapter : RecyclerView.Adapter<VoucherAdapter.VH>() {
        inner class VH(view: View) : RecyclerView.ViewHolder(view) {
            private val code: TextView = view.findViewById(R.id.advCode)
            private val amount: TextView = view.findViewById(R.id.advAmount)
            private val status: TextView = view.findViewById(R.id.advStatus)
            private val meta: TextView = view.findViewById(R.id.advMeta)
            private val approveBtn: MaterialButton = view.findViewById(R.id.advApprove)
            private val cancelBtn: MaterialButton = view.findViewById(R.id.advCancel)

            fun bind(v: JSONObject) {
                // A missing id becomes 0, and that 0 would then be sent by the approve and cancel
                // actions.
                val id = v.optInt("id", 0)
                val face = v.optInt("face_value_cents", 0)
                val balance = v.optInt("balance_cents", 0)
                val stat = v.optString("status")

                code.text = v.optString("code")
                // Cents become euros, for example 1250 gives "12.50 €"; String.format uses the
                // default locale, so the decimal separator follows the device.
                amount.text = "%.2f €".format(face / 100.0)
                // Unknown status strings are shown as they arrive.
                status.text = when (stat) {
                    "active" -> "✓ Aktiv (${"%.2f".format(balance / 100.0)} €)"
                    "pending_payment" -> "⏳ Pending"
                    "cancelled" -> "✗ Storniert"
                    "expired" -> "⌛ Abgelaufen"
                    else -> stat
                }

                // Falls back from name to email to a placeholder, treating blank strings like
                // missing ones.
                val owner = v.optString("owner_name").ifBlank { v.optString("owner_email") }.ifBlank { "(unbekannt)" }
                val recipient = v.optString("gift_recipient_name")
                // Keeps at most the first 16 characters of created_at; shorter values are shown
                // whole.
                val created = v.optString("created_at").take(16)
                meta.text = "Käufer: $owner${if (recipient.isNotBlank()) " · Geschenk an: $recipient" else ""} · $created"

                // Buttons sichtbar nur wo Aktionen sinnvoll
                approveBtn.visibility = if (stat == "pending_payment") View.VISIBLE else View.GONE
                // Active vouchers can only be cancelled, while pending ones can be approved or
                // cancelled; other statuses get no buttons.
                cancelBtn.visibility = if (stat == "pending_payment" || stat == "active") View.VISIBLE else View.GONE

                // Listeners are reassigned on every bind because holders are recycled, so each
                // click uses the id and face value of the row currently shown.
                approveBtn.setOnClickListener { approveVoucher(id, face) }
                cancelBtn.setOnClickListener { cancelVoucher(id) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_voucher, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
        override fun getItemCount() = items.size
    }

    /**
     * amountCents is used only in the confirmation text; the request sends just the action and id.
     */
    private fun approveVoucher(id: Int, amountCents: Int) {
        AlertDialog.Builder(this)
            .setTitle("Gutschein freigeben?")
            .setMessage("Gutschein-ID $id wird auf ${"%.2f".format(amountCents / 100.0)} € aktiviert. " +
                "Kunde erhält Push-Bestätigung.")
            .setPositiveButton("Ja, freigeben") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // The list reloads only on success. The toast shows the server message, or "OK"
                // or "Fehler" when there is none.
                ApiClient.adminVoucherAction(token, "approve", id) { res ->
                    runOnUiThread {
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun cancelVoucher(id: Int) {
        AlertDialog.Builder(this)
            .setTitle("Gutschein stornieren?")
            .setMessage("Gutschein-ID $id wird auf 'cancelled' gesetzt.")
            .setPositiveButton("Ja, stornieren") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // Same confirm, request, toast and reload-on-success flow as approval, with the
                // "cancel" action.
                ApiClient.adminVoucherAction(token, "cancel", id) { res ->
                    runOnUiThread {
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * The form is built in code; the padding values are raw pixels, not density-independent units.
     */
    private fun showCreateDialog() {
        val dlg = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        val amount = android.widget.EditText(this).apply {
            hint = "Wert in € (z.B. 50)"
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val recipient = android.widget.EditText(this).apply {
            hint = "Empfänger-E-Mail (optional)"
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        dlg.addView(amount); dlg.addView(recipient)

        AlertDialog.Builder(this)
            .setTitle("Manueller Gutschein")
            .setView(dlg)
            .setPositiveButton("Erstellen") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // A comma is accepted as decimal separator, so "12,5" parses as 12.5; unparsable
                // input becomes 0.0 and is then rejected by the minimum check.
                val v = (amount.text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0)
                // Returning here still closes the dialog, so the admin must reopen it to try
                // again.
                if (v < 1.0) { Toast.makeText(this, "Min. 1 €", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
                // The amount goes to the API in euros as a Double, not in cents; an empty
                // recipient is sent as an empty string.
                ApiClient.adminVoucherCreate(token, v, recipient.text.toString().trim()) { res ->
                    runOnUiThread {
                        // Uses the same message fallback as the other actions, but shown for
                        // longer.
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
