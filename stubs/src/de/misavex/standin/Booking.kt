// Stand-in for the salon's backend (tests and local runs): catalogue, staff and free slots.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object Booking {
    private const val API = "/api/app"
    private val DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/services.php" to ::services,
        "$API/service_variants.php" to ::variants,
        "$API/slots.php" to ::slots,
        "$API/staff_public.php" to { req -> authed(req) { ok(JSONObject().put("staff", JSONArray(Store.staff.map(::staffJson)))) } },
        "$API/service_match.php" to { req -> authed(req) { user -> withService(req.int("id")) { ok(match(user, it)) } } },
        "$API/service_compatibility.php" to { req -> authed(req) { user -> withService(req.int("service_id")) { ok(compatibility(user, it)) } } },
    )

    private inline fun withService(id: Int, block: (JSONObject) -> Res): Res =
        Store.service(id)?.let(block) ?: fail(404, "Behandlung nicht gefunden")

    fun serviceJson(s: JSONObject): JSONObject =
        JSONObject(s.toString()).put("variant_count", Store.variantsOf(s.getInt("id")).size)

    fun staffJson(s: JSONObject): JSONObject = JSONObject()
        .put("id", s.getInt("id")).put("name", s.getString("name")).put("role", s.optString("role"))
        .put("color_hex", s.optString("color_hex")).put("bio", s.optString("bio"))

    fun appointmentJson(a: Appointment): JSONObject = JSONObject()
        .put("id", a.id).put("starts_at", a.start.format(DATETIME)).put("ends_at", a.end.format(DATETIME))
        .put("duration_min", a.durationMin).put("cleanup_min", a.cleanupMin)
        .put("service_id", a.serviceId).put("service_title", Store.service(a.serviceId)?.optString("title").orEmpty())
        .put("variant_id", a.variantId).put("variant_title", Store.variant(a.variantId)?.optString("title").orEmpty())
        .put("staff_id", a.staffId).put("staff_name", Store.staffMember(a.staffId)?.optString("name").orEmpty())
        .put("price_cents", a.priceCents).put("status", a.status).put("notes", a.notes)

    /** GET services.php: the list, or one service by ?slug= or ?id= with its variants. */
    private fun services(req: Req): Res {
        val slug = req.param("slug")
        val id = req.int("id")
        if (slug != null || id > 0) {
            val s = Store.services.firstOrNull {
                it.optBoolean("active", true) && (if (slug != null) it.getString("slug") == slug else it.getInt("id") == id)
            } ?: return fail(404, "Behandlung nicht gefunden")
            val staff = Store.staff.filter { canDo(it, s.getInt("id")) }.map(::staffJson)
            return ok(JSONObject().put("service", serviceJson(s)
                .put("variants", JSONArray(Store.variantsOf(s.getInt("id"))))
                .put("staff", JSONArray(staff))))
        }
        val category = req.param("category").orEmpty()
        val list = Store.services.filter { it.optBoolean("active", true) && (category.isEmpty() || it.optString("category") == category) }
        return ok(JSONObject()
            .put("services", JSONArray(list.map(::serviceJson)))
            .put("categories", JSONArray(Store.services.map { it.optString("category") }.distinct())))
    }

    /** GET service_variants.php?service_id= */
    private fun variants(req: Req): Res = withService(req.int("service_id")) { s ->
        ok(JSONObject().put("service_id", s.getInt("id")).put("variants", JSONArray(Store.variantsOf(s.getInt("id")))))
    }

    /**
     * GET slots.php?days=[&service=][&variant=][&date=yyyy-MM-dd]: the free start times of the next
     * days, from each staff member's working hours minus their booked appointments (cleanup included).
     * Each time appears once, with the first staff member who is free then. Answers "slots_by_day"
     * (date -> slots), and without a service also the flat "slots" list.
     */
    private fun slots(req: Req): Res {
        val serviceId = req.int("service").takeIf { it > 0 } ?: req.int("service_id")
        val svc = if (serviceId > 0) Store.service(serviceId) ?: return fail(404, "Behandlung nicht gefunden") else null
        val variantId = req.int("variant").takeIf { it > 0 } ?: req.int("variant_id")
        val variant = if (variantId > 0) {
            Store.variant(variantId)?.takeIf { it.getInt("service_id") == serviceId } ?: return fail(404, "Variante nicht gefunden")
        } else null
        val duration = (variant ?: svc)?.getInt("duration_min") ?: 60
        val cleanup = svc?.optInt("cleanup_min") ?: 0
        val date = req.param("date")?.let { runCatching { LocalDate.parse(it) }.getOrNull() ?: return fail(400, "Ungültiges Datum") }
        val days = if (date != null) 1 else req.int("days").takeIf { it > 0 }?.coerceAtMost(90) ?: 30
        val first = date ?: LocalDate.now(Store.zone)

        val byDay = JSONObject()
        val flat = JSONArray()
        for (d in 0 until days) {
            val day = first.plusDays(d.toLong())
            val daySlots = JSONArray()
            for ((start, staff) in freeStarts(day, svc?.getInt("id") ?: 0, duration, cleanup)) {
                val slot = JSONObject()
                    .put("id", slotId(staff.getInt("id"), start)).put("date", day.toString())
                    .put("time", start.toLocalTime().toString()).put("datetime", start.format(DATETIME))
                    .put("duration_min", duration).put("staff_id", staff.getInt("id"))
                    .put("staff_name", staff.getString("name")).put("available", true)
                daySlots.put(slot)
                flat.put(slot)
            }
            if (daySlots.length() > 0) byDay.put(day.toString(), daySlots)
        }
        val res = JSONObject().put("service_id", serviceId).put("variant_id", variantId).put("duration_min", duration)
            .put("days", days).put("slots_by_day", byDay)
        // The plain slots() call (no service) gets the older flat list as well.
        return ok(if (svc == null) res.put("slots", flat) else res)
    }

    /** Free start times of one day, each with the first staff member (by id) who can take it. */
    fun freeStarts(day: LocalDate, serviceId: Int, duration: Int, cleanup: Int): List<Pair<LocalDateTime, JSONObject>> {
        val step = Store.salon.optInt("slot_step_min", 30)
        val earliest = LocalDateTime.now(Store.zone).plusMinutes(Store.salon.optLong("lead_time_min", 60))
        val result = sortedMapOf<LocalDateTime, JSONObject>()
        for (staff in Store.staff.filter { serviceId == 0 || canDo(it, serviceId) }) {
            val (open, close) = hours(staff, day) ?: continue
            // Starts are on the step grid counted from midnight, so slot ids stay exact.
            var t = day.atStartOfDay().plusMinutes(((open.toSecondOfDay() / 60 + step - 1) / step * step).toLong())
            while (!t.plusMinutes(duration.toLong()).isAfter(day.atTime(close))) {
                if (t.isAfter(earliest) && t !in result && isFree(staff.getInt("id"), t, duration + cleanup)) result[t] = staff
                t = t.plusMinutes(step.toLong())
            }
        }
        return result.toList()
    }

    fun canDo(staff: JSONObject, serviceId: Int): Boolean =
        staff.optJSONArray("service_ids")?.let { serviceId in Store.ints(it) } ?: true

    /** Working hours of [day], from "hours": {"mon": "09:00-18:00", ...}; null when the staff member is off. */
    fun hours(staff: JSONObject, day: LocalDate): Pair<LocalTime, LocalTime>? {
        if (Admin.off(staff, day)) return null
        val span = staff.optJSONObject("hours")?.optString(day.dayOfWeek.name.take(3).lowercase()).orEmpty()
        if (!span.contains('-')) return null
        return LocalTime.parse(span.substringBefore('-').trim()) to LocalTime.parse(span.substringAfter('-').trim())
    }

    fun isFree(staffId: Int, start: LocalDateTime, minutes: Int): Boolean {
        val end = start.plusMinutes(minutes.toLong())
        return Store.appointments.none { it.staffId == staffId && it.blocksTime && it.start.isBefore(end) && start.isBefore(it.end) } &&
            !Admin.blocked(staffId, start, end)
    }

    /** A slot id holds the start (in 5-minute units since 1970, salon time zone) and the staff id. */
    fun slotId(staffId: Int, start: LocalDateTime): Int =
        (start.atZone(Store.zone).toEpochSecond() / 300 * 100 + staffId).toInt()

    fun slotOf(id: Int): Pair<Int, LocalDateTime> =
        (id % 100) to LocalDateTime.ofInstant(Instant.ofEpochSecond(id / 100 * 300L), Store.zone)

    /** How well a service suits the user's anamnesis: skin type, allergens, pregnancy. */
    fun match(user: User, svc: JSONObject): JSONObject {
        val requires = svc.optBoolean("requires_anamnese")
        val result = JSONObject().put("service_id", svc.getInt("id")).put("requires_anamnese", requires)
        val an = user.anamnese
            ?: return result.put("has_anamnese", false).put("status", "neutral").put("match_score", 50).put("reasons", JSONArray())
        val reasons = mutableListOf<JSONObject>()
        fun reason(severity: String, label: String, text: String) {
            reasons += JSONObject().put("severity", severity).put("label", label).put("text", text)
        }
        var score = 60
        val skin = an.optString("skin_type")
        val types = Store.strings(svc.optJSONArray("skin_types"))
        when {
            skin.isEmpty() || types.isEmpty() -> {}
            skin in types -> { score += 30; reason("success", "Hauttyp", "Geeignet für deinen Hauttyp ($skin)") }
            else -> { score -= 20; reason("warning", "Hauttyp", "Nicht speziell für Hauttyp $skin gedacht") }
        }
        for (a in Store.strings(an.optJSONArray("allergies")).intersect(Store.strings(svc.optJSONArray("allergens")).toSet())) {
            reason("danger", "Allergie", "Enthält $a – laut Anamnese bist du allergisch")
        }
        if (an.optBoolean("pregnant") && svc.optBoolean("not_when_pregnant")) {
            reason("danger", "Schwangerschaft", "Nicht während der Schwangerschaft empfohlen")
        }
        val status = when {
            reasons.any { it.getString("severity") == "danger" } -> "danger".also { score = 10 }
            reasons.any { it.getString("severity") == "warning" } -> "warning"
            score >= 80 -> "match"
            else -> "neutral"
        }
        return result.put("has_anamnese", true).put("status", status).put("match_score", score).put("reasons", JSONArray(reasons))
    }

    private fun compatibility(user: User, svc: JSONObject): JSONObject {
        val m = match(user, svc)
        val warnings = JSONArray()
        if (!m.getBoolean("has_anamnese") && m.getBoolean("requires_anamnese")) {
            warnings.put(JSONObject().put("icon", "📋").put("label", "Anamnese fehlt")
                .put("message", "Für diese Behandlung brauchen wir vorab deine Anamnese."))
        }
        for (r in Store.objects(m.getJSONArray("reasons")).filter { it.getString("severity") != "success" }) {
            warnings.put(JSONObject().put("icon", if (r.getString("severity") == "danger") "⛔" else "⚠")
                .put("label", r.getString("label")).put("message", r.getString("text")))
        }
        return JSONObject().put("service_id", svc.getInt("id")).put("warnings", warnings)
    }
}
