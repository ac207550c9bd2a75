/*
 * Maps one JSON post object to an immutable BlogItem and fills every absent field with a default,
 * so missing keys never make parsing fail.
 */
package de.misavex.app.ui.blog

import org.json.JSONObject

/** Datenmodell für einen Blog-Beitrag aus /api/app/blog.php. */
data class BlogItem(
    val id: Int,
    val slug: String,
    val title: String,
    val excerpt: String,
    val category: String,
    val date: String,
    val imageUrl: String
) {
    companion object {
        fun fromJson(j: JSONObject): BlogItem {
            var img = j.optString("image_url", "")
            // Relative image paths get the site origin put in front, so /img/a.jpg becomes an
            // absolute URL. Values that already start with http are kept as they are.
            if (img.isNotBlank() && !img.startsWith("http")) img = "https://salon.example" + img
            return BlogItem(
                id = j.optInt("id", 0),
                slug = j.optString("slug", ""),
                title = j.optString("title", ""),
                excerpt = j.optString("excerpt", j.optString("summary", "")),
                category = j.optString("category", "News"),
                date = j.optString("published_at", j.optString("created_at", "")),
                imageUrl = img
            )
        }
    }
}
