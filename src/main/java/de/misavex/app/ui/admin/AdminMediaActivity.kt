/*
 * Lists uploaded files under a header with their count and total size. Each file gets a card with
 * a thumbnail, name, folder, size and usage count. Images load asynchronously through Coil into
 * each card's ImageView. Only files with a usage count of zero get a delete button, which asks for
 * confirmation before sending the delete.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import coil.Coil
import coil.request.ImageRequest
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** The uploaded images (folder, size, where used); an image that nothing shows can be deleted. */
class AdminMediaActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Medien")
        session = SessionStore(this)
        load()
    }

    private fun load() {
        val token = session.authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminMedia(token) { res ->
            runOnUiThread {
                loaded()
                val arr = res.data?.optJSONArray("media")
                if (!res.ok || arr == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                // Integer division rounds down to whole KB: 1,536,000 bytes shows as 1500 KB.
                container.line("${arr.length()} Dateien · ${res.data.optInt("total_bytes") / 1024} KB", 12f, 0xFF777777.toInt())
                if (arr.length() == 0) container.line("Noch keine Uploads", color = 0xFF888888.toInt())
                for (i in 0 until arr.length()) {
                    val m = arr.getJSONObject(i)
                    val card = container.card()
                    val url = m.optString("url")
                    // Full width with a fixed height of 240 pixels.
                    val image = ImageView(this).apply { layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 240) }
                    card.addView(image)
                    // A URL that does not start with http is treated as a path and prefixed with a
                    // fixed base. The placeholder colour also shows when loading fails.
                    Coil.imageLoader(this).enqueue(ImageRequest.Builder(this).data(if (url.startsWith("http")) url else "https://shop.example$url")
                        .target(image).placeholder(R.color.aob_chip_bg).error(R.color.aob_chip_bg).build())
                    // The card title is the file name after the last slash.
                    card.line(url.substringAfterLast('/'), 13f, bold = true)
                    val used = m.optInt("used_by")
                    card.line("${m.optString("folder")} · ${m.optInt("size_bytes") / 1024} KB · " + if (used > 0) "verwendet ($used)" else "nicht verwendet", 12f, 0xFF777777.toInt())
                    // Any usage count above zero hides the delete button.
                    if (used == 0) card.button("🗑 Löschen") {
                        confirm("Datei löschen?") { ApiClient.adminMediaDelete(token, m.optInt("id"), answer("Gelöscht", ::load)) }
                    }
                }
            }
        }
    }
}
