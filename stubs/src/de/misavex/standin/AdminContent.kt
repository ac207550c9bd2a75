// Stand-in for the salon's backend (tests and local runs): admin content and marketing — blog, e-mail templates and test mails, web pages, coupons, vouchers, loyalty, referrals, customer app.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject

object AdminContent {
    private const val API = "/api/app"

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/admin_blog.php" to { req -> Catalogue.staff(req) { blog(req) } },
        "$API/admin_email_templates.php" to { req -> Catalogue.staff(req) { texts(req, templates, "templates", "subject") } },
        "$API/admin_cms.php" to { req -> Catalogue.staff(req) { texts(req, pages, "pages", "title") } },
        "$API/admin_email_test.php" to { req -> Catalogue.staff(req) { user -> post(req) { testMail(req, user) } } },
        "$API/admin_coupons.php" to { req -> Catalogue.staff(req) { coupons(req) } },
        "$API/admin_vouchers.php" to { req -> Catalogue.staff(req) { vouchers(req) } },
        "$API/admin_voucher_io.php" to { req -> Catalogue.staff(req) { if (req.flag("download")) voucherCsv() else voucherTotals() } },
        "$API/admin_loyalty.php" to { req -> Catalogue.staff(req) { loyalty(req) } },
        "$API/admin_customer_import.php" to { req -> Catalogue.staff(req) { customerImport(req) } },
        "$API/admin_customer_app.php" to { req -> Catalogue.staff(req) { customerApp(req) } },
        "$API/admin_app_download.php" to { req -> Catalogue.staff(req) { ok(appDownload()) } },
        "$API/admin_referrals.php" to { req -> Catalogue.staff(req) { ok(JSONObject().put("referrals", JSONArray(referrals)).put("total", referrals.size)) } },
    )
    /** Referral claims ({referrer, referred, created_at}); the customer's referral.php is not part of the stand-in yet, so it stays empty. */
    val referrals = mutableListOf<JSONObject>()
    private val templates by lazy { Store.objects(seed.optJSONArray("email_templates")) }
    private val pages by lazy { Store.objects(seed.optJSONArray("cms_pages")) }
    /** Test mails are recorded here instead of being sent. */
    val sentMails = mutableListOf<JSONObject>()

    // ── E-mail templates and web pages ─────────────────────────────────────────

    /** GET the list under [key]; POST update (id, [head] = subject or title, body_html, slug for pages). */
    private fun texts(req: Req, list: List<JSONObject>, key: String, head: String): Res {
        if (req.method != "POST") return ok(JSONObject().put(key, JSONArray(list)))
        if (req.param("action") != "update") return fail(400, "Unbekannte Aktion")
        val o = list.firstOrNull { it.getInt("id") == req.int("id") } ?: return fail(404, "Nicht gefunden")
        val value = req.param(head)?.trim().orEmpty()
        if (value.isEmpty()) return fail(400, if (head == "title") "Titel fehlt" else "Betreff fehlt")
        o.put(head, value).put("body_html", req.param("body_html").orEmpty()).put("updated_at", Care.now())
        req.param("slug")?.trim()?.takeIf { it.isNotEmpty() }?.let { slug ->
            if (list.any { it !== o && it.optString("slug") == slug }) return fail(409, "Slug gibt es schon")
            o.put("slug", slug)
        }
        return ok(JSONObject().put("item", o))
    }

    /** POST admin_email_test.php (subject, body optional): a test mail to the admin's own address, recorded. */
    private fun testMail(req: Req, user: User): Res {
        val mail = JSONObject().put("id", sentMails.size + 1).put("to", user.email)
            .put("subject", req.param("subject")?.ifBlank { null } ?: "Test-Mail von ${Store.salon.optString("name")}")
            .put("body", req.param("body")?.ifBlank { null } ?: "Diese Test-Mail bestätigt, dass der Versand funktioniert.").put("sent_at", Care.now())
        sentMails += mail
        println("  [mail] an ${user.email}: ${mail.getString("subject")}")
        return ok(JSONObject().put("mail", mail).put("message", "Test-Mail an ${user.email} gesendet"))
    }

    // ── Blog, over Content.posts (what the customer's blog.php shows) ───────────

    private fun categories(): List<String> = Content.posts.map { it.optString("category") }.filter { it.isNotEmpty() }.distinct()
    private fun categoriesJson() = JSONArray(categories().mapIndexed { i, c -> JSONObject().put("id", i + 1).put("name", c) })

    private fun status(p: JSONObject) = if (p.optBoolean("published", true)) "published" else p.optString("status", "draft")

    private fun postJson(p: JSONObject) = JSONObject(p.toString()).put("status", status(p)).put("body", p.optString("body_html"))
        .put("category_id", categories().indexOf(p.optString("category")) + 1).put("date", p.optString("published_at").ifEmpty { p.optString("created_at") })

    /** admin_blog.php: GET all posts (or ?id= one) with the categories; POST save (id 0 = new), publish, delete. */
    private fun blog(req: Req): Res {
        val posts = Content.posts
        val id = req.int("id")
        if (req.method != "POST") {
            if (id == 0) return ok(JSONObject().put("posts", JSONArray(posts.sortedByDescending { it.optString("published_at") }.map(::postJson))).put("categories", categoriesJson()))
            return posts.firstOrNull { it.getInt("id") == id }?.let { ok(JSONObject().put("post", postJson(it)).put("categories", categoriesJson())) }
                ?: fail(404, "Beitrag nicht gefunden")
        }
        val action = req.param("action")
        val p = if (action == "save" && id == 0) null else posts.firstOrNull { it.getInt("id") == id } ?: return fail(404, "Beitrag nicht gefunden")
        when (action) {
            "save" -> {
                val title = req.param("title")?.trim().orEmpty()
                if (title.isEmpty()) return fail(400, "Titel ist Pflicht")
                val status = req.param("status").takeIf { it in setOf("draft", "published", "scheduled") } ?: return fail(400, "Status ungültig")
                val body = req.param("body").orEmpty()
                val o = p ?: JSONObject().put("id", Catalogue.nextId(posts)).put("created_at", Care.now()).also { posts += it }
                o.put("title", title).put("subtitle", req.param("subtitle").orEmpty()).put("excerpt", req.param("excerpt").orEmpty())
                    .put("body_html", if (body.trimStart().startsWith("<")) body else body.split(Regex("\n\\s*\n")).joinToString("") { "<p>${it.trim()}</p>" })
                    .put("reading_minutes", req.param("reading_minutes")?.toIntOrNull() ?: 3).put("slug", Catalogue.slug(title, posts, o.getInt("id")))
                    .put("status", status).put("published", false)
                categories().getOrNull(req.int("category_id") - 1)?.let { o.put("category", it) }
                req.param("hero_image_uuid")?.let { uuid -> Catalogue.media.firstOrNull { it.getString("uuid") == uuid }?.let { o.put("image_url", it.getString("url")).put("hero_image_uuid", uuid) } }
                if (status == "published") publish(o)
                return ok(JSONObject().put("id", o.getInt("id")).put("post", postJson(o)))
            }
            "publish" -> publish(p!!)
            "delete" -> posts.remove(p)
            else -> return fail(400, "Unbekannte Aktion")
        }
        return ok()
    }

    private fun publish(p: JSONObject) {
        p.put("published", true).put("status", "published")
        if (p.optString("published_at").isEmpty()) p.put("published_at", Care.now())
    }

    // ── Coupons (Orders.coupons, which checkout applies) and vouchers (Rewards.vouchers) ──

    private fun couponJson(c: JSONObject) = JSONObject(c.toString()).put("display_value",
        if (c.optString("type") == "percent") "${c.optDouble("value").toInt()} %" else String.format(java.util.Locale.GERMANY, "%.2f €", c.optDouble("value")))

    /** admin_coupons.php: GET the coupons; POST create (code, type percent|fixed, value, min_order_cents, max_uses, valid_until, description), toggle, delete. */
    private fun coupons(req: Req): Res {
        val list = Orders.coupons
        if (req.method != "POST") return ok(JSONObject().put("coupons", JSONArray(list.map(::couponJson))))
        val action = req.param("action")
        if (action == "create") {
            // A blank code gets one made up; a fixed value is in euros (as checkout reads it), a percentage up to 100.
            val code = req.param("code")?.trim()?.uppercase().orEmpty().ifEmpty { "SALON-" + Store.newToken().take(6).uppercase() }
            val type = req.param("type").takeIf { it == "percent" || it == "fixed" } ?: return fail(400, "Typ ungültig")
            val value = req.param("value")?.trim()?.replace(',', '.')?.toDoubleOrNull()
            if (!code.matches(Regex("[A-Z0-9_-]{3,}"))) return fail(400, "Code: mindestens 3 Buchstaben oder Ziffern")
            if (value == null || value <= 0 || (type == "percent" && value > 100)) return fail(400, "Wert ungültig")
            if (list.any { it.getString("code") == code }) return fail(409, "Code gibt es schon")
            val c = JSONObject().put("id", Catalogue.nextId(list)).put("code", code).put("type", type).put("value", value)
                .put("min_order_cents", req.int("min_order_cents")).put("max_uses", req.int("max_uses")).put("uses_total", 0)
                .put("valid_until", req.param("valid_until")?.trim().orEmpty()).put("description", req.param("description").orEmpty()).put("is_active", true)
            list += c
            return ok(JSONObject().put("coupon", couponJson(c)))
        }
        val c = list.firstOrNull { it.getInt("id") == req.int("id") } ?: return fail(404, "Gutscheincode nicht gefunden")
        when (action) {
            "toggle" -> c.put("is_active", !c.optBoolean("is_active"))
            "delete" -> list.remove(c)
            else -> return fail(400, "Unbekannte Aktion")
        }
        return ok()
    }

    private fun voucherJson(v: RewardVoucher): JSONObject {
        val owner = Store.users.firstOrNull { it.id == v.userId }
        return JSONObject().put("id", v.id).put("code", v.code).put("face_value_cents", v.faceCents).put("balance_cents", v.balanceCents)
            .put("status", v.statusNow(java.time.LocalDate.now(Store.zone))).put("owner_name", owner?.name.orEmpty()).put("owner_email", owner?.email.orEmpty())
            .put("gift_recipient_name", v.recipient).put("created_at", v.createdAt.toString().replace('T', ' ')).put("source", v.source)
    }

    /** admin_vouchers.php: GET ?status= (pending_payment, active, cancelled, all) with counts; POST approve, cancel, redeem (the whole balance, in the salon), create. */
    private fun vouchers(req: Req): Res {
        val all = Rewards.vouchers.map(::voucherJson)
        if (req.method != "POST") {
            val status = req.param("status") ?: "all"
            val shown = all.filter { status == "all" || it.getString("status") == status }
            val counts = JSONObject().apply { all.groupBy { it.getString("status") }.forEach { (k, v) -> put(k, v.size) } }
            return ok(JSONObject().put("vouchers", JSONArray(shown.reversed())).put("counts", counts))
        }
        val action = req.param("action")
        if (action == "create") {
            val cents = Catalogue.cents(req.param("face_value_eur"))?.takeIf { it > 0 } ?: return fail(400, "Wert ungültig")
            val owner = Store.users.firstOrNull { it.email.equals(req.param("owner_email")?.trim(), true) } ?: return fail(404, "Kein Konto mit dieser E-Mail")
            val now = java.time.LocalDateTime.now(Store.zone).withNano(0)
            val v = RewardVoucher((Rewards.vouchers.maxOfOrNull { it.id } ?: 0) + 1, owner.id, "GS-" + Store.newToken().take(8).uppercase(),
                cents, cents, "active", now.toLocalDate().plusYears(3), now, source = "admin")
            Rewards.vouchers += v
            return ok(JSONObject().put("voucher", voucherJson(v)).put("message", "Gutschein ${v.code} angelegt"))
        }
        val v = Rewards.vouchers.firstOrNull { it.id == req.int("id") } ?: return fail(404, "Gutschein nicht gefunden")
        val status = v.statusNow(java.time.LocalDate.now(Store.zone))
        when (action) {
            "approve" -> if (v.status == "pending_payment") v.status = "active" else return fail(409, "Nur offene Zahlungen können freigegeben werden")
            "cancel" -> if (status == "active" || status == "pending_payment") v.status = "cancelled" else return fail(409, "Gutschein ist $status")
            "redeem" -> {
                if (status != "active") return fail(409, "Gutschein ist $status")
                v.redemptions += JSONObject().put("amount_used_cents", v.balanceCents).put("redeemed_at", Care.now().replace(' ', 'T'))
                v.balanceCents = 0
            }
            else -> return fail(400, "Unbekannte Aktion")
        }
        return ok(JSONObject().put("voucher", voucherJson(v)))
    }

    /** admin_voucher_io.php: what was issued, is still open and was redeemed, and the count per status. */
    private fun voucherTotals(): Res {
        val all = Rewards.vouchers.filter { it.status != "cancelled" && it.status != "pending_payment" }
        val byStatus = JSONObject().apply { Rewards.vouchers.groupBy { it.statusNow(java.time.LocalDate.now(Store.zone)) }.forEach { (k, v) -> put(k, v.size) } }
        return ok(JSONObject().put("total_count", Rewards.vouchers.size).put("total_issued_cents", all.sumOf { it.faceCents })
            .put("total_active_cents", all.sumOf { it.balanceCents }).put("total_redeemed_cents", all.sumOf { it.faceCents - it.balanceCents })
            .put("by_status", byStatus))
    }

    /** admin_voucher_io.php?download=1: every voucher as a CSV row. */
    private fun voucherCsv(): Res {
        val cols = listOf("code", "face_value_cents", "balance_cents", "status", "owner_email", "created_at")
        val rows = listOf(cols.joinToString(";")) + Rewards.vouchers.map(::voucherJson).map { v -> cols.joinToString(";") { v.get(it).toString() } }
        return Res(200, rows.joinToString("\r\n").toByteArray(Charsets.UTF_8), "text/csv; charset=utf-8")
    }

    // ── Loyalty points (Rewards' ledger, which the customer's loyalty.php shows) ──

    /** admin_loyalty.php: GET the customers with their points; POST adjust (user_id, signed delta, reason). */
    private fun loyalty(req: Req): Res {
        val customers = Store.users.filter { it.role == "customer" }
        if (req.method != "POST") return ok(JSONObject().put("customers", JSONArray(customers.sortedByDescending { it.loyaltyPoints }.map {
            JSONObject().put("id", it.id).put("name", it.name).put("email", it.email).put("points", it.loyaltyPoints)
        })).put("total_points", customers.sumOf { it.loyaltyPoints }))
        if (req.param("action") != "adjust") return fail(400, "Unbekannte Aktion")
        val user = customers.firstOrNull { it.id == req.int("user_id") } ?: return fail(404, "Kundin nicht gefunden")
        val delta = req.param("delta")?.trim()?.toIntOrNull()?.takeIf { it != 0 } ?: return fail(400, "Punkte angeben (z.B. 50 oder -20)")
        val reason = req.param("reason")?.trim().orEmpty().ifEmpty { return fail(400, "Bitte einen Grund angeben") }
        if (user.loyaltyPoints + delta < 0) return fail(409, "Nicht genug Punkte (${user.loyaltyPoints})")
        Rewards.book(user, delta, reason)
        return ok(JSONObject().put("points", user.loyaltyPoints).put("message", "Neuer Stand: ${user.loyaltyPoints} Punkte"))
    }

    // ── Customers and the customer app ─────────────────────────────────────────

    private val imports = mutableListOf<JSONObject>()
    private val app by lazy { seed.getJSONObject("customer_app") }

    /**
     * admin_customer_import.php: GET the customer total and recent imports; POST a raw CSV
     * (email,first_name,last_name,phone,birthday; a header line is skipped): new customers are
     * added, rows with a bad or known e-mail are skipped and reported by line.
     */
    private fun customerImport(req: Req): Res {
        if (req.method == "POST") {
            val errors = mutableListOf<String>()
            var imported = 0
            req.body.lines().forEachIndexed { i, line ->
                val f = line.split(',').map { it.trim() }
                if (line.isBlank() || f[0].equals("email", true)) return@forEachIndexed
                val email = f[0].lowercase()
                when {
                    !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) -> errors += "Zeile ${i + 1}: ungültige E-Mail"
                    Store.users.any { it.email.equals(email, true) } -> errors += "Zeile ${i + 1}: $email gibt es schon"
                    else -> {
                        Store.users += User((Store.users.maxOf { it.id }) + 1, email, Store.newToken(), "${f.getOrElse(1) { "" }} ${f.getOrElse(2) { "" }}".trim(),
                            "customer", f.getOrElse(3) { "" }, 0, 0, 0, null)
                        imported++
                    }
                }
            }
            imports += JSONObject().put("at", Care.now()).put("payload", "$imported importiert, ${errors.size} übersprungen" + errors.joinToString("") { " · $it" })
            return ok(JSONObject().put("imported", imported).put("skipped", errors.size).put("errors", JSONArray(errors)))
        }
        return ok(JSONObject().put("total_customers", Store.users.count { it.role == "customer" }).put("recent_imports", JSONArray(imports.reversed())))
    }

    /** admin_customer_app.php: GET the app's state, versions and reach; POST toggle (enabled 1/0). */
    private fun customerApp(req: Req): Res {
        if (req.method == "POST") {
            if (req.param("action") != "toggle") return fail(400, "Unbekannte Aktion")
            app.put("enabled", req.flag("enabled"))
        }
        val versions = Store.objects(app.getJSONArray("versions"))
        val customers = Store.users.filter { it.role == "customer" }.map { it.id }.toSet()
        return ok(JSONObject().put("stats", JSONObject().put("enabled", app.getBoolean("enabled"))
            .put("current_version", versions.first().getString("version")).put("uploaded_at", versions.first().getString("modified_at"))
            .put("latest_apk_size", versions.first().getInt("size_bytes")).put("active_users", Store.tokens.values.filter { it in customers }.toSet().size)
            .put("push_tokens", Store.pushTokens.values.sumOf { it.size }).put("recent_versions", JSONArray(versions))))
    }

    /** admin_app_download.php: where customers download the app, while it is public. */
    private fun appDownload(): JSONObject {
        val latest = Store.objects(app.getJSONArray("versions")).first()
        return JSONObject().put("enabled", app.getBoolean("enabled")).put("download_url", app.getString("download_url"))
            .put("version", latest.getString("version")).put("filename", latest.getString("filename")).put("size_bytes", latest.getInt("size_bytes"))
    }
}
