// Stand-in for the salon's backend (tests and local runs): product reviews, match (which records the view), related and notify; coupons, shipping, checkout, orders, tracking, ratings, invoices, and a Stripe stand-in.
//
// Stripe is a billing service that can't be had here: its stand-in creates sessions and intents
// but never takes a payment, so an order paid by card stays unpaid.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.math.roundToInt

object Orders {
    private const val API = "/api/app"
    private val WIN_ANSI = charset("windows-1252")

    private val seed by lazy { JSONObject(File(System.getProperty("standin.data", "stubs/data/seed.json")).readText()) }
    val coupons by lazy { Store.objects(seed.optJSONArray("coupons")).toMutableList() }
    val shippingMethods by lazy { Store.objects(seed.optJSONArray("shipping_methods")).toMutableList() }
    val reviews by lazy { Store.objects(seed.optJSONArray("reviews")).toMutableList() }
    val notify = HashMap<Int, MutableSet<Int>>()                      // user -> product ids
    val orders by lazy { Store.objects(seed.optJSONArray("orders")).map(::seededOrder).toMutableList() }

    /**
     * The Stripe routes build their identifiers from the order id and use the fixed test public
     * key pk_test_standin. No Stripe account issued these values, so a client that passes them to
     * Stripe itself would have them rejected, unlike real session and intent identifiers.
     */
    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/product_reviews.php" to ::productReviews,
        "$API/product_notify.php" to ::productNotify,
        "$API/product_match.php" to { req -> authed(req) { user -> product(req.int("id")) { p ->
            Store.viewedOf(user.id).apply { remove(p.getInt("id")); addFirst(p.getInt("id")); while (size > 10) removeLast() }
            ok(match(user, p)) } } },
        "$API/product_related.php" to { req -> product(req.int("id")) { ok(JSONObject().put("related", related(it))) } },
        "$API/cart_crosssell.php" to { req -> authed(req) { user -> ok(JSONObject().put("suggestions", crossSell(user))) } },
        "$API/shipping_methods.php" to { req -> authed(req) { user -> ok(shipping(user)) } },
        "$API/checkout_init.php" to ::checkoutInit,
        "$API/order_create.php" to ::orderCreate,
        "$API/orders.php" to { req -> authed(req) { user -> ok(JSONObject().put("orders", JSONArray(mine(user)))) } },
        "$API/shipping_track.php" to ::track,
        "$API/order_rate.php" to ::rate,
        "$API/invoices.php" to { req -> authed(req) { user -> ok(JSONObject().put("invoices", JSONArray(mine(user).filter { it.getString("status") != "cancelled" }.map { invoice(it, req.token!!) }))) } },
        "$API/invoice_pdf.php" to ::invoicePdf,
        "$API/stripe_checkout_session.php" to { req -> stripe(req) { o -> JSONObject().put("session_id", "cs_standin_${o.getInt("id")}").put("checkout_url", payPage(o)) } },
        "$API/stripe_create_intent.php" to { req ->
            stripe(req) { o -> JSONObject().put("payment_intent_id", "pi_standin_${o.getInt("id")}").put("client_secret", "pi_standin_${o.getInt("id")}_secret")
                .put("public_key", "pk_test_standin").put("amount_cents", o.getInt("total_cents")).put("status", "requires_payment_method") }
        },
        "/stripe-payment.html" to { _ -> Res(200, PAY_PAGE.toByteArray(), "text/html; charset=utf-8") },
    )

    private fun now() = LocalDateTime.now(Store.zone).withNano(0).toString()
    private fun cents(c: Int) = "%.2f €".format(c / 100.0).replace('.', ',')
    private inline fun product(id: Int, block: (JSONObject) -> Res): Res = Store.product(id)?.let(block) ?: fail(404, "Produkt nicht gefunden")
    private fun mine(user: User) = orders.filter { it.getInt("user_id") == user.id }.reversed().sortedByDescending { it.getString("created_at") }
    private fun order(user: User, id: Int) = orders.firstOrNull { it.getInt("id") == id && it.getInt("user_id") == user.id }

    // ── Products ──

    /** GET ?product_id= : the reviews with count, average and breakdown. POST action=save: the user's review (one per product). */
    private fun productReviews(req: Req): Res {
        if (req.method == "POST") return authed(req) { user ->
            product(req.int("product_id")) { p ->
                val rating = req.int("rating")
                if (rating !in 1..5) return@authed fail(400, "Bitte 1 bis 5 Sterne vergeben")
                val id = p.getInt("id")
                val bought = orders.any { o -> o.getInt("user_id") == user.id && o.getString("status") != "cancelled" &&
                    Store.objects(o.getJSONArray("items")).any { it.getInt("product_id") == id } }
                reviews.removeAll { it.optInt("user_id") == user.id && it.getInt("product_id") == id }
                val r = JSONObject().put("id", (reviews.maxOfOrNull { it.getInt("id") } ?: 0) + 1).put("product_id", id)
                    .put("user_id", user.id).put("author", "${user.firstName} ${user.name.substringAfterLast(' ').take(1)}.")
                    .put("rating", rating).put("title", req.param("title").orEmpty()).put("body", req.param("body").orEmpty())
                    .put("verified_purchase", bought).put("created_at", now())
                reviews += r
                ok(JSONObject().put("review_id", r.getInt("id")).put("verified_purchase", bought))
            }
        }
        return product(req.int("product_id")) { p ->
            val list = reviews.filter { it.getInt("product_id") == p.getInt("id") }.sortedByDescending { it.getString("created_at") }
            val breakdown = JSONObject()
            for (s in 1..5) breakdown.put(s.toString(), list.count { it.getInt("rating") == s })
            ok(JSONObject().put("count", list.size).put("average", if (list.isEmpty()) 0.0 else list.sumOf { it.getInt("rating") } / list.size.toDouble())
                .put("breakdown", breakdown).put("reviews", JSONArray(list)))
        }
    }

    /** GET ?product_id=: whether the user waits for it; POST action=subscribe|unsubscribe. */
    private fun productNotify(req: Req): Res = authed(req) { user ->
        product(req.int("product_id")) { p ->
            val set = notify.getOrPut(user.id) { mutableSetOf() }
            when (if (req.method == "POST") req.param("action") else "status") {
                "subscribe" -> set += p.getInt("id")
                "unsubscribe" -> set -= p.getInt("id")
                "status" -> {}
                else -> return@authed fail(400, "Unbekannte Aktion")
            }
            ok(JSONObject().put("product_id", p.getInt("id")).put("subscribed", p.getInt("id") in set))
        }
    }

    /** The service match of Booking, applied to a product: "alle" fits every skin type, pregnancy_safe=0 warns. */
    private fun match(user: User, p: JSONObject): JSONObject {
        val types = Store.strings(p.optJSONArray("skin_types"))
        val skin = user.anamnese?.optString("skin_type").orEmpty()
        return Booking.match(user, JSONObject().put("id", p.getInt("id"))
            .put("skin_types", JSONArray(if ("alle" in types) listOf(skin) else types)).put("allergens", p.optJSONArray("allergens") ?: JSONArray())
            .put("not_when_pregnant", p.has("pregnancy_safe") && p.optInt("pregnancy_safe") == 0))
            .put("product_id", p.getInt("id"))
    }

    /** Same category first, then the best-selling others. */
    private fun related(p: JSONObject): JSONArray {
        val others = Store.activeProducts().filter { it.getInt("id") != p.getInt("id") }
        val (same, rest) = others.partition { it.optString("category") == p.optString("category") }
        val list = same + rest.sortedByDescending { it.optInt("sold_count") }
        return Shop.items(list.take(4)) { if (it.optString("category") == p.optString("category")) "Gleiche Kategorie" else "Auch beliebt" }
    }

    /** In-stock products not in the cart, those of the cart's categories first. */
    private fun crossSell(user: User): JSONArray {
        val cart = Store.cartOf(user.id)
        if (cart.isEmpty()) return JSONArray()
        val cats = cart.keys.mapNotNull(Store::product).map { it.optString("category") }.toSet()
        val list = Store.activeProducts().filter { it.getInt("id") !in cart && it.optInt("stock") > 0 }
            .sortedByDescending { it.optString("category") in cats }
        return Shop.items(list.take(4)) { if (it.optString("category") in cats) "Passt dazu" else "Beliebt" }
    }

    // ── Checkout ──

    private fun method(code: String) = shippingMethods.firstOrNull { it.getString("code") == code && it.optInt("active", 1) == 1 }

    private fun shippingPrice(m: JSONObject, subtotal: Int): Int =
        if (m.has("free_threshold_cents") && subtotal >= m.getInt("free_threshold_cents")) 0 else m.getInt("price_cents")

    /** GET shipping_methods.php: the active methods, priced for the user's cart. */
    private fun shipping(user: User): JSONObject {
        val subtotal = lines(user.id).sumOf { it.getInt("qty") * it.getInt("unit_cents") }
        val methods = shippingMethods.filter { it.optInt("active", 1) == 1 }.map { m ->
            val price = shippingPrice(m, subtotal)
            val free = m.optInt("free_threshold_cents")
            JSONObject(m.toString()).put("effective_price_cents", price).put("price_formatted", if (price == 0) "Gratis" else cents(price))
                .put("eta_label", eta(m)).put("free_shipping_hint", if (price > 0 && free > 0) "Gratis ab ${cents(free)} (noch ${cents(free - subtotal)})" else "")
        }
        return JSONObject().put("methods", JSONArray(methods)).put("subtotal_cents", subtotal)
    }

    private fun eta(m: JSONObject) = if (m.optInt("is_pickup") == 1) "Abholung im Studio" else "Lieferung in ${m.optString("eta_days")} Werktagen"

    private fun lines(userId: Int): List<JSONObject> = Store.cartOf(userId).mapNotNull { (id, qty) ->
        Store.product(id)?.let { JSONObject().put("product_id", id).put("title", it.getString("title")).put("qty", qty).put("unit_cents", Shop.price(it)) }
    }

    /** Totals of these lines (VAT included in the prices); coupon_applied carries the coupon's code, or its error. */
    private fun quote(items: List<JSONObject>, shippingCode: String, couponCode: String): JSONObject {
        val m = method(shippingCode) ?: return JSONObject().put("error", "Unbekannte Versandart")
        val subtotal = items.sumOf { it.getInt("qty") * it.getInt("unit_cents") }
        val q = JSONObject().put("subtotal_cents", subtotal)
        var discount = 0
        if (couponCode.isNotBlank()) {
            val c = coupons.firstOrNull { it.getString("code").equals(couponCode.trim(), ignoreCase = true) }
            val error = when {
                c == null || !c.optBoolean("is_active", true) -> "Code ungültig"
                c.optString("valid_until").isNotBlank() && LocalDate.parse(c.getString("valid_until").take(10)).isBefore(LocalDate.now(Store.zone)) -> "Code abgelaufen"
                c.optInt("max_uses") > 0 && c.optInt("uses_total") >= c.optInt("max_uses") -> "Code bereits aufgebraucht"
                subtotal < c.optInt("min_order_cents") -> "Mindestbestellwert ${cents(c.optInt("min_order_cents"))}"
                else -> null
            }
            if (c != null && error == null) {
                discount = minOf(subtotal, if (c.getString("type") == "percent") (subtotal * c.getDouble("value") / 100).roundToInt() else (c.getDouble("value") * 100).roundToInt())
                q.put("coupon_applied", JSONObject().put("code", c.getString("code")).put("discount_cents", discount))
            } else q.put("coupon_applied", JSONObject().put("code", couponCode.trim()).put("error", error))
        }
        val shipping = shippingPrice(m, subtotal)
        val total = subtotal - discount + shipping
        return q.put("discount_cents", discount).put("shipping_cents", shipping).put("total_cents", total)
            .put("tax_cents", total - (total / 1.19).roundToInt()).put("estimated_delivery", eta(m))
    }

    /** POST checkout_init.php: shipping_method, shipping_country, coupon_code → totals of the cart. */
    private fun checkoutInit(req: Req): Res = authed(req) { user ->
        post(req) {
            val q = quote(lines(user.id), req.param("shipping_method") ?: "dhl_standard", req.param("coupon_code").orEmpty())
            if (q.has("error")) fail(400, q.getString("error")) else ok(q)
        }
    }

    /** POST order_create.php: the cart becomes an order; stock is taken, the coupon counted, the cart emptied. */
    private fun orderCreate(req: Req): Res = authed(req) { user ->
        post(req) {
            val items = lines(user.id)
            if (items.isEmpty()) return@authed fail(400, "Dein Warenkorb ist leer")
            val payment = req.param("payment_method").orEmpty()
            if (payment !in listOf("stripe", "cash", "invoice")) return@authed fail(400, "Unbekannte Zahlungsart")
            val shippingCode = req.param("shipping_method")?.ifBlank { null } ?: "dhl_standard"
            val address = req.param("shipping_address").orEmpty().trim()
            if (address.isEmpty() && method(shippingCode)?.optInt("is_pickup") != 1) return@authed fail(400, "Lieferadresse fehlt")
            for (line in items) {
                val stock = Store.product(line.getInt("product_id"))!!.optInt("stock")
                if (line.getInt("qty") > stock) return@authed fail(409, "Nur noch $stock Stück von ${line.getString("title")} auf Lager")
            }
            val coupon = req.param("coupon_code").orEmpty()
            val q = quote(items, shippingCode, coupon)
            val error = q.optString("error").ifBlank { q.optJSONObject("coupon_applied")?.optString("error").orEmpty() }
            if (error.isNotBlank()) return@authed fail(400, error)
            for (line in items) Store.product(line.getInt("product_id"))!!.apply {
                put("stock", optInt("stock") - line.getInt("qty")); put("sold_count", optInt("sold_count") + line.getInt("qty"))
            }
            coupons.firstOrNull { it.getString("code").equals(coupon.trim(), ignoreCase = true) }?.apply { put("uses_total", optInt("uses_total") + 1) }
            Store.cartOf(user.id).clear()
            val id = (orders.maxOfOrNull { it.getInt("id") } ?: 1000) + 1
            val o = newOrder(id, user.id, now(), payment, shippingCode, address, items, q)
                .put("customer_note", req.param("customer_note").orEmpty()).put("coupon_code", coupon.trim())
            orders += o
            ok(JSONObject().put("order_id", id).put("order_no", o.getString("order_no")).put("total_cents", o.getInt("total_cents")))
        }
    }

    private fun newOrder(id: Int, userId: Int, created: String, payment: String, shippingCode: String, address: String,
                         items: List<JSONObject>, q: JSONObject): JSONObject {
        val m = method(shippingCode)!!
        val o = JSONObject(q.toString()).put("id", id).put("order_no", "AOB-$id").put("user_id", userId).put("status", "pending")
            .put("payment_method", payment).put("payment_status", "unpaid").put("created_at", created)
            .put("items", JSONArray(items)).put("shipping_method", shippingCode).put("shipping_address", address)
        o.remove("coupon_applied"); o.remove("estimated_delivery")
        if (m.optString("carrier").isNotBlank()) o.put("carrier", m.getString("carrier").lowercase()).put("carrier_label", m.getString("carrier"))
        return o
    }

    /** A seeded order: dates relative to today, prices and totals from the products and methods. */
    private fun seededOrder(s: JSONObject): JSONObject {
        fun day(key: String) = LocalDate.now(Store.zone).plusDays(s.getLong(key)).atTime(10, 0).toString() + ":00"
        val items = Store.objects(s.getJSONArray("items")).map { i ->
            val p = Store.products.first { it.getInt("id") == i.getInt("product_id") }
            JSONObject().put("product_id", p.getInt("id")).put("title", p.getString("title")).put("qty", i.getInt("qty")).put("unit_cents", Shop.price(p))
        }
        val o = newOrder(s.getInt("id"), s.getInt("user_id"), day("in_days"), s.getString("payment_method"), s.getString("shipping_method"),
            s.optString("shipping_address"), items, quote(items, s.getString("shipping_method"), "")).put("status", s.getString("status"))
        if (s.has("paid_in_days")) o.put("payment_status", "paid").put("paid_at", day("paid_in_days"))
        if (s.has("tracking_number")) o.put("tracking_number", s.getString("tracking_number"))
            .put("tracking_url", "https://www.dhl.de/de/privatkunden/pakete-empfangen/verfolgen.html?piececode=${s.getString("tracking_number")}")
        if (s.has("shipped_in_days")) o.put("shipped_at", day("shipped_in_days"))
        if (s.has("delivered_in_days")) o.put("delivered_at", day("delivered_in_days"))
        s.optJSONArray("payment_transactions")?.let { o.put("payment_transactions", it) }
        return o
    }

    // ── After the order ──

    /** GET shipping_track.php?tracking_no=&carrier=&order_id=: the shipment's state, from the user's order with that number. */
    private fun track(req: Req): Res = authed(req) { user ->
        val o = mine(user).firstOrNull { it.optString("tracking_number") == req.param("tracking_no") }
            ?: return@authed fail(404, "Sendung nicht gefunden")
        val events = JSONArray()
        o.optString("shipped_at").takeIf { it.isNotBlank() }?.let { events.put(JSONObject().put("at", it).put("text", "Sendung übergeben an ${o.optString("carrier_label")}")) }
        o.optString("delivered_at").takeIf { it.isNotBlank() }?.let { events.put(JSONObject().put("at", it).put("text", "Zugestellt")) }
        val (status, label) = when {
            o.has("delivered_at") -> "delivered" to "Zugestellt am ${o.getString("delivered_at").take(10)}"
            o.has("shipped_at") -> "in_transit" to "Unterwegs"
            else -> "label_created" to "Versandlabel erstellt"
        }
        ok(JSONObject().put("tracking_no", o.getString("tracking_number")).put("carrier", o.optString("carrier"))
            .put("order_id", o.getInt("id")).put("status", status).put("status_label", label).put("events", events))
    }

    /** order_rate.php: GET ?order_id= the rating so far; POST order_id, stars, text — only a delivered order. */
    private fun rate(req: Req): Res = authed(req) { user ->
        val o = order(user, req.int("order_id")) ?: return@authed fail(404, "Bestellung nicht gefunden")
        if (req.method == "POST") {
            if (o.getString("status") != "delivered") return@authed fail(409, "Bewerten kannst du eine Bestellung erst nach der Lieferung")
            val stars = req.int("stars")
            if (stars !in 1..5) return@authed fail(400, "Bitte 1 bis 5 Sterne vergeben")
            o.put("rating", JSONObject().put("stars", stars).put("text", req.param("text").orEmpty()).put("created_at", now()))
        }
        val r = o.optJSONObject("rating")
        ok(JSONObject().put("order_id", o.getInt("id")).put("order_no", o.getString("order_no")).put("has_rating", r != null)
            .put("stars", r?.optInt("stars") ?: 0).put("text", r?.optString("text").orEmpty()))
    }

    private fun invoice(o: JSONObject, token: String): JSONObject {
        val paid = o.optString("payment_status") == "paid"
        val no = "RE-${o.getString("created_at").take(4)}-${o.getInt("id")}"
        return JSONObject().put("id", o.getInt("id")).put("invoice_no", no).put("order_no", o.getString("order_no"))
            .put("issue_date", o.getString("created_at").take(10)).put("total_cents", o.getInt("total_cents"))
            .put("status", if (paid) "paid" else "issued").put("status_label", if (paid) "Bezahlt" else "Offen")
            .put("pdf_url", "https://salon.example$API/invoice_pdf.php?id=${o.getInt("id")}&t=$token")
    }

    /** GET invoice_pdf.php?id=&t=<token>: the invoice as a one-page PDF (the browser sends no bearer header). */
    private fun invoicePdf(req: Req): Res {
        val user = Store.userByToken(req.param("t")) ?: return fail(401, "Nicht angemeldet")
        val o = order(user, req.int("id")) ?: return fail(404, "Rechnung nicht gefunden")
        val inv = invoice(o, "")
        val lines = listOf("Rechnung ${inv.getString("invoice_no")} vom ${inv.getString("issue_date")}", "${Store.salon.optString("name")}, ${Store.salon.optString("address")}",
            "Bestellung ${o.getString("order_no")} - ${user.name}") +
            Store.objects(o.getJSONArray("items")).map { "${it.getInt("qty")} x ${it.getString("title")}  ${cents(it.getInt("qty") * it.getInt("unit_cents"))}" } +
            listOf("Versand ${cents(o.getInt("shipping_cents"))}", "Rabatt ${cents(o.getInt("discount_cents"))}",
                "Gesamt ${cents(o.getInt("total_cents"))} (inkl. ${cents(o.getInt("tax_cents"))} MwSt.)", "Status: ${inv.getString("status_label")}")
        return Res(200, pdf(lines), "application/pdf")
    }

    /** A minimal PDF 1.4 with one page of Helvetica text lines, written in the font's WinAnsiEncoding (cp1252, € = 0x80). */
    fun pdf(lines: List<String>): ByteArray {
        val text = lines.joinToString(" T* ") { "(" + it.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj" }
        val stream = "BT /F1 11 Tf 14 TL 50 780 Td $text ET"
        val objs = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.toByteArray(WIN_ANSI).size} >>\nstream\n$stream\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objs.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(WIN_ANSI)
    }

    // ── Stripe stand-in: never takes a payment ──

    private fun payPage(o: JSONObject) = "https://shop.example/stripe-payment.html?session=cs_standin_${o.getInt("id")}&order=${o.getInt("id")}"

    /** POST order_id (V12 clients: errors in "message"): an unpaid card order of this user; the answer says it is unpaid. */
    private fun stripe(req: Req, answer: (JSONObject) -> JSONObject): Res = authed(req) { user ->
        post(req) {
            val o = order(user, req.int("order_id")) ?: return@authed fail(404, "Bestellung nicht gefunden")
            if (o.getString("payment_method") != "stripe") return@authed fail(400, "Bestellung wird nicht per Karte bezahlt")
            if (o.optString("payment_status") == "paid") return@authed fail(409, "Bestellung ist bereits bezahlt")
            // Neither Stripe route changes the order here. The answer always reports
            // payment_status unpaid, and nothing in these routes later marks a card order as paid,
            // whereas real Stripe would go on to complete the payment.
            ok(answer(o).put("order_id", o.getInt("id")).put("payment_status", "unpaid"))
        }
    }

    /**
     * A real Stripe Checkout page collects card details. This page has no form, and its only link
     * goes to the app's payment-cancel address, so a checkout session handed out above never
     * completes.
     */
    private const val PAY_PAGE = """<!doctype html><html lang="de"><meta charset="utf-8"><title>Zahlung</title>
<body><p>Stand-in: Hier wird keine Zahlung ausgeführt. Die Bestellung bleibt unbezahlt.</p>
<p><a href="aobapp://payment-cancel">Zurück zur App</a></p></body></html>"""
}
