/*
 * Builds a small form with two optional fields and one button. The button sends the trimmed values
 * for a test mail and writes the outcome into a line below it.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** Sends a test mail to the logged-in admin; subject and text are optional. */
class AdminEmailTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Test-Mail senden")
        val token = SessionStore(this).authToken ?: return finish()
        val container = listContainer()
        loaded()
        container.line("Die Test-Mail geht an deine eigene Adresse. Leere Felder nutzen den Standardtext.", 12f, 0xFF777777.toInt())
        val subject = EditText(this).apply { hint = "Betreff (optional)"; container.addView(this) }
        val body = EditText(this).apply { hint = "Text (optional)"; minLines = 3; container.addView(this) }
        // Declared before the button so its click handler can refer to it, and assigned after the
        // button so the line sits beneath it. A click can only come after onCreate has finished,
        // so it is set by then.
        lateinit var result: android.widget.TextView
        container.button("📧 Test-Mail senden", outlined = false) {
            ApiClient.adminEmailTest(token, subject.text.toString().trim(), body.text.toString().trim()) { res ->
                runOnUiThread {
                    // On success the server's message is shown if it is not blank, else
                    // "Gesendet". On failure the error message is shown, else "Fehler", and the
                    // same text is also toasted.
                    result.text = if (res.ok) res.data?.optString("message")?.ifBlank { null } ?: "Gesendet" else res.message ?: "Fehler"
                    if (!res.ok) Toast.makeText(this, result.text, Toast.LENGTH_LONG).show()
                }
            }
        }
        result = container.line("", 13f, 0xFF15803D.toInt())
    }
}
