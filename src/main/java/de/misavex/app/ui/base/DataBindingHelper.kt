package de.misavex.app.ui.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.misavex.app.util.ErrorReporter

/**
 * Sichere Setter für ViewBinding / DataBinding-Patterns.
 *
 * ViewBindings (lateinit var b: XxxBinding) werden typisch in onCreateView gesetzt,
 * aber ein unlucky race mit dem Fragment-Lifecycle oder ein Layout, das ein View
 * nicht enthält (Konfiguration statt Fehler), kann null liefern → NPE. Diese
 * Helfer fangen das ab, ohne das Binding invasive umzubauen:
 *
 * ```
 * safeSetText(b?.tvTitle, "Hallo Welt")
 * safeSetVisibility(b?.btnAction, View.VISIBLE)
 * safeOnClick(b?.btnAction, "submitForm") { handleAction() }
 * ```
 *
 * Mit `?.` (Null Safety Operator) davor sind die Parameter flexible: `b?.tvTitle`
 * gibt null zurück wenn b null ist, sonst delegiert der Helfer sauber.
 */
object DataBindingHelper {

    /** Setzt Text sicher. Loggt silent wenn [textView] null ist. */
    fun safeSetText(textView: TextView?, text: CharSequence?, label: String = "TextView") {
        // A null view is reported as a layout error and the call does nothing; nothing is thrown
        // to the caller.
        if (textView == null) {
            ErrorReporter.reportLayoutError(
                viewName = label,
                throwable = IllegalStateException("safeSetText: TextView '$label' is null")
            )
            return
        }
        try {
            // Null text becomes "", which clears any previous text rather than leaving it in
            // place.
            textView.text = text ?: ""
        } catch (t: Throwable) {
            ErrorReporter.reportLayoutError(label, t)
        }
    }

    /** Setzt Text sicher aus String-Resource. */
    fun safeSetText(textView: TextView?, resId: Int, label: String = "TextView") {
        if (textView == null) {
            ErrorReporter.reportLayoutError(
                viewName = label,
                throwable = IllegalStateException("safeSetText(resId): TextView '$label' is null")
            )
            return
        }
        // An invalid resId throws inside setText; it is caught and reported, and the old text
        // stays.
        try { textView.setText(resId) } catch (t: Throwable) { ErrorReporter.reportLayoutError(label, t) }
    }

    /** Setzt ImageResource sicher. */
    fun safeSetImageResource(imageView: ImageView?, resId: Int, label: String = "ImageView") {
        if (imageView == null) {
            ErrorReporter.reportLayoutError(
                viewName = label,
                throwable = IllegalStateException("safeSetImageResource: ImageView '$label' is null")
            )
            return
        }
        try { imageView.setImageResource(resId) } catch (t: Throwable) { ErrorReporter.reportLayoutError(label, t) }
    }

    /** Setzt Visibility (View.VISIBLE/INVISIBLE/GONE) sicher. */
    fun safeSetVisibility(view: View?, visibility: Int, label: String = "View") {
        if (view == null) {
            ErrorReporter.reportLayoutError(
                viewName = label,
                throwable = IllegalStateException("safeSetVisibility: View '$label' is null")
            )
            return
        }
        // The value is not checked against VISIBLE/INVISIBLE/GONE; it is passed through unchanged.
        try { view.visibility = visibility } catch (t: Throwable) { ErrorReporter.reportLayoutError(label, t) }
    }

    /**
     * Setzt einen Klick-Listener sicher. Fängt auch Exceptions im Callback selbst.
     */
    fun safeOnClick(view: View?, label: String = "View", listener: (View) -> Unit) {
        if (view == null) {
            ErrorReporter.reportLayoutError(
                viewName = label,
                throwable = IllegalStateException("safeOnClick: View '$label' is null")
            )
            return
        }
        // Replaces any earlier listener. Exceptions in the callback go to report with action
        // "click_<label>", not to reportLayoutError.
        view.setOnClickListener { v ->
            try {
                listener(v)
            } catch (t: Throwable) {
                ErrorReporter.report(t, action = "click_$label", severity = "error")
            }
        }
    }

    /**
     * Holt einen String aus der Resource sicher. Bei einem Fehler (z.B. ungültige
     * Ressource-ID) wird der [fallback]-String zurückgegeben.
     */
    fun safeGetString(context: Context?, resId: Int, fallback: String = ""): String {
        // A null context returns the fallback without any report, unlike the view helpers.
        if (context == null) return fallback
        return try { context.getString(resId) } catch (t: Throwable) {
            // The numeric id is part of the action, so each failing id shows up under its own
            // action string.
            ErrorReporter.report(t, action = "safeGetString_$resId", severity = "warning")
            fallback
        }
    }
}
