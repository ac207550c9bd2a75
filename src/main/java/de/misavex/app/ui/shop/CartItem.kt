/*
 * Holds one cart line with its price in cents. The totals and euro strings are recomputed on each
 * read, so changing qty updates them.
 */
package de.misavex.app.ui.shop

data class CartItem(
    val productId: Int,
    val title: String,
    val brand: String,
    val imageUrl: String?,
    val priceCents: Int,
    var qty: Int
) {
    val lineTotalCents: Int get() = priceCents * qty
    /**
     * Formats in the default locale, so 1299 cents shows as 12.99 € or 12,99 €.
     */
    val priceFormatted: String get() = "%.2f €".format(priceCents / 100.0)
    val lineTotalFormatted: String get() = "%.2f €".format(lineTotalCents / 100.0)
}
