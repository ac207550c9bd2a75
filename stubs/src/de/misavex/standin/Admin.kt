// Stand-in for the salon's backend (tests and local runs): the admin endpoints (hub, dashboard, appointments, customers, messages, reviews, stamps, orders, staff, users), for admin, owner and staff.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object Admin {
    private const val API = "/api/app"
    private val DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val ROLES = setOf("admin", "owner", "staff")
    private val APPT_STATUSES = setOf("pending", "confirmed", "done", "cancelled", "no_show")
    private val ORDER_STATUSES = setOf("pending", "paid", "shipped", "delivered", "cancelled", "refunded")
    private const val STAMPS_PER_CARD = 10

    class Block(val id: Int, val staffId: Int?, val start: LocalDateTime, val end: LocalDateTime, val reason: String)

    // The admin side's own data, seeded from the "admin" section of the seed file.
    val blocks = mutableListOf<Block>()
    val orders get() = Orders.orders
    val productReviews = mutableListOf<JSONObject>()
    val appointmentReviews = mutableListOf<JSONObject>()
    val messages = mutableListOf<JSONObject>()
    val notes = mutableListOf<JSONObject>()
    val stamps = mutableListOf<JSONObject>()
    val redemptions = mutableListOf<JSONObject>()
    val customerProducts = mutableListOf<JSONObject>()
    val absences = mutableListOf<JSONObject>()
    val pushLog = mutableListOf<JSONObject>()
    val subscribers = mutableSetOf<Int>()
    val inactiveUsers = mutableSetOf<Int>()
    val lastLogin = HashMap<Int, String>()
    val followupRules = mutableListOf<JSONObject>()
    private val followupPushes = HashMap<Int, String>()                // appointment id -> sent at
    private var nextId = 1000

    private fun now() = LocalDateTime.now(Store.zone).withNano(0)
    private fun today() = LocalDate.now(Store.zone)
    private fun ago(o: JSONObject) = now().minusDays(o.optLong("days_ago")).format(DATETIME)
    private fun dateTime(s: String?) = runCatching { LocalDateTime.parse(s!!.trim().replace(' ', 'T')) }.getOrNull()
    private fun date(s: String?) = runCatching { LocalDate.parse(s?.trim()) }.getOrNull()
    private fun user(id: Int) = Store.users.firstOrNull { it.id == id }
    private fun customers() = Store.users.filter { it.role == "customer" }
    private fun msg(text: String) = JSONObject().put("message", text)

    fun load(seed: JSONObject) {
        val a = seed.optJSONObject("admin") ?: return
        for ((key, list) in listOf("product_reviews" to productReviews, "appointment_reviews" to appointmentReviews,
                "messages" to messages, "customer_notes" to notes, "customer_products" to customerProducts)) {
            Store.objects(a.optJSONArray(key)).forEach { list += JSONObject(it.toString()).put("created_at", ago(it)) }
        }
        for (s in Store.objects(a.optJSONArray("stamps"))) repeat(s.getInt("count")) {
            stamps += JSONObject().put("stamp_id", nextId++).put("user_id", s.getInt("user_id")).put("created_at", ago(s))
                .put("awarded_by_name", "Seed").put("note", "").put("appointment_id", 0).put("redeemed", false)
        }
        customerProducts.forEach { it.put("expires_at", now().plusDays(it.optLong("expires_in_days")).format(DATETIME)) }
        subscribers += Store.ints(a.optJSONArray("newsletter_subscribers"))
        followupRules += Store.objects(a.optJSONArray("followup_rules"))
    }

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/admin_hub.php" to ::hub,
        "$API/admin_dashboard.php" to ::dashboard,
        "$API/admin_appointments.php" to ::appointments,
        "$API/admin_appointment_detail.php" to ::appointmentDetail,
        "$API/admin_bookings_week.php" to ::bookingsWeek,
        "$API/admin_booking_blocks.php" to ::bookingBlocks,
        "$API/admin_customers.php" to ::customersList,
        "$API/admin_customer_detail.php" to ::customerDetail,
        "$API/admin_anamnese_list.php" to ::anamneseList,
        "$API/admin_anamnese_view.php" to ::anamneseView,
        "$API/admin_customer_products.php" to ::customerProductsEndpoint,
        "$API/admin_segments.php" to ::segments,
        "$API/admin_customer_push.php" to ::customerPush,
        "$API/admin_push_send.php" to ::pushSend,
        "$API/admin_stamps.php" to ::stampsEndpoint,
        "$API/admin_messages.php" to ::messagesEndpoint,
        "$API/admin_newsletter.php" to ::newsletter,
        "$API/admin_followups.php" to ::followups,
        "$API/admin_reviews.php" to ::reviews,
        "$API/admin_staff.php" to ::staffEndpoint,
        "$API/admin_users.php" to ::usersEndpoint,
        "$API/admin_orders.php" to ::ordersList,
        "$API/admin_order_detail.php" to ::orderDetail,
    )

    /** Runs [block] for a signed-in admin, owner or staff member; customers get 403. */
    private inline fun staffOnly(req: Req, block: (User) -> Res): Res =
        authed(req) { u -> if (u.role in ROLES) block(u) else fail(403, "Kein Admin-Zugang") }

    // ── Hub and dashboard ────────────────────────────────────────────────────

    private fun hub(req: Req): Res = staffOnly(req) {
        val todays = Store.appointments.filter { it.start.toLocalDate() == today() && it.blocksTime }
        ok(JSONObject().put("counts", JSONObject()
            .put("pending_reviews", productReviews.count { !it.optBoolean("is_approved") })
            .put("unread_messages", messages.count { it.optInt("is_read") == 0 })
            .put("todays_appointments", todays.size)
            .put("todays_appointments_confirmed", todays.count { it.status == "confirmed" })
            .put("pending_orders", orders.count { it.optString("status") == "pending" })
            .put("pending_voucher_requests", Rewards.vouchers.count { it.status == "pending" && it.source.startsWith("request_") })
            .put("draft_invoices", orders.count { Finance.invoiceStatus(it) == "draft" })
            .put("overdue_invoices", orders.count { Finance.invoiceStatus(it) == "overdue" })
            .put("todays_revenue_cents", revenue(today(), today()))))
    }

    /** Paid orders plus finished appointments between [from] and [to] (inclusive). */
    private fun revenue(from: LocalDate, to: LocalDate): Int {
        fun inRange(d: LocalDate) = !d.isBefore(from) && !d.isAfter(to)
        return orders.filter { it.optString("payment_status") == "paid" && inRange(dateTime(it.optString("created_at"))!!.toLocalDate()) }
            .sumOf { it.optInt("total_cents") } +
            Store.appointments.filter { it.status in setOf("done", "completed") && inRange(it.start.toLocalDate()) }.sumOf { it.priceCents }
    }

    private fun dashboard(req: Req): Res = staffOnly(req) { me ->
        val d = today()
        val monday = d.minusDays(d.dayOfWeek.value - 1L)
        fun appts(from: LocalDate, to: LocalDate) =
            Store.appointments.count { it.blocksTime && !it.start.toLocalDate().isBefore(from) && !it.start.toLocalDate().isAfter(to) }
        // New customers: those whose first appointment falls into this month.
        val firstVisits = Store.appointments.groupBy { it.userId }.values.map { l -> l.minOf { it.start }.toLocalDate() }
        val next = Store.appointments.filter { it.blocksTime && it.start.isAfter(now()) }.minByOrNull { it.start }
        val data = JSONObject().put("admin_name", me.firstName)
            .put("today", JSONObject().put("appointments", appts(d, d)).put("revenue_cents", revenue(d, d))
                .put("orders", orders.count { dateTime(it.optString("created_at"))!!.toLocalDate() == d }))
            .put("week", JSONObject().put("appointments", appts(monday, monday.plusDays(6))).put("revenue_cents", revenue(monday, d)))
            .put("month", JSONObject().put("appointments", appts(d.withDayOfMonth(1), d.withDayOfMonth(d.lengthOfMonth())))
                .put("revenue_cents", revenue(d.withDayOfMonth(1), d))
                .put("new_customers", firstVisits.count { it.year == d.year && it.month == d.month }))
            .put("pending", JSONObject().put("appointments", Store.appointments.count { it.status == "pending" })
                .put("orders", orders.count { it.optString("status") == "pending" })
                .put("unshipped_paid", orders.count { it.optString("status") == "paid" }))
        next?.let { data.put("next_appointment", apptRow(it)) }
        ok(data)
    }

    // ── Appointments ─────────────────────────────────────────────────────────

    private fun apptRow(a: Appointment): JSONObject = Booking.appointmentJson(a)
        .put("time", a.start.toLocalTime().toString()).put("customer_name", user(a.userId)?.name.orEmpty())
        .put("staff_color", Store.staffMember(a.staffId)?.optString("color_hex").orEmpty())

    private fun appointment(req: Req) = Store.appointments.firstOrNull { it.id == req.int("id") }

    /** GET ?date=yyyy-MM-dd: that day's appointments by time; POST action=update_status. */
    private fun appointments(req: Req): Res = staffOnly(req) {
        if (req.method == "POST") return@staffOnly setStatus(req)
        val day = date(req.param("date")) ?: return@staffOnly fail(400, "Ungültiges Datum")
        ok(JSONObject().put("date", day.toString())
            .put("appointments", JSONArray(Store.appointments.filter { it.start.toLocalDate() == day }.sortedBy { it.start }.map(::apptRow))))
    }

    private fun setStatus(req: Req): Res {
        val a = appointment(req) ?: return fail(404, "Termin nicht gefunden")
        val status = req.param("status").orEmpty()
        if (status !in APPT_STATUSES) return fail(400, "Unbekannter Status")
        a.status = status
        return ok(msg("Status gespeichert").put("appointment", apptRow(a)))
    }

    /** GET ?id=: the appointment with customer contact and the staff to choose from; POST edits it. */
    private fun appointmentDetail(req: Req): Res = staffOnly(req) {
        val a = appointment(req) ?: return@staffOnly fail(404, "Termin nicht gefunden")
        if (req.method == "POST") when (req.param("action")) {
            "set_status" -> return@staffOnly setStatus(req)
            "reschedule" -> a.start = dateTime(req.param("starts_at")) ?: return@staffOnly fail(400, "Ungültiger Zeitpunkt")
            "update_staff" -> {
                val id = req.int("staff_id")
                if (id != 0 && Store.staffMember(id) == null) return@staffOnly fail(404, "Mitarbeiter:in nicht gefunden")
                a.staffId = id
            }
            "update_notes" -> a.notes = req.param("notes").orEmpty()
            else -> return@staffOnly fail(400, "Unbekannte Aktion")
        }
        val u = user(a.userId)
        ok(msg("Gespeichert").put("appointment", apptRow(a).put("user_id", a.userId).put("user_full_name", u?.name.orEmpty())
                .put("customer_email", u?.email.orEmpty()).put("customer_phone", u?.phone.orEmpty()).put("service_price_cents", a.priceCents))
            .put("staff_options", JSONArray(Store.staff.map { JSONObject().put("id", it.getInt("id")).put("name", it.getString("name")) })))
    }

    /** GET ?week_start=yyyy-MM-dd: seven days with their counts and booked minutes. */
    private fun bookingsWeek(req: Req): Res = staffOnly(req) {
        val start = date(req.param("week_start")) ?: return@staffOnly fail(400, "Ungültiges Datum")
        val days = (0L..6L).map { start.plusDays(it) }.map { d ->
            val list = Store.appointments.filter { it.start.toLocalDate() == d && it.blocksTime }
            JSONObject().put("date", d.toString()).put("is_today", d == today())
                .put("weekday_short", listOf("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So")[d.dayOfWeek.value - 1])
                .put("day", d.dayOfMonth).put("month", d.format(DateTimeFormatter.ofPattern("MMM", Locale.GERMAN)))
                .put("total", list.size).put("confirmed", list.count { it.status == "confirmed" })
                .put("pending", list.count { it.status == "pending" })
                .put("done", list.count { it.status == "done" || it.status == "completed" })
                .put("total_minutes", list.sumOf { it.durationMin })
        }
        ok(JSONObject().put("week_start", start.toString()).put("days", JSONArray(days)))
    }

    /** Whether a block covers [start, end) for the staff member. Booking's free slots honour it. */
    fun blocked(staffId: Int, start: LocalDateTime, end: LocalDateTime): Boolean =
        blocks.any { (it.staffId == null || it.staffId == staffId) && it.start.isBefore(end) && start.isBefore(it.end) }

    /** GET: the blocks that have not ended, and the staff; POST action=create|delete. */
    private fun bookingBlocks(req: Req): Res = staffOnly(req) {
        if (req.method == "POST") when (req.param("action")) {
            "create" -> {
                val start = dateTime(req.param("starts_at"))
                val end = dateTime(req.param("ends_at"))
                if (start == null || end == null || !end.isAfter(start)) return@staffOnly fail(400, "Ende muss nach dem Start liegen")
                val staffId = req.int("staff_id").takeIf { it > 0 }
                if (staffId != null && Store.staffMember(staffId) == null) return@staffOnly fail(404, "Mitarbeiter:in nicht gefunden")
                blocks += Block(nextId++, staffId, start, end, req.param("reason").orEmpty())
                return@staffOnly ok(msg("Block angelegt"))
            }
            "delete" -> return@staffOnly if (blocks.removeIf { it.id == req.int("id") }) ok(msg("Block gelöscht")) else fail(404, "Block nicht gefunden")
            else -> return@staffOnly fail(400, "Unbekannte Aktion")
        }
        val list = blocks.filter { it.end.isAfter(now()) }.sortedBy { it.start }.map { b ->
            JSONObject().put("id", b.id).put("staff_id", b.staffId ?: JSONObject.NULL)
                .put("staff_name", b.staffId?.let { Store.staffMember(it)?.optString("name") } ?: JSONObject.NULL)
                .put("starts_at", b.start.format(DATETIME)).put("ends_at", b.end.format(DATETIME)).put("reason", b.reason)
        }
        ok(JSONObject().put("blocks", JSONArray(list))
            .put("staff", JSONArray(Store.staff.map { JSONObject().put("id", it.getInt("id")).put("name", it.getString("name")) })))
    }

    // ── Customers ────────────────────────────────────────────────────────────

    private fun customerRow(u: User): JSONObject {
        val unredeemed = stamps.count { it.getInt("user_id") == u.id && !it.getBoolean("redeemed") }
        return JSONObject().put("id", u.id).put("name", u.name).put("email", u.email).put("phone", u.phone)
            .put("appointment_count", Store.appointments.count { it.userId == u.id })
            .put("order_count", orders.count { it.getInt("user_id") == u.id })
            .put("loyalty_balance", u.loyaltyPoints)
            .put("loyalty_tier", when { u.loyaltyPoints >= 1000 -> "Gold"; u.loyaltyPoints >= 500 -> "Silber"; else -> "Bronze" })
            .put("stamps", unredeemed)
    }

    /** GET ?q=: customers whose name, e-mail or phone contains q. */
    private fun customersList(req: Req): Res = staffOnly(req) {
        val q = req.param("q")?.trim()?.lowercase().orEmpty()
        val list = customers().filter { u -> q.isEmpty() || listOf(u.name, u.email, u.phone).any { it.lowercase().contains(q) } }
        ok(JSONObject().put("customers", JSONArray(list.take(req.int("limit").takeIf { it > 0 } ?: 100).map(::customerRow))))
    }

    /** GET ?id=: the customer, notes, appointments and orders; POST action=add_note|delete_note. */
    private fun customerDetail(req: Req): Res = staffOnly(req) { me ->
        val u = user(req.int("id"))?.takeIf { it.role == "customer" } ?: return@staffOnly fail(404, "Kundin nicht gefunden")
        if (req.method == "POST") when (req.param("action")) {
            "add_note" -> {
                val note = req.param("note")?.trim().orEmpty()
                if (note.isEmpty()) return@staffOnly fail(400, "Notiz ist leer")
                notes += JSONObject().put("id", nextId++).put("user_id", u.id).put("note", note).put("pinned", req.flag("pinned"))
                    .put("author_name", me.name).put("created_at", now().format(DATETIME))
                return@staffOnly ok(msg("Notiz gespeichert"))
            }
            "delete_note" -> return@staffOnly if (notes.removeIf { it.getInt("id") == req.int("note_id") && it.getInt("user_id") == u.id })
                ok(msg("Notiz gelöscht")) else fail(404, "Notiz nicht gefunden")
            else -> return@staffOnly fail(400, "Unbekannte Aktion")
        }
        val own = notes.filter { it.getInt("user_id") == u.id }.sortedWith(compareBy({ !it.optBoolean("pinned") }, { it.optString("created_at") }))
        ok(JSONObject().put("customer", customerRow(u))
            .put("notes", JSONArray(own))
            .put("appointments", JSONArray(Store.appointments.filter { it.userId == u.id }.sortedByDescending { it.start }.map(::apptRow)))
            .put("orders", JSONArray(orders.filter { it.getInt("user_id") == u.id }.map(::orderRow))))
    }

    private fun customer(id: Int) = user(id)?.takeIf { it.role == "customer" }

    /** GET [?q=]: customers who filled in an anamnesis. */
    private fun anamneseList(req: Req): Res = staffOnly(req) {
        val q = req.param("q")?.trim()?.lowercase().orEmpty()
        val list = customers().filter { u -> u.anamnese != null && (q.isEmpty() || u.name.lowercase().contains(q) || u.email.lowercase().contains(q)) }
        ok(JSONObject().put("customers", JSONArray(list.map {
            JSONObject().put("user_id", it.id).put("name", it.name).put("email", it.email).put("skin_type", it.anamnese!!.optString("skin_type"))
        })))
    }

    /** GET ?user_id=: contact, anamnesis (null when none) and the latest appointments and orders. */
    private fun anamneseView(req: Req): Res = staffOnly(req) {
        val u = customer(req.int("user_id")) ?: return@staffOnly fail(404, "Kundin nicht gefunden")
        ok(JSONObject().put("customer", JSONObject().put("id", u.id).put("name", u.name).put("email", u.email).put("phone", u.phone))
            .put("anamnese", u.anamnese ?: JSONObject.NULL)
            .put("recent_appointments", JSONArray(Store.appointments.filter { it.userId == u.id }.sortedByDescending { it.start }.take(5).map(::apptRow)))
            .put("recent_orders", JSONArray(orders.filter { it.getInt("user_id") == u.id }.reversed().sortedByDescending { it.getString("created_at") }.take(5).map(::orderRow))))
    }

    /** GET: products set aside for customers; POST action=delete. */
    private fun customerProductsEndpoint(req: Req): Res = staffOnly(req) {
        if (req.method == "POST") {
            if (req.param("action") != "delete") return@staffOnly fail(400, "Unbekannte Aktion")
            return@staffOnly if (customerProducts.removeIf { it.getInt("id") == req.int("id") }) ok(msg("Eintrag gelöscht")) else fail(404, "Eintrag nicht gefunden")
        }
        ok(JSONObject().put("entries", JSONArray(customerProducts.map { e ->
            val u = user(e.getInt("user_id"))
            JSONObject(e.toString()).put("product_title", Store.product(e.getInt("product_id"))?.optString("title").orEmpty())
                .put("user_name", u?.name.orEmpty()).put("user_email", u?.email.orEmpty())
        })))
    }

    /** Customers by segment: active = an appointment within the last 90 days or ahead. */
    private val SEGMENTS = linkedMapOf<String, Pair<String, (User) -> Boolean>>(
        "all" to ("Alle Kundinnen" to { _: User -> true }),
        "active" to ("Aktiv (Termin in 90 Tagen)" to { u: User -> Store.appointments.any { it.userId == u.id && it.start.isAfter(now().minusDays(90)) } }),
        "inactive" to ("Inaktiv (seit 90 Tagen kein Termin)" to { u: User -> Store.appointments.none { it.userId == u.id && it.start.isAfter(now().minusDays(90)) } }),
        "shop" to ("Shop-Kundinnen" to { u: User -> orders.any { it.getInt("user_id") == u.id } }),
    )

    fun segment(key: String): List<User>? = SEGMENTS[key]?.let { (_, rule) -> customers().filter(rule) }

    /** GET: segments with counts; ?segment=key: that segment's customers. */
    private fun segments(req: Req): Res = staffOnly(req) {
        val key = req.param("segment")
        if (key != null) {
            val users = segment(key) ?: return@staffOnly fail(404, "Unbekanntes Segment")
            return@staffOnly ok(JSONObject().put("segment", key)
                .put("users", JSONArray(users.map { JSONObject().put("id", it.id).put("name", it.name).put("email", it.email) })))
        }
        ok(JSONObject().put("segments", JSONArray(SEGMENTS.map { (k, v) -> JSONObject().put("key", k).put("label", v.first).put("count", segment(k)!!.size) })))
    }

    /** Logs a push to [users]' devices (the stand-in sends nothing) and answers how many it reached. */
    private fun push(target: String, title: String, body: String, users: List<User>): Res {
        if (title.isBlank() || body.isBlank()) return fail(400, "Titel und Nachricht erforderlich")
        val devices = users.sumOf { Store.pushTokens[it.id]?.size ?: 0 }
        pushLog += JSONObject().put("at", now().format(DATETIME)).put("target", target).put("title", title)
            .put("payload", "$title: $body").put("recipients", users.size).put("devices", devices)
        return ok(msg("Push an $devices Gerät(e) gesendet").put("sent", devices).put("recipients", users.size))
    }

    /** POST user_id, title, body, link: a push to one customer. */
    private fun customerPush(req: Req): Res = post(req) {
        staffOnly(req) {
            val u = customer(req.int("user_id")) ?: return@staffOnly fail(404, "Kundin nicht gefunden")
            push("user:${u.id}", req.param("title").orEmpty(), req.param("body").orEmpty(), listOf(u))
        }
    }

    /** POST title, message, target=all|admins. */
    private fun pushSend(req: Req): Res = post(req) {
        staffOnly(req) {
            val users = when (req.param("target")) {
                "all" -> Store.users
                "admins" -> Store.users.filter { it.role in ROLES }
                else -> return@staffOnly fail(400, "Unbekannte Zielgruppe")
            }
            push(req.param("target")!!, req.param("title").orEmpty(), req.param("message").orEmpty(), users)
        }
    }

    // ── Messages, newsletter, follow-ups ─────────────────────────────────────

    /** GET ?filter=unread|all; POST action=mark_read|reply (reply is kept as the internal answer). */
    private fun messagesEndpoint(req: Req): Res = staffOnly(req) {
        if (req.method == "POST") {
            val m = messages.firstOrNull { it.getInt("id") == req.int("id") } ?: return@staffOnly fail(404, "Nachricht nicht gefunden")
            when (req.param("action")) {
                "mark_read" -> m.put("is_read", 1)
                "reply" -> m.put("admin_reply", req.param("reply")?.trim().orEmpty()).put("is_read", 1)
                else -> return@staffOnly fail(400, "Unbekannte Aktion")
            }
            return@staffOnly ok(msg("Gespeichert"))
        }
        val unreadOnly = req.param("filter") == "unread"
        ok(JSONObject().put("messages", JSONArray(messages.filter { !unreadOnly || it.optInt("is_read") == 0 }
            .sortedByDescending { it.getString("created_at") })))
    }

    /** GET: subscribers, push reach and the push history; POST action=send_push (segment all_subscribers|all_push). */
    private fun newsletter(req: Req): Res = staffOnly(req) {
        if (req.method == "POST") {
            val users = when (req.param("segment")) {
                "all_subscribers" -> Store.users.filter { it.id in subscribers }
                "all_push" -> Store.users.filter { !Store.pushTokens[it.id].isNullOrEmpty() }
                else -> return@staffOnly fail(400, "Unbekannte Zielgruppe")
            }
            return@staffOnly push(req.param("segment")!!, req.param("title").orEmpty(), req.param("body").orEmpty(), users)
        }
        ok(JSONObject().put("subscribers_count", subscribers.size)
            .put("push_users", Store.pushTokens.count { it.value.isNotEmpty() })
            .put("push_devices", Store.pushTokens.values.sumOf { it.size })
            .put("history", JSONArray(pushLog.reversed())))
    }

    /**
     * GET: customers whose last finished appointment's service has a follow-up rule that is due,
     * with nothing booked since; POST action=send_push, appt_id: remind her.
     */
    private fun followups(req: Req): Res = staffOnly(req) {
        val due = Store.appointments.groupBy { it.userId }.mapNotNull { (_, list) ->
            if (list.any { it.blocksTime && it.start.isAfter(now()) }) return@mapNotNull null
            val last = list.filter { it.status in setOf("done", "completed") }.maxByOrNull { it.start } ?: return@mapNotNull null
            val rule = followupRules.firstOrNull { it.getInt("service_id") == last.serviceId } ?: return@mapNotNull null
            if (last.start.plusDays(rule.getLong("after_days")).isAfter(now())) null else last to rule
        }
        if (req.method == "POST") {
            val (a, _) = due.firstOrNull { it.first.id == req.int("appt_id") } ?: return@staffOnly fail(404, "Keine fällige Folgebehandlung")
            val u = user(a.userId)!!
            val res = push("followup:${a.id}", "Zeit für deinen nächsten Termin", "Buche jetzt deine nächste ${Store.service(a.serviceId)?.optString("title")}.", listOf(u))
            followupPushes[a.id] = now().format(DATETIME)
            return@staffOnly res
        }
        ok(JSONObject().put("followups", JSONArray(due.map { (a, rule) ->
            val u = user(a.userId)
            JSONObject().put("appointment_id", a.id).put("user_id", a.userId).put("user_name", u?.name.orEmpty()).put("user_email", u?.email.orEmpty())
                .put("last_visit", a.start.format(DATETIME)).put("last_service", Store.service(a.serviceId)?.optString("title").orEmpty())
                .put("followup_service", Store.service(rule.getInt("followup_service_id"))?.optString("title").orEmpty())
                .put("after_days", rule.getInt("after_days")).put("push_sent_at", followupPushes[a.id] ?: JSONObject.NULL)
        })))
    }

    // ── Reviews ──────────────────────────────────────────────────────────────

    private fun reviewRow(r: JSONObject) = JSONObject(r.toString()).put("user_name", user(r.optInt("user_id"))?.name.orEmpty())

    /** GET ?filter=pending|approved|all (product reviews; appointment reviews always all); POST action=approve|reject|reply. */
    private fun reviews(req: Req): Res = staffOnly(req) {
        if (req.method == "POST") {
            val r = productReviews.firstOrNull { it.getInt("id") == req.int("id") } ?: return@staffOnly fail(404, "Bewertung nicht gefunden")
            when (req.param("action")) {
                "approve" -> r.put("is_approved", true)
                "reject" -> r.put("is_approved", false)
                "reply" -> r.put("admin_reply", req.param("reply")?.trim().orEmpty())
                else -> return@staffOnly fail(400, "Unbekannte Aktion")
            }
            return@staffOnly ok(msg("Gespeichert"))
        }
        val filter = req.param("filter") ?: "all"
        val list = productReviews.filter { filter == "all" || it.optBoolean("is_approved") == (filter == "approved") }
        ok(JSONObject().put("product_reviews", JSONArray(list.sortedByDescending { it.getString("created_at") }.map(::reviewRow)))
            .put("appointment_reviews", JSONArray(appointmentReviews.sortedByDescending { it.getString("created_at") }.map(::reviewRow))))
    }

    // ── Staff and users ──────────────────────────────────────────────────────

    private val DAYS = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")

    /** Whether the staff member takes no bookings on [day]: inactive, or absent. Booking's hours honour it. */
    fun off(staff: JSONObject, day: LocalDate): Boolean = staff.optInt("is_active", 1) == 0 ||
        absences.any { it.getInt("staff_id") == staff.getInt("id") && !day.isBefore(LocalDate.parse(it.getString("date_from"))) &&
            !day.isAfter(LocalDate.parse(it.getString("date_to"))) }

    private fun staffRow(st: JSONObject): JSONObject {
        val hours = st.optJSONObject("hours") ?: JSONObject()
        val availability = DAYS.withIndex().filter { hours.optString(it.value).contains('-') }.map { (i, d) ->
            val (from, to) = hours.getString(d).split('-').map { LocalTime.parse(it.trim()).toString() + ":00" }
            JSONObject().put("weekday", i + 1).put("time_from", from).put("time_to", to)
        }
        return JSONObject().put("id", st.getInt("id")).put("name", st.getString("name")).put("role", st.optString("role"))
            .put("color_hex", st.optString("color_hex")).put("is_active", st.optInt("is_active", 1)).put("is_primary", st.optInt("is_primary"))
            .put("availability", JSONArray(availability))
            .put("absences", JSONArray(absences.filter { it.getInt("staff_id") == st.getInt("id") && !LocalDate.parse(it.getString("date_to")).isBefore(today()) }))
    }

    /** GET: the team; POST action=save (new without id) | set_availability | add_absence. */
    private fun staffEndpoint(req: Req): Res = staffOnly(req) {
        if (req.method != "POST") return@staffOnly ok(JSONObject().put("staff", JSONArray(Store.staff.map(::staffRow))))
        if (req.param("action") == "save") {
            val name = req.param("name")?.trim().orEmpty()
            if (name.isEmpty()) return@staffOnly fail(400, "Name erforderlich")
            val st = if (req.int("id") > 0) Store.staffMember(req.int("id")) ?: return@staffOnly fail(404, "Mitarbeiter:in nicht gefunden")
                else JSONObject().put("id", (Store.staff.maxOfOrNull { it.getInt("id") } ?: 0) + 1).also { Store.staff += it }
            st.put("name", name).put("color_hex", req.param("color_hex") ?: st.optString("color_hex"))
                .put("is_active", if (req.flag("is_active")) 1 else 0).put("is_primary", if (req.flag("is_primary")) 1 else 0)
            return@staffOnly ok(msg("Gespeichert").put("staff", staffRow(st)))
        }
        val st = Store.staffMember(req.int("staff_id")) ?: return@staffOnly fail(404, "Mitarbeiter:in nicht gefunden")
        when (req.param("action")) {
            "set_availability" -> {
                // {"1":[["09:00","18:00"]], ...}: Monday = 1; a day left out is a day off.
                val week = runCatching { JSONObject(req.param("weekdays_json").orEmpty()) }.getOrNull() ?: return@staffOnly fail(400, "Ungültige Arbeitszeiten")
                val hours = JSONObject()
                for (k in week.keys()) {
                    val span = week.getJSONArray(k).getJSONArray(0)
                    val (from, to) = (0..1).map { i -> runCatching { LocalTime.parse(span.getString(i).padStart(5, '0')) }.getOrNull() }
                    val day = DAYS.getOrNull((k.toIntOrNull() ?: 0) - 1)
                    if (from == null || to == null || day == null || !to.isAfter(from)) return@staffOnly fail(400, "Ungültige Zeit am Tag $k")
                    hours.put(day, "$from-$to")
                }
                st.put("hours", hours)
            }
            "add_absence" -> {
                val from = date(req.param("date_from"))
                val to = date(req.param("date_to"))
                if (from == null || to == null || to.isBefore(from)) return@staffOnly fail(400, "Ungültiger Zeitraum")
                absences += JSONObject().put("staff_id", st.getInt("id")).put("date_from", from.toString()).put("date_to", to.toString())
                    .put("reason", req.param("reason").orEmpty())
            }
            else -> return@staffOnly fail(400, "Unbekannte Aktion")
        }
        ok(msg("Gespeichert").put("staff", staffRow(st)))
    }

    /** GET ?role=&q=; POST action=set_role|toggle_active (admin and owner only, never on oneself). */
    private fun usersEndpoint(req: Req): Res = staffOnly(req) { me ->
        if (req.method == "POST") {
            if (me.role == "staff") return@staffOnly fail(403, "Nur Admin oder Inhaber:in")
            val u = user(req.int("id")) ?: return@staffOnly fail(404, "Konto nicht gefunden")
            if (u.id == me.id) return@staffOnly fail(409, "Das eigene Konto lässt sich hier nicht ändern")
            when (req.param("action")) {
                "set_role" -> {
                    val role = req.param("role").orEmpty()
                    if (role !in ROLES + "customer") return@staffOnly fail(400, "Unbekannte Rolle")
                    u.role = role
                }
                "toggle_active" -> if (!inactiveUsers.remove(u.id)) {
                    inactiveUsers += u.id
                    Store.tokens.values.removeIf { it == u.id }
                }
                else -> return@staffOnly fail(400, "Unbekannte Aktion")
            }
            return@staffOnly ok(msg("Gespeichert"))
        }
        val role = req.param("role") ?: "all"
        val q = req.param("q")?.trim()?.lowercase().orEmpty()
        val list = Store.users.filter { (role == "all" || it.role == role) && (q.isEmpty() || it.name.lowercase().contains(q) || it.email.lowercase().contains(q)) }
        ok(JSONObject().put("users", JSONArray(list.map {
            JSONObject().put("id", it.id).put("name", it.name).put("email", it.email).put("role", it.role)
                .put("is_active", it.id !in inactiveUsers).put("last_login", lastLogin[it.id] ?: "")
        })))
    }

    // ── Stamp cards ──────────────────────────────────────────────────────────

    private fun unredeemed(userId: Int) = stamps.filter { it.getInt("user_id") == userId && !it.getBoolean("redeemed") }

    private fun award(userId: Int, by: User, note: String, apptId: Int) {
        stamps += JSONObject().put("stamp_id", nextId++).put("user_id", userId).put("created_at", now().format(DATETIME))
            .put("awarded_by_name", by.name).put("note", note).put("appointment_id", apptId).put("redeemed", false)
    }

    private fun cardStatus(userId: Int): JSONObject {
        val filled = unredeemed(userId).size
        return JSONObject().put("filled", filled).put("target_per_reward", STAMPS_PER_CARD).put("is_card_full", filled >= STAMPS_PER_CARD)
    }

    /** GET [?user_id=]: overview or one card; POST action=award|admin_redeem|revoke|award_for_appointment. */
    private fun stampsEndpoint(req: Req): Res = staffOnly(req) { me ->
        if (req.method == "POST") {
            val action = req.param("action")
            if (action == "revoke") {
                return@staffOnly if (stamps.removeIf { it.getInt("stamp_id") == req.int("stamp_id") && !it.getBoolean("redeemed") })
                    ok(msg("Stempel widerrufen")) else fail(404, "Stempel nicht gefunden oder schon eingelöst")
            }
            if (action == "award_for_appointment") {
                val a = Store.appointments.firstOrNull { it.id == req.int("appointment_id") } ?: return@staffOnly fail(404, "Termin nicht gefunden")
                val already = stamps.any { it.optInt("appointment_id") == a.id }
                if (!already) award(a.userId, me, req.param("note").orEmpty(), a.id)
                return@staffOnly ok(msg(if (already) "Schon gestempelt" else "Stempel vergeben")
                    .put("already_stamped", already).put("status", cardStatus(a.userId)))
            }
            val u = user(req.int("user_id"))?.takeIf { it.role == "customer" } ?: return@staffOnly fail(404, "Kundin nicht gefunden")
            when (action) {
                "award" -> {
                    val count = req.int("count")
                    if (count !in 1..STAMPS_PER_CARD) return@staffOnly fail(400, "Anzahl muss zwischen 1 und $STAMPS_PER_CARD liegen")
                    repeat(count) { award(u.id, me, req.param("note").orEmpty(), 0) }
                    return@staffOnly ok(msg("$count Stempel vergeben").put("status", cardStatus(u.id)))
                }
                "admin_redeem" -> {
                    val open = unredeemed(u.id)
                    if (open.size < STAMPS_PER_CARD) return@staffOnly fail(409, "Karte noch nicht voll (${open.size}/$STAMPS_PER_CARD)")
                    open.take(STAMPS_PER_CARD).forEach { it.put("redeemed", true) }
                    redemptions += JSONObject().put("id", nextId++).put("user_id", u.id).put("type", "Volle Stempelkarte")
                        .put("redeemed_at", now().format(DATETIME)).put("redeemed_by_name", me.name)
                    return@staffOnly ok(msg("Belohnung eingelöst").put("status", cardStatus(u.id)))
                }
                else -> return@staffOnly fail(400, "Unbekannte Aktion")
            }
        }
        val userId = req.int("user_id")
        if (userId > 0) {
            val u = user(userId)?.takeIf { it.role == "customer" } ?: return@staffOnly fail(404, "Kundin nicht gefunden")
            return@staffOnly ok(JSONObject()
                .put("user", JSONObject().put("id", u.id).put("name", u.name).put("email", u.email)
                    .put("total_stamps", stamps.count { it.getInt("user_id") == u.id }))
                .put("status", cardStatus(u.id))
                .put("recent_stamps", JSONArray(stamps.filter { it.getInt("user_id") == u.id && !it.getBoolean("redeemed") }.reversed().take(20)))
                .put("recent_redemptions", JSONArray(redemptions.filter { it.getInt("user_id") == u.id }.reversed())))
        }
        val top = stamps.groupBy { it.getInt("user_id") }.mapNotNull { (id, l) ->
            user(id)?.let { JSONObject().put("user_id", id).put("name", it.name).put("email", it.email).put("total_stamps", l.size)
                .put("cards_completed", redemptions.count { r -> r.getInt("user_id") == id }) }
        }.sortedByDescending { it.getInt("total_stamps") }.take(50)
        val monthAgo = now().minusDays(30).format(DATETIME)
        ok(JSONObject().put("stats", JSONObject()
                .put("total_active_stamps", stamps.count { !it.getBoolean("redeemed") })
                .put("today_awarded", stamps.count { it.getString("created_at").startsWith(today().toString()) })
                .put("cards_completed_30d", redemptions.count { it.getString("redeemed_at") >= monthAgo }))
            .put("top_users", JSONArray(top)))
    }

    // ── Orders ───────────────────────────────────────────────────────────────

    private fun orderRow(o: JSONObject): JSONObject {
        val u = user(o.getInt("user_id"))
        return JSONObject().put("id", o.getInt("id")).put("order_no", o.optString("order_no")).put("order_number", o.optString("order_no"))
            .put("customer_name", u?.name.orEmpty()).put("customer_email", u?.email.orEmpty())
            .put("amount_cents", o.getInt("total_cents")).put("total_cents", o.getInt("total_cents"))
            .put("status", o.optString("status")).put("payment_status", o.optString("payment_status"))
            .put("item_count", Store.objects(o.getJSONArray("items")).sumOf { it.getInt("qty") })
            .put("created_at", o.getString("created_at"))
    }

    private fun order(req: Req) = orders.firstOrNull { it.getInt("id") == req.int("id") }

    /** Sets an order's status; shipping stamps shipped_at, a paid status marks the payment paid. */
    private fun setOrderStatus(o: JSONObject, status: String): Res {
        if (status !in ORDER_STATUSES) return fail(400, "Unbekannter Status")
        o.put("status", status)
        if (status == "shipped" && o.optString("shipped_at").isEmpty()) o.put("shipped_at", now().format(DATETIME))
        if (status == "paid") o.put("payment_status", "paid")
        if (status == "refunded") o.put("payment_status", "refunded")
        return ok(msg("Status: $status"))
    }

    /** GET ?status=all|pending|paid|shipped|delivered, newest first; POST action=set_status. */
    private fun ordersList(req: Req): Res = staffOnly(req) {
        if (req.method == "POST") {
            val o = order(req) ?: return@staffOnly fail(404, "Bestellung nicht gefunden")
            return@staffOnly if (req.param("action") == "set_status") setOrderStatus(o, req.param("status").orEmpty()) else fail(400, "Unbekannte Aktion")
        }
        val status = req.param("status") ?: "all"
        ok(JSONObject().put("orders", JSONArray(orders.filter { status == "all" || it.optString("status") == status }.reversed()
            .sortedByDescending { it.getString("created_at") }.map(::orderRow))))
    }

    /** GET ?id=: order, customer, items, payment transactions; POST action=set_status|set_tracking|set_payment. */
    private fun orderDetail(req: Req): Res = staffOnly(req) {
        val o = order(req) ?: return@staffOnly fail(404, "Bestellung nicht gefunden")
        if (req.method == "POST") when (req.param("action")) {
            "set_status" -> return@staffOnly setOrderStatus(o, req.param("status").orEmpty())
            "set_tracking" -> {
                o.put("tracking_no", req.param("tracking_no").orEmpty()).put("tracking_number", req.param("tracking_no").orEmpty()).put("tracking_url", req.param("tracking_url").orEmpty())
                return@staffOnly ok(msg("Sendungsnummer gespeichert"))
            }
            "set_payment" -> {
                o.put("payment_method", req.param("payment_method").orEmpty()).put("payment_status", req.param("payment_status").orEmpty())
                if (o.getString("payment_status") == "paid" && o.optString("paid_at").isEmpty()) o.put("paid_at", now().toString())
                return@staffOnly ok(msg("Zahlung gespeichert"))
            }
            else -> return@staffOnly fail(400, "Unbekannte Aktion")
        }
        val u = user(o.getInt("user_id"))
        val order = JSONObject(o.toString()).apply { remove("items"); remove("payment_transactions") }
        ok(JSONObject().put("order", order)
            .put("customer", JSONObject().put("user_id", o.getInt("user_id")).put("name", u?.name.orEmpty())
                .put("email", u?.email.orEmpty()).put("phone", u?.phone.orEmpty()))
            .put("items", o.getJSONArray("items"))
            .put("payment_transactions", o.optJSONArray("payment_transactions") ?: JSONArray()))
    }
}
