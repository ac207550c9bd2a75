/*
 * One order line; its total multiplies quantity by unit cents.
 */
package de.misavex.app.data.models

data class OrderItem(
    val title    : String,
    val qty      : Int,
    val unitCents: Int
) {
    val totalCents get() = qty * unitCents
}
