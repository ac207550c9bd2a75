/*
 * Immutable value type holding one saved postal address of the user, with a flag for the default
 * address.
 */
package de.misavex.app.ui.profile

data class UserAddress(
    val id: Int,
    val label: String,
    val name: String,
    val street: String,
    val zip: String,
    val city: String,
    val country: String,
    val phone: String,
    val isDefault: Boolean
)
