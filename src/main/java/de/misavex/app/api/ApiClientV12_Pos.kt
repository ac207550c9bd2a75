/*
 * Extension functions on ApiClient that call the point-of-sale endpoints: dashboard, cash session,
 * checkout, void and the product and customer pickers. Each one builds a request with posRequest,
 * as a GET without a body or a POST with a form body. It then hands the request to posExecute,
 * which queues it on one shared OkHttp client and turns the reply into an ApiResult. The callback
 * runs on an OkHttp worker thread, not on the calling thread.
 */
package de.misavex.app.api

import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * POS-Endpoints der nativen Kasse unter /api/app.
 *
 * Auth via Header `Authorization: Bearer <token>`.
 */

private val posHttp: OkHttpClient by lazy {
    // Built on first use and shared by every call here, so all requests share the same connection
    // pool and the 15 s connect and 30 s read/write timeouts.
    OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}

/**
 * The path may already carry a query string, because it is appended to the base URL as it stands.
 * A null body gives a GET and any body gives a POST.
 */
private fun posRequest(path: String, token: String, body: FormBody? = null): Request {
    val builder = Request.Builder()
        .url("https://studio.example/api/app" + path)
        .addHeader("Accept", "application/json")
        .addHeader("Authorization", "Bearer " + token)
    if (body != null) builder.post(body) else builder.get()
    return builder.build()
}

/**
 * Network failures never reach onResponse: they become ok=false with null JSON and status code 0,
 * and the exception message is put after the "Netzwerk:" prefix.
 */
private fun posExecute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
    posHttp.newCall(req).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
        }
        override fun onResponse(call: Call, response: Response) {
            // use closes the response once the callback returns, so the callback gets parsed JSON
            // rather than the open body.
            response.use { resp ->
                val raw = runCatching { resp.body?.string() }.getOrNull()
                // A missing body becomes "", which JSONObject rejects, so both an empty reply and
                // a non-JSON reply end with json null.
                val json = runCatching { JSONObject(raw ?: "") }.getOrNull()
                // Both checks must pass. HTTP 200 with {"ok":false,"message":"Fehler"} gives
                // ok=false, err "Fehler" and code 200. HTTP 500 with {"ok":true} still gives
                // ok=false.
                val ok = resp.isSuccessful && json?.optBoolean("ok") == true
                // A blank or absent "message" becomes null. A non-blank message is passed on even
                // when ok is true.
                val err = json?.optString("message")?.takeIf { it.isNotBlank() }
                callback(ApiClient.ApiResult(ok, json, err, resp.code))
            }
        }
    })
}

// ── Heute-Dashboard ────────────────────────────────────────────
fun ApiClient.posToday(token: String, callback: (ApiClient.ApiResult) -> Unit) {
    posExecute(posRequest("/pos_today.php", token), callback)
}

// ── Kassensitzung ──────────────────────────────────────────────
fun ApiClient.posSessionStatus(token: String, callback: (ApiClient.ApiResult) -> Unit) {
    posExecute(posRequest("/pos_session.php", token), callback)
}
fun ApiClient.posSessionOpen(token: String, openedCashCents: Int, notes: String = "",
                             callback: (ApiClient.ApiResult) -> Unit) {
    val body = FormBody.Builder()
        .add("action", "open")
        .add("opened_cash_cents", openedCashCents.toString())
        .add("notes", notes)
        .build()
    // The action is sent twice, once in the query string and once as a form field.
    posExecute(posRequest("/pos_session.php?action=open", token, body), callback)
}
fun ApiClient.posSessionClose(token: String, closedCashCents: Int, notes: String = "",
                              sessionId: Int = 0,
                              callback: (ApiClient.ApiResult) -> Unit) {
    val builder = FormBody.Builder()
        .add("action", "close")
        .add("closed_cash_cents", closedCashCents.toString())
        .add("notes", notes)
    // A sessionId of 0 or below leaves out the session_id field entirely.
    if (sessionId > 0) builder.add("session_id", sessionId.toString())
    posExecute(posRequest("/pos_session.php?action=close", token, builder.build()), callback)
}

// ── Checkout ───────────────────────────────────────────────────
fun ApiClient.posCheckoutNative(
    token: String,
    items: List<PosItem>,
    paymentMethod: String,
    customerId: Int? = null,
    customerName: String = "",
    customerEmail: String = "",
    discountCents: Int = 0,
    redeemPoints: Int = 0,
    voucherCode: String = "",
    cashReceivedCents: Int? = null,
    notes: String = "",
    giftFor: String = "",
    giftToEmail: String = "",
    splitMethod1: String = "",
    splitMethod2: String = "",
    splitAmount1Cents: Int = 0,
    splitAmount2Cents: Int = 0,
    callback: (ApiClient.ApiResult) -> Unit
) {
    // Each PosItem is serialized with toJson and sent as a single JSON array string in items_json.
    val cartJson = JSONArray().also { arr -> items.forEach { arr.put(it.toJson()) } }
    val body = FormBody.Builder()
        .add("items_json", cartJson.toString())
        .add("payment_method", paymentMethod)
        .add("discount_cents", discountCents.toString())
        .add("redeem_points", redeemPoints.toString())
        .add("customer_name", customerName)
        .add("customer_email", customerEmail)
        .add("voucher_code", voucherCode)
        .add("notes", notes)
        .add("gift_for", giftFor)
        .add("gift_to_email", giftToEmail)
    // A null or non-positive customerId is omitted. cashReceivedCents is sent whenever it is
    // non-null, even when it is 0.
    if (customerId != null && customerId > 0) body.add("customer_id", customerId.toString())
    if (cashReceivedCents != null) body.add("cash_received_cents", cashReceivedCents.toString())
    // The split fields are sent only when paymentMethod is exactly "split". In every other case
    // the splitMethod and splitAmount arguments are ignored.
    if (paymentMethod == "split") {
        body.add("split_method_1", splitMethod1)
        body.add("split_method_2", splitMethod2)
        body.add("split_amount_1_cents", splitAmount1Cents.toString())
        body.add("split_amount_2_cents", splitAmount2Cents.toString())
    }
    posExecute(posRequest("/pos_checkout_native.php", token, body.build()), callback)
}

// ── Void ───────────────────────────────────────────────────────
fun ApiClient.posVoid(
    token: String, transactionId: Int, managerPin: String, reason: String,
    callback: (ApiClient.ApiResult) -> Unit
) {
    val body = FormBody.Builder()
        .add("action", "void")
        .add("transaction_id", transactionId.toString())
        .add("manager_pin", managerPin)
        .add("reason", reason)
        .build()
    // The manager PIN goes in the POST form body, not in the URL.
    posExecute(posRequest("/pos_void.php", token, body), callback)
}

// ── Product-Picker ─────────────────────────────────────────────
fun ApiClient.posPickerServices(token: String, callback: (ApiClient.ApiResult) -> Unit) {
    posExecute(posRequest("/admin_services.php", token), callback)
}
fun ApiClient.posPickerProducts(token: String, callback: (ApiClient.ApiResult) -> Unit) {
    posExecute(posRequest("/admin_products.php", token), callback)
}
fun ApiClient.posPickerCustomers(token: String, query: String, callback: (ApiClient.ApiResult) -> Unit) {
    // URLEncoder uses form encoding, so "Anna & Co" becomes "Anna+%26+Co" and cannot break the
    // query. The result limit is fixed at 20.
    val q = URLEncoder.encode(query, "UTF-8")
    posExecute(posRequest("/admin_customers.php?q=" + q + "&limit=20", token), callback)
}
