/*
 * Holds one point-of-sale line and serialises it to JSON for the server.
 */
package de.misavex.app.api

import org.json.JSONObject

/**
 * Ein Kassen-Posten.
 */
data class PosItem(
    val itemType: String,
    val serviceId: Int? = null,
    val productId: Int? = null,
    val voucherFaceValueCents: Int? = null,
    val description: String,
    val quantity: Double = 1.0,
    val unitCents: Int,
) {
    /**
     * Null ids and a null face value are left out rather than written as null. quantity may be
     * fractional, for example 1.5.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("item_type", itemType)
        if (serviceId != null) put("service_id", serviceId)
        if (productId != null) put("product_id", productId)
        if (voucherFaceValueCents != null) put("voucher_face_value_cents", voucherFaceValueCents)
        put("description", description)
        put("quantity", quantity)
        put("unit_cents", unitCents)
    }
}
