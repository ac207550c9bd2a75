/*
 * Models a bookable service read from JSON, with display helpers for its price, duration and
 * image. fromJson fills each field, falling back to alternate keys and then defaults, and the
 * getters format the stored cents and minutes on every read.
 */
package de.misavex.app.data.models

import org.json.JSONObject

data class Service(
    val id:           Int,
    val slug:         String,
    val title:        String,
    val subtitle:     String,
    val category:     String,
    val durationMin:  Int,
    val priceCents:   Int,
    val imageUrl:     String?,
    val variantCount: Int
) {
    /**
     * A price of zero or below shows "auf Anfrage"; 1250 cents renders as 12.50 €, with the
     * decimal separator taken from the default locale.
     */
    val priceFormatted: String
        get() = if (priceCents > 0)
            String.format("%.2f €", priceCents / 100.0)
        else "auf Anfrage"

    val durationFormatted: String
        get() = if (durationMin > 0) "$durationMin Min." else ""

    /**
     * A null image stays null, and fromJson stores a blank image as null; any other value not
     * starting with "http" gets the fixed host prepended.
     */
    val absoluteImageUrl: String? get() = imageUrl?.let {
        if (it.startsWith("http")) it else "https://studio.example$it"
    }

    companion object {
        /**
         * Each field tries an alternate key before its default. A euro "price" of 12.5 becomes
         * 1250 cents, rounded to the nearest cent.
         */
        fun fromJson(j: JSONObject) = Service(
            id           = j.optInt("id", 0),
            slug         = j.optString("slug", ""),
            title        = j.optString("title", j.optString("name", "")),
            subtitle     = j.optString("subtitle", j.optString("short_description", "")),
            category     = j.optString("category", ""),
            durationMin  = j.optInt("duration_min", j.optInt("duration", 0)),
            priceCents   = j.optInt("price_cents", Math.round(j.optDouble("price", 0.0) * 100).toInt()),
            imageUrl     = j.optString("image_url", j.optString("image", "")).ifBlank { null },
            variantCount = j.optInt("variant_count", 0)
        )
    }
}
