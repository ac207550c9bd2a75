/*
 * Shows a consent screen, built in code, where the user picks optional data uses and saves the
 * choice. onCreate closes at once if a choice is already stored in shared preferences, unless the
 * caller forces the screen; otherwise buildUi creates the checkboxes, legal links and three
 * buttons. Each button ends in saveCustom. With no auth token it stores the choice only locally;
 * otherwise it sends five consent records to the server and stores locally only after all five
 * succeed. persistLocal sets the decided flag that onCreate checks on the next start.
 */
package de.misavex.app.ui.compliance

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClientV12_Compliance
import de.misavex.app.data.SessionStore

class ConsentBannerActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var chkEssential: CheckBox
    private lateinit var chkAnalytics: CheckBox
    private lateinit var chkMarketing: CheckBox
    private lateinit var chkTracking: CheckBox
    private lateinit var acceptAllButton: Button
    private lateinit var saveButton: Button
    private lateinit var essentialOnlyButton: Button
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once a choice is stored, the banner shows again only when asked for (force_show).
        if (getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_DECIDED, false) &&
            !intent.getBooleanExtra(EXTRA_FORCE_SHOW, false)) return finish()
        // The session and views are created only after the early-finish check, so a screen that
        // closes at once never builds its UI.
        session = SessionStore(this)
        setContentView(buildUi())
    }

    private fun buildUi(): android.view.View {
        val bg = Color.parseColor("#0E0E10")
        val card = Color.parseColor("#1A1A1F")
        val accent = Color.parseColor("#C5A572")

        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(bg); setPadding(dp(20), dp(28), dp(20), dp(20)) }

        root.addView(TextView(this).apply {
            text = "Datenschutz & Cookies"
            setTextColor(Color.WHITE)
            textSize = 22f
            typeface = android.graphics.Typeface.DEFAULT_BOLD
        })

        root.addView(TextView(this).apply {
            text = "Wir nutzen Cookies & Tracking-Technologien um die App zu betreiben, die Nutzung zu analysieren und dir relevante Angebote zu zeigen. Deine Auswahl kannst du jederzeit in den Einstellungen ändern."
            setTextColor(Color.parseColor("#CFCFD3"))
            textSize = 14f
            setPadding(0, dp(10), 0, dp(18))
        })

        val cardBox = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            background = rounded(card, dp(14))
            setPadding(dp(14), dp(14), dp(14), dp(14))
        }
        // The essential box is always checked and cannot be changed, and its value is never read:
        // saveCustom sends "essential" as true directly.
        chkEssential = makeBox("Essenzielle Cookies (zwingend für App-Funktion)", true).apply { isEnabled = false }
        chkAnalytics = makeBox("Analyse / Statistik (anonymisiert)", false)
        chkMarketing = makeBox("Marketing / personalisierte Angebote", false)
        chkTracking = makeBox("Tracking-Pixel (Werbenetzwerke)", false)
        cardBox.addView(chkEssential)
        cardBox.addView(chkAnalytics)
        cardBox.addView(chkMarketing)
        cardBox.addView(chkTracking)
        root.addView(cardBox)

        // Datenschutz-Links
        val links = TextView(this).apply {
            // The spans use fixed character offsets into this string, for example "Impressum" at
            // 18 to 27, so changing the text means recomputing every offset.
            val s = android.text.SpannableString("Datenschutz   ·   Impressum   ·   AGB   ·   Widerrufsbelehrung")
            s.setSpan(legalSpan("datenschutz"), 0, 12, 0)
            s.setSpan(legalSpan("impressum"), 18, 27, 0)
            s.setSpan(legalSpan("agb"), 34, 37, 0)
            s.setSpan(legalSpan("widerruf"), 42, s.length, 0)
            text = s
            // Without LinkMovementMethod the ClickableSpans would draw but would not react to
            // taps.
            movementMethod = android.text.method.LinkMovementMethod.getInstance()
            setTextColor(accent)
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(0, dp(18), 0, dp(18))
        }
        root.addView(links)

        // The accept-all button calls saveAll with true, which checks all three optional boxes
        // before saving.
        acceptAllButton = makePrimary("Alles akzeptieren", accent).apply { setOnClickListener { saveAll(true) } }
        saveButton = makeOutline("Auswahl speichern", accent).apply { setOnClickListener { saveCustom() } }
        essentialOnlyButton = makeOutline("Nur essenzielle", Color.parseColor("#888888")).apply {
            setOnClickListener {
                // The boxes are cleared on screen before saving, so they stay cleared even if the
                // server save fails and the screen stays open.
                chkAnalytics.isChecked = false; chkMarketing.isChecked = false; chkTracking.isChecked = false
                saveCustom()
            }
        }
        root.addView(acceptAllButton)
        root.addView(spacer(dp(10)))
        root.addView(saveButton)
        root.addView(spacer(dp(10)))
        root.addView(essentialOnlyButton)

        progress = ProgressBar(this).apply {
            visibility = android.view.View.GONE
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER; topMargin = dp(12)
            }
        }
        root.addView(progress)

        // The ScrollView wraps the whole column at full width, so the buttons can still be reached
        // on short screens.
        return ScrollView(this).apply { setBackgroundColor(bg); addView(root, ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT)) }
    }

    /**
     * Sets the three optional boxes to the same value and then saves through the same path as a
     * custom choice, so the server sees the boxes' state.
     */
    private fun saveAll(all: Boolean) {
        chkAnalytics.isChecked = all
        chkMarketing.isChecked = all
        chkTracking.isChecked = all
        saveCustom()
    }

    private fun saveCustom() {
        val token = session.authToken
        if (token.isNullOrBlank()) {
            // Nicht eingeloggt -> nur lokal speichern und schliessen
            persistLocal()
            Toast.makeText(this, "Einstellungen lokal gespeichert", Toast.LENGTH_SHORT).show()
            setResult(RESULT_OK); finish()
            return
        }
        progress.visibility = android.view.View.VISIBLE
        toggleButtons(false)
        // The count must match the number of consentRecord calls below; with a different count,
        // done would either finish early or never reach zero.
        var pending = 5
        var failed = 0
        // Runs once per server reply, on the main thread so that the counters are never updated
        // at once. The last reply hides the progress bar and re-enables the buttons. On any
        // failure nothing is stored locally and the screen stays open for another try.
        fun done(res: ApiClientV12_Compliance.CResult) = runOnUiThread {
            if (!res.ok) failed++
            pending--
            if (pending == 0) {
                progress.visibility = android.view.View.GONE
                toggleButtons(true)
                if (failed == 0) {
                    persistLocal()
                    Toast.makeText(this, "Datenschutz-Einstellungen gespeichert", Toast.LENGTH_LONG).show()
                    setResult(RESULT_OK); finish()
                } else {
                    Toast.makeText(this, "Fehler beim Speichern (${failed}). Versuche es erneut.", Toast.LENGTH_LONG).show()
                }
            }
        }
        // All five requests start at once, and their replies may come back in any order; only the
        // count of finished replies matters.
        ApiClientV12_Compliance.consentRecord(token, "essential", true, CONSENT_VERSION, ::done)
        ApiClientV12_Compliance.consentRecord(token, "analytics", chkAnalytics.isChecked, CONSENT_VERSION, ::done)
        ApiClientV12_Compliance.consentRecord(token, "marketing", chkMarketing.isChecked, CONSENT_VERSION, ::done)
        ApiClientV12_Compliance.consentRecord(token, "tracking", chkTracking.isChecked, CONSENT_VERSION, ::done)
        // The "cookies" record is true when any optional box is checked. For example, with only
        // analytics checked it is sent as true; with none checked it is false.
        ApiClientV12_Compliance.consentRecord(token, "cookies", chkAnalytics.isChecked || chkMarketing.isChecked || chkTracking.isChecked, CONSENT_VERSION, ::done)
    }

    /**
     * Stores the decided flag together with the three optional choices, the consent version and
     * the current time. apply() writes the file in the background, while the values are visible to
     * this process at once.
     */
    private fun persistLocal() {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
            .putBoolean(KEY_DECIDED, true)
            .putBoolean("analytics", chkAnalytics.isChecked)
            .putBoolean("marketing", chkMarketing.isChecked)
            .putBoolean("tracking", chkTracking.isChecked)
            .putString("version", CONSENT_VERSION)
            .putLong("decided_at", System.currentTimeMillis())
            .apply()
    }

    /**
     * Disabled while requests are in flight, so a second tap cannot start another batch of five
     * records alongside the first.
     */
    private fun toggleButtons(enabled: Boolean) {
        acceptAllButton.isEnabled = enabled
        essentialOnlyButton.isEnabled = enabled
        saveButton.isEnabled = enabled
    }

    /**
     * Each link opens LegalViewerActivity and passes the document key as the "doc_type" extra.
     */
    private fun legalSpan(docType: String) = object : android.text.style.ClickableSpan() {
        override fun onClick(widget: android.view.View) {
            startActivity(Intent(this@ConsentBannerActivity, LegalViewerActivity::class.java).putExtra("doc_type", docType))
        }
    }

    /**
     * Converts dp to pixels and cuts off the fraction, for example 14 at density 2.75 gives 38.5,
     * which becomes 38.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
    /**
     * An empty view of full width and the given height in pixels, used as a gap between the
     * buttons.
     */
    private fun spacer(h: Int) = android.view.View(this).apply { layoutParams = LinearLayout.LayoutParams(-1, h) }
    private fun rounded(color: Int, radius: Int) = android.graphics.drawable.GradientDrawable().apply { setColor(color); cornerRadius = radius.toFloat() }
    /**
     * The -1 and -2 arguments are MATCH_PARENT and WRAP_CONTENT, so each box fills the card's
     * width.
     */
    private fun makeBox(label: String, checked: Boolean) = CheckBox(this).apply {
        text = label; isChecked = checked; setTextColor(Color.parseColor("#E5E5E8")); textSize = 14f
        buttonTintList = androidx.core.content.ContextCompat.getColorStateList(this@ConsentBannerActivity, android.R.color.white)
        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = dp(4) }
    }
    /**
     * A filled button with black text; the background colour comes from the argument.
     */
    private fun makePrimary(label: String, bg: Int) = Button(this).apply {
        text = label; setTextColor(Color.BLACK); background = rounded(bg, dp(12)); textSize = 15f
        typeface = android.graphics.Typeface.DEFAULT_BOLD; isAllCaps = false
        layoutParams = LinearLayout.LayoutParams(-1, dp(50))
    }
    /**
     * An outlined button whose text and 2 dp border use the same colour, over a transparent
     * background.
     */
    private fun makeOutline(label: String, stroke: Int) = Button(this).apply {
        text = label; setTextColor(stroke)
        background = android.graphics.drawable.GradientDrawable().apply { setColor(Color.TRANSPARENT); setStroke(dp(2), stroke); cornerRadius = dp(12).toFloat() }
        textSize = 15f; isAllCaps = false
        layoutParams = LinearLayout.LayoutParams(-1, dp(50))
    }

    companion object {
        /**
         * PREFS and KEY_DECIDED are read in onCreate and written by persistLocal, so both places
         * must use the same names.
         */
        const val PREFS = "aob_consent"
        const val KEY_DECIDED = "decided"
        /**
         * Sent with every consent record and stored locally next to the choice.
         */
        const val CONSENT_VERSION = "1.0"
        /**
         * A boolean extra; when it is true, onCreate shows the banner even after a choice has been
         * stored.
         */
        const val EXTRA_FORCE_SHOW = "force_show"
    }
}
