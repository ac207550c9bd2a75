package de.misavex.app.ui.base

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import de.misavex.app.util.ErrorReporter

/**
 * Abstrakte Basis-Activity für die AOB-App.
 *
 * Sie liefert:
 *
 *  1. **Automatisches Activity-Tracking** im ErrorReporter (Name wird bei
 *     onCreate/onResume gesetzt, damit jeder Folgefehler korrekt zugeordnet wird).
 *  2. **safeRun { ... }** für Code, der potenziell crasht (z.B. Intent-Parsing)
 *     → bei Crash: silent log statt Activity-Kill.
 *  3. **safeFindView(id)** für Legacy-Code (leere/zweite Layouts) → statt Crash
 *     bei null.
 *  4. **onPause-Cleanup**: der Fragment-Kontext im ErrorReporter wird geleert.
 *
 * Neue Activities, die gefährdet sind (Layout-Fehler, Race Conditions),
 * sollten von dieser Basis erben.
 */
abstract class AobBaseActivity : AppCompatActivity() {

    /**
     * Evaluated on each access via javaClass, so a subclass reports under its own class name, not
     * "AobBaseActivity".
     */
    private val activityTag: String get() = javaClass.simpleName

    // ── Lifecycle ─────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first; if it throws, the name is not yet set, so the report passes
        // activityTag explicitly.
        try {
            super.onCreate(savedInstanceState)
            ErrorReporter.setCurrentActivity(activityTag)
        } catch (t: Throwable) {
            ErrorReporter.report(t, activityTag, "onCreate", "critical")
            // Rethrown after reporting, so the platform still sees the failure; this only adds a
            // report, it never swallows.
            throw t
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            // Set again on resume because another activity may have set its own name since
            // onCreate.
            ErrorReporter.setCurrentActivity(activityTag)
        } catch (t: Throwable) {
            ErrorReporter.report(t, activityTag, "onResume", "error")
            throw t
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            // Fragment-Kontext beim Weggehen abräumen, damit spätere Fehler nicht
            // fälschlich einem nicht mehr sichtbaren Fragment zugeordnet werden.
            ErrorReporter.setCurrentFragment(null)
        } catch (t: Throwable) {
            ErrorReporter.report(t, activityTag, "onPause", "warning")
            throw t
        }
    }

    // ── Sichere-Ausführung-Helper ─────────────────────────────────────────

    /**
     * Führt [block] sicher aus: bei jedem Throwable wird ein silent Error an den
     * ErrorReporter gesendet und `null` zurückgeliefert. Ideal für Code-Blöcke,
     * die potenziell crashen können ohne die Activity zu beenden.
     *
     * Beispiel:
     * ```
     * safeRun("loadConfigIntent") {
     *     intent.getStringExtra("config")?.let { parseConfig(it) }
     * }
     * ```
     */
    fun <T> safeRun(label: String, block: () -> T): T? = try {
        // Every Throwable, including Errors, becomes null, so a null result cannot tell a failure
        // from a block that itself returned null.
        block()
    } catch (t: Throwable) {
        ErrorReporter.report(t, activityTag, label)
        Log.e("AobBaseActivity", "safeRun[$label] failed: ${t.message}", t)
        null
    }

    /**
     * `findViewById()` mit null-Safety: wirft NPE bei fehlendem View-ID nicht,
     * sondern loggt silent und liefert null. Nutze für Legacy/leere Layouts, die
     * noch nicht vollständig migriert wurden.
     */
    fun <T : View> safeFindView(
        id: Int,
        label: String
    ): T? = try {
        // A missing id gives null and is reported with a synthetic IllegalStateException;
        // exceptions from the lookup itself are caught below and also yield null.
        @Suppress("UNCHECKED_CAST")
        findViewById<T>(id)
            ?: run {
                ErrorReporter.reportLayoutError(
                    viewName = label,
                    throwable = IllegalStateException("View '$label' (id=$id) not found in $activityTag"),
                    activity = activityTag
                )
                null
            }
    } catch (t: Throwable) {
        ErrorReporter.reportLayoutError(label, t, activityTag)
        null
    }

    /**
     * Manueller Reporter für Fehler, die außerhalb der Lifecycle-Methoden anfallen.
     */
    fun reportError(throwable: Throwable, action: String? = null, severity: String = "error") {
        // Defaults to severity "error"; the lifecycle overrides use "critical", "error" and
        // "warning".
        ErrorReporter.report(throwable, activityTag, action, severity)
    }

    /**
     * Markiert ein Fragment als aktiven Error-Kontext im ErrorReporter. Sauberer
     * als nur den Activity-Namen: der nächste Crash enthält also auch, welcher
     * Sub-Screen aktiv war.
     */
    fun setCurrentFragment(fragment: Fragment?) {
        // Only the simple class name is stored, so two instances of one fragment class look the
        // same; null clears the context.
        ErrorReporter.setCurrentFragment(fragment?.javaClass?.simpleName)
    }
}
