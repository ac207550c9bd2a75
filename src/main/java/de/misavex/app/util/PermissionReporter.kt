/*
 * Turns runtime permission events into ErrorReporter custom reports, each with an error code and a
 * context map. requested() stores a timestamp per permission name, and granted() or denied()
 * consume it to report elapsed milliseconds. handleResult walks the arrays passed to
 * onRequestPermissionsResult and sorts each permission into granted, denied with rationale, or
 * permanently denied. All state lives in this object for the whole process, in a concurrent map
 * and an atomic flag.
 */
package de.misavex.app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tracks Android runtime permission outcomes and reports them through
 * [ErrorReporter].
 */
object PermissionReporter {

    private const val TAG_ACTION_REQ = "permission_requested"
    private const val TAG_ACTION_GRT = "permission_granted"
    private const val TAG_ACTION_DEN = "permission_denied"
    private const val TAG_ACTION_PRM = "permission_permanently_denied"

    /**
     * getAndSet lets only the first install call proceed, even under concurrent calls. The flag is
     * set before the Application cast, so a failed cast still counts as installed.
     */
    private val installed = AtomicBoolean(false)
    private val requestedAtMs = ConcurrentHashMap<String, Long>()

    /** Registers an (empty) activity lifecycle callback once per process. */
    fun install(context: Context) {
        if (installed.getAndSet(true)) return
        val app = context.applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /** Manually log that the app is about to request `permission`. */
    fun requested(permission: String, activity: Activity?) {
        // This overwrites any earlier timestamp for the same permission, so elapsed time is
        // measured from the latest request.
        requestedAtMs[permission] = System.currentTimeMillis()
        ErrorReporter.reportCustom(
            message = "[PERM] requested: ${short(permission)}",
            severity = "info",
            screen = activity?.javaClass?.simpleName,
            errorCode = "permission_requested",
            context = mapOf(
                "permission" to permission,
                "android_sdk" to Build.VERSION.SDK_INT.toString(),
            ),
        )
    }

    /** Log a successful grant. */
    fun granted(permission: String) {
        // This reads and removes the stored timestamp; without a prior requested() call,
        // elapsed_ms is -1.
        val elapsed = elapsedSinceRequested(permission)
        ErrorReporter.reportCustom(
            message = "[PERM] granted: ${short(permission)}",
            severity = "info",
            errorCode = "permission_granted",
            context = mapOf(
                "permission" to permission,
                "elapsed_ms" to elapsed.toString(),
            ),
        )
    }

    /** Log a denial. `wasShownRationale=true` means a rationale may still be shown. */
    fun denied(permission: String, wasShownRationale: Boolean) {
        val elapsed = elapsedSinceRequested(permission)
        ErrorReporter.reportCustom(
            message = "[PERM] denied: ${short(permission)} (rationale=$wasShownRationale)",
            severity = "warning",
            errorCode = "permission_denied",
            context = mapOf(
                "permission" to permission,
                "rationale" to wasShownRationale.toString(),
                "elapsed_ms" to elapsed.toString(),
            ),
        )
    }

    /** Log a denial for which no rationale can be shown anymore. */
    fun permanentlyDenied(permission: String) {
        // No elapsed time is read here, so the timestamp from requested() is not removed and stays
        // until the next request overwrites it.
        ErrorReporter.reportCustom(
            message = "[PERM] permanently denied: ${short(permission)}",
            severity = "warning",
            errorCode = "permission_permanently_denied",
            context = mapOf("permission" to permission),
        )
    }

    /**
     * Callback for Activities' own `onRequestPermissionsResult`. Walks the
     * result arrays and dispatches per-permission outcome logs.
     */
    fun handleResult(
        activity: Activity,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Empty arrays, as delivered when a request is cancelled, produce no reports at all.
        for (i in permissions.indices) {
            val perm = permissions[i]
            // A result missing at index i counts as denied instead of throwing.
            val result = grantResults.getOrNull(i) ?: PackageManager.PERMISSION_DENIED
            when {
                result == PackageManager.PERMISSION_GRANTED -> granted(perm)
                // For a denied permission, a true rationale flag means the user can still be asked
                // again. False goes to permanentlyDenied; for example, CAMERA denied with
                // rationale false is logged as permanently denied.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, perm) ->
                    denied(perm, wasShownRationale = true)
                else -> permanentlyDenied(perm)
            }
        }
    }

    /**
     * Example: requested at 1000 ms and granted at 1450 ms gives 450. A second call for the same
     * permission gives -1, because remove already cleared the entry.
     */
    private fun elapsedSinceRequested(permission: String): Long {
        val start = requestedAtMs.remove(permission) ?: return -1L
        return System.currentTimeMillis() - start
    }

    /**
     * Keeps the part after the last dot, so android.permission.CAMERA becomes CAMERA; a name
     * without a dot is returned whole.
     */
    private fun short(permission: String): String {
        return permission.substringAfterLast('.')
    }
}
