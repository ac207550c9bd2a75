/*
 * Wraps the salon's HTTP API for the app: each public method builds one OkHttp request for a
 * server script under API_BASE_URL and hands it to execute. execute enqueues the request on the
 * shared client, and ExecuteCallback turns the reply into an ApiResult for the caller's callback.
 * Reads are GET requests, most made by buildRequest, with the bearer token in a header when one is
 * given. Writes are POST form bodies, many carrying an action field that picks the operation on an
 * endpoint shared with its read method. Calls keep no state between them besides the client, so
 * they may run in any order, and results arrive asynchronously on OkHttp worker threads; fileFetch
 * alone returns raw bytes instead of an ApiResult.
 */
package de.misavex.app.api

import de.misavex.app.util.ErrorReporter
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * A Kotlin object, so the client and its connection pool are created once, on first access, and
 * are shared by every caller in the app.
 */
object ApiClient {

    /**
     * Each endpoint path, query string included, is appended to this string as it stands, so every
     * path passed in must begin with a slash.
     */
    private const val API_BASE_URL = "https://salon.example/api/app"

    /**
     * One client for all calls, fileFetch included, so they share one dispatcher and connection
     * pool. Connecting may take up to 15 seconds, and reading or writing up to 30, before OkHttp
     * gives up and the call ends in ExecuteCallback.onFailure. Every request also passes through
     * the interceptor from ErrorReporter.httpInterceptor().
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ErrorReporter.httpInterceptor())
        .build()

    /**
     * ok comes from the server's JSON "ok" flag, or from the HTTP status when the reply is not
     * JSON. data is the parsed object or null. message is the server's "error" text, a
     * network-error text or a raw body excerpt. httpCode is 0 when no HTTP response arrived at
     * all.
     */
    data class ApiResult(
        val ok: Boolean,
        val data: JSONObject?,
        val message: String?,
        val httpCode: Int
    )

    /**
     * Shared builder for endpoints that differ only in path, token and body. For example,
     * buildRequest("/me.php", "abc") gives a GET with "Accept: application/json" and
     * "Authorization: Bearer abc"; passing a body as well turns the same request into a POST.
     */
    private fun buildRequest(path: String, token: String? = null, post: RequestBody? = null): Request {
        val builder = Request.Builder()
            .url("${API_BASE_URL}$path")
            .addHeader("Accept", "application/json")

        // A null token leaves the request without Authorization, which is how the public reads
        // such as config, services and products are sent.
        if (token != null) {
            builder.addHeader("Authorization", "Bearer $token")
        }
        // OkHttp's post needs a non-null body, so callers that post without fields still pass an
        // empty body (see logout).
        if (post != null) {
            builder.post(post)
        } else {
            builder.get()
        }

        return builder.build()
    }

    /**
     * Turns OkHttp's two outcomes, a transport failure or a received response, into ApiResult
     * values for the callback. Both methods run on an OkHttp worker thread, not the thread that
     * started the call.
     */
    private class ExecuteCallback(
        private val callback: (ApiResult) -> Unit
    ) : okhttp3.Callback {
        /**
         * No HTTP response exists here, so httpCode is 0. This keeps timeouts, unreachable hosts
         * and similar transport errors apart from real server replies, which always carry a status
         * code.
         */
        override fun onFailure(call: okhttp3.Call, e: IOException) {
            callback(ApiResult(false, null, "Netzwerkfehler: ${e.message}", 0))
        }
        override fun onResponse(call: okhttp3.Call, response: Response) {
            // string() reads the whole body and closes it. If the stream breaks partway, the
            // status code is already known, so the failure result keeps response.code, and the
            // early return keeps the parsing below from running.
            val body = try {
                response.body?.string()
            } catch (e: IOException) {
                callback(ApiResult(false, null, "Netzwerkfehler: ${e.message}", response.code))
                return
            }
            // Only a non-blank body is parsed. A missing or blank body leaves json null, so ok is
            // false, data and message are null, and this holds even for a 2xx reply: an empty 200
            // gives ApiResult(false, null, null, 200).
            try {
                val json = if (!body.isNullOrBlank()) JSONObject(body) else null
                // Success is read from the JSON flag, not the HTTP status. A 500 reply with
                // {"ok":true} counts as ok, while a 200 reply whose object has no "ok" key counts
                // as failed.
                val ok = json?.optBoolean("ok", false) ?: false
                // optString gives "" for a missing key, and ifBlank turns that into null. So
                // message is non-null only when the server sends a non-blank "error", whatever the
                // value of ok.
                val message = json?.optString("error")?.ifBlank { null }
                callback(ApiResult(ok, json, message, response.code))
            } catch (e: Exception) {
                // A 2xx reply that is not a JSON object still counts as a success, with data null,
                // so callers reading data must handle ok being true while data is null.
                if (response.isSuccessful) {
                    callback(ApiResult(true, null, null, response.code))
                } else {
                    // For a non-2xx reply that is not JSON, the first 300 characters of the raw
                    // body become the message, so a 502 HTML page shows up as its opening markup.
                    // The exception text is used only when body itself is null.
                    callback(
                        ApiResult(
                            false, null,
                            body?.take(300) ?: e.message,
                            response.code
                        )
                    )
                }
            }
        }
    }

    /**
     * Every ApiResult method ends here. enqueue returns at once, the call runs on OkHttp's
     * dispatcher, and the Call is not kept, so the methods in this object give callers no way to
     * cancel a request once sent.
     */
    private fun execute(req: Request, callback: (ApiResult) -> Unit) {
        client.newCall(req).enqueue(ExecuteCallback(callback))
    }

