/*
 * Builds a gift-voucher purchase screen entirely in code: the user picks a preset or custom euro
 * amount, chooses self or gift with recipient fields, confirms in a dialog, and the purchase is
 * then created through the API with the amount in cents. The payment link that comes back is
 * opened in a browser. onCreate must call buildRootView, which assigns every lateinit view, before
 * setupChips, which uses chipGroup and customAmountInput. The chip listeners write
 * selectedAmountEur, which resolveAmountEur later reads. Control then runs from the buy button
 * through onBuyClicked and a confirmation dialog to doCreate, whose callback returns to the UI
 * thread before showing the result dialog.
 */
package de.misavex.app.ui.vouchers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import de.misavex.app.R
import de.misavex.app.api.ApiClientV11_12_GiftVoucher
import de.misavex.app.data.SessionStore

/**
 * All lateinit views are assigned only inside buildRootView, so touching them before onCreate has
 * run throws UninitializedPropertyAccessException.
 */
class GiftVoucherActivity : AppCompatActivity() {

    // Session
    private lateinit var session: SessionStore

    // UI
    private lateinit var chipGroup: ChipGroup
    /**
     * Its text is only read by resolveAmountEur when selectedAmountEur is not positive, so
     * leftover text is ignored while a preset chip is selected.
     */
    private lateinit var customAmountInput: EditText
    private lateinit var modeGroup: RadioGroup
    private lateinit var giftFieldsContainer: LinearLayout
    private lateinit var recipientName: EditText
    private lateinit var recipientEmail: EditText
    private lateinit var giftMessage: EditText
    private lateinit var progress: ProgressBar
    private lateinit var btnBuy: MaterialButton

    // Werte
    private val presetAmounts = listOf(25, 50, 75, 100, 150, 200)
    /**
     * The start value 50 matches the chip that setupChips checks, so the model and the UI agree
     * before any click. resolveAmountEur treats every value of 0 or below as the custom case, not
     * just -1.
     */
    private var selectedAmountEur = 50 // -1 = eigener Betrag aus dem Eingabefeld

    // ---------- Helpers ----------

    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    /**
     * Builds the whole hierarchy and assigns every view field. It calls setSupportActionBar, so it
     * must run after super.onCreate.
     */
    private fun buildRootView(): View {
        // Root
        val root = LinearLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            // Fallback-Farbe
            setBackgroundColor(safeColor(R.color.aob_soft_bg, 0xFFF8F7F5.toInt()))
            fitsSystemWindows = true
        }

