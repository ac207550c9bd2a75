/*
 * Shows the account's privacy status and offers three server actions: data export, newsletter
 * unsubscribe and account deletion. onCreate wires the three buttons and calls loadStatus, which
 * fills in the email, the account creation date and the newsletter state. Each action reads the
 * session token, sends a named action string through ApiClient.privacyAction and handles the reply
 * on the UI thread. After the reply, newsletter_off reloads the status, export offers the returned
 * file for download, and delete_account clears the session and closes the screen.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class PrivacyActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        session = SessionStore(this)

        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        findViewById<MaterialButton>(R.id.btnPrivacyExport).setOnClickListener { exportData() }
        findViewById<MaterialButton>(R.id.btnPrivacyNewsletterOff).setOnClickListener { newsletterOff() }
        findViewById<MaterialButton>(R.id.btnPrivacyDelete).setOnClickListener { confirmDelete() }

        loadStatus()
    }

    private fun loadStatus() {
        // Without a token the screen closes before any request is sent.
        val token = session.authToken ?: return finish()
        ApiClient.privacyStatus(token) { res ->
            runOnUiThread {
                if (res.ok) {
                    // A failed request or a reply without data leaves the views as the layout
                    // defines them.
                    val d = res.data ?: return@runOnUiThread
                    val email = d.optString("email")
                    val newsletter = d.optBoolean("newsletter")
                    val created = d.optString("account_created")
                    findViewById<TextView>(R.id.privacyEmail).text = email
                    // Only the first 10 characters of account_created are shown; a shorter value
                    // is shown whole.
                    findViewById<TextView>(R.id.privacyCreated).text = "Konto seit: ${created.substring(0, kotlin.math.min(10, created.length))}"
                    // The unsubscribe button is shown only while the newsletter is active, so
                    // after a successful newsletter_off and reload it disappears.
                    findViewById<MaterialButton>(R.id.btnPrivacyNewsletterOff).visibility =
                        if (newsletter) android.view.View.VISIBLE else android.view.View.GONE
                    findViewById<TextView>(R.id.privacyNewsletterStatus).text =
                        if (newsletter) "Newsletter aktiv ✓" else "Newsletter inaktiv"
                }
            }
        }
    }

    private fun exportData() {
        val token = session.authToken ?: return
        val btn = findViewById<MaterialButton>(R.id.btnPrivacyExport)
        val progress = findViewById<ProgressBar>(R.id.privacyProgress)
        // The button stays disabled while the request runs to prevent repeated exports; the
        // callback re-enables it on success and on failure alike.
        btn.isEnabled = false; progress.visibility = android.view.View.VISIBLE
        ApiClient.privacyAction(token, "export") { res ->
            runOnUiThread {
                progress.visibility = android.view.View.GONE
                btn.isEnabled = true
                val d = res.data
                if (res.ok && d != null) {
                    val path = d.optString("download_url")
                    // size_bytes becomes kilobytes by integer division, so 5000 shows as 4 KB and
                    // anything under 1024 as 0 KB.
                    val size = d.optInt("size_bytes")
                    // A download_url not starting with http gets the same host prefix as the
                    // product images.
                    val url = if (path.startsWith("http")) path else "https://shop.example$path"
                    AlertDialog.Builder(this)
                        .setTitle("📥 Datenexport bereit")
                        .setMessage("Deine Daten (${size / 1024} KB) sind als JSON erstellt. Im Browser herunterladen?")
                        .setPositiveButton("Download") { _, _ ->
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                        .setNegativeButton("Später", null)
                        .show()
                } else Toast.makeText(this, res.message ?: "Export fehlgeschlagen", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun newsletterOff() {
        val token = session.authToken ?: return
        AlertDialog.Builder(this)
            .setTitle("Newsletter abbestellen?")
            .setMessage("Du wirst keine Newsletter-Mails mehr bekommen.")
            .setPositiveButton("Ja, abbestellen") { _, _ ->
                ApiClient.privacyAction(token, "newsletter_off") { res ->
                    runOnUiThread {
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // Reloading the status on success updates the newsletter text and hides
                        // the unsubscribe button.
                        if (res.ok) loadStatus()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun confirmDelete() {
        val token = session.authToken ?: return
        AlertDialog.Builder(this)
            .setTitle("⚠ Konto löschen?")
            .setMessage("Deine Daten werden innerhalb von 30 Tagen gelöscht. " +
                "Bestimmte Buchhaltungs-Belege müssen wir gesetzlich aufbewahren.\n\n" +
                "Dieser Schritt ist nicht rückgängig.")
            .setPositiveButton("Ja, Löschung anstoßen") { _, _ ->
                ApiClient.privacyAction(token, "delete_account") { res ->
                    runOnUiThread {
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                        // The session is cleared and the screen closed only after the server
                        // accepts the deletion; on failure the user stays signed in.
                        if (res.ok) { session.clear(); finish() }
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
