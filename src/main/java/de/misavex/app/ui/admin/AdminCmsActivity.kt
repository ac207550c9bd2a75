/*
 * Loads the website's pages and draws a card per page with title, slug and a three-line preview of
 * the HTML body. Each card's edit button opens a form prefilled with the current values and sends
 * the edited ones to the server, with load handed to answer.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** The website's content pages; title, address (slug) and HTML body can be edited. */
class AdminCmsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Web-Inhalte")
        session = SessionStore(this)
        load()
    }

    private fun load() {
        val token = session.authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminCms(token) { res ->
            runOnUiThread {
                loaded()
                val arr = res.data?.optJSONArray("pages")
                if (!res.ok || arr == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                for (i in 0 until arr.length()) {
                    val p = arr.getJSONObject(i)
                    container.card().apply {
                        line(p.optString("title"), 14f, 0xFFB89261.toInt(), bold = true)
                        line("/" + p.optString("slug"), 12f, 0xFF777777.toInt())
                        line(p.optString("body_html"), 11f, 0xFF777777.toInt()).maxLines = 3
                        button("✏️ Bearbeiten") {
                            // The form's values come back in field order and are destructured as
                            // title, slug, body, while adminCmsUpdate takes them as title, body,
                            // slug.
                            formDialog("Seite bearbeiten", listOf("Titel", "Slug", "Inhalt (HTML)"), listOf(p.optString("title"), p.optString("slug"), p.optString("body_html"))) { (title, slug, body) ->
                                ApiClient.adminCmsUpdate(token, p.optInt("id"), title, body, slug, answer("Gespeichert", ::load))
                            }
                        }
                    }
                }
            }
        }
    }
}
