/*
 * Models one priced variant of a service, linked by serviceId, with the same price and duration
 * formatting as Service.
 */
package de.misavex.app.data.models

import org.json.JSONObject

data class ServiceVariant(
    val id:          Int,
    val serviceId:   Int,
    val title:       String,
    val description: String,
    val durationMin: Int,
    val priceCents:  Int
) {
    val priceFormatted: String
        get() = if (priceCents > 0)
            String.format("%.2f €", priceCents / 100.0)
        else "auf Anfrage"

    val durationFormatted: String
        get() = if (durationMin > 0) "$durationMin Min." else ""

    companion object {
        /**
         * Unlike Service.fromJson, this reads only one key per field, so a missing field becomes 0
         * or an empty string.
         */
        fun fromJson(j: JSONObject) = ServiceVariant(
            id          = j.optInt("id", 0),
            serviceId   = j.optInt("service_id", 0),
            title       = j.optString("title", ""),
            description = j.optString("description", ""),
            durationMin = j.optInt("duration_min", 0),
            priceCents  = j.optInt("price_cents", 0)
        )
    }
}
