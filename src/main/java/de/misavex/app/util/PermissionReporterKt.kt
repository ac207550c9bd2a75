@file:JvmName("PermissionReporterKt")

package de.misavex.app.util

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Drop-in replacement for `ActivityCompat.requestPermissions` that also logs
 * the `requested` event before the system dialog appears.
 * ```
 * requestPermissionTracked(Manifest.permission.CAMERA, REQ_CAMERA)
 * ```
 */
fun Activity.requestPermissionTracked(permission: String, requestCode: Int) {
    // Logged before the request, so the start time already exists when handleResult reports
    // elapsed time.
    PermissionReporter.requested(permission, this)
    ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
}
