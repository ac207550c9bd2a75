/*
 * Builds a receipt in memory and books it in one request. Two requests fill the product and
 * service pickers; tapping an entry adds a PosItem to cart. Every change to cart, customer,
 * discount, points, cash or payment method calls render, which redraws the items and all totals
 * from that state. checkout sends everything, and the booked transaction comes back as a dialog
 * offering reset for a new receipt or askVoid, which asks for the manager PIN. A cancelled or
 * failed void returns to that dialog.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import de.misavex.app.api.ApiClient
import de.misavex.app.api.PosItem
import de.misavex.app.api.posCheckoutNative
import de.misavex.app.api.posPickerCustomers
import de.misavex.app.api.posPickerProducts
import de.misavex.app.api.posPickerServices
import de.misavex.app.api.posVoid
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAdminPosCheckoutBinding
import org.json.JSONObject

/**
 * Kasse → Bon: Produkte und Behandlungen wählen, Kundin suchen oder benennen, Rabatt,
 * Gutschein, Treuepunkte, Zahlart (bar mit Rückgeld, Karte, geteilt), kassieren; ein
 * gebuchter Bon lässt sich mit der Manager-PIN stornieren.
 */
class AdminPosCheckoutActivity : AppCompatActivity() {
    private lateinit var b: ActivityAdminPosCheckoutBinding
    /**
     * Set in onCreate before any request; without an auth token the screen finishes before the
     * listeners are attached.
     */
    private lateinit var token: String
    /**
     * Filled by fill from the picker replies and read by showPicker.
     */
    private val products = mutableListOf<JSONObject>()
    private val services = mutableListOf<JSONObject>()
    /**
     * Holds one entry per tap; equal items are grouped only for display.
     */
    private val cart = mutableListOf<PosItem>()
    /**
     * The customer picked from the suggestions; null means a walk-in, and the typed text is then
     * sent as the name.
     */
    private var customer: JSONObject? = null
    /**
     * One of "cash", "card" or "split"; it is also the tag of the matching payment button.
     */
    private var method = "cash"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAdminPosCheckoutBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.toolbar.title = "🧾 Neuer Bon"
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The cashier name from the same preferences key as the till screen; checkout also puts it
        // into the notes.
        b.toolbar.subtitle = getSharedPreferences("aob_pos", MODE_PRIVATE).getString("pos_active_staff_name", null)
        b.toolbar.setNavigationOnClickListener { finish() }
        token = SessionStore(this).authToken ?: run { finish(); return }

