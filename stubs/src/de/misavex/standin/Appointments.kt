// Stand-in for the salon's backend (tests and local runs): booking, the customer's appointments, ratings, waitlist, timeline and follow-ups.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object Appointments {
    private const val API = "/api/app"
    /** Customers cancel or move an appointment themselves up to this many hours before it (FAQ). */
    private const val SELF_SERVICE_HOURS = 24L
    private const val RATING_POINTS = 10
    private val DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val LABELS = mapOf("pending" to "Angefragt", "confirmed" to "Bestätigt", "completed" to "Erledigt",
        "done" to "Erledigt", "cancelled" to "Storniert", "no_show" to "Nicht erschienen")

    class Rating(val stars: Int, val text: String, val at: LocalDateTime)
    val ratings = HashMap<Int, Rating>()                 // appointment id -> its rating
    val waitlist = mutableListOf<JSONObject>()           // entries, each with its user_id
    private var nextWaitlistId = 1

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/book.php" to ::book,
        "$API/appointments.php" to ::appointments,
        "$API/appointment_detail.php" to { req ->
            mine(req) { _, a ->
                when {
                    req.method != "POST" -> ok(JSONObject().put("appointment", detailJson(a)))
                    req.param("action") == "cancel" -> cancel(a)
                    else -> fail(400, "Unbekannte Aktion")
                }
            }
        },
        "$API/appointment_confirm.php" to { req -> post(req) { mine(req) { _, a -> confirm(a) } } },
        "$API/appointments_calendar.php" to ::calendar,
        "$API/appointment_rate.php" to ::rate,
        "$API/waitlist.php" to ::waitlist,
        "$API/account_timeline.php" to ::timeline,
        "$API/service_followups.php" to ::followups,
    )

    private fun now() = LocalDateTime.now(Store.zone)
    private fun upcoming(a: Appointment) = a.status in setOf("pending", "confirmed") && a.start.isAfter(now())
    private fun changeable(a: Appointment) = upcoming(a) && a.start.isAfter(now().plusHours(SELF_SERVICE_HOURS))
    private fun canRate(a: Appointment) = a.status in setOf("completed", "done") && a.id !in ratings

    /** The customer's own appointment named by "id"; anyone else's is not found. */
    private inline fun mine(req: Req, block: (User, Appointment) -> Res): Res = authed(req) { user ->
        val a = Store.appointments.firstOrNull { it.id == req.int("id") && it.userId == user.id }
            ?: return@authed fail(404, "Termin nicht gefunden")
        block(user, a)
    }

    /** The shape the app's Appointment model reads, plus what the customer may do with it. */
    fun json(a: Appointment): JSONObject = Booking.appointmentJson(a)
        .put("service_name", Store.service(a.serviceId)?.optString("title").orEmpty())
        .put("service_slug", Store.service(a.serviceId)?.optString("slug").orEmpty())
        .put("date", a.start.toLocalDate().toString()).put("time", a.start.toLocalTime().toString())
        .put("is_upcoming", upcoming(a)).put("can_cancel", changeable(a)).put("can_reschedule", changeable(a))
        .put("can_rate", canRate(a)).put("has_rating", a.id in ratings)

    private fun detailJson(a: Appointment): JSONObject {
        val svc = Store.service(a.serviceId)
        return json(a)
            .put("prep_instructions", svc?.optString("prep_instructions").orEmpty())
            .put("aftercare_instructions", svc?.optString("aftercare_instructions").orEmpty())
            .put("cancellation_policy", "Kostenlos stornieren oder verschieben bis $SELF_SERVICE_HOURS Stunden vor dem Termin, danach bitte anrufen.")
    }

    /** Whether [staffId] can take [svc] at [start] for [duration] minutes: the same rule as the offered slots. */
    private fun free(svc: JSONObject, staffId: Int, start: LocalDateTime, duration: Int): Boolean =
        Booking.freeStarts(start.toLocalDate(), svc.getInt("id"), duration, svc.optInt("cleanup_min"))
            .any { (t, staff) -> t == start && staff.getInt("id") == staffId }

    /** POST book.php: service_id, slot_id[, variant_id], notes. A new booking waits for the customer's confirmation. */
    private fun book(req: Req): Res = post(req) {
        authed(req) { user ->
            val svc = Store.service(req.int("service_id")) ?: return@authed fail(404, "Behandlung nicht gefunden")
            val variant = if (req.int("variant_id") > 0) {
                Store.variant(req.int("variant_id"))?.takeIf { it.getInt("service_id") == svc.getInt("id") }
                    ?: return@authed fail(404, "Variante nicht gefunden")
            } else null
            val (staffId, start) = Booking.slotOf(req.int("slot_id"))
            val duration = (variant ?: svc).getInt("duration_min")
            if (!free(svc, staffId, start, duration)) return@authed fail(409, "Dieser Termin ist leider nicht mehr frei. Bitte wähle einen anderen.")
            val a = Appointment(
                (Store.appointments.maxOfOrNull { it.id } ?: 0) + 1, user.id, staffId, svc.getInt("id"),
                variant?.getInt("id") ?: 0, start, duration, svc.optInt("cleanup_min"),
                (variant ?: svc).getInt("price_cents"), "pending", req.param("notes")?.trim().orEmpty(),
            )
            Store.appointments += a
            ok(json(a))
        }
    }

    /** GET appointments.php?status=upcoming|past|all; POST action=cancel|reschedule|update_notes with id. */
    private fun appointments(req: Req): Res {
        if (req.method == "POST") return mine(req) { _, a ->
            when (req.param("action")) {
                "cancel" -> cancel(a)
                "reschedule" -> reschedule(a, req.int("slot_id"))
                "update_notes" -> if (a.status == "cancelled") fail(409, "Der Termin ist storniert.")
                    else { a.notes = req.param("notes")?.trim().orEmpty(); ok(json(a)) }
                else -> fail(400, "Unbekannte Aktion")
            }
        }
        return authed(req) { user ->
            val own = Store.appointments.filter { it.userId == user.id }
            val list = when (req.param("status") ?: "upcoming") {
                "upcoming" -> own.filter(::upcoming).sortedBy { it.start }
                "past" -> own.filterNot(::upcoming).sortedByDescending { it.start }
                else -> own.sortedByDescending { it.start }
            }
            ok(JSONObject().put("appointments", JSONArray(list.map(::json))))
        }
    }

    private fun cancel(a: Appointment): Res = when {
        !upcoming(a) -> fail(409, "Dieser Termin kann nicht mehr storniert werden.")
        !changeable(a) -> fail(403, "Stornieren ist nur bis $SELF_SERVICE_HOURS Stunden vor dem Termin möglich. Bitte ruf uns an.")
        else -> { a.status = "cancelled"; ok(json(a)) }
    }

    private fun reschedule(a: Appointment, slotId: Int): Res {
        if (!changeable(a)) return fail(403, "Verschieben ist nur bis $SELF_SERVICE_HOURS Stunden vor dem Termin möglich. Bitte ruf uns an.")
        val svc = Store.service(a.serviceId) ?: return fail(404, "Behandlung nicht gefunden")
        val (staffId, start) = Booking.slotOf(slotId)
        if (!free(svc, staffId, start, a.durationMin)) return fail(409, "Dieser Termin ist leider nicht mehr frei. Bitte wähle einen anderen.")
        a.staffId = staffId
        a.start = start
        return ok(json(a))
    }

    private fun confirm(a: Appointment): Res {
        if (!upcoming(a)) return fail(409, "Nur anstehende Termine können bestätigt werden.")
        a.status = "confirmed"
        return ok(json(a))
    }

    /** GET appointments_calendar.php?from=yyyy-MM-dd&to=yyyy-MM-dd: the customer's appointments in that range. */
    private fun calendar(req: Req): Res = authed(req) { user ->
        val from = runCatching { LocalDate.parse(req.param("from")) }.getOrNull()
        val to = runCatching { LocalDate.parse(req.param("to")) }.getOrNull()
        if (from == null || to == null || to.isBefore(from)) return@authed fail(400, "Ungültiger Zeitraum")
        val list = Store.appointments.filter {
            it.userId == user.id && it.blocksTime && !it.start.toLocalDate().isBefore(from) && !it.start.toLocalDate().isAfter(to)
        }.sortedBy { it.start }
        ok(JSONObject().put("from", from.toString()).put("to", to.toString()).put("appointments", JSONArray(list.map(::json))))
    }

    /** GET appointment_rate.php?id= (the rating, if any); POST id, stars 1-5, text: once, after the appointment, for points. */
    private fun rate(req: Req): Res = mine(req) { user, a ->
        val r = ratings[a.id]
        if (req.method != "POST") return@mine ok(JSONObject().put("id", a.id).put("has_rating", r != null).put("can_rate", canRate(a))
            .put("stars", r?.stars ?: 0).put("text", r?.text.orEmpty())
            .put("rated_at", r?.at?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")).orEmpty()))
        val stars = req.int("stars")
        when {
            r != null -> fail(409, "Dieser Termin ist bereits bewertet.")
            !canRate(a) -> fail(409, "Bewerten geht erst, wenn der Termin erledigt ist.")
            stars !in 1..5 -> fail(400, "Bitte 1 bis 5 Sterne vergeben.")
            else -> {
                ratings[a.id] = Rating(stars, req.param("text")?.trim().orEmpty(), now().withNano(0))
                user.loyaltyPoints += RATING_POINTS
                ok(JSONObject().put("points_added", RATING_POINTS).put("loyalty_points", user.loyaltyPoints))
            }
        }
    }

    /** GET waitlist.php: own entries; POST: join (service_id, variant_id, preferred_dates, time_preference, notes) or action=cancel, id. */
    private fun waitlist(req: Req): Res = authed(req) { user ->
        val own = waitlist.filter { it.getInt("user_id") == user.id }
        if (req.method != "POST") return@authed ok(JSONObject().put("entries", JSONArray(own)))
        if (req.param("action") == "cancel") {
            val e = own.firstOrNull { it.getInt("id") == req.int("id") } ?: return@authed fail(404, "Eintrag nicht gefunden")
            waitlist -= e
            return@authed ok()
        }
        val svc = Store.service(req.int("service_id")) ?: return@authed fail(404, "Behandlung nicht gefunden")
        val pref = req.param("time_preference")?.ifBlank { null } ?: "any"
        if (pref !in setOf("any", "morning", "afternoon", "evening")) return@authed fail(400, "Unbekannte Uhrzeit-Präferenz")
        val e = JSONObject().put("id", nextWaitlistId++).put("user_id", user.id)
            .put("service_id", svc.getInt("id")).put("service_title", svc.getString("title")).put("variant_id", req.int("variant_id"))
            .put("preferred_dates", req.param("preferred_dates")?.trim().orEmpty()).put("time_preference", pref)
            .put("notes", req.param("notes")?.trim().orEmpty()).put("created_at", now().format(DATETIME))
        waitlist += e
        ok(JSONObject().put("id", e.getInt("id")))
    }

    /** GET account_timeline.php?limit=&offset=: the customer's appointments and ratings, newest first. */
    private fun timeline(req: Req): Res = authed(req) { user ->
        val events = mutableListOf<Pair<LocalDateTime, JSONObject>>()
        for (a in Store.appointments.filter { it.userId == user.id }) {
            val title = Store.service(a.serviceId)?.optString("title").orEmpty()
            val staff = Store.staffMember(a.staffId)?.optString("name").orEmpty()
            events += a.start to JSONObject().put("type", "appointment").put("id", a.id).put("icon", "📅")
                .put("date", a.start.format(DATETIME)).put("title", title)
                .put("subtitle", listOf(LABELS[a.status] ?: a.status, staff).filter { it.isNotBlank() }.joinToString(" · "))
                .put("meta", "%.2f €".format(a.priceCents / 100.0))
            ratings[a.id]?.let { r ->
                events += r.at to JSONObject().put("type", "rating").put("id", a.id).put("icon", "⭐")
                    .put("date", r.at.format(DATETIME)).put("title", "Termin bewertet").put("subtitle", title)
                    .put("meta", "+$RATING_POINTS P.")
            }
        }
        val limit = req.int("limit").takeIf { it > 0 } ?: 50
        val page = events.sortedByDescending { it.first }.drop(req.int("offset").coerceAtLeast(0)).take(limit)
        ok(JSONObject().put("events", JSONArray(page.map { it.second })))
    }

    /** GET service_followups.php?service_id=: the treatments the seed recommends after it ("followups"). */
    private fun followups(req: Req): Res {
        val svc = Store.service(req.int("service_id")) ?: return fail(404, "Behandlung nicht gefunden")
        val list = Store.objects(svc.optJSONArray("followups")).mapNotNull { f ->
            Store.service(f.getInt("service_id"))?.let { Booking.serviceJson(it).put("recommended_after_days", f.optInt("days")) }
        }
        return ok(JSONObject().put("service_id", svc.getInt("id")).put("followups", JSONArray(list)))
    }
}
