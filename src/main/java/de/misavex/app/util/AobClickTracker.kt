package de.misavex.app.util

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Click-Tracker für App-Views.
 *
 * Schreibt jeden Click als Breadcrumb (CLICK · viewId · label) in den
 * BreadcrumbTracker — NICHT als error(). ErrorReporter.report(...) mit
 * level="error" wird nur genutzt, wenn ein Handler selbst wirft.
 *
 * Regeln für Crash-Safety:
 *  - Tracking-Aufrufe sind in try/catch gekapselt.
 *  - Bestehende AccessibilityDelegates werden weiter bedient (Delegation).
 *  - Touch-Tracking-API separat UND defensiv implementiert.
 *  - Der bisherige AccessibilityDelegate wird per Reflection gelesen —
 *    bei Fehler wird ohne ihn weitergemacht, nie gecrasht.
 *
 * Konvention für viewId: Resource-Entry-Name der View-ID, fehlt dieser,
 * dann "noid".
 */
object AobClickTracker {

    private const val TAG = "AobClickTracker"

    /**
     * Standardpfad: Breadcrumb CLICK · viewId · label.
     * Delegiert via Reflection an BreadcrumbTracker; fehlt die Klasse
     * o. ä., wird nur geloggt statt zu crashen.
     */
    fun logClick(viewId: String, label: String?) {
        // Labels are cut to 80 characters. A null label falls back to the viewId, so the
        // breadcrumb always has a label.
        val safeLabel = label?.take(80) ?: viewId
        try {
            // Any failure here, including a missing tracker class, only writes a debug log. Click
            // tracking never throws to the caller.
            val cls = Class.forName("de.misavex.app.util.BreadcrumbTracker")
            val instance = cls.getField("INSTANCE").get(null)
            cls.getMethod("click", String::class.java, String::class.java)
                .invoke(instance, viewId, safeLabel)
        } catch (_: ClassNotFoundException) {
            Log.d(TAG, "CLICK · $viewId · $safeLabel")
        } catch (_: NoSuchMethodException) {
            Log.d(TAG, "CLICK · $viewId · $safeLabel")
        } catch (t: Throwable) {
            Log.d(TAG, "CLICK · $viewId · $safeLabel (breadcrumb-err: ${t.message})")
        }
    }

    /**
     * Long-Click-Tracking via Reflection auf BreadcrumbTracker.longClick(...).
     * Fallback: click(viewId, "LONG_label"); bei Fehler nur Log.
     */
    fun logLongClick(viewId: String, label: String?) {
        val safeLabel = label?.take(80) ?: viewId
        try {
            val cls = Class.forName("de.misavex.app.util.BreadcrumbTracker")
            val instance = cls.getField("INSTANCE").get(null)
            // If longClick(...) is absent, the click(...) method is used instead. The "LONG_"
            // prefix keeps long clicks distinguishable there.
            val method = try {
                cls.getMethod("longClick", String::class.java, String::class.java)
            } catch (_: NoSuchMethodException) {
                cls.getMethod("click", String::class.java, String::class.java)
            }
            method.invoke(instance, viewId, "LONG_$safeLabel")
        } catch (t: Throwable) {
            Log.d(TAG, "LONG-CLICK · $viewId · $safeLabel")
        }
    }

    /**
     * Touch-Tracking via Reflection auf BreadcrumbTracker.touch(...).
     * Defensiv: fehlt touch(...), wird auf click(...) ausgewichen; bei Fehler nur Log.
     */
    fun logTouch(viewId: String, label: String?, action: String) {
        val safeLabel = label?.take(80) ?: viewId
        try {
            val cls = Class.forName("de.misavex.app.util.BreadcrumbTracker")
            val instance = cls.getField("INSTANCE").get(null)
            // Bevorzugt: touch(viewId, label, action). Fallback: click(viewId, "TOUCH_<action>_label").
            val method = try {
                cls.getMethod("touch", String::class.java, String::class.java, String::class.java)
            } catch (_: NoSuchMethodException) {
                cls.getMethod("click", String::class.java, String::class.java)
            }
            // The parameter count shows which method was found. With the click fallback, action
            // "down" and label "OK" become "TOUCH_down_OK".
            if (method.parameterTypes.size == 3) {
                method.invoke(instance, viewId, safeLabel, action)
            } else {
                method.invoke(instance, viewId, "TOUCH_${action}_$safeLabel")
            }
        } catch (t: Throwable) {
            Log.d(TAG, "TOUCH[$action] · $viewId · $safeLabel")
        }
    }

    /**
     * Liefert den Resource-Entry-Namen der View-ID, fehlt dieser, dann "noid".
     */
    fun resolveViewId(v: View): String = try {
        // View.NO_ID skips the resource lookup. IDs without a resource entry throw there and are
        // caught, so they also give "noid".
        if (v.id == View.NO_ID) "noid"
        else v.resources.getResourceEntryName(v.id)
    } catch (_: Throwable) {
        "noid"
    }

