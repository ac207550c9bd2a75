/*
 * Holds one voucher parsed from a backend JSON object, with amounts kept in cents and derived
 * display values: euro strings, a German status label and an active flag.
 */
package de.misavex.app.data.models

import java.util.Locale

import org.json.JSONObject

data class Voucher(
    val id: Int,
    val code: String,
    val faceValueCents: Int,
    val balanceCents: Int,
    val status: String,
    val validUntil: String,
    val createdAt: String,
) {
    /**
     * Divides cents by 100 and formats with the default locale, so 1250 gives "12.50 €", or "12,50
     * €" under a German locale.
     */
    val balanceFormatted: String get() = "%.2f €".format(balanceCents / 100.0)
    val faceValueFormatted: String get() = "%.2f €".format(faceValueCents / 100.0)

    val statusLabel: String get() = when (status.lowercase()) {
        "active" -> "Aktiv"
        "redeemed", "used" -> "Eingelöst"
        "expired" -> "Abgelaufen"
        "cancelled" -> "Storniert"
        else -> status.replaceFirstChar { it.uppercase() }
    }

    /**
     * Needs both an "active" status in any letter case and a positive balance, so an active
     * voucher with 0 cents counts as inactive.
     */
    val isActive: Boolean get() = status.lowercase() == "active" && balanceCents > 0

    companion object {
        fun fromJson(j: JSONObject) = Voucher(
            id              = j.optInt("id", 0),
            code            = j.optString("code", ""),
            faceValueCents  = j.optInt("face_value_cents", 0),
            balanceCents    = j.optInt("balance_cents", 0),
            status          = j.optString("status", "active"),
            validUntil      = j.optString("valid_until", ""),
            createdAt       = j.optString("created_at", ""),
        )
    }
}