    /**
     * The only POST without a token, since none exists before login. The credentials travel in the
     * form body, not the URL. The request is built inline, but it matches what buildRequest would
     * give: a POST with an Accept header and no Authorization.
     */
    fun login(email: String, password: String, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("email", email)
            .add("password", password)
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/login.php")
            .post(body)
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * An authenticated GET. Whether the server accepts the token shows up in ok and httpCode, not
     * as an exception.
     */
    fun me(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/me.php", token), callback)
    }

    /**
     * logout must be a POST, and OkHttp's post needs a body, so an empty form-encoded body is sent
     * along with the token.
     */
    fun logout(token: String, callback: (ApiResult) -> Unit) {
        val body = "".toRequestBody("application/x-www-form-urlencoded".toMediaType())
        execute(buildRequest("/logout.php", token, body), callback)
    }

    /**
     * A public GET without a token, like services below. It can run before any login.
     */
    fun config(callback: (ApiResult) -> Unit) {
        execute(buildRequest("/config.php"), callback)
    }

    fun services(callback: (ApiResult) -> Unit) {
        execute(buildRequest("/services.php"), callback)
    }

    /**
     * The slug goes into the query without encoding, so it must already be URL-safe; productDetail
     * follows the same rule.
     */
    fun serviceDetail(slug: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/services.php?slug=$slug"), callback)
    }

    /**
     * The default of 30 days is sent when the caller omits it. Because callback is the last
     * parameter, callers can write slots { ... } with a trailing lambda.
     */
    fun slots(days: Int = 30, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/slots.php?days=$days"), callback)
    }

    /**
     * filter is placed into the query unencoded; with the default the URL ends in
     * ?status=upcoming.
     */
    fun appointments(token: String, filter: String = "upcoming", callback: (ApiResult) -> Unit) {
        execute(buildRequest("/appointments.php?status=$filter", token), callback)
    }

    /**
     * The same endpoint as appointments, with id in place of status, so the server receives one
     * record request instead of a list.
     */
    fun appointmentDetail(token: String, id: Int, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/appointments.php?id=$id", token), callback)
    }

    /**
     * Posts to the same appointments.php as the list read; the action field "cancel" tells the
     * server which write to perform, and id names the appointment.
     */
    fun cancelAppointment(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("action", "cancel")
            .add("id", id.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/appointments.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Verschieben: Termin auf einen anderen freien Slot legen.
     */
    fun rescheduleAppointment(token: String, apptId: Int, newSlotId: Int, callback: (ApiResult) -> Unit) {
        // Three fields: action "reschedule", id for the appointment being moved, and slot_id for
        // the slot it should move to; both ids go out as decimal text.
        val body = FormBody.Builder()
            .add("action", "reschedule")
            .add("id", apptId.toString())
            .add("slot_id", newSlotId.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/appointments.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * An authenticated GET. loyaltyTier, loyaltyRedeemOffers and stampCard read their own,
     * separate endpoints.
     */
    fun loyalty(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/loyalty.php", token), callback)
    }

    /**
     * A public GET keyed by the numeric service id; serviceFollowups below uses the same query
     * shape on another script.
     */
    fun serviceVariants(serviceId: Int, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/service_variants.php?service_id=$serviceId"), callback)
    }

    fun serviceFollowups(serviceId: Int, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/service_followups.php?service_id=$serviceId"), callback)
    }

    /**
     * Reads the cart tied to the token; the writes below post to the same cart.php with different
     * action values.
     */
    fun cart(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/cart.php", token), callback)
    }

    /**
     * qty defaults to 1, so cartAdd(token, id) { ... } adds a single unit; both numbers go out as
     * decimal text.
     */
    fun cartAdd(token: String, productId: Int, qty: Int = 1, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("action", "add")
            .add("product_id", productId.toString())
            .add("qty", qty.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/cart.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Unlike cartAdd, qty is required here. It is sent exactly as given, with no range check on
     * the client, so 0 or negative values reach the server unchanged.
     */
    fun cartUpdate(token: String, productId: Int, qty: Int, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("action", "update")
            .add("product_id", productId.toString())
            .add("qty", qty.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/cart.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Only action and product_id are sent; no quantity goes with a removal.
     */
    fun cartRemove(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("action", "remove")
            .add("product_id", productId.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/cart.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    fun wishlist(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/wishlist.php", token), callback)
    }

    /**
     * The client sends no target state, only the product, so the state after the call is whatever
     * the server switches it to.
     */
    fun wishlistToggle(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("action", "toggle")
            .add("product_id", productId.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/wishlist.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    fun addresses(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/addresses.php", token), callback)
    }

    /**
     * One method serves both saving paths for an address: the id field decides whether the server
     * receives an id at all.
     */
    fun addressSave(token: String, id: Int, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // The action field goes first, and the form keeps fields in the order they are added.
        val b = FormBody.Builder().add("action", "save")
        // An id of 0 or below sends no id field at all; for example, addressSave(token, 0, fields)
        // posts only action and the map's fields.
        if (id > 0) b.add("id", id.toString())
        // Fields are added in the map's iteration order, which is insertion order for mapOf.
        // FormBody allows repeated names, so a map key "action" or "id" would add a second field
        // with that name.
        fields.forEach { (k, v) -> b.add(k, v) }
        val req = Request.Builder()
            .url("${API_BASE_URL}/addresses.php")
            .post(b.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Deletes by id through the same addresses.php, with action "delete".
     */
    fun addressDelete(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder().add("action", "delete").add("id", id.toString()).build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/addresses.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    // ── Bewertung zur Bestellung ─────────────────────────────────────────
    fun orderRatingGet(token: String, orderId: Int, callback: (ApiResult) -> Unit) {
        // GET keyed by order_id. The POST below goes to the same script without an action field,
        // so the HTTP method alone tells the two apart.
        execute(buildRequest("/order_rate.php?order_id=$orderId", token), callback)
    }

    fun orderRatingPost(
        token: String,
        orderId: Int,
        stars: Int,
        text: String,
        callback: (ApiResult) -> Unit
    ) {
        // stars is sent as whole-number text and text as given, an empty string included, so the
        // server always receives all three fields.
        val body = FormBody.Builder()
            .add("order_id", orderId.toString())
            .add("stars", stars.toString())
            .add("text", text)
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/order_rate.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Uses the same addresses.php and id field as addressDelete; only the action value
     * "set_default" differs.
     */
    fun addressSetDefault(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder().add("action", "set_default").add("id", id.toString()).build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/addresses.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * shippingMethod and couponCode default to empty strings.
     */
    fun orderCreate(token: String, shippingAddress: String, customerNote: String, paymentMethod: String,
                    shippingMethod: String = "", couponCode: String = "", callback: (ApiResult) -> Unit) {
        // All five fields are always added, so a caller that omits the shipping method or coupon
        // still sends those keys, with empty values.
        val body = FormBody.Builder()
            .add("shipping_address", shippingAddress)
            .add("customer_note", customerNote)
            .add("payment_method", paymentMethod)
            .add("shipping_method", shippingMethod)
            .add("coupon_code", couponCode)
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/order_create.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Sends just the product id with the token; what comes back is read by the caller from data.
     */
    fun stripeCheckout(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("product_id", productId.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/stripe_checkout.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * variantId defaults to 0 and notes to an empty string, so booking a plain service needs only
     * service and slot.
     */
    fun book(token: String, serviceId: Int, slotId: Int, variantId: Int = 0, notes: String = "", callback: (ApiResult) -> Unit) {
        // service_id, slot_id and notes are always sent; notes goes out even when empty.
        val b = FormBody.Builder()
            .add("service_id", serviceId.toString())
            .add("slot_id", slotId.toString())
            .add("notes", notes)
        // A variantId of 0 or below sends no variant_id field; waitlistAdd, by contrast, always
        // sends one.
        if (variantId > 0) b.add("variant_id", variantId.toString())
        val req = Request.Builder()
            .url("${API_BASE_URL}/book.php")
            .post(b.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    // ── Shop-Endpunkte ─────────────────────────────────────────────────────

    /** Alle Produkte. */
    fun products(callback: (ApiResult) -> Unit) {
        // Unfiltered product list; productsFiltered hits the same script and, with every argument
        // left at its default, builds this same URL.
        execute(buildRequest("/products.php"), callback)
    }

    /** Produkte mit Suche + Segment-Filter. */
    fun productsFiltered(
        q: String = "",
        vegan: Boolean = false,
        crueltyFree: Boolean = false,
        parabenFree: Boolean = false,
        onSale: Boolean = false,
        inStock: Boolean = false,
        pregnancySafe: Boolean = false,
        skinType: String = "",
        sort: String = "default",
        callback: (ApiResult) -> Unit
    ) {
        // Collects "key=value" pairs in a fixed order; each flag adds a pair only when set, and
        // false flags add nothing.
        val params = mutableListOf<String>()
        // Free text is URL-encoded with UTF-8, so spaces become "+" and umlauts become percent
        // escapes; a blank q adds no pair.
        if (q.isNotBlank()) params += "q=${java.net.URLEncoder.encode(q, "UTF-8")}"
        if (vegan) params += "vegan=1"
        if (crueltyFree) params += "cruelty_free=1"
        if (parabenFree) params += "paraben_free=1"
        if (onSale) params += "on_sale=1"
        if (inStock) params += "in_stock=1"
        if (pregnancySafe) params += "pregnancy_safe=1"
        // skin_type is encoded the same way as q, while the later sort value goes in unencoded.
        if (skinType.isNotBlank()) params += "skin_type=${java.net.URLEncoder.encode(skinType, "UTF-8")}"
        // "default" sends no sort pair at all, so any other value is passed through to the server
        // as the sort order.
        if (sort != "default") params += "sort=$sort"
        // Example: q="rote Lippen", vegan=true, sort="price_asc" gives
        // "?q=rote+Lippen&vegan=1&sort=price_asc". With every default left in place, params stays
        // empty and no "?" is appended.
        val qs = if (params.isEmpty()) "" else "?" + params.joinToString("&")
        execute(buildRequest("/products.php$qs"), callback)
    }

    /** Produkt-Detail per Slug. */
    fun productDetail(slug: String, callback: (ApiResult) -> Unit) {
        // The slug goes into the query as given, the same rule as serviceDetail.
        execute(buildRequest("/products.php?slug=$slug"), callback)
    }

    /** Produkt-Detail per Id. */
    fun productById(id: Int, callback: (ApiResult) -> Unit) {
        // The same products.php as productDetail, keyed by numeric id instead of slug.
        execute(buildRequest("/products.php?id=$id"), callback)
    }

    /** Produkt-Match für den eingeloggten Nutzer. */
    fun productMatch(token: String, id: Int, callback: (ApiResult) -> Unit) {
        // Passed by name because the second parameter of buildRequest is the token; the result
        // depends on the user the token belongs to.
        execute(buildRequest("/product_match.php?id=$id", token = token), callback)
    }

    /** Verwandte Produkte zu einem Produkt. */
    fun productRelated(id: Int, callback: (ApiResult) -> Unit) {
        // A public GET with no token; productMatch above needs one.
        execute(buildRequest("/product_related.php?id=$id"), callback)
    }

    /** Cart-Cross-Sell. */
    fun cartCrossSell(token: String, callback: (ApiResult) -> Unit) {
        // The token-only read for cart cross-sell items, shaped like cart and wishlist.
        execute(buildRequest("/cart_crosssell.php", token = token), callback)
    }

    // ── Admin-Endpunkte ─────────────────────────────────────────────────────

    /** Admin-Dashboard. */
    fun adminDashboard(token: String, callback: (ApiResult) -> Unit) {
        // The first of the admin reads. Each sends the caller's token, and which role that token
        // needs is left to the server.
        execute(buildRequest("/admin_dashboard.php", token), callback)
    }

    /** Termine zu einem Datum. */
    fun adminAppointments(token: String, date: String, callback: (ApiResult) -> Unit) {
        // date is inserted unencoded, so the caller must pass it in the format the script parses.
        execute(buildRequest("/admin_appointments.php?date=$date", token), callback)
    }
    /**
     * A one-line form of the usual write pattern: action "update_status", the appointment id and
     * the new status string.
     */
    fun adminApptSetStatus(token: String, id: Int, status: String, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder().add("action","update_status").add("id",id.toString()).add("status",status).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_appointments.php").post(body)
            .addHeader("Authorization","Bearer $token").addHeader("Accept","application/json").build(), callback)
    }

    /**
     * status defaults to "all" and goes into the query unencoded.
     */
    fun adminOrders(token: String, status: String = "all", callback: (ApiResult) -> Unit) {
        execute(buildRequest("/admin_orders.php?status=$status", token), callback)
    }
    /**
     * Same field shape as adminApptSetStatus but with action "set_status" on admin_orders.php;
     * adminOrderSetStatusV2 sends the same fields to admin_order_detail.php.
     */
    fun adminOrderSetStatus(token: String, id: Int, status: String, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder().add("action","set_status").add("id",id.toString()).add("status",status).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_orders.php").post(body)
            .addHeader("Authorization","Bearer $token").addHeader("Accept","application/json").build(), callback)
    }

    /**
     * q defaults to an empty string.
     */
    fun adminCustomers(token: String, q: String = "", callback: (ApiResult) -> Unit) {
        // Unlike adminAnamneseList, the q pair is always present: an empty q encodes to "" and the
        // URL ends in "?q=".
        execute(buildRequest("/admin_customers.php?q=" + java.net.URLEncoder.encode(q, "UTF-8"), token), callback)
    }

    /**
     * target defaults to "all". title, message and target are all form fields, so free text needs
     * no escaping by the caller.
     */
    fun adminPushSend(token: String, title: String, message: String, target: String = "all", callback: (ApiResult) -> Unit) {
        // No action field; admin_push_send.php serves only this one write.
        val body = FormBody.Builder().add("title", title).add("message", message).add("target", target).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_push_send.php").post(body)
            .addHeader("Authorization","Bearer $token").addHeader("Accept","application/json").build(), callback)
    }

    /** Service-Match für den eingeloggten Nutzer. */
    fun serviceMatch(token: String, id: Int, callback: (ApiResult) -> Unit) {
        // The service counterpart of productMatch, with the same token and id query shape.
        execute(buildRequest("/service_match.php?id=$id", token), callback)
    }

    /** Alle Produkte (Admin). */
    fun adminProducts(token: String, callback: (ApiResult) -> Unit) {
        // Lists all products for admins; the next method narrows the same script to one id.
        execute(buildRequest("/admin_products.php", token), callback)
    }

    /** Ein Produkt per Id (Admin). */
    fun adminProductById(token: String, id: Int, callback: (ApiResult) -> Unit) {
        // The same admin_products.php, narrowed to one product by id.
        execute(buildRequest("/admin_products.php?id=$id", token), callback)
    }

    /** Produkt speichern; fields werden als Formularfelder übertragen. */
    fun adminProductSave(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // Only action "save" is added here; any id or other field the server needs must come in
        // fields.
        val b = FormBody.Builder().add("action", "save")
        // Map entries follow action in iteration order, and keys are used as the field names.
        fields.forEach { (k, v) -> b.add(k, v) }
        execute(Request.Builder().url("${API_BASE_URL}/admin_products.php")
            .post(b.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build(), callback)
    }

    /** Ein Feld des Produkts umschalten. */
    fun adminProductToggle(token: String, id: Int, field: String, callback: (ApiResult) -> Unit) {
        // The product field to flip is named by the field parameter and travels as the value of
        // the "field" form key.
        val body = FormBody.Builder().add("action", "toggle").add("id", id.toString()).add("field", field).build()
        // This request carries only Authorization, with no Accept header. The reply still goes
        // through ExecuteCallback, which falls back to the HTTP status when the body is not JSON.
        execute(Request.Builder().url("${API_BASE_URL}/admin_products.php")
            .post(body).addHeader("Authorization", "Bearer $token").build(), callback)
    }

    /** Bestand setzen. */
    fun adminProductSetStock(token: String, id: Int, stock: Int, callback: (ApiResult) -> Unit) {
        // stock is sent as whole-number text, with no range check in the client.
        val body = FormBody.Builder().add("action", "set_stock").add("id", id.toString()).add("stock", stock.toString()).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_products.php")
            .post(body).addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Services (Anlegen/Bearbeiten), Blog, Buchungs-Wochenplan ──────────────

    fun adminAnamneseView(token: String, userId: Int, callback: (ApiResult) -> Unit) {
        // Looks up one user's record by user_id; adminAnamneseList below searches across all
        // users.
        execute(buildRequest("/admin_anamnese_view.php?user_id=$userId", token), callback)
    }

    /**
     * Lists services for admins; adminServiceById narrows the same script to one id.
     */
    fun adminServices(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/admin_services.php", token), callback)
    }
    /**
     * One service by id from the same admin_services.php.
     */
    fun adminServiceById(token: String, id: Int, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/admin_services.php?id=$id", token), callback)
    }
    fun adminServiceSave(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // The same save pattern as adminProductSave: action first, then the map's entries in
        // iteration order.
        val b = FormBody.Builder().add("action", "save"); fields.forEach { (k, v) -> b.add(k, v) }
        execute(Request.Builder().url("${API_BASE_URL}/admin_services.php").post(b.build())
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    /**
     * The blog list read; the id, save, publish and delete calls below all use admin_blog.php.
     */
    fun adminBlogList(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/admin_blog.php", token), callback)
    }
    /**
     * One blog post by id from the same admin_blog.php.
     */
    fun adminBlogById(token: String, id: Int, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/admin_blog.php?id=$id", token), callback)
    }
    fun adminBlogSave(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // action "save" followed by the map's fields in iteration order.
        val b = FormBody.Builder().add("action", "save"); fields.forEach { (k, v) -> b.add(k, v) }
        execute(Request.Builder().url("${API_BASE_URL}/admin_blog.php").post(b.build())
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }
    /**
     * Only action "publish" and the post id are sent.
     */
    fun adminBlogPublish(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "publish").add("id", id.toString()).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_blog.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }
    /**
     * Uses the same id field as adminBlogPublish, with action "delete".
     */
    fun adminBlogDelete(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "delete").add("id", id.toString()).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_blog.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    /**
     * weekStart is inserted unencoded; the caller supplies whatever date form the script expects.
     */
    fun adminBookingsWeek(token: String, weekStart: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/admin_bookings_week.php?week_start=$weekStart", token), callback)
    }

    // ── Produkt-Bewertungen ──────────────────────────────────────────────────────

    fun productReviews(productId: Int, token: String? = null, callback: (ApiResult) -> Unit) {
        // The token is optional: with null the request carries no Authorization, so reviews can be
        // read without a login.
        execute(buildRequest("/product_reviews.php?product_id=$productId", token = token), callback)
    }

    /**
     * The body parameter is the review text as a String form field, not an OkHttp RequestBody;
     * rating goes out as whole-number text.
     */
    fun productReviewSave(token: String, productId: Int, rating: Int, title: String, body: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder()
            .add("action", "save")
            .add("product_id", productId.toString())
            .add("rating", rating.toString())
            .add("title", title)
            .add("body", body)
            .build()
        execute(Request.Builder().url("${API_BASE_URL}/product_reviews.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Produkt-Benachrichtigungen ──────────────────────────────────────────────

    fun productNotifyStatus(token: String, productId: Int, callback: (ApiResult) -> Unit) {
        // A status read for one product by product_id; the toggle below posts to the same script.
        execute(buildRequest("/product_notify.php?product_id=$productId", token = token), callback)
    }

    /**
     * The Boolean becomes the action name: true sends "subscribe" and false sends "unsubscribe",
     * so this call sets a state instead of flipping one.
     */
    fun productNotifyToggle(token: String, productId: Int, subscribe: Boolean, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder()
            .add("action", if (subscribe) "subscribe" else "unsubscribe")
            .add("product_id", productId.toString())
            .build()
        execute(Request.Builder().url("${API_BASE_URL}/product_notify.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Shop-Inhaltsbereiche ─────────────────────────────────────────────────────

    fun shopSections(token: String? = null, callback: (ApiResult) -> Unit) {
        // An optional token, the same pattern as productReviews: null gives an anonymous GET.
        execute(buildRequest("/shop_sections.php", token = token), callback)
    }

    // ── Treue-Stufe ─────────────────────────────────────────────────────────────

    fun loyaltyTier(token: String, callback: (ApiResult) -> Unit) {
        // A token-only read, separate from loyalty.php.
        execute(buildRequest("/loyalty_tier.php", token), callback)
    }

    // ── Zuletzt angesehen ────────────────────────────────────────────────────────

    fun recentlyViewed(token: String, callback: (ApiResult) -> Unit) {
        // A token-only read.
        execute(buildRequest("/recently_viewed.php", token), callback)
    }

    // ── Empfehlen & sparen ───────────────────────────────────────────────────────

    fun referralGet(token: String, callback: (ApiResult) -> Unit) {
        // A token-only read; referralClaim posts to the same script.
        execute(buildRequest("/referral.php", token), callback)
    }

    /**
     * The code string is sent as given, in a form field, with action "claim".
     */
    fun referralClaim(token: String, code: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "claim").add("code", code).build()
        execute(Request.Builder().url("${API_BASE_URL}/referral.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Rechnungen ───────────────────────────────────────────────────────────────

    fun invoices(token: String, callback: (ApiResult) -> Unit) {
        // A token-only read.
        execute(buildRequest("/invoices.php", token), callback)
    }

    // ── Meine Produkte ───────────────────────────────────────────────────────────

    fun myProducts(token: String, callback: (ApiResult) -> Unit) {
        // A token-only read.
        execute(buildRequest("/my_products.php", token), callback)
    }

    // ── Meine Bewertungen ────────────────────────────────────────────────────────

    fun myReviews(token: String, callback: (ApiResult) -> Unit) {
        // Lists the user's reviews; myReviewDelete posts to the same my_reviews.php.
        execute(buildRequest("/my_reviews.php", token), callback)
    }

    /**
     * Deletes one of the user's reviews by id with action "delete".
     */
    fun myReviewDelete(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "delete").add("id", id.toString()).build()
        execute(Request.Builder().url("${API_BASE_URL}/my_reviews.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Datenschutz & Einwilligungen ────────────────────────────────────────────

    fun privacyStatus(token: String, callback: (ApiResult) -> Unit) {
        // Reads the privacy state; privacyAction posts to the same privacy.php.
        execute(buildRequest("/privacy.php", token), callback)
    }

    /**
     * The action string is passed through unchecked; the request carries no other field.
     */
    fun privacyAction(token: String, action: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", action).build()
        execute(Request.Builder().url("${API_BASE_URL}/privacy.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Termin-Kalender ──────────────────────────────────────────────────────────

    fun appointmentsCalendar(token: String, from: String, to: String, callback: (ApiResult) -> Unit) {
        // from and to are inserted unencoded and joined with "&", so both must already be
        // URL-safe.
        execute(buildRequest("/appointments_calendar.php?from=$from&to=$to", token), callback)
    }

    // ── Sicherheit ───────────────────────────────────────────────────────────────

    fun security(token: String, callback: (ApiResult) -> Unit) {
        // Reads the security settings; securityAction posts to the same script.
        execute(buildRequest("/security.php", token), callback)
    }

    /**
     * extraField and extraValue default to empty strings, so a plain securityAction(token, action)
     * sends only the action.
     */
    fun securityAction(token: String, action: String, extraField: String = "", extraValue: String = "", callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", action)
        // The extra pair is added only when the field name is non-blank; its value is then sent
        // even if blank. For example, extraField "code" with extraValue "" sends code= with an
        // empty value.
        if (extraField.isNotBlank()) b.add(extraField, extraValue)
        execute(Request.Builder().url("${API_BASE_URL}/security.php").post(b.build())
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Treuepunkte einlösen ─────────────────────────────────────────────────────

    fun loyaltyRedeemOffers(token: String, callback: (ApiResult) -> Unit) {
        // Lists offers; loyaltyRedeem posts to the same loyalty_redeem.php.
        execute(buildRequest("/loyalty_redeem.php", token), callback)
    }

    /**
     * offerId is a String here, not an Int, and is sent as given.
     */
    fun loyaltyRedeem(token: String, offerId: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "redeem").add("offer_id", offerId).build()
        execute(Request.Builder().url("${API_BASE_URL}/loyalty_redeem.php").post(b)
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    // ── Stempelkarte ─────────────────────────────────────────────────────────────

    fun stampCard(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/stamp_card.php", token), callback)

    /**
     * Passing a body to buildRequest makes this a POST that also carries the Accept header, unlike
     * the inline builders around it.
     */
    fun stampCardClaim(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/stamp_card.php", token, FormBody.Builder().add("action", "claim").build()), callback)

    // ── Konto & Buchungsdetails ──────────────────────────────────────────────────

    fun accountDashboard(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/account_dashboard.php", token), callback)

    /**
     * A token-only GET, written as an expression body like accountDashboard above.
     */
    fun accountInsights(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/account_insights.php", token), callback)

    /**
     * Both numbers go into the query unchanged; with the defaults the URL ends in
     * "?limit=50&offset=0".
     */
    fun accountTimeline(token: String, limit: Int = 50, offset: Int = 0, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/account_timeline.php?limit=$limit&offset=$offset", token), callback)

    /**
     * Reads appointment_detail.php, not appointments.php, so it sits apart from appointmentDetail
     * above.
     */
    fun bookingDetail(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/appointment_detail.php?id=$id", token), callback)

    /**
     * Cancels through appointment_detail.php, while cancelAppointment sends the same action and id
     * fields to appointments.php.
     */
    fun bookingCancelV2(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "cancel").add("id", id.toString()).build()
        execute(
            Request.Builder().url("${API_BASE_URL}/appointment_detail.php").post(b)
                .addHeader("Authorization", "Bearer $token").build(), callback
        )
    }

    /**
     * The note goes out as form text together with action "add_note" and the appointment id.
     */
    fun bookingAddNote(token: String, id: Int, note: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "add_note").add("id", id.toString()).add("note", note).build()
        execute(
            Request.Builder().url("${API_BASE_URL}/appointment_detail.php").post(b)
                .addHeader("Authorization", "Bearer $token").build(), callback
        )
    }

    /**
     * A blank q adds no query string at all, so the URL is the bare script; a non-blank q is
     * URL-encoded with UTF-8.
     */
    fun adminAnamneseList(token: String, q: String = "", callback: (ApiResult) -> Unit) =
        execute(
            buildRequest(
                "/admin_anamnese_list.php" + (if (q.isNotBlank()) "?q=" + java.net.URLEncoder.encode(q, "UTF-8") else ""),
                token
            ), callback
        )

    /**
     * Lists booking blocks; create and delete below post to the same script.
     */
    fun adminBookingBlocks(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_booking_blocks.php", token), callback)

    /**
     * staffId, startsAt, endsAt and reason are all required; there are no defaults.
     */
    fun adminBookingBlockCreate(
        token: String, staffId: Int, startsAt: String, endsAt: String, reason: String,
        callback: (ApiResult) -> Unit
    ) {
        // startsAt and endsAt are sent as the strings given, with no parsing or check on the
        // client.
        val b = FormBody.Builder()
            .add("action", "create")
            .add("staff_id", staffId.toString())
            .add("starts_at", startsAt)
            .add("ends_at", endsAt)
            .add("reason", reason)
            .build()
        execute(
            Request.Builder().url("${API_BASE_URL}/admin_booking_blocks.php").post(b)
                .addHeader("Authorization", "Bearer $token").build(), callback
        )
    }

    /**
     * Deletes one block by id with action "delete".
     */
    fun adminBookingBlockDelete(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", "delete").add("id", id.toString()).build()
        execute(
            Request.Builder().url("${API_BASE_URL}/admin_booking_blocks.php").post(b)
                .addHeader("Authorization", "Bearer $token").build(), callback
        )
    }

    /**
     * Reads the customer-app setting; the toggle below posts to the same script.
     */
    fun adminCustomerApp(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_customer_app.php", token), callback)

    /**
     * Sets an explicit state despite the "toggle" action name.
     */
    fun adminCustomerAppToggle(token: String, enabled: Boolean, callback: (ApiResult) -> Unit) {
        // The Boolean goes out as "1" or "0" in the enabled field.
        val b = FormBody.Builder().add("action", "toggle").add("enabled", if (enabled) "1" else "0").build()
        execute(
            Request.Builder().url("${API_BASE_URL}/admin_customer_app.php").post(b)
                .addHeader("Authorization", "Bearer $token").build(), callback
        )
    }

    /**
     * adminSync, adminAppDownload, adminMediaOptimize and adminHobex are plain authenticated GETs,
     * and the shape of each reply is read by the caller from data.
     */
    fun adminSync(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_sync.php", token), callback)

    /**
     * A token-only GET.
     */
    fun adminAppDownload(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_app_download.php", token), callback)

    /**
     * A token-only GET.
     */
    fun adminMediaOptimize(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_media_optimize.php", token), callback)

    /**
     * A token-only GET.
     */
    fun adminHobex(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_hobex.php", token), callback)

    // ─── Kundendetail / Notizen ─────────────────────────────────────────────

    fun adminCustomerDetail(token: String, userId: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_customer_detail.php?id=$userId", token), callback)

    /**
     * Here id carries the user id, not a note id; pinned goes out as "1" or "0".
     */
    fun adminCustomerAddNote(token: String, userId: Int, note: String, pinned: Boolean, callback: (ApiResult) -> Unit) {
        // All four fields are always sent, including an empty note.
        val b = FormBody.Builder()
            .add("action","add_note").add("id",userId.toString())
            .add("note",note).add("pinned",if(pinned) "1" else "0").build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_customer_detail.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * Two ids travel together: id names the customer and note_id names the note to remove.
     */
    fun adminCustomerDeleteNote(token: String, userId: Int, noteId: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","delete_note").add("id",userId.toString()).add("note_id",noteId.toString()).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_customer_detail.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }

    // ── Admin Termin-Detail ────────────────────────────────────────────────────
    fun adminAppointmentDetail(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_appointment_detail.php?id=$id", token), callback)
    /**
     * starts_at is sent as the string given; this admin reschedule takes a time, while
     * rescheduleAppointment takes a slot id.
     */
    fun adminAppointmentReschedule(token: String, id: Int, startsAt: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","reschedule").add("id",id.toString()).add("starts_at",startsAt).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_appointment_detail.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }
    /**
     * The staff member is named by a numeric staff_id.
     */
    fun adminAppointmentUpdateStaff(token: String, id: Int, staffId: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","update_staff").add("id",id.toString()).add("staff_id",staffId.toString()).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_appointment_detail.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }
    /**
     * The same action name and fields as adminOrderSetStatus, aimed at
     * admin_appointment_detail.php.
     */
    fun adminAppointmentSetStatus(token: String, id: Int, status: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","set_status").add("id",id.toString()).add("status",status).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_appointment_detail.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }
    /**
     * Replaces the notes text through the admin detail script; appointmentUpdateNotes below writes
     * through appointments.php.
     */
    fun adminAppointmentUpdateNotes(token: String, id: Int, notes: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","update_notes").add("id",id.toString()).add("notes",notes).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_appointment_detail.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }

    // ── Chat Kunden-API ────────────────────────────────────────────────────
    fun chatGet(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/chat.php", token), callback)
    /**
     * The message text goes into the body form field with action "send".
     */
    fun chatSend(token: String, body: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","send").add("body",body).build()
        execute(Request.Builder().url("${API_BASE_URL}/chat.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }
    /**
     * No id is sent, so mark_read applies to whatever the server ties to the token.
     */
    fun chatMarkRead(token: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","mark_read").build()
        execute(Request.Builder().url("${API_BASE_URL}/chat.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }

    // ── Chat Admin-API ─────────────────────────────────────────────────────
    fun adminChatThreads(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_chat.php", token), callback)
    /**
     * One customer's thread, chosen by user_id in the query.
     */
    fun adminChatThread(token: String, userId: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_chat.php?user_id=$userId", token), callback)
    /**
     * The admin reply names the customer by user_id and carries the text in body.
     */
    fun adminChatReply(token: String, userId: Int, body: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","reply").add("user_id",userId.toString()).add("body",body).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_chat.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }
    /**
     * Unlike chatMarkRead, the admin form also names which customer's thread to mark.
     */
    fun adminChatMarkRead(token: String, userId: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action","mark_read").add("user_id",userId.toString()).build()
        execute(Request.Builder().url("${API_BASE_URL}/admin_chat.php").post(b)
            .addHeader("Authorization","Bearer $token").build(), callback)
    }

    // ─── Bestellungen ─────────────────────────────────────────────────────────────

    fun adminOrderDetail(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_order_detail.php?id=$id", token), callback)

    /**
     * Sends action "set_status", id and status, the same fields as adminOrderSetStatus, but to
     * admin_order_detail.php.
     */
    fun adminOrderSetStatusV2(token: String, id: Int, status: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/admin_order_detail.php")
            .post(FormBody.Builder().add("action","set_status").add("id",id.toString()).add("status",status).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Both tracking values are always sent, so an empty string reaches the server as an empty
     * field, not as a missing one.
     */
    fun adminOrderSetTracking(token: String, id: Int, trackingNo: String, trackingUrl: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/admin_order_detail.php")
            .post(FormBody.Builder()
                .add("action","set_tracking").add("id",id.toString())
                .add("tracking_no",trackingNo).add("tracking_url",trackingUrl).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * method and status become payment_method and payment_status in the form.
     */
    fun adminOrderSetPayment(token: String, id: Int, method: String, status: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/admin_order_detail.php")
            .post(FormBody.Builder()
                .add("action","set_payment").add("id",id.toString())
                .add("payment_method",method).add("payment_status",status).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ─── Terminbewertungen ────────────────────────────────────────────────────────

    fun appointmentRateGet(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/appointment_rate.php?id=$id", token), callback)

    /**
     * No action field: id, stars and text alone make up the rating POST, while appointmentRateGet
     * reads the same script.
     */
    fun appointmentRate(token: String, id: Int, stars: Int, text: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/appointment_rate.php")
            .post(FormBody.Builder().add("id",id.toString()).add("stars",stars.toString()).add("text",text).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ─── Gutschein-Detail & Wallet ───────────────────────────────────────────────

    fun voucherDetail(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/voucher_detail.php?id=$id", token), callback)

    /**
     * URL of a voucher's PDF. The server's pdf_url is used as given. Without one the URL is built
     * like anamnese_pdf.php, without the token: the app fetches it with [fileFetch], and the URL
     * also stands in the shared text.
     */
    fun voucherPdfUrl(id: Int, pdfUrl: String?): String =
        pdfUrl ?: "${API_BASE_URL}/voucher_pdf.php?id=$id"

    /**
     * The file at [url], a full URL of the salon's API, fetched with the token as bearer header so
     * that the token stands in no URL; null on any failure. The callback fires on an OkHttp worker
     * thread.
     */
    fun fileFetch(token: String, url: String, callback: (ByteArray?) -> Unit) {
        // Built directly instead of through buildRequest because url is already complete and the
        // reply is binary, so no Accept header is set and the request is a plain GET.
        client.newCall(Request.Builder().url(url).get().addHeader("Authorization", "Bearer $token").build())
            .enqueue(object : okhttp3.Callback {
                // Transport failures give null, the same as a bad status, so the callback cannot
                // tell the two apart.
                override fun onFailure(call: okhttp3.Call, e: IOException) = callback(null)
                override fun onResponse(call: okhttp3.Call, response: Response) {
                    // use closes the response on every path. A non-2xx status gives null, and
                    // runCatching turns a read failure inside bytes() into null as well.
                    response.use { callback(if (it.isSuccessful) runCatching { it.body?.bytes() }.getOrNull() else null) }
                }
            })
    }

    /**
     * A token-only GET.
     */
    fun accountWallet(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/account_wallet.php", token), callback)

    // ─── Wartelisten-API ──────────────────────────────────────────────────────────

    fun waitlistGet(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/waitlist.php", token), callback)

    /**
     * variant_id is always sent, as "0" when no variant is chosen; time_preference defaults to
     * "any" and the other strings to empty.
     */
    fun waitlistAdd(token: String, serviceId: Int, variantId: Int = 0, preferredDates: String = "", timePreference: String = "any", notes: String = "", callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/waitlist.php")
            .post(FormBody.Builder()
                .add("service_id",serviceId.toString()).add("variant_id",variantId.toString())
                .add("preferred_dates",preferredDates).add("time_preference",timePreference)
                .add("notes",notes).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Cancels one waitlist entry by id with action "cancel".
     */
    fun waitlistCancel(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/waitlist.php")
            .post(FormBody.Builder().add("action","cancel").add("id",id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ─── Termin bestätigen + Notizen ──────────────────────────────────────────────

    fun appointmentConfirm(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/appointment_confirm.php")
            .post(FormBody.Builder().add("id",id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Posts action "update_notes" to appointments.php, the customer-side script used by
     * cancelAppointment and rescheduleAppointment.
     */
    fun appointmentUpdateNotes(token: String, id: Int, notes: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/appointments.php")
            .post(FormBody.Builder().add("action","update_notes").add("id",id.toString()).add("notes",notes).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ─── Voucher-Kauf App-Flow ────────────────────────────────────────────────────

    fun voucherRequest(token: String, amountEur: Double, recipientName: String, recipientEmail: String, message: String, delivery: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/voucher_request.php")
            .post(FormBody.Builder()
                .add("amount_eur", amountEur.toString())
                .add("recipient_name", recipientName)
                .add("recipient_email", recipientEmail)
                .add("message", message)
                .add("delivery", delivery)
                .build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ─── Buchen: Kompatibilität + Empfehlungen ─────────────────────────────────

    fun serviceCompatibility(token: String, serviceId: Int, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/service_compatibility.php?service_id=$serviceId", token), callback)

    /**
     * limit defaults to 3 and is inserted as a plain number.
     */
    fun serviceRecommendations(token: String, limit: Int = 3, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/service_recommendations.php?limit=$limit", token), callback)

    /**
     * A token-only GET.
     */
    fun staffPublic(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/staff_public.php", token), callback)

    /**
     * Posts only the code; the check itself happens on the server and its verdict comes back in ok
     * and data.
     */
    fun promoCheck(token: String, code: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/promo_check.php")
            .post(FormBody.Builder().add("code", code).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // Favoriten-Therapeut/in setzen
    fun setFavoriteStaff(token: String, staffId: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder()
            .url("${API_BASE_URL}/profile.php")
            .post(FormBody.Builder().add("favorite_staff_id", staffId.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // Slots für einen bestimmten Service + Variante
    fun slotsForService(serviceId: Int, variantId: Int = 0, days: Int = 30, callback: (ApiResult) -> Unit) {
        // days is always the first pair, so the list never starts empty and the "?" below is
        // always followed by something.
        val params = mutableListOf("days=$days")
        if (serviceId > 0) params += "service=$serviceId"
        if (variantId > 0) params += "variant=$variantId"
        // Example: serviceId 5, variantId 0 and days 14 give "/slots.php?days=14&service=5", since
        // ids of 0 or below are left out.
        execute(buildRequest("/slots.php?${params.joinToString("&")}"), callback)
    }

    // Admin — Staff
    fun adminStaff(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_staff.php", token), callback)

    // ── Admin-Module (Hub: Gutscheine, Coupons, Bewertungen, Reports …) ──

    fun adminHub(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_hub.php", token), callback)

    /**
     * status defaults to "all" and goes into the query unencoded.
     */
    fun adminVouchers(token: String, status: String = "all", callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_vouchers.php?status=$status", token), callback)

    /**
     * The action string is passed through unchecked, together with the voucher id.
     */
    fun adminVoucherAction(token: String, action: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_vouchers.php")
            .post(FormBody.Builder().add("action", action).add("id", id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * eurValue is turned into text with Double.toString, so 25.0 is sent as "25.0", and values of
     * ten million or more would appear in exponent form.
     */
    fun adminVoucherCreate(token: String, eurValue: Double, ownerEmail: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_vouchers.php")
            .post(FormBody.Builder()
                .add("action", "create")
                .add("face_value_eur", eurValue.toString())
                .add("owner_email", ownerEmail)
                .build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * A token-only GET; create and action below post to the same script.
     */
    fun adminCoupons(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_coupons.php", token), callback)

    fun adminCouponCreate(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // Starts with action "create"; the map supplies every other field.
        val b = FormBody.Builder().add("action", "create")
        // Entries are added in the map's iteration order after action.
        fields.forEach { (k,v) -> b.add(k,v) }
        execute(Request.Builder().url("${API_BASE_URL}/admin_coupons.php")
            .post(b.build()).addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * The action string is passed through unchecked, together with the coupon id.
     */
    fun adminCouponAction(token: String, action: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_coupons.php")
            .post(FormBody.Builder().add("action", action).add("id", id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * filter defaults to "all" and goes into the query unencoded.
     */
    fun adminReviews(token: String, filter: String = "all", callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_reviews.php?filter=$filter", token), callback)

    /**
     * reply defaults to empty, so plain actions need no reply text.
     */
    fun adminReviewAction(token: String, action: String, id: Int, reply: String = "", callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", action).add("id", id.toString())
        // A reply field is sent only when non-blank, so whitespace-only text is dropped instead of
        // posted.
        if (reply.isNotBlank()) b.add("reply", reply)
        execute(Request.Builder().url("${API_BASE_URL}/admin_reviews.php")
            .post(b.build()).addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * range defaults to "30d" and is inserted unencoded.
     */
    fun adminReports(token: String, range: String = "30d", callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_reports.php?range=$range", token), callback)

    /**
     * filter defaults to "all" and goes into the query unencoded.
     */
    fun adminMessages(token: String, filter: String = "all", callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_messages.php?filter=$filter", token), callback)

    /**
     * The same pattern as adminReviewAction, aimed at admin_messages.php.
     */
    fun adminMessageAction(token: String, action: String, id: Int, reply: String = "", callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder().add("action", action).add("id", id.toString())
        // Blank replies are left out of the form, as in adminReviewAction.
        if (reply.isNotBlank()) b.add("reply", reply)
        execute(Request.Builder().url("${API_BASE_URL}/admin_messages.php")
            .post(b.build()).addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * A token-only GET.
     */
    fun adminAudit(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_audit.php", token), callback)

    /**
     * status defaults to "all" and goes into the query unencoded.
     */
    fun adminInvoices(token: String, status: String = "all", callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_invoices.php?status=$status", token), callback)

    /**
     * Sends action "set_status", id and status to admin_invoices.php.
     */
    fun adminInvoiceSetStatus(token: String, id: Int, status: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_invoices.php")
            .post(FormBody.Builder().add("action", "set_status").add("id", id.toString())
                .add("status", status).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * A token-only GET.
     */
    fun adminSettings(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_settings.php", token), callback)

    fun adminSettingsUpdate(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // No action field here: the form holds exactly the map's entries.
        val b = FormBody.Builder()
        // An empty map posts an empty form; keys are used as field names as given.
        fields.forEach { (k, v) -> b.add(k, v) }
        execute(Request.Builder().url("${API_BASE_URL}/admin_settings.php")
            .post(b.build()).addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * A token-only GET.
     */
    fun adminReferrals(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_referrals.php", token), callback)

    /**
     * Reads the loyalty overview; adminLoyaltyAdjust posts to the same script.
     */
    fun adminLoyalty(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_loyalty.php", token), callback)

    /**
     * delta is a signed Int sent as text, so -50 goes out as "-50"; the reason always travels with
     * it.
     */
    fun adminLoyaltyAdjust(token: String, userId: Int, delta: Int, reason: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_loyalty.php")
            .post(FormBody.Builder().add("action", "adjust").add("user_id", userId.toString())
                .add("delta", delta.toString()).add("reason", reason).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * The read takes level as a String defaulting to "all", while adminDunningSetLevel below takes
     * a number.
     */
    fun adminDunning(token: String, level: String = "all", callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_dunning.php?level=$level", token), callback)

    /**
     * level is sent as whole-number text together with action "set_level".
     */
    fun adminDunningSetLevel(token: String, id: Int, level: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_dunning.php")
            .post(FormBody.Builder().add("action", "set_level").add("id", id.toString())
                .add("level", level.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Targets one user by user_id; all four fields are always sent, link included even when empty.
     */
    fun adminCustomerPush(token: String, userId: Int, title: String, body: String, link: String, callback: (ApiResult) -> Unit) =
        execute(
            Request.Builder()
                .url("${API_BASE_URL}/admin_customer_push.php")
                .post(
                    FormBody.Builder()
                        .add("user_id", userId.toString())
                        .add("title", title)
                        .add("body", body)
                        .add("link", link)
                        .build()
                )
                .addHeader("Authorization", "Bearer $token")
                .build(),
            callback
        )

    /**
     * segment defaults to an empty string.
     */
    fun adminSegments(token: String, segment: String = "", callback: (ApiResult) -> Unit) {
        // A blank segment drops the query entirely; otherwise the value is inserted unencoded, for
        // example "?segment=vip".
        val qs = if (segment.isBlank()) "" else "?segment=$segment"
        execute(buildRequest("/admin_segments.php$qs", token), callback)
    }

    /**
     * A token-only GET; the push send below posts to the same script.
     */
    fun adminNewsletter(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_newsletter.php", token), callback)

    /**
     * segment defaults to "all_subscribers"; title and body go out as form text with action
     * "send_push".
     */
    fun adminNewsletterSendPush(token: String, title: String, body: String, segment: String = "all_subscribers", callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_newsletter.php")
            .post(FormBody.Builder().add("action", "send_push").add("title", title)
                .add("body", body).add("segment", segment).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * A token-only GET.
     */
    fun adminFollowups(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_followups.php", token), callback)

    /**
     * Names the appointment by appt_id with action "send_push".
     */
    fun adminFollowupSendPush(token: String, apptId: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_followups.php")
            .post(FormBody.Builder().add("action", "send_push").add("appt_id", apptId.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * role goes in raw and q is URL-encoded; with the defaults the URL ends in "?role=all&q=".
     */
    fun adminUsers(token: String, role: String = "all", q: String = "", callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_users.php?role=$role&q=${java.net.URLEncoder.encode(q, "UTF-8")}", token), callback)

    /**
     * Sends action "set_role", id and the role string.
     */
    fun adminUserSetRole(token: String, id: Int, role: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_users.php")
            .post(FormBody.Builder().add("action", "set_role").add("id", id.toString())
                .add("role", role).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Only action "toggle_active" and the id are sent; no target state goes with them.
     */
    fun adminUserToggleActive(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_users.php")
            .post(FormBody.Builder().add("action", "toggle_active").add("id", id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * A token-only GET.
     */
    fun adminMedia(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_media.php", token), callback)

    /**
     * Deletes by id with action "delete".
     */
    fun adminMediaDelete(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_media.php")
            .post(FormBody.Builder().add("action", "delete").add("id", id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * A token-only GET.
     */
    fun adminEmailTemplates(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_email_templates.php", token), callback)

    /**
     * The body parameter travels under the field name body_html.
     */
    fun adminEmailTemplateUpdate(token: String, id: Int, subject: String, body: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_email_templates.php")
            .post(FormBody.Builder().add("action", "update").add("id", id.toString())
                .add("subject", subject).add("body_html", body).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * A token-only GET.
     */
    fun adminGdpr(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_gdpr.php", token), callback)

    /**
     * Names the user by user_id with action "approve_delete".
     */
    fun adminGdprApproveDelete(token: String, userId: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_gdpr.php")
            .post(FormBody.Builder().add("action", "approve_delete").add("user_id", userId.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * A token-only GET.
     */
    fun adminBackups(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_backups.php", token), callback)

    /**
     * A token-only GET.
     */
    fun adminCustomerProducts(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_customer_products.php", token), callback)

    /**
     * Deletes by id with action "delete".
     */
    fun adminCustomerProductDelete(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_customer_products.php")
            .post(FormBody.Builder().add("action", "delete").add("id", id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ── Service-Varianten (Admin) ─────────────────────────────────────────────

    fun adminServiceVariants(token: String, serviceId: Int = 0, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_service_variants.php" + if (serviceId > 0) "?service_id=$serviceId" else "", token), callback)

    /**
     * priceCents is sent as whole-number text, so 4500 goes out as price_cents=4500, and
     * durationMin is sent the same way; no conversion happens here.
     */
    fun adminVariantCreate(token: String, serviceId: Int, title: String, durationMin: Int, priceCents: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_service_variants.php")
            .post(FormBody.Builder().add("action","create").add("service_id",serviceId.toString())
                .add("title",title).add("duration_min",durationMin.toString()).add("price_cents",priceCents.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Same fields as adminVariantCreate, except that id replaces service_id.
     */
    fun adminVariantUpdate(token: String, id: Int, title: String, durationMin: Int, priceCents: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_service_variants.php")
            .post(FormBody.Builder().add("action","update").add("id",id.toString())
                .add("title",title).add("duration_min",durationMin.toString()).add("price_cents",priceCents.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Deletes one variant by id.
     */
    fun adminVariantDelete(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_service_variants.php")
            .post(FormBody.Builder().add("action","delete").add("id",id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Only action "toggle" and the variant id are sent; no target state goes with them.
     */
    fun adminVariantToggle(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_service_variants.php")
            .post(FormBody.Builder().add("action","toggle").add("id",id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ── Follow-up-Korrelationen (Admin) ──────────────────────────────────────

    fun adminServiceFollowups(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_service_followups.php", token), callback)

    /**
     * days is sent under recommended_after_days, together with the two service ids.
     */
    fun adminFollowupCreate(token: String, serviceId: Int, followupServiceId: Int, days: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_service_followups.php")
            .post(FormBody.Builder().add("action","create").add("service_id",serviceId.toString())
                .add("followup_service_id",followupServiceId.toString()).add("recommended_after_days",days.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Deletes one link by id.
     */
    fun adminFollowupDelete(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_service_followups.php")
            .post(FormBody.Builder().add("action","delete").add("id",id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    // ── Produkt-Empfehlungen (Admin) ─────────────────────────────────────────

    fun adminRecommendations(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_recommendations.php", token), callback)

    /**
     * priority is sent as whole-number text, together with both ids.
     */
    fun adminRecommendationCreate(token: String, serviceId: Int, productId: Int, priority: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_recommendations.php")
            .post(FormBody.Builder().add("action","create").add("service_id",serviceId.toString())
                .add("product_id",productId.toString()).add("priority",priority.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * Deletes one link by id.
     */
    fun adminRecommendationDelete(token: String, id: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_recommendations.php")
            .post(FormBody.Builder().add("action","delete").add("id",id.toString()).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * days defaults to 7 and goes into the query as a plain number.
     */
    fun adminBons(token: String, days: Int = 7, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_bons.php?days=$days", token), callback)

    /**
     * A token-only GET; the update below posts to the same script.
     */
    fun adminCms(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_cms.php", token), callback)

    /**
     * body travels as body_html, as in adminEmailTemplateUpdate; slug is sent as given.
     */
    fun adminCmsUpdate(token: String, id: Int, title: String, body: String, slug: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_cms.php")
            .post(FormBody.Builder().add("action","update").add("id",id.toString())
                .add("title",title).add("body_html",body).add("slug",slug).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    fun adminEmailTest(token: String, subject: String = "", body: String = "", callback: (ApiResult) -> Unit) {
        // Starts with no fields at all: both subject and body are optional.
        val b = FormBody.Builder()
        if (subject.isNotBlank()) b.add("subject", subject)
        // Each part is added only when non-blank, so adminEmailTest(token) { ... } posts an empty
        // form.
        if (body.isNotBlank()) b.add("body", body)
        execute(Request.Builder().url("${API_BASE_URL}/admin_email_test.php")
            .post(b.build()).addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * A token-only GET.
     */
    fun adminPos(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_pos.php", token), callback)

    /**
     * A token-only GET.
     */
    fun adminR2o(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_r2o.php", token), callback)

    /**
     * The action string is the only field and is passed through unchecked.
     */
    fun adminR2oAction(token: String, action: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_r2o.php")
            .post(FormBody.Builder().add("action", action).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * from and to are inserted unencoded, joined with "&".
     */
    fun adminDatev(token: String, from: String, to: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_datev.php?from=$from&to=$to", token), callback)

    fun adminTaxReport(token: String, period: String, year: Int, month: Int = 0, callback: (ApiResult) -> Unit) {
        // A month of 0 or below leaves the month pair out, so the script receives period and year
        // alone; month 3 appends "&month=3".
        val path = if (month > 0) "/admin_tax_report.php?period=$period&year=$year&month=$month"
                   else "/admin_tax_report.php?period=$period&year=$year"
        execute(buildRequest(path, token), callback)
    }

    /**
     * A token-only GET.
     */
    fun adminProductAdvisor(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_product_advisor.php", token), callback)

    /**
     * A token-only GET.
     */
    fun adminVoucherIo(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_voucher_io.php", token), callback)

    /**
     * The stats read shares admin_customer_import.php with the CSV upload below.
     */
    fun adminCustomerImportStats(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_customer_import.php", token), callback)

    /**
     * The CSV text becomes the raw request body with type text/csv instead of a form, so no action
     * field is sent; the server tells this request apart from the stats read by the POST method.
     */
    fun adminCustomerImportCsv(token: String, csv: String, callback: (ApiResult) -> Unit) {
        // Roh-CSV als Request-Body
        val body = csv.toRequestBody("text/csv".toMediaType())
        execute(Request.Builder().url("${API_BASE_URL}/admin_customer_import.php")
            .post(body).addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * A token-only GET.
     */
    fun adminSecurity(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_security.php", token), callback)

    /** The error reports that the app sent to error_log.php, newest first (the admin error panel). */
    fun adminErrors(token: String, callback: (ApiResult) -> Unit) =
        execute(buildRequest("/admin_errors.php", token), callback)

    fun adminStaffSave(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // The same save pattern as the other admin saves: action first, then the map in iteration
        // order.
        val b = FormBody.Builder().add("action", "save")
        fields.forEach { (k,v) -> b.add(k,v) }
        execute(Request.Builder().url("${API_BASE_URL}/admin_staff.php")
            .post(b.build()).addHeader("Authorization","Bearer $token").build(), callback)
    }

    /**
     * Both dates and the reason are sent as the strings given.
     */
    fun adminStaffAddAbsence(token: String, staffId: Int, dateFrom: String, dateTo: String, reason: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_staff.php")
            .post(FormBody.Builder().add("action","add_absence").add("staff_id",staffId.toString())
                .add("date_from",dateFrom).add("date_to",dateTo).add("reason",reason).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    /**
     * weekdaysJson is one form field carrying JSON text the caller has already serialized; nothing
     * here builds or checks it.
     */
    fun adminStaffSetAvailability(token: String, staffId: Int, weekdaysJson: String, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("${API_BASE_URL}/admin_staff.php")
            .post(FormBody.Builder().add("action","set_availability").add("staff_id",staffId.toString())
                .add("weekdays_json",weekdaysJson).build())
            .addHeader("Authorization","Bearer $token").build(), callback)

    fun adminMediaUpload(token: String, bytes: ByteArray, filename: String, folder: String = "products", callback: (ApiResult) -> Unit) {
        // The part type follows the file name's extension, compared in lowercase: "Foto.PNG" gives
        // image/png, ".webp" gives image/webp, and any other name, ".heic" included, is labelled
        // image/jpeg.
        val mediaType = when {
            filename.lowercase().endsWith(".png") -> "image/png".toMediaType()
            filename.lowercase().endsWith(".webp") -> "image/webp".toMediaType()
            else -> "image/jpeg".toMediaType()
        }
        // A multipart form instead of a form-encoded body, because the image bytes go in a file
        // part named "image" that carries the original filename; folder defaults to "products".
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("folder", folder)
            .addFormDataPart("image", filename, bytes.toRequestBody(mediaType))
            .build()
        // Unlike the other admin writes near it, this one also sets Accept.
        execute(Request.Builder().url("${API_BASE_URL}/admin_media_upload.php")
            .post(body).addHeader("Authorization","Bearer $token").addHeader("Accept","application/json").build(), callback)
    }

    /**
     * A token-only GET.
     */
    fun orders(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/orders.php", token), callback)
    }

    /**
     * A token-only GET.
     */
    fun vouchers(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/vouchers.php", token), callback)
    }

    /**
     * Reads the user's own record; anamneseSave posts to the same script.
     */
    fun anamnese(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/anamnese.php", token), callback)
    }

    fun anamneseSave(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // No action field: the form holds exactly the map's entries.
        val b = FormBody.Builder()
        // Keys become field names in the map's iteration order.
        fields.forEach { (k, v) -> b.add(k, v) }
        val req = Request.Builder()
            .url("${API_BASE_URL}/anamnese.php")
            .post(b.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * currentVersion goes into the query unencoded, so a version string with spaces or "&" would
     * alter the query.
     */
    fun updateCheck(currentVersion: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/update_check.php?version=$currentVersion"), callback)
    }

    /**
     * Registriert den FCM-Push-Token dieses Geräts beim Server.
     */
    fun registerPushToken(
        token: String,
        fcmToken: String,
        deviceName: String,
        appVersion: String,
        callback: (ApiResult) -> Unit
    ) {
        // fcm_token, device_name and app_version are always sent, with the user's bearer token in
        // the header.
        val b = FormBody.Builder()
            .add("fcm_token", fcmToken)
            .add("device_name", deviceName)
            .add("app_version", appVersion)
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/push_register.php")
            .post(b)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Lists notifications; both mark-read writes below post to the same script.
     */
    fun notifications(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/notifications.php", token), callback)
    }

    /**
     * Marks one notification by id with action "read".
     */
    fun markNotificationRead(token: String, id: Int, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder()
            .add("action", "read")
            .add("id", id.toString())
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/notifications.php")
            .post(b)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * action "read_all" with no id.
     */
    fun markAllNotificationsRead(token: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder()
            .add("action", "read_all")
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/notifications.php")
            .post(b)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Reads the profile; profileUpdate and setFavoriteStaff post to the same profile.php.
     */
    fun profile(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/profile.php", token), callback)
    }

    fun profileUpdate(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        // No action field: the form holds exactly the map's entries.
        val b = FormBody.Builder()
        // Keys become field names, so callers choose which profile fields they send.
        fields.forEach { (k, v) -> b.add(k, v) }
        val req = Request.Builder()
            .url("${API_BASE_URL}/profile.php")
            .post(b.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * The current password travels with the new one in the form body, not the URL, together with
     * the token.
     */
    fun passwordChange(token: String, current: String, new: String, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder()
            .add("current_password", current)
            .add("new_password", new)
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/password_change.php")
            .post(b)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Reads the notification settings; the two writes below post to the same script.
     */
    fun notificationPrefs(token: String, callback: (ApiResult) -> Unit) {
        execute(buildRequest("/notification_prefs.php", token), callback)
    }

    fun notificationPrefsUpdate(token: String, prefs: Map<String, Boolean>, callback: (ApiResult) -> Unit) {
        // No action field: each preference becomes its own form field.
        val b = FormBody.Builder()
        // Each Boolean is sent as "1" or "0", so an entry "news" to true posts news=1.
        prefs.forEach { (k, v) -> b.add(k, if (v) "1" else "0") }
        val req = Request.Builder()
            .url("${API_BASE_URL}/notification_prefs.php")
            .post(b.build())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Shares notification_prefs.php with notificationPrefsUpdate but sends only the two
     * quiet-hours fields, as the strings given.
     */
    fun quietHoursUpdate(token: String, start: String, end: String, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("quiet_hours_start", start)
            .add("quiet_hours_end", end)
            .build()
        val req = Request.Builder()
            .url("${API_BASE_URL}/notification_prefs.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * The token is nullable, so feedback can be sent without a login.
     */
    fun sendFeedback(token: String?, rating: Int, text: String, appVersion: String, callback: (ApiResult) -> Unit) {
        val body = FormBody.Builder()
            .add("rating", rating.toString())
            .add("text", text)
            .add("app_version", appVersion)
            .build()
        val request = Request.Builder()
            .url("${API_BASE_URL}/feedback.php")
            .post(body)
            .addHeader("Accept", "application/json")
        // The builder is mutable, so this adds the header to the same request; a null token leaves
        // it out and the feedback is posted without Authorization.
        token?.let { request.addHeader("Authorization", "Bearer $it") }
        execute(request.build(), callback)
    }
}
