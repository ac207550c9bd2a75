// Stand-in for the salon's backend (tests and local runs): loyalty points and tiers, stamp card, vouchers and their billing.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class RewardVoucher(
    val id: Int, val userId: Int, val code: String, val faceCents: Int, var balanceCents: Int, var status: String,
    val validUntil: LocalDate?, val createdAt: LocalDateTime, val recipient: String = "", val message: String = "",
    val source: String = "",
) {
    val redemptions = mutableListOf<JSONObject>()  // {amount_used_cents, redeemed_at}, oldest first

    /** "active" turns into "redeemed" once the balance is used up and into "expired" after the last valid day. */
    fun statusNow(today: LocalDate): String = when {
        status != "active" -> status
        balanceCents <= 0 -> "redeemed"
        validUntil != null && validUntil.isBefore(today) -> "expired"
        else -> status
    }
}

object Rewards {
    private const val API = "/api/app"
    private const val STAMPS_PER_CARD = 10
    private const val STAMP_REWARD_CENTS = 5000
    private const val STAMP_REWARD_LABEL = "50 € Bonus-Gutschein"
    /** Tiers by the points collected in all (spending does not lower the tier): name, from, what it adds to the one below. */
    private val tiers = listOf(
        Triple("Bronze", 0, listOf("1 Punkt pro Euro", "100 Geburtstagspunkte")),
        Triple("Silver", 300, listOf("Früher Zugang zu Aktionen")),
        Triple("Gold", 600, listOf("Gratis Augenbrauen-Korrektur 1× im Jahr")),
        Triple("Platinum", 1200, listOf("Vorrang bei Wunschterminen")),
    )
    val offers = listOf(Triple("v10", 200, 1000), Triple("v30", 500, 3000), Triple("v75", 1000, 7500))  // id, points, cents

    private val ledger = HashMap<Int, MutableList<JSONObject>>()   // user -> {date, delta, reason}, oldest first
    private val stamps = HashMap<Int, MutableList<JSONObject>>()   // user -> {created_at, note}, oldest first
    private val stampClaims = HashMap<Int, MutableList<JSONObject>>()  // user -> {redeemed_at, voucher_id}
    val vouchers = mutableListOf<RewardVoucher>()
    private val credited = mutableSetOf<Int>()                     // finished appointments already counted

