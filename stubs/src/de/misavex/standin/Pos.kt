// Stand-in for the salon's backend (tests and local runs): the till: staff PIN login, till sessions, sales, voids and the day's figures.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.math.roundToInt

object Pos {
    private const val API = "/api/app"
    private const val POINT_CENTS = 5                 // one point is worth 5 cents (200 points = 10 €)
    private val TEAM = listOf("admin", "owner", "staff")
    private val pins by lazy { Store.objects(seed.optJSONArray("pos_pins")).associate { it.getString("pin") to it.getInt("user_id") } }
    /** Till vouchers by code: sold at the till or seeded; balance_cents is what is left. */
    private val vouchers by lazy {
        Store.objects(seed.optJSONArray("pos_vouchers")).associateTo(LinkedHashMap()) {
            it.getString("code") to JSONObject().put("code", it.getString("code")).put("balance_cents", it.getInt("value_cents"))
        }
    }
    private val sessions = mutableListOf<JSONObject>()
    private val sales = mutableListOf<JSONObject>()

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "/api/pos/pin_login.php" to ::pinLogin,
        "$API/pos_today.php" to { req -> team(req) { ok(today()) } },
        "$API/admin_pos.php" to { req -> team(req) { ok(JSONObject().put("sales", JSONArray(todays().reversed()))) } },
        "$API/pos_session.php" to ::session,
        "$API/pos_checkout_native.php" to ::checkout,
        "$API/pos_void.php" to ::void,
    )

    private inline fun team(req: Req, block: (User) -> Res): Res =
        authed(req) { u -> if (u.role in TEAM) block(u) else fail(403, "Nur für das Team") }

    private fun now() = LocalDateTime.now(Store.zone).withNano(0)
    private fun openSession() = sessions.lastOrNull { it.getString("status") == "open" }
    private fun todays() = sales.filter { LocalDateTime.parse(it.getString("created_at")).toLocalDate() == LocalDate.now(Store.zone) }
    private fun paid(list: List<JSONObject>) = list.filter { it.getString("status") == "paid" }

    /** The cash a sale put into the drawer: all of a cash sale, the cash part of a split one. */
    private fun cashOf(s: JSONObject): Int = when (s.getString("payment_method")) {
        "cash" -> s.getInt("total_cents")
        "split" -> Store.objects(s.getJSONArray("split")).filter { it.getString("method") == "cash" }.sumOf { it.getInt("cents") }
        else -> 0
    }

    /** POST {pin}: the team member whose till PIN it is. */
    private fun pinLogin(req: Req): Res = post(req) {
        val user = pins[req.param("pin").orEmpty()]?.let { id -> Store.users.firstOrNull { it.id == id && it.role in TEAM } }
            ?: return@post fail(401, "PIN ungültig")
        ok(JSONObject().put("user", JSONObject().put("id", user.id).put("display_name", user.name)
            .put("email", user.email).put("role", user.role)))
    }

    private fun today(): JSONObject {
        val day = todays()
        val done = paid(day)
        return JSONObject().put("date", LocalDate.now(Store.zone).toString())
            .put("count", done.size).put("revenue_cents", done.sumOf { it.getInt("total_cents") })
            .put("cash_cents", done.sumOf(::cashOf)).put("card_cents", done.sumOf { it.getInt("total_cents") - cashOf(it) })
            .put("discount_cents", done.sumOf { it.getInt("discount_cents") })
            .put("voucher_cents", done.sumOf { it.getInt("voucher_cents") })
            .put("points_redeemed", done.sumOf { it.getInt("points_redeemed") })
            .put("voided_count", day.size - done.size)
            .put("session", openSession() ?: JSONObject.NULL)
    }

    /** GET: the open session; POST action=open (float) or action=close (counted cash, gives the difference). */
    private fun session(req: Req): Res = team(req) { user ->
        if (req.method != "POST") return@team ok(JSONObject().put("session", openSession() ?: JSONObject.NULL))
        val open = openSession()
        when (req.param("action")) {
            "open" -> {
                if (open != null) return@team fail(409, "Die Kasse ist schon geöffnet (Sitzung #${open.getInt("id")})")
                val float = req.int("opened_cash_cents")
                if (float < 0) return@team fail(400, "Wechselgeld darf nicht negativ sein")
                val s = JSONObject().put("id", sessions.size + 1).put("status", "open").put("opened_at", now().toString())
                    .put("opened_by", user.name).put("opened_cash_cents", float).put("notes", req.param("notes").orEmpty())
                sessions += s
                ok(JSONObject().put("session", s).put("message", "Kasse geöffnet"))
            }
            "close" -> {
                val s = open?.takeIf { req.int("session_id") in listOf(0, it.getInt("id")) }
                    ?: return@team fail(409, "Keine offene Kassensitzung")
                val counted = req.int("closed_cash_cents")
                val expected = s.getInt("opened_cash_cents") + paid(sales.filter { it.optInt("session_id") == s.getInt("id") }).sumOf(::cashOf)
                s.put("status", "closed").put("closed_at", now().toString()).put("closed_by", user.name)
                    .put("closed_cash_cents", counted).put("expected_cash_cents", expected).put("difference_cents", counted - expected)
                    .put("close_notes", req.param("notes").orEmpty())
                ok(JSONObject().put("session", s).put("message", "Kasse geschlossen"))
            }
            else -> fail(400, "Unbekannte Aktion")
        }
    }

    /** POST: books a sale: items, discount, points, voucher and payment; reduces stock; earns points. */
    private fun checkout(req: Req): Res = post(req) {
        team(req) { user ->
            val raw = runCatching { Store.objects(JSONArray(req.param("items_json") ?: "[]")) }.getOrNull()
            if (raw.isNullOrEmpty()) return@team fail(400, "Der Bon ist leer")
            val items = JSONArray()
            val stock = LinkedHashMap<JSONObject, Int>()
            val sold = mutableListOf<Int>()
            for (it in raw) {
                val qty = it.optDouble("quantity", 1.0)
                val unit = it.optInt("unit_cents")
                if (qty <= 0 || unit < 0) return@team fail(400, "Ungültige Menge oder Preis")
                when (it.optString("item_type")) {
                    "service" -> Store.service(it.optInt("service_id")) ?: return@team fail(404, "Behandlung nicht gefunden")
                    "product" -> {
                        val p = Store.product(it.optInt("product_id")) ?: return@team fail(404, "Produkt nicht gefunden")
                        val n = (stock[p] ?: 0) + qty.roundToInt()
                        if (n > p.optInt("stock")) return@team fail(409, "Nicht genug Bestand: ${p.getString("title")} (${p.optInt("stock")})")
                        stock[p] = n
                    }
                    "voucher" -> sold += it.optInt("voucher_face_value_cents", unit)
                    else -> return@team fail(400, "Unbekannte Position")
                }
                items.put(JSONObject(it.toString()).put("line_cents", (qty * unit).roundToInt()))
            }
            val subtotal = (0 until items.length()).sumOf { items.getJSONObject(it).getInt("line_cents") }
            val discount = req.int("discount_cents")
            if (discount < 0 || discount > subtotal) return@team fail(400, "Rabatt ist höher als die Summe")
            val customer = req.int("customer_id").takeIf { it > 0 }?.let { id ->
                Store.users.firstOrNull { it.id == id && it.role == "customer" } ?: return@team fail(404, "Kundin nicht gefunden")
            }
            var rest = subtotal - discount
            val points = req.int("redeem_points")
            if (points < 0 || (points > 0 && customer == null)) return@team fail(400, "Punkte nur mit Kundin einlösbar")
            if (customer != null && points > customer.loyaltyPoints) return@team fail(409, "Nur ${customer.loyaltyPoints} Punkte verfügbar")
            val pointsCents = minOf(points * POINT_CENTS, rest)
            rest -= pointsCents
            val code = req.param("voucher_code")?.trim()?.uppercase().orEmpty()
            val voucher = if (code.isEmpty()) null else vouchers[code]?.takeIf { it.getInt("balance_cents") > 0 }
                ?: return@team fail(404, "Gutschein ungültig oder aufgebraucht")
            val voucherCents = minOf(voucher?.getInt("balance_cents") ?: 0, rest)
            val total = rest - voucherCents
            val method = req.param("payment_method").orEmpty()
            val tx = JSONObject()
            when (method) {
                "cash" -> {
                    val got = req.param("cash_received_cents")?.toIntOrNull() ?: total
                    if (got < total) return@team fail(400, "Zu wenig Bargeld erhalten")
                    tx.put("cash_received_cents", got).put("change_cents", got - total)
                }
                "card" -> tx.put("card_terminal", terminal(total))
                "split" -> {
                    val parts = (1..2).map { JSONObject().put("method", req.param("split_method_$it").orEmpty()).put("cents", req.int("split_amount_${it}_cents")) }
                    if (parts.any { it.getString("method") !in listOf("cash", "card") || it.getInt("cents") < 0 } || parts.sumOf { it.getInt("cents") } != rest)
                        return@team fail(400, "Die Teilbeträge ergeben nicht die Summe")
                    var off = voucherCents            // the till splits the sum before the voucher: it comes off the card part first
                    parts.sortedBy { it.getString("method") != "card" }.forEach { val d = minOf(off, it.getInt("cents")); it.put("cents", it.getInt("cents") - d); off -= d }
                    tx.put("split", JSONArray(parts))
                    parts.firstOrNull { it.getString("method") == "card" }?.let { tx.put("card_terminal", terminal(it.getInt("cents"))) }
                }
                else -> return@team fail(400, "Unbekannte Zahlart")
            }
            // Booked: stock, points, voucher, the vouchers sold.
            stock.forEach { (p, n) -> p.put("stock", p.optInt("stock") - n).put("sold_count", p.optInt("sold_count") + n) }
            val earned = if (customer != null) total / 100 else 0
            customer?.let { it.loyaltyPoints += earned - points }
            voucher?.put("balance_cents", voucher.getInt("balance_cents") - voucherCents)
            val codes = sold.map { cents ->
                val c = "GS-" + Store.newToken().take(6).uppercase()
                vouchers[c] = JSONObject().put("code", c).put("balance_cents", cents); c
            }
            val id = sales.size + 1
            tx.put("id", id).put("receipt_no", "B-%05d".format(id)).put("created_at", now().toString()).put("status", "paid")
                .put("staff_name", user.name).put("session_id", openSession()?.getInt("id") ?: 0)
                .put("customer_id", customer?.id ?: 0)
                .put("customer_name", customer?.name ?: req.param("customer_name").orEmpty().ifBlank { "Laufkundschaft" })
                .put("customer_email", customer?.email ?: req.param("customer_email").orEmpty())
                .put("items", items).put("subtotal_cents", subtotal).put("discount_cents", discount)
                .put("points_redeemed", points).put("points_cents", pointsCents).put("points_earned", earned)
                .put("voucher_code", code).put("voucher_cents", voucherCents).put("total_cents", total)
                .put("payment_method", method).put("vouchers_sold", JSONArray(codes)).put("notes", req.param("notes").orEmpty())
            sales += tx
            ok(JSONObject().put("transaction", tx).put("message", "Bon ${tx.getString("receipt_no")} gebucht"))
        }
    }

    /** The card terminal is a device outside this app: the stand-in approves and takes no payment. */
    private fun terminal(cents: Int) = JSONObject().put("status", "approved").put("amount_cents", cents)
        .put("note", "Stand-in-Terminal: nichts abgebucht")

    /** POST action=void: a manager's PIN cancels a paid sale and undoes its stock, points and vouchers. */
    private fun void(req: Req): Res = post(req) {
        team(req) { _ ->
            val manager = pins[req.param("manager_pin").orEmpty()]?.let { id -> Store.users.firstOrNull { it.id == id } }
                ?.takeIf { it.role == "admin" || it.role == "owner" } ?: return@team fail(403, "Manager-PIN ungültig")
            val reason = req.param("reason")?.trim().orEmpty()
            if (reason.isEmpty()) return@team fail(400, "Grund erforderlich")
            val tx = sales.firstOrNull { it.getInt("id") == req.int("transaction_id") } ?: return@team fail(404, "Bon nicht gefunden")
            if (tx.getString("status") != "paid") return@team fail(409, "Bon ist schon storniert")
            for (it in Store.objects(tx.getJSONArray("items")).filter { it.optString("item_type") == "product" }) {
                Store.products.firstOrNull { p -> p.getInt("id") == it.getInt("product_id") }?.let { p ->
                    val n = it.optDouble("quantity", 1.0).roundToInt()
                    p.put("stock", p.optInt("stock") + n).put("sold_count", p.optInt("sold_count") - n)
                }
            }
            Store.users.firstOrNull { it.id == tx.getInt("customer_id") }?.let {
                it.loyaltyPoints = maxOf(0, it.loyaltyPoints + tx.getInt("points_redeemed") - tx.getInt("points_earned"))
            }
            vouchers[tx.getString("voucher_code")]?.let { it.put("balance_cents", it.getInt("balance_cents") + tx.getInt("voucher_cents")) }
            Store.strings(tx.getJSONArray("vouchers_sold")).forEach { vouchers[it]?.put("balance_cents", 0) }
            tx.put("status", "voided").put("void_reason", reason).put("voided_by", manager.name).put("voided_at", now().toString())
            ok(JSONObject().put("transaction", tx).put("message", "Bon ${tx.getString("receipt_no")} storniert"))
        }
    }
}
