package de.misavex.app.ui.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClientV12_Stripe
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.orders.OrdersActivity
import de.misavex.app.util.ErrorReporter

/**
 * Zeigt die Stripe-Zahlungsseite des Servers (stripe-payment.html) in einer WebView.
 * client_secret, public_key und order_id werden als Query-Parameter übergeben.
 *
 * Erfolg bzw. Abbruch erkennt die App an den Redirects auf
 * aobapp://payment-success bzw. aobapp://payment-cancel.
 */
class StripePaymentActivity : AppCompatActivity() {

    /**
     * Intent extra keys the caller uses to pass the order id (Int), the order number (String) and
     * the amount in cents (Int).
     */
    companion object {
        const val EXTRA_ORDER_ID = "extra_order_id"
        const val EXTRA_ORDER_NO = "extra_order_no"
        const val EXTRA_AMOUNT_CENTS = "extra_amount_cents"
    }

    private lateinit var session: SessionStore
    /**
     * Filled from the intent in onCreate; 0 and an empty string are the defaults when an extra is
     * absent.
     */
    private var orderId = 0
    private var orderNo = ""
    private var amountCents = 0

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anything thrown during setup is reported as critical and shown in an error dialog
        // instead of crashing the launch.
        try {
        setContentView(R.layout.activity_stripe_payment)
        session = SessionStore(this)
        orderId    = intent.getIntExtra(EXTRA_ORDER_ID, 0)
        orderNo    = intent.getStringExtra(EXTRA_ORDER_NO) ?: ""
        amountCents = intent.getIntExtra(EXTRA_AMOUNT_CENTS, 0)

        // A missing or non-positive order id stops here, before any network call, because the id
        // is sent to the backend and put into the page URL.
        if (orderId <= 0) {
            showErrorAndFinish("Ungültige Bestell-ID")
            return
        }

        // The order number is preferred for display; with a blank number and orderId 42, the
        // header reads "Bestellung #42".
        findViewById<TextView>(R.id.stripeOrderInfo)?.text =
            if (orderNo.isNotBlank()) "Bestellung #$orderNo" else "Bestellung #$orderId"

        startPaymentFlow()
        } catch (t: Throwable) { ErrorReporter.report(t, this::class.java.simpleName, "onCreate", "critical"); showErrorAndFinish("Fehler beim Starten der Zahlung")
        }
    }

    private fun startPaymentFlow() {
        val token = session.authToken
        // Without a token the flow ends in an error dialog, so createIntent is called only for a
        // logged-in session.
        if (token.isNullOrBlank()) { showErrorAndFinish("Nicht eingeloggt"); return }

        showProgress(true)
        ApiClientV12_Stripe.createIntent(token, orderId, amountCents) { res ->
            runOnUiThread {
                showProgress(false)
                val d = res.data
                if (!res.ok || d == null) {
                    ErrorReporter.reportApiError("/api/app/stripe_create_intent.php", res.httpCode, res.message, this::class.java.simpleName, "create_intent")
                    val msg = res.message ?: "Stripe-Zahlung konnte nicht gestartet werden"
                    // A server message saying that Stripe is not configured, in German or English,
                    // is replaced by an admin hint. Any other message is shown as it is, and a
                    // generic text is used when the message is null.
                    val isNotConfigured = msg.contains("nicht konfiguriert", ignoreCase = true) ||
                                          msg.contains("not configured", ignoreCase = true)
                    if (isNotConfigured) {
                        showErrorAndFinish("Stripe ist noch nicht eingerichtet.\nBitte Admin: Stripe-Key in Settings eintragen.")
                    } else {
                        showErrorAndFinish(msg)
                    }
                    return@runOnUiThread
                }
                val clientSecret = d.optString("client_secret")
                val publicKey    = d.optString("public_key")
                // optString yields an empty string for absent keys, so a response missing either
                // field is caught by this blank check.
                if (clientSecret.isBlank() || publicKey.isBlank()) {
                    showErrorAndFinish("Stripe-Antwort unvollständig")
                    return@runOnUiThread
                }
                openPaymentSheet(clientSecret, publicKey)
            }
        }
    }

    private fun openPaymentSheet(clientSecret: String, publicKey: String) {
        val base = "https://shop.example/api/app".substringBeforeLast("/api/app").substringBeforeLast("/api")
        // Both values are passed through Uri.encode so that reserved characters in them cannot
        // split the query string.
        val url = "$base/stripe-payment.html" +
                  "?cs=${Uri.encode(clientSecret)}" +
                  "&pk=${Uri.encode(publicKey)}" +
                  "&order=$orderId" +
                  "&app=1"

        val webView = findViewById<WebView>(R.id.stripeWebView)
        webView.visibility = View.VISIBLE
        // The payment page is scripted, so it needs JavaScript and DOM storage enabled.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = WebChromeClient()
        val errClient = ErrorReporter.webViewClient()
        // The null checks let the nullable platform arguments be handed on to the ErrorReporter
        // client; the default handling still runs first through super.
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (view != null && request != null && error != null) errClient.onReceivedError(view, request, error)
            }
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (view != null && request != null && errorResponse != null) errClient.onReceivedHttpError(view, request, errorResponse)
            }
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request or URL becomes an empty string, which matches none of the checks
                // and falls through to return false.
                val u = request?.url?.toString() ?: ""
                // Returning true stops the WebView from trying to load the custom aobapp scheme
                // itself.
                if (u.startsWith("aobapp://payment-success")) { onPaymentSuccess(); return true }
                if (u.startsWith("aobapp://payment-cancel"))  { onPaymentCancel();  return true }
                // Externe Links im Browser öffnen.
                if (u.startsWith("http")
                    && !u.contains("stripe-payment.html")
                    && !u.contains("api.stripe.com")
                    && !u.contains("hooks.stripe.com")
                    && !u.contains("https://shop.example/api/app")) {
                    // URLs containing stripe-payment.html, api.stripe.com, hooks.stripe.com or the
                    // shop API address stay in the WebView. The match is by substring anywhere in
                    // the URL, not by host.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u)))
                    return true
                }
                // Returning false lets the WebView load the URL itself, which covers the allowed
                // pages and all non-http schemes.
                return false
            }
        }
        webView.loadUrl(url)
    }

    internal fun onPaymentSuccess() {
        // The dialog cannot be dismissed, so the user leaves only through the button that opens
        // the orders list.
        AlertDialog.Builder(this)
            .setTitle("Zahlung erfolgreich")
            .setMessage("Vielen Dank! Deine Bestellung ist bezahlt. Eine Bestätigung kommt per Push & E-Mail.")
            .setCancelable(false)
            .setPositiveButton("Zu meinen Bestellungen") { _, _ ->
                val i = Intent(this, OrdersActivity::class.java)
                // CLEAR_TOP reuses an OrdersActivity already on the back stack and removes the
                // activities above it; finish() closes this screen in either case.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                finish()
            }
            .show()
    }

    internal fun onPaymentCancel() {
        // Unlike the success dialog this one can be dismissed, which leaves the activity and
        // WebView open; the button closes the activity.
        AlertDialog.Builder(this)
            .setTitle("Zahlung abgebrochen")
            .setMessage("Die Zahlung wurde nicht abgeschlossen. Du kannst es jederzeit erneut probieren.")
            .setPositiveButton("Zurück") { _, _ -> finish() }
            .show()
    }

    private fun showProgress(show: Boolean) {
        // The ?. skips the update when the layout has no stripeProgress view.
        findViewById<ProgressBar>(R.id.stripeProgress)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    private fun showErrorAndFinish(msg: String) {
        // The dialog cannot be cancelled, so each error path ends with finish() once OK is
        // pressed; until then the activity stays open.
        AlertDialog.Builder(this)
            .setTitle("Fehler")
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ -> finish() }
            .show()
    }
}
