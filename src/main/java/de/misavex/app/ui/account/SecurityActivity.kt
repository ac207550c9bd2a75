/*
 * Shows the account's sign-in sessions and last login, and lets the customer end every other
 * session or change the password. onCreate stores the token, wires the buttons and calls load.
 * load fetches ApiClient.security and rebuilds the session list. logoutOthers calls securityAction
 * and runs load again on success. The two-factor setup button is hidden, while the status line
 * still reports what the server returns.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivitySecurityBinding
import de.misavex.app.ui.profile.PasswordChangeActivity

/** Sicherheit / Geräte: angemeldete Sitzungen, letzte Anmeldung, andere Geräte abmelden, Passwort ändern. */
class SecurityActivity : AppCompatActivity() {

    private lateinit var b: ActivitySecurityBinding
    /**
     * Set in onCreate before load or any button can use it.
     */
    private lateinit var token: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivitySecurityBinding.inflate(layoutInflater)
        setContentView(b.root)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
        // Returning through finish() ends onCreate before the buttons are wired and before load
        // runs, so token is never read uninitialised.
        token = SessionStore(this).authToken ?: return finish()
        // The login asks for no second factor, so there is nothing to set up here.
        b.btnSetup2fa.visibility = View.GONE
        b.btnChangePassword.setOnClickListener { startActivity(Intent(this, PasswordChangeActivity::class.java)) }
        // A dialog asks first, and only its positive button sends the request.
        b.btnLogoutAllOthers.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Andere Geräte abmelden?")
                .setMessage("Alle anderen Sitzungen werden beendet; dieses Gerät bleibt angemeldet.")
                .setPositiveButton("Abmelden") { _, _ -> logoutOthers() }
                .setNegativeButton("Abbrechen", null)
                .show()
        }
        load()
    }

    private fun load() {
        b.securityProgress.visibility = View.VISIBLE
        ApiClient.security(token) { r ->
            runOnUiThread {
                b.securityProgress.visibility = View.GONE
                val d = r.data
                if (!r.ok || d == null) {
                    // A load error is shown in the last-login line, and the old session rows stay
                    // as they were.
                    b.securityLastLogin.text = r.message ?: "Sicherheitsdaten konnten nicht geladen werden"
                    return@runOnUiThread
                }
                b.security2faStatus.text = "Zwei-Faktor-Anmeldung: " + if (d.optBoolean("two_factor_enabled")) "aktiv" else "nicht aktiv"
                // The literal text "null" is treated like a blank, because optString turns a JSON
                // null into that string. Both cases show "keine frühere".
                b.securityLastLogin.text = "Letzte Anmeldung: " +
                    (d.optString("last_login").takeIf { it.isNotBlank() && it != "null" }?.let(::date) ?: "keine frühere")
                // Cleared first because load runs again after a successful logout.
                b.securitySessionsList.removeAllViews()
                val sessions = d.optJSONArray("sessions")
                for (i in 0 until (sessions?.length() ?: 0)) {
                    // Entries that are not objects are skipped.
                    val s = sessions!!.optJSONObject(i) ?: continue
                    b.securitySessionsList.addView(TextView(this).apply {
                        text = (if (s.optBoolean("current")) "📱 Dieses Gerät" else "💻 Anderes Gerät") +
                            " · angemeldet seit " + date(s.optString("created_at"))
                        setPadding(0, 16, 0, 16)
                    })
                }
                // Another device exists only with more than one session, so one session or none
                // disables the button.
                b.btnLogoutAllOthers.isEnabled = (sessions?.length() ?: 0) > 1
            }
        }
    }

    private fun logoutOthers() {
        ApiClient.securityAction(token, "logout_others") { r ->
            runOnUiThread {
                // On success the toast shows the message in data. Otherwise it shows the ApiResult
                // message, and failing that, "Fehler".
                Toast.makeText(this, r.data?.optString("message")?.takeIf { r.ok } ?: r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                // Reloading refreshes the list and the button state once the other sessions are
                // gone.
                if (r.ok) load()
            }
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" as "dd.MM.yyyy HH:mm"; anything else as it came. */
    private fun date(s: String): String =
        Regex("(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}:\\d{2}).*").matchEntire(s)?.destructured?.let { (y, m, d, t) -> "$d.$m.$y $t" } ?: s
}
