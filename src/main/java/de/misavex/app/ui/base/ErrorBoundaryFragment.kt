package de.misavex.app.ui.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import de.misavex.app.util.ErrorReporter

/**
 * Abstrakte Basisklasse für Fragmente, deren Layout-Erstellung
 * (onCreateView) crashen kann ("Layout leer", Missing ID, View-Binding-null).
 *
 * Statt der App in einem leeren Zustand stehen zu lassen (Crash beim Öffnen eines
 * Fragments), wird ein **Fallback-Banner** direkt im Fragment-Host angezeigt:
 *  - Das echte Layout entsteht in [onCreateContentView].
 *  - Bei Exception wird der Fehler an [ErrorReporter] gemeldet UND ein minimales
 *    Fallback-View gebaut.
 *
 * **Verwendung**: Stelle nur betroffene Fragmente um. Existierende Fragmente
 * dürfen weiterhin direkt von Fragment erben.
 */
abstract class ErrorBoundaryFragment : Fragment() {

    /** Layout-Ressource für [onCreateContentView]; 0 = kein Layout. */
    @get:LayoutRes
    open val layoutRes: Int = 0

    /**
     * Fängt die Inflation eines echten Layouts. Wenn etwas schiefgeht, wird
     * stattdessen das Fallback-Banner angezeigt.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before inflation so a failure inside onCreateContentView is already attributed to
        // this fragment.
        ErrorReporter.setCurrentFragment(javaClass.simpleName)
        // runCatching catches every Throwable, Errors included; any of them yields the fallback
        // view instead of a crash.
        return runCatching {
            onCreateContentView(inflater, container, savedInstanceState)
        }.getOrElse { t ->
            Log.e("ErrorBoundary", "onCreateContentView crashed in ${javaClass.simpleName}", t)
            ErrorReporter.reportLayoutError(
                viewName = javaClass.simpleName,
                throwable = t
            )
            // Runs after the report and before the fallback is built, so a failing hook cannot
            // stop either.
            try {
                onError(t)
            } catch (ignored: Throwable) {
                // Fehler im onError-Hook dürfen den Fallback nicht verhindern.
            }
            // The inflater's context carries the host's theme, which the fallback views inherit.
            val ctx = inflater.context
            buildFallbackView(ctx, t)
        }
    }

    /**
     * Wird aus onCreateView aufgerufen; hier entsteht das echte Layout.
     */
    protected open fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With layoutRes 0 and no override, the fragment has no view at all. attachToRoot is false
        // because the FragmentManager adds the view to the container itself.
        return if (layoutRes != 0) {
            inflater.inflate(layoutRes, container, false)
        } else null
    }

    /** Minimales Fallback-Banner mit Fehlermeldung (max. 200 Zeichen). */
    private fun buildFallbackView(ctx: Context, t: Throwable): View {
        // Raw pixels, not dp: 48 px at the sides, 96 px top and bottom, 24 px above the sub-text.
        val sg = 48
        val ux = LinearLayout(ctx)
        ux.orientation = LinearLayout.VERTICAL
        ux.gravity = Gravity.CENTER
        ux.setPadding(sg, sg * 2, sg, sg * 2)
        ux.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val tv = TextView(ctx)
        tv.text = "Etwas ist schiefgelaufen."
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        tv.setTextColor(Color.parseColor("#cc1f1f"))
        tv.gravity = Gravity.CENTER

        val sub = TextView(ctx)
        // Falls back to the exception class name when the message is null.
        val msg = t.message ?: t.javaClass.simpleName
        // Messages over 200 characters are cut to the first 200; shorter ones are shown in full.
        sub.text = msg.take(200)
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        sub.setPadding(0, sg / 2, 0, 0)
        sub.gravity = Gravity.CENTER

        ux.addView(tv)
        ux.addView(sub)
        return ux
    }

    /**
     * Does nothing by default; its exceptions are ignored in onCreateView.
     */
    open fun onError(throwable: Throwable) {}

    override fun onPause() {
        super.onPause()
        // The fragment context is set again only on the next onCreateView, not on resume.
        ErrorReporter.setCurrentFragment(null)
    }
}
