// Stand-in for the salon's backend (tests and local runs): login, session, account and telemetry endpoints.
package de.misavex.standin

import org.json.JSONObject
import java.time.LocalDateTime

object Accounts {
    private const val API = "/api/app"

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/login.php" to ::login,
        "$API/me.php" to { req -> authed(req) { ok(it.toJson()) } },
        "$API/logout.php" to ::logout,
        "$API/config.php" to { _ -> config() },
        "$API/push_register.php" to ::pushRegister,
        "$API/account_dashboard.php" to ::dashboard,
        // Telemetry (app-backend.example, salon-app.example, salon.example): kept in memory and logged.
        "$API/error_log.php" to { req -> report("error_log", req) },
        "$API/health_heartbeat.php" to { req -> report("heartbeat", req) },
        "$API/form_validation_log.php" to { req -> report("form_validation", req) },
        "$API/feedback.php" to { req -> report("feedback", req) },
    )

    private fun login(req: Req): Res = post(req) {
        val email = req.param("email")?.trim().orEmpty()
        val password = req.param("password").orEmpty()
        // A missing field is a validation error: 422 names the field (ErrorReporter hands it to FormErrorReporter).
        if (email.isEmpty() || password.isEmpty()) return@post Res(422, JSONObject().put("ok", false)
            .put("error", "E-Mail und Passwort erforderlich").put("message", "E-Mail und Passwort erforderlich")
            .put("field", if (email.isEmpty()) "email" else "password").toString().toByteArray())
        val user = Store.users.firstOrNull { it.email.equals(email, ignoreCase = true) }
        if (user == null || user.password != password) return@post fail(401, "E-Mail oder Passwort ist falsch")
        if (user.id in Admin.inactiveUsers) return@post fail(403, "Konto deaktiviert")
        Admin.lastLogin[user.id] = LocalDateTime.now(Store.zone).withNano(0).toString().replace('T', ' ')
        val token = Store.newToken()
        Store.tokens[token] = user.id
        Profile.loggedIn(user, token)
        ok(JSONObject().put("token", token).put("role", user.role).put("name", user.name).put("user", user.toJson()))
    }

    private fun logout(req: Req): Res = post(req) {
        authed(req) {
            Store.tokens.remove(req.token)
            ok()
        }
    }

    private fun config(): Res {
        val s = Store.salon
        return ok(JSONObject()
            .put("salon", JSONObject(s.toString()))
            .put("currency", s.optString("currency", "EUR"))
            .put("booking", JSONObject().put("days", s.optInt("booking_days", 60)).put("slot_step_min", s.optInt("slot_step_min", 30)))
            .put("server_time", LocalDateTime.now(Store.zone).withNano(0).toString()))
    }

    private fun pushRegister(req: Req): Res = post(req) {
        authed(req) { user ->
            val fcm = req.param("fcm_token")?.trim().orEmpty()
            if (fcm.isEmpty()) return@authed fail(400, "fcm_token fehlt")
            Store.pushTokens.getOrPut(user.id) { mutableSetOf() } += fcm
            ok(JSONObject().put("devices", Store.pushTokens[user.id]!!.size))
        }
    }

    private fun dashboard(req: Req): Res = authed(req) { user ->
        val now = LocalDateTime.now(Store.zone)
        val mine = Store.appointments.filter { it.userId == user.id && it.blocksTime }
        val upcoming = mine.filter { it.start.isAfter(now) }.sortedBy { it.start }
        val hello = when (now.hour) { in 5..10 -> "Guten Morgen"; in 11..17 -> "Hallo"; else -> "Guten Abend" }
        val data = JSONObject()
            .put("greeting", "$hello, ${user.firstName}!")
            .put("stats", JSONObject().put("appointments_upcoming", upcoming.size).put("appointments_total", mine.size))
            .put("loyalty", Rewards.dashboardLoyalty(user))
            .put("stamp_card", Rewards.stampCard(user)).put("has_anamnese", user.anamnese != null)
        Store.staffMember(user.favoriteStaffId)?.let { data.put("favorite_staff", Booking.staffJson(it)) }
        upcoming.firstOrNull()?.let { data.put("next_appointment", Booking.appointmentJson(it)) }
        Profile.dashboard(user, data)
        ok(data)
    }

    private fun report(kind: String, req: Req): Res {
        val payload = req.json ?: JSONObject(req.form)
        Store.reports.addLast(JSONObject().put("kind", kind).put("host", req.host).put("data", payload))
        while (Store.reports.size > 200) Store.reports.removeFirst()
        val summary = listOf("message", "text", "reason").map(payload::optString).firstOrNull { it.isNotBlank() } ?: payload.toString()
        println("  [$kind] ${summary.lineSequence().firstOrNull().orEmpty().take(160)}")
        return ok(JSONObject().put("id", Store.reports.size))
    }
}
