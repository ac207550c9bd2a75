/*
 * Runs a short intro tour that shows the entries of slides one at a time, with currentSlide as the
 * index the methods share. onCreate wires the skip and next buttons, then renderSlide rebuilds
 * texts, counter, button label and indicator dots from that index. nextSlide and the back key move
 * the index by one and re-render. Skipping, advancing past the last slide, or pressing back on the
 * first slide all end in finishTour, which marks the tour as seen and opens the main screen.
 */
package de.misavex.app.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.MainActivity

/**
 * 4-Slide-Onboarding-Wizard. Setzt beim Abschluss 'onboarding_seen'
 * im SessionStore und wechselt zur MainActivity.
 *
 * Slides:
 *  1. Willkommen
 *  2. Termine buchen
 *  3. Treuepunkte sammeln
 *  4. Vorteile & Belohnungen
 */
class OnboardingActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Stays within 0..slides.size-1, because nextSlide only increments below the last index and
     * onBackPressed only decrements above zero.
     */
    private var currentSlide = 0

    private val slides = listOf(
        Slide("\u2728", "Willkommen!",
              "Schön, dass du bei Studio Lumen bist. Lass mich dir die App kurz zeigen."),
        Slide("\uD83D\uDCC5", "Termine buchen",
              "Online-Booking 24/7 — keine Telefonate, freie Zeitwahl, automatische Erinnerungen."),
        Slide("\u2B50", "Treuepunkte sammeln",
              "Bei jeder Behandlung & Bestellung erhältst du Punkte. Einlösbar als Rabatt bei der nächsten Buchung."),
        Slide("\uD83C\uDF81", "Exklusive Vorteile",
              "Geburtstags-Bonus, Empfehlungs-Belohnungen, Lieblings-Behandlung mit 1 Klick erneut buchen — Genieß es!")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        session = SessionStore(this)

        findViewById<TextView>(R.id.obSkip).setOnClickListener { finishTour() }
        findViewById<MaterialButton>(R.id.obNext).setOnClickListener { nextSlide() }

        renderSlide()
    }

    private fun renderSlide() {
        val s = slides[currentSlide]
        findViewById<TextView>(R.id.obIcon).text  = s.icon
        findViewById<TextView>(R.id.obTitle).text = s.title
        findViewById<TextView>(R.id.obText).text  = s.text
        // For example, index 0 of four slides shows "1 / 4".
        findViewById<TextView>(R.id.obProgress).text =
            "${currentSlide + 1} / ${slides.size}"

        // On the last slide the label changes, because pressing the button there ends the tour
        // instead of advancing.
        findViewById<MaterialButton>(R.id.obNext).text =
            if (currentSlide == slides.size - 1) "Los geht's! \uD83D\uDC9B" else "Weiter \u203A"

        // Dots zeichnen
        val dots = findViewById<LinearLayout>(R.id.obDots)
        // Clearing first keeps exactly slides.size dots on every re-render instead of appending
        // another row.
        dots.removeAllViews()
        val scale = resources.displayMetrics.density
        for (i in slides.indices) {
            val dot = View(this)
            // Converts dp to pixels, so with density 2.0 each dot is 16 px square with 8 px
            // margins on both sides.
            val size = (8 * scale).toInt()
            val lp = LinearLayout.LayoutParams(size, size).apply {
                setMargins((4 * scale).toInt(), 0, (4 * scale).toInt(), 0)
            }
            dot.layoutParams = lp
            dot.setBackgroundColor(if (i == currentSlide) 0xFFB89261.toInt() else 0xFFD4D4D4.toInt())
            dots.addView(dot)
        }
    }

    private fun nextSlide() {
        if (currentSlide < slides.size - 1) {
            currentSlide++
            renderSlide()
        } else {
            finishTour()
        }
    }

    private fun finishTour() {
        // Set before navigating, so every exit path records the tour as seen.
        session.onboardingSeen = true
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // Back on the first slide finishes the tour rather than leaving the activity unmarked.
        if (currentSlide > 0) { currentSlide--; renderSlide() }
        else finishTour()
    }

    private data class Slide(val icon: String, val title: String, val text: String)
}
