// Stand-in for the salon's backend (tests and local runs): admin system screens — audit log, settings, privacy, security, backups, outside systems, error reports, feedback and consent.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDateTime

object AdminSystem {
    private const val API = "/api/app"
    val auditLog = ArrayDeque<JSONObject>()                            // newest last

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/admin_audit.php" to { req -> Finance.team(req, staffOk = false) { ok(JSONObject().put("entries", JSONArray(auditLog.reversed()))) } },
    )

    private fun now() = LocalDateTime.now(Store.zone).withNano(0).toString()

    /** Writes an audit entry for a change an admin made. */
    fun audit(user: User, action: String, targetType: String, targetId: Int, payload: JSONObject) {
        auditLog.addLast(JSONObject().put("id", auditLog.size + 1).put("action", action).put("target_type", targetType).put("target_id", targetId)
            .put("user_email", user.email).put("created_at", now()).put("payload", payload.toString()))
    }
}
