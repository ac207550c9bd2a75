// Stand-in for the salon's backend (tests and local runs): admin catalogue — products, stock, services, variants, follow-ups, recommendations, advisor, shipping methods, media.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object Catalogue {
    private const val API = "/api/app"
    private val FLAGS = setOf("is_vegan", "is_cruelty_free", "is_paraben_free", "requires_anamnese")
    private val LISTS = setOf("skin_types", "skin_concerns", "allergens")
    private val NUMBERS = setOf("stock", "points_earned", "size_ml", "size_g", "usage_duration_days", "duration_min", "min_age", "pregnancy_safe")
    val media = mutableListOf<JSONObject>()
    val recommendations = mutableListOf<JSONObject>()
    val advisorSessions = mutableListOf<JSONObject>()
    private val shipping get() = Orders.shippingMethods

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/admin_products.php" to { req -> staff(req) { products(req) } },
        "$API/admin_services.php" to { req -> staff(req) { services(req) } },
        "$API/admin_service_variants.php" to { req -> staff(req) { variants(req) } },
        "$API/admin_service_followups.php" to { req -> staff(req) { followups(req) } },
        "$API/admin_recommendations.php" to { req -> staff(req) { recommendations(req) } },
        "$API/admin_product_advisor.php" to { req -> staff(req) { advisor() } },
        "$API/admin_shipping_methods.php" to { req -> staff(req) { shippingMethods(req) } },
        "$API/shipping_seed.php" to { req -> staff(req) { post(req) { seedShipping() } } },
        "$API/admin_media_upload.php" to { req -> staff(req) { post(req) { upload(req) } } },
        "$API/admin_media.php" to { req -> staff(req) { mediaList(req) } },
        "$API/admin_media_optimize.php" to { req -> staff(req) { optimize() } },
    )

    /** Admin screens are for the salon's team: admin, owner and staff; customers get 403. */
    inline fun staff(req: Req, block: (User) -> Res): Res = authed(req) { user ->
        if (user.role !in setOf("admin", "owner", "staff")) fail(403, "Keine Berechtigung") else block(user)
    }

    fun nextId(list: List<JSONObject>) = (list.maxOfOrNull { it.optInt("id") } ?: 0) + 1

    /** "12,99" or "12.99" euros in cents. */
    fun cents(s: String?): Int? = s?.trim()?.replace(',', '.')?.toDoubleOrNull()?.let { Math.round(it * 100).toInt() }

    /** The admin form of a record: flags as 1/0, word lists as "a, b", active as is_active. */
    fun adminJson(o: JSONObject): JSONObject = JSONObject(o.toString()).also { a ->
        a.put("is_active", if (o.optBoolean("active", true)) 1 else 0)
        for (k in o.keys()) when (val v = o.get(k)) {
            is Boolean -> a.put(k, if (v) 1 else 0)
            is JSONArray -> if (k in LISTS) a.put(k, Store.strings(v).joinToString(", "))
        }
    }

    /** Writes the posted form fields into [o] in the seed's types; blank numbers are removed. */
    private fun fill(o: JSONObject, req: Req, skip: Set<String>) {
        for ((k, v) in req.form) when {
            k in skip || k == "action" || k == "id" -> {}
            k in FLAGS -> o.put(k, v == "1")
            k in LISTS -> o.put(k, JSONArray(v.split(',').map { it.trim() }.filter { it.isNotEmpty() }))
            k in NUMBERS -> v.trim().toIntOrNull()?.let { o.put(k, it) } ?: o.remove(k)
            else -> o.put(k, v.trim())
        }
        req.param("image_uuid")?.let { uuid -> media.firstOrNull { it.getString("uuid") == uuid }?.let { o.put("image_url", it.getString("url")) } }
    }

    fun slug(title: String, list: List<JSONObject>, id: Int): String {
        val base = title.lowercase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss")
            .replace(Regex("[^a-z0-9]+"), "-").trim('-')
        return if (list.any { it.optString("slug") == base && it.optInt("id") != id }) "$base-$id" else base
    }

    /** admin_products.php: GET all (or ?id= one); POST save (id 0 = new), toggle (field), set_stock. */
    private fun products(req: Req): Res {
        val list = Store.products
        if (req.method != "POST") {
            val id = req.int("id")
            if (id == 0) return ok(JSONObject().put("products", JSONArray(list.map(::adminJson))))
            return list.firstOrNull { it.getInt("id") == id }?.let { ok(JSONObject().put("product", adminJson(it))) } ?: fail(404, "Produkt nicht gefunden")
        }
        val id = req.int("id")
        val p = if (id == 0 && req.param("action") == "save") null else list.firstOrNull { it.getInt("id") == id } ?: return fail(404, "Produkt nicht gefunden")
        return when (req.param("action")) {
            "save" -> {
                val title = req.param("title")?.trim().orEmpty()
                if (title.isEmpty()) return fail(400, "Titel ist Pflicht")
                val price = cents(req.param("price")) ?: return fail(400, "Preis ungültig")
                val o = p ?: JSONObject().put("id", nextId(list)).put("created_at", Care.now().take(10)).put("active", true).also { list += it }
                fill(o, req, setOf("price", "sale_price"))
                o.put("price_cents", price).put("slug", slug(title, list, o.getInt("id")))
                cents(req.param("sale_price"))?.let { o.put("sale_price_cents", it) } ?: o.remove("sale_price_cents")
                if (req.param("pregnancy_safe").isNullOrBlank()) o.remove("pregnancy_safe")
                ok(JSONObject().put("id", o.getInt("id")).put("product", adminJson(o)))
            }
            "toggle" -> {
                val field = req.param("field").orEmpty().let { if (it == "is_active" || it == "active") "active" else it }
                if (field != "active" && field !in FLAGS) return fail(400, "Unbekanntes Feld")
                p!!.put(field, !p.optBoolean(field, field == "active"))
                ok(JSONObject().put("product", adminJson(p)))
            }
            "set_stock" -> {
                val stock = req.param("stock")?.toIntOrNull()?.takeIf { it >= 0 } ?: return fail(400, "Bestand ungültig")
                p!!.put("stock", stock)
                ok(JSONObject().put("id", id).put("stock", stock))
            }
            else -> fail(400, "Unbekannte Aktion")
        }
    }

    /** admin_services.php: GET all (or ?id= one); POST save (id 0 = new). */
    private fun services(req: Req): Res {
        val list = Store.services
        fun json(s: JSONObject) = adminJson(s).put("cleanup_buffer_min", s.optInt("cleanup_min", 30))
        val id = req.int("id")
        if (req.method != "POST") {
            if (id == 0) return ok(JSONObject().put("services", JSONArray(list.map(::json))))
            return list.firstOrNull { it.getInt("id") == id }?.let { ok(JSONObject().put("service", json(it))) } ?: fail(404, "Behandlung nicht gefunden")
        }
        if (req.param("action") != "save") return fail(400, "Unbekannte Aktion")
        val title = req.param("title")?.trim().orEmpty()
        if (title.isEmpty()) return fail(400, "Titel ist Pflicht")
        val price = cents(req.param("price")) ?: return fail(400, "Preis ungültig")
        val s = if (id == 0) JSONObject().put("id", nextId(list)).put("active", true).also { list += it }
            else list.firstOrNull { it.getInt("id") == id } ?: return fail(404, "Behandlung nicht gefunden")
        fill(s, req, setOf("price", "cleanup_buffer_min"))
        s.put("price_cents", price).put("slug", slug(title, list, s.getInt("id")))
            .put("cleanup_min", req.param("cleanup_buffer_min")?.toIntOrNull() ?: 30)
        if (req.param("pregnancy_safe").isNullOrBlank()) s.remove("pregnancy_safe")
        return ok(JSONObject().put("id", s.getInt("id")).put("service", json(s)))
    }

    /** admin_service_variants.php: GET (?service_id=); POST create, update, toggle, delete. */
    private fun variants(req: Req): Res {
        val list = Store.variants
        fun json(v: JSONObject) = adminJson(v).put("service_title", Store.services.firstOrNull { it.getInt("id") == v.getInt("service_id") }?.optString("title"))
        if (req.method != "POST") {
            val sid = req.int("service_id")
            return ok(JSONObject().put("variants", JSONArray(list.filter { sid == 0 || it.getInt("service_id") == sid }.map(::json)))
                .put("services", JSONArray(Store.services.map { JSONObject().put("id", it.getInt("id")).put("title", it.optString("title")) })))
        }
        val action = req.param("action")
        val v = if (action == "create") null else list.firstOrNull { it.getInt("id") == req.int("id") } ?: return fail(404, "Variante nicht gefunden")
        if (action == "create" || action == "update") {
            val title = req.param("title")?.trim().orEmpty()
            val duration = req.int("duration_min")
            val price = req.int("price_cents")
            if (title.isEmpty() || duration <= 0 || price < 0) return fail(400, "Titel, Dauer und Preis angeben")
            val o = v ?: run {
                if (Store.services.none { it.getInt("id") == req.int("service_id") }) return fail(404, "Behandlung nicht gefunden")
                JSONObject().put("id", nextId(list)).put("service_id", req.int("service_id")).put("active", true).also { list += it }
            }
            o.put("title", title).put("duration_min", duration).put("price_cents", price)
            return ok(JSONObject().put("variant", json(o)))
        }
        when (action) {
            "toggle" -> v!!.put("active", !v.optBoolean("active", true))
            "delete" -> list.remove(v)
            else -> return fail(400, "Unbekannte Aktion")
        }
        return ok()
    }

    private fun serviceTitle(id: Int) = Store.services.firstOrNull { it.getInt("id") == id }?.optString("title").orEmpty()
    private fun shortServices() = JSONArray(Store.services.map { JSONObject().put("id", it.getInt("id")).put("title", it.optString("title")) })

    /**
     * admin_service_followups.php over the services' "followups" ({service_id, days}, which the
     * customer's service_followups.php reads): GET the rules; POST create, delete. A rule's id is
     * service id × 1000 + follow-up service id.
     */
    private fun followups(req: Req): Res {
        if (req.method != "POST") {
            val rules = Store.services.flatMap { s ->
                Store.objects(s.optJSONArray("followups")).map { f ->
                    JSONObject().put("id", s.getInt("id") * 1000 + f.getInt("service_id")).put("service_id", s.getInt("id"))
                        .put("service_title", s.optString("title")).put("followup_service_id", f.getInt("service_id"))
                        .put("followup_title", serviceTitle(f.getInt("service_id"))).put("after_days", f.optInt("days"))
                }
            }
            return ok(JSONObject().put("followups", JSONArray(rules)).put("services", shortServices()))
        }
        val (sid, fid) = when (req.param("action")) {
            "create" -> req.int("service_id") to req.int("followup_service_id")
            "delete" -> req.int("id") / 1000 to req.int("id") % 1000
            else -> return fail(400, "Unbekannte Aktion")
        }
        val s = Store.services.firstOrNull { it.getInt("id") == sid } ?: return fail(404, "Behandlung nicht gefunden")
        val arr = s.optJSONArray("followups") ?: JSONArray().also { s.put("followups", it) }
        val idx = (0 until arr.length()).firstOrNull { arr.getJSONObject(it).getInt("service_id") == fid }
        if (req.param("action") == "delete") {
            arr.remove(idx ?: return fail(404, "Regel nicht gefunden"))
            return ok()
        }
        val days = req.int("recommended_after_days")
        if (Store.services.none { it.getInt("id") == fid } || fid == sid || days <= 0) return fail(400, "Folgebehandlung und Tage angeben")
        if (idx != null) return fail(409, "Regel gibt es schon")
        arr.put(JSONObject().put("service_id", fid).put("days", days))
        return ok(JSONObject().put("id", sid * 1000 + fid))
    }

    /** admin_recommendations.php: GET the service → product recommendations; POST create, delete. */
    private fun recommendations(req: Req): Res {
        if (req.method != "POST") {
            val recs = recommendations.sortedWith(compareBy({ it.getInt("service_id") }, { -it.getInt("priority") })).map { r ->
                val p = Store.products.firstOrNull { it.getInt("id") == r.getInt("product_id") }
                JSONObject(r.toString()).put("service_title", serviceTitle(r.getInt("service_id")))
                    .put("product_title", p?.optString("title")).put("price_cents", p?.optInt("price_cents"))
            }
            return ok(JSONObject().put("recommendations", JSONArray(recs)).put("services", shortServices())
                .put("products", JSONArray(Store.activeProducts().map { JSONObject().put("id", it.getInt("id")).put("title", it.optString("title")).put("price_cents", it.optInt("price_cents")) })))
        }
        when (req.param("action")) {
            "create" -> {
                val sid = req.int("service_id"); val pid = req.int("product_id")
                if (Store.service(sid) == null || Store.product(pid) == null) return fail(400, "Behandlung und Produkt wählen")
                if (recommendations.any { it.getInt("service_id") == sid && it.getInt("product_id") == pid }) return fail(409, "Empfehlung gibt es schon")
                recommendations += JSONObject().put("id", nextId(recommendations)).put("service_id", sid).put("product_id", pid).put("priority", req.int("priority"))
            }
            "delete" -> if (!recommendations.removeIf { it.getInt("id") == req.int("id") }) return fail(404, "Empfehlung nicht gefunden")
            else -> return fail(400, "Unbekannte Aktion")
        }
        return ok()
    }

    /** admin_product_advisor.php: the AI concierge answers that recommended a product (Content records them). */
    private fun advisor(): Res {
        val weekAgo = java.time.LocalDateTime.now(Store.zone).minusDays(7).toString()
        return ok(JSONObject().put("has_advisor", true).put("total_sessions", advisorSessions.size)
            .put("last_7d", advisorSessions.count { it.optString("created_at") >= weekAgo })
            .put("recent", JSONArray(advisorSessions.takeLast(20).reversed())))
    }

    private fun shippingJson(m: JSONObject) = JSONObject(m.toString())
        .put("price_formatted", String.format(java.util.Locale.GERMANY, "%.2f €", m.getInt("price_cents") / 100.0))

    /** admin_shipping_methods.php over Orders.shippingMethods (what checkout offers): GET the methods; POST create, update, toggle, delete. */
    private fun shippingMethods(req: Req): Res {
        if (req.method != "POST") return ok(JSONObject().put("methods", JSONArray(shipping.map(::shippingJson))))
        val action = req.param("action")
        val m = if (action == "create") null else shipping.firstOrNull { it.getInt("id") == req.int("id") } ?: return fail(404, "Versandart nicht gefunden")
        when (action) {
            "create", "update" -> {
                val label = req.param("label")?.trim().orEmpty()
                val price = req.param("price_cents")?.toIntOrNull()
                if (label.isEmpty() || price == null || price < 0) return fail(400, "Bezeichnung und Preis angeben")
                val o = m ?: run {
                    val code = req.param("code")?.trim().orEmpty()
                    if (code.isEmpty()) return fail(400, "Code angeben")
                    if (shipping.any { it.getString("code") == code }) return fail(409, "Code gibt es schon")
                    JSONObject().put("id", nextId(shipping)).put("code", code).put("carrier", req.param("carrier").orEmpty())
                        .put("is_pickup", req.int("is_pickup")).put("active", 1).also { shipping += it }
                }
                o.put("label", label).put("price_cents", price).put("eta_days", req.param("eta_days").orEmpty())
                req.param("free_threshold_cents")?.toIntOrNull()?.let { o.put("free_threshold_cents", it) } ?: o.remove("free_threshold_cents")
            }
            "toggle" -> m!!.put("active", 1 - m.optInt("active"))
            "delete" -> shipping.remove(m)
            else -> return fail(400, "Unbekannte Aktion")
        }
        return ok()
    }

    /** shipping_seed.php: adds the default methods (as the screen names them) whose code is not there yet. */
    private fun seedShipping(): Res {
        val defaults = listOf(
            listOf("dhl_standard", "DHL Standard", 495, "DHL", "2-3", 5000), listOf("dhl_express", "DHL Express", 1290, "DHL", "1", null),
            listOf("hermes", "Hermes", 450, "Hermes", "2-4", 5000), listOf("dpd", "DPD", 490, "DPD", "1-3", 5000),
            listOf("pickup_studio", "Studio-Abholung", 0, "", "0", null),
        ).filter { d -> shipping.none { it.getString("code") == d[0] } }
        for (d in defaults) shipping += JSONObject().put("id", nextId(shipping)).put("code", d[0]).put("label", d[1]).put("price_cents", d[2])
            .put("carrier", d[3]).put("eta_days", d[4]).put("free_threshold_cents", d[5]).put("is_pickup", if (d[0] == "pickup_studio") 1 else 0).put("active", 1)
        return ok(JSONObject().put("added", defaults.size).put("message", "${defaults.size} Versandarten angelegt"))
    }

    /** admin_media_upload.php (multipart folder, image): kept in memory and served under /uploads/<folder>/. */
    private fun upload(req: Req): Res {
        val bytes = req.form["image"]?.toByteArray(Charsets.ISO_8859_1)?.takeIf { it.isNotEmpty() } ?: return fail(400, "Kein Bild")
        val folder = req.param("folder")?.takeIf { it.matches(Regex("[a-z0-9_-]+")) } ?: "products"
        val uuid = UUID.randomUUID().toString()
        val url = "/uploads/$folder/$uuid.jpg"
        Images.store(url, bytes)
        val m = JSONObject().put("id", nextId(media)).put("uuid", uuid).put("folder", folder).put("url", url)
            .put("size_bytes", bytes.size).put("created_at", Care.now())
        media += m
        return ok(JSONObject().put("image_uuid", uuid).put("url", url).put("media", m))
    }

    /** Where an image is used: the products, services and blog posts that show it. */
    fun usage(url: String): Int =
        (Store.products + Store.services + Content.posts).count { it.optString("image_url") == url }

    /** admin_media.php: GET the uploads, newest first; POST delete (only when nothing shows it). */
    private fun mediaList(req: Req): Res {
        if (req.method != "POST") return ok(JSONObject().put("media", JSONArray(media.reversed().map { JSONObject(it.toString()).put("used_by", usage(it.getString("url"))) }))
            .put("total_bytes", media.sumOf { it.getInt("size_bytes") }))
        if (req.param("action") != "delete") return fail(400, "Unbekannte Aktion")
        val m = media.firstOrNull { it.getInt("id") == req.int("id") } ?: return fail(404, "Datei nicht gefunden")
        if (usage(m.getString("url")) > 0) return fail(409, "Das Bild wird noch verwendet")
        media.remove(m)
        return ok()
    }

    /** admin_media_optimize.php: the uploads above 500 KB, the ones to shrink, largest first. */
    private fun optimize(): Res {
        val big = media.filter { it.getInt("size_bytes") > 500_000 }.sortedByDescending { it.getInt("size_bytes") }
        return ok(JSONObject().put("total", media.size).put("total_bytes", media.sumOf { it.getInt("size_bytes") })
            .put("large", JSONArray(big)).put("large_bytes", big.sumOf { it.getInt("size_bytes") }))
    }
}
