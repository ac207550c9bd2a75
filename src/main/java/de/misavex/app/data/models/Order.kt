/*
 * Parses an order JSON object into an Order with its OrderItem lines, supplying defaults for
 * absent keys and turning blank optional strings into null. The derived properties format the cent
 * total and map the status to a German label for display.
 */
package de.misavex.app.data.models

import org.json.JSONObject

data class Order(
    val id              : Int,
    val orderNo         : String,
    val totalCents      : Int,
    val status          : String,           // pending, paid, shipped, delivered, refunded, cancelled
    val paymentMethod   : String,
    val createdAt       : String,
    val paidAt          : String?,
    val items           : List<OrderItem>,
    val carrier         : String?,
    val carrierLabel    : String?,
    val trackingNumber  : String?,
    val trackingUrl     : String?,
    val shippedAt       : String?,
    val deliveredAt     : String?
) {
    /**
     * Dividing by 100.0 turns cents into fractional euros, so 1999 becomes "19.99 €", though the
     * decimal separator follows the default locale.
     */
    val totalFormatted get() = "%.2f €".format(totalCents / 100.0)

    /**
     * Both spellings of cancelled map to Storniert; an unknown status such as "on_hold" is shown
     * with its first letter raised, "On_hold".
     */
    val statusLabel: String get() = when (status.lowercase()) {
        "delivered"  -> "Geliefert"
        "shipped"    -> "Versendet"
        "paid"       -> "Bezahlt"
        "pending"    -> "Wartend"
        "refunded"   -> "Erstattet"
        "cancelled", "canceled" -> "Storniert"
        else         -> status.replaceFirstChar { it.uppercase() }
    }

    companion object {
        fun fromJson(j: JSONObject): Order {
            val arr = j.optJSONArray("items") ?: org.json.JSONArray()
            val items = (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null
                OrderItem(
                    title     = o.optString("title", ""),
                    qty       = o.optInt("qty", 1),
                    unitCents = o.optInt("unit_cents", 0)
                )
            }
            return Order(
                id             = j.optInt("id", 0),
                orderNo        = j.optString("order_no", j.optString("id")),
                totalCents     = j.optInt("total_cents", 0),
                status         = j.optString("status", "pending"),
                paymentMethod  = j.optString("payment_method", ""),
                createdAt      = j.optString("created_at", ""),
                paidAt         = j.optString("paid_at", "").takeIf { it.isNotBlank() },
                items          = items,
                carrier        = j.optString("carrier", "").takeIf { it.isNotBlank() },
                carrierLabel   = j.optString("carrier_label", "").takeIf { it.isNotBlank() },
                trackingNumber = j.optString("tracking_number", "").takeIf { it.isNotBlank() },
                trackingUrl    = j.optString("tracking_url", "").takeIf { it.isNotBlank() },
                shippedAt      = j.optString("shipped_at", "").takeIf { it.isNotBlank() },
                deliveredAt    = j.optString("delivered_at", "").takeIf { it.isNotBlank() }
            )
        }
    }
}
