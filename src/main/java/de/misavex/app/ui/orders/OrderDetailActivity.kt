/*
 * Reads the order id from the extras. On every resume it loads the customer's whole order list and
 * picks the order with that id. show then fills the status timeline, the items, the totals, the
 * payment line, the tracking card and the reorder button from that order's JSON. A payment link to
 * StripePaymentActivity appears only for unpaid, uncancelled card orders. The tracking button asks
 * for the shipment status, and reorder adds the order's products to the cart one request after
 * another before opening it. Without a token nothing is loaded and the screen stays empty.
 */
package de.misavex.app.ui.orders

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Shipping
import de.misavex.app.api.ApiClientV12_Shop
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Order
import de.misavex.app.databinding.ActivityOrderDetailBinding
import de.misavex.app.ui.shop.CartActivity
import de.misavex.app.ui.shop.StripePaymentActivity
import org.json.JSONObject

/**
 * Detail einer Bestellung (Extra `order_id`). Es gibt keinen eigenen Detail-Endpunkt für Kunden,
 * daher wird die Bestellung aus der Liste von /orders.php genommen.
 */
class OrderDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOrderDetailBinding
    private lateinit var session: SessionStore
    /**
     * A value of 0 means the extra was missing. The finish in onCreate and the guard in onResume
     * both rely on this.
     */
    private var orderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionStore(this)
        orderId = intent.getIntExtra("order_id", 0)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Nothing tells what a follow-up booking from an order would be.
        binding.btnBookFollowup.visibility = View.GONE
        // finish does not stop the rest of onCreate. It is the orderId check in onResume that
        // keeps load from running.
        if (orderId <= 0) finish()
    }

    /** Also after a card payment attempt, so the payment state shown is the server's. */
    override fun onResume() { super.onResume(); if (orderId > 0) load() }

    private fun load() {
        val token = session.authToken ?: return
        binding.orderDetailProgress.visibility = View.VISIBLE
        ApiClient.orders(token) { res ->
            runOnUiThread {
                binding.orderDetailProgress.visibility = View.GONE
                // The list is accepted under either the "orders" or the "items" key.
                val arr = res.data?.optJSONArray("orders") ?: res.data?.optJSONArray("items")
                // A linear search by id. If no order matches, json is null and the failure text is
                // shown.
                val json = arr?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it) }.firstOrNull { it.optInt("id") == orderId } }
                if (!res.ok || json == null) {
                    // Failures are shown in the order number field rather than in a toast.
                    binding.orderNumber.text = res.message ?: "Bestellung nicht gefunden"
                    return@runOnUiThread
                }
                show(json)
            }
        }
    }

    private fun show(json: JSONObject) {
        val o = Order.fromJson(json)
        binding.orderNumber.text = "Bestellung #${o.orderNo} · ${o.statusLabel}"
        // Cuts a timestamp in the form YYYY-MM-DDTHH:MM:SS to YYYY-MM-DD HH:MM.
        binding.orderCreatedAt.text = o.createdAt.take(16).replace("T", " ")

        binding.orderTimeline.removeAllViews()
        // Only the steps that have a non-blank timestamp are listed, in this fixed order. The
        // filter ensures the !! below never sees null.
        listOf("Bestellt" to o.createdAt, "Bezahlt" to o.paidAt, "Versendet" to o.shippedAt, "Geliefert" to o.deliveredAt)
            .filter { !it.second.isNullOrBlank() }
            .forEach { (label, at) -> binding.orderTimeline.addView(line("✓ $label: ${at!!.take(16).replace("T", " ")}")) }

        binding.orderItemsList.removeAllViews()
        // Each item line shows its line total in euros, formatted with the default locale.
        o.items.forEach { binding.orderItemsList.addView(line("${it.qty}× ${it.title} — %.2f €".format(it.totalCents / 100.0))) }

        // Missing amounts read as 0, so a missing shipping_cents shows as "Gratis".
        val shipping = json.optInt("shipping_cents")
        val discount = json.optInt("discount_cents")
        binding.orderTotal.text = buildString {
            append("Zwischensumme: %.2f €\n".format(json.optInt("subtotal_cents") / 100.0))
            append("Versand: ").append(if (shipping == 0) "Gratis" else "%.2f €".format(shipping / 100.0)).append('\n')
            // The discount line appears only for a positive discount.
            if (discount > 0) append("Rabatt: - %.2f €\n".format(discount / 100.0))
            // The total comes from the Order model and is not summed from the lines above.
            append("Gesamt: ${o.totalFormatted}")
        }
        // Unknown payment methods are shown as the raw value.
        val method = when (o.paymentMethod) {
            "stripe" -> "Karte (Stripe)"
            "cash" -> "Bar bei Abholung"
            "invoice" -> "Rechnung"
            else -> o.paymentMethod
        }
        // An unpaid card order can be paid from here (StripePaymentActivity returns to the orders list).
        val payable = o.paymentMethod == "stripe" && o.paidAt == null && o.status != "cancelled"
        // For example, an unpaid Stripe order reads "Karte (Stripe) · noch nicht bezahlt — jetzt
        // bezahlen".
        binding.orderPayment.text = "$method · " + (if (o.paidAt != null) "bezahlt" else "noch nicht bezahlt") + if (payable) " — jetzt bezahlen" else ""
        // The listener is cleared when the order is not payable, because show runs again on each
        // resume and the order may have been paid since.
        binding.orderPayment.setOnClickListener(if (!payable) null else View.OnClickListener {
            startActivity(Intent(this, StripePaymentActivity::class.java)
                .putExtra(StripePaymentActivity.EXTRA_ORDER_ID, o.id)
                .putExtra(StripePaymentActivity.EXTRA_ORDER_NO, o.orderNo)
                .putExtra(StripePaymentActivity.EXTRA_AMOUNT_CENTS, o.totalCents))
        })
        binding.orderShippingAddress.text = json.optString("shipping_address")
        val note = json.optString("customer_note")
        binding.orderNote.text = note
        binding.orderNote.visibility = if (note.isBlank()) View.GONE else View.VISIBLE

        val trackingNo = o.trackingNumber
        // The tracking card stays hidden while there is no tracking number.
        binding.orderTrackingCard.visibility = if (trackingNo == null) View.GONE else View.VISIBLE
        if (trackingNo != null) {
            binding.orderTrackingCarrier.text = o.carrierLabel ?: o.carrier ?: "Versand"
            binding.orderTrackingNumber.text = trackingNo
            // When the order names no carrier, "dhl" is sent.
            binding.btnTrackOrder.setOnClickListener { track(trackingNo, o.carrier ?: "dhl") }
        }

        val items = json.optJSONArray("items")
        // Builds (product_id, qty) pairs from the raw JSON, with qty defaulting to 1, and drops
        // entries that have no positive product id.
        val productIds = (0 until (items?.length() ?: 0)).mapNotNull { i ->
            items!!.optJSONObject(i)?.let { it.optInt("product_id") to it.optInt("qty", 1) }?.takeIf { it.first > 0 }
        }
        binding.btnReorderItems.visibility = if (productIds.isEmpty()) View.GONE else View.VISIBLE
        // The listener is set even when the button is hidden, where it cannot be tapped.
        binding.btnReorderItems.setOnClickListener { reorder(productIds) }
    }

    private fun track(trackingNo: String, carrier: String) {
        val token = session.authToken ?: return
        binding.orderTrackingHint.text = "Status wird geladen…"
        // The result only changes the hint text. The status label is preferred, then the raw
        // status, then the error message.
        ApiClientV12_Shipping.shippingTrack(token, trackingNo, carrier, orderId) { res ->
            runOnUiThread {
                val d = res.data
                binding.orderTrackingHint.text = if (res.ok && d != null) {
                    d.optString("status_label").ifBlank { d.optString("status") }
                } else res.message ?: "Sendungsstatus nicht verfügbar"
            }
        }
    }

    /** Legt die Artikel der Bestellung nacheinander in den Warenkorb und öffnet ihn. */
    private fun reorder(rest: List<Pair<Int, Int>>) {
        val token = session.authToken ?: return
        // Base case of the chain: once every pair has been sent, the cart opens.
        if (rest.isEmpty()) { startActivity(Intent(this, CartActivity::class.java)); return }
        // The button is disabled for each request and re-enabled in its callback, just before the
        // next call disables it again.
        binding.btnReorderItems.isEnabled = false
        val (productId, qty) = rest.first()
        ApiClientV12_Shop.cartAdd(token, productId, qty) { res ->
            runOnUiThread {
                binding.btnReorderItems.isEnabled = true
                // A failed item shows a toast, but the chain still goes on with the remaining
                // items.
                if (!res.ok) Toast.makeText(this, res.message ?: "Artikel nicht verfügbar", Toast.LENGTH_LONG).show()
                // Three pairs give three add requests, one after another, and then the cart opens.
                reorder(rest.drop(1))
            }
        }
    }

    private fun line(text: String) = TextView(this).apply {
        this.text = text
        setTextColor(getColor(R.color.aob_text))
    }
}
