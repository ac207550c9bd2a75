/*
 * Lets an admin write a push title and message and send it either to a chosen target group or,
 * when the screen is started with a positive "user_id" extra, to that one customer. onCreate wires
 * the toolbar and the send button. send checks the input, chooses one of two ApiClient calls
 * behind a shared function type, disables the button while the request runs and re-enables it in
 * the UI-thread callback. A success shows the server's message or a default and clears both
 * fields. A failure is passed to ErrorReporter and shown as a toast.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter

/**
 * Admin → „Push senden“. Versendet an alle Geräte oder nur an Admin-Geräte.
 */
class AdminPushSendActivity : AppCompatActivity() {
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_push_send)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // A push to one customer has no target group to choose.
        if (intent.getIntExtra("user_id", 0) > 0) findViewById<RadioGroup>(R.id.pushTargetGroup).visibility = android.view.View.GONE
        // The catch covers only exceptions thrown while send runs, not those raised later inside
        // the asynchronous callback.
        findViewById<MaterialButton>(R.id.btnPushSend).setOnClickListener {
            try {
                send()
            } catch (e: Exception) {
                ErrorReporter.report(e, this::class.java.simpleName, "btn_push_send")
            }
        }
    }

    private fun send() {
        val token = session.getAuthToken() ?: return finish()
        // A null text becomes an empty string and trimming makes whitespace-only input count as
        // empty, so the check below rejects it.
        val title = findViewById<TextInputEditText>(R.id.pushTitle).text?.toString()?.trim().orEmpty()
        val msg = findViewById<TextInputEditText>(R.id.pushMessage).text?.toString()?.trim().orEmpty()
        if (title.isEmpty() || msg.isEmpty()) {
            Toast.makeText(this, "Titel + Nachricht erforderlich", Toast.LENGTH_SHORT).show()
            return
        }
        // Any checked button other than the admins option, including no selection, sends to "all".
        val target = when (findViewById<RadioGroup>(R.id.pushTargetGroup).checkedRadioButtonId) {
            R.id.rbTargetAdmins -> "admins"
            else -> "all"
        }
        val btn = findViewById<MaterialButton>(R.id.btnPushSend)
        val pb = findViewById<ProgressBar>(R.id.pushProgress)
        // Disabling the button during the request keeps a second tap from sending the same push
        // twice.
        btn.isEnabled = false
        pb.visibility = android.view.View.VISIBLE
        // Opened from a customer's menu with her "user_id", the push goes to her alone.
        val userId = intent.getIntExtra("user_id", 0)
        // Both branches have the same type, so the callback below serves either call; the customer
        // branch does not use the target group.
        val send: ((ApiClient.ApiResult) -> Unit) -> Unit = if (userId > 0) { cb -> ApiClient.adminCustomerPush(token, userId, title, msg, "", cb) }
            else { cb -> ApiClient.adminPushSend(token, title, msg, target, cb) }
        send { res ->
            runOnUiThread {
                pb.visibility = android.view.View.GONE
                btn.isEnabled = true
                if (res.ok) {
                    Toast.makeText(this, res.message ?: "Push gesendet", Toast.LENGTH_LONG).show()
                    findViewById<TextInputEditText>(R.id.pushTitle).setText("")
                    findViewById<TextInputEditText>(R.id.pushMessage).setText("")
                } else {
                    // Logs the HTTP code and server message under the screen's class name before
                    // the toast is shown.
                    ErrorReporter.reportApiError(
                        "/api/app/admin_push_send.php",
                        res.httpCode, res.message,
                        this::class.java.simpleName, "push_send"
                    )
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
