/*
 * Keeps the chosen UI language as a tag in private SharedPreferences and applies it app-wide
 * through AppCompatDelegate. setLanguage stores the tag and applies it at once. applyPersisted
 * re-applies the stored tag only while no app locales are set. currentLanguage reads the tag back,
 * falling back to the device language when LANGUAGES contains it, else "de". LANGUAGES pairs each
 * tag with its native name for these lookups and for displayName.
 */
package de.misavex.app.util

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/**
 * LocaleHelper — Sprachauswahl der App. Die gewählte Sprache wird in den
 * SharedPreferences gespeichert und über AppCompatDelegate gesetzt.
 */
object LocaleHelper {
    private const val PREF_NAME = "aob_locale"
    private const val KEY_LANG = "current_lang"

    /**
     * Each pair is tag to native display name. Lookups compare only the first element by exact
     * equality, so a regional tag such as "de-AT" never matches.
     */
    val LANGUAGES: List<Pair<String, String>> = listOf(
        "de" to "Deutsch",        "en" to "English",        "fr" to "Français",
        "it" to "Italiano",       "es" to "Español",        "nl" to "Nederlands",
        "pt" to "Português",      "pl" to "Polski",         "tr" to "Türkçe",
        "ar" to "العربية",        "ru" to "Русский",        "ja" to "日本語",
        "zh" to "中文",            "ko" to "한국어",          "cs" to "Čeština",
        "sk" to "Slovenčina",     "el" to "Ελληνικά",       "hu" to "Magyar",
        "he" to "עברית",          "sv" to "Svenska",        "da" to "Dansk",
        "no" to "Norsk",          "fi" to "Suomi",          "ro" to "Română",
        "bg" to "Български",      "hr" to "Hrvatski",       "uk" to "Українська",
        "id" to "Bahasa Indonesia","hi" to "हिन्दी",        "vi" to "Tiếng Việt",
        "th" to "ภาษาไทย",        "sl" to "Slovenščina",    "ca" to "Català",
        "et" to "Eesti",          "lv" to "Latviešu",       "lt" to "Lietuvių",
        "sr" to "Српски",         "bs" to "Bosanski",       "mt" to "Malti",
        "mk" to "Македонски",     "sq" to "Shqip",          "fa" to "فارسی",
        "ur" to "اردو",           "kk" to "Қазақша",        "az" to "Azərbaycanca",
        "be" to "Беларуская",     "uz" to "O‘zbekcha",      "ka" to "ქართული",
        "ms" to "Bahasa Melayu",  "tl" to "Tagalog",        "sw" to "Kiswahili",
        "am" to "አማርኛ",          "hy" to "Հայերեն"
    )

    fun currentLanguage(ctx: Context): String {
        val prefs = prefs(ctx)
        // A stored tag wins. getSystemLanguage still runs on every call, but its result is never
        // written back, so an unset preference keeps following the device.
        return prefs.getString(KEY_LANG, getSystemLanguage()) ?: "de"
    }

    private fun getSystemLanguage(): String {
        val tag = java.util.Locale.getDefault().toLanguageTag()
        // Only the primary subtag is compared, so "zh-Hans-CN" yields "zh"; the device codes of
        // Norsk and Tagalog map to the list's "no" and "tl". Any code not in LANGUAGES falls back to "de".
        val primary = tag.substringBefore('-').let { mapOf("nb" to "no", "nn" to "no", "fil" to "tl")[it] ?: it }
        // For example "pt-BR" returns "pt", while "xx-YY" returns "de".
        return if (LANGUAGES.any { it.first == primary }) primary else "de"
    }

    /**
     * The tag is stored without validation before it is applied, and apply() writes
     * asynchronously. An empty tag gives an empty locale list, which makes AppCompat follow the
     * system locale again.
     */
    fun setLanguage(ctx: Context, langTag: String) {
        prefs(ctx).edit().putString(KEY_LANG, langTag).apply()
        val locales = LocaleListCompat.forLanguageTags(langTag)
        AppCompatDelegate.setApplicationLocales(locales)
    }

    fun applyPersisted(ctx: Context) {
        // Nur anwenden wenn noch keine App-Locales gesetzt sind
        val current = androidx.appcompat.app.AppCompatDelegate.getApplicationLocales()
        if (current.isEmpty) {
            // If no tag was ever stored, nothing is applied and the system locale stays in effect.
            prefs(ctx).getString(KEY_LANG, null)?.let { langTag ->
                val locales = LocaleListCompat.forLanguageTags(langTag)
                AppCompatDelegate.setApplicationLocales(locales)
            }
        }
    }

    fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * An unknown tag is returned unchanged, so "xx" gives "xx".
     */
    fun displayName(tag: String): String =
        LANGUAGES.firstOrNull { it.first == tag }?.second ?: tag
}
