// Stand-in for the salon's backend (tests and local runs): profile, password, addresses, avatar, notification settings, referral, privacy, sessions, promo codes, insights, update check.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO

object Profile {
    private const val API = "/api/app"
    private const val REFERRAL_POINTS = 50
    private val DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val PREFS = mapOf("booking_confirmed" to 1, "reminder_week" to 0, "reminder_24h" to 1, "reminder_2h" to 1, "promo" to 0, "news" to 0)
    private val HHMM = Regex("([01]\\d|2[0-3]):[0-5]\\d")

    class Session(val id: Int, val userId: Int, val at: LocalDateTime)

    /** Per user the seed's "profiles" entry: street, zip, city, birthday, member_days; then avatar_path. */
    private val details by lazy { Store.objects(seed.optJSONArray("profiles")).associateBy { it.getInt("user_id") }.toMutableMap() }
    private val addresses by lazy { Store.objects(seed.optJSONArray("addresses")).toMutableList() }
    private val prefs = HashMap<Int, JSONObject>()
    private val referredBy = HashMap<Int, Pair<Int, LocalDateTime>>()   // claimant -> referrer, when
    private val exports = HashMap<String, ByteArray>()                  // download id -> the export
    private val sessions = HashMap<String, Session>()                   // token -> its login
    private val logins = HashMap<Int, MutableList<Session>>()           // user -> every login
    private var nextId = 100

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/profile.php" to ::profile,
        "$API/password_change.php" to ::passwordChange,
        "$API/addresses.php" to ::addressBook,
        "$API/avatar_upload.php" to ::avatar,
        "$API/notification_prefs.php" to ::notificationPrefs,
        "$API/referral.php" to ::referral,
        "$API/privacy.php" to ::privacy,
        "$API/privacy_export.php" to { req ->
            exports[req.param("id")]?.let { Res(200, it) } ?: fail(404, "Export nicht gefunden oder abgelaufen")
        },
        "$API/security.php" to ::security,
        "$API/promo_check.php" to ::promoCheck,
        "$API/account_insights.php" to ::insights,
        "$API/update_check.php" to ::updateCheck,
        "$API/account_wallet.php" to { req -> authed(req) { ok(wallet(it)) } },
        "$API/my_reviews.php" to ::myReviews,
        "$API/my_products.php" to { req -> authed(req) { ok(myProducts(it)) } },
        "$API/service_recommendations.php" to ::recommendations,
    )

    private fun now() = LocalDateTime.now(Store.zone).withNano(0)
    private fun detail(user: User) = details.getOrPut(user.id) { JSONObject() }

    /** Called by the login: the new token's session, for the security screen. */
    fun loggedIn(user: User, token: String) {
        val session = Session(nextId++, user.id, now())
        sessions[token] = session
        logins.getOrPut(user.id) { mutableListOf() } += session
    }

    fun userJson(user: User): JSONObject {
        val d = detail(user)
        return user.toJson().put("first_name", user.firstName).put("last_name", user.name.substringAfter(' ', ""))
            .put("street", d.optString("street")).put("zip", d.optString("zip")).put("city", d.optString("city"))
            .put("birthday", d.optString("birthday")).put("avatar_path", d.opt("avatar_path") ?: JSONObject.NULL)
    }

    /** GET profile.php: the account; POST: name, phone, address, birthday, avatar_remove, favorite_staff_id (0 clears it). */
    private fun profile(req: Req): Res = authed(req) { user ->
        if (req.method == "POST") {
            req.param("favorite_staff_id")?.let {
                val id = it.trim().toIntOrNull() ?: 0
                if (id != 0 && Store.staffMember(id) == null) return@authed fail(404, "Mitarbeiter:in nicht gefunden")
                user.favoriteStaffId = id
            }
            val birthday = req.param("birthday")?.trim()
            if (!birthday.isNullOrEmpty()) {
                val date = runCatching { LocalDate.parse(birthday) }.getOrNull()
                if (date == null || date.isAfter(LocalDate.now(Store.zone))) return@authed fail(400, "Ungültiges Geburtsdatum")
            }
            req.param("first_name")?.let { first ->
                if (first.isBlank()) return@authed fail(400, "Bitte gib deinen Vornamen an")
                user.name = "${first.trim()} ${req.param("last_name")?.trim().orEmpty()}".trim()
            }
            req.param("phone")?.let { user.phone = it.trim() }
            val d = detail(user)
            listOf("street", "zip", "city").forEach { k -> req.param(k)?.let { d.put(k, it.trim()) } }
            birthday?.let { d.put("birthday", it) }
            if (req.flag("avatar_remove")) d.remove("avatar_path")
        }
        ok(JSONObject().put("user", userJson(user)))
    }

    /** POST password_change.php (current_password, new_password of at least 8 characters). */
    private fun passwordChange(req: Req): Res = post(req) {
        authed(req) { user ->
            val new = req.param("new_password").orEmpty()
            when {
                req.param("current_password") != user.password -> fail(403, "Das aktuelle Passwort ist falsch")
                new.length < 8 -> fail(400, "Das neue Passwort braucht mindestens 8 Zeichen")
                else -> { user.password = new; ok(JSONObject().put("message", "Passwort geändert")) }
            }
        }
    }

    /** GET addresses.php: the user's addresses; POST action=save (id to edit), delete or set_default (id). */
    private fun addressBook(req: Req): Res = authed(req) { user ->
        val mine = addresses.filter { it.getInt("user_id") == user.id }
        if (req.method == "POST") {
            val action = req.param("action")
            if (action !in setOf("save", "delete", "set_default")) return@authed fail(400, "Unbekannte Aktion")
            val a = mine.firstOrNull { it.getInt("id") == req.int("id") }
            if (a == null && (action != "save" || req.int("id") > 0)) return@authed fail(404, "Adresse nicht gefunden")
            when (action) {
                "save" -> {
                    val f = listOf("label", "name", "street", "zip", "city", "country", "phone").associateWith { req.param(it)?.trim().orEmpty() }
                    if (f["street"]!!.isEmpty() || f["zip"]!!.isEmpty() || f["city"]!!.isEmpty()) {
                        return@authed fail(400, "Bitte Straße, PLZ und Ort angeben")
                    }
                    val e = a ?: JSONObject().put("id", nextId++).put("user_id", user.id).put("is_default", if (mine.isEmpty()) 1 else 0)
                        .also { addresses += it }
                    f.forEach { (k, v) -> e.put(k, v) }
                }
                "delete" -> {
                    addresses.remove(a)
                    if (a!!.getInt("is_default") == 1) addresses.firstOrNull { it.getInt("user_id") == user.id }?.put("is_default", 1)
                }
                else -> mine.forEach { it.put("is_default", if (it === a) 1 else 0) }
            }
        }
        ok(JSONObject().put("addresses", JSONArray(addresses.filter { it.getInt("user_id") == user.id })))
    }

    /** POST avatar_upload.php (multipart "avatar"): the picture, served from then on under its avatar_path. */
    private fun avatar(req: Req): Res = post(req) {
        authed(req) { user ->
            val bytes = req.form["avatar"]?.toByteArray(Charsets.ISO_8859_1) ?: return@authed fail(400, "Kein Bild erhalten")
            if (bytes.size > 5 shl 20) return@authed fail(413, "Das Bild ist größer als 5 MB")
            if (runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull() == null) return@authed fail(400, "Die Datei ist kein Bild")
            val path = "uploads/avatars/${user.id}-${nextId++}.jpg"
            Images.store("/$path", bytes)
            detail(user).put("avatar_path", path)
            ok(JSONObject().put("avatar_path", path))
        }
    }

    /** GET notification_prefs.php: the switches and quiet hours; POST any of them (flags 1/0, times HH:mm or empty). */
    private fun notificationPrefs(req: Req): Res = authed(req) { user ->
        val p = prefs.getOrPut(user.id) { JSONObject(PREFS).put("quiet_hours_start", "").put("quiet_hours_end", "") }
        if (req.method == "POST") {
            val start = req.param("quiet_hours_start")?.trim()
            val end = req.param("quiet_hours_end")?.trim()
            if (start != null || end != null) {
                if (start.isNullOrEmpty() != end.isNullOrEmpty()) return@authed fail(400, "Bitte Beginn und Ende der Ruhezeit angeben")
                if (listOf(start, end).any { !it.isNullOrEmpty() && !HHMM.matches(it) }) return@authed fail(400, "Uhrzeit im Format HH:mm angeben")
                p.put("quiet_hours_start", start.orEmpty()).put("quiet_hours_end", end.orEmpty())
            }
            PREFS.keys.forEach { k -> req.param(k)?.let { p.put(k, if (it == "1") 1 else 0) } }
        }
        ok(JSONObject().put("prefs", p))
    }

    /** The customer's own code: up to four letters of the first name and the account number. */
    private fun code(user: User) = user.firstName.uppercase().filter { it in 'A'..'Z' }.take(4).padEnd(4, 'X') + "%04d".format(user.id)

    /** GET referral.php: the code, share text and the referrals made; POST action=claim (code): 50 points each, once. */
    private fun referral(req: Req): Res = authed(req) { user ->
        if (req.method == "POST") {
            if (req.param("action") != "claim") return@authed fail(400, "Unbekannte Aktion")
            val referrer = Store.users.firstOrNull { code(it) == req.param("code")?.trim()?.uppercase() }
                ?: return@authed fail(404, "Diesen Empfehlungscode gibt es nicht")
            if (referrer.id == user.id) return@authed fail(400, "Deinen eigenen Code kannst du nicht einlösen")
            if (user.id in referredBy) return@authed fail(409, "Du hast bereits einen Empfehlungscode eingelöst")
            referredBy[user.id] = referrer.id to now()
            Rewards.book(user, REFERRAL_POINTS, "Empfehlungscode von ${referrer.firstName}")
            Rewards.book(referrer, REFERRAL_POINTS, "Empfehlung: ${user.firstName}")
            return@authed ok(JSONObject().put("message", "$REFERRAL_POINTS Punkte gutgeschrieben").put("points", user.loyaltyPoints))
        }
        val made = referredBy.filterValues { it.first == user.id }
        ok(JSONObject().put("code", code(user)).put("referred_count", made.size).put("bonus_earned", made.size * REFERRAL_POINTS)
            .put("share_text", "Buche bei ${Store.salon.optString("name")} mit meinem Code ${code(user)} und erhalte " +
                "$REFERRAL_POINTS Treuepunkte: https://salon.example/?ref=${code(user)}")
            .put("referrals", JSONArray(made.map { (id, r) ->
                JSONObject().put("name", Store.users.first { it.id == id }.firstName).put("date", r.second.format(DATETIME))
            })))
    }

    private fun memberSince(user: User): LocalDate = LocalDate.now(Store.zone).minusDays(detail(user).optLong("member_days"))

    /** GET privacy.php: the status; POST action=export (a JSON download), newsletter_off or delete_account (a deletion request). */
    private fun privacy(req: Req): Res = authed(req) { user ->
        if (req.method == "POST") return@authed when (req.param("action")) {
            "export" -> {
                val data = JSONObject().put("exported_at", now().format(DATETIME)).put("profile", userJson(user))
                    .put("addresses", JSONArray(addresses.filter { it.getInt("user_id") == user.id }))
                    .put("appointments", JSONArray(Store.appointments.filter { it.userId == user.id }.map(Booking::appointmentJson)))
                    .put("anamnese", user.anamnese ?: JSONObject.NULL).put("notification_prefs", prefs[user.id] ?: JSONObject(PREFS))
                    .put("consents", JSONArray(Content.consents.filter { it.getInt("user_id") == user.id }))
                val id = Store.newToken()
                exports[id] = data.toString(2).toByteArray()
                ok(JSONObject().put("download_url", "$API/privacy_export.php?id=$id").put("size_bytes", exports[id]!!.size))
            }
            "newsletter_off" -> { Admin.subscribers -= user.id; ok(JSONObject().put("message", "Newsletter abbestellt")) }
            "delete_account" -> {
                AdminSystem.deletionRequests.putIfAbsent(user.id, now().toString())
                ok(JSONObject().put("message", "Löschantrag eingegangen: dein Konto wird innerhalb von 30 Tagen gelöscht"))
            }
            else -> fail(400, "Unbekannte Aktion")
        }
        ok(JSONObject().put("email", user.email).put("newsletter", user.id in Admin.subscribers)
            .put("account_created", memberSince(user).toString())
            .put("deletion_requested", user.id in AdminSystem.deletionRequests))
    }

    /** GET security.php: the account's sessions and the last login before this one; POST action=logout_others. */
    private fun security(req: Req): Res = authed(req) { user ->
        val mine = sessions.filterValues { it.userId == user.id }
        val current = sessions[req.token]
        if (req.method == "POST") {
            if (req.param("action") != "logout_others") return@authed fail(400, "Unbekannte Aktion")
            val others = Store.tokens.filter { it.value == user.id && it.key != req.token }.keys
            others.forEach { Store.tokens.remove(it); sessions.remove(it) }
            return@authed ok(JSONObject().put("revoked", others.size).put("message", "${others.size} andere Sitzung(en) abgemeldet"))
        }
        val last = logins[user.id].orEmpty().lastOrNull { it !== current }?.at
        ok(JSONObject().put("two_factor_enabled", false).put("last_login", last?.format(DATETIME) ?: JSONObject.NULL)
            .put("sessions", JSONArray(mine.filterKeys { it in Store.tokens }.values.sortedByDescending { it.at }.map {
                JSONObject().put("id", it.id).put("created_at", it.at.format(DATETIME)).put("current", it === current)
            })))
    }

    /** POST promo_check.php (code): the shop's coupon (Orders.coupons) if it can be used now. */
    private fun promoCheck(req: Req): Res = post(req) {
        authed(req) {
            val c = Orders.coupons.firstOrNull { it.getString("code").equals(req.param("code")?.trim(), ignoreCase = true) && it.optBoolean("is_active", true) }
                ?: return@authed fail(404, "Diesen Code gibt es nicht")
            val until = c.optString("valid_until")
            when {
                until.isNotEmpty() && LocalDate.parse(until.take(10)).isBefore(LocalDate.now(Store.zone)) -> fail(410, "Dieser Code ist abgelaufen")
                c.optInt("max_uses") in 1..c.optInt("uses_total") -> fail(409, "Dieser Code ist bereits aufgebraucht")
                else -> ok(JSONObject().put("coupon", JSONObject(c, arrayOf("code", "type", "value", "description", "min_order_cents", "valid_until"))
                    .put("display_value", if (c.getString("type") == "percent") "${c.getInt("value")} %" else "%.2f €".format(c.getDouble("value")))))
            }
        }
    }

    /** GET account_insights.php: lifetime figures from the account's appointments, orders, points and referrals. */
    private fun insights(req: Req): Res = authed(req) { user ->
        val year = LocalDate.now(Store.zone).year
        val done = Store.appointments.filter { it.userId == user.id && it.status in setOf("completed", "done") }
        val orders = Orders.orders.filter { it.getInt("user_id") == user.id }
        val spent = orders.filter(Finance::paid)
        val data = JSONObject().put("year", year).put("member_days", ChronoUnit.DAYS.between(memberSince(user), LocalDate.now(Store.zone)))
            .put("appointments", JSONObject().put("done_lifetime", done.size).put("done_this_year", done.count { it.start.year == year })
                .put("total_hours", Math.round(done.sumOf { it.durationMin } / 6.0) / 10.0))
            .put("orders", JSONObject().put("total", orders.size).put("spent_lifetime_cents", spent.sumOf { it.getInt("total_cents") })
                .put("spent_this_year_cents", spent.filter { it.getString("created_at").startsWith("$year") }.sumOf { it.getInt("total_cents") }))
            .put("loyalty", JSONObject().put("lifetime_earned", Rewards.collected(user)))
            .put("referrals", JSONObject().put("referred_count", referredBy.values.count { it.first == user.id })
                .put("bonus_earned", referredBy.values.count { it.first == user.id } * REFERRAL_POINTS))
        done.groupingBy { it.serviceId }.eachCount().maxByOrNull { it.value }?.let { (id, n) ->
            data.put("top_service", JSONObject().put("title", Store.service(id)?.optString("title").orEmpty()).put("count", n))
        }
        ok(data)
    }

    private fun version(v: String) = v.split('.').map { it.toIntOrNull() ?: 0 }.let { p -> (0..2).fold(0L) { acc, i -> acc * 1000 + (p.getOrNull(i) ?: 0) } }

    /** GET update_check.php?version=: the newest release (seed "app_release") against the installed version. */
    private fun updateCheck(req: Req): Res {
        val current = req.param("version")?.trim().orEmpty()
        if (!current.matches(Regex("\\d+(\\.\\d+){0,2}"))) return fail(400, "Version fehlt oder ist ungültig")
        val r = seed.getJSONObject("app_release")
        return ok(JSONObject().put("current_version", current).put("latest_version", r.getString("latest_version"))
            .put("update_available", version(r.getString("latest_version")) > version(current))
            .put("force_update", version(r.optString("min_version", "0")) > version(current))
            .put("download_url", r.getString("download_url")).put("changelog", r.optString("changelog")))
    }

    private fun unpaid(user: User) = Orders.orders.filter {
        it.getInt("user_id") == user.id && it.getString("status") != "cancelled" && it.optString("payment_status") != "paid"
    }

    /** GET account_wallet.php: points and what they redeem now, active vouchers, unpaid invoices and orders. */
    private fun wallet(user: User): JSONObject {
        val loyalty = Rewards.dashboardLoyalty(user)
        val points = loyalty.getInt("balance")
        val pointsCents = Rewards.offers.filter { it.second <= points }.maxOfOrNull { it.third } ?: 0
        val today = LocalDate.now(Store.zone)
        val vouchers = Rewards.vouchers.filter { it.userId == user.id && it.statusNow(today) == "active" }
        val (invoices, pending) = unpaid(user).partition { it.optString("payment_method") == "invoice" }
        val due = invoices.sumOf { it.getInt("total_cents") }
        val open = pending.sumOf { it.getInt("total_cents") }
        return JSONObject().put("loyalty", JSONObject().put("balance", points).put("eur_value_cents", pointsCents).put("tier", loyalty.getString("tier_label")))
            .put("vouchers", JSONArray(vouchers.map { JSONObject().put("id", it.id).put("code", it.code).put("balance_cents", it.balanceCents) }))
            .put("voucher_total_cents", vouchers.sumOf { it.balanceCents })
            .put("invoices", JSONArray(invoices.map {
                JSONObject().put("id", it.getInt("id")).put("invoice_no", "RE-${it.getString("created_at").take(4)}-${it.getInt("id")}")
                    .put("total_cents", it.getInt("total_cents"))
                    .put("overdue", LocalDate.parse(it.getString("created_at").take(10)).plusDays(14).isBefore(today))
            }))
            .put("invoices_due_cents", due).put("pending_orders_cents", open)
            .put("net_value_cents", pointsCents + vouchers.sumOf { it.balanceCents } - due - open)
    }

    /** GET my_reviews.php: the user's product reviews, newest first; POST action=delete (id). */
    private fun myReviews(req: Req): Res = authed(req) { user ->
        if (req.method == "POST") {
            if (req.param("action") != "delete") return@authed fail(400, "Unbekannte Aktion")
            if (!Orders.reviews.removeIf { it.optInt("user_id") == user.id && it.getInt("id") == req.int("id") }) {
                return@authed fail(404, "Bewertung nicht gefunden")
            }
        }
        ok(JSONObject().put("reviews", JSONArray(Orders.reviews.filter { it.optInt("user_id") == user.id }.sortedByDescending { it.getString("created_at") }.map { r ->
            val p = Store.products.firstOrNull { it.getInt("id") == r.getInt("product_id") }
            JSONObject(r.toString()).put("product_title", p?.optString("title").orEmpty()).put("product_image_url", p?.optString("image_url").orEmpty())
        })))
    }

    /** GET my_products.php: the products the salon set aside for the user (Admin.customerProducts), with note and expiry. */
    private fun myProducts(user: User): JSONObject = JSONObject().put("has_anamnese", user.anamnese != null)
        .put("products", JSONArray(Admin.customerProducts.filter { it.getInt("user_id") == user.id }.mapNotNull { e ->
            Store.product(e.getInt("product_id"))?.let { p ->
                JSONObject(p, arrayOf("id", "title", "brand", "price_cents", "image_url")).put("access_note", e.optString("note"))
                    .put("expires_at", e.optString("expires_at")).put("is_expired", e.optString("expires_at").let { it.isNotEmpty() && it < now().format(DATETIME) })
            }
        }))

    /** GET service_recommendations.php?limit=: with an anamnesis the best matches (none that conflict), else the most booked. */
    private fun recommendations(req: Req): Res = authed(req) { user ->
        val booked = Store.appointments.filter { it.blocksTime }.groupingBy { it.serviceId }.eachCount()
        val ranked = Store.services.filter { it.optBoolean("active", true) }.map { it to Booking.match(user, it) }
            .filter { it.second.getString("status") != "danger" }
            .sortedWith(compareByDescending<Pair<JSONObject, JSONObject>> { if (user.anamnese != null) it.second.getInt("match_score") else 0 }
                .thenByDescending { booked[it.first.getInt("id")] ?: 0 })
        ok(JSONObject().put("has_anamnese", user.anamnese != null).put("recommendations", JSONArray(ranked.take(req.int("limit").takeIf { it > 0 } ?: 3).map { (s, m) ->
            Booking.serviceJson(s).put("badges", JSONArray(Store.objects(m.getJSONArray("reasons")).filter { it.getString("severity") == "success" }.map { it.getString("text") }))
        })))
    }

    /** The account dashboard's blocks from this data: counts, top service, a rating to give, profile completeness, recent activity. */
    fun dashboard(user: User, data: JSONObject) {
        val mine = Store.appointments.filter { it.userId == user.id }
        val orders = Orders.orders.filter { it.getInt("user_id") == user.id }
        data.getJSONObject("stats").put("orders_total", orders.size).put("wishlist_count", Store.wishlistOf(user.id).size)
        data.put("active_waitlists", Appointments.waitlist.count { it.getInt("user_id") == user.id })
        mine.filter { it.blocksTime }.groupingBy { it.serviceId }.eachCount().maxByOrNull { it.value }?.let { (id, n) ->
            Store.service(id)?.let { data.put("top_service", Booking.serviceJson(it).put("times_booked", n)) }
        }
        mine.filter { it.status in setOf("completed", "done") && it.id !in Appointments.ratings }.maxByOrNull { it.start }?.let {
            data.put("pending_rating", Booking.appointmentJson(it))
        }
        val steps = listOf(
            Triple(user.phone.isNotBlank(), "Telefonnummer ergänzen", "profile_edit"),
            Triple(detail(user).optString("birthday").isNotBlank(), "Geburtstag eintragen", "profile_edit"),
            Triple(detail(user).has("avatar_path"), "Profilbild hochladen", "avatar_upload"),
            Triple(addresses.any { it.getInt("user_id") == user.id }, "Lieferadresse anlegen", "address_book"),
            Triple(user.anamnese != null, "Anamnese ausfüllen", "anamnese"),
        )
        data.put("profile_completeness", JSONObject().put("score", steps.count { it.first } * 100 / steps.size).put("next_step",
            steps.firstOrNull { !it.first }?.let { JSONObject().put("label", it.second).put("action", it.third) } ?: JSONObject.NULL))
        data.put("recent_activity", JSONArray((mine.map { Triple("appointment", Store.service(it.serviceId)?.optString("title").orEmpty(), it.start.format(DATETIME)) } +
            orders.map { Triple("order", "Bestellung ${it.getString("order_no")}", it.getString("created_at").replace('T', ' ')) })
            .sortedByDescending { it.third }.take(5).map { (type, title, date) -> JSONObject().put("type", type).put("title", title).put("date", date) }))
    }
}
