/*
 * Shows one legal text as plain styled TextViews inside a scroll view. onCreate reads the document
 * type from the intent extra, builds the whole view tree in code, then requests the document.
 * buildUi must run before loadDoc, because loadDoc and its callback write into the lateinit
 * progress, title, stamp and content views that buildUi assigns. The callback runs on the UI
 * thread. It hides the spinner and fills the title, body and stamp line from the "document"
 * object, or shows an error text and a toast when the request fails.
 */
package de.misavex.app.ui.compliance

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import de.misavex.app.api.ApiClientV12_Compliance
import de.misavex.app.data.SessionStore

import java.util.Locale

/**
 * Native Rechts-Texte.
 *
 * Kein WebView: die Texte werden als reiner Text gerendert.
 */
class LegalViewerActivity : AppCompatActivity() {

    private lateinit var progress: ProgressBar
    private lateinit var titleView: TextView
    private lateinit var stampView: TextView
    private lateinit var contentView: TextView
    /**
     * Used when the intent carries no type; it is also the key whose German title friendlyTitle
     * returns first.
     */
    private var docType: String = "datenschutz"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lowercasing with Locale.ROOT gives the same result on every device locale, so "AGB" and
        // "agb" reach the same friendlyTitle branch and the same request.
        docType = (intent.getStringExtra(EXTRA_DOC_TYPE) ?: "datenschutz").lowercase(Locale.ROOT)
        setContentView(buildUi())
        loadDoc()
    }

    private fun buildUi(): View {
        val gold = Color.parseColor("#0E0E10")
        val surface2 = Color.parseColor("#161618")

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(gold)
        }

        val toolbar = Toolbar(this).apply {
            setBackgroundColor(Color.parseColor("#0A0A0C"))
            setTitleTextColor(Color.WHITE)
            title = friendlyTitle(docType)
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            setNavigationOnClickListener { finish() }
        }
        // Fixed 56dp toolbar height, converted to pixels by dp().
        root.addView(toolbar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)))
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        val body = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // The 40dp bottom padding leaves space below the last line when scrolled to the end.
            setPadding(dp(20), dp(20), dp(20), dp(40))
        }

        val t = TextView(this).apply {
            text = friendlyTitle(docType)
            setTextColor(Color.WHITE)
            textSize = 22f
            typeface = Typeface.DEFAULT_BOLD
        }
        titleView = t
        body.addView(t)

        val stamp = TextView(this).apply {
            // Starts empty; loadDoc later fills it with a placeholder notice or a "Stand:" date.
            text = ""
            setTextColor(Color.parseColor("#888A93"))
            textSize = 11f
            setPadding(0, dp(6), 0, dp(16))
        }
        stampView = stamp
        body.addView(stamp)

        // Shown while loading and set to GONE afterwards, so it takes no space once the text is
        // in.
        progress = ProgressBar(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
        }
        body.addView(progress)

        val content = TextView(this).apply {
            setTextColor(Color.parseColor("#DCDCE0"))
            textSize = 14f
            // Adds 2dp between lines; the multiplier of 1 keeps the font's own spacing.
            setLineSpacing(dp(2).toFloat(), 1f)
            setPadding(dp(14), dp(14), dp(14), dp(14))
            setBackgroundColor(surface2)
        }
        contentView = content
        body.addView(content)

        val scroll = ScrollView(this).apply {
            addView(body, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        // Height 0 with weight 1 lets the scroll view take all vertical space left under the
        // toolbar.
        root.addView(scroll, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
        ))
        return root
    }

    private fun loadDoc() {
        val token = SessionStore(this).authToken ?: ""
        progress.visibility = View.VISIBLE
        // The callback may arrive off the main thread, so every view change goes through
        // runOnUiThread.
        ApiClientV12_Compliance.legalDocument(token, docType) { result ->
            runOnUiThread {
                progress.visibility = View.GONE
                val data = result.data
                // Covers both a failed request and a successful one without data; any server
                // message is shown after a blank line.
                if (!result.ok || data == null) {
                    contentView.text = "Dokument konnte nicht geladen werden.\n\n${result.message ?: ""}"
                    Toast.makeText(this, "Offline / nicht erreichbar", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                // Without a "document" object the handler stops here, with the spinner hidden and
                // the title and body unchanged.
                val doc = data.optJSONObject("document") ?: return@runOnUiThread
                titleView.text = doc.optString("title", friendlyTitle(docType))
                contentView.text = doc.optString("content", "")
                val isPlaceholder = doc.optBoolean("is_placeholder", false)
                val updatedAt = doc.optString("updated_at", "")
                // The placeholder flag wins over updated_at. For example, is_placeholder true with
                // updated_at "2024" shows only the placeholder notice, and with neither set the
                // stamp stays empty.
                stampView.text = when {
                    isPlaceholder -> "Platzhalter – Inhalt vom Admin pflegen lassen."
                    updatedAt.isNotBlank() -> "Stand: $updatedAt"
                    else -> ""
                }
            }
        }
    }

    /**
     * Known keys map to fixed German titles; any other key is shown with its first character
     * title-cased, e.g. "cookies" becomes "Cookies".
     */
    private fun friendlyTitle(t: String): String = when (t) {
        "datenschutz" -> "Datenschutzerklärung"
        "agb"         -> "Allgemeine Geschäftsbedingungen"
        "widerruf"    -> "Widerrufsbelehrung"
        "impressum"   -> "Impressum"
        else          -> t.replaceFirstChar { it.titlecase() }
    }

    /**
     * Multiplies by screen density and truncates, e.g. 56dp at density 2.75 gives 154px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    companion object {
        // Extra key callers set to pick the document; onCreate reads it.
        const val EXTRA_DOC_TYPE = "doc_type"
    }
}
