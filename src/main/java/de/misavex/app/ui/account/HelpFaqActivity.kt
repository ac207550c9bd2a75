/*
 * Builds the whole help screen in code and appends it, in display order, to the faqContainer
 * layout from the inflated XML: a contact card with a row of four action buttons, a section
 * header, one collapsible card per entry in faqs, and a centred footer line. onCreate does all of
 * this construction once. createCtaButton gives the buttons a shared look and equal widths, and
 * each button's lambda hands off to the dialer, a link, a mail chooser or the in-app assistant
 * screen. Each FAQ card keeps its open or closed state only in its answer view's visibility.
 * Because the views are rebuilt on recreation, every answer starts collapsed again.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R

class HelpFaqActivity : AppCompatActivity() {

    /**
     * One question with its answer; both strings are shown verbatim, and only the question is
     * visible until the card is tapped.
     */
    data class Faq(val question: String, val answer: String)

    /**
     * The display order of the FAQ cards follows this list, and adding an entry here is enough to
     * get a new card, since onCreate builds one per element.
     */
    private val faqs = listOf(
        Faq("Wie kann ich einen Termin buchen?",
            "Tipp im Hauptmenue auf 'Termine' und waehle die gewuenschte Behandlung sowie ein freies Datum. Bestaetigung kommt direkt per Push-Nachricht."),
        Faq("Kann ich Termine stornieren?",
            "Ja, bis 24 Stunden vor dem Termin kannst du selbst stornieren - danach bitte direkt anrufen. Im Tab 'Termine' tippst du auf den jeweiligen Termin -> 'Stornieren'."),
        Faq("Was sind Treuepunkte?",
            "Fuer jede abgeschlossene Behandlung und Bestellung sammelst du Treuepunkte. Diese lassen sich gegen Gutscheine oder Rabatte einloesen (10 EUR, 30 EUR, 75 EUR usw.)."),
        Faq("Wie funktioniert die Stempelkarte?",
            "Nach 10 abgeschlossenen Behandlungen erhaeltst du einen 50 EUR Bonus-Gutschein. Den Stand siehst du auf deiner Profilseite."),
        Faq("Wie lade ich Freundinnen ein?",
            "Im Profil unter 'Freunde einladen' findest du deinen persoenlichen Empfehlungs-Code. Fuer jede neue Anmeldung ueber deinen Code bekommt ihr beide 50 Punkte."),
        Faq("Muss ich die Anamnese ausfuellen?",
            "Fuer deine Sicherheit ja - gerade bei medizinischen Behandlungen. Es dauert keine 5 Minuten. Wir behandeln deine Daten streng vertraulich."),
        Faq("Wie aktualisiere ich meine Daten?",
            "Im Profil unter 'Profil bearbeiten'. Hier kannst du Name, Telefon, Adresse und Geburtstag aendern."),
        Faq("Wie aendere ich mein Passwort?",
            "Im Profil unter 'Passwort aendern' - du musst dein altes Passwort und das neue Passwort zweimal eingeben."),
        Faq("Was passiert bei Geburtstag?",
            "Du bekommst automatisch 100 Bonus-Treuepunkte gutgeschrieben. 7 Tage vorher zeigen wir dir einen Hinweis im Profil."),
        Faq("Wie funktioniert die Warteliste?",
            "Wenn dein Wunschtermin nicht frei ist, kannst du dich auf die Warteliste setzen. Sobald etwas frei wird, bekommst du eine Push-Benachrichtigung."),
        Faq("Kann ich Produkte zurueckgeben?",
            "Innerhalb von 14 Tagen nach Erhalt, sofern ungeoeffnet. Bitte sprich uns direkt darauf an."),
        Faq("Sind meine Daten sicher?",
            "Ja. Alle Daten werden DSGVO-konform verschluesselt gespeichert. Du kannst jederzeit einen Datenexport oder Kontoloeschung anfordern (Profil -> Datenschutz).")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_faq)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Up simply finishes the activity, so it returns to whichever screen opened it rather than
        // to a declared parent.
        toolbar.setNavigationOnClickListener { finish() }

        val container = findViewById<LinearLayout>(R.id.faqContainer)
        // Multiplying dp by density gives pixels, and toInt truncates: at density 1.5, 14 dp
        // becomes 21 px and 10 dp becomes 15 px.
        val density = resources.displayMetrics.density
        // Despite the name, this is 14 dp of inner padding and is shared by the contact card and
        // every FAQ card.
        val padding16 = (14 * density).toInt()
        val marginSmall = (10 * density).toInt()

        // ── Kontakt-Sektion ──
        val contactCard = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(padding16, padding16, padding16, padding16)
            // The 16 dp bottom margin separates the contact card from the FAQ header below it.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = (16 * density).toInt() }
        }
        contactCard.addView(TextView(this).apply {
            text = "Direkter Kontakt"
            textSize = 14f
            typeface = Typeface.SERIF
            // This reads back the SERIF face assigned on the previous line and derives its bold
            // style, so the two lines must stay in this order or the default face would be bolded
            // instead.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor("#8B6F2E"))
        })
        val contactRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            // The top margin puts 10 dp between the card title and the button row.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = marginSmall }
        }

        val btnCall = createCtaButton("Anrufen") {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is involved.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+490000000000")))
        }
        val btnWa = createCtaButton("WhatsApp") {
            // Uri.encode percent-encodes the prefilled message, so its spaces and punctuation
            // survive as a single query value.
            val url = "https://wa.me/490000000000?text=" + Uri.encode("Hallo, ich habe eine Frage zur App-Nutzung.")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        val btnMail = createCtaButton("Email") {
            // A mailto URI with ACTION_SENDTO limits the handlers to mail apps, and the chooser
            // lets the user pick one each time.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@salon.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Frage zur App")
            startActivity(Intent.createChooser(intent, "Email senden"))
        }
        contactRow.addView(btnCall)
        contactRow.addView(btnWa)
        contactRow.addView(btnMail)
        // This fourth button is added inline, and like the other three it takes an equal share of
        // the row width.
        contactRow.addView(createCtaButton("KI-Chat") { startActivity(Intent(this, de.misavex.app.ui.concierge.AiConciergeActivity::class.java)) })
        contactCard.addView(contactRow)
        container.addView(contactCard)

        // ── FAQ Section ──
        container.addView(TextView(this).apply {
            text = "Haeufige Fragen"
            textSize = 12f
            isAllCaps = true
            setTextColor(Color.parseColor("#888888"))
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, 0, 0, (8 * density).toInt())
        })

        // FAQ Items
        for (f in faqs) {
            val item = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding16, padding16, padding16, padding16)
                setBackgroundResource(R.drawable.bg_card)
                // These flags let the whole card, not just its text, take taps and focus.
                isClickable = true
                isFocusable = true
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = (8 * density).toInt() }
            }
            val qText = TextView(this).apply {
                text = "+ ${f.question}"
                textSize = 14f
                setTextColor(Color.parseColor("#2C2C2C"))
                setTypeface(typeface, Typeface.BOLD)
            }
            val aText = TextView(this).apply {
                text = f.answer
                textSize = 12f
                setTextColor(Color.parseColor("#666666"))
                setPadding(0, (6 * density).toInt(), 0, 0)
                // GONE removes the answer from layout entirely, so a collapsed card is only as
                // tall as its question.
                visibility = View.GONE
            }
            item.setOnClickListener {
                // The answer's current visibility is the only toggle state. On the first tap it is
                // GONE, so expanded is false, the answer becomes VISIBLE, and the prefix switches
                // to "- ".
                val expanded = aText.visibility == View.VISIBLE
                aText.visibility = if (expanded) View.GONE else View.VISIBLE
                // The "+ " prefix here must match the initial text set when qText was created, or
                // the marker would jump on the first collapse.
                qText.text = (if (expanded) "+ " else "- ") + f.question
            }
            item.addView(qText)
            item.addView(aText)
            container.addView(item)
        }

        // App version untenhalb
        container.addView(TextView(this).apply {
            text = "Version 13.1.0 - Musterstudio"
            textSize = 10f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#AAAAAA"))
            // The 20 dp top padding sets the footer apart from the last FAQ card.
            setPadding(0, (20 * density).toInt(), 0, marginSmall)
        })
    }

    /**
     * A width of 0 with weight 1 splits the row evenly among however many buttons are added, and
     * the 4 dp margin on each side leaves 8 dp between neighbours. The onClick is wrapped so that
     * callers pass a plain lambda without a View parameter.
     */
    private fun createCtaButton(label: String, onClick: () -> Unit): MaterialButton {
        val margin = (4 * resources.displayMetrics.density).toInt()
        return MaterialButton(this).apply {
            text = label
            textSize = 11f
            layoutParams = LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            ).apply { setMargins(margin, 0, margin, 0) }
            setOnClickListener { onClick() }
        }
    }
}
