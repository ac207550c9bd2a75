package de.misavex.app.util

import android.content.Context
import android.os.BatteryManager
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lightweight, in-memory event log of what the user was doing.
 *
 * Keeps the last 50 events. Storage is in-memory only — throwing the
 * process away empties the buffer. No persistent writes from this module.
 *
 *  - [ConcurrentLinkedDeque] so that appends and oversize eviction are
 *    cheap and lock-free when called from different threads.
 *  - The URL passed to [api] is truncated to 120 chars.
 *  - User actions are a generic human-readable `message` + short
 *    `metadata` map instead of a strongly-typed enum.
 *  - Battery < 15% drops further breadcrumb writes ([shouldTrack]).
 */
object BreadcrumbTracker {

    /** Max events kept in the in-memory ring buffer. */
    private const val MAX_EVENTS = 50

    /** Limit to keep the payload small. */
    private const val MAX_MESSAGE_LEN = 200
    private const val MAX_METADATA_KEYS = 5
    private const val MAX_METADATA_VAL_LEN = 120

    /** Battery under this percent → skip new breadcrumbs. */
    private const val BATTERY_THRESHOLD = 15

    data class Breadcrumb(
        val timestampMs: Long,
        val type: String,
        val category: String,
        val message: String,
        val metadata: Map<String, String> = emptyMap(),
    ) {
        /** Serialize to a JSON object. */
        fun toJson(): JSONObject = JSONObject().apply {
            put("timestamp_ms", timestampMs)
            put("type", type)
            put("category", category)
            put("message", message)
            // The "metadata" key is left out when the map is empty.
            if (metadata.isNotEmpty()) {
                val meta = JSONObject()
                for ((key, value) in metadata) meta.put(key, value)
                put("metadata", meta)
            }
        }
    }

    /**
     * Kept oldest first, with appends at the tail and eviction from the head.
     */
    private val buffer = ConcurrentLinkedDeque<Breadcrumb>()
    private val enabled = AtomicBoolean(true)

    /**
     * Volatile so a context set by init on one thread is seen by add on any other.
     */
    @Volatile
    private var appContext: Context? = null

    /**
     * Stores the application context — used ONLY by the battery check.
     * If never called, [shouldTrack] always returns true.
     */
    fun init(context: Context) {
        // Only the application context is kept, because this object lives for the whole process.
        appContext = context.applicationContext
    }

    /** Kill-switch for the whole module. */
    fun enable() { enabled.set(true) }
    fun disable() { enabled.set(false) }
    fun isEnabled(): Boolean = enabled.get()

    // ─── Typed convenience helpers ───────────────────────────────────

    /** User navigated into a screen — one breadcrumb per Activity. */
    fun navigation(activityName: String, fromActivity: String? = null) {
        val meta = buildMap {
            // The "from" key is left out entirely when the argument is null or blank.
            if (!fromActivity.isNullOrBlank()) put("from", fromActivity)
        }
        add("navigation", "ui", "-> $activityName", meta)
    }

    /** User tapped a UI element. The optional label is appended to the
     *  message; the view id is also stored under `view_id`. */
    fun click(viewId: String, label: String? = null) {
        add(
            "click",
            "ui",
            if (label.isNullOrBlank()) "click $viewId" else "click $viewId ($label)",
            mapOf("view_id" to viewId),
        )
    }

    /** HTTP request metadata. NEVER call with Authorization headers,
     *  bodies, or query strings that might contain secrets. */
    fun api(url: String, method: String, status: Int, durationMs: Long) {
        val safeUrl = url.take(MAX_METADATA_VAL_LEN)
        add(
            "api",
            "http",
            "$method $safeUrl -> $status (${durationMs}ms)",
            mapOf(
                "url" to safeUrl,
                "method" to method,
                "status" to status.toString(),
                "duration_ms" to durationMs.toString(),
            ),
        )
    }

