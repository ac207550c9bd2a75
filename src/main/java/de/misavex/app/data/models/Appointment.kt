/*
 * Builds an appointment from JSON whose fields may use alternative names or sit in a nested
 * service object, and derives German labels and colour resources from price and status. Both
 * spellings of cancelled map to the same label and colour.
 */
package de.misavex.app.data.models

import de.misavex.app.R
import org.json.JSONObject

data class Appointment(
    val id: Int,
    val serviceName: String,
    val date: String,
    val time: String,
    val durationMin: Int,
    val priceCents: Int,
    val status: String,
    val notes: String,
    val canCancel: Boolean,
    val serviceId: Int = 0,
    val serviceSlug: String = ""
) {
    /**
     * Cents divided by 100.0 and formatted with the default locale, e.g. 1250 gives "12.50 €" or
     * "12,50 €" in a German locale; zero or negative shows nothing.
     */
    val priceFormatted: String get() =
        if (priceCents > 0) "%.2f €".format(priceCents / 100.0) else ""

    /**
     * Unknown statuses keep their text with the first letter capitalised, e.g. "rescheduled"
     * becomes "Rescheduled".
     */
    val statusLabel: String get() = when (status.lowercase()) {
        "pending"   -> "Angefragt"
        "confirmed" -> "Bestätigt"
        "completed" -> "Erledigt"
        "canceled",
        "cancelled" -> "Storniert"
        "no_show"   -> "Nicht erschienen"
        else        -> status.replaceFirstChar { it.uppercase() }
    }

    val statusColorRes: Int get() = when (status.lowercase()) {
        "confirmed" -> R.color.aob_success
        "pending"   -> R.color.aob_gold_dark
        "canceled",
        "cancelled" -> R.color.aob_alert
        "no_show"   -> R.color.aob_alert
        "completed" -> R.color.aob_muted
        else        -> R.color.aob_text
    }

    companion object {
        /**
         * serviceName tries service_name, then a nested service title, then service as a plain
         * string, then "Termin". priceCents falls back to a decimal price rounded to cents, e.g.
         * 19.99 becomes 1999.
         */
        fun fromJson(j: JSONObject) = Appointment(
            id          = j.optInt("id", 0),
            serviceName = j.optString("service_name", j.optJSONObject("service")?.optString("title", "Termin")
                              ?: j.optString("service", "Termin")),
            date        = j.optString("date", j.optString("appointment_date", "")),
            time        = j.optString("time", j.optString("start_time", "")),
            durationMin = j.optInt("duration_min", j.optInt("duration", 0)),
            priceCents  = j.optInt("price_cents", Math.round(j.optDouble("price", 0.0) * 100).toInt()),
            status      = j.optString("status", "pending"),
            notes       = j.optString("notes", ""),
            canCancel   = j.optBoolean("can_cancel", false),
            serviceId   = j.optInt("service_id",
                               j.optJSONObject("service")?.optInt("id", 0) ?: 0),
            serviceSlug = j.optString("service_slug",
                               j.optJSONObject("service")?.optString("slug", "") ?: "")
        )
    }
}
