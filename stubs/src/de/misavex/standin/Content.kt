// Stand-in for the salon's backend (tests and local runs): blog, AI concierge, legal texts, consent, complaints and notifications.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

object Content {
    private const val API = "/api/app"
    private val CONSENT_TYPES = setOf("essential", "analytics", "marketing", "tracking", "cookies")
    /** Words too common to tell services and products apart. */
    private val STOP = setOf("eine", "einen", "einer", "gibt", "habe", "haben", "welche", "welches", "meine", "mein", "sind",
        "kann", "bitte", "euch", "auch", "nicht", "oder", "dein", "deine", "wird", "etwas", "haut", "gegen", "hilft")

    val posts by lazy { Store.objects(seed.optJSONArray("blog_posts")).toMutableList() }
    private val legal by lazy { Store.objects(seed.optJSONArray("legal_documents")) }
    private val notifications by lazy { Store.objects(seed.optJSONArray("notifications")).map(Care::dated) }
    val consents = mutableListOf<JSONObject>()
    val complaints = mutableListOf<JSONObject>()
    private val sessions = HashMap<String, MutableList<String>>()     // concierge session -> questions

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/blog.php" to ::blog,
        "/api/ai/chat.php" to ::concierge,
        "$API/legal.php" to ::legalDocument,
        "$API/consent.php" to ::consent,
        "$API/complaints.php" to ::complaint,
        "$API/notifications.php" to ::notifications,
    )

    /** GET blog.php: the published posts, newest first, without their text; ?slug= one post with it. */
    private fun blog(req: Req): Res {
        val published = posts.filter { it.optBoolean("published", true) }.sortedByDescending { it.optString("published_at") }
        val slug = req.param("slug")
            ?: return ok(JSONObject().put("posts", JSONArray(published.map { JSONObject(it.toString()).apply { remove("body_html") } })))
        return published.firstOrNull { it.getString("slug") == slug }?.let { ok(JSONObject().put("post", it)) }
            ?: fail(404, "Beitrag nicht gefunden")
    }

    /** POST /api/ai/chat.php {message, session_uuid?}: answered from the salon's own data; the token is optional. */
    private fun concierge(req: Req): Res = post(req) {
        val q = req.param("message")?.trim().orEmpty()
        if (q.isEmpty()) return@post fail(400, "Bitte stelle eine Frage")
        val uuid = req.param("session_uuid")?.takeIf { it in sessions } ?: UUID.randomUUID().toString()
        sessions.getOrPut(uuid) { mutableListOf() } += q
        ok(JSONObject().put("session_uuid", uuid).put("answer", answer(q.lowercase(Locale.GERMAN), Store.userByToken(req.token))))
    }

    private fun euro(cents: Int) = String.format(Locale.GERMANY, "%.2f €", cents / 100.0)

    /** A product's price, its sale price when that is lower (as the shop shows it). */
    private fun price(p: JSONObject) = p.optInt("sale_price_cents").takeIf { it in 1 until p.getInt("price_cents") } ?: p.getInt("price_cents")

    /**
     * Contact and booking questions get the salon's details and its service categories, points
     * questions the points of the products (and the user's balance); anything else is matched word
     * by word (first six letters) against the services and products, best matches first.
     */
    private fun answer(q: String, user: User?): JSONObject {
        val s = Store.salon
        val services = Store.services.filter { it.optBoolean("active", true) }
        val categories = services.map { it.optString("category") }.distinct().joinToString(", ")
        fun asks(vararg keys: String) = keys.any { it in q }
        val res = JSONObject()
        when {
            asks("kontakt", "telefon", "anruf", "erreich", "adresse", "mail") -> res.put("answer",
                "Du erreichst ${s.optString("name")} unter ${s.optString("phone")}, per E-Mail an ${s.optString("email")} " +
                    "oder vor Ort: ${s.optString("address")}.")
            asks("buch", "termin") -> res.put("answer", "Du kannst ${services.size} Behandlungen direkt in der App buchen " +
                "($categories). Wähle eine Behandlung und einen freien Termin.").put("cta_label", "Termin buchen").put("cta_url", "/book")
            asks("punkte", "treue") -> res.put("answer", "Für Einkäufe gibt es Treuepunkte, zum Beispiel " +
                Store.activeProducts().sortedByDescending { it.optInt("points_earned") }.take(3)
                    .joinToString(", ") { "${it.getString("title")}: ${it.optInt("points_earned")} Punkte" } + "." +
                (user?.let { " Dein Stand: ${it.loyaltyPoints} Punkte." } ?: "")).put("cta_label", "Meine Punkte").put("cta_url", "/account/loyalty")
            else -> {
                val terms = Regex("\\p{L}{4,}").findAll(q).map { it.value }.filter { it !in STOP }.map { it.take(6) }.toList()
                fun best(list: List<JSONObject>, keys: List<String>) = list
                    .map { o -> o to keys.joinToString(" ") { o.optString(it) }.lowercase(Locale.GERMAN).let { t -> terms.count { it in t } } }
                    .filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }.take(3)
                val svc = best(services, listOf("title", "subtitle", "category", "description", "skin_types"))
                val prod = best(Store.activeProducts(), listOf("title", "brand", "category", "short_desc", "description", "skin_types"))
                prod.firstOrNull()?.let { Catalogue.advisorSessions += JSONObject().put("recommended_product", it.getString("title"))
                    .put("user_email", user?.email.orEmpty()).put("created_at", Care.now()) }
                if (svc.isEmpty() && prod.isEmpty()) return res.put("answer", "Dazu finde ich in unserem Angebot nichts. Wir bieten " +
                    "Behandlungen ($categories) und Pflege von ${Store.activeProducts().map { it.optString("brand") }.distinct().joinToString(", ")}. " +
                    "Frag uns gern direkt: ${s.optString("phone")}.")
                res.put("answer", (svc.map { "• ${it.getString("title")} – ${it.optString("subtitle")} (${it.optInt("duration_min")} Min., ab ${euro(it.getInt("price_cents"))})" } +
                    prod.map { "• ${it.getString("title")} von ${it.optString("brand")} – ${it.optString("short_desc")} (${euro(price(it))})" })
                    .joinToString("\n", "Das passt zu deiner Frage:\n"))
                svc.firstOrNull()?.let { res.put("cta_label", "${it.getString("title")} buchen").put("cta_url", "/book?service=${it.getInt("id")}") }
            }
        }
        return res
    }

    /** GET legal.php?type=: one legal text (agb, datenschutz, impressum, widerruf); the token is optional. */
    private fun legalDocument(req: Req): Res {
        val type = req.param("type")?.lowercase().orEmpty()
        return legal.firstOrNull { it.getString("type") == type }?.let { ok(JSONObject().put("document", it)) }
            ?: fail(404, "Dokument nicht gefunden")
    }

    /** POST consent.php (type, granted, version): one consent decision, kept with its time. */
    private fun consent(req: Req): Res = post(req) {
        authed(req) { user ->
            val type = req.param("type").orEmpty()
            val version = req.param("version").orEmpty()
            if (type !in CONSENT_TYPES) return@authed fail(400, "Unbekannte Einwilligung: $type")
            if (version.isBlank()) return@authed fail(400, "Version fehlt")
            val c = JSONObject().put("id", consents.size + 1).put("user_id", user.id).put("type", type)
                .put("granted", req.flag("granted")).put("version", version).put("recorded_at", Care.now())
            consents += c
            ok(JSONObject().put("consent", c))
        }
    }

    /** POST complaints.php (category, description of at least 15 characters): a new complaint, status open. */
    private fun complaint(req: Req): Res = post(req) {
        authed(req) { user ->
            val category = req.param("category")?.trim().orEmpty()
            val description = req.param("description")?.trim().orEmpty()
            if (category.isEmpty()) return@authed fail(400, "Bitte eine Kategorie wählen")
            if (description.length < 15) return@authed fail(400, "Die Beschreibung braucht mindestens 15 Zeichen")
            val c = JSONObject().put("id", complaints.size + 1).put("user_id", user.id).put("category", category)
                .put("description", description).put("status", "open").put("created_at", Care.now())
            complaints += c
            ok(JSONObject().put("complaint", c))
        }
    }

    /** GET notifications.php: the user's notifications, newest first; POST action=read (id) or read_all. */
    private fun notifications(req: Req): Res = authed(req) { user ->
        val mine = notifications.filter { it.getInt("user_id") == user.id }
        if (req.method == "POST") when (req.param("action")) {
            "read" -> (mine.firstOrNull { it.getInt("id") == req.int("id") } ?: return@authed fail(404, "Mitteilung nicht gefunden"))
                .let { if (!it.has("read_at")) it.put("read_at", Care.now()) }
            "read_all" -> mine.filter { !it.has("read_at") }.forEach { it.put("read_at", Care.now()) }
            else -> return@authed fail(400, "Unbekannte Aktion")
        }
        ok(JSONObject().put("notifications", JSONArray(mine.sortedByDescending { it.getString("created_at") }))
            .put("unread_count", mine.count { !it.has("read_at") }))
    }
}
