/*
 * Shows feedback entries with a toggle between unresolved and all, and rebuilds the list in load
 * after every change. Every reply passes through done, which switches to the UI thread and either
 * runs the follow-up or toasts the error. Marking an entry resolved and sending an answer through
 * respond both end in load, so the list and the open count are fetched again.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClientV11_12_Feedback
import de.misavex.app.api.ApiClientV11_12_Feedback.FbResult
import de.misavex.app.data.SessionStore

/** The customers' app feedback: all or unresolved; resolve one, or answer it. */
class AdminFeedbackActivity : AppCompatActivity() {
    /**
     * Either "unresolved" or "all"; sent to the server as the list filter.
     */
    private var filter = "unresolved"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("💬 Feedback")
        load()
    }

    /**
     * The follow-up runs only when the reply is ok and carries data, which is why callers can use
     * r.data!!.
     */
    private fun done(r: FbResult, then: (FbResult) -> Unit) = runOnUiThread {
        if (r.ok && r.data != null) then(r) else Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
    }

    private fun load() {
        val token = SessionStore(this).authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        ApiClientV11_12_Feedback.adminFeedbackList(token, filter) { r ->
            runOnUiThread { progress.visibility = View.GONE }
            done(r) {
                val d = r.data!!
                val c = findViewById<LinearLayout>(R.id.simpleContainer)
                c.removeAllViews()
                c.addCard("${d.optInt("unresolved")} offen", if (filter == "all") "Alle Rückmeldungen" else "Nur offene",
                    (if (filter == "all") "Nur offene" else "Alle zeigen") to { filter = if (filter == "all") "unresolved" else "all"; load() })
                val list = d.optJSONArray("feedback")
                for (i in 0 until (list?.length() ?: 0)) {
                    val f = list!!.getJSONObject(i)
                    val id = f.getInt("id")
                    val actions = mutableListOf("Antworten" to { respond(token, id) })
                    // Added only for entries not yet resolved, and inserted at index 0 so
                    // "Erledigt" comes before "Antworten".
                    if (!f.optBoolean("resolved")) actions.add(0, "Erledigt" to {
                        ApiClientV11_12_Feedback.adminFeedbackMarkResolved(token, id) { r2 -> done(r2) { load() } }
                    })
                    // A rating of 3 gives three stars, and trim drops the spare space when one
                    // part of the title is empty. In the body, take(16) keeps the timestamp up to
                    // the minutes and its T separator becomes a space.
                    c.addCard("${"★".repeat(f.optInt("rating"))} ${if (f.optBoolean("resolved")) "✓ erledigt" else ""}".trim(),
                        "${f.optString("text")}\n${f.optString("created_at").take(16).replace('T', ' ')} · v${f.optString("app_version")}" +
                            f.optString("response_text").let { if (it.isBlank()) "" else "\nAntwort: $it" }, *actions.toTypedArray())
                }
            }
        }
    }

    /**
     * Sends the typed text as the answer for entry id and reloads the list once the reply
     * succeeds.
     */
    private fun respond(token: String, id: Int) {
        val input = EditText(this)
        AlertDialog.Builder(this).setTitle("Antwort").setView(input).setNegativeButton("Abbrechen", null)
            .setPositiveButton("Senden") { _, _ ->
                ApiClientV11_12_Feedback.adminFeedbackAddResponse(token, id, input.text.toString()) { r -> done(r) { load() } }
            }.show()
    }
}
