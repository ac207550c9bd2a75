package de.misavex.app.ui.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import de.misavex.app.util.BreadcrumbTracker
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.ThemeHelper

/**
 * Beobachtet alle Activities für das Fehler-Monitoring: der Activity-Name wird schon in onCreate
 * im ErrorReporter gesetzt, und jeder Screen-Wechsel sowie die Lifecycle-Schritte landen als
 * Breadcrumbs, damit ein späterer Fehlerbericht zeigt, was davor passiert ist.
 * Außerdem wird hier das gespeicherte Farbschema auf jede Activity angewendet.
 */
object ActivityErrorWatcher {

    /** The application the callbacks are registered on (a test run starts several, one after another). */
    private var installedOn: Application? = null

    /** Last resumed activity, used as "from" in the navigation breadcrumb of the next one. */
    @Volatile private var lastActivity: String? = null

    /** Once per Application (the app has one per process). */
    fun install(app: Application) {
        if (installedOn === app) return
        installedOn = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Runs inside super.onCreate, before the activity sets its layout, so the views are
                // built with the colour scheme chosen in ThemePickerActivity.
                activity.setTheme(ThemeHelper.getThemeRes(ThemeHelper.getScheme(activity)))
                ErrorReporter.setCurrentActivity(activity.javaClass.simpleName)
                BreadcrumbTracker.navigation(activity.javaClass.simpleName, lastActivity)
            }
            override fun onActivityStarted(activity: Activity) = track(activity, "onStart")
            override fun onActivityResumed(activity: Activity) {
                lastActivity = activity.javaClass.simpleName
                track(activity, "onResume")
            }
            override fun onActivityPaused(activity: Activity) = track(activity, "onPause")
            override fun onActivityStopped(activity: Activity) = track(activity, "onStop")
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = track(activity, "onDestroy")
        })
    }

    private fun track(activity: Activity, event: String) =
        BreadcrumbTracker.lifecycle(activity.javaClass.simpleName, event)
}
