/*
 * Holds one before/after comparison entry as displayed by BaAdapter.
 */
package de.misavex.app.ui.beforeafter

data class BaItem(
    val id: Int,
    val title: String,
    val date: String,
    val beforeUrl: String,
    val afterUrl: String,
    val notes: String
)
