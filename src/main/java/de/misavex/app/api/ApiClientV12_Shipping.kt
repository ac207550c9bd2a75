/*
 * Wraps the shop's shipping endpoints so that callers get asynchronous results. Each public method
 * builds one OkHttp request with a bearer token and passes it to execute, which turns the reply
 * into an ApiResult for the callback. The customer methods send GET requests with query strings.
 * The admin methods send form POSTs. List, create, update, toggle and delete all use the same
 * admin_shipping_methods.php address; a GET lists the methods, and the POST methods carry an
 * "action" field that selects the operation. The object keeps no state besides its shared HTTP
 * client.
 */
package de.misavex.app.api

import de.misavex.app.api.ApiClient.ApiResult

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

object ApiClientV12_Shipping {

    /**
     * One client is shared by every request in this object. Connecting may take up to 15 seconds,
     * and reading or writing up to 30 seconds each, before the call fails through onFailure.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Returns at once, because enqueue runs the call on OkHttp's dispatcher threads. The callback
     * therefore runs on a background thread and is called exactly once, either from onFailure or
     * from onResponse.
     */
    private fun execute(req: Request, callback: (ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // For transport errors such as a timeout or no connection, code 0 stands for "no
                // HTTP status". The JSON object is null, and the exception text follows the
                // "Netzwerk: " prefix.
                callback(ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            }
            override fun onResponse(call: Call, response: Response) {
                // use closes the response body after the callback returns, including when the
                // callback throws.
                response.use { resp ->
                    val raw = runCatching { resp.body?.string() }.getOrNull()
                    // A body that fails to read or is not JSON gives null, never an exception. An
                    // empty string is always rejected by JSONObject.
                    val obj = runCatching { JSONObject(raw ?: "") }.getOrNull()
                    // Success needs both a 2xx status and "ok": true in the JSON. For example, 200
                    // with {"ok":false} gives false, and 500 with {"ok":true} also gives false.
                    val okFlag = resp.isSuccessful && (obj?.optBoolean("ok") == true)
                    // A missing or blank "message" becomes null. A server message is passed on
                    // even when the call succeeded.
                    val message = obj?.optString("message")?.takeIf { it.isNotBlank() }
                    callback(ApiResult(okFlag, obj, message, resp.code))
                }
            }
        })
    }

    // ─── Shipping ───

    /** Versandarten, optional nach Land/Gewicht/PLZ gefiltert */
    fun shippingMethods(
        token: String,
        country: String = "DE",
        weightGrams: Int = 0,
        zip: String = "",
        callback: (ApiResult) -> Unit
    ) {
        // country is always sent. A weight of 0 or less, or a blank zip, leaves that parameter
        // out. With the defaults the path is "/shipping_methods.php?country=DE", and with
        // weightGrams = 500 it gains "&weight_grams=500".
        val qs = StringBuilder("/shipping_methods.php?country=$country")
        if (weightGrams > 0) qs.append("&weight_grams=$weightGrams")
        if (zip.isNotBlank())  qs.append("&zip=$zip")
        val req = Request.Builder()
            .url("https://shop.example/api/app" + qs)
            .get()
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Status einer Sendung */
    @Throws(UnsupportedEncodingException::class)
    fun shippingTrack(
        token: String,
        trackingNo: String,
        carrier: String = "dhl",
        orderId: Int = 0,
        callback: (ApiResult) -> Unit
    ) {
        // Only trackingNo goes through URLEncoder, which is why the method declares
        // UnsupportedEncodingException. For example, "AB 12" becomes "AB+12". order_id is added
        // only when orderId is greater than 0.
        val qs = StringBuilder("/shipping_track.php")
            .append("?tracking_no=${URLEncoder.encode(trackingNo, "UTF-8")}")
            .append("&carrier=$carrier")
        if (orderId > 0) qs.append("&order_id=$orderId")
        val req = Request.Builder()
            .url("https://shop.example/api/app" + qs)
            .get()
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Admin: Versandarten auflisten */
    fun adminShippingList(token: String, callback: (ApiResult) -> Unit) {
        // A plain GET with no action field is what the shared admin endpoint answers with the
        // list.
        val req = Request.Builder()
            .url("https://shop.example/api/app/admin_shipping_methods.php")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Admin: neue Versandart anlegen */
    fun adminShippingCreate(
        token: String,
        code: String,
        label: String,
        priceCents: Int,
        carrier: String = "DHL",
        etaDays: String = "1-3",
        isPickup: Boolean = false,
        freeThresholdCents: Int? = null,
        callback: (ApiResult) -> Unit
    ) {
        // Every field except the threshold is always sent, and isPickup is sent as "1" or "0".
        val form = FormBody.Builder()
            .add("action", "create")
            .add("code", code)
            .add("label", label)
            .add("price_cents", priceCents.toString())
            .add("carrier", carrier)
            .add("eta_days", etaDays)
            .add("is_pickup", if (isPickup) "1" else "0")
        // A null threshold leaves the field out entirely. 0 sends "0", so the two can mean
        // different things to the server.
        if (freeThresholdCents != null) form.add("free_threshold_cents", freeThresholdCents.toString())
        val req = Request.Builder()
            .url("https://shop.example/api/app/admin_shipping_methods.php")
            .post(form.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Admin: Versandart aktualisieren */
    fun adminShippingUpdate(
        token: String,
        id: Int,
        label: String,
        priceCents: Int,
        etaDays: String = "",
        freeThresholdCents: Int? = null,
        callback: (ApiResult) -> Unit
    ) {
        // Only label, price and ETA can change here. etaDays is always sent, so the default sends
        // an empty eta_days field.
        val form = FormBody.Builder()
            .add("action", "update")
            .add("id", id.toString())
            .add("label", label)
            .add("price_cents", priceCents.toString())
            .add("eta_days", etaDays)
        if (freeThresholdCents != null) form.add("free_threshold_cents", freeThresholdCents.toString())
        val req = Request.Builder()
            .url("https://shop.example/api/app/admin_shipping_methods.php")
            .post(form.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Admin: aktiv an/aus */
    fun adminShippingToggle(token: String, id: Int, callback: (ApiResult) -> Unit) {
        // Toggle and delete send only the action and the id.
        val form = FormBody.Builder().add("action", "toggle").add("id", id.toString()).build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/admin_shipping_methods.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Admin: Versandart loeschen */
    fun adminShippingDelete(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val form = FormBody.Builder().add("action", "delete").add("id", id.toString()).build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/admin_shipping_methods.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Admin: Standard-Versandarten seeden */
    fun adminShippingSeed(token: String, callback: (ApiResult) -> Unit) {
        // Goes to its own endpoint rather than the admin_shipping_methods.php one, with the single
        // field seed=1.
        val form = FormBody.Builder().add("seed", "1").build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/shipping_seed.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** Admin: Label-Daten fuer eine Bestellung */
    fun adminShippingLabelInfo(
        token: String,
        orderId: Int,
        carrier: String = "dhl",
        callback: (ApiResult) -> Unit
    ) {
        // format=json asks for the label data as JSON, which execute can parse into the result.
        val form = FormBody.Builder()
            .add("order_id", orderId.toString())
            .add("carrier", carrier)
            .add("format", "json")
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/shipping_label_print.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }
}
