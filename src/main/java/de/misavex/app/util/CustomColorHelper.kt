/*
 * Stores a user-chosen primary colour in SharedPreferences and paints it onto an activity's app
 * bar, toolbar and status bar. setCustom normalizes input through normalizeHex before writing both
 * the hex string and the enabled flag, and clearCustom removes the hex and clears the flag. Every
 * read goes through getCustomPrimaryColor, which yields null unless the flag is set and the hex
 * parses; the dark and light shades are derived from it by scaling RGB channels. applyTo re-reads
 * the preferences on each call and does nothing until a colour is enabled.
 */
package de.misavex.app.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import de.misavex.app.R

/**
 * Persistence + apply for the user-picked custom primary colour.
 *
 * Stored in plain SharedPreferences.
 */
object CustomColorHelper {

    private const val PREF = "aob_theme"
    private const val KEY_CUSTOM_HEX = "custom_primary_hex"
    private const val KEY_CUSTOM_ENABLED = "custom_primary_enabled"

    fun isCustomEnabled(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .getBoolean(KEY_CUSTOM_ENABLED, false)

    fun getCustomHex(ctx: Context): String? =
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .getString(KEY_CUSTOM_HEX, null)

    /**
     * Invalid input is dropped silently, leaving any earlier colour and flag untouched.
     */
    fun setCustom(ctx: Context, hex: String) {
        val norm = normalizeHex(hex) ?: return
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
            .putString(KEY_CUSTOM_HEX, norm)
            .putBoolean(KEY_CUSTOM_ENABLED, true)
            .apply()
    }

    fun clearCustom(ctx: Context) {
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
            .remove(KEY_CUSTOM_HEX)
            .putBoolean(KEY_CUSTOM_ENABLED, false)
            .apply()
    }

    /** Parse the stored hex; return the Color as int or null if not set/invalid. */
    fun getCustomPrimaryColor(ctx: Context): Int? {
        // The flag is checked first, so a stored hex is ignored whenever the flag is false.
        if (!isCustomEnabled(ctx)) return null
        val hex = getCustomHex(ctx) ?: return null
        // Color.parseColor throws on an unparsable string, and runCatching turns that into null.
        return runCatching { Color.parseColor(hex) }.getOrNull()
    }

    /** Compute a darker shade of the custom primary. */
    fun getCustomPrimaryDark(ctx: Context): Int? =
        getCustomPrimaryColor(ctx)?.let { darken(it, 0.8f) }

    /**
     * A factor above 1 brightens each channel; for example, a red of 200 becomes 260 and is
     * clamped to 255.
     */
    fun getCustomPrimaryLight(ctx: Context): Int? =
        getCustomPrimaryColor(ctx)?.let { lighten(it, 1.3f) }

    /** Normalize user input to "#RRGGBB" (uppercase) or null on bad input. */
    fun normalizeHex(input: String): String? {
        // Example: " #abc " trims to "abc", loses the "#" and uppercases to "ABC", then expands to
        // "AABBCC" and returns "#AABBCC".
        val clean = input.trim().removePrefix("#").uppercase()
        // Only 3- or 6-digit forms are accepted, so an 8-digit value carrying alpha returns null.
        val hex6 = when (clean.length) {
            6 -> clean
            3 -> "${clean[0]}${clean[0]}${clean[1]}${clean[1]}${clean[2]}${clean[2]}"
            else -> return null
        }
        // The length check alone lets through characters such as "G" or spaces; this regex rejects
        // them.
        if (!hex6.matches(Regex("^[0-9A-F]{6}$"))) return null
        return "#$hex6"
    }

    private fun darken(color: Int, factor: Float): Int {
        // Each channel is multiplied and truncated, so 200 * 0.8 gives 160; Color.rgb rebuilds the
        // colour fully opaque, dropping any alpha.
        val r = (Color.red(color) * factor).toInt().coerceIn(0, 255)
        val g = (Color.green(color) * factor).toInt().coerceIn(0, 255)
        val b = (Color.blue(color) * factor).toInt().coerceIn(0, 255)
        return Color.rgb(r, g, b)
    }

    private fun lighten(color: Int, factor: Float): Int {
        val r = (Color.red(color) * factor).toInt().coerceIn(0, 255)
        val g = (Color.green(color) * factor).toInt().coerceIn(0, 255)
        val b = (Color.blue(color) * factor).toInt().coerceIn(0, 255)
        return Color.rgb(r, g, b)
    }

    /** 30 popular primary-color presets. */
    val POPULAR_COLORS: List<Pair<String, String>> = listOf(
        "#b89261" to "Klassisch Gold",
        "#d4869b" to "Rosé",
        "#5a9fb8" to "Ozean",
        "#6b8e6b" to "Wald",
        "#1a1a1a" to "Schwarz",
        "#8b1538" to "Burgund",
        "#9b7fbd" to "Lavendel",
        "#5fb89d" to "Mint",
        "#a17048" to "Bronze",
        "#5a6a7a" to "Schiefer",
        "#e5806b" to "Koralle",
        "#c9a227" to "Senf",
        "#7b4d3a" to "Kaffee",
        "#264653" to "Petrol",
        "#2a9d8f" to "Smaragd",
        "#e9c46a" to "Honig",
        "#f4a261" to "Sonnen-Orange",
        "#e76f51" to "Terrakotta",
        "#bc4749" to "Kirsche",
        "#a663cc" to "Violett",
        "#5e60ce" to "Royal Blau",
        "#48cae4" to "Türkis",
        "#80b918" to "Olive",
        "#f72585" to "Magenta",
        "#3a86ff" to "Hellblau",
        "#fb5607" to "Feuer-Orange",
        "#ffbe0b" to "Sonnengelb",
        "#8338ec" to "Indigo",
        "#06d6a0" to "Türkis-Grün",
        "#ef476f" to "Pink",
    )

    /**
     * Apply the custom primary colour to an Activity: paints the app bar
     * and toolbar (found by their ids) and tints the status bar.
     *
     * No-op when no custom colour is set.
     */
    fun applyTo(activity: Activity) {
        val primary = getCustomPrimaryColor(activity) ?: return
        // Falls back to the primary colour if the dark shade cannot be computed.
        val dark = getCustomPrimaryDark(activity) ?: primary

        // Without a window there is no view tree to search, so nothing is painted.
        val decor = activity.window?.decorView ?: return

        // 1) App bar, skipped if the current layout doesn't have it.
        decor.findViewById<View>(R.id.aobAppBar)?.let { v ->
            v.setBackgroundColor(primary)
            // Only a ViewGroup app bar has children to tint; a plain View just gets its
            // background.
            if (v is ViewGroup) tintChildrenRecursively(v, primary)
        }

        // 2) Toolbar — paint primary color.
        decor.findViewById<View>(R.id.toolbar)?.let { v ->
            when (v) {
                is AppBarLayout -> {
                    // The view with the toolbar id may itself be an AppBarLayout, so its layout
                    // children are tinted as well.
                    v.setBackgroundColor(primary)
                    tintChildrenRecursively(v, primary)
                }
                is Toolbar -> v.setBackgroundColor(primary)
                else -> v.setBackgroundColor(primary)
            }
        }

        // 3) Status bar tint
        activity.window.statusBarColor = dark
    }

    /** Set backgroundColor on the direct FrameLayout/LinearLayout children. */
    private fun tintChildrenRecursively(parent: ViewGroup, primary: Int) {
        // Only direct children are visited; deeper descendants are never reached.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Only FrameLayout and LinearLayout children get the colour; other widgets, including
            // a Toolbar, keep their own background.
            if (child is FrameLayout || child is LinearLayout) {
                child.setBackgroundColor(primary)
            }
        }
    }
}
