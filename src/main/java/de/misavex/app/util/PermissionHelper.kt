/*
 * Reports whether notification, camera and image-reading permissions are granted, choosing the
 * permission name by SDK level. It also starts the notification request through a launcher that
 * the activity must first obtain from registerNotificationRequest.
 */
package de.misavex.app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

object PermissionHelper {
    fun hasNotification(ctx: Context): Boolean {
        // Before API 33 notifications need no runtime grant, so older devices always report true.
        if (Build.VERSION.SDK_INT < 33) return true
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    fun hasCamera(ctx: Context): Boolean =
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun hasMediaImages(ctx: Context): Boolean {
        // From API 33 image reads are checked against READ_MEDIA_IMAGES; below that, against
        // READ_EXTERNAL_STORAGE.
        val perm = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED
    }

    /** Registers a permission launcher used for the POST_NOTIFICATIONS request. */
    fun registerNotificationRequest(
        activity: AppCompatActivity,
        callback: (Boolean) -> Unit,
    ): ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> callback(granted) }

    /**
     * The launcher comes from registerNotificationRequest, which must run during activity setup.
     * It only launches on SDK 33+ while the grant is missing, so in every other case the callback
     * never fires.
     */
    fun askNotificationsIfNeeded(activity: Activity, launcher: ActivityResultLauncher<String>) {
        if (Build.VERSION.SDK_INT < 33) return
        if (hasNotification(activity)) return
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
