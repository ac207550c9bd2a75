/*
 * Models a bookable time slot; fromJson derives its date and time from a "datetime" string when
 * one is present.
 */
package de.misavex.app.data.models

import org.json.JSONObject

data class Slot(
    val id:          Int,
    val date:        String,
    val time:        String,
    val datetime:    String,
    val durationMin: Int,
    val available:   Boolean
) {
    companion object {
        fun fromJson(j: JSONObject, fallbackDate: String = "") = run {
            val dt   = j.optString("datetime", "")
            // The first ten characters of datetime become the date; a shorter datetime falls back
            // to "date", then to fallbackDate.
            val date = if (dt.length >= 10) dt.substring(0, 10)
                       else j.optString("date", fallbackDate)
            // An explicit "time" field wins over the time part of "datetime"
            val time = j.optString("time", if (dt.length >= 16) dt.substring(11, 16) else "")
            // A blank datetime is rebuilt as date, space, time and ":00", and available defaults
            // to true.
            Slot(
                id          = j.optInt("id", 0),
                date        = date,
                time        = time,
                datetime    = dt.ifBlank { "$date $time:00" },
                durationMin = j.optInt("duration_min", j.optInt("duration", 0)),
                available   = j.optBoolean("available", true)
            )
        }
    }
}
