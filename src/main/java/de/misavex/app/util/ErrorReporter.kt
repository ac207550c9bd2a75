package de.misavex.app.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import coil.request.ErrorResult
import coil.request.ImageRequest
import java.io.PrintWriter
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * AoB Error Reporter — standalone HTTP client for the app-side panel.
 *
 * Reports runtime errors (crashes, API failures, DB errors) to the server
 * at error_log.php, where they feed the admin error panel.
 *
 * Usage:
 *   ErrorReporter.init(appContext)               // call once in Application.onCreate
 *   ErrorReporter.report(throwable, "ChatActivity")
 *   ErrorReporter.reportApiError(url, code, body)
 *   ErrorReporter.reportCustom("msg", "warning")
 *
 * The reporter also installs:
 *   - A default uncaught‑exception handler that reports before kill
 */
object ErrorReporter {

    private const val ENDPOINT = "https://app-backend.example/api/app/error_log.php"

    @Volatile private var appContext: Context? = null
    @Volatile private var deviceId: String = ""
    @Volatile private var currentActivity: String? = null
    @Volatile private var currentFragment: String? = null
    @Volatile var errorsSinceStart = 0
    @Volatile var crashesSinceStart = 0

    /** Fragment/Activity calls this in onResume to track where the user is. */
    fun setCurrentActivity(name: String?) { currentActivity = name }
    fun setCurrentFragment(name: String?) { currentFragment = name }

    private val installedHandlers = java.util.concurrent.atomic.AtomicBoolean(false)

    /** Initialize the crash handler chain. Call once from Application.onCreate. */
    fun init(context: Context) {
        // getAndSet makes any later init call a no-op, so the handler, watchdog and replay thread
        // are installed only once per process.
        if (installedHandlers.getAndSet(true)) return
        // Only the application context is kept, because this object lives for the whole process.
        appContext = context.applicationContext
        // This must be set before the first baseJson call below, since baseJson copies deviceId
        // into every payload.
        deviceId = loadOrCreateDeviceId(context)

        // Start breadcrumb tracking FIRST so crash handlers can read them
        BreadcrumbTracker.init(context)

        installCrashHandler()
        installLifecycleObserver(context)
        installMemoryCallback(context)
        installAnrWatchdog()
        installCrashReplay(context)
        // Heartbeat failures are swallowed so the boot report below is still sent.
        @Suppress("TooGenericExceptionCaught")
        try { HeartbeatService.start(context) } catch (_: Throwable) {}

        // Boot report so we know the app started successfully
        reportCustom(
            message = "App started · v13.1.0",
            severity = "info",
            context = mapOf(
                "android" to "${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
                "device" to "${Build.MANUFACTURER} ${Build.MODEL}",
                "abi" to (Build.SUPPORTED_ABIS.firstOrNull() ?: ""),
                "free_mem_mb" to memInfoMb().toString(),
                "battery_pct" to batteryPercent().toString(),
                "network" to networkType()
            )
        )
    }

