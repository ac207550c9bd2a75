/*
 * Builds the settings screen from the stored session: a profile header, navigation rows, an
 * account button and an admin button whose behaviour depends on login and admin state. Each row is
 * wired through setupRow, which fills a shared row layout's icon and label and attaches a click
 * lambda. The header, button label and visibility are decided once in onCreate, while the
 * login-gated rows re-check the session each time they are tapped. Logout goes through a
 * confirmation dialog, asks the server to end the token, wipes the local session and restarts the
 * task at the login screen.
 */
package de.misavex.app.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.LoginActivity
import de.misavex.app.ui.appointments.AppointmentsActivity
import de.misavex.app.ui.feedback.FeedbackActivity
import de.misavex.app.ui.loyalty.LoyaltyActivity
import de.misavex.app.ui.notifications.NotificationsActivity
import de.misavex.app.ui.onboarding.OnboardingActivity
import de.misavex.app.ui.update.UpdateActivity

/** Einstellungen — Profil, Navigation, Konto, Admin, Über. */
class SettingsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other use, so every handler below can rely on it being
     * initialised.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // Profil-Kopf
        findViewById<TextView>(R.id.settingsName).text = session.userName?.ifBlank { "Gast" } ?: "Gast"
        // A null email means no signed-in user, so the placeholder text doubles as a login-state
        // hint.
        findViewById<TextView>(R.id.settingsEmail).text = session.userEmail ?: "Nicht angemeldet"
        // Guests never see the account block, so its contents need no logged-out handling.
        if (!session.isLoggedIn) findViewById<View>(R.id.blockAccount).visibility = View.GONE

        // Navigations-Zeilen
        setupRow(R.id.rowAppointments, R.drawable.ic_calendar, getString(R.string.settings_appointments)) {
            // Login is checked when the row is tapped, not when it is built, so a guest who tapped
            // it is sent to login instead.
            if (session.isLoggedIn) startActivity(Intent(this, AppointmentsActivity::class.java)) else openLogin()
        }
        setupRow(R.id.rowLoyalty, R.drawable.ic_star, getString(R.string.settings_loyalty)) {
            if (session.isLoggedIn) startActivity(Intent(this, LoyaltyActivity::class.java)) else openLogin()
        }
        setupRow(R.id.rowNotifications, R.drawable.ic_notifications, getString(R.string.settings_notifications)) {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }
        setupRow(R.id.rowUpdate, R.drawable.ic_info, "App-Updates & Patchnotes") {
            startActivity(Intent(this, UpdateActivity::class.java))
        }
        setupRow(R.id.rowFeedback, R.drawable.ic_feedback, getString(R.string.settings_feedback)) {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        setupRow(R.id.rowAbout, R.drawable.ic_info, getString(R.string.settings_about)) { showAbout() }
        setupRow(R.id.rowOnboarding, R.drawable.ic_star, "✨ Tour wiederholen") {
            // The flag is reset before the tour starts, so OnboardingActivity treats the tour as
            // not yet seen.
            session.onboardingSeen = false
            startActivity(Intent(this, OnboardingActivity::class.java))
        }

        // Konto
        val btnLogout = findViewById<MaterialButton>(R.id.btnLogout)
        // One button serves both states: signed-in users get logout behind a confirmation, and
        // guests get a login button.
        if (session.isLoggedIn) {
            btnLogout.setOnClickListener { confirmLogout() }
        } else {
            btnLogout.text = getString(R.string.login_title)
            btnLogout.setOnClickListener {
                // Settings closes after opening login, so Back from login skips this screen, which
                // still shows guest state.
                startActivity(Intent(this, LoginActivity::class.java)); finish()
            }
        }

        // Admin (nur für Admins sichtbar)
        val btnAdmin = findViewById<MaterialButton>(R.id.btnAdmin)
        // Visibility is set in both branches, so the result never depends on the layout's default.
        if (session.isAdmin) {
            btnAdmin.visibility = View.VISIBLE
            btnAdmin.setOnClickListener { openAdminPanel() }
        } else {
            btnAdmin.visibility = View.GONE
        }

        findViewById<TextView>(R.id.versionLabel).text =
            getString(R.string.settings_version) + " 13.1.0 · Build 114"
    }

    /**
     * Each rowId must point to a view that contains rowIcon and rowText, because both are looked
     * up inside that row rather than in the whole screen.
     */
    private fun setupRow(rowId: Int, iconRes: Int, label: String, onClick: () -> Unit) {
        val row = findViewById<View>(rowId)
        row.findViewById<ImageView>(R.id.rowIcon).setImageResource(iconRes)
        row.findViewById<TextView>(R.id.rowText).text = label
        row.setOnClickListener { onClick() }
    }

    private fun openLogin() = startActivity(Intent(this, LoginActivity::class.java))

    /**
     * The catch covers the case where no app can handle ACTION_VIEW for the URL, and shows a short
     * toast instead of crashing.
     */
    private fun openAdminPanel() {
        val url = "https://studio-beispiel.example/admin"
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (t: Throwable) {
            Toast.makeText(this, "Browser nicht verfügbar", Toast.LENGTH_SHORT).show()
        }
    }

    private fun confirmLogout() {
        AlertDialog.Builder(this)
            .setTitle(R.string.action_logout)
            .setMessage(R.string.settings_logout_confirm)
            .setPositiveButton(R.string.action_logout) { _, _ -> doLogout() }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    /**
     * The token is read before clear() wipes it, and the server call's callback is empty, so local
     * logout goes ahead whether or not the request succeeds.
     */
    private fun doLogout() {
        val token = session.authToken
        if (!token.isNullOrBlank()) ApiClient.logout(token) {}   // best-effort
        session.clear()
        // CLEAR_TASK drops every activity in the task before LoginActivity starts, so Back
        // cannot return to signed-in screens.
        startActivity(
            Intent(this, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // Finishing here also removes this instance in case it is not part of the cleared task.
        finish()
    }

    /**
     * The about dialog has fixed text and only a close button, and it does not read the session.
     */
    private fun showAbout() {
        AlertDialog.Builder(this)
            .setTitle(R.string.settings_about)
            .setMessage(
                "Studio Beispiel\nErika Musterfrau\n\n" +
                "App-Version 13.1.0 (Build 114)\n\n" +
                "Native Begleit-App zur Webseite. Buchungen, Treuepunkte, " +
                "Benachrichtigungen, Bestellungen und Gutscheine direkt verfügbar."
            )
            .setPositiveButton(R.string.action_close, null)
            .show()
    }
}
