// Stand-in for the salon's backend (tests and local runs): admin system screens — outside systems (ready2order, Hobex), privacy, security, audit log, backups, settings, error reports, feedback and consent.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime

object AdminSystem {
    private const val API = "/api/app"
    private val seed by lazy { JSONObject(File(java.lang.System.getProperty("standin.data", "stubs/data/seed.json")).readText()) }
    /** The backend's own settings of the outside systems; the salon's own fields live in Store.salon. */
    val settings by lazy { seed.optJSONObject("admin_settings") ?: JSONObject() }
    val deletionRequests by lazy {
        Store.objects(seed.optJSONArray("deletion_requests")).associateTo(LinkedHashMap()) {
            it.getInt("user_id") to LocalDate.now(Store.zone).plusDays(it.getLong("in_days")).atTime(9, 0).toString()
        }
    }
    val auditLog = ArrayDeque<JSONObject>()                            // newest last
    val logins = ArrayDeque<JSONObject>()                              // newest last
    private var customersSyncedAt = ""
    private val anonymized = mutableSetOf<Int>()
    private val feedbackState = HashMap<Int, JSONObject>()             // report index -> resolved, response

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        // Wraps Accounts' login to keep a log of logins and failed attempts for the security screen.
        "$API/login.php" to { req -> Accounts.routes().getValue("$API/login.php")(req).also { logLogin(req, it) } },
        "$API/admin_audit.php" to { req -> Finance.team(req, staffOk = false) { ok(JSONObject().put("entries", JSONArray(auditLog.reversed()))) } },
        "$API/admin_settings.php" to ::settingsEndpoint,
        "$API/admin_r2o.php" to ::r2o,
        "$API/admin_hobex.php" to { req -> Finance.team(req) { ok(hobex()) } },
        "$API/admin_sync.php" to { req -> Finance.team(req) { ok(JSONObject().put("integrations", integrations())) } },
        "$API/admin_gdpr.php" to ::gdpr,
        "$API/admin_security.php" to { req -> Finance.team(req, staffOk = false) { ok(security()) } },
        "$API/admin_backups.php" to { req -> Finance.team(req, staffOk = false) { ok(backups()) } },
        "$API/admin_feedback.php" to ::feedback,
        "$API/admin_consents.php" to { req -> Finance.team(req) { ok(consents()) } },
    )

    private fun now() = LocalDateTime.now(Store.zone).withNano(0).toString()
    private fun on(key: String) = settings.optString(key) in listOf("1", "true")

    /** Writes an audit entry for a change an admin made. */
    fun audit(user: User, action: String, targetType: String, targetId: Int, payload: JSONObject) {
        auditLog.addLast(JSONObject().put("id", auditLog.size + 1).put("action", action).put("target_type", targetType).put("target_id", targetId)
            .put("user_email", user.email).put("created_at", now()).put("payload", payload.toString()))
    }

    private fun logLogin(req: Req, res: Res) {
        logins.addLast(JSONObject().put("at", now()).put("email", req.param("email").orEmpty()).put("ok", res.status == 200).put("ip", "")
            .put("payload", if (res.status == 200) "" else JSONObject(String(res.body)).optString("error")))
        while (logins.size > 100) logins.removeFirst()
    }

    // ── Settings ──

    /** GET: the salon's scalar fields and the outside systems' settings; POST: the given keys, each where it lives. */
    private fun settingsEndpoint(req: Req): Res = Finance.team(req, staffOk = false) { user ->
        val salonKeys = Store.salon.keySet().filter { Store.salon.get(it) !is JSONObject && Store.salon.get(it) !is JSONArray }
        if (req.method == "POST") {
            val changed = JSONObject()
            for ((k, v) in req.form) {
                val target = if (k in salonKeys) Store.salon else settings.takeIf { k in it.keySet() } ?: return@team fail(400, "Unbekannte Einstellung: $k")
                if (target.get(k) is Number && v.toIntOrNull() == null) return@team fail(400, "$k muss eine Zahl sein")
                target.put(k, if (target.get(k) is Number) v.toInt() else v)
                changed.put(k, v)
            }
            audit(user, "settings.update", "settings", 0, changed)
            return@team ok()
        }
        val all = JSONObject()
        salonKeys.forEach { all.put(it, Store.salon.get(it)) }
        settings.keySet().forEach { all.put(it, settings.get(it)) }
        ok(JSONObject().put("settings", all))
    }

    // ── Outside systems ──

    private fun r2o(req: Req): Res = Finance.team(req) { user ->
        val bons = Finance.bons(3650)
        if (req.method == "POST") {
            if (!on("r2o_enabled") || settings.optString("r2o_api_key").isBlank()) return@team fail(409, "ready2order ist nicht eingerichtet")
            val message = when (req.param("action")) {
                "sync_pending_pos" -> {
                    val pending = bons.filter { it.getString("status") == "paid" && !it.getBoolean("r2o_synced") }
                    // Nothing is sent to ready2order here, although a real sync transfers the
                    // receipts. Each paid receipt that is not yet synced is only flagged: on its
                    // shop order, or else by its id in Finance.r2oSynced.
                    for (b in pending) if (b.getString("source") == "shop") Orders.orders.first { it.getInt("id") == b.getInt("id") }.put("r2o_synced", true)
                        else Finance.r2oSynced += b.getInt("id")
                    "${pending.size} Bons übertragen"
                }
                "sync_customers" -> { customersSyncedAt = now(); "${Store.users.count { it.role == "customer" }} Kunden übertragen" }
                else -> return@team fail(400, "Unbekannte Aktion")
            }
            audit(user, "r2o.${req.param("action")}", "r2o", 0, JSONObject().put("result", message))
            return@team ok(JSONObject().put("result", message))
        }
        ok(JSONObject().put("has_r2o", true).put("enabled", on("r2o_enabled")).put("api_key_present", settings.optString("r2o_api_key").isNotBlank())
            .put("stats", JSONObject().put("bons_pending", bons.count { it.getString("status") == "paid" && !it.getBoolean("r2o_synced") })
                .put("bons_synced", bons.count { it.getBoolean("r2o_synced") }).put("customers_synced_at", customersSyncedAt.ifBlank { "nie" })))
    }

    /** The card terminal: its settings, and the receipts paid by card today, this month and lately. */
    private fun hobex(): JSONObject {
        val today = LocalDate.now(Store.zone)
        val card = Finance.bons(today.dayOfMonth.coerceAtLeast(31)).filter { it.getString("payment_method") == "card" && it.getString("status") == "paid" }
        val todays = card.filter { it.getString("created_at").startsWith(today.toString()) }
        return JSONObject()
            .put("info", JSONObject().put("enabled", on("hobex_enabled")).put("configured", hobexConfigured()).put("environment", settings.optString("hobex_environment"))
                .put("merchant_id", settings.optString("hobex_merchant_id")).put("fee_percent", settings.optString("hobex_fee_percent").toDoubleOrNull() ?: 0.0)
                .put("fee_fixed_cents", settings.optInt("hobex_fee_fixed_cents")))
            .put("today", JSONObject().put("count", todays.size).put("total_cents", todays.sumOf { it.getInt("total_cents") }))
            .put("month_total_cents", card.filter { it.getString("created_at").startsWith(today.toString().take(7)) }.sumOf { it.getInt("total_cents") })
            .put("recent_transactions", JSONArray(card.take(10)))
    }

    private fun hobexConfigured() = settings.optString("hobex_merchant_id").isNotBlank() && settings.optString("hobex_api_key").isNotBlank()

    private fun integrations() = JSONArray()
        .put(JSONObject().put("icon", "🧾").put("label", "ready2order").put("enabled", on("r2o_enabled")).put("configured", settings.optString("r2o_api_key").isNotBlank())
            .put("details", "Kunden zuletzt übertragen: ${customersSyncedAt.ifBlank { "nie" }}"))
        .put(JSONObject().put("icon", "🏦").put("label", "Hobex Terminal").put("enabled", on("hobex_enabled")).put("configured", hobexConfigured())
            .put("details", "Umgebung: ${settings.optString("hobex_environment")}"))
        .put(JSONObject().put("icon", "🔔").put("label", "Push (Firebase)").put("enabled", true).put("configured", true)
            .put("details", "${Store.pushTokens.values.sumOf { it.size }} Geräte registriert"))

    // ── Privacy, security, backups ──

    /** GET: totals and pending deletion requests; POST action=approve_delete,user_id: the customer is anonymised. */
    private fun gdpr(req: Req): Res = Finance.team(req, staffOk = false) { admin ->
        if (req.method == "POST") {
            val id = req.int("user_id")
            val u = Store.users.firstOrNull { it.id == id } ?: return@team fail(404, "Kunde nicht gefunden")
            if (u.role != "customer") return@team fail(409, "Nur Kundenkonten können gelöscht werden")
            Store.users[Store.users.indexOf(u)] = User(u.id, "geloescht-${u.id}@anonym.invalid", Store.newToken(), "Gelöschte Kundin #${u.id}", u.role,
                "", 0, 0, 0, null)
            Store.tokens.values.removeAll { it == id }
            listOf(Store.pushTokens, Store.wishlists, Store.carts, Store.recentlyViewed).forEach { it.remove(id) }
            Orders.orders.filter { it.getInt("user_id") == id }.forEach { it.put("shipping_address", "") }
            Store.appointments.filter { it.userId == id }.forEach { it.notes = "" }
            deletionRequests.remove(id); anonymized += id
            audit(admin, "gdpr.approve_delete", "user", id, JSONObject())
            return@team ok()
        }
        val customers = Store.users.filter { it.role == "customer" && it.id !in anonymized }
        ok(JSONObject().put("totals", JSONObject().put("active_users", customers.size).put("newsletter_optin", 0)
            .put("has_anamnese", customers.count { it.anamnese != null }).put("anonymized", anonymized.size))
            .put("pending_deletions", JSONArray(deletionRequests.mapNotNull { (id, at) ->
                Store.users.firstOrNull { it.id == id }?.let { JSONObject().put("user_id", id).put("name", it.name).put("email", it.email).put("requested_at", at) }
            })))
    }

    private fun security(): JSONObject {
        val roles = Store.users.groupingBy { it.role }.eachCount()
        return JSONObject()
            .put("sessions", JSONObject().put("active", Store.tokens.size).put("total", logins.count { it.getBoolean("ok") }))
            .put("two_fa", JSONObject().put("users_enabled", 0).put("admins_enabled", 0))
            .put("roles", JSONObject().put("owners", roles["owner"] ?: 0).put("admins", roles["admin"] ?: 0).put("staff", roles["staff"] ?: 0))
            .put("recent_failures", JSONArray(logins.filter { !it.getBoolean("ok") }.reversed().take(20)))
            .put("recent_logins", JSONArray(logins.filter { it.getBoolean("ok") }.reversed().take(20)))
    }

    private val backupFiles = LinkedHashMap<String, JSONObject>()

    /** One snapshot of the data a day, made when the list is first asked for that day. */
    private fun backups(): JSONObject {
        val name = "backup-${LocalDate.now(Store.zone)}.json"
        backupFiles.getOrPut(name) {
            // No file is written here, unlike a real backup. Only the byte length of a JSON
            // snapshot is measured for the listing, and the listing lives in memory, so it starts
            // empty again after a restart.
            val size = JSONObject().put("users", Store.users.map { it.toJson() }).put("orders", JSONArray(Orders.orders))
                .put("appointments", Store.appointments.size).put("settings", settings).toString().toByteArray().size
            JSONObject().put("name", name).put("size_bytes", size).put("mtime", now())
        }
        val files = backupFiles.values.reversed()
        return JSONObject().put("count", files.size).put("total_size_bytes", files.sumOf { it.getInt("size_bytes") }).put("files", JSONArray(files))
    }

    // ── What the app sends: error reports, feedback, consent ──

    private var nextReportId = 0

    /** Accounts' telemetry of [kind], newest first, each given a lasting id. */
    private fun reports(kind: String) = Store.reports.filter { it.getString("kind") == kind }.reversed()
        .onEach { if (!it.has("id")) it.put("id", ++nextReportId).put("received_at", now()) }

    /** GET ?filter=all|unresolved; POST action=mark_resolved,id or action=add_response,id,response_text. */
    private fun feedback(req: Req): Res = Finance.team(req) { user ->
        val list = reports("feedback")
        if (req.method == "POST") {
            val fb = list.firstOrNull { it.getInt("id") == req.int("id") } ?: return@team fail(404, "Feedback nicht gefunden")
            when (req.param("action")) {
                "mark_resolved" -> fb.put("resolved", true)
                "add_response" -> fb.put("response_text", req.param("response_text")?.trim()?.ifBlank { null } ?: return@team fail(400, "Antwort fehlt"))
                    .put("responded_at", now()).put("responded_by", user.name)
                else -> return@team fail(400, "Unbekannte Aktion")
            }
            audit(user, "feedback.${req.param("action")}", "feedback", fb.getInt("id"), JSONObject())
            return@team ok()
        }
        val shown = list.filter { req.param("filter") != "unresolved" || !it.optBoolean("resolved") }.map {
            val d = it.getJSONObject("data")
            JSONObject().put("id", it.getInt("id")).put("rating", d.optString("rating").toIntOrNull() ?: 0).put("text", d.optString("text"))
                .put("app_version", d.optString("app_version")).put("created_at", it.getString("received_at")).put("resolved", it.optBoolean("resolved"))
                .put("response_text", it.optString("response_text"))
        }
        ok(JSONObject().put("feedback", JSONArray(shown)).put("unresolved", list.count { !it.optBoolean("resolved") }))
    }

    /** The banner's decisions: each customer's latest per type counted, and the recent ones. */
    private fun consents(): JSONObject {
        val latest = Content.consents.groupBy { it.getInt("user_id") to it.getString("type") }.values.map { it.last() }
        val byType = JSONObject()
        latest.groupBy { it.getString("type") }.forEach { (type, l) ->
            byType.put(type, JSONObject().put("granted", l.count { it.getBoolean("granted") }).put("declined", l.count { !it.getBoolean("granted") }))
        }
        return JSONObject().put("customers", latest.map { it.getInt("user_id") }.distinct().size).put("by_type", byType)
            .put("versions", JSONArray(latest.map { it.getString("version") }.distinct()))
            .put("recent", JSONArray(Content.consents.takeLast(20).reversed().map { c ->
                JSONObject(c.toString()).put("email", Store.users.firstOrNull { it.id == c.getInt("user_id") }?.email.orEmpty())
            }))
    }
}
