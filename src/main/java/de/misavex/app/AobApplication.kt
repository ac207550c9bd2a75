/*
 * Starts the app-wide services when the process is created. Crash reporting comes first, followed
 * by error reporting, image loading, the monitoring hooks, the notification channel, and the saved
 * language and theme. Each step sits in its own try/catch, so a failure is only logged as a
 * warning and the later steps still run. At the end it registers lifecycle callbacks that reapply
 * the custom colors to every activity.
 */
package de.misavex.app

import android.app.Application
import de.misavex.app.push.AobMessagingService
import de.misavex.app.ui.base.ActivityErrorWatcher
import de.misavex.app.util.AobImageLoader
import de.misavex.app.util.CustomColorHelper
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.LocaleHelper
import de.misavex.app.util.NetworkStateReporter
import de.misavex.app.util.PermissionReporter
import de.misavex.app.util.ThemeHelper

/**
 * Einstiegspunkt der App. Initialisiert den Crash-Handler als Erstes.
 */
class AobApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        android.util.Log.d("AobApp", "Application onCreate — v13.1.0")
        // Alle try-catch separat, damit ein Fehler die übrigen Initialisierungen nicht blockiert
        // Crash-Files eines früheren Laufs werden nachgesendet (flushPending blockiert auf dem Netz).
        try { CrashReporter.install(this); Thread { CrashReporter.flushPending(this) }.start() } catch (e: Throwable) {
            android.util.Log.w("AobApp", "CrashReporter install failed", e)
        }
        try { ErrorReporter.init(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "ErrorReporter init failed", e)
        }
        try { AobImageLoader.install(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "AobImageLoader install failed", e)
        }
        // Weitere Monitoring-Hooks (best effort)
        try { ActivityErrorWatcher.install(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "ActivityErrorWatcher install failed", e)
        }
        try { NetworkStateReporter.install(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "NetworkStateReporter install failed", e)
        }
        try { PermissionReporter.install(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "PermissionReporter install failed", e)
        }
        // FCM-Notification-Channel früh anlegen.
        try { AobMessagingService.ensureChannel(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "FCM channel init failed", e)
        }
        // Persistierte Sprache beim App-Start anwenden.
        try { LocaleHelper.applyPersisted(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "Locale apply failed", e)
        }
        // Persistiertes Theme beim App-Start setzen.
        try { ThemeHelper.applyPersisted(this) } catch (e: Throwable) {
            android.util.Log.w("AobApp", "Theme apply failed", e)
        }
        // Custom Color Theme registrieren: wird bei onStart/onResume jeder Activity angewendet.
        registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: android.app.Activity, savedInstanceState: android.os.Bundle?) {}
            // This callback and the resumed callback both apply the colors, so an activity coming
            // to the front gets them twice. A failure here is logged.
            override fun onActivityStarted(activity: android.app.Activity) {
                try { CustomColorHelper.applyTo(activity) } catch (e: Throwable) {
                    android.util.Log.w("AobApp", "CustomColor apply failed", e)
                }
            }
            override fun onActivityResumed(activity: android.app.Activity) {
                // Unlike the start callback, a failure here is dropped without a log entry.
                try { CustomColorHelper.applyTo(activity) } catch (_: Throwable) {}
            }
            override fun onActivityPaused(activity: android.app.Activity) {}
            override fun onActivityStopped(activity: android.app.Activity) {}
            override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: android.app.Activity) {}
        })
    }
}
