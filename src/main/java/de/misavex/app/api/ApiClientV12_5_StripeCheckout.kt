package de.misavex.app.api

import okhttp3.FormBody
import okhttp3.Request

/**
 * V12.5: Stripe-Checkout-Session fuer eine bestehende Bestellung (Antwort: checkout_url).
 */
object ApiClientV12_5_StripeCheckout {

    private const val BASE = "https://salon.example/api/app"

    /** Checkout-Session anlegen. saveCard wird als "1"/"0" gesendet. */
    fun stripeCheckoutSession(token: String, orderId: Int, saveCard: Boolean = false, locale: String = "de", callback: (ApiClient.ApiResult) -> Unit) {
        val form = FormBody.Builder()
            .add("order_id", orderId.toString())
            .add("save_card", if (saveCard) "1" else "0")
            .add("locale", locale)
            .build()
        val req = Request.Builder()
            .url("$BASE/stripe_checkout_session.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        // The same contract as the other Stripe calls: their client and answer handling.
        ApiClientV12_Stripe.execute(req, callback)
    }
}
