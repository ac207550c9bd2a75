/*
 * Holds one shop item built from a JSON object by fromJson, which fills every absent key with a
 * default. Array fields go through parseStrings and parseImages. The computed properties derive
 * display prices, the price actually charged, sale state, a size label and an absolute image URL
 * from the stored fields only.
 */
package de.misavex.app.data.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Prices are whole cents. Nullable fields stay null when the JSON key is missing or null, so null
 * means unknown rather than zero.
 */
data class Product(
    val id: Int,
    val slug: String,
    val title: String,
    val brand: String,
    val shortDesc: String = "",
    val priceCents: Int,                 // base price
    val salePriceCents: Int? = null,     // on sale when 0 < salePriceCents < priceCents
    val pointsEarned: Int = 0,
    val imageUrl: String?,
    val stock: Int,
    val category: String = "",
    val isVoucher: Boolean = false,
    val description: String = "",
    val ingredients: String = "",
    val skinTypes: List<String> = emptyList(),
    val skinConcerns: List<String> = emptyList(),
    val allergens: List<String> = emptyList(),
    val contraindications: String = "",
    val pregnancySafe: Int? = null,
    val application: String = "",
    val sizeMl: Int? = null,
    val sizeG: Int? = null,
    val usageDurationDays: Int? = null,
    val isVegan: Boolean = false,
    val isCrueltyFree: Boolean = false,
    val isParabenFree: Boolean = false,
    val ratingAvg: Double? = null,
    val ratingCount: Int = 0,
    val soldCount: Int = 0,
    val images: List<ProductImage> = emptyList()
) {
    /**
     * Divides cents by 100.0, so 1999 becomes 19.99 with the default locale's decimal separator. A
     * price of zero or less yields the fixed request-price text instead.
     */
    val priceFormatted: String
        get() = if (priceCents > 0) {
            "%.2f €".format(priceCents / 100.0)
        } else "auf Anfrage"

    /** Formatted sale price; null when no positive sale price is set. */
    val salePriceFormatted: String?
        get() = salePriceCents?.takeIf { it > 0 }?.let { "%.2f €".format(it / 100.0) }

    /** What the customer pays right now ─ sale price when set and below base, else base. */
    val effectivePriceCents: Int
        get() = salePriceCents?.takeIf { it in 1 until priceCents } ?: priceCents

    val inStock: Boolean get() = stock > 0

    /**
     * Uses the same range test as effectivePriceCents, so the two always agree. With price 2000
     * and sale 1500 both report a sale and charge 1500. With sale 2000, 0 or null there is no sale
     * and 2000 is charged.
     */
    val hasSale: Boolean get() = salePriceCents != null && salePriceCents in 1 until priceCents

    /** Human-friendly volume/weight label, e.g. "100 ml". Null if unknown. */
    val sizeLabel: String?
        get() = when {
            // Millilitres win when both sizes are positive, and a zero or negative size counts as
            // unknown.
            sizeMl != null && sizeMl > 0 -> "$sizeMl ml"
            sizeG != null && sizeG > 0 -> "$sizeG g"
            else -> null
        }

    /**
     * Any URL starting with "http", including https, is kept as is. Anything else is treated as a
     * path and prefixed with the fixed shop origin.
     */
    val absoluteImageUrl: String?
        get() = imageUrl?.let { url ->
            if (url.startsWith("http")) url
            else "https://store.example$url"
        }

    companion object {
        /**
         * Title falls back to "name" and shortDesc falls back to "description". Without
         * "price_cents", a euro "price" is rounded to cents, so 12.345 becomes 1235. The nullable
         * integers check both has and isNull so that missing or null keys give null instead of
         * optInt's 0.
         */
        fun fromJson(j: JSONObject): Product {
            return Product(
                id = j.optInt("id", 0),
                slug = j.optString("slug", ""),
                title = j.optString("title", j.optString("name", "")),
                brand = j.optString("brand", ""),
                shortDesc = j.optString("short_desc", j.optString("description", "")),
                priceCents = j.optInt("price_cents", Math.round(j.optDouble("price", 0.0) * 100).toInt()),
                salePriceCents = if (j.has("sale_price_cents") && !j.isNull("sale_price_cents"))
                    j.optInt("sale_price_cents") else null,
                pointsEarned = j.optInt("points_earned", 0),
                imageUrl = j.optString("image_url", "").ifBlank { null },
                stock = j.optInt("stock", 0),
                category = j.optString("category", ""),
                isVoucher = j.optBoolean("is_voucher", false),
                description = j.optString("description", ""),
                ingredients = j.optString("ingredients", ""),
                skinTypes = parseStrings(j.optJSONArray("skin_types")),
                skinConcerns = parseStrings(j.optJSONArray("skin_concerns")),
                allergens = parseStrings(j.optJSONArray("allergens")),
                contraindications = j.optString("contraindications", ""),
                pregnancySafe = if (j.has("pregnancy_safe") && !j.isNull("pregnancy_safe"))
                    j.optInt("pregnancy_safe") else null,
                application = j.optString("application", ""),
                sizeMl = if (j.has("size_ml") && !j.isNull("size_ml")) j.optInt("size_ml") else null,
                sizeG = if (j.has("size_g") && !j.isNull("size_g")) j.optInt("size_g") else null,
                usageDurationDays = if (j.has("usage_duration_days") && !j.isNull("usage_duration_days"))
                    j.optInt("usage_duration_days") else null,
                isVegan = j.optBoolean("is_vegan", false),
                isCrueltyFree = j.optBoolean("is_cruelty_free", false),
                isParabenFree = j.optBoolean("is_paraben_free", false),
                ratingAvg = if (j.has("rating_avg") && !j.isNull("rating_avg")) j.optDouble("rating_avg") else null,
                ratingCount = j.optInt("rating_count", 0),
                soldCount = j.optInt("sold_count", 0),
                images = parseImages(j.optJSONArray("images"))
            )
        }

        /**
         * Entries that are not JSON objects are dropped. Missing image fields take
         * optInt/optString/optBoolean defaults of 0, empty string and false.
         */
        private fun parseImages(arr: JSONArray?): List<ProductImage> {
            if (arr == null) return emptyList()
            return (0 until arr.length()).mapNotNull { i ->
                arr.optJSONObject(i)?.let { o ->
                    ProductImage(
                        id = o.optInt("id"),
                        url = o.optString("url"),
                        alt = o.optString("alt"),
                        isPrimary = o.optBoolean("is_primary")
                    )
                }
            }
        }

        /**
         * Blank entries are skipped. Non-string values are kept in their string form through
         * optString.
         */
        private fun parseStrings(arr: JSONArray?): List<String> {
            if (arr == null) return emptyList()
            return buildList {
                for (i in 0 until arr.length()) {
                    val v = arr.optString(i, "")
                    if (v.isNotBlank()) add(v)
                }
            }
        }
    }
}
