/*
 * Shows the user's skin details from the anamnesis as labelled paragraphs, in a layout built in
 * code with a toolbar above a scrolling text. After ApiClient.anamnese answers, one of three texts
 * is chosen: the error, an invitation to fill in the anamnesis, or the report. The report is made
 * by text(). It maps the skin type and sun sensitivity codes to German labels, and an unknown code
 * counts as absent. It drops empty entries and falls back to a notice when nothing is left.
 */
package de.misavex.app.ui.anamnese

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

/** Mein Hauttyp-Bericht: die Hautangaben der Anamnese (ApiClient.anamnese) als Text. */
class SkinReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this).apply { title = "Mein Hauttyp-Bericht" }
        // The padding of 48 is in raw pixels, not dp.
        val report = TextView(this).apply { textSize = 16f; setPadding(48, 48, 48, 48) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // Only the report scrolls; the toolbar stays at the top.
            addView(ScrollView(this@SkinReportActivity).apply { addView(report) })
        })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        // Without a token the activity closes after its layout is set, and no request is sent.
        val token = SessionStore(this).authToken ?: return finish()
        // This stays until the callback replaces it.
        report.text = "Lädt …"
        ApiClient.anamnese(token) { r ->
            runOnUiThread {
                // This is null both when the answer has no data and when "anamnese" is missing or
                // JSON null.
                val a = r.data?.optJSONObject("anamnese")
                // A failed call shows its message first, even if data came with it. A successful
                // answer without an anamnese object gets the invitation.
                report.text = when {
                    !r.ok -> r.message ?: "Bericht konnte nicht geladen werden"
                    a == null -> "Noch kein Hauttyp-Profil: fülle die Anamnese aus, dann steht hier dein Bericht."
                    else -> text(a)
                }
            }
        }
    }

    /** The same keys and values as the questionnaire (AnamneseActivity). */
    private fun text(a: JSONObject): String = listOf(
        "Hauttyp" to mapOf("normal" to "Normal", "dry" to "Trocken", "oily" to "Fettig", "mixed" to "Mischhaut", "sensitive" to "Empfindlich")[a.optString("skin_type")],
        "Sonnenempfindlichkeit" to mapOf("low" to "gering", "medium" to "mittel", "high" to "hoch")[a.optString("sun_sensitivity")],
        "Hautbedürfnisse" to a.optString("skin_concerns").takeUnless { a.isNull("skin_concerns") },
        "Allergien" to a.optString("allergies").takeUnless { a.isNull("allergies") },
    ).filter { !it.second.isNullOrBlank() }.joinToString("\n\n") { "${it.first}: ${it.second}" }
        .ifEmpty { "Dein Profil enthält noch keine Hautangaben." }
}
