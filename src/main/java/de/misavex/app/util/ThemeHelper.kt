/*
 * Persists a color scheme and a light, dark or system mode in a private SharedPreferences file and
 * maps them to AppCompat night modes and theme style resources. The stored values are the enum
 * keys, so reads match by key and fall back to GOLD or LIGHT when the value is missing or unknown.
 * setMode writes the mode and applies it at once. setScheme only writes; the scheme takes effect
 * only where getThemeRes is used.
 */
package de.misavex.app.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import de.misavex.app.R

/** Zentrale Theme-Verwaltung: Farbschema + Modus (Hell/Dunkel/System). */
object ThemeHelper {

    /**
     * The key strings are what gets saved, so changing one makes existing saved choices fall back
     * to GOLD.
     */
    enum class ColorScheme(val key: String, val displayName: String) {
        GOLD("gold", "Klassisch Gold"),
        ROSE("rose", "Rosé"),
        OCEAN("ocean", "Ozean Blau"),
        FOREST("forest", "Wald Grün"),
        BLACKWHITE("bw", "Schwarz-Weiß"),
        BURGUNDY("burgundy", "Burgund"),
        LAVENDER("lavender", "Lavendel"),
        MINT("mint", "Mint"),
        BRONZE("bronze", "Bronze"),
        SLATE("slate", "Schiefer"),
        CORAL("coral", "Koralle")
    }

    /**
     * nightMode holds the AppCompatDelegate constant that is passed to setDefaultNightMode.
     */
    enum class Mode(val key: String, val displayName: String, val nightMode: Int) {
        LIGHT("light", "Hell", AppCompatDelegate.MODE_NIGHT_NO),
        DARK("dark", "Dunkel", AppCompatDelegate.MODE_NIGHT_YES),
        SYSTEM("system", "System", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private const val PREF = "aob_theme"
    private const val KEY_SCHEME = "color_scheme"
    private const val KEY_MODE = "night_mode"

    fun getScheme(ctx: Context): ColorScheme {
        val key = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .getString(KEY_SCHEME, ColorScheme.GOLD.key)
        return ColorScheme.entries.firstOrNull { it.key == key } ?: ColorScheme.GOLD
    }

    fun setScheme(ctx: Context, scheme: ColorScheme) {
        // apply() writes to disk asynchronously, but a following getScheme in the same process
        // already sees the new key from the in-memory preferences.
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit().putString(KEY_SCHEME, scheme.key).apply()
    }

    fun getMode(ctx: Context): Mode {
        // When nothing is stored, the mode defaults to LIGHT, not SYSTEM.
        val key = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .getString(KEY_MODE, Mode.LIGHT.key)
        return Mode.entries.firstOrNull { it.key == key } ?: Mode.LIGHT
    }

    fun setMode(ctx: Context, mode: Mode) {
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit().putString(KEY_MODE, mode.key).apply()
        AppCompatDelegate.setDefaultNightMode(mode.nightMode)
    }

    fun applyPersisted(ctx: Context) {
        // setDefaultNightMode is process-wide state that setMode only sets when it is called, so
        // this re-applies the saved mode from the same preference key.
        AppCompatDelegate.setDefaultNightMode(getMode(ctx).nightMode)
    }

    /**
     * The when has no else branch, so adding a ColorScheme entry fails to compile until it is
     * mapped to a style here.
     */
    fun getThemeRes(scheme: ColorScheme): Int = when (scheme) {
        ColorScheme.GOLD -> R.style.Theme_AobApp
        ColorScheme.ROSE -> R.style.Theme_AobApp_Rose
        ColorScheme.OCEAN -> R.style.Theme_AobApp_Ocean
        ColorScheme.FOREST -> R.style.Theme_AobApp_Forest
        ColorScheme.BLACKWHITE -> R.style.Theme_AobApp_BlackWhite
        ColorScheme.BURGUNDY -> R.style.Theme_AobApp_Burgundy
        ColorScheme.LAVENDER -> R.style.Theme_AobApp_Lavender
        ColorScheme.MINT -> R.style.Theme_AobApp_Mint
        ColorScheme.BRONZE -> R.style.Theme_AobApp_Bronze
        ColorScheme.SLATE -> R.style.Theme_AobApp_Slate
        ColorScheme.CORAL -> R.style.Theme_AobApp_Coral
    }
}
