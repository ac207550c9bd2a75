/*
 * Walks the user through three screens that share one content container, keeping every answer in
 * activity fields so the views can be rebuilt freely. The step counter drives renderStep, which
 * clears the container and asks one of the three step renderers to build fresh widgets whose
 * listeners write straight back into those fields. nextStep requires a chosen skin type on step 0,
 * advances the counter, and on the last step hands off to save, which turns the fields into a
 * string map and posts it through ApiClient. Only a successful response closes the screen with
 * RESULT_OK; a failure keeps the wizard open on the last step for another try.
 */
package de.misavex.app.ui.anamnese

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * 3-step wizard fuer den Mini-Hauttyp-Fragebogen.
 * Speichert Hauttyp + Bedenken + Flags ins Anamnese-Profil.
 *
 * Steps:
 * 1. Hauttyp (Pflicht)
 * 2. Bedenken (Multi-Choice)
 * 3. Safety-Flags (Schwangerschaft / Blutverduenner / Autoimmun)
 */
class SkinTypeWizardActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Zero-based index of the visible screen, in the range 0..2; the user sees it as step + 1.
     */
    private var step = 0

    /**
     * Key of the chosen radio option, such as "dry"; it stays empty until the user taps an option,
     * and while empty it blocks leaving step 0.
     */
    private var skinType = ""
    // Comma-separated list of selected concern keys
    private var skinConcerns = ""
    /**
     * The safety answers outlive their checkboxes, which are recreated on every visit to step 3,
     * so the boxes are restored from these fields.
     */
    private var flagPregnancy = false
    private var flagBloodThinner = false
    private var flagAutoimmune = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skin_type_wizard)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        findViewById<MaterialButton>(R.id.btnWizardNext).setOnClickListener {
            nextStep()
        }
        findViewById<MaterialButton>(R.id.btnWizardBack).setOnClickListener {
            // On step 0 the back button cancels the whole wizard instead of moving back, and no
            // result is set.
            if (step > 0) { step--; renderStep() } else { finish() }
        }

        renderStep()
    }

    private fun renderStep() {
        val title = findViewById<TextView>(R.id.wizardTitle)
        val subtitle = findViewById<TextView>(R.id.wizardSubtitle)
        val progress = findViewById<TextView>(R.id.wizardProgress)
        val content = findViewById<LinearLayout>(R.id.wizardContent)
        val btnNext = findViewById<MaterialButton>(R.id.btnWizardNext)
        val btnBack = findViewById<MaterialButton>(R.id.btnWizardBack)

        // Widgets from the previous step are thrown away; their state survives only through the
        // fields their listeners wrote.
        content.removeAllViews()
        progress.text = "${step + 1} / 3"
        btnBack.text = if (step == 0) "Abbrechen" else "← Zurück"
        btnNext.text = if (step == 2) "✓ Speichern" else "Weiter ›"

        when (step) {
            0 -> {
                title.text = "Dein Hauttyp"
                subtitle.text = "Wähle was am ehesten zutrifft."
                renderStepHauttyp(content)
            }
            1 -> {
                title.text = "Dein Hauptbedürfnis"
                subtitle.text = "Worauf soll Nora besonders achten?"
                renderStepConcerns(content)
            }
            2 -> {
                title.text = "Wichtige Hinweise"
                subtitle.text = "Damit deine Behandlung sicher ist."
                renderStepFlags(content)
            }
        }
    }

    private fun renderStepHauttyp(c: LinearLayout) {
        val rg = RadioGroup(this).apply { orientation = RadioGroup.VERTICAL }
        val options = listOf(
            "normal" to "🙂 Normal — keine extremen Trockenheiten/Glanz",
            "dry" to "🥶 Trocken — Spannungsgefühl, Schuppigkeit",
            "oily" to "✨ Fettig — sichtbarer Glanz vor allem in der T-Zone",
            "mixed" to "🔀 Mischhaut — T-Zone fettig, Wangen trocken",
            "sensitive" to "🌹 Empfindlich — Rötungen, Reaktionen auf Produkte"
        )
        for ((key, label) in options) {
            val rb = RadioButton(this).apply {
                text = label
                textSize = 14f
                // Pre-checks the option matching the stored key, so returning from step 2 shows
                // the earlier choice.
                isChecked = (skinType == key)
                setPadding(16, 20, 16, 20)
                // The key is stored on click rather than read from the RadioGroup, so skinType
                // changes only when the user taps an option.
                setOnClickListener { skinType = key }
                tag = key
            }
            rg.addView(rb)
        }
        c.addView(rg)
    }

    private fun renderStepConcerns(c: LinearLayout) {
        val options = listOf(
            "akne" to "🩹 Akne / unreine Haut",
            "falten" to "👵 Falten / Anti-Aging",
            "pigmentflecken" to "🎨 Pigmentflecken / unebener Teint",
            "roetung" to "🔴 Rötungen / Couperose",
            "trockenheit" to "💧 Trockenheit / Feuchtigkeitsmangel"
        )
        // Rebuilds the working set from the stored string; the blank filter turns an empty string,
        // which splits into one empty item, into an empty set.
        val selected = skinConcerns.split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .toMutableSet()
        for ((key, label) in options) {
            val cb = CheckBox(this).apply {
                text = label
                textSize = 14f
                isChecked = selected.contains(key)
                setPadding(16, 16, 16, 16)
                // Every toggle rewrites skinConcerns from the set. For example, checking akne and
                // then falten gives "akne,falten", and unchecking akne afterwards leaves "falten".
                // The set's insertion order decides the order of the output.
                setOnCheckedChangeListener { _, on ->
                    if (on) selected.add(key) else selected.remove(key)
                    skinConcerns = selected.joinToString(",")
                }
            }
            c.addView(cb)
        }
    }

    private fun renderStepFlags(c: LinearLayout) {
        val intro = TextView(this).apply {
            text = "Wir empfehlen Behandlungen nur, wenn sie sicher für dich sind. Bitte markiere zutreffende Punkte:"
            textSize = 12f
            setTextColor(0xFF777777.toInt())
            setPadding(0, 0, 0, 20)
        }
        c.addView(intro)

        val flags = listOf(
            Triple("pregnancy", "🤰 Schwangerschaft / Stillzeit", flagPregnancy),
            Triple("blood_thinner", "💊 Ich nehme Blutverdünner", flagBloodThinner),
            Triple("autoimmune", "🩺 Autoimmun-Erkrankung", flagAutoimmune)
        )
        for ((key, label, _) in flags) {
            val cb = CheckBox(this).apply {
                text = label
                textSize = 14f
                // The initial state is read from the fields by key, so each checkbox shows the
                // latest stored answer.
                isChecked = when (key) {
                    "pregnancy" -> flagPregnancy
                    "blood_thinner" -> flagBloodThinner
                    "autoimmune" -> flagAutoimmune
                    else -> false
                }
                setPadding(16, 16, 16, 16)
                // Each box writes only the flag named by its own key.
                setOnCheckedChangeListener { _, on ->
                    when (key) {
                        "pregnancy" -> flagPregnancy = on
                        "blood_thinner" -> flagBloodThinner = on
                        "autoimmune" -> flagAutoimmune = on
                    }
                }
            }
            c.addView(cb)
        }

        val disclaimer = TextView(this).apply {
            text = "\nDu kannst die Anamnese später jederzeit detaillierter ausfüllen."
            textSize = 11f
            setTextColor(0xFF888888.toInt())
        }
        c.addView(disclaimer)
    }

    private fun nextStep() {
        // Only step 0 has a required answer; steps 2 and 3 may be left with nothing selected.
        if (step == 0 && skinType.isBlank()) {
            Toast.makeText(this, "Bitte einen Hauttyp wählen", Toast.LENGTH_SHORT).show()
            return
        }
        // On the last step the same button saves instead of advancing.
        if (step < 2) {
            step++
            renderStep()
        } else {
            save()
        }
    }

    private fun save() {
        // Without a stored auth token the method returns before showing the progress bar or
        // sending anything.
        val token = session.authToken ?: return
        val progress = findViewById<ProgressBar>(R.id.wizardSaveProgress)
        progress.visibility = View.VISIBLE
        // Booleans are sent as "1" or "0" strings and concerns as the comma-joined list, so every
        // value in the map is a string.
        val payload = mapOf(
            "skin_type" to skinType,
            "skin_concerns" to skinConcerns,
            "pregnancy_breastfeeding" to (if (flagPregnancy) "1" else "0"),
            "blood_thinner" to (if (flagBloodThinner) "1" else "0"),
            "autoimmune" to (if (flagAutoimmune) "1" else "0")
        )
        ApiClient.anamneseSave(token, payload) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (res.ok) {
                    Toast.makeText(this, "✓ Profil erstellt — wir empfehlen jetzt passende Behandlungen", Toast.LENGTH_LONG).show()
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // Falls back to a fixed message when the response carries none; the wizard
                    // stays open with its answers intact.
                    Toast.makeText(this, res.message ?: "Fehler beim Speichern", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
