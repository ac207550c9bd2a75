package de.misavex.app.api

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * V12.5: Stripe-Checkout-Session fuer eine bestehende Bestellung (Antwort: checkout_url).
 */
object ApiClientV12_5_StripeCheckout {

    private const val BASE = "https://salon.example/api/app"
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Same contract as ApiClientV12_Stripe: 2xx plus "ok": true, error text from "message", code 0 on network failure. */
    private fun execute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val text = response.body?.string() ?: ""
                    val json = runCatching { JSONObject(text) }.getOrNull()
                    val ok = response.isSuccessful && json?.optBoolean("ok") == true
                    val msg = json?.optString("message")?.takeIf { it.isNotBlank() }
                    callback(ApiClient.ApiResult(ok, json, msg, response.code))
                }
            }
        })
    }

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
        execute(req, callback)
    }
}
