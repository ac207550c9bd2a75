// Stand-in for the salon's backend (tests and local runs): admin content and marketing — blog, e-mail templates and test mails, web pages, coupons, vouchers, loyalty, referrals, customer app.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject

object AdminContent {
    private const val API = "/api/app"

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/admin_blog.php" to { req -> Catalogue.staff(req) { blog(req) } },
    )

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
}
