/*
 * Changes the account password. onCreate wires the toolbar and the Save button, whose handler
 * checks the three fields locally and shows the first failed rule in one error TextView. Once all
 * checks pass, it sends the current and new password with the session token. On success a toast is
 * shown and the screen closes; on failure the server's message appears in the same error view.
 */
package de.misavex.app.ui.profile

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class PasswordChangeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_change)
        val session = SessionStore(this)

        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        val current = findViewById<TextInputEditText>(R.id.pwdCurrent)
        val neu = findViewById<TextInputEditText>(R.id.pwdNew)
        val confirm = findViewById<TextInputEditText>(R.id.pwdConfirm)
        val btnSave = findViewById<MaterialButton>(R.id.pwdSave)
        val progress = findViewById<ProgressBar>(R.id.pwdProgress)
        val error = findViewById<TextView>(R.id.pwdError)

        btnSave.setOnClickListener {
            // Hides any previous error so that each attempt shows only its own result.
            error.visibility = View.GONE
            val cur = current.text?.toString().orEmpty()
            val nw = neu.text?.toString().orEmpty()
            val cf = confirm.text?.toString().orEmpty()

            // The checks run in order and stop at the first match. For example, new "abc" with
            // confirm "abd" reports the length error, not the mismatch.
            when {
                cur.isEmpty() || nw.isEmpty() || cf.isEmpty() -> {
                    error.text = "Bitte alle Felder ausfüllen"
                    error.visibility = View.VISIBLE; return@setOnClickListener
                }
                // The minimum is checked only here, against the Kotlin string length.
                nw.length < 8 -> {
                    error.text = "Neues Passwort muss mind. 8 Zeichen lang sein"
                    error.visibility = View.VISIBLE; return@setOnClickListener
                }
                nw != cf -> {
                    error.text = "Neue Passwörter stimmen nicht überein"
                    error.visibility = View.VISIBLE; return@setOnClickListener
                }
                nw == cur -> {
                    error.text = "Neues Passwort muss anders sein"
                    error.visibility = View.VISIBLE; return@setOnClickListener
                }
            }

            // Without a token the tap does nothing: no message is shown and the button stays
            // enabled.
            val token = session.getAuthToken() ?: return@setOnClickListener
            // Disabling Save while the request is pending stops a second tap from sending another
            // request; the callback enables it again on both outcomes.
            btnSave.isEnabled = false
            progress.visibility = View.VISIBLE

            ApiClient.passwordChange(token, cur, nw) { r ->
                runOnUiThread {
                    progress.visibility = View.GONE
                    btnSave.isEnabled = true
                    if (r.ok) {
                        Toast.makeText(this, "Passwort geändert", Toast.LENGTH_LONG).show()
                        finish()
                    } else {
                        // Falls back to a generic text when the response carries no message.
                        error.text = r.message ?: "Fehler beim Ändern"
                        error.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
