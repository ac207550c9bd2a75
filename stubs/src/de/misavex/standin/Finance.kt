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
        "$API/admin_reports.php" to { req -> team(req) { ok(report(days(req.param("range")))) } },
        "$API/admin_analytics.php" to { req -> team(req) { ok(analytics(days(req.param("period")))) } },
        "/api/admin/live_kpis.php" to { req -> team(req) { ok(liveKpis()) } },
        "$API/admin_tax_report.php" to ::taxReport,
        "$API/admin_datev.php" to ::datev,
        "$API/admin_bons.php" to { req -> team(req) { ok(JSONObject().put("bons", JSONArray(bons(req.int("days").takeIf { it > 0 } ?: 7)))) } },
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

    private fun dueDate(o: JSONObject) = LocalDateTime.parse(o.getString("created_at").replace(" ", "T")).toLocalDate().plusDays(PAYMENT_DAYS)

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

    // ── Reports ──

    private fun days(range: String?): Long = range?.removeSuffix("d")?.toLongOrNull()?.coerceIn(1, 3650) ?: 30
    private fun day(at: String) = LocalDateTime.parse(at).toLocalDate()
    private fun done(a: Appointment) = a.status == "done" || a.status == "completed"
    fun paid(o: JSONObject) = o.optString("payment_status") == "paid" && o.getString("status") != "cancelled"

    /** Figures of the [days] days up to today: revenue of paid orders and done appointments, counts, new customers, top lists. */
    fun report(days: Long, to: LocalDate = LocalDate.now(Store.zone)): JSONObject = report(to.minusDays(days - 1), to)

    private fun report(from: LocalDate, to: LocalDate): JSONObject {
        fun inRange(d: LocalDate) = !d.isBefore(from) && !d.isAfter(to)
        val appts = Store.appointments.filter { inRange(it.start.toLocalDate()) }
        val orders = Orders.orders.filter { inRange(day(it.getString("created_at"))) }
        val orderCents = orders.filter(::paid).sumOf { it.getInt("total_cents") }
        val apptCents = appts.filter(::done).sumOf { it.priceCents }
        // A new customer is one whose first appointment or order falls in the range.
        val firsts = (Store.appointments.map { it.userId to it.start.toLocalDate() } + Orders.orders.map { it.getInt("user_id") to day(it.getString("created_at")) })
            .groupBy({ it.first }, { it.second }).mapValues { (_, d) -> d.min() }
        val topServices = appts.filter { it.blocksTime }.groupBy { it.serviceId }.map { (id, l) ->
            JSONObject().put("title", Store.services.firstOrNull { it.getInt("id") == id }?.optString("title").orEmpty())
                .put("count", l.size).put("revenue_cents", l.filter(::done).sumOf { it.priceCents })
        }.sortedByDescending { it.getInt("count") }.take(5)
        val topProducts = orders.filter { it.getString("status") != "cancelled" }.flatMap { Store.objects(it.getJSONArray("items")) }
            .groupBy { it.getString("title") }.map { (title, l) ->
                JSONObject().put("title", title).put("qty", l.sumOf { it.getInt("qty") }).put("revenue_cents", l.sumOf { it.getInt("qty") * it.getInt("unit_cents") })
            }.sortedByDescending { it.getInt("qty") }.take(5)
        return JSONObject().put("from", from.toString()).put("to", to.toString())
            .put("revenue_cents", orderCents + apptCents).put("revenue_orders_cents", orderCents).put("revenue_appointments_cents", apptCents)
            .put("appointments", appts.count { it.blocksTime }).put("appointments_done", appts.count(::done))
            .put("orders", orders.count { it.getString("status") != "cancelled" })
            .put("cancelled", appts.count { !it.blocksTime } + orders.count { it.getString("status") == "cancelled" })
            .put("new_customers", firsts.values.count(::inRange))
            .put("top_services", JSONArray(topServices)).put("top_products", JSONArray(topProducts))
    }

    /** The report of the period, its average ticket and the revenue of each month in it. */
    private fun analytics(days: Long): JSONObject {
        val today = LocalDate.now(Store.zone)
        val r = report(days, today)
        val tickets = r.getInt("orders") + r.getInt("appointments_done")
        val months = JSONArray()
        var end = today
        val start = today.minusDays(days - 1)
        while (!end.isBefore(start)) {
            val first = maxOf(end.withDayOfMonth(1), start)
            months.put(JSONObject().put("month", end.toString().take(7)).put("revenue_cents", report(first.until(end).days + 1L, end).getInt("revenue_cents")))
            end = first.minusDays(1)
        }
        return r.put("period", "${days}d").put("avg_ticket_cents", if (tickets == 0) 0 else r.getInt("revenue_cents") / tickets).put("by_month", months)
    }

    /** Today's figures as they stand now. */
    private fun liveKpis(): JSONObject {
        val r = report(1)
        val now = LocalDateTime.now(Store.zone)
        return JSONObject().put("revenue_today_cents", r.getInt("revenue_cents")).put("appointments_today", r.getInt("appointments"))
            .put("appointments_remaining", Store.appointments.count { it.blocksTime && !done(it) && it.start.toLocalDate() == now.toLocalDate() && it.start.isAfter(now) })
            .put("orders_today", r.getInt("orders")).put("open_orders", Orders.orders.count { it.getString("status") in listOf("pending", "paid") })
    }

    // ── Tax, DATEV, receipts ──

    const val VAT_PERCENT = 19

    /** GET ?period=month|Q1..Q4|year&year=&month=: gross, VAT included at [VAT_PERCENT] and net, by source. */
    private fun taxReport(req: Req): Res = team(req, staffOk = false) {
        val year = req.int("year").takeIf { it > 0 } ?: LocalDate.now(Store.zone).year
        val period = req.param("period") ?: "month"
        val from = when (period) {
            "month" -> LocalDate.of(year, req.int("month").coerceIn(1, 12), 1)
            "Q1", "Q2", "Q3", "Q4" -> LocalDate.of(year, (period[1] - '1') * 3 + 1, 1)
            "year" -> LocalDate.of(year, 1, 1)
            else -> return@team fail(400, "Unbekannter Zeitraum")
        }
        val to = when (period) { "month" -> from.plusMonths(1); "year" -> from.plusYears(1); else -> from.plusMonths(3) }.minusDays(1)
        val r = report(from, to)
        val inRange = Orders.orders.filter(::paid).filter { day(it.getString("created_at")).let { d -> !d.isBefore(from) && !d.isAfter(to) } }
        val invoiced = inRange.filter { it.getString("payment_method") == "invoice" }.sumOf { it.getInt("total_cents") }
        val gross = r.getInt("revenue_cents")
        val vat = Math.round(gross * VAT_PERCENT / (100.0 + VAT_PERCENT)).toInt()
        ok(JSONObject().put("from", from.toString()).put("to", to.toString()).put("brutto_cents", gross).put("vat_rate", "$VAT_PERCENT %")
            .put("vat_cents", vat).put("netto_cents", gross - vat).put("revenue_orders_cents", r.getInt("revenue_orders_cents") - invoiced)
            .put("revenue_appts_cents", r.getInt("revenue_appointments_cents")).put("revenue_invoices_cents", invoiced))
    }

    /** GET ?from=&to=: the invoices issued in the range; with download=1 as DATEV CSV. */
    private fun datev(req: Req): Res {
        val user = Store.userByToken(req.token) ?: return fail(401, "Nicht angemeldet")
        if (user.role !in listOf("admin", "owner")) return fail(403, "Keine Berechtigung")
        val from = runCatching { LocalDate.parse(req.param("from")) }.getOrNull()
        val to = runCatching { LocalDate.parse(req.param("to")) }.getOrNull()
        if (from == null || to == null) return fail(400, "from und to als JJJJ-MM-TT")
        val rows = Orders.orders.filter { day(it.getString("created_at")).let { d -> !d.isBefore(from) && !d.isAfter(to) } }
            .sortedBy { it.getString("created_at") }.map(::invoiceJson).filter { it.getString("status") !in listOf("draft", "cancelled") }
            .map { it.put("issued_at", it.getString("issue_date")) }
        if (req.flag("download")) {
            // Unlike a DATEV Buchungsstapel import file, which opens with an EXTF header line
            // before the column names and needs Konto and Gegenkonto columns, this CSV has only
            // the column row, no account columns, ISO dates under Belegdatum and an added Status
            // column.
            val csv = listOf("Umsatz (ohne Soll/Haben-Kz);Soll/Haben-Kennzeichen;Belegdatum;Belegfeld 1;Buchungstext;Status") + rows.map {
                "${"%.2f".format(it.getInt("total_cents") / 100.0).replace('.', ',')};S;${it.getString("issue_date")};${it.getString("invoice_no")};${it.getString("customer_name")};${it.getString("status")}"
            }
            return Res(200, csv.joinToString("\r\n").toByteArray(Charsets.UTF_8), "text/csv; charset=utf-8")
        }
        return ok(JSONObject().put("count", rows.size).put("total_cents", rows.sumOf { it.getInt("total_cents") }).put("rows", JSONArray(rows)))
    }

    /** The receipts of the last [days] days, newest first: one per order and one per done appointment. */
    fun bons(days: Int): List<JSONObject> {
        val from = LocalDate.now(Store.zone).minusDays(days - 1L)
        val orders = Orders.orders.filter { it.getString("status") != "cancelled" && !day(it.getString("created_at")).isBefore(from) }.map {
            JSONObject().put("id", it.getInt("id")).put("receipt_no", it.getString("order_no")).put("source", "shop").put("created_at", it.getString("created_at"))
                .put("total_cents", it.getInt("total_cents")).put("payment_method", it.getString("payment_method"))
                .put("status", if (paid(it)) "paid" else "open").put("r2o_synced", it.optBoolean("r2o_synced"))
        }
        val appts = Store.appointments.filter { done(it) && !it.start.toLocalDate().isBefore(from) }.map {
            JSONObject().put("id", it.id).put("receipt_no", "T-${it.id}").put("source", "appointment").put("created_at", it.start.toString())
                .put("total_cents", it.priceCents).put("payment_method", "studio").put("status", "paid").put("r2o_synced", r2oSynced.contains(it.id))
        }
        return (orders + appts).sortedByDescending { it.getString("created_at") }
    }

    val r2oSynced = mutableSetOf<Int>()                               // appointment ids whose receipt went to ready2order
}
