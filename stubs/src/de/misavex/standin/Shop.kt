// Stand-in for the salon's backend (tests and local runs): products, shop sections, wishlist and cart.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.text.Collator
import java.time.LocalDateTime
import java.util.Locale

object Shop {
    private const val API = "/api/app"

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/products.php" to ::products,
        "$API/shop_sections.php" to ::sections,
        "$API/recently_viewed.php" to { req ->
            authed(req) { user -> ok(JSONObject().put("products", items(Store.viewedOf(user.id).mapNotNull(Store::product), "Zuletzt angesehen"))) }
        },
        "$API/wishlist.php" to ::wishlist,
        "$API/cart.php" to ::cart,
    )

    fun price(p: JSONObject): Int {
        val base = p.getInt("price_cents")
        return p.optInt("sale_price_cents").takeIf { it in 1 until base } ?: base
    }

    /** The product with its rating (average, count) from its reviews; no average while it has none. */
    private fun rated(p: JSONObject): JSONObject = Orders.reviews.filter { it.getInt("product_id") == p.getInt("id") }.map { it.getInt("rating") }
        .let { r -> JSONObject(p.toString()).put("rating_count", r.size).put("rating_avg", r.takeIf { it.isNotEmpty() }?.average()) }

    /** The short form the horizontal shop sections read. */
    fun items(list: List<JSONObject>, reason: (JSONObject) -> String): JSONArray = JSONArray(list.map {
        JSONObject().put("id", it.getInt("id")).put("slug", it.getString("slug")).put("title", it.getString("title"))
            .put("brand", it.optString("brand")).put("price_cents", price(it)).put("image_url", it.optString("image_url"))
            .put("reason", reason(it))
    })

    private fun items(list: List<JSONObject>, reason: String) = items(list) { reason }

    /** GET products.php: one product by ?id= or ?slug=, else the list with search, filters and sort. */
    private fun products(req: Req): Res {
        val slug = req.param("slug")
        val id = req.int("id")
        if (slug != null || id > 0) {
            val p = Store.activeProducts().firstOrNull { if (slug != null) it.getString("slug") == slug else it.getInt("id") == id }
                ?: return fail(404, "Produkt nicht gefunden")
            return ok(JSONObject().put("product", rated(p)))
        }
        val q = req.param("q")?.trim()?.lowercase().orEmpty()
        val skin = req.param("skin_type").orEmpty()
        val category = req.param("category").orEmpty()
        var list = Store.activeProducts().filter { p ->
            (q.isEmpty() || listOf("title", "brand", "short_desc", "description", "category").any { p.optString(it).lowercase().contains(q) }) &&
                (!req.flag("vegan") || p.optBoolean("is_vegan")) &&
                (!req.flag("cruelty_free") || p.optBoolean("is_cruelty_free")) &&
                (!req.flag("paraben_free") || p.optBoolean("is_paraben_free")) &&
                (!req.flag("on_sale") || price(p) < p.getInt("price_cents")) &&
                (!req.flag("in_stock") || p.optInt("stock") > 0) &&
                (!req.flag("pregnancy_safe") || p.optInt("pregnancy_safe") == 1) &&
                (skin.isEmpty() || Store.strings(p.optJSONArray("skin_types")).let { skin in it || "alle" in it }) &&
                (category.isEmpty() || p.optString("category") == category)
        }
        list = when (req.param("sort")) {
            "price_asc" -> list.sortedBy(::price)
            "price_desc" -> list.sortedByDescending(::price)
            "name" -> list.sortedWith(compareBy(Collator.getInstance(Locale.GERMAN)) { it.getString("title") })
            "newest" -> list.sortedByDescending { it.optString("created_at") }
            else -> list
        }
        return ok(JSONObject().put("products", JSONArray(list.map(::rated))).put("count", list.size))
    }

    /** GET shop_sections.php (token optional): for you / new / bestsellers. */
    private fun sections(req: Req): Res {
        val all = Store.activeProducts()
        val skin = Store.userByToken(req.token)?.anamnese?.optString("skin_type").orEmpty()
        val forYou = if (skin.isNotEmpty()) {
            all.filter { p -> p.optInt("stock") > 0 && Store.strings(p.optJSONArray("skin_types")).let { skin in it || "alle" in it } }
        } else {
            all.filter { it.optInt("stock") > 0 }.map(::rated).sortedByDescending { it.optDouble("rating_avg", 0.0) }
        }
        return ok(JSONObject()
            .put("for_you", items(forYou.take(6)) { if (skin.isNotEmpty()) "Passt zu deinem Hauttyp" else "Top bewertet" })
            .put("new", items(all.sortedByDescending { it.optString("created_at") }.take(4), "Neu im Shop"))
            .put("bestsellers", items(all.sortedByDescending { it.optInt("sold_count") }.take(4)) { "${it.optInt("sold_count")}× verkauft" }))
    }

    /** wishlist.php: GET the list; POST action=add|remove|toggle with product_id. */
    private fun wishlist(req: Req): Res = authed(req) { user ->
        val list = Store.wishlistOf(user.id)
        if (req.method == "POST") {
            val id = req.int("product_id")
            Store.product(id) ?: return@authed fail(404, "Produkt nicht gefunden")
            val add = when (req.param("action")) {
                "add" -> true
                "remove" -> false
                "toggle" -> id !in list
                else -> return@authed fail(400, "Unbekannte Aktion")
            }
            if (add) list.putIfAbsent(id, LocalDateTime.now(Store.zone).withNano(0).toString()) else list.remove(id)
            return@authed ok(JSONObject().put("product_id", id).put("in_wishlist", add).put("count", list.size))
        }
        val items = list.mapNotNull { (id, added) ->
            Store.product(id)?.let { p ->
                JSONObject().put("product_id", id).put("slug", p.getString("slug")).put("title", p.getString("title"))
                    .put("brand", p.optString("brand")).put("price_cents", price(p)).put("image_url", p.optString("image_url"))
                    .put("stock", p.optInt("stock")).put("added_at", added)
            }
        }
        ok(JSONObject().put("items", JSONArray(items)).put("count", items.size))
    }

    /** cart.php: GET the cart; POST action=add|update|remove|clear (product_id, qty). Answers with the cart. */
    private fun cart(req: Req): Res = authed(req) { user ->
        val cart = Store.cartOf(user.id)
        if (req.method == "POST") {
            val action = req.param("action")
            val id = req.int("product_id")
            if (action != "clear") {
                val p = Store.product(id) ?: return@authed fail(404, "Produkt nicht gefunden")
                val qty = when (action) {
                    "add" -> (cart[id] ?: 0) + (req.param("qty")?.toIntOrNull() ?: 1)
                    "update" -> req.int("qty")
                    "remove" -> 0
                    else -> return@authed fail(400, "Unbekannte Aktion")
                }
                if (qty > p.optInt("stock")) return@authed fail(409, "Nur noch ${p.optInt("stock")} Stück auf Lager")
                if (qty > 0) cart[id] = qty else cart.remove(id)
            } else cart.clear()
        }
        val items = cart.mapNotNull { (id, qty) ->
            Store.product(id)?.let { p ->
                JSONObject().put("product_id", id).put("title", p.getString("title")).put("brand", p.optString("brand"))
                    .put("image_url", p.optString("image_url")).put("price_cents", price(p)).put("qty", qty)
                    .put("line_cents", price(p) * qty).put("stock", p.optInt("stock"))
            }
        }
        ok(JSONObject().put("items", JSONArray(items))
            .put("subtotal_cents", items.sumOf { it.getInt("line_cents") }).put("count", items.sumOf { it.getInt("qty") }))
    }
}
