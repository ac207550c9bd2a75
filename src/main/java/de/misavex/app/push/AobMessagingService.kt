/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and turns them into shown
 * notifications or a backend token upload. onMessageReceived reads the payload, preferring
 * notification fields over data fields, then hands the values to showNotification.
 * showNotification makes sure the channel exists, builds a tap intent for MainActivity and posts
 * the notification. onNewToken passes non-blank tokens to registerWithServer, which uploads only
 * when SessionStore holds an auth token. Each step wraps its work in Throwable catches that report
 * to ErrorReporter, so errors are reported rather than thrown out of the service.
 */
package de.misavex.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.MainActivity
import de.misavex.app.util.ErrorReporter

/**
 * AobMessagingService — Empfängt Push-Notifications von Firebase Cloud Messaging.
 *
 * Ausgewertet werden notification-Titel/-Body sowie die data-Felder
 * "title", "body", "link" und "type".
 *
 * Channel: "aob_default" (IMPORTANCE_HIGH)
 */
class AobMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "AobApp.FCM"
        const val CHANNEL_ID   = "aob_default"
        const val CHANNEL_NAME = "Allgemeine Benachrichtigungen"

        /** Erstellt den Notification-Channel (Android 8+) */
        fun ensureChannel(ctx: Context) {
            // Channels exist only from API 26 (Oreo), and older devices post without one, so
            // returning early is enough there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Checking first means repeated calls from onCreate and showNotification leave an
            // existing channel as it is.
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                val ch = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "Termin-Erinnerungen, Updates, Aktionen"
                    enableVibration(true)
                }
                nm.createNotificationChannel(ch)
            }
        }

        /** Zeigt die Notification an */
        fun showNotification(ctx: Context, title: String, body: String, link: String?, type: String) {
            // Catch Throwable (inkl. OutOfMemoryError, NoClassDefFoundError)
            try {
                // Called again here because showNotification is public in the companion and can
                // run without the service's onCreate.
                ensureChannel(ctx)

                // Tap → öffne App / Deep-Link
                val intent = Intent(ctx, MainActivity::class.java).apply {
                    // NEW_TASK is needed to start an activity from a non-activity context.
                    // CLEAR_TASK replaces any existing task, so MainActivity starts anew with
                    // these extras.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Null or blank links are left out, so MainActivity finds no "deep_link" extra
                    // at all rather than an empty one.
                    if (!link.isNullOrBlank()) putExtra("deep_link", link)
                    putExtra("notif_type", type)
                }
                // The current time, cut to Int, serves as the request code, so each notification
                // gets its own PendingIntent. With FLAG_UPDATE_CURRENT, a reused code would
                // overwrite the earlier extras. FLAG_IMMUTABLE is required when targeting Android
                // 12 and later.
                val pending = PendingIntent.getActivity(
                    ctx,
                    System.currentTimeMillis().toInt(),
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

                val notification = NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notifications)
                    .setColor(ctx.getColor(R.color.aob_gold_dark))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(pending)
                    .build()

                val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The same time-based Int is used as the notification id, so each push adds a new
                // entry instead of replacing the previous one.
                nm.notify(System.currentTimeMillis().toInt(), notification)
            } catch (t: Throwable) {
                // Reporting is wrapped again so that an exception from ErrorReporter itself cannot
                // escape the catch block.
                try {
                    ErrorReporter.report(t, screen = "fcm_notification_display", extra = mapOf(
                        "title" to title.take(60),
                        "type" to type,
                    ))
                } catch (_: Throwable) { /* letzte Verteidigungslinie */ }
            }
        }

        /** Registriert das aktuelle Token beim Backend */
        fun registerWithServer(ctx: Context, fcmToken: String) {
            try {
                val session = SessionStore(ctx)
                // Returns silently when no auth token is stored, so nothing is uploaded and
                // nothing is reported.
                val token = session.authToken ?: return
                val device = "${Build.MANUFACTURER} ${Build.MODEL}"
                val appVersion = "13.1.0"
                // The callback runs once the request completes. Failures there are only logged and
                // reported as warnings, with just the first 18 token characters attached.
                ApiClient.registerPushToken(token, fcmToken, device, appVersion) { res ->
                    try {
                        Log.d(TAG, "push_register: ok=${res.ok} msg=${res.message}")
                        if (!res.ok) {
                            ErrorReporter.reportCustom(
                                message = "Push-Token Upload fehlgeschlagen: ${res.message ?: "unknown"}",
                                severity = "warning",
                                extra = mapOf(
                                    "url" to "https://app-backend.example/api/app/push_register.php",
                                    "status" to res.httpCode.toString(),
                                    "ok" to res.ok.toString(),
                                    "token_preview" to fcmToken.take(18),
                                ),
                                screen = "fcm_token_upload",
                            )
                        }
                    } catch (t: Throwable) {
                        // Catches errors thrown inside the callback, which the outer try no longer
                        // covers once registerWithServer has returned.
                        ErrorReporter.report(t, screen = "fcm_token_upload", extra = mapOf(
                            "url" to "https://app-backend.example/api/app/push_register.php",
                        ))
                    }
                }
            } catch (t: Throwable) {
                ErrorReporter.report(t, screen = "fcm_token_upload", extra = mapOf(
                    "token_preview" to fcmToken.take(18),
                    "url" to "https://app-backend.example/api/app/push_register.php",
                ))
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────────

    override fun onCreate() {
        super.onCreate()
        // Channel vor jeder Notification erstellen.
        // Wenn das schon fehlschlaegt, reportieren wir nur — der Service laeuft trotzdem.
        try {
            ensureChannel(this)
        } catch (t: Throwable) {
            ErrorReporter.report(t, screen = "fcm_channel_create")
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Messages
    // ─────────────────────────────────────────────────────────────────────────────

    override fun onNewToken(token: String) {
        try {
            Log.d(TAG, "onNewToken: length=${token.length}")
            // A blank token is reported as an error and never sent to the backend.
            if (token.isBlank()) {
                ErrorReporter.reportCustom(
                    message = "FCM token refresh failed",
                    severity = "error",
                    screen = "fcm_token_refresh",
                    extra = mapOf("reason" to "empty_token"),
                )
                return
            }
            registerWithServer(applicationContext, token)
        } catch (e: Throwable) {
            ErrorReporter.report(e, screen = "fcm_token_refresh", severity = "error", extra = mapOf(
                "token_present" to (token.isNotBlank()).toString()
            ))
            // A second report carries the exception class name and message as readable text, in
            // addition to the full report above.
            ErrorReporter.reportCustom(
                message = "FCM token refresh failed: ${e::class.java.simpleName}: ${e.message ?: ""}",
                severity = "error",
                screen = "fcm_token_refresh",
            )
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Safe-Default wenn `data` unlesbar
        val data: Map<String, String> = try {
            remoteMessage.data
        } catch (e: Throwable) {
            ErrorReporter.report(e, screen = "fcm_parse", extra = mapOf("from" to (remoteMessage.from ?: "unknown")))
            emptyMap()
        }

        val title: String
        val body: String
        val link: String?
        val type: String
        try {
            val notification = remoteMessage.notification
            // The notification block wins over data fields. For example, with no notification
            // block and data {"title":"X"} the title is "X", and with neither present it is "Art
            // of Beauty".
            title = notification?.title ?: data["title"] ?: "Art of Beauty"
            body  = notification?.body  ?: data["body"]  ?: ""
            link  = data["link"]
            // Defaults to "info" and reaches MainActivity as the "notif_type" extra.
            type  = data["type"] ?: "info"
        } catch (e: Throwable) {
            ErrorReporter.report(e, screen = "fcm_parse", extra = mapOf(
                "message_id" to (remoteMessage.messageId ?: ""),
                "from" to (remoteMessage.from ?: ""),
                "data_keys" to data.keys.joinToString(","),
            ))
            // If the fields cannot be read, nothing is shown and only the report above is made.
            return
        }

        try {
            showNotification(this, title, body, link, type)
        } catch (e: Throwable) {
            ErrorReporter.report(e, screen = "fcm_notification_display", extra = mapOf(
                "title" to title.take(60),
                "type" to type,
                "has_link" to (link != null).toString(),
            ))
        }
    }
}
