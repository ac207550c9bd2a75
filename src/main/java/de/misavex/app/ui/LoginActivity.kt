/*
 * Runs the sign-in screen and sends the user onward after an email/password login, a guest skip or
 * a biometric prompt. onCreate binds the views and wires each button; login and biometric go
 * through doLogin and tryBiometric, while register opens a browser. doLogin checks the input,
 * calls ApiClient.login, and back on the UI thread stores token, email, role and name in
 * SessionStore before registering the push token and opening onboarding or the main screen.
 * setBusy and showError are shared helpers that lock the controls and show messages.
 */
package de.misavex.app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.FirebaseMessaging
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.auth.BiometricHelper
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityLoginBinding
import de.misavex.app.push.AobMessagingService
import de.misavex.app.ui.onboarding.OnboardingActivity
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.trackClick

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failure anywhere in setup is reported as critical instead of crashing, so the screen
        // may end up only partly wired.
        try {
            binding = ActivityLoginBinding.inflate(layoutInflater)
            setContentView(binding.root)
            session = SessionStore(this)

            binding.loginButton.trackClick("login_submit") { doLogin() }
            binding.loginSkip.trackClick("login_skip") {
                // Skipping clears stored session data first, so MainActivity is entered without a
                // token left over from an earlier login.
                session.clear()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            binding.loginRegister.trackClick("login_register") {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/account/registration")))
            }

            // Biometric quick-login: only visible when we know the user has been
            // authenticated before on this device (auth_token present) AND the
            // device has biometrics available.
            if (!session.authToken.isNullOrBlank() && BiometricHelper.isAvailable(this)) {
                binding.loginBiometric.visibility = View.VISIBLE
                binding.loginBiometric.trackClick("login_biometric") { tryBiometric() }
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e, javaClass.simpleName, "onCreate", "critical")
        }
    }

    /**
     * Quick-login via biometric / device-PIN fallback. On success the user lands
     * on MainActivity without typing credentials. The actual token stays in
     * SessionStore.
     */
    private fun tryBiometric() {
        // No server call happens here: success only opens MainActivity and relies on the token
        // already held in SessionStore.
        BiometricHelper.show(
            activity = this,
            title = "Schnell-Login",
            subtitle = "Mit Fingerabdruck oder Gerät-PIN anmelden",
            onSuccess = {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            },
            onError = { err ->
                if (!err.isNullOrBlank()) showError(err.toString())
            },
        )
    }

    private fun doLogin() {
        // Email is trimmed but the password is not, so spaces around the password are sent as
        // typed.
        val email = binding.loginEmail.text?.toString()?.trim().orEmpty()
        val pass  = binding.loginPassword.text?.toString().orEmpty()
        if (email.isEmpty() || pass.isEmpty()) {
            showError(getString(R.string.login_invalid)); return
        }

        // Disabling the buttons before the request stops a second tap from starting a parallel
        // login until the callback re-enables them.
        setBusy(true)
        ApiClient.login(email, pass) { res ->
            runOnUiThread {
                setBusy(false)
                if (res.ok && res.data != null) {
                    val token = res.data.optString("token")
                    // A missing role falls back to "customer" and a missing name to an empty
                    // string, while a missing token becomes an empty string.
                    val role  = res.data.optString("role", "customer")
                    val name  = res.data.optString("name", "")
                    // An ok response without a token counts as a failed login and nothing is
                    // stored.
                    if (token.isBlank()) { showError(getString(R.string.login_invalid)); return@runOnUiThread }
                    session.authToken = token
                    session.userEmail = email
                    session.userRole  = role
                    session.userName  = name

                    // Push-Token jetzt registrieren
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val tk = task.result
                            // The token request finishes asynchronously, likely after this
                            // activity has finished, which is why applicationContext is passed
                            // instead of the activity.
                            if (!tk.isNullOrBlank()) AobMessagingService.registerWithServer(applicationContext, tk)
                        }
                    }

                    // The first login goes to onboarding; once onboardingSeen is set, later logins
                    // go straight to MainActivity.
                    if (!session.onboardingSeen) {
                        startActivity(Intent(this, OnboardingActivity::class.java))
                    } else {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                    finish()
                } else {
                    ErrorReporter.reportApiError(
                        endpoint   = "/api/app/login.php",
                        httpCode   = res.httpCode,
                        serverMsg  = res.message,
                        sourceFile = javaClass.simpleName,
                        flowStep   = "login",
                    )
                    // The server message is shown when present, otherwise the generic
                    // invalid-login text.
                    showError(res.message ?: getString(R.string.login_invalid))
                }
            }
        }
    }

    private fun setBusy(busy: Boolean) {
        binding.loginProgress.visibility = if (busy) View.VISIBLE else View.GONE
        binding.loginButton.isEnabled    = !busy
        binding.loginSkip.isEnabled      = !busy
        binding.loginBiometric.isEnabled = !busy
    }

    private fun showError(msg: String) {
        binding.loginError.text = msg
        binding.loginError.visibility = View.VISIBLE
    }
}
