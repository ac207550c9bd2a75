// Stand-in for the salon's backend (tests and local runs): the admin's read path over the telemetry that Accounts keeps.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject

object Telemetry {
    private val kinds = setOf("error_log", "heartbeat", "form_validation", "feedback")

    fun routes(): Map<String, Handler> = mapOf<String, Handler>("/api/app/admin_errors.php" to ::list)

    /** GET ?kind=error_log|heartbeat|form_validation|feedback (default error_log): the reports kept, newest first. */
    private fun list(req: Req): Res = authed(req) { user ->
        if (user.role != "admin" && user.role != "owner") return@authed fail(403, "Nur für Admins")
        val kind = req.param("kind") ?: "error_log"
        if (kind !in kinds) return@authed fail(400, "Unbekannte Art: $kind")
        val rows = Store.reports.filter { it.getString("kind") == kind }.asReversed()
            .map { JSONObject(it.getJSONObject("data").toString()).put("host", it.getString("host")) }
        ok(JSONObject().put("kind", kind).put("total", rows.size).put("errors", JSONArray(rows)))
    }
}
