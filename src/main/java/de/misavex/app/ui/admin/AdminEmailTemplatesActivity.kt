/*
 * Lists the e-mail templates as cards and lets each one be edited in a two-field form. load
 * fetches the list and toasts an error if the reply failed or had no templates. Otherwise it
 * builds one card per template, whose edit button sends the new subject and HTML body and passes
 * load on with the result handler.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** The salon's e-mail templates; each one's subject and HTML body can be edited. */
class AdminEmailTemplatesActivity : AppCompatActivity() {

    /**
     * Set in onCreate before load, which reads the auth token from it.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("E-Mail-Vorlagen")
        session = SessionStore(this)
        load()
    }

    private fun load() {
        // Without a token the screen closes.
        val token = session.authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminEmailTemplates(token) { res ->
            runOnUiThread {
                loaded()
                val arr = res.data?.optJSONArray("templates")
                if (!res.ok || arr == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                for (i in 0 until arr.length()) {
                    val t = arr.getJSONObject(i)
                    container.card().apply {
                        // Falls back to the template key when the name is blank.
                        line(t.optString("name").ifBlank { t.optString("key") }, 14f, 0xFFB89261.toInt(), bold = true)
                        line(t.optString("subject"))
                        line(t.optString("body_html"), 11f, 0xFF777777.toInt()).maxLines = 3
                        button("✏️ Bearbeiten") {
                            // The form starts with the current subject and body, and its two
                            // answers are destructured in the order of the labels.
                            formDialog("Vorlage bearbeiten", listOf("Betreff", "Inhalt (HTML)"), listOf(t.optString("subject"), t.optString("body_html"))) { (subject, body) ->
                                ApiClient.adminEmailTemplateUpdate(token, t.optInt("id"), subject, body, answer("Gespeichert", ::load))
                            }
                        }
                    }
                }
            }
        }
    }
}
