/*
 * Keeps the login session (token, email, role, name) and an onboarding flag in one private
 * SharedPreferences file, reading each value from storage on every access. Setting a session
 * string to null or blank removes its key, so reads then return null instead of an empty string.
 */
package de.misavex.app.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SessionStore(context: Context) {

    private val sp: SharedPreferences =
        context.getSharedPreferences("aob_session", Context.MODE_PRIVATE)

    @get:JvmName("authTokenValue")
    var authToken: String?
        get()      = sp.getString(KEY_TOKEN, null)
        set(value) {
            sp.edit { if (value.isNullOrBlank()) remove(KEY_TOKEN) else putString(KEY_TOKEN, value) }
        }

    /** The screens read the token through this call form. */
    fun getAuthToken(): String? = authToken

    var userEmail: String?
        get()      = sp.getString(KEY_EMAIL, null)
        set(value) {
            sp.edit { if (value.isNullOrBlank()) remove(KEY_EMAIL) else putString(KEY_EMAIL, value) }
        }

    var userRole: String?
        get()      = sp.getString(KEY_ROLE, null)
        set(value) {
            sp.edit { if (value.isNullOrBlank()) remove(KEY_ROLE) else putString(KEY_ROLE, value) }
        }

    var userName: String?
        get()      = sp.getString(KEY_NAME, null)
        set(value) {
            sp.edit { if (value.isNullOrBlank()) remove(KEY_NAME) else putString(KEY_NAME, value) }
        }

    /**
     * Derived from the stored token on each read, so there is no separate login flag to keep in
     * sync.
     */
    val isLoggedIn: Boolean get() = !authToken.isNullOrBlank()
    /**
     * Exact, case-sensitive match: a stored role of "Admin" gives false.
     */
    val isAdmin:    Boolean get() = userRole == "admin"

    var onboardingSeen: Boolean
        get()      = sp.getBoolean(KEY_ONBOARDING, false)
        set(value) = sp.edit { putBoolean(KEY_ONBOARDING, value) }

    /** Nur Session-Daten löschen — Onboarding-Status bleibt erhalten. */
    fun clear() {
        // Read before the wipe, since clearing the editor removes the onboarding key as well.
        val seen = onboardingSeen
        sp.edit { clear() }
        // Written back only when true; an absent key already reads as false through the getter
        // default.
        if (seen) sp.edit { putBoolean(KEY_ONBOARDING, true) }
    }

    companion object {
        private const val KEY_TOKEN      = "auth_token"
        private const val KEY_EMAIL      = "user_email"
        private const val KEY_ROLE       = "user_role"
        private const val KEY_NAME       = "user_name"
        private const val KEY_ONBOARDING = "onboarding_seen"
    }
}
