/*
 * Lists the user's vouchers and opens the detail screen for a tapped one. load fetches the list
 * with the session token and replaces the adapter's items. It runs in onCreate, on pull-to-refresh
 * and after a successful voucher request. The request form is shown as a dialog. Its own submit
 * button sends the amount, the recipient, the message and the delivery choice, and only a
 * successful response closes the dialog and reloads the list.
 */
package de.misavex.app.ui.vouchers

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Voucher
import de.misavex.app.databinding.ActivityVoucherRequestBinding
import de.misavex.app.databinding.ActivityVouchersBinding
import de.misavex.app.databinding.ItemVoucherBinding

/**
 * Meine Gutscheine: Liste mit Restguthaben und Status; ein Tipp öffnet das Gutschein-Detail.
 * "Gutschein anfragen" schickt eine Anfrage (Betrag, Empfänger, Nachricht, Zustellung).
 */
class VouchersActivity : AppCompatActivity() {

    private lateinit var b: ActivityVouchersBinding
    private lateinit var session: SessionStore
    /**
     * The adapter is created with the activity, and each tap passes the voucher's id to the detail
     * screen.
     */
    private val adapter = VoucherAdapter { v ->
        startActivity(Intent(this, VoucherDetailActivity::class.java).putExtra(VoucherDetailActivity.EXTRA_VOUCHER_ID, v.id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityVouchersBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.account_section_vouchers)
        b.toolbar.setNavigationOnClickListener { finish() }
        b.recycler.adapter = adapter
        b.swipeRefresh.setOnRefreshListener { load() }
        b.btnRequestVoucher.setOnClickListener { showRequestForm() }
        load()
    }

    private fun load() {
        val token = session.authToken ?: run { finish(); return }
        b.progress.visibility = View.VISIBLE
        ApiClient.vouchers(token) { res ->
            runOnUiThread {
                b.progress.visibility = View.GONE
                b.swipeRefresh.isRefreshing = false
                val arr = res.data?.optJSONArray("vouchers")
                if (!res.ok || arr == null) {
                    Toast.makeText(this, res.message ?: "Gutscheine konnten nicht geladen werden", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // Entries that are not JSON objects are skipped, and the whole list is replaced
                // each time.
                adapter.replace((0 until arr.length()).mapNotNull { arr.optJSONObject(it)?.let(Voucher::fromJson) })
                // itemCount is read after replace, so the empty view reflects the new list.
                b.emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showRequestForm() {
        val token = session.authToken ?: return
        // The request layout serves as the dialog's content view.
        val f = ActivityVoucherRequestBinding.inflate(layoutInflater)
        f.toolbar.title = "Gutschein anfragen"
        // 10 € to 300 € in steps of 5 €.
        fun amount() = 10 + f.vrAmount.progress * 5
        // A start value of 8 gives 10 + 8 × 5 = 50 €.
        f.vrAmount.progress = 8
        f.vrAmountLabel.text = "Betrag: ${amount()} €"
        f.vrAmount.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The label is recomputed on every change, whether or not the user made it.
            override fun onProgressChanged(s: SeekBar, p: Int, fromUser: Boolean) { f.vrAmountLabel.text = "Betrag: ${amount()} €" }
            override fun onStartTrackingTouch(s: SeekBar) {}
            override fun onStopTrackingTouch(s: SeekBar) {}
        })
        // The dialog gets only a cancel button, so it stays open while the form's own submit
        // button is handled and closes only on success.
        val dialog = AlertDialog.Builder(this).setView(f.root).setNegativeButton("Abbrechen", null).show()
        f.vrSubmit.setOnClickListener {
            // When no option is checked, or any other id is checked, the delivery is "email".
            val delivery = when (f.vrDeliveryGroup.checkedRadioButtonId) {
                f.vrDeliveryPostal.id -> "postal"
                f.vrDeliveryPickup.id -> "pickup"
                else -> "email"
            }
            f.vrProgress.visibility = View.VISIBLE
            // The button is disabled while the request runs and is re-enabled on success and on
            // failure alike.
            f.vrSubmit.isEnabled = false
            // The amount is sent as whole euros in a Double. Text fields are trimmed, and this
            // code does not check for empty ones.
            ApiClient.voucherRequest(token, amount().toDouble(), f.vrRecipientName.text.toString().trim(),
                f.vrRecipientEmail.text.toString().trim(), f.vrMessage.text.toString().trim(), delivery) { res ->
                runOnUiThread {
                    f.vrProgress.visibility = View.GONE
                    f.vrSubmit.isEnabled = true
                    if (!res.ok) {
                        Toast.makeText(this, res.message ?: "Anfrage fehlgeschlagen", Toast.LENGTH_LONG).show()
                        return@runOnUiThread
                    }
                    Toast.makeText(this, "Anfrage gesendet – wir melden uns zur Bezahlung", Toast.LENGTH_LONG).show()
                    // Only a successful request closes the dialog and reloads the list, so a
                    // failed one keeps the typed values.
                    dialog.dismiss()
                    load()
                }
            }
        }
    }

    /**
     * Owns its item list. replace swaps in the whole list and redraws every row.
     */
    class VoucherAdapter(private val onClick: (Voucher) -> Unit) : RecyclerView.Adapter<VoucherAdapter.VH>() {
        private val items = mutableListOf<Voucher>()

        @SuppressLint("NotifyDataSetChanged")
        fun replace(list: List<Voucher>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemVoucherBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val v = items[position]
            val r = holder.b
            r.voucherFace.text = v.faceValueFormatted
            r.voucherCode.text = v.code
            r.voucherBalance.text = "Restguthaben: ${v.balanceFormatted}"
            // A blank end date is shown as unlimited validity.
            r.voucherValidUntil.text = if (v.validUntil.isBlank()) "Unbegrenzt gültig" else "Gültig bis ${v.validUntil}"
            r.voucherStatus.text = v.statusLabel
            // Active vouchers are shown in the success color, and all others in the muted color.
            r.voucherStatus.setTextColor(ContextCompat.getColor(r.root.context, if (v.isActive) R.color.aob_success else R.color.aob_muted))
            // The listener is set again on every bind, so a recycled row always opens the voucher
            // it currently shows.
            r.root.setOnClickListener { onClick(v) }
        }

        class VH(val b: ItemVoucherBinding) : RecyclerView.ViewHolder(b.root)
    }
}
