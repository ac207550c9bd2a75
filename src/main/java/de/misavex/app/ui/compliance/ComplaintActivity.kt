/*
 * Builds a complaint form entirely in code and sends it to a compliance API. onCreate installs the
 * view tree from buildUi, which also assigns the lateinit widget fields. submit and the attachment
 * callback read those fields, so neither may run before buildUi. Picking a file only records its
 * name, which submit appends to the description; the file content is never sent. submit checks the
 * stored token and a minimum description length, disables sending while the request runs, and on
 * the UI thread either finishes with RESULT_OK or shows the error message.
 */
package de.misavex.app.ui.compliance

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.api.ApiClientV12_Compliance
import de.misavex.app.data.SessionStore

/**
 * Beschwerdecenter (DSGVO/Compliance).
 * Formular mit Kategorien + Pflicht-Beschreibung + optionalem Anhang (als Text-Meta).
 */
class ComplaintActivity : AppCompatActivity() {

    /**
     * The order here is the spinner order. The selected label itself is sent as the category, so
     * renaming an entry changes the value the API receives.
     */
    private val categories = listOf(
        "Service & Beratung",
        "Behandlung",
        "Abrechnung / Rechnung",
        "Datenschutz / DSGVO",
        "App / Technik",
        "Sonstiges"
    )

