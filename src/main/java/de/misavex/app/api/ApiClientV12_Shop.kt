/*
 * Gives the app asynchronous calls for the cart, wishlist, shipping options and checkout start.
 * Each method builds a single OkHttp request carrying the bearer token and hands it to execute,
 * which parses the JSON reply into an ApiResult for the callback. Reads are GET requests, and
 * changes are form POSTs whose "action" field selects the operation on cart.php or wishlist.php.
 * This object has its own HTTP client and its own copy of execute, which follows the same success
 * rule as the shipping client.
 */
package de.misavex.app.api

import de.misavex.app.api.ApiClient.ApiResult

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

object ApiClientV12_Shop {

    /**
     * This client is separate from the one in the shipping object, with the same 15 s connect and
     * 30 s read and write limits.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The callback runs on an OkHttp background thread, so UI work inside it has to switch threads
     * itself.
     */
    private fun execute(req: Request, callback: (ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failures report code 0, a null object and a "Netzwerk: " message.
                callback(ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            }
            override fun onResponse(call: Call, response: Response) {
                response.use { resp ->
                    val raw = runCatching { resp.body?.string() }.getOrNull()
                    val obj = runCatching { JSONObject(raw ?: "") }.getOrNull()
                    // Success means a 2xx status and "ok": true together. An unparsable body gives
                    // a null object and therefore false.
                    val okFlag = resp.isSuccessful && (obj?.optBoolean("ok") == true)
                    val message = obj?.optString("message")?.takeIf { it.isNotBlank() }
                    callback(ApiResult(okFlag, obj, message, resp.code))
                }
            }
        })
    }

    /** GET /cart.php - Warenkorb holen */
    fun cartGet(token: String, callback: (ApiResult) -> Unit) {
        // cartGet sends Accept: application/json together with Authorization.
        val req = Request.Builder()
            .url("https://shop.example/api/app/cart.php")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /** POST /cart.php action=add product_id=N qty=M */
    fun cartAdd(token: String, productId: Int, qty: Int = 1, callback: (ApiResult) -> Unit) {
        // Adds qty units of the product, with 1 as the default.
        val form = FormBody.Builder()
            .add("action", "add")
            .add("product_id", productId.toString())
            .add("qty", qty.toString())
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/cart.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    /** POST /cart.php action=update product_id=N qty=M */
    fun cartUpdate(token: String, productId: Int, qty: Int, callback: (ApiResult) -> Unit) {
        // Sends the given quantity as it is, with no check on the client side.
        val form = FormBody.Builder()
            .add("action", "update")
            .add("product_id", productId.toString())
            .add("qty", qty.toString())
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/cart.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    /** POST /cart.php action=remove product_id=N */
    fun cartRemove(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        val form = FormBody.Builder()
            .add("action", "remove")
            .add("product_id", productId.toString())
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/cart.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    /** POST /cart.php action=clear */
    fun cartClear(token: String, callback: (ApiResult) -> Unit) {
        // Only the action is sent, because it applies to the whole cart.
        val form = FormBody.Builder()
            .add("action", "clear")
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/cart.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    // ─── Wishlist ───

    fun wishlistGet(token: String, callback: (ApiResult) -> Unit) {
        val req = Request.Builder()
            .url("https://shop.example/api/app/wishlist.php")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    /**
     * The wishlist calls mirror the cart calls on wishlist.php, with product_id but no quantity.
     */
    fun wishlistAdd(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        val form = FormBody.Builder()
            .add("action", "add")
            .add("product_id", productId.toString())
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/wishlist.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    fun wishlistRemove(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        val form = FormBody.Builder()
            .add("action", "remove")
            .add("product_id", productId.toString())
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/wishlist.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    /**
     * The server decides whether toggling adds or removes the product. The returned result is the
     * only way to learn which happened.
     */
    fun wishlistToggle(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        val form = FormBody.Builder()
            .add("action", "toggle")
            .add("product_id", productId.toString())
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/wishlist.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    // ─── Shipping ───

    /** GET /shipping_options.php?country=..&weight_grams=.. */
    fun shippingOptions(token: String, country: String = "DE", weightGrams: Int = 0, callback: (ApiResult) -> Unit) {
        // Both parameters are always in the query, even a weight of 0. For example, the defaults
        // give "?country=DE&weight_grams=0".
        val url = "https://shop.example/api/app/shipping_options.php?country=$country&weight_grams=$weightGrams"
        val req = Request.Builder()
            .url(url)
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    // ─── Checkout ───

    /** POST /checkout_init.php */
    fun checkoutInit(
        token: String,
        shippingMethod: String = "dhl_standard",
        shippingCountry: String = "DE",
        couponCode: String = "",
        callback: (ApiResult) -> Unit
    ) {
        // All three fields are always sent. Without a coupon, coupon_code is sent as an empty
        // string, and the shipping method defaults to "dhl_standard".
        val form = FormBody.Builder()
            .add("shipping_method", shippingMethod)
            .add("shipping_country", shippingCountry)
            .add("coupon_code", couponCode)
            .build()
        val req = Request.Builder()
            .url("https://shop.example/api/app/checkout_init.php")
            .post(form)
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }
}
