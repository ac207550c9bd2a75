/*
 * Sends a periodic health heartbeat while the app process is in the foreground. start installs a
 * ProcessLifecycleOwner observer that arms a main-thread Handler loop on onStart and cancels it on
 * onStop. Each run of tickRunnable hands the network send to a fresh daemon thread and reschedules
 * itself only while isForeground holds. buildPayload gathers session duration, the foreground
 * transition count, ErrorReporter's counters and device readings at send time. start must run
 * first, since it captures the application context, device ID and start time that sendNow and
 * every tick rely on.
 */
package de.misavex.app.util

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Heartbeat Service.
 *
 * Sends a periodic heartbeat to the server with:
 *  - app version + android version
 *  - session duration so far
 *  - number of foreground transitions
 *  - crash and error counts since session start
 *  - network type, battery % and free memory
 *
 * Cadence: every 5 minutes while the app is in the foreground. Pauses when
 * backgrounded and sends again right away when foregrounded.
 *
 * Server: POST /api/app/health_heartbeat.php
 *
 * Foreground detection uses [ProcessLifecycleOwner].
 */
object HeartbeatService {

    private const val TAG = "HeartbeatService"
    private const val ENDPOINT = "https://app-backend.example/api/app/health_heartbeat.php"
    private const val INTERVAL_MS = 5L * 60L * 1000L   // 5 min

    /**
     * Application context captured by start; while it is null, sendHeartbeatAsync returns without
     * sending.
     */
    @Volatile
    private var appContext: Context? = null
    /**
     * Set by the first start call; later calls return at once, so the observer and loop are
     * installed a single time.
     */
    private val installed = AtomicBoolean(false)
    @Volatile
    private var deviceId: String = ""
    private var startedAtMs: Long = 0L
    private val startedAt = AtomicInteger(0)
    /**
     * Counts false-to-true flips of isForeground, not onStart calls, so a start while already
     * foreground is not counted twice.
     */
    private val foregroundCount = AtomicInteger(0)
    private val isForeground = AtomicBoolean(false)

