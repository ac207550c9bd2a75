/*
 * Shows and edits the signed-in user's anamnesis form and offers its PDF. onCreate wires the
 * toolbar and both buttons, then load fetches the stored record with the session token and fills
 * radio groups, text fields, checkboxes and concern chips. save reads the same views back into a
 * flat string map, posts it, and on success moves on to AnamneseSignatureActivity and closes this
 * screen. openPdf hands the token and PDF URL to FileOpener, which builds the viewer intent. All
 * server callbacks switch to the UI thread before touching views.
 */
package de.misavex.app.ui.anamnese

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AnamneseActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener can fire; every handler reads authToken from it, so
     * it must not be used before setContentView and the assignment have run.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anamnese)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<MaterialButton>(R.id.btnSaveAnamnese).setOnClickListener { save() }
        findViewById<MaterialButton>(R.id.btnAnamnesePdf).setOnClickListener { openPdf() }
        // The form is filled asynchronously after this call, so a save tapped before the response
        // arrives sends whatever the views hold at that moment.
        load()
    }

    private fun openPdf() {
        // Without a token the tap is silently ignored.
        val token = session.authToken ?: return
        // The token goes in the request's header, not in the URL that the viewer app sees.
        val url = "https://studio.example/api/app/anamnese_pdf.php"
        de.misavex.app.util.FileOpener.view(this, token, url, "anamnese.pdf", "application/pdf") { intent ->
            try { startActivity(intent) } catch (e: Throwable) {
                android.widget.Toast.makeText(this, "Keine Browser-App gefunden", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun load() {
        // Unlike openPdf and save, a missing token closes the screen; finish() returns Unit, so it
        // can serve as the return value.
        val token = session.authToken ?: return finish()
        ApiClient.anamnese(token) { r ->
            runOnUiThread {
                // A failed or empty response leaves the form as the layout defines it, with no
                // message to the user.
                if (!r.ok || r.data == null) return@runOnUiThread
                // A missing or non-object "anamnese" skips all filling; inside it, a missing key
                // yields "" from optString, which matches no branch and leaves that group
                // unchecked.
                r.data.optJSONObject("anamnese")?.let { a ->
                    when (a.optString("skin_type")) {
                        "normal" -> findViewById<RadioGroup>(R.id.skinTypeGroup).check(R.id.skinNormal)
                        "dry" -> findViewById<RadioGroup>(R.id.skinTypeGroup).check(R.id.skinDry)
                        "oily" -> findViewById<RadioGroup>(R.id.skinTypeGroup).check(R.id.skinOily)
                        "mixed" -> findViewById<RadioGroup>(R.id.skinTypeGroup).check(R.id.skinMixed)
                        "sensitive" -> findViewById<RadioGroup>(R.id.skinTypeGroup).check(R.id.skinSensitive)
                    }
                    when (a.optString("sun_sensitivity")) {
                        "low" -> findViewById<RadioGroup>(R.id.sunGroup).check(R.id.sunLow)
                        "medium" -> findViewById<RadioGroup>(R.id.sunGroup).check(R.id.sunMedium)
                        "high" -> findViewById<RadioGroup>(R.id.sunGroup).check(R.id.sunHigh)
                    }
                    findViewById<TextInputEditText>(R.id.allergiesInput).setText(a.optString("allergies"))
                    findViewById<TextInputEditText>(R.id.medsInput).setText(a.optString("medications"))
                    findViewById<TextInputEditText>(R.id.notesInput).setText(a.optString("additional_notes"))
                    // optInt gives 0 for missing or unparsable values, so only a value of exactly
                    // 1 checks a box; this matches the "1"/"0" strings that save sends.
                    findViewById<CheckBox>(R.id.cbPregnancy).isChecked = a.optInt("pregnancy_breastfeeding") == 1
                    findViewById<CheckBox>(R.id.cbHerpes).isChecked = a.optInt("herpes") == 1
                    findViewById<CheckBox>(R.id.cbDiabetes).isChecked = a.optInt("diabetes") == 1
                    findViewById<CheckBox>(R.id.cbBloodThinner).isChecked = a.optInt("blood_thinner") == 1
                    findViewById<CheckBox>(R.id.cbAutoimmune).isChecked = a.optInt("autoimmune") == 1
                    findViewById<CheckBox>(R.id.cbCancer).isChecked = a.optInt("cancer_therapy") == 1
                    // Skin-Concerns CSV → Chips (case-insensitiver Teilstring-Vergleich)
                    val raw = a.optString("skin_concerns", "")
                    val lower = raw.lowercase()
                    // No stored concerns, or only whitespace, leaves every chip as laid out.
                    if (lower.isNotBlank()) {
                        val map = mapOf(
                            "akne" to R.id.chipConcernAkne,
                            "falten" to R.id.chipConcernFalten,
                            "pigment" to R.id.chipConcernPigment,
                            "roetung" to R.id.chipConcernRoetung,
                            "augenringe" to R.id.chipConcernAugenringe,
                            "poren" to R.id.chipConcernPoren,
                            "cellulite" to R.id.chipConcernCellulite,
                            "haarausfall" to R.id.chipConcernHaarausfall
                        )
                        for ((key, id) in map) {
                            // Chips are only ever checked here, never cleared. Example: a stored
                            // "Pigmentflecken,erweiterte Poren" lowercases to text containing
                            // "pigment" and "poren", so exactly those two chips are checked. Each
                            // key here must stay a substring of the matching label in save, or
                            // that concern will not come back after saving.
                            if (lower.contains(key)) findViewById<Chip>(id)?.isChecked = true
                        }
                    }
                }
            }
        }
    }

    private fun save() {
        val token = session.authToken ?: return
        val btn = findViewById<MaterialButton>(R.id.btnSaveAnamnese)
        val progress = findViewById<ProgressBar>(R.id.anamneseProgress)
        // The button stays disabled while the request runs, so the form cannot be submitted twice;
        // the callback re-enables it.
        btn.isEnabled = false; progress.visibility = View.VISIBLE

        // checkedRadioButtonId is -1 when nothing is selected, which falls to the else branch and
        // sends an empty string.
        val skinType = when (findViewById<RadioGroup>(R.id.skinTypeGroup).checkedRadioButtonId) {
            R.id.skinNormal -> "normal"
            R.id.skinDry -> "dry"
            R.id.skinOily -> "oily"
            R.id.skinMixed -> "mixed"
            R.id.skinSensitive -> "sensitive"
            else -> ""
        }
        val sunSens = when (findViewById<RadioGroup>(R.id.sunGroup).checkedRadioButtonId) {
            R.id.sunLow -> "low"
            R.id.sunMedium -> "medium"
            R.id.sunHigh -> "high"
            else -> ""
        }
        // Chips mit deutschen Werten
        val concerns = mutableListOf<String>()
        val chipMap = listOf(
            R.id.chipConcernAkne to "akne",
            R.id.chipConcernFalten to "falten",
            R.id.chipConcernPigment to "pigmentflecken",
            R.id.chipConcernRoetung to "roetung",
            R.id.chipConcernAugenringe to "augenringe",
            R.id.chipConcernPoren to "erweiterte poren",
            R.id.chipConcernCellulite to "cellulite",
            R.id.chipConcernHaarausfall to "haarausfall"
        )
        // Labels are collected in list order, so the joined CSV always lists concerns in this
        // order regardless of tap order.
        for ((id, label) in chipMap) {
            if (findViewById<Chip>(id)?.isChecked == true) concerns.add(label)
        }

        // Every value is sent as a string; checkboxes become "1" or "0", and concerns become a
        // comma-joined list with no spaces after the commas.
        val body = mapOf(
            "skin_type" to skinType,
            "sun_sensitivity" to sunSens,
            "skin_concerns" to concerns.joinToString(","),
            "allergies" to findViewById<TextInputEditText>(R.id.allergiesInput).text.toString(),
            "medications" to findViewById<TextInputEditText>(R.id.medsInput).text.toString(),
            "additional_notes" to findViewById<TextInputEditText>(R.id.notesInput).text.toString(),
            "pregnancy_breastfeeding" to if (findViewById<CheckBox>(R.id.cbPregnancy).isChecked) "1" else "0",
            "herpes" to if (findViewById<CheckBox>(R.id.cbHerpes).isChecked) "1" else "0",
            "diabetes" to if (findViewById<CheckBox>(R.id.cbDiabetes).isChecked) "1" else "0",
            "blood_thinner" to if (findViewById<CheckBox>(R.id.cbBloodThinner).isChecked) "1" else "0",
            "autoimmune" to if (findViewById<CheckBox>(R.id.cbAutoimmune).isChecked) "1" else "0",
            "cancer_therapy" to if (findViewById<CheckBox>(R.id.cbCancer).isChecked) "1" else "0"
        )

        // The callback touches views, so its work is posted to the UI thread; progress and button
        // are restored in both the success and failure branches.
        ApiClient.anamneseSave(token, body) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                btn.isEnabled = true
                if (r.ok) {
                    Toast.makeText(this, "Anamnese gespeichert", Toast.LENGTH_LONG).show()
                    // Finishing after starting the signature screen removes the form from the back
                    // stack; on failure the entries remain and the server message, or "Fehler", is
                    // shown.
                    startActivity(android.content.Intent(this, AnamneseSignatureActivity::class.java))
                    finish()
                } else {
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