        // Header
        val header = Toolbar(this).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(56)
            )
            setBackgroundColor(safeColor(R.color.aob_header_bg, 0xFF1A1A1A.toInt()))
            title = "Gutschein kaufen"
            setTitleTextColor(safeColor(R.color.aob_white, 0xFFFFFFFF.toInt()))
            setNavigationOnClickListener { finish() }
        }
        setSupportActionBar(header)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // setSupportActionBar wires its own navigation handling into the toolbar, so the listener
        // is set again afterwards to keep the arrow calling finish().
        header.setNavigationOnClickListener { finish() }
        root.addView(header)

        // Scroll-Container
        val scroll = ScrollView(this).apply {
            // A height of 0 with weight 1 lets the scroll area take all space left below the 56dp
            // header, and isFillViewport stretches short content to that height.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
            isFillViewport = true
        }

        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(20), dp(20), dp(28))
        }

        // ---------- Betrag ----------
        content.addView(TextView(this).apply {
            text = "Wert auswählen"
            setTextColor(safeColor(R.color.aob_muted, 0xFF777777.toInt()))
            textSize = 12f
            letterSpacing = 0.1f
        })

        // With single selection required, a checked chip cannot be unchecked by tapping it again,
        // so once setupChips checks the 50 € chip some chip always stays selected.
        chipGroup = ChipGroup(this).apply {
            isSingleSelection = true
            isSelectionRequired = true
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(8) }
        }
        content.addView(chipGroup)

        // It stays hidden until the "Eigener Betrag" chip is clicked. The 10–300 range in its hint
        // is the same inclusive range that onBuyClicked enforces.
        customAmountInput = EditText(this).apply {
            hint = "Eigener Betrag (10–300 €)"
            inputType = InputType.TYPE_CLASS_NUMBER
            visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(8) }
        }
        content.addView(customAmountInput)

        content.addView(spacer(20))

        // ---------- Für mich / Verschenken ----------
        content.addView(TextView(this).apply {
            text = "Für wen?"
            setTextColor(safeColor(R.color.aob_muted, 0xFF777777.toInt()))
            textSize = 12f
            letterSpacing = 0.1f
        })

        modeGroup = RadioGroup(this).apply {
            orientation = RadioGroup.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(8) }
        }
        // The self option is added as child 0, and onBuyClicked detects gift mode by comparing
        // against getChildAt(0). Swapping the addView order below would invert that test.
        val rbForMe = RadioButton(this).apply {
            id = View.generateViewId()
            text = "Für mich"
            isChecked = true
            setTextColor(safeColor(R.color.aob_text, 0xFF222222.toInt()))
        }
        val rbGift = RadioButton(this).apply {
            id = View.generateViewId()
            text = "Verschenken"
            setTextColor(safeColor(R.color.aob_text, 0xFF222222.toInt()))
            layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginStart = dp(16) }
        }
        modeGroup.addView(rbForMe)
        modeGroup.addView(rbGift)
        content.addView(modeGroup)

        giftFieldsContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(14) }
        }
        recipientName = EditText(this).apply {
            hint = "Empfänger:in (Name)"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        }
        recipientEmail = EditText(this).apply {
            hint = "Empfänger:in (E-Mail)"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(6) }
        }
        giftMessage = EditText(this).apply {
            hint = "Persönliche Nachricht (optional)"
            inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE
            minLines = 3
            maxLines = 6
            gravity = Gravity.TOP or Gravity.START
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(6) }
        }
        giftFieldsContainer.addView(recipientName)
        giftFieldsContainer.addView(recipientEmail)
        giftFieldsContainer.addView(giftMessage)
        content.addView(giftFieldsContainer)

        // Hiding the gift fields does not clear them. onBuyClicked simply ignores their contents
        // when the self option is checked.
        modeGroup.setOnCheckedChangeListener { _, id ->
            giftFieldsContainer.visibility = if (id == rbGift.id) View.VISIBLE else View.GONE
        }

        content.addView(spacer(24))

        // ---------- Buy-Button + Spinner ----------
        btnBuy = MaterialButton(this).apply {
            text = "Jetzt kaufen"
            textSize = 16f
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(52)
            )
            // The button only starts validation. No request is made until the confirmation dialog
            // is accepted.
            setOnClickListener { onBuyClicked() }
        }
        content.addView(btnBuy)

        // This is shown, and the button disabled, for the time one purchase request is in flight.
        progress = ProgressBar(this).apply {
            visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(dp(40), dp(40)).apply {
                topMargin = dp(12)
                gravity = Gravity.CENTER
            }
        }
        content.addView(progress)

        content.addView(spacer(16))
        content.addView(TextView(this).apply {
            text = "Hinweis: Nach dem Bestätigen öffnet sich der Bezahllink im Browser. " +
                "Der Gutschein wird erst nach erfolgreicher Zahlung aktiv."
            setTextColor(safeColor(R.color.aob_muted, 0xFF777777.toInt()))
            textSize = 12f
        })

        scroll.addView(content)
        root.addView(scroll)
        return root
    }

    private fun spacer(heightDp: Int): View = View(this).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(heightDp)
        )
    }

    /**
     * Catches Throwable, so a missing or unreadable colour resource falls back to the hard-coded
     * ARGB value instead of crashing layout construction.
     */
    private fun safeColor(resId: Int, fallback: Int): Int {
        return try {
            ContextCompat.getColor(this, resId)
        } catch (_: Throwable) {
            fallback
        }
    }

    // ---------- Lifecycle ----------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)

        setContentView(buildRootView())

        // This must come after setContentView(buildRootView()), because setupChips adds chips to
        // chipGroup and toggles customAmountInput, both assigned there.
        setupChips()
    }

    // ---------- Logik ----------

    private fun setupChips() {
        // Each preset chip uses a click listener rather than a checked-change listener. A click
        // hides the custom field and stores the chip's own amount, for example 75 for "75 €".
        presetAmounts.forEach { amt ->
            val chip = Chip(this).apply {
                text = "$amt €"
                isCheckable = true
                if (amt == 50) {
                    isChecked = true
                    selectedAmountEur = 50
                }
                setOnClickListener {
                    customAmountInput.visibility = View.GONE
                    selectedAmountEur = amt
                }
            }
            chipGroup.addView(chip)
        }
        // Stores -1 so resolveAmountEur falls through to the typed value, and reveals the input
        // for it.
        val other = Chip(this).apply {
            text = "Eigener Betrag"
            isCheckable = true
            setOnClickListener {
                customAmountInput.visibility = View.VISIBLE
                selectedAmountEur = -1
            }
        }
        chipGroup.addView(other)
    }

    /**
     * A positive selection is returned as is. Otherwise the trimmed input is parsed: " 120 " gives
     * 120, while "", "12,5" or "abc" give null and then 0, which fails the range check in
     * onBuyClicked.
     */
    private fun resolveAmountEur(): Int {
        val base = selectedAmountEur
        if (base > 0) return base
        val typed = customAmountInput.text.toString().trim().toIntOrNull()
        return typed ?: 0
    }

    private fun onBuyClicked() {
        // The login check runs before any amount or recipient validation, so a logged-out user
        // sees only this message.
        val token = session.getAuthToken()
        if (token.isNullOrBlank()) {
            Toast.makeText(this, "Bitte zuerst einloggen", Toast.LENGTH_LONG).show()
            return
        }
        val amountEur = resolveAmountEur()
        // The range is inclusive: 10 and 300 pass, 9 and 301 fail. Every preset lies inside it, so
        // in practice only custom amounts are rejected here.
        if (amountEur !in 10..300) {
            Toast.makeText(this, "Bitte Betrag zwischen 10 und 300 € wählen", Toast.LENGTH_LONG).show()
            return
        }
        // Gift mode is any checked id other than the first child's, which is the self option added
        // first in buildRootView.
        val isGift = modeGroup.checkedRadioButtonId != modeGroup.getChildAt(0).id
        // In self mode all three recipient values are sent as empty strings, whatever was typed
        // earlier.
        val rName = if (isGift) recipientName.text.toString().trim() else ""
        val rEmail = if (isGift) recipientEmail.text.toString().trim() else ""
        val msg = if (isGift) giftMessage.text.toString().trim() else ""

        // The blank check comes first so an empty field gets its own message before the format
        // check. The name and message are never required.
        if (isGift && rEmail.isBlank()) {
            Toast.makeText(this, "Bitte Empfänger-E-Mail angeben", Toast.LENGTH_LONG).show(); return
        }
        if (isGift && !Patterns.EMAIL_ADDRESS.matcher(rEmail).matches()) {
            Toast.makeText(this, "Ungültige E-Mail-Adresse", Toast.LENGTH_LONG).show(); return
        }

        // The dialog repeats the resolved amount, and in gift mode the recipient e-mail. The
        // negative button passes null, so it only dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("Bestellung bestätigen")
            .setMessage(
                if (isGift) {
                    "Geschenk-Gutschein über $amountEur € für $rEmail. " +
                        "Bezahllink öffnen?"
                } else {
                    "Gutschein über $amountEur €. Bezahllink öffnen?"
                }
            )
            .setPositiveButton("Weiter zum Bezahlen") { _, _ ->
                doCreate(token, amountEur, rName, rEmail, msg)
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun doCreate(
        token: String,
        amountEur: Int,
        recipientName: String,
        recipientEmail: String,
        giftMessage: String
    ) {
        // The button is disabled before the call so repeated taps cannot start several purchase
        // requests at once.
        progress.visibility = View.VISIBLE
        btnBuy.isEnabled = false

        // Betrag wird in Cent übertragen
        ApiClientV11_12_GiftVoucher.voucherPurchaseCreate(
            token,
            amountEur * 100,
            recipientName,
            recipientEmail,
            giftMessage
        ) { res ->
            runOnUiThread {
                // The spinner and button are reset before the result is inspected, so they are
                // restored on both the error path and the success path.
                progress.visibility = View.GONE
                btnBuy.isEnabled = true

                // A failed response or one without data ends here. The server's message is shown
                // when present, otherwise a generic text.
                if (!res.ok || res.data == null) {
                    Toast.makeText(this, res.message ?: "Fehler bei der Vorbereitung", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }

                // optString with an empty default turns a missing key into "", so a response
                // without a code still reaches the dialog with an empty code.
                val paymentLink = res.data.optString("payment_link", "")
                val code = res.data.optString("code", "")
                // Without a link there is nothing to open, so the flow stops even though the
                // request itself succeeded.
                if (paymentLink.isBlank()) {
                    Toast.makeText(this, "Bezahllink fehlt — bitte Support kontaktieren", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }

                AlertDialog.Builder(this)
                    .setTitle("Gutschein vorbereitet")
                    .setMessage("Code: ${code}\n\nDu wirst jetzt zum Bezahlen weitergeleitet.")
                    .setPositiveButton("Bezahlen") { _, _ ->
                        try {
                            // The catch also covers ActivityNotFoundException when no app can
                            // handle the link.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(paymentLink))
                            startActivity(intent)
                            // finish only runs after startActivity returns, so on failure the
                            // screen stays open. "Später" only closes the dialog, and this class
                            // keeps the link nowhere else.
                            finish()
                        } catch (_: Throwable) {
                            Toast.makeText(this, "Browser nicht verfügbar", Toast.LENGTH_LONG).show()
                        }
                    }
                    .setNegativeButton("Später", null)
                    .show()
            }
        }
    }
}
