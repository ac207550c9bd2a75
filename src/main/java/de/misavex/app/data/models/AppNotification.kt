/*
 * Turns a notification JSON object into a model, accepting alternative field names, and picks a
 * list icon from its type.
 */
package de.misavex.app.data.models

import de.misavex.app.R
import org.json.JSONObject

data class AppNotification(
    val id: Int,
    val title: String,
    val body: String,
    val type: String,
    val link: String?,
    val createdAt: String,
    val read: Boolean
) {
    /**
     * Matched case-insensitively; any other type, including the "info" default, gets ic_home.
     */
    val iconRes: Int get() = when (type.lowercase()) {
        "booking"     -> R.drawable.ic_calendar
        "appointment" -> R.drawable.ic_calendar
        "promo"       -> R.drawable.ic_account
        "loyalty"     -> R.drawable.ic_account
        else          -> R.drawable.ic_home
    }

    companion object {
        /**
         * read is true if read_at holds a non-blank value other than the text "null", or if
         * is_read is true; an integer is_read of 1 is not a boolean, so optBoolean falls back to
         * the optInt check and also gives true.
         */
        fun fromJson(j: JSONObject) = AppNotification(
            id        = j.optInt("id", 0),
            title     = j.optString("title", ""),
            body      = j.optString("body", j.optString("message", "")),
            type      = j.optString("type", j.optString("category", "info")),
            link      = j.optString("link", "").ifBlank { null },
            createdAt = j.optString("created_at", ""),
            read      = j.optString("read_at", "").let { it.isNotBlank() && it != "null" }
                        || j.optBoolean("is_read", j.optInt("is_read", 0) == 1)
        )
    }
}
