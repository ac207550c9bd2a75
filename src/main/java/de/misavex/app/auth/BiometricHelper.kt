/*
 * Shows a system authentication prompt that accepts a weak-class biometric or the device PIN,
 * pattern or password, and reports the result through the caller's lambdas. show checks
 * availability with the same flags the prompt uses, and only then builds and starts the prompt.
 */
package de.misavex.app.auth

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object BiometricHelper {

    /**
     * Bitwise union of both authenticator classes, shared by isAvailable and
     * setAllowedAuthenticators so both ask about the same set.
     */
    private const val AUTHENTICATORS =
        BiometricManager.Authenticators.BIOMETRIC_WEAK or
        BiometricManager.Authenticators.DEVICE_CREDENTIAL

    /** Ist Biometrie/Device-Credential für diesen Nutzer verfügbar? */
    fun isAvailable(context: Context): Boolean =
        BiometricManager.from(context)
            .canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS

    fun show(
        activity: FragmentActivity,
        title: String,
        subtitle: String?,
        onSuccess: () -> Unit,
        onError: ((CharSequence) -> Unit)? = null
    ) {
        // If nothing is usable, no prompt is created and onError gets a fixed message; with no
        // onError the call just returns.
        if (!isAvailable(activity)) {
            onError?.invoke("Biometrie nicht verfügbar")
            return
        }
        // Main-thread executor, so onSuccess and onError may touch views directly.
        val executor = ContextCompat.getMainExecutor(activity)
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .also { b -> subtitle?.let { b.setSubtitle(it) } }
            .setAllowedAuthenticators(AUTHENTICATORS)
            .build()

        // Terminal errors such as cancellation or lockout reach onError with the system text,
        // while a single rejected attempt only calls onAuthenticationFailed.
        BiometricPrompt(activity, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSuccess()
            }
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onError?.invoke(errString)
            }
            override fun onAuthenticationFailed() { /* Nutzer kann erneut versuchen */ }
        }).authenticate(promptInfo)
    }
}
