/*
 * One signed loyalty points change; zero counts as positive, shown "+0".
 */
package de.misavex.app.data.models

data class LoyaltyEntry(
    val date  : String,
    val delta : Int,
    val reason: String
) {
    val isPositive get() = delta >= 0
    val deltaFormatted get() = if (delta >= 0) "+$delta" else "$delta"
}
