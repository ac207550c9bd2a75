/*
 * Shows a star rating and an optional note for one appointment, identified by an int intent extra.
 * onCreate binds the views and then calls loadExisting, which fetches the rating state and
 * switches the screen into one of three modes: a read-only summary of an existing rating, a locked
 * form, or an editable form. submit sends the stars and trimmed text, and on success returns
 * RESULT_OK and closes. Both network callbacks hop back to the UI thread before touching any view.
 */
package de.misavex.app.ui.appointments

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * Termin-Bewertungs-Screen.
 *
 * Zeigt Sterne-Picker (1-5) + Freitext. Ist der Termin bereits bewertet,
 * wird die vorhandene Bewertung nur angezeigt.
 */
class AppointmentRateActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Stays 0 when the extra is missing, which onCreate treats as invalid.
     */
    private var apptId: Int = 0

    private lateinit var rating: RatingBar
    private lateinit var ratingLabel: TextView
    private lateinit var textInput: EditText
    private lateinit var btnSubmit: MaterialButton
    private lateinit var progress: ProgressBar
    private lateinit var infoView: TextView
    private lateinit var doneBlock: View
    private lateinit var doneStars: TextView
    private lateinit var doneText: TextView
    private lateinit var doneAt: TextView

    /**
     * Only loadExisting sets this, from the server's can_rate flag, so submit does nothing until
     * the load has succeeded.
     */
    private var canRate = false
    private var existingStars = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_rate)
        session = SessionStore(this)
        apptId = intent.getIntExtra(EXTRA_APPT_ID, 0)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        rating = findViewById(R.id.rateStars)
        ratingLabel = findViewById(R.id.rateStarsLabel)
        textInput = findViewById(R.id.rateText)
        btnSubmit = findViewById(R.id.rateSubmit)
        progress = findViewById(R.id.rateProgress)
        infoView = findViewById(R.id.rateInfo)
        doneBlock = findViewById(R.id.rateDoneBlock)
        doneStars = findViewById(R.id.rateDoneStars)
        doneText = findViewById(R.id.rateDoneText)
        doneAt = findViewById(R.id.rateDoneAt)

        // The float rating is truncated, so 3.5 becomes 3 and shows the three-star label, while 0
        // falls back to the prompt text.
        rating.setOnRatingBarChangeListener { _, v, _ ->
            ratingLabel.text = starsLabel(v.toInt())
        }
        ratingLabel.text = "Wie war dein Termin?"

        btnSubmit.setOnClickListener { submit() }

        // The view setup runs before this check, and the activity closes before any network call
        // when the id is not positive.
        if (apptId <= 0) {
            Toast.makeText(this, "Ungültiger Termin", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        loadExisting()
    }

    private fun loadExisting() {
        // Without a token the screen closes with no message.
        val token = session.getAuthToken() ?: run { finish(); return }
        progress.visibility = View.VISIBLE
        ApiClient.appointmentRateGet(token, apptId) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                // On failure only the button is disabled; the stars and text field stay editable.
                if (!r.ok || r.data == null) {
                    infoView.text = "Termin nicht gefunden."
                    btnSubmit.isEnabled = false
                    return@runOnUiThread
                }
                val d = r.data
                existingStars = d.optInt("stars", 0)
                canRate = d.optBoolean("can_rate", false)
                val has = d.optBoolean("has_rating", false)

                if (has) {
                    // Bereits bewertet → Anzeige statt Editor
                    doneBlock.visibility = View.VISIBLE
                    // Fills the filled and empty stars up to five, e.g. 3 stars gives ★★★☆☆.
                    doneStars.text = "★".repeat(existingStars) + "☆".repeat(5 - existingStars)
                    val existingText = d.optString("text", "")
                    doneText.text = if (existingText.isNotBlank()) "„${existingText}“" else "(keine Notiz hinterlassen)"
                    val ratedAt = d.optString("rated_at", "")
                    doneAt.text = if (ratedAt.isNotBlank()) "Bewertet am $ratedAt" else ""
                    rating.rating = existingStars.toFloat()
                    // Indicator mode makes the bar read-only, so the change listener no longer
                    // fires from touches.
                    rating.setIsIndicator(true)
                    textInput.setText(existingText)
                    textInput.isEnabled = false
                    btnSubmit.visibility = View.GONE
                    infoView.text = "Vielen Dank für deine Bewertung! +10 Punkte wurden bereits gutgeschrieben."
                    return@runOnUiThread
                }

                // has_rating is checked first, so an already rated appointment always shows the
                // summary, whatever can_rate says.
                if (!canRate) {
                    infoView.text = "Bewertung erst möglich, wenn der Termin abgeschlossen ist (Status: erledigt)."
                    rating.setIsIndicator(true)
                    btnSubmit.isEnabled = false
                    textInput.isEnabled = false
                    return@runOnUiThread
                }

                infoView.text = "Deine Bewertung hilft uns, noch besser zu werden — und du erhältst +10 Treuepunkte ⭐"
            }
        }
    }

    private fun submit() {
        if (!canRate) return
        // Truncates the bar's float value, so a rating below 1 star is rejected by the check
        // below.
        val stars = rating.rating.toInt()
        if (stars < 1) {
            Toast.makeText(this, "Bitte gib mindestens 1 Stern", Toast.LENGTH_SHORT).show()
            return
        }
        val text = textInput.text.toString().trim()
        // A missing token returns before the spinner is shown, so the UI does not change.
        val token = session.getAuthToken() ?: return

        progress.visibility = View.VISIBLE
        // Disabling the button blocks duplicate submits while the request is in flight; both
        // outcomes enable it again.
        btnSubmit.isEnabled = false
        ApiClient.appointmentRate(token, apptId, stars, text) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                btnSubmit.isEnabled = true
                if (r.ok) {
                    val msg = (r.message ?: "Bewertung gespeichert. +10 Punkte ⭐")
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    // Tells the caller that a rating was stored before this screen closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this, r.message ?: "Speichern fehlgeschlagen", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The else branch covers 0 and any value outside 1 to 5 with the same prompt that onCreate
     * shows at start.
     */
    private fun starsLabel(n: Int): String = when (n) {
        1 -> "1 Stern — sehr enttäuschend"
        2 -> "2 Sterne — verbesserungswürdig"
        3 -> "3 Sterne — okay"
        4 -> "4 Sterne — sehr gut"
        5 -> "5 Sterne — perfekt 💛"
        else -> "Wie war dein Termin?"
    }

    companion object {
        /**
         * Callers put the appointment id under this key; onCreate reads it with a default of 0.
         */
        const val EXTRA_APPT_ID = "appt_id"
    }
}
