/*
 * Describes one product image; absoluteUrl prefixes a fixed host onto any url not starting with
 * "http".
 */
package de.misavex.app.data.models

data class ProductImage(
    val id:        Int,
    val url:       String,
    val alt:       String,
    val isPrimary: Boolean
) {
    val absoluteUrl: String get() =
        if (url.startsWith("http")) url else "https://studio.example$url"
}
