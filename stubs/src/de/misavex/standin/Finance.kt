// Stand-in for the salon's backend (tests and local runs): admin finance — invoices, dunning, reports, analytics, tax, DATEV and receipts, from the stand-in's own orders and appointments.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalDateTime

object Finance {
    private const val API = "/api/app"
    const val PAYMENT_DAYS = 14L

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/admin_invoices.php" to ::invoices,
        "$API/admin_dunning.php" to ::dunning,
    )

    /** Runs [block] for a team member (admin, owner, or staff when [staffOk]); others get 403. */
    inline fun team(req: Req, staffOk: Boolean = true, block: (User) -> Res): Res = authed(req) { user ->
        if (user.role in listOf("admin", "owner") || (staffOk && user.role == "staff")) block(user)
        else fail(403, "Keine Berechtigung")
    }

    /** An order's invoice: set by the admin, else cancelled, paid, overdue (unpaid after [PAYMENT_DAYS]) or open. */
    fun invoiceStatus(o: JSONObject): String = o.optString("invoice_status").ifBlank {
        when {
            o.getString("status") == "cancelled" -> "cancelled"
            o.optString("payment_status") == "paid" -> "paid"
            dueDate(o).isBefore(LocalDate.now(Store.zone)) -> "overdue"
            else -> "open"
        }
    }

    private fun dueDate(o: JSONObject) = LocalDateTime.parse(o.getString("created_at")).toLocalDate().plusDays(PAYMENT_DAYS)

    private fun invoiceJson(o: JSONObject): JSONObject {
        val customer = Store.users.firstOrNull { it.id == o.getInt("user_id") }
        return JSONObject().put("id", o.getInt("id")).put("invoice_no", "RE-${o.getString("created_at").take(4)}-${o.getInt("id")}")
            .put("order_no", o.getString("order_no")).put("customer_name", customer?.name.orEmpty()).put("customer_email", customer?.email.orEmpty())
            .put("issue_date", o.getString("created_at").take(10)).put("due_date", dueDate(o).toString())
            .put("total_cents", o.getInt("total_cents")).put("status", invoiceStatus(o)).put("dunning_level", o.optInt("dunning_level"))
    }

    /** GET ?status=draft|open|paid|overdue|cancelled|all ("open" includes overdue); POST action=set_status,id,status. */
    private fun invoices(req: Req): Res = team(req) { user ->
        if (req.method == "POST") {
            val o = Orders.orders.firstOrNull { it.getInt("id") == req.int("id") } ?: return@team fail(404, "Rechnung nicht gefunden")
            val status = req.param("status").orEmpty()
            if (status !in listOf("draft", "open", "paid", "overdue", "cancelled")) return@team fail(400, "Unbekannter Status")
            o.put("invoice_status", status)
            if (status == "paid" && o.optString("payment_status") != "paid") o.put("payment_status", "paid").put("paid_at", LocalDateTime.now(Store.zone).withNano(0).toString())
            AdminSystem.audit(user, "invoice.set_status", "invoice", o.getInt("id"), JSONObject().put("status", status))
            return@team ok(invoiceJson(o))
        }
        val filter = req.param("status") ?: "all"
        val list = Orders.orders.sortedByDescending { it.getString("created_at") }.map(::invoiceJson).filter {
            val s = it.getString("status")
            filter == "all" || s == filter || (filter == "open" && s == "overdue")
        }
        ok(JSONObject().put("invoices", JSONArray(list)).put("total_cents", list.sumOf { it.getInt("total_cents") }))
    }

    /** GET ?level=all|0..3: overdue invoices with their dunning level; POST action=set_level,id,level (0..3). */
    private fun dunning(req: Req): Res = team(req) { user ->
        if (req.method == "POST") {
            val o = Orders.orders.firstOrNull { it.getInt("id") == req.int("id") } ?: return@team fail(404, "Rechnung nicht gefunden")
            val level = req.int("level")
            if (level !in 0..3) return@team fail(400, "Mahnstufe 0 bis 3")
            if (invoiceStatus(o) != "overdue") return@team fail(409, "Rechnung ist nicht überfällig")
            o.put("dunning_level", level)
            AdminSystem.audit(user, "dunning.set_level", "invoice", o.getInt("id"), JSONObject().put("level", level))
            return@team ok(invoiceJson(o))
        }
        val level = req.param("level") ?: "all"
        val list = Orders.orders.filter { invoiceStatus(it) == "overdue" }.map(::invoiceJson)
            .filter { level == "all" || it.getInt("dunning_level").toString() == level }
            .map { it.put("days_overdue", java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(it.getString("due_date")), LocalDate.now(Store.zone))) }
        ok(JSONObject().put("invoices", JSONArray(list)).put("total_cents", list.sumOf { it.getInt("total_cents") }))
    }
}