        b.posTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPicker()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        b.customerSearch.doAfterTextChanged { searchCustomers(it?.toString().orEmpty().trim()) }
        // Any change to discount, points or cash received recomputes the totals.
        listOf(b.discountEur, b.redeemPoints, b.cashReceivedEur).forEach { it.doAfterTextChanged { render() } }
        listOf("cash" to "💶 Bar", "card" to "💳 Karte", "split" to "➗ Geteilt").forEach { (m, label) ->
            b.paymentMethods.addView(MaterialButton(this).apply {
                text = label
                // The tag lets render dim every button except the selected method.
                tag = m
                setOnClickListener { method = m; render() }
            })
        }
        b.checkoutBtn.setOnClickListener { checkout() }
        loadPickers()
        render()
    }

    private fun loadPickers() {
        b.posProgress.visibility = View.VISIBLE
        ApiClient.posPickerProducts(token) { r -> runOnUiThread { fill(products, r, "products") } }
        ApiClient.posPickerServices(token) { r -> runOnUiThread { fill(services, r, "services") } }
    }

    /**
     * Shared by both lists. The list is replaced rather than appended to, then the picker is
     * redrawn; on failure the old contents stay.
     */
    private fun fill(into: MutableList<JSONObject>, r: ApiClient.ApiResult, key: String) {
        b.posProgress.visibility = View.GONE
        val arr = r.data?.optJSONArray(key)
        if (!r.ok || arr == null) { Toast.makeText(this, r.message ?: "Liste nicht geladen", Toast.LENGTH_LONG).show(); return }
        into.clear()
        for (i in 0 until arr.length()) into += arr.getJSONObject(i)
        showPicker()
    }

    /**
     * The sale price counts only when it is above zero and below the base. With base 2000, a sale
     * price of 1500 gives 1500, while 0 or 2500 leaves 2000.
     */
    private fun price(o: JSONObject): Int {
        val base = o.optInt("price_cents")
        return o.optInt("sale_price_cents").takeIf { it in 1 until base } ?: base
    }

    /** Tab 0 Produkte, Tab 1 Behandlungen; ein Tipp legt eine Position auf den Bon. */
    private fun showPicker() {
        b.pickerContainer.removeAllViews()
        // Any tab other than 1 shows products.
        val isProducts = b.posTabs.selectedTabPosition != 1
        for (o in if (isProducts) products else services) {
            b.pickerContainer.addView(MaterialButton(this).apply {
                text = o.optString("title") + " · " + eur(price(o)) + if (isProducts) " · ${o.optInt("stock")} Stk." else ""
                // Products with no stock are disabled; services are always enabled.
                isEnabled = !isProducts || o.optInt("stock") > 0
                setOnClickListener {
                    cart += if (isProducts) PosItem("product", productId = o.optInt("id"), description = o.optString("title"), unitCents = price(o))
                            else PosItem("service", serviceId = o.optInt("id"), description = o.optString("title"), unitCents = price(o))
                    render()
                }
            })
        }
    }

    private fun searchCustomers(q: String) {
        b.customerSuggestions.removeAllViews()
        // Typing anything other than the chosen customer's name drops the choice. Picking a
        // suggestion sets the text to that name, which calls this method again with q equal to the
        // name, so the customer stays.
        if (customer != null && q != customer?.optString("name")) { customer = null; render() }
        // Fewer than two characters, or a customer still chosen, sends no search.
        if (q.length < 2 || customer != null) return
        ApiClient.posPickerCustomers(token, q) { r ->
            runOnUiThread {
                val arr = r.data?.optJSONArray("customers") ?: return@runOnUiThread
                // A reply for text that has since changed is dropped, so the suggestions match
                // what is in the field.
                if (b.customerSearch.text.toString().trim() != q) return@runOnUiThread
                b.customerSuggestions.removeAllViews()
                for (i in 0 until arr.length()) {
                    val c = arr.getJSONObject(i)
                    b.customerSuggestions.addView(TextView(this).apply {
                        text = "👤 ${c.optString("name")} · ${c.optString("email")}"
                        setPadding(0, 12, 0, 12)
                        setOnClickListener {
                            customer = c
                            b.customerSearch.setText(c.optString("name"))
                            b.customerSuggestions.removeAllViews()
                            render()
                        }
                    })
                }
            }
        }
    }

    /**
     * Each line is quantity times unit price, rounded to whole cents.
     */
    private fun subtotal() = cart.sumOf { Math.round(it.quantity * it.unitCents).toInt() }

    /** Ohne Gutschein: den zieht erst die Kasse beim Buchen ab. */
    private fun total(): Int {
        // Points count only when a customer is chosen; blank or unreadable input counts as 0.
        val points = (b.redeemPoints.text.toString().toIntOrNull() ?: 0).takeIf { customer != null } ?: 0
        // Each point is worth 5 cents. Example: subtotal 3000, discount "5,00" (500) and 20 points
        // (100) give 2400. The result never drops below 0.
        return maxOf(0, subtotal() - (euroCents(b.discountEur.text) ?: 0) - points * 5)
    }

    private fun render() {
        b.receiptItemsContainer.removeAllViews()
        // groupBy merges items that compare equal into one row with a count; tapping the row
        // removes a single one of them.
        cart.groupBy { it }.forEach { (item, same) ->
            b.receiptItemsContainer.addView(TextView(this).apply {
                text = "${same.size}× ${item.description}   ${eur(item.unitCents * same.size)}   ✕"
                setPadding(0, 8, 0, 8)
                setOnClickListener { cart.remove(item); render() }
            })
        }
        val c = customer
        // Without a chosen customer the typed name is shown, or "Laufkundschaft" when the field is
        // empty.
        b.customerBadge.text = if (c != null) "👤 ${c.optString("name")}" else
            b.customerSearch.text.toString().trim().ifEmpty { "Laufkundschaft" }
        b.loyaltyBox.visibility = if (c != null) View.VISIBLE else View.GONE
        if (c != null) b.loyaltyLabel.text = "Treuepunkte: ${c.optInt("loyalty_balance")} (1 Punkt = 0,05 €)"
        b.subtotalText.text = "Zwischensumme: ${eur(subtotal())}"
        b.totalText.text = "Gesamt: ${eur(total())}"
        // The cash field is hidden only for card payment.
        b.cashBox.visibility = if (method == "card") View.GONE else View.VISIBLE
        b.cashReceivedEur.hint = if (method == "split") "Davon bar (€), Rest Karte" else "Erhalten (€)"
        val got = euroCents(b.cashReceivedEur.text)
        // For split, the card share is the total minus the cash: a total of 2400 with 1000 in cash
        // shows 14,00 €. For the other methods, change is cash received minus total, and it is
        // negative when too little was given.
        b.changeText.text = when {
            method == "split" -> "Karte: ${eur(total() - (got ?: 0))}"
            got != null -> "Rückgeld: ${eur(got - total())}"
            else -> "Rückgeld"
        }
        for (i in 0 until b.paymentMethods.childCount) {
            val v = b.paymentMethods.getChildAt(i)
            v.alpha = if (v.tag == method) 1f else 0.5f
        }
    }

    private fun checkout() {
        // No request is sent for an empty cart.
        if (cart.isEmpty()) { Toast.makeText(this, "Bitte Produkte oder Behandlungen wählen", Toast.LENGTH_SHORT).show(); return }
        val cash = euroCents(b.cashReceivedEur.text)
        val name = b.customerSearch.text.toString().trim()
        // Disabled until the reply so a second tap cannot book the same receipt twice.
        b.checkoutBtn.isEnabled = false
        b.posProgress.visibility = View.VISIBLE
        // The customer id goes with a chosen customer, and the typed name only without one. Cash
        // received is sent only for cash payment. The split always names cash first with the
        // entered amount and card second with the rest of total(); toList hands over a snapshot of
        // the cart.
        ApiClient.posCheckoutNative(
            token, cart.toList(), method,
            customerId = customer?.optInt("id"),
            customerName = if (customer == null) name else "",
            discountCents = euroCents(b.discountEur.text) ?: 0,
            redeemPoints = if (customer != null) b.redeemPoints.text.toString().toIntOrNull() ?: 0 else 0,
            voucherCode = b.voucherCode.text.toString().trim(),
            cashReceivedCents = if (method == "cash") cash else null,
            notes = b.toolbar.subtitle?.let { "Kasse: $it" } ?: "",
            splitMethod1 = "cash", splitMethod2 = "card",
            splitAmount1Cents = cash ?: 0, splitAmount2Cents = total() - (cash ?: 0),
        ) { r ->
            runOnUiThread {
                b.checkoutBtn.isEnabled = true
                b.posProgress.visibility = View.GONE
                val t = r.data?.optJSONObject("transaction")
                if (!r.ok || t == null) { Toast.makeText(this, r.message ?: "Kassieren fehlgeschlagen", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                receipt(t)
            }
        }
    }

    /** Der gebuchte Bon: Summen, Rückgeld, Punkte, Terminal; danach neuer Bon oder Storno. */
    private fun receipt(t: JSONObject) {
        val lines = mutableListOf("Summe: ${eur(t.optInt("total_cents"))}")
        // Each deduction line appears only when its amount is above zero; the change line appears
        // only when the reply has that field.
        if (t.optInt("discount_cents") > 0) lines += "Rabatt: −${eur(t.optInt("discount_cents"))}"
        if (t.optInt("points_cents") > 0) lines += "${t.optInt("points_redeemed")} Punkte: −${eur(t.optInt("points_cents"))}"
        if (t.optInt("voucher_cents") > 0) lines += "Gutschein: −${eur(t.optInt("voucher_cents"))}"
        if (t.has("change_cents")) lines += "Rückgeld: ${eur(t.optInt("change_cents"))}"
        t.optJSONArray("split")?.let { lines += "Bar: ${eur(it.getJSONObject(0).optInt("cents"))}" }       // the till sends the cash part first
        t.optJSONObject("card_terminal")?.let { lines += "Karte ${eur(it.optInt("amount_cents"))}: ${it.optString("note")}" }
        if (t.optInt("points_earned") > 0) lines += "+${t.optInt("points_earned")} Treuepunkte"
        // Not cancelable, so the cashier must choose between a new receipt and a void.
        AlertDialog.Builder(this)
            .setTitle("✓ Bon ${t.optString("receipt_no")} gebucht")
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton("Neuer Bon") { _, _ -> reset() }
            .setNegativeButton("Stornieren") { _, _ -> askVoid(t) }
            .setCancelable(false)
            .show()
    }

    private fun askVoid(t: JSONObject) {
        val pin = EditText(this).apply {
            hint = "Manager-PIN"
            // Numeric input with hidden digits.
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        val reason = EditText(this).apply { hint = "Grund" }
        val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(pin); addView(reason) }
        // Cancelling this dialog reopens the booked receipt's dialog.
        AlertDialog.Builder(this)
            .setTitle("Bon ${t.optString("receipt_no")} stornieren")
            .setView(box)
            .setPositiveButton("Stornieren") { _, _ ->
                ApiClient.posVoid(token, t.optInt("id"), pin.text.toString(), reason.text.toString().trim()) { r ->
                    runOnUiThread {
                        Toast.makeText(this, r.message ?: if (r.ok) "Storniert" else "Storno fehlgeschlagen", Toast.LENGTH_LONG).show()
                        // A successful void starts a new receipt; a failed one reopens the booked
                        // receipt so the void can be tried again.
                        if (r.ok) reset() else receipt(t)
                    }
                }
            }
            .setNegativeButton("Abbrechen") { _, _ -> receipt(t) }
            .show()
    }

    private fun reset() {
        cart.clear()
        customer = null
        listOf(b.customerSearch, b.discountEur, b.redeemPoints, b.voucherCode, b.cashReceivedEur).forEach { it.setText("") }
        // Reloading the pickers fetches the product list again, so the stock counts shown are
        // current after the sale.
        loadPickers()
    }
}