    init {
        // Built with the routes, after Store.load: reads this part of the same seed file.
        val seed = JSONObject(File(System.getProperty("standin.data", "stubs/data/seed.json")).readText())
        val now = LocalDateTime.now(Store.zone).withNano(0)
        for (e in Store.objects(seed.optJSONArray("loyalty_history"))) {
            entries(ledger, e.getInt("user_id")) += JSONObject().put("date", now.plusDays(e.getLong("in_days")).toString())
                .put("delta", e.getInt("delta")).put("reason", e.getString("reason"))
        }
        for (s in Store.objects(seed.optJSONArray("stamps"))) {
            entries(stamps, s.getInt("user_id")) += JSONObject().put("created_at", now.plusDays(s.getLong("in_days")).toString())
                .put("note", s.optString("note"))
        }
        for (v in Store.objects(seed.optJSONArray("vouchers"))) {
            val voucher = RewardVoucher(
                v.getInt("id"), v.getInt("user_id"), v.getString("code"), v.getInt("face_value_cents"),
                v.getInt("balance_cents"), v.optString("status", "active"),
                if (v.has("valid_days")) LocalDate.now(Store.zone).plusDays(v.getLong("valid_days")) else null,
                now.plusDays(v.getLong("created_days")), v.optString("gift_recipient"), v.optString("message"), v.optString("source"),
            )
            Store.objects(v.optJSONArray("redemptions")).forEach {
                voucher.redemptions += JSONObject().put("amount_used_cents", it.getInt("amount_used_cents"))
                    .put("redeemed_at", now.plusDays(it.getLong("in_days")).toString())
            }
            vouchers += voucher
        }
        // The seed's points and stamps already hold the appointments finished before the start.
        credited += Store.appointments.filter(::finished).map { it.id }
    }

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/loyalty.php" to { req -> authed(req) { ok(loyalty(it)) } },
        "$API/loyalty_tier.php" to { req -> authed(req) { ok(tierProgress(it)) } },
        "$API/loyalty_tier_benefits.php" to { req -> authed(req) { tierBenefits(it) } },
        "$API/loyalty_redeem.php" to ::redeem,
        "$API/stamp_card.php" to ::stampCardRoute,
        "$API/vouchers.php" to { req ->
            authed(req) { user -> ok(JSONObject().put("vouchers", JSONArray(vouchersOf(user).reversed().map(::voucherJson)))) }
        },
        "$API/voucher_detail.php" to ::voucherDetail,
        "$API/voucher_pdf.php" to ::voucherPdf,
        "$API/voucher_request.php" to ::voucherRequest,
        "$API/voucher_purchase.php" to ::voucherPurchase,
        "$API/voucher_pay.php" to { _ ->
            Res(402, JSONObject().put("ok", false).put("status", "unpaid")
                .put("message", "Zahlung nicht abgeschlossen – der Gutschein bleibt unbezahlt").toString().toByteArray())
        },
    )

    private fun <T> entries(map: HashMap<Int, MutableList<T>>, userId: Int) = map.getOrPut(userId) { mutableListOf() }

    private fun finished(a: Appointment) = a.status == "completed" || a.status == "done"

    /** Each appointment finished since the last look earns a stamp and a point per euro. */
    private fun credit(user: User) {
        for (a in Store.appointments.filter { it.userId == user.id && finished(it) && it.id !in credited }) {
            credited += a.id
            val title = Store.service(a.serviceId)?.optString("title").orEmpty()
            entries(stamps, user.id) += JSONObject().put("created_at", a.start.toString()).put("note", title)
            book(user, a.priceCents / 100, title)
        }
    }

    fun book(user: User, delta: Int, reason: String) {
        user.loyaltyPoints += delta
        entries(ledger, user.id) += JSONObject().put("date", LocalDateTime.now(Store.zone).withNano(0).toString())
            .put("delta", delta).put("reason", reason)
    }

    fun collected(user: User): Int = entries(ledger, user.id).sumOf { maxOf(it.getInt("delta"), 0) }
    private fun tierIndex(user: User): Int = tiers.indexOfLast { collected(user) >= it.second }

    private fun loyalty(user: User): JSONObject {
        credit(user)
        val next = tiers.getOrNull(tierIndex(user) + 1)
        return JSONObject().put("points", user.loyaltyPoints).put("tier", tiers[tierIndex(user)].first)
            .put("collected", collected(user)).put("next_tier_at", next?.second ?: 0)
            .put("history", JSONArray(entries(ledger, user.id).reversed()))
    }

    /** The account dashboard's loyalty block: balance, tier, recent history and progress. */
    fun dashboardLoyalty(user: User): JSONObject = loyalty(user).let {
        JSONObject().put("balance", user.loyaltyPoints).put("tier_label", it.getString("tier"))
            .put("history", JSONArray(Store.objects(it.getJSONArray("history")).take(5))).put("tier_progress", tierProgress(user))
    }

    private fun tierProgress(user: User): JSONObject {
        credit(user)
        val i = tierIndex(user)
        val (name, from, _) = tiers[i]
        val next = tiers.getOrNull(i + 1)
        val points = collected(user)
        val res = JSONObject().put("tier", name).put("collected", points).put("tier_from", from)
        if (next == null) return res.put("next_name", JSONObject.NULL).put("remaining", 0).put("progress_pct", 100)
        return res.put("next_name", next.first).put("next_at", next.second).put("remaining", next.second - points)
            .put("progress_pct", (points - from) * 100 / (next.second - from))
    }

    private fun tierBenefits(user: User): Res {
        credit(user)
        val i = tierIndex(user)
        return ok(JSONObject().put("tier", tiers[i].first).put("next_tier", tiers.getOrNull(i + 1)?.first ?: JSONObject.NULL)
            .put("tiers", JSONArray(tiers.mapIndexed { k, (n, from, _) ->
                JSONObject().put("name", n).put("min_points", from).put("benefits", JSONArray(tiers.take(k + 1).flatMap { it.third }))
            })))
    }

    /** GET: the balance and the offers; POST action=redeem&offer_id=: points for a voucher, refused when too few. */
    private fun redeem(req: Req): Res = authed(req) { user ->
        credit(user)
        if (req.method == "POST") {
            if (req.param("action") != "redeem") return@authed fail(400, "Unbekannte Aktion")
            val (id, cost, cents) = offers.firstOrNull { it.first == req.param("offer_id") } ?: return@authed fail(404, "Angebot nicht gefunden")
            if (user.loyaltyPoints < cost) return@authed fail(409, "Nicht genug Punkte (${user.loyaltyPoints} von $cost)")
            book(user, -cost, "Eingelöst: ${label(cents)} Gutschein")
            val v = newVoucher(user, cents, "active", "loyalty_$id")
            return@authed ok(JSONObject().put("voucher_code", v.code).put("voucher_id", v.id).put("balance", user.loyaltyPoints))
        }
        ok(JSONObject().put("balance", user.loyaltyPoints).put("offers", JSONArray(offers.map { (id, cost, cents) ->
            JSONObject().put("id", id).put("label", "${label(cents)} Gutschein").put("cost_points", cost)
                .put("value_cents", cents).put("can_afford", user.loyaltyPoints >= cost)
        })))
    }

    private fun label(cents: Int) = if (cents % 100 == 0) "${cents / 100} €" else "%.2f €".format(cents / 100.0)

    /** The stamp card: one stamp per finished treatment, a full card of ten is claimed as a bonus voucher. */
    fun stampCard(user: User): JSONObject {
        credit(user)
        val mine = entries(stamps, user.id)
        val claims = entries(stampClaims, user.id)
        val open = mine.size - claims.size * STAMPS_PER_CARD
        val filled = minOf(open, STAMPS_PER_CARD)
        val card = JSONObject().put("filled", filled).put("target", STAMPS_PER_CARD).put("remaining", STAMPS_PER_CARD - filled)
            .put("reward_label", STAMP_REWARD_LABEL).put("is_full", filled == STAMPS_PER_CARD)
            .put("cards_completed", claims.size).put("total_stamps", mine.size)
            .put("stamps", JSONArray(mine.reversed()))
            .put("redemptions", JSONArray(claims.reversed().map { c ->
                val v = vouchers.first { it.id == c.getInt("voucher_id") }
                JSONObject(c.toString()).put("voucher_code", v.code).put("value_cents", v.faceCents)
            }))
        val today = LocalDate.now(Store.zone)
        claims.lastOrNull()?.let { c -> vouchers.first { it.id == c.getInt("voucher_id") } }
            ?.takeIf { it.statusNow(today) == "active" }?.let { card.put("voucher", voucherJson(it)) }
        return card
    }

    private fun stampCardRoute(req: Req): Res = authed(req) { user ->
        if (req.method != "POST") return@authed ok(stampCard(user))
        if (req.param("action") != "claim") return@authed fail(400, "Unbekannte Aktion")
        if (!stampCard(user).getBoolean("is_full")) return@authed fail(409, "Die Stempelkarte ist noch nicht voll")
        val v = newVoucher(user, STAMP_REWARD_CENTS, "active", "stamp_card")
        entries(stampClaims, user.id) += JSONObject().put("redeemed_at", v.createdAt.toString()).put("voucher_id", v.id)
        ok(stampCard(user))
    }

    private fun newVoucher(user: User, cents: Int, status: String, source: String, recipient: String = "", message: String = ""): RewardVoucher {
        val now = LocalDateTime.now(Store.zone).withNano(0)
        val v = RewardVoucher(
            (vouchers.maxOfOrNull { it.id } ?: 0) + 1, user.id, "GS-" + Store.newToken().take(8).uppercase(), cents,
            cents, status, now.toLocalDate().plusYears(3), now, recipient, message, source,
        )
        vouchers += v
        return v
    }

    private fun vouchersOf(user: User) = vouchers.filter { it.userId == user.id }

    private fun voucherJson(v: RewardVoucher): JSONObject {
        val today = LocalDate.now(Store.zone)
        return JSONObject().put("id", v.id).put("code", v.code).put("face_value_cents", v.faceCents)
            .put("balance_cents", v.balanceCents).put("status", v.statusNow(today))
            .put("valid_until", v.validUntil?.toString() ?: "").put("created_at", v.createdAt.toString())
            .put("days_until_expiry", v.validUntil?.let { ChronoUnit.DAYS.between(today, it) } ?: JSONObject.NULL)
            .put("gift_recipient", v.recipient).put("message", v.message).put("source", v.source)
    }

    /** GET voucher_detail.php?id=: one of the user's vouchers with its redemptions (newest first) and QR. */
    private fun voucherDetail(req: Req): Res = authed(req) { user ->
        val v = vouchersOf(user).firstOrNull { it.id == req.int("id") } ?: return@authed fail(404, "Gutschein nicht gefunden")
        ok(JSONObject().put("voucher", voucherJson(v)).put("redemptions", JSONArray(v.redemptions.reversed()))
            .put("qr_image_url", "https://salon.example/uploads/vouchers/qr-${v.code}.png")
            .put("qr_target_url", "https://salon.example/gutschein/${v.code}"))
    }

    /** GET voucher_pdf.php?id= (bearer token): a one-page PDF of the voucher. */
    private fun voucherPdf(req: Req): Res {
        val user = Store.userByToken(req.token) ?: return fail(401, "Nicht angemeldet")
        val v = vouchersOf(user).firstOrNull { it.id == req.int("id") } ?: return fail(404, "Gutschein nicht gefunden")
        val lines = listOf(Store.salon.optString("name") + " - Gutschein", "Code: ${v.code}",
            "Wert: %.2f EUR, Restguthaben: %.2f EUR".format(v.faceCents / 100.0, v.balanceCents / 100.0),
            "Gueltig bis: ${v.validUntil ?: "unbegrenzt"}")
        val text = lines.mapIndexed { i, l -> "BT /F1 16 Tf 60 ${760 - 30 * i} Td (${l.replace("(", "[").replace(")", "]")}) Tj ET" }.joinToString("\n")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        )
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return Res(200, pdf.toString().toByteArray(Charsets.ISO_8859_1), "application/pdf")
    }

    /** POST voucher_request.php: a voucher of 10-300 € asked for in the app; it stays pending until paid in the studio. */
    private fun voucherRequest(req: Req): Res = post(req) {
        authed(req) { user ->
            val eur = req.param("amount_eur")?.toDoubleOrNull() ?: 0.0
            if (eur < 10 || eur > 300) return@authed fail(400, "Betrag zwischen 10 und 300 € wählen")
            val delivery = req.param("delivery").orEmpty()
            if (delivery !in setOf("email", "postal", "pickup")) return@authed fail(400, "Unbekannte Zustellart")
            val email = req.param("recipient_email")?.trim().orEmpty()
            if (delivery == "email" && email.isNotEmpty() && !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
                return@authed fail(400, "Ungültige E-Mail-Adresse")
            }
            val v = newVoucher(user, Math.round(eur * 100).toInt(), "pending", "request_$delivery",
                req.param("recipient_name")?.trim().orEmpty(), req.param("message")?.trim().orEmpty())
            ok(JSONObject().put("voucher", voucherJson(v)).put("message", "Anfrage gesendet – wir melden uns zur Bezahlung"))
        }
    }

    /** POST voucher_purchase.php action=create_pending: an unpaid voucher and the billing link for it. */
    private fun voucherPurchase(req: Req): Res = post(req) {
        authed(req) { user ->
            if (req.param("action") != "create_pending") return@authed fail(400, "Unbekannte Aktion")
            val cents = req.int("face_value_cents")
            if (cents !in 1000..30000) return@authed fail(400, "Betrag zwischen 10 und 300 € wählen")
            val recipient = req.param("recipient_name")?.trim().orEmpty().ifEmpty { req.param("recipient_email")?.trim().orEmpty() }
            val v = newVoucher(user, cents, "pending", "purchase", recipient,
                req.param("gift_message")?.trim().orEmpty())
            ok(JSONObject().put("voucher_id", v.id).put("code", v.code).put("status", "pending")
                .put("payment_link", "https://studio.example/api/app/voucher_pay.php?code=${v.code}"))
        }
    }
}
