/*
 * Sends Stripe payment, card-setup and refund requests to the app backend as Bearer-authenticated
 * form POSTs and reports each outcome through a callback. Every public method builds its request
 * and hands it to execute, which enqueues it on the shared client and turns the reply into an
 * ApiClient.ApiResult.
 */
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
 * V12: Stripe-Zahlungen + Refund-Aufrufe.
 */
object ApiClientV12_Stripe {

    private const val BASE = "https://salon.example/api/app"
    /**
     * One client is shared by all calls in this object, so its connection pool and its 15/30/30
     * second timeouts apply to every Stripe request.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Runs asynchronously, and the callback fires on an OkHttp worker thread rather than the
     * caller's thread. Success needs both a 2xx status and "ok": true in the JSON body. An empty
     * or unparsable body gives ok=false with json and message null, and a network failure reports
     * status code 0.
     */
    internal fun execute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val text = runCatching { response.body?.string() }.getOrNull() ?: ""
                    val json = runCatching { JSONObject(text) }.getOrNull()
                    val ok = response.isSuccessful && json?.optBoolean("ok") == true
                    // The text comes from the "message" field here, whereas the other clients read
                    // "error". Blank strings become null.
                    val msg = json?.optString("message")?.takeIf { it.isNotBlank() }
                    callback(ApiClient.ApiResult(ok, json, msg, response.code))
                }
            }
        })
    }

    /** PaymentIntent erzeugen. amountCents=0 → amount_cents wird nicht mitgesendet. */
    fun createIntent(token: String, orderId: Int, amountCents: Int = 0, currency: String = "eur", saveCard: Boolean = false, callback: (ApiClient.ApiResult) -> Unit) {
        val form = FormBody.Builder()
            .add("order_id", orderId.toString())
        // Zero or negative amounts are left out, so amountCents=0 sends only order_id, currency
        // and save_card, while 1999 adds amount_cents=1999.
        if (amountCents > 0) form.add("amount_cents", amountCents.toString())
        form.add("currency", currency)
        form.add("save_card", if (saveCard) "1" else "0")
        val req = Request.Builder()
            .url("$BASE/stripe_create_intent.php")
            .post(form.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    fun createSetupIntent(token: String, callback: (ApiClient.ApiResult) -> Unit) {
        // Posts an empty form body, so the request carries nothing beyond the Bearer token and the
        // Accept header.
        val req = Request.Builder()
            .url("$BASE/stripe_setup_intent.php")
            .post(FormBody.Builder().build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Refund auslösen. */
    fun refund(token: String, paymentIntentId: String, amountCents: Int = 0, reason: String = "requested_by_customer", callback: (ApiClient.ApiResult) -> Unit) {
        val form = FormBody.Builder()
            .add("payment_intent_id", paymentIntentId)
            .add("reason", reason)
        // Same rule as in createIntent: if amountCents is 0 or less, no amount field is sent, so
        // only payment_intent_id and reason go out.
        if (amountCents > 0) form.add("amount_cents", amountCents.toString())
        val req = Request.Builder()
            .url("$BASE/stripe_refund.php")
            .post(form.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }
}