    /**
     * These are assigned only in buildUi. Reading any of them before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spinner: Spinner
    private lateinit var edDescription: EditText
    private lateinit var btnAttach: Button
    private lateinit var attachLabel: TextView
    private lateinit var btnSend: Button
    private lateinit var progress: ProgressBar

    /**
     * Holds only the latest pick: a new pick replaces it, and a cancelled pick keeps the old one.
     * It is never cleared while the activity lives.
     */
    private var attachedFileName: String? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. GetContent delivers null when the user cancels, and then nothing
     * changes.
     */
    private val attachLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // The name comes from the URI path, not from a queried display name. If there is no
            // path segment, the whole URI string is used.
            attachedFileName = uri.lastPathSegment ?: uri.toString()
            attachLabel.text = "Anhang: $attachedFileName"
            attachLabel.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // buildUi must run here, before any click can reach submit or the attach button.
        setContentView(buildUi())
    }

    private fun buildUi(): View {
        val bg = Color.parseColor("#0E0E10")
        val card = Color.parseColor("#161618")
        val gold = Color.parseColor("#C5A572")

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(bg)
        }

        val toolbar = Toolbar(this).apply {
            setBackgroundColor(Color.parseColor("#0A0A0C"))
            setTitleTextColor(Color.WHITE)
            title = "Beschwerde melden"
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            setNavigationOnClickListener { finish() }
        }
        // The toolbar is a fixed 56dp high, converted to pixels by dp.
        root.addView(toolbar, ViewGroup.LayoutParams(MATCH_PARENT, dp(56)))
        setSupportActionBar(toolbar)
        // The listener is set again after setSupportActionBar. This keeps the close icon finishing
        // the activity regardless of what installing the action bar does to the toolbar's
        // navigation.
        toolbar.setNavigationOnClickListener { finish() }

        val scroll = ScrollView(this)
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(20), dp(20), dp(40))
        }

        container.addView(TextView(this).apply {
            text = "Wir nehmen jedes Anliegen ernst. Beschreibe bitte den Sachverhalt — wir melden uns innerhalb von 48 Stunden zurück."
            setTextColor(Color.parseColor("#DCDCE0"))
            textSize = 14f
            setPadding(0, 0, 0, dp(18))
        })

        // Kategorie
        val catCard = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            background = makeRounded(card, dp(12))
            setPadding(dp(12), dp(12), dp(12), dp(12))
        }
        catCard.addView(TextView(this).apply {
            text = "Kategorie"; setTextColor(Color.parseColor("#888A93")); textSize = 11f; typeface = android.graphics.Typeface.DEFAULT_BOLD
        })
        // The first category is preselected, so selectedItem is non-null as long as the list is
        // not empty.
        spinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@ComplaintActivity, android.R.layout.simple_spinner_dropdown_item, categories)
        }
        catCard.addView(spinner)
        container.addView(catCard)
        container.addView(spacer(dp(14)))

        // Beschreibung
        val descCard = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            background = makeRounded(card, dp(12))
            setPadding(dp(12), dp(12), dp(12), dp(12))
        }
        descCard.addView(TextView(this).apply {
            text = "Beschreibung"; setTextColor(Color.parseColor("#888A93")); textSize = 11f; typeface = android.graphics.Typeface.DEFAULT_BOLD
        })
        edDescription = EditText(this).apply {
            setTextColor(Color.WHITE); setHintTextColor(Color.parseColor("#555861"))
            hint = "Bitte schildere den Sachverhalt so ausführlich wie möglich…"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            // Removing the background drops the EditText's default underline, so the rounded card
            // colour shows through.
            minLines = 5; maxLines = 12; background = null
            setPadding(0, dp(6), 0, dp(6)); textSize = 14f
        }
        descCard.addView(edDescription)
        container.addView(descCard)
        container.addView(spacer(dp(14)))

        // Anhang (optional)
        btnAttach = makeOutline("Anhang hinzufügen (optional)", gold).apply {
            setOnClickListener { attachLauncher.launch("*/*") }
        }
        container.addView(btnAttach)
        attachLabel = TextView(this).apply {
            visibility = View.GONE
            setTextColor(Color.parseColor("#A0A0A8")); textSize = 12f
            setPadding(dp(4), dp(8), 0, 0)
        }
        container.addView(attachLabel)

        container.addView(spacer(dp(20)))

        // Absenden
        btnSend = makePrimary("Beschwerde absenden", gold).apply { setOnClickListener { submit() } }
        container.addView(btnSend)

        // Hidden until submit starts a request. It is centred below the send button with a 12dp
        // gap.
        progress = ProgressBar(this).apply { visibility = View.GONE }.also {
            val lp = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER; topMargin = dp(12) }
            it.layoutParams = lp
        }
        container.addView(progress)

        container.addView(spacer(dp(20)))
        container.addView(TextView(this).apply {
            text = "Hinweis: Deine Beschwerde wird DSGVO-konform gespeichert und nur autorisierten Mitarbeitern zur Bearbeitung zugänglich gemacht."
            setTextColor(Color.parseColor("#666870")); textSize = 11f
            gravity = Gravity.CENTER
        })

        scroll.addView(container, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        // Height 0 with weight 1 makes the scroll view fill all space below the toolbar.
        root.addView(scroll, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        return root
    }

    private fun submit() {
        // A token that is null or blank stops the submission before any validation or network
        // call.
        val token = SessionStore(this).getAuthToken()
        if (token.isNullOrBlank()) {
            Toast.makeText(this, "Bitte einloggen, um Beschwerden zu senden", Toast.LENGTH_LONG).show()
            return
        }
        val category = spinner.selectedItem?.toString() ?: ""
        var desc = edDescription.text?.toString()?.trim() ?: ""

        // Length is counted after trimming. For example, "  zu kurz  " has 7 characters and is
        // rejected. The attachment marker is added only after this check, so it cannot help meet
        // the minimum.
        if (desc.length < 15) {
            edDescription.error = "Bitte beschreibe den Sachverhalt etwas ausführlicher (min. 15 Zeichen)"
            return
        }
        // For example, "Rechnung doppelt belastet" with a pick named "IMG_1.jpg" becomes "Rechnung
        // doppelt belastet\n\n[Anhang: IMG_1.jpg]".
        if (attachedFileName != null) desc += "\n\n[Anhang: $attachedFileName]"
        // Disabling the button keeps a second tap from sending a duplicate complaint while this
        // request is in flight.
        progress.visibility = View.VISIBLE; btnSend.isEnabled = false
        ApiClientV12_Compliance.complaintCreate(token, category, desc) { res ->
            runOnUiThread {
                // Restored on both outcomes, so after a failure the user can retry with the form
                // unchanged.
                progress.visibility = View.GONE; btnSend.isEnabled = true
                if (res.ok) {
                    Toast.makeText(this, "Beschwerde erfasst. Wir melden uns binnen 48h.", Toast.LENGTH_LONG).show()
                    // The caller sees RESULT_OK only after a successful create. Failures leave the
                    // activity open.
                    setResult(RESULT_OK); finish()
                } else Toast.makeText(this, res.message ?: "Fehler – bitte später erneut versuchen", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Truncates toward zero. For example, at density 2.75, dp(12) is 33.0 and gives 33, while
     * dp(20) is 55.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
    private fun spacer(h: Int) = View(this).apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, h) }
    /**
     * The radius is in pixels, so callers pass a value already run through dp.
     */
    private fun makeRounded(color: Int, radius: Int) = GradientDrawable().apply { setColor(color); cornerRadius = radius.toFloat() }
    private fun makePrimary(label: String, bg: Int) = Button(this).apply {
        text = label; setTextColor(Color.BLACK); background = makeRounded(bg, dp(12))
        textSize = 15f; typeface = android.graphics.Typeface.DEFAULT_BOLD; isAllCaps = false
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(52))
    }
    /**
     * Transparent fill with a 2dp stroke, where the same colour is used for both the border and
     * the label text.
     */
    private fun makeOutline(label: String, stroke: Int) = Button(this).apply {
        text = label; setTextColor(stroke)
        val d = GradientDrawable().apply { setColor(Color.TRANSPARENT); setStroke(dp(2), stroke); cornerRadius = dp(12).toFloat() }
        background = d; textSize = 14f; isAllCaps = false
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(48))
    }
}
