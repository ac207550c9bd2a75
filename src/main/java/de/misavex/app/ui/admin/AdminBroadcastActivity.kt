/*
 * Lets an admin write one chat message and send it to a chosen customer segment. onCreate binds
 * the views and connects the send button to confirmAndSend. That method checks the text and shows
 * a confirmation dialog with the segment label and a preview; only the dialog's positive button
 * calls send. send locks the button while ApiClientV12_Chat.adminChatBroadcast runs, then shows
 * either the recipient count or the error in the result view.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClientV12_Chat
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter

/**
 * Admin-Broadcast-UI.
 *
 * Komponenten:
 *  - Empfänger-Filter (aktiv / inaktiv / alle).
 *  - Multi-Line-Body, mindestens 5 Zeichen.
 *  - Confirm-Dialog vor Senden (Empfängerzahl wird server-seitig returned).
 */
class AdminBroadcastActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var bodyEdit: EditText
    private lateinit var segmentGroup: RadioGroup
    private lateinit var sendBtn: MaterialButton
    private lateinit var progress: ProgressBar
    private lateinit var result: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_broadcast)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "📣 Broadcast"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        bodyEdit = findViewById(R.id.broadcastBody)
        segmentGroup = findViewById(R.id.broadcastSegment)
        sendBtn = findViewById(R.id.broadcastSendBtn)
        progress = findViewById(R.id.broadcastProgress)
        result = findViewById(R.id.broadcastResult)

        // Exceptions thrown during validation or while building the dialog are reported instead of
        // crashing the app. Anything thrown later inside the network callback is not caught here.
        sendBtn.setOnClickListener {
            try {
                confirmAndSend()
            } catch (e: Exception) {
                ErrorReporter.report(e, javaClass.simpleName, "btn_broadcast_send")
            }
        }
    }

    /**
     * Turns the checked radio button into the segment key sent to the server. No selection (id -1)
     * or any other id falls back to "all".
     */
    private fun selectedSegment(): String = when (segmentGroup.checkedRadioButtonId) {
        R.id.broadcastSegActive -> "active"
        R.id.broadcastSegInactive -> "inactive"
        else -> "all"
    }

    /**
     * This text appears only in the confirmation dialog; the 180-day rule it describes is not
     * computed in this class.
     */
    private fun segmentLabel(s: String): String = when (s) {
        "active" -> "Aktive Kundinnen (Termin in letzten 180 Tagen)"
        "inactive" -> "Inaktive Kundinnen (kein Termin in 180+ Tagen)"
        else -> "Alle aktiven Kundinnen"
    }

    private fun confirmAndSend() {
        // The text is trimmed before both checks, so "  abc  " counts as 3 characters and is
        // rejected as too short.
        val body = bodyEdit.text.toString().trim()
        if (body.isBlank()) {
            Toast.makeText(this, "Nachricht fehlt", Toast.LENGTH_SHORT).show()
            return
        }
        if (body.length < 5) {
            Toast.makeText(this, "Nachricht zu kurz", Toast.LENGTH_SHORT).show()
            return
        }
        val segment = selectedSegment()

        // The preview is cut to 200 characters and an ellipsis is added after the cut. The full
        // trimmed body is still what gets sent.
        AlertDialog.Builder(this)
            .setTitle("Broadcast bestätigen")
            .setMessage("Diese Nachricht wird an ${segmentLabel(segment)} versendet. Wirklich fortfahren?\n\n„${body.take(200)}${if (body.length > 200) "…" else ""}\"")
            .setPositiveButton("Senden") { _, _ -> send(body, segment) }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun send(body: String, segment: String) {
        // Without a token, send returns quietly and the button stays enabled.
        val token = session.getAuthToken() ?: return
        // Disabling the button blocks a second send while the request is running. Both outcomes of
        // the callback enable it again.
        sendBtn.isEnabled = false
        progress.visibility = View.VISIBLE
        result.visibility = View.GONE

        ApiClientV12_Chat.adminChatBroadcast(token, body, segment) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                sendBtn.isEnabled = true
                if (res.ok && res.data != null) {
                    // optInt gives 0 if the response has no "sent" field.
                    val sent = res.data.optInt("sent")
                    result.text = "✓ Broadcast versendet an $sent Kund:innen.\n\n${res.message ?: ""}"
                    result.visibility = View.VISIBLE
                    // The input is cleared only on success, so a failed message stays in place and
                    // can be sent again.
                    bodyEdit.setText("")
                } else {
                    // Failures are reported with the endpoint path, the HTTP code and the server
                    // message before the error text is shown.
                    ErrorReporter.reportApiError("/api/app/admin_chat_broadcast.php", res.httpCode, res.message, javaClass.simpleName, "broadcast_send")
                    result.text = "✗ Fehler: ${res.message ?: "Unbekannt"}"
                    result.visibility = View.VISIBLE
                }
            }
        }
    }
}