    /** Activity lifecycle event. */
    fun lifecycle(activity: String, event: String) {
        add("lifecycle", "ui", "$activity.$event")
    }

    /** Generic user action bucket — anything that didn't fit a more
     *  specific type. The message is capped at [MAX_MESSAGE_LEN] and
     *  metadata at [MAX_METADATA_KEYS] entries, each value capped at
     *  [MAX_METADATA_VAL_LEN] chars. */
    fun user(action: String, meta: Map<String, String> = emptyMap()) {
        add("user", "user", action, meta)
    }

    /** Error event; the severity is added to the metadata. */
    fun error(message: String, severity: String, meta: Map<String, String> = emptyMap()) {
        // A caller-supplied "severity" key is replaced by this argument, and the result still goes
        // through add's five-entry cap.
        add(
            "error",
            "error",
            message,
            meta + ("severity" to severity),
        )
    }

    /** System event. */
    fun system(message: String, meta: Map<String, String> = emptyMap()) {
        add("system", "system", message, meta)
    }

    /**
     * Programmatic escape hatch with free type and category.
     */
    fun custom(
        type: String,
        category: String,
        message: String,
        meta: Map<String, String> = emptyMap(),
    ) = add(type, category, message, meta)

    // ─── Snapshot / management ───────────────────────────────────────

    /** Serialise the current buffer to a JSON array string. Order =
     *  chronological (oldest first). Returns the empty array string
     *  ("[]") when there is no data. */
    fun snapshot(): String {
        val arr = JSONArray()
        // The deque's iterator is weakly consistent, so events added during the copy may or may
        // not appear, and no exception is thrown.
        buffer.forEach { arr.put(it.toJson()) }
        return arr.toString()
    }

    /** Same as [snapshot] but returned as a [JSONArray]. */
    fun snapshotArray(): JSONArray {
        val arr = JSONArray()
        buffer.forEach { arr.put(it.toJson()) }
        return arr
    }

    /** Current count. */
    fun size(): Int = buffer.size

    fun clear() {
        buffer.clear()
    }

    // ─── Internal core ───────────────────────────────────────────────

    private fun add(
        type: String,
        category: String,
        message: String,
        metadata: Map<String, String> = emptyMap(),
    ) {
        // Everything below is defensive: the app must never crash
        // because logging broke.
        if (!enabled.get()) return
        // When battery is low the event is dropped before it is built, so nothing is queued for
        // later.
        if (!shouldTrack()) return

        // Any exception while truncating or appending is swallowed and only this one event is
        // lost.
        kotlin.runCatching {
            // A 250-char message keeps its first 200 chars.
            val safeMessage = message.take(MAX_MESSAGE_LEN)
            // Only the first five entries in the map's own iteration order survive. Keys are cut
            // to 40 chars, and two keys that match after cutting collapse into one, with the later
            // value kept.
            val safeMeta = metadata.entries
                .take(MAX_METADATA_KEYS)
                .associate { (k, v) ->
                    k.take(40) to v.take(MAX_METADATA_VAL_LEN)
                }
            buffer.addLast(
                Breadcrumb(
                    timestampMs = System.currentTimeMillis(),
                    type = type,
                    category = category,
                    message = safeMessage,
                    metadata = safeMeta,
                ),
            )
            // Ring-buffer: keep only the most recent MAX_EVENTS.
            while (buffer.size > MAX_EVENTS) buffer.pollFirst()
        }
    }

    /**
     * Return `false` when battery level is known and below the
     * configured threshold.
     */
    private fun shouldTrack(): Boolean {
        val ctx = appContext ?: return true
        return runCatching {
            // Because runCatching is inline, this return leaves shouldTrack itself with true, not
            // just the lambda.
            val bm = ctx.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
                ?: return true
            val level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // -1 means "unknown" (e.g. mock environments) → just allow.
            level < 0 || level >= BATTERY_THRESHOLD
        }.getOrElse { true }
    }
}
