/*
 * Runs the checkout screen: it fills the delivery address from the profile, asks the backend for
 * the price breakdown, and submits the order. recalc and placeOrder both read the shared
 * shippingMethod and couponCode fields. Those fields start from the launching intent and change
 * only when the shipping picker returns a code. placeOrder validates the form and then creates the
 * order. The response decides between a follow-up Stripe session request, an external payment URL
 * or a plain confirmation. Each dialog button and the Stripe browser hand-off end by opening
 * OrdersActivity and finishing this screen, while failures go to ErrorReporter and the error text
 * view.
 */
package de.misavex.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_5_StripeCheckout
import de.misavex.app.api.ApiClientV12_Shop
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.orders.OrdersActivity
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.trackClick

/**
 * CheckoutActivity — Bestellabschluss in der App.
 *
 * Sektionen:
 *  - Lieferadresse (vorausgefuellt aus dem Profil wenn vorhanden)
 *  - Zahlungsart (Stripe / Bar / auf Rechnung)
 *  - Summary mit Subtotal/Versand/Steuer/Total
 *  - AGB + Widerruf
 *
 * Wenn der Kunde "Stripe" waehlt, wird ueber
 * `/api/app/stripe_checkout_session.php` eine Stripe-Checkout-URL geholt
 * und im Browser geoeffnet.
 */
class CheckoutActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate, so recalc, placeOrder and startStripeDirectCheckout must
     * not run before it is set. Each of them re-reads the auth token and quietly does nothing if
     * it is null.
     */
    private lateinit var session: SessionStore
    /**
     * Shipping code sent both to the price calculation and to order creation. It can be
     * overwritten by the intent extra or by the picker result.
     */
    private var shippingMethod: String = "dhl_standard"
    /**
     * Coupon code passed unchanged to checkoutInit and orderCreate. An empty string is sent when
     * the intent carries none.
     */
    private var couponCode: String = ""

    /** Versandart-Auswahl: ShippingPickerActivity liefert den Code der gewaehlten Art zurueck. */
    private val pickShipping = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        val code = r.data?.getStringExtra(ShippingPickerActivity.EXTRA_CODE)
        // Only a RESULT_OK with a non-blank code replaces the method, so a cancelled picker keeps
        // the old one. recalc then refreshes the totals for the new method.
        if (r.resultCode == RESULT_OK && !code.isNullOrBlank()) { shippingMethod = code; recalc() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole setup runs inside a catch-all that reports the throwable. A failing layout or
        // lookup leaves the activity open instead of crashing it.
        try {
        setContentView(R.layout.activity_checkout)
        session = SessionStore(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // Intent extras take precedence over the field defaults. A missing extra falls back to the
        // same value as the field initializer.
        shippingMethod = intent.getStringExtra("shipping_method") ?: "dhl_standard"
        couponCode = intent.getStringExtra("coupon_code") ?: ""

        val token = session.authToken
        if (token != null) {
            // The profile answer arrives asynchronously and is applied on the UI thread. Whatever
            // the address field holds at that moment is replaced.
            ApiClient.profile(token) { res ->
                runOnUiThread {
                    val user = res.data?.optJSONObject("user") ?: return@runOnUiThread
                    // Blank name parts are dropped, so a profile with only a first name yields
                    // just that name without a trailing space.
                    val full = listOf(user.optString("first_name"), user.optString("last_name"))
                        .filter { it.isNotBlank() }
                        .joinToString(" ")
                    // Builds the "zip city" line. A zip of 10115 with a city of Berlin gives
                    // "10115 Berlin", and if only one of them is set, only that value appears.
                    val cityLine = listOfNotNull(user.optString("zip").takeIf { it.isNotBlank() },
                                                 user.optString("city").takeIf { it.isNotBlank() })
                        .joinToString(" ")
                    // Name, street and city line become up to three lines, and empty ones are
                    // skipped. A profile with only street and city gives two lines.
                    val address = listOfNotNull(
                        full.takeIf { it.isNotBlank() },
                        user.optString("street").takeIf { it.isNotBlank() },
                        cityLine.takeIf { it.isNotBlank() }
                    ).joinToString("\n")
                    if (address.isNotBlank()) {
                        findViewById<TextInputEditText>(R.id.shippingAddress).setText(address)
                    }
                }
            }
            // The first price calculation runs only when a token exists. recalc itself would
            // return early without one anyway.
            recalc()
        }

        // AGB + Widerruf tappbar machen (oeffnen die Seiten im Browser)
        findViewById<View>(R.id.checkoutLinkAgb).trackClick("checkout_link_agb") {
            openWebPage("https://salon-shop.example/agb.php")
        }
        findViewById<View>(R.id.checkoutLinkRevocation).trackClick("checkout_link_revocation") {
            openWebPage("https://salon-shop.example/widerruf.php")
        }

        // The same view that shows the shipping price is the tap target for choosing the method.
        // The country is fixed to DE here, matching the country recalc sends.
        findViewById<View>(R.id.coShipping).trackClick("checkout_shipping_method") {
            pickShipping.launch(Intent(this, ShippingPickerActivity::class.java).putExtra(ShippingPickerActivity.EXTRA_COUNTRY, "DE"))
        }
        findViewById<View>(R.id.btnPlaceOrder).trackClick("checkout_place_order") { placeOrder() }
        } catch (t: Throwable) { ErrorReporter.report(t, this::class.java.simpleName, "onCreate") }
    }

    /** Externe Seite im Default-Browser oeffnen. */
    private fun openWebPage(url: String) {
        // Failures such as a device without a browser are swallowed, so the tap simply has no
        // effect.
        try { startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))) } catch (_: Exception) {}
    }

    private fun recalc() {
        // Without a token no request is made and the summary keeps its current text.
        val token = session.authToken ?: return
        ApiClientV12_Shop.checkoutInit(token, shippingMethod, "DE", couponCode) { res ->
            runOnUiThread {
                // Responses without data or not marked ok are ignored, leaving the previously
                // shown amounts in place.
                val data = res.data ?: return@runOnUiThread
                if (!res.ok) return@runOnUiThread
                // optInt returns 0 for missing keys, so an absent amount shows as 0.00 and an
                // absent shipping amount shows as "Gratis".
                val subtotal = data.optInt("subtotal_cents")
                val shipping = data.optInt("shipping_cents")
                val discount = data.optInt("discount_cents")
                val tax      = data.optInt("tax_cents")
                val total    = data.optInt("total_cents")
                // Amounts arrive in cents and are divided by 100 with two decimals. For example,
                // 4990 becomes 49.90 €, with the decimal separator taken from the default locale.
                findViewById<TextView>(R.id.coSubtotal).text = "%.2f €".format(subtotal / 100.0)
                findViewById<TextView>(R.id.coShipping).text = if (shipping == 0) "Gratis" else "%.2f €".format(shipping / 100.0)
                findViewById<TextView>(R.id.coTax).text      = "%.2f €".format(tax / 100.0)
                findViewById<TextView>(R.id.checkoutTotal).text = "%.2f €".format(total / 100.0)
                findViewById<TextView>(R.id.coShippingEta).text =
                    data.optString("estimated_delivery").takeIf { it.isNotBlank() } ?: ""
                val discountRow = findViewById<View>(R.id.coDiscountRow)
                // The discount row appears only for a positive discount. Zero or negative values
                // hide it completely.
                if (discount > 0) {
                    discountRow.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coDiscount).text = "- %.2f €".format(discount / 100.0)
                } else {
                    discountRow.visibility = View.GONE
                }
            }
        }
    }

    private fun placeOrder() {
        val token = session.authToken ?: return
        val address = findViewById<TextInputEditText>(R.id.shippingAddress).text?.toString()?.trim().orEmpty()
        val note = findViewById<TextInputEditText>(R.id.customerNote).text?.toString()?.trim().orEmpty()
        val err = findViewById<TextView>(R.id.checkoutError)

        // The trimmed address needs at least 10 characters. A blank field trims to length 0 and
        // fails here too.
        if (address.isBlank() || address.length < 10) {
            err.text = "Bitte vollständige Lieferadresse eingeben"
            err.visibility = View.VISIBLE
            return
        }

        // AGB + Widerruf muessen vor der Bestellung akzeptiert werden
        val agbOk = findViewById<CheckBox>(R.id.checkoutAgbAccept).isChecked
        val revOk = findViewById<CheckBox>(R.id.checkoutRevocationAccept).isChecked
        // Both checkboxes must be ticked. The shared error view is reused and cleared only once
        // both checks pass.
        if (!agbOk || !revOk) {
            err.text = "Bitte AGB und Widerrufsbelehrung akzeptieren"
            err.visibility = View.VISIBLE
            return
        }
        err.visibility = View.GONE

        // Any selection other than cash or invoice maps to stripe, including the case where no
        // button is checked.
        val payment = when (findViewById<RadioGroup>(R.id.paymentGroup).checkedRadioButtonId) {
            R.id.payCash    -> "cash"
            R.id.payInvoice -> "invoice"
            else            -> "stripe"
        }

        val btn = findViewById<MaterialButton>(R.id.btnPlaceOrder)
        val progress = findViewById<ProgressBar>(R.id.checkoutProgress)
        // Disabling the button while the request runs keeps a second tap from submitting a
        // duplicate order. The callback re-enables it.
        btn.isEnabled = false
        progress.visibility = View.VISIBLE

        ApiClient.orderCreate(token, address, note, payment, shippingMethod, couponCode) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                btn.isEnabled = true
                val data = res.data
                if (res.ok && data != null) {
                    val no = data.optString("order_no")
                    // A missing order_id defaults to 0, which keeps the Stripe branch below from
                    // running.
                    val id = data.optInt("order_id", 0)
                    val checkoutUrl = data.optString("checkout_url", "")

                    // The Stripe check comes before checkout_url, so a stripe order with a valid
                    // id ignores any URL in this response. With an id of 0 it falls through to the
                    // URL and confirmation branches.
                    if (payment == "stripe" && id > 0) {
                        // Stripe-Checkout-Session anlegen + Browser oeffnen
                        startStripeDirectCheckout(id, no)
                        return@runOnUiThread
                    }

                    // An external payment URL is followed only with an http or https scheme. Any
                    // other value leads to the plain confirmation dialog instead.
                    if (checkoutUrl.isNotBlank()
                        && (checkoutUrl.startsWith("http://") || checkoutUrl.startsWith("https://"))) {
                        AlertDialog.Builder(this)
                            .setTitle("Bestellung erstellt #$no")
                            .setMessage("Zur Zahlung wirst du im Browser weitergeleitet.")
                            .setPositiveButton("Zur Zahlung") { _, _ ->
                                try {
                                    // The browser is started first. If that throws, the orders
                                    // screen is not opened and this activity stays on screen with
                                    // a toast.
                                    startActivity(Intent(Intent.ACTION_VIEW,
                                        android.net.Uri.parse(checkoutUrl)))
                                    startActivity(Intent(this, OrdersActivity::class.java))
                                    finish()
                                } catch (e: Exception) {
                                    ErrorReporter.report(e, this::class.java.simpleName, "place_order_fallback_browser")
                                    android.widget.Toast.makeText(this,
                                        "Browser konnte nicht geöffnet werden",
                                        android.widget.Toast.LENGTH_LONG).show()
                                }
                            }
                            .setCancelable(false).show()
                        // The dialogs cannot be dismissed by back or outside taps, so the user
                        // must leave through the positive button.
                        return@runOnUiThread
                    }

                    AlertDialog.Builder(this)
                        .setTitle("✓ Bestellung erstellt #$no")
                        .setMessage("Deine Bestellung ist bei uns angekommen. Wir senden dir bei Versand eine Tracking-Nummer aufs Handy.")
                        .setPositiveButton("Zu meinen Bestellungen") { _, _ ->
                            startActivity(Intent(this, OrdersActivity::class.java))
                            finish()
                        }
                        .setCancelable(false).show()
                } else {
                    // The endpoint path is passed only as a label for the error report. The
                    // request itself is made inside ApiClient.
                    ErrorReporter.reportApiError(
                        endpoint = "/api/app/order_create.php",
                        httpCode = res.httpCode,
                        message = res.message,
                        activityName = this::class.java.simpleName,
                        fn = "place_order"
                    )
                    // The server message is shown when present, otherwise a generic failure text.
                    err.text = res.message ?: "Bestellung fehlgeschlagen"
                    err.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Direkter Stripe-Flow aus CheckoutActivity:
     *   1. Order existiert schon (order_id)
     *   2. /api/app/stripe_checkout_session.php → checkout_url
     *   3. Default-Browser oeffnen + Orders-Screen
     *
     * Meldet das Backend "nicht konfiguriert", wird stattdessen ein
     * Bestaetigungsdialog ("Wir setzen uns mit dir in Verbindung") gezeigt.
     */
    private fun startStripeDirectCheckout(orderId: Int, orderNo: String) {
        // The order already exists at this point, so a failure here leaves a created order without
        // a started payment.
        val token = session.authToken ?: return
        val btn = findViewById<MaterialButton>(R.id.btnPlaceOrder)
        val progress = findViewById<ProgressBar>(R.id.checkoutProgress)
        val err = findViewById<TextView>(R.id.checkoutError)
        // The button is disabled again for this second request. The callback only hides the
        // progress bar and does not re-enable it.
        btn.isEnabled = false; progress.visibility = View.VISIBLE
        ApiClientV12_5_StripeCheckout.stripeCheckoutSession(token, orderId, false, "de") { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                val data = res.data
                if (res.ok && data != null) {
                    val url = data.optString("checkout_url", "")
                    // A successful answer without a URL is shown as an error and nothing is
                    // opened.
                    if (url.isBlank()) {
                        err.text = "Stripe-URL fehlt in der Antwort"
                        err.visibility = View.VISIBLE
                        return@runOnUiThread
                    }
                    // Nur http(s)-URLs im Browser oeffnen.
                    val isHttpUrl = url.startsWith("http://") || url.startsWith("https://")
                    // A URL without an http or https scheme is shown and reported as an error and
                    // is not launched.
                    if (!isHttpUrl) {
                        err.text = "Ungültige Stripe-URL: $url"
                        err.visibility = View.VISIBLE
                        ErrorReporter.reportCustom(
                            message = "Stripe checkout_url ohne http(s)-Schema: $url",
                            severity = "error",
                            activityName = this::class.java.simpleName,
                            fn = "stripe_url_invalid_scheme"
                        )
                        return@runOnUiThread
                    }
                    try {
                        // The order matters here: browser, then orders screen, then finish. An
                        // exception from the first start skips the other two.
                        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
                        startActivity(Intent(this, OrdersActivity::class.java))
                        finish()
                    } catch (e: Exception) {
                        ErrorReporter.report(e, this::class.java.simpleName, "startStripeDirectCheckout_open_url")
                        android.widget.Toast.makeText(this,
                            "Browser konnte nicht geöffnet werden",
                            android.widget.Toast.LENGTH_LONG).show()
                    }
                } else {
                    ErrorReporter.reportApiError(
                        endpoint = "/api/app/stripe_checkout_session.php",
                        httpCode = res.httpCode,
                        message = res.message,
                        activityName = this::class.java.simpleName,
                        fn = "stripe_checkout_session"
                    )
                    val msg = res.message ?: "Stripe-Checkout konnte nicht gestartet werden"
                    // Fehlende Stripe-Konfiguration wird am Fehlertext erkannt.
                    if (msg.contains("nicht konfiguriert", ignoreCase = true)) {
                        // Missing configuration is recognised only by the phrase "nicht
                        // konfiguriert" in the message, ignoring case. Any other message is shown
                        // both in the error view and as a toast.
                        showStripeNotConfiguredFallback(orderNo)
                    } else {
                        err.text = msg
                        err.visibility = View.VISIBLE
                        android.widget.Toast.makeText(this, msg,
                            android.widget.Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /** Fallback-Dialog, wenn Stripe nicht konfiguriert ist. */
    private fun showStripeNotConfiguredFallback(orderNo: String) {
        // The title repeats the order number, since the order was created before the payment step
        // failed. The only button leads to the orders list.
        AlertDialog.Builder(this)
            .setTitle("Bestellung erstellt #$orderNo")
            .setMessage("Online-Zahlung ist gerade nicht verfuegbar. Wir setzen uns mit dir in Verbindung.")
            .setPositiveButton("Zu meinen Bestellungen") { _, _ ->
                startActivity(Intent(this, OrdersActivity::class.java))
                finish()
            }
            .setCancelable(false).show()
    }
}