    private fun installCrashHandler() {
        // Captured before replacing it, so the platform or earlier handler still runs after the
        // report and the process ends as it would without this reporter.
        val prev = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try {
                crashesSinceStart++
                // entire crash-report chain is best-effort (persist, send) — if it throws
                // we must not swallow the crash; prev still runs below
                val payload = baseJson("crash", "critical").apply {
                    put("message", "[CRASH] ${throwable.message ?: throwable.javaClass.simpleName}")
                    put("stack_trace", stackToString(throwable))
                    addSourceInfo(this, throwable)
                    put("action", "uncaught_in_thread_${thread.name}")
                }
                // Persist FIRST — if the process dies mid-send, the replay on next
                // launch will deliver this crash.
                val savedFile = appContext?.let { PendingCrashStore.save(it, payload) }
                // Runs on the crashing thread and blocks until the send finishes or the client
                // timeouts run out (10s connect, 15s write and read), so process death can be
                // delayed by that long.
                val delivered = sendBlockingWithStatus(payload)
                // The file is deleted only after a 2xx response; on any failure it stays on disk
                // and is sent again on the next launch.
                if (delivered && savedFile != null) PendingCrashStore.delete(savedFile)
            } catch (_: Throwable) {
                // Ignore — best effort; still delegate to prev so the crash UI shows
            }
            // This sits outside the try so the previous handler runs even when building, saving or
            // sending the report throws.
            prev?.uncaughtException(thread, throwable)
        }
    }

    /**
     * Replay pending crashes from disk on EVERY launch. Best-effort: runs on a
     * background thread at low priority so it doesn't delay activity start.
     */
    private fun installCrashReplay(context: Context) {
        Thread({
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try {
                // Cleanup runs before loadAll, so files it removes are not replayed.
                PendingCrashStore.cleanup(context, 30)
                val pending = PendingCrashStore.loadAll(context)
                if (pending.isEmpty()) return@Thread

                // CRASH BURST DETECTION: 5+ pending crashes from a previous session
                // point to a crash loop. Send a critical alert without touching the UI.
                if (pending.size >= 5) {
                    @Suppress("TooGenericExceptionCaught", "SwallowedException")
                    try {
                        val alert = baseJson("custom", "critical").apply {
                            put("message", "[CRASH BURST] ${pending.size} pending crashes detected on startup")
                            put("action", "crash_burst_alert")
                            val now = System.currentTimeMillis()
                            val oldest = pending.firstOrNull()?.lastModified() ?: 0L
                            val ctxMap = mapOf(
                                "pending_count" to pending.size.toString(),
                                "threshold" to "5",
                                "oldest_age_min" to ((now - oldest) / 60000L).toString()
                            )
                            put("context_json", org.json.JSONObject(ctxMap).toString())
                            put("crash_burst", true)
                        }
                        // The alert is sent on top of the individual replays below, not instead of
                        // them.
                        sendBlockingWithStatus(alert)
                    } catch (_: Throwable) {}
                }

                for (file in pending) {
                    // The catch is per file, so one unreadable or failing file doesn't stop the
                    // rest.
                    @Suppress("TooGenericExceptionCaught", "SwallowedException")
                    try {
                        val payload = PendingCrashStore.read(file)
                        // Unreadable files are deleted so they aren't retried on every launch.
                        if (payload == null) {
                            PendingCrashStore.delete(file)
                            continue
                        }
                        // Tag as replay so the admin panel can separate it
                        payload.put("replay", 1)
                        payload.put("replay_age_min", ((System.currentTimeMillis() - file.lastModified()) / 60000L).toString())
                        // A failed send keeps the file for the next launch.
                        if (sendBlockingWithStatus(payload)) PendingCrashStore.delete(file)
                        // At 150ms per file, 20 pending crashes add about 3s to this loop.
                        Thread.sleep(150L) // rate-limit so we don't hammer the backend
                    } catch (_: Throwable) {}
                }
            } catch (t: Throwable) {
                Log.e(TAG, "crash replay failed: ${t.message}")
            }
        }, "AobCrashReplay").apply {
            // Daemon, so it never keeps the process alive; minimum priority, so it yields to
            // startup work.
            isDaemon = true
            priority = Thread.MIN_PRIORITY
        }.start()
    }

    /**
     * Register a process lifecycle observer and track the current activity
     * via Application callbacks.
     */
    private fun installLifecycleObserver(context: Context) {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            // onStart fires each time the app comes to the foreground, so the offline queue gets a
            // chance to flush then.
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onStart(owner: LifecycleOwner) {
                        flushPendingQueue()
                    }
                }
            )
        } catch (_: Throwable) {}
        // Track current activity via Application callbacks
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {
                    // The name is set on resume and never cleared, so reports sent while in the
                    // background still name the last resumed activity.
                    setCurrentActivity(activity.javaClass.simpleName)
                }
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }
    }

    /** Hook low-memory callbacks. */
    private fun installMemoryCallback(context: Context) {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            context.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {}
                // reportCustom hands the send to another thread, so this callback doesn't wait on
                // the network.
                override fun onLowMemory() {
                    reportCustom(
                        message = "[LOW MEMORY] onLowMemory",
                        severity = "warning",
                        action = "low_memory",
                        context = mapOf("free_mem_mb" to memInfoMb().toString())
                    )
                }
            })
        } catch (_: Throwable) {}
    }

    // ── ANR watchdog ──────────────────────────────────────────────────────
    // Background thread pings the main looper every 2s. If the ping hasn't been
    // processed within 5s, we declare an ANR and capture the main thread's stack.

    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    private val lastAnrCheck = java.util.concurrent.atomic.AtomicLong(
        android.os.SystemClock.elapsedRealtime()
    )

    private fun installAnrWatchdog() {
        Thread({
            while (true) {
                @Suppress("TooGenericExceptionCaught", "SwallowedException")
                try {
                    // Each cycle is a 2s pause plus a 5s wait, so the main thread is checked about
                    // every 7s. A stall is reported only if it covers the whole 5s window after
                    // the post.
                    Thread.sleep(2000L)
                    val pinged = java.util.concurrent.atomic.AtomicBoolean(false)
                    // If the main looper is blocked, this runnable doesn't run and the flag stays
                    // false.
                    mainHandler.post { pinged.set(true) }
                    Thread.sleep(5000L)
                    if (!pinged.get()) {
                        // ANR detected — main thread frozen for ≥5s
                        val payload = baseJson("anr", "critical").apply {
                            put("message", "[ANR] Main thread blocked > 5 seconds")
                            put("action", "anr_watchdog")
                            put("stack_trace", mainThreadStackTrace())
                        }
                        sendAsync(payload)
                        // Don't re-report for this incident for 15s
                        Thread.sleep(15000L)
                    }
                } catch (_: InterruptedException) {
                    break
                } catch (_: Throwable) {
                    // Ignore watchdog failures
                }
            }
        }, "AobAnrWatchdog").apply {
            isDaemon = true
            start()
        }
    }

    private fun mainThreadStackTrace(): String {
        @Suppress("TooGenericExceptionCaught")
        return try {
            val main = android.os.Looper.getMainLooper().thread
            // The stack is taken after the 5s wait, so it shows where the main thread is now, not
            // where the stall began.
            main.stackTrace.joinToString("\n") { "  at $it" }
        } catch (t: Throwable) {
            "(unavailable: ${t.message})"
        }
    }

    // ── StrictMode ────────────────────────────────────────────────────────
    // Logs every thread-policy violation plus leaked SQLite/closable objects.
    // Penalty.log() = entry in logcat, not a crash.
    @Suppress("unused", "TooGenericExceptionCaught", "SwallowedException")
    private fun installStrictMode() {
        try {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects().penaltyLog().build()
            )
        } catch (_: Throwable) {}
    }

    /** Report any throwable (exception) to the error panel. */
    fun report(
        throwable: Throwable,
        activityName: String? = null,
        action: String? = null,
        severity: String = "error",
        context: Map<String, String>? = null,
        // Other names callers use: activity/screen = activityName, source = action,
        // level = severity, extra/extras = more context entries.
        activity: String? = null,
        screen: String? = null,
        source: String? = null,
        level: String? = null,
        extra: Map<String, String>? = null,
        extras: Map<String, String>? = null
    ) {
        // SQL error symptoms are promoted to a critical db_error; everything else
        // keeps the caller-supplied severity.
        val isCritical = isSqlError(throwable.message)
        // Counted before the severity throttle in sendAsync, so dropped reports are still counted.
        synchronized(this) { errorsSinceStart++ }
        val finalSeverity = if (isCritical) "critical" else level ?: severity
        val ctx = listOfNotNull(context, extra, extras).reduceOrNull { a, b -> a + b }
        sendAsync(baseJson(if (isCritical) "db_error" else "exception", finalSeverity).apply {
            put("message", throwable.message ?: throwable.javaClass.simpleName)
            put("stack_trace", stackToString(throwable))
            addSourceInfo(this, throwable)
            (activityName ?: activity ?: screen)?.let { put("activity_name", it) }
            (action ?: source)?.let { put("action", it) }
            // The cast selects the JSONObject(Map) constructor; the values stay strings.
            ctx?.let { put("context_json", JSONObject(it as Map<*, *>).toString()) }
        })
    }

    /** Report an HTTP error response. Called automatically via OkHttp interceptor. */
    fun reportApiError(url: String = "", status: Int = 0, responseBody: String? = null,
                       activityName: String? = null, action: String? = null,
                       // Other names callers use for the same fields; sourceFile goes to source_file.
                       endpoint: String? = null, httpCode: Int? = null,
                       message: String? = null, msg: String? = null, serverMsg: String? = null,
                       apiMessage: String? = null, activity: String? = null, activityTag: String? = null,
                       screen: String? = null, tag: String? = null, sourceFile: String? = null,
                       fn: String? = null, operation: String? = null, flowStep: String? = null) {
        val url = endpoint ?: url
        val status = httpCode ?: status
        val responseBody = responseBody ?: message ?: msg ?: serverMsg ?: apiMessage
        val activityName = activityName ?: activity ?: activityTag ?: screen ?: tag
        val action = action ?: fn ?: operation ?: flowStep
        // Skip auth failures (401) — users commonly hit these when the session token
        // legitimately expires; NOT a backend bug. Same for successful responses.
        if (status in 200..299 || status == 401) return

        synchronized(this) { errorsSinceStart++ }
        val msg = responseBody ?: ""
        val isCritical = isSqlError(msg)
        val severity = when {
            isCritical -> "critical"
            // For example, 503 gives "error" and 404 gives "warning". Codes like 1xx and 3xx also
            // fall through to warning.
            status in 500..599 -> "error"
            // Other 4xx = warning only (user-driven, not a real error)
            else -> "warning"
        }
        sendAsync(baseJson(if (isCritical) "db_error" else "api_error", severity).apply {
            put("message", "HTTP $status: ${msg.take(200)}")
            put("http_url", url.take(500))
            put("http_status", status)
            val effectiveActivity = activityName ?: currentActivity
            if (effectiveActivity != null) put("activity_name", effectiveActivity)
            action?.let { put("action", it) }
            sourceFile?.let { put("source_file", it) }
            // Include response body (truncated) for diagnosis
            if (msg.isNotEmpty()) put("context_json", msg.take(3000))
        })

        // 422 validation errors — ALSO record which fields failed.
        if (status == 422 && msg.isNotEmpty()) {
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try { FormErrorReporter.parseServerValidationErrors(url, msg) } catch (_: Throwable) {}
        }
    }

    /** Report a custom message (warning, info, debug, etc.). */
    fun reportCustom(
        message: String,
        severity: String = "warning",
        activityName: String? = null,
        action: String? = null,
        context: Map<String, String>? = null,
        // Other names callers use: level = severity, screen = activityName,
        // eventType/errorCode/group/fn = action, extra/customContext = more context entries.
        level: String? = null,
        screen: String? = null,
        eventType: String? = null,
        errorCode: String? = null,
        group: String? = null,
        fn: String? = null,
        extra: Map<String, String>? = null,
        customContext: Map<String, String>? = null
    ) {
        val ctx = listOfNotNull(context, extra, customContext).reduceOrNull { a, b -> a + b }
        sendAsync(baseJson("custom", level ?: severity).apply {
            put("message", message.take(2000))
            val effectiveActivity = activityName ?: screen ?: currentActivity
            if (effectiveActivity != null) put("activity_name", effectiveActivity)
            (action ?: eventType ?: errorCode ?: group ?: fn)?.let { put("action", it) }
            ctx?.let { put("context_json", JSONObject(it as Map<*, *>).toString()) }
        })
    }

    /**
     * Report a Coil image-load failure. Called from the Coil listener so we
     * can see which URLs fail to load.
     */
    fun reportImageLoadError(url: String, throwable: Throwable?) {
        sendAsync(baseJson("custom", "warning").apply {
            // The message keeps the last 120 characters (the file end of the URL), while http_url
            // keeps the first 500.
            val shortUrl = url.takeLast(120)
            // With a null throwable, this part of the message reads "null: null".
            put("message", "[IMAGE] Failed to load: $shortUrl · ${throwable?.javaClass?.simpleName}: ${throwable?.message}")
            put("http_url", url.take(500))
            put("action", "image_load")
            throwable?.let {
                put("stack_trace", stackToString(it))
                addSourceInfo(this, it)
            }
        })
    }

    /**
     * Report a layout/view inflation failure. Called when a ViewBinding or
     * setContentView throws — catches broken XML, missing IDs, and style errors.
     */
    fun reportLayoutError(viewName: String, throwable: Throwable, activityName: String? = null,
                          activity: String? = null) {
        sendAsync(baseJson("exception", "error").apply {
            put("message", "[LAYOUT] $viewName: ${throwable.message}")
            put("stack_trace", stackToString(throwable))
            put("action", "layout_inflate")
            addSourceInfo(this, throwable)
            // put returns a non-null object, so the fallback to currentActivity applies only when
            // activityName and activity are both null.
            (activityName ?: activity)?.let { put("activity_name", it) }
                ?: currentActivity?.let { put("activity_name", it) }
        })
    }

    /**
     * Report a network-layer error (timeout, DNS failure, SSL cert error, connection reset).
     * These are NOT HTTP errors — the request never even reached the server.
     */
    fun reportNetworkError(url: String, throwable: Throwable) {
        // Branch order matters: SocketTimeoutException, UnknownHostException and SSLException are
        // all IOException subclasses, so the IOException branch must stay after them.
        val type = when (throwable) {
            is java.net.SocketTimeoutException -> "Timeout"
            is java.net.UnknownHostException -> "DNS-Fehler"
            is javax.net.ssl.SSLException -> "SSL-Fehler"
            is java.io.IOException -> "IO-Fehler"
            else -> "Network-Fehler"
        }
        sendAsync(baseJson("network", "warning").apply {
            put("message", "[$type] ${url.takeLast(120)} · ${throwable.message}")
            put("http_url", url.take(500))
            put("stack_trace", stackToString(throwable))
            put("action", "network_call")
            addSourceInfo(this, throwable)
        })
    }

    /** Report a WebView rendering error (resource load failure, HTTP error response). */
    fun reportWebViewError(url: String, errorCode: Int, description: String?) {
        sendAsync(baseJson("custom", "warning").apply {
            put("message", "[WEBVIEW $errorCode] $description · ${url.takeLast(120)}")
            put("http_url", url.take(500))
            // From onReceivedError this is a WebViewClient ERROR_* code, not an HTTP status. From
            // onReceivedHttpError it is the real status. Both go into http_status.
            put("http_status", errorCode)
            put("action", "webview_load")
        })
    }

    /**
     * Install an OkHttp application interceptor that:
     *  1. Measures request duration and records it as an API breadcrumb.
     *  2. Reports slow requests (>8s) as warnings with timing context.
     *  3. Reports error responses (4xx/5xx) and network failures.
     *
     * Pass to the app-wide OkHttpClient.Builder.addInterceptor(...)
     */
    fun httpInterceptor(): okhttp3.Interceptor = okhttp3.Interceptor { chain ->
        val request = chain.request()
        // nanoTime is monotonic, so wall-clock changes can't skew the duration.
        val startNanos = System.nanoTime()
        try {
            val response = chain.proceed(request)
            // Worked example: 8,500,000,000 ns / 1,000,000 = 8500 ms, which is above 8000 and is
            // reported as slow.
            val elapsedMs = (System.nanoTime() - startNanos) / 1_000_000L

            // Always drop a breadcrumb so crash context has recent network activity
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try { BreadcrumbTracker.api(request.url.toString(), request.method, response.code, elapsedMs) } catch (_: Throwable) {}

            // Slow-request reporting (regardless of success)
            if (elapsedMs > 8000L) {
                reportCustom(
                    message = "[SLOW HTTP] ${request.method} ${request.url} took ${elapsedMs}ms",
                    severity = "warning",
                    action = "slow_http",
                    context = mapOf("url" to request.url.toString(), "elapsed_ms" to elapsedMs.toString())
                )
            }

            if (!response.isSuccessful && response.code != 401) {
                // peekBody copies at most 4096 bytes, so the caller can still read the full body.
                val bodyStr = peekResponseBody(response)
                reportApiError(request.url.toString(), response.code, bodyStr, action = "http_interceptor")
            }
            response
        } catch (t: Throwable) {
            val elapsedMs = (System.nanoTime() - startNanos) / 1_000_000L
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try { BreadcrumbTracker.api(request.url.toString(), request.method, -1, elapsedMs) } catch (_: Throwable) {}
            reportNetworkError(request.url.toString(), t)
            // Rethrown so the caller sees the same failure; the interceptor only observes.
            throw t
        }
    }

    private fun peekResponseBody(resp: okhttp3.Response): String {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        return try { resp.peekBody(4096).string() } catch (_: Throwable) { "" }
    }

    /**
     * Coil load listener — reports every image that fails to load.
     * Attach as defaultImageRequest listener in the app's ImageLoader.
     */
    fun coilListener(): ImageRequest.Listener = object : ImageRequest.Listener {
        override fun onError(request: ImageRequest, result: ErrorResult) {
            reportImageLoadError(request.data.toString(), result.throwable)
        }
    }

    /**
     * Returns a WebViewClient that reports resource errors AND HTTP error
     * responses. Call this once and pass the result to every WebView:
     *   myWebView.webViewClient = ErrorReporter.webViewClient()
     */
    fun webViewClient(delegate: WebViewClient? = null): WebViewClient = object : WebViewClient() {
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request != null && error != null) {
                reportWebViewError(request.url.toString(), error.errorCode, error.description?.toString())
            }
            // Forwarded so a wrapped client keeps its own handling; with no delegate, the default
            // behaviour runs.
            if (delegate != null) delegate.onReceivedError(view, request, error)
            else super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            if (request != null && errorResponse != null) {
                reportWebViewError(request.url.toString(), errorResponse.statusCode, errorResponse.reasonPhrase)
            }
            if (delegate != null) delegate.onReceivedHttpError(view, request, errorResponse)
            else super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            delegate?.shouldOverrideUrlLoading(view, request) ?: super.shouldOverrideUrlLoading(view, request)

        override fun onPageFinished(view: WebView?, url: String?) {
            if (delegate != null) delegate.onPageFinished(view, url)
            else super.onPageFinished(view, url)
        }
    }

    // ── Internals ───────────────────────────────────────────────────────

    private fun isSqlError(message: String?): Boolean {
        // The matches are case-insensitive substrings. Broad needles such as "syntax error" or
        // "doesn't exist" also promote non-SQL messages to a critical db_error.
        if (message.isNullOrBlank()) return false
        val needles = listOf("Unknown column", "SQLSTATE", "PDOException", "doesn't exist",
            "SQLITE", "Foreign key", "Duplicate entry", "syntax error",
            "Truncated incorrect", "Cannot add or update a child row",
            "Data too long", "Out of range value")
        return needles.any { message.contains(it, ignoreCase = true) }
    }

    private fun stackToString(throwable: Throwable): String {
        val sw = java.io.StringWriter()
        throwable.printStackTrace(PrintWriter(sw))
        // The text is capped at 8000 characters; cause chains beyond the cap are cut off.
        return sw.toString().take(8_000)
    }

    private fun addSourceInfo(json: JSONObject, throwable: Throwable) {
        // An empty stack trace adds no source fields, so the queue key has an empty source file.
        val top = throwable.stackTrace.firstOrNull() ?: return
        // fileName is null when debug info is stripped; the class name stands in for it.
        json.put("source_file", top.fileName ?: top.className)
        json.put("source_line", top.lineNumber)
        json.put("source_method", top.methodName)
    }

    private fun loadOrCreateDeviceId(ctx: Context): String {
        val prefs = ctx.getSharedPreferences("aob_error_reporter", Context.MODE_PRIVATE)
        var id = prefs.getString("device_id", null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            // apply writes in the background. The id is made once, then survives restarts until
            // the app data is cleared.
            prefs.edit().putString("device_id", id).apply()
        }
        return id
    }

    private fun baseJson(errorType: String, severity: String): JSONObject = JSONObject().apply {
        put("error_type", errorType)
        put("severity", severity)
        // This version also appears in the boot message in init; keep both in sync.
        put("app_version", "13.1.0")
        put("android_version", "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
        put("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
        put("device_id", deviceId)
        currentActivity?.let { put("activity_name", it) }
        currentFragment?.let { put("fragment_name", it) }
    }

    /** Current process-available memory in MB (-1 if unknown). Cheap, syscall-light. */
    internal fun memInfoMb(): Int {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            val ctx = appContext ?: return -1
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
                ?: return -1
            val mi = android.app.ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            // Worked example: 1,610,612,736 bytes / 1,048,576 = 1536 MB.
            return (mi.availMem / (1024L * 1024L)).toInt()
        } catch (_: Throwable) {
            return -1
        }
    }

    /** Current battery level 0-100 (-1 if unknown). */
    private fun batteryPercent(): Int {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            val ctx = appContext ?: return -1
            val bm = ctx.getSystemService(Context.BATTERY_SERVICE) as? android.os.BatteryManager
                ?: return -1
            return bm.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY)
        } catch (_: Throwable) {
            return -1
        }
    }

    /** Current transport: wifi / cellular / ethernet / other / offline / unknown. */
    private fun networkType(): String {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            val ctx = appContext ?: return "unknown"
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
                ?: return "unknown"
            // Both a missing active network and missing capabilities count as offline.
            val net = cm.activeNetwork ?: return "offline"
            val caps = cm.getNetworkCapabilities(net) ?: return "offline"
            return when {
                // Check order decides ties: a network with both Wi-Fi and cellular transports
                // reports "wifi".
                caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        } catch (_: Throwable) {
            return "unknown"
        }
    }

    /** True if we currently have a usable network connection. */
    private fun isOnline(): Boolean = networkType() !in setOf("offline", "unknown")

    private val lastReportAtForFingerprint = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** Severity-throttle: skip reporting low-severity errors when battery is critical. */
    private fun shouldReport(severity: String): Boolean {
        val batt = batteryPercent()
        // An unknown level (-1) is outside 0..14, so nothing is throttled when the level can't be
        // read. At 14% only critical and error pass; at 15% everything is sent.
        return if (batt in 0..14) {
            severity in setOf("critical", "error")
        } else true
    }

    /** Pending queue: errors that couldn't be sent because offline. */
    private val pendingQueue = java.util.concurrent.ConcurrentHashMap<String, JSONObject>()

    /** Send an error async on a background thread, never blocking the main thread. */
    private fun sendAsync(payload: JSONObject) {
        // A payload with no severity defaults to "error", which always passes the battery
        // throttle.
        val severity = payload.optString("severity", "error")
        if (!shouldReport(severity)) return

        // ── Breadcrumb: include this error as a recent event ──
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            BreadcrumbTracker.error(
                "[" + payload.optString("error_type", "exception") + "] " +
                    payload.optString("message", "").take(160),
                severity,
                mapOf(
                    "activity" to payload.optString("activity_name", ""),
                    "action" to payload.optString("action", "")
                )
            )
        } catch (_: Throwable) {}

        // Queue key: same source file + message prefix replaces the earlier entry.
        val fingerprint = "${payload.optString("source_file", "")}:${payload.optString("message", "").take(60)}"

        // Offline → stash into the pending queue; flushPendingQueue sends it
        // once connectivity returns.
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            if (!isOnline()) {
                pendingQueue[fingerprint] = payload
                return
            }
            // Each online report starts its own thread; there is no pool or cap.
            Thread { sendBlocking(payload) }.start()
        } catch (t: Throwable) {
            // Last-resort guard: never let a send failure crash the app.
            Log.e(TAG, "sendAsync failed: ${t.message}")
        }
    }

    /** Sends everything queued while offline, once the network is back. */
    internal fun flushPendingQueue() {
        if (pendingQueue.isEmpty() || !isOnline()) return
        Thread {
            // Runs on its own thread, so the onStart callback on the main thread returns at once.
            val snapshot = pendingQueue.toMap()
            snapshot.forEach { (key, payload) -> pendingQueue.remove(key, payload) }
            snapshot.forEach { (_, payload) ->
                @Suppress("TooGenericExceptionCaught", "SwallowedException")
                try { sendBlocking(payload) } catch (_: Throwable) {}
            }
        }.start()
    }

    // Minimal OkHttp singleton just for error reports. Safe to share.
    private val http by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The result is discarded, so a failed non-crash report is not queued or retried.
     */
    private fun sendBlocking(payload: JSONObject) { sendBlockingWithStatus(payload) }

    private fun sendBlockingWithStatus(payload: JSONObject): Boolean {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        return try {
            // Attach the recent breadcrumb trail so the admin panel can see
            // what the user did before this event.
            attachBreadcrumbs(payload)

            val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url(ENDPOINT).post(body).build()
            // use closes the response on every path, including when isSuccessful is read.
            http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) Log.w(TAG, "Server returned ${resp.code}")
                resp.isSuccessful
            }
        } catch (t: Throwable) {
            Log.e(TAG, "sendBlocking failed: ${t.message}")
            false
        }
    }

    /**
     * Merge the breadcrumb snapshot into [payload] as `context_json.breadcrumbs`.
     * Non-destructive: existing context_json keys are preserved.
     *
     * context_json ends up containing a top-level `breadcrumbs` key that holds
     * the snapshot array, plus `breadcrumbs_count`; the oldest breadcrumbs give way
     * until the result fits 8000 chars.
     */
    fun attachBreadcrumbs(payload: JSONObject) {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            val arr: JSONArray = BreadcrumbTracker.snapshotArray()
            // With no breadcrumbs, the payload is left unchanged.
            if (arr.length() == 0) return
            val existing = payload.optString("context_json", "").trim()
            val merged: JSONObject = if (existing.isEmpty()) {
                JSONObject()
            } else {
                @Suppress("TooGenericExceptionCaught", "SwallowedException")
                try {
                    val prev = JSONObject(existing)
                    val m = JSONObject()
                    for (k in prev.keys()) m.put(k, prev.get(k))
                    m
                } catch (_: Throwable) { JSONObject().apply { put("raw", existing.take(4000)) } }
            }
            merged.put("breadcrumbs", arr)
            merged.put("breadcrumbs_count", arr.length())
            // Cut at 8000 chars, the text would lose the newest events and no longer be JSON.
            while (merged.toString().length > 8000 && arr.length() > 0) {
                arr.remove(0)
                merged.put("breadcrumbs_count", arr.length())
            }
            // Stored as a string, not a nested object, like every other context_json.
            payload.put("context_json", merged.toString().take(8000))
        } catch (_: Throwable) { /* best effort */ }
    }

    private const val TAG = "ErrorReporter"
}