    private val handler = Handler(Looper.getMainLooper())

    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build()
    }

    fun start(context: Context) {
        // getAndSet makes the check and the claim one atomic step, so two concurrent callers can't
        // both pass.
        if (installed.getAndSet(true)) return
        appContext = context.applicationContext
        deviceId = loadOrCreateDeviceId(context.applicationContext)
        startedAtMs = SystemClock.elapsedRealtime()

        // Track foreground/background transitions using ProcessLifecycleOwner.
        // A defensive try/catch keeps init safe.
        runCatching {
            // Both callbacks remove pending ticks before acting, keeping at most one loop queued;
            // onStart posts without delay, giving an immediate heartbeat on each return to the
            // foreground.
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    if (!isForeground.getAndSet(true)) foregroundCount.incrementAndGet()
                    handler.removeCallbacks(tickRunnable)
                    handler.post(tickRunnable)
                }
                override fun onStop(owner: LifecycleOwner) {
                    isForeground.set(false)
                    handler.removeCallbacks(tickRunnable)
                }
            })
        }.onFailure { Log.w(TAG, "Lifecycle observer install failed: ${it.message}") }

        // Start the tick loop 2s after start.
        runCatching {
            // If the observer already reported the foreground state while being added, getAndSet
            // returns true here and the count is not raised again; removeCallbacks then replaces
            // that immediate tick with this 2-second one.
            if (!isForeground.getAndSet(true)) foregroundCount.incrementAndGet()
            handler.removeCallbacks(tickRunnable)
            handler.postDelayed(tickRunnable, 2_000L)
        }
    }

    /** Stops a running heartbeat. */
    fun stop() {
        // Clearing the flag as well as the queue matters: a tick already running would otherwise
        // see the flag and repost itself in its finally block.
        isForeground.set(false)
        handler.removeCallbacks(tickRunnable)
    }

    /** Manually triggers a single heartbeat. */
    fun sendNow() {
        if (!installed.get()) return
        sendHeartbeatAsync()
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            try {
                if (isForeground.get()) {
                    sendHeartbeatAsync()
                }
            } catch (e: Throwable) {
                Log.w(TAG, "tick failed: ${e.message}")
            } finally {
                // Rescheduling sits in finally so a failed send doesn't end the loop; once
                // isForeground is false the chain stops after this tick.
                if (isForeground.get()) {
                    handler.postDelayed(this, INTERVAL_MS)
                }
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /* SENDER                                                              */
    /* ------------------------------------------------------------------ */

    private fun sendHeartbeatAsync() {
        val ctx = appContext ?: return
        // The blocking execute runs on a new daemon thread named AobHeartbeat, one per beat, so
        // the main-thread tick never waits on the 8-second timeouts.
        Thread({
            try {
                val payload = buildPayload(ctx)
                val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val req = Request.Builder().url(ENDPOINT).post(body).build()
                http.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        Log.w(TAG, "Heartbeat failed: HTTP ${resp.code}")
                    } else {
                        Log.d(TAG, "Heartbeat OK")
                    }
                }
            } catch (e: Throwable) {
                Log.w(TAG, "Heartbeat send failed: ${e.message}")
            }
        }, "AobHeartbeat").apply { isDaemon = true }.start()
    }

    private fun buildPayload(ctx: Context): JSONObject {
        // elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock
        // changes; the clamp keeps the duration from going negative.
        val uptimeMs = (SystemClock.elapsedRealtime() - startedAtMs).coerceAtLeast(0)
        return JSONObject().apply {
            put("device_id", deviceId)
            put("app_version", "13.1.0")
            put("android_version", "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
            put("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
            put("session_duration_ms", uptimeMs)
            put("foreground_count", foregroundCount.get())
            put("crashes_since_start", ErrorReporter.crashesSinceStart)
            put("errors_since_start", ErrorReporter.errorsSinceStart)
            put("network_type", networkType(ctx))
            put("battery_pct", batteryPercent(ctx))
            put("free_mem_mb", memInfoMb(ctx))
        }
    }

    /* ------------------------------------------------------------------ */
    /* DEVICE-ID                                                           */
    /* ------------------------------------------------------------------ */

    private fun loadOrCreateDeviceId(ctx: Context): String {
        // The ID is created once and saved with apply, then read back from preferences on each
        // later launch until app data is cleared.
        val prefs = ctx.getSharedPreferences("aob_error_reporter", Context.MODE_PRIVATE)
        val existing = prefs.getString("device_id", null)
        if (existing != null) return existing
        val newId = UUID.randomUUID().toString()
        prefs.edit().putString("device_id", newId).apply()
        return newId
    }

    /* ------------------------------------------------------------------ */
    /* DIAGNOSTICS                                                         */
    /* ------------------------------------------------------------------ */

    private fun memInfoMb(ctx: Context): Int {
        return runCatching {
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return@runCatching -1
            // availMem is in bytes; dividing by 1024*1024 gives whole megabytes, so 1,610,612,736
            // bytes becomes 1536; -1 means the service was missing or the call threw.
            val info = ActivityManager.MemoryInfo()
            am.getMemoryInfo(info)
            (info.availMem / (1024L * 1024L)).toInt()
        }.getOrDefault(-1)
    }

    private fun batteryPercent(ctx: Context): Int {
        return runCatching {
            val bm = ctx.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
                ?: return@runCatching -1
            // Percentage from the battery capacity property; -1 when the service is missing or the
            // call throws.
            bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        }.getOrDefault(-1)
    }

    private fun networkType(ctx: Context): String = runCatching {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return@runCatching "unknown"
        val net = cm.activeNetwork ?: return@runCatching "offline"
        val caps = cm.getNetworkCapabilities(net) ?: return@runCatching "offline"
        // Checks run in order, so a network reporting both Wi-Fi and cellular transports is
        // labelled wifi; no active network or no capabilities gives offline.
        when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)     -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }.getOrDefault("unknown")
}