    /**
     * Liefert ein lesbares "label" für ein View: override → text → id.
     */
    fun resolveLabel(v: View, override: String?): String {
        // An override is returned as given, even if it is empty, and it is not shortened.
        if (override != null) return override
        val text = (v as? TextView)?.text?.toString()?.trim()
        // Blank text falls through to the view ID. Otherwise the trimmed text is cut to 40
        // characters.
        if (!text.isNullOrEmpty()) return text.take(40)
        val byId = resolveViewId(v)
        return byId
    }
}

fun View.trackClick(label: String? = null, handler: (View) -> Unit) {
    // This replaces any click listener already set on the view.
    setOnClickListener { v ->
        val viewId = AobClickTracker.resolveViewId(v)
        val resolvedLabel = AobClickTracker.resolveLabel(v, label)
        // A throwing handler is reported and swallowed, so the click never crashes the app.
        try {
            AobClickTracker.logClick(viewId, resolvedLabel)
            handler(v)
        } catch (t: Throwable) {
            ErrorReporter.report(
                throwable = t,
                source = "click_${label ?: viewId}",
                level = "error",
                extra = mapOf("view_id" to viewId, "label" to resolvedLabel),
            )
        }
    }
}

/** [View.trackClick] for callers that pass the view as the first argument. */
@JvmName("trackClickOn")
fun trackClick(view: View, label: String? = null, handler: (View) -> Unit) = view.trackClick(label, handler)

fun View.trackLongClick(label: String? = null, handler: (View) -> Boolean) {
    setOnLongClickListener { v ->
        val viewId = AobClickTracker.resolveViewId(v)
        val resolvedLabel = AobClickTracker.resolveLabel(v, label)
        try {
            AobClickTracker.logLongClick(viewId, resolvedLabel)
            handler(v)
        } catch (t: Throwable) {
            ErrorReporter.report(
                throwable = t,
                source = "longclick_${label ?: viewId}",
                level = "error",
                extra = mapOf("view_id" to viewId, "label" to resolvedLabel),
            )
            // After a handler failure the long click is reported as not consumed.
            false
        }
    }
}

fun View.trackTouch(label: String? = null, handler: ((View, MotionEvent) -> Boolean)? = null) {
    setOnTouchListener { v, event ->
        // Nur ACTION_DOWN wird als Breadcrumb erfasst.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val viewId = AobClickTracker.resolveViewId(v)
            val resolvedLabel = AobClickTracker.resolveLabel(v, label)
            try {
                AobClickTracker.logTouch(viewId, resolvedLabel, "down")
            } catch (_: Throwable) {
            }
        }
        // Without a handler this returns false, so the view's normal touch handling, such as
        // clicks, still runs.
        var handled = false
        if (handler != null) {
            try {
                handled = handler(v, event)
            } catch (t: Throwable) {
                ErrorReporter.report(
                    throwable = t,
                    source = "touch_${label ?: AobClickTracker.resolveViewId(v)}",
                    level = "error",
                )
            }
        }
        handled
    }
}

/**
 * Setzt einen AccessibilityDelegate, der Klick-Events als Breadcrumb loggt und
 * danach an den bisherigen Delegate (per Reflection gelesen) weiterreicht.
 */
private fun View.installAccessibilityTracker(label: String? = null) {
    // Reading the private field may fail. In that case the tracker is installed without chaining,
    // and events use the default delegate behaviour.
    val original: View.AccessibilityDelegate? = try {
        val field = View::class.java.getDeclaredField("mAccessibilityDelegate")
        field.isAccessible = true
        field.get(this) as? View.AccessibilityDelegate
    } catch (_: Throwable) {
        null
    }
    setAccessibilityDelegate(object : View.AccessibilityDelegate() {
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                val viewId = AobClickTracker.resolveViewId(host)
                val resolvedLabel = AobClickTracker.resolveLabel(host, label)
                // logClick catches its own errors, so forwarding below always happens.
                AobClickTracker.logClick(viewId, "[a11y] $resolvedLabel")
            }
            // Exactly one of the original delegate or the default implementation handles the
            // event.
            val delegate = original
            if (delegate != null) {
                delegate.sendAccessibilityEvent(host, eventType)
                return
            }
            super.sendAccessibilityEvent(host, eventType)
        }
    })
}

fun View.installRecursiveClickTracking() {
    // Running this again on the same view wraps the existing tracker delegate if the field is
    // readable, so each click is logged once per installation.
    if (isClickable || this is Button) {
        installAccessibilityTracker()
    }
    if (this is ViewGroup) {
        // Only children present now are covered. Views added later get no tracker.
        for (i in 0 until childCount) {
            getChildAt(i)?.installRecursiveClickTracking()
        }
    }
}

fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.bindWithTracking(
    holder: VH,
    position: Int,
    label: String,
    handler: (View) -> Unit,
) {
    // With label "item" at position 3 the label becomes "item_pos3". This replaces the text-based
    // label, and the position is fixed at bind time.
    holder.itemView.trackClick("${label}_pos$position") { v -> handler(v) }
}
