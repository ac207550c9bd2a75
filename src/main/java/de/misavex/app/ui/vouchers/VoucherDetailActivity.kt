/*
 * Shows one voucher, whose id comes from the launching intent, and lets the user copy its code,
 * share it or open its PDF. onCreate binds the views and wires the clicks, then load calls
 * ApiClient.voucherDetail with the session token. The callback runs its work on the UI thread,
 * fills the views and stores the code, balance, QR target URL and PDF URL in fields. copyCode,
 * shareVoucher, buildShareText and openPdf read those fields, so before the response arrives they
 * only see the empty defaults. Private helpers turn expiry days, redemptions and status into
 * German labels.
 */
package de.misavex.app.ui.vouchers

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONArray

class VoucherDetailActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    private lateinit var balanceView: TextView
    private lateinit var codeView: TextView
    private lateinit var faceView: TextView
    private lateinit var validUntilView: TextView
    private lateinit var statusView: TextView
    private lateinit var giftView: TextView
    private lateinit var messageView: TextView
    private lateinit var qrImage: ImageView
    private lateinit var qrCaption: TextView
    private lateinit var progress: ProgressBar
    private lateinit var btnCopyCode: MaterialButton
    private lateinit var btnShare: MaterialButton

    /**
     * Stays 0 until onCreate reads the extra; any value of 0 or below closes the screen before a
     * request is made.
     */
    private var voucherId: Int = 0
    /**
     * Filled only by load, so copyCode does nothing while this is still empty.
     */
    private var voucherCode: String = ""
    /**
     * Balance in cents, shown and shared as euros by dividing by 100, e.g. 1250 becomes 12.50 €.
     */
    private var balanceCents: Int = 0
    /**
     * Taken from the response and added to the share text only when it is not blank.
     */
    private var qrTargetUrl: String = ""
    private var pdfUrl: String = ""
    /**
     * Null when the response lacks days_until_expiry or holds JSON null there, and
     * buildValidUntilLabel then leaves out the day count.
     */
    private var daysUntilExpiry: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_detail)
        session = SessionStore(this)
        // A missing extra yields 0, which the check below rejects.
        voucherId = intent.getIntExtra(EXTRA_VOUCHER_ID, 0)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        balanceView = findViewById(R.id.vdBalance)
        codeView = findViewById(R.id.vdCode)
        faceView = findViewById(R.id.vdFace)
        validUntilView = findViewById(R.id.vdValidUntil)
        statusView = findViewById(R.id.vdStatus)
        giftView = findViewById(R.id.vdGift)
        messageView = findViewById(R.id.vdMessage)
        qrImage = findViewById(R.id.vdQrImage)
        qrCaption = findViewById(R.id.vdQrCaption)
        progress = findViewById(R.id.vdProgress)
        btnCopyCode = findViewById(R.id.vdBtnCopy)
        btnShare = findViewById(R.id.vdBtnShare)

        // Both the copy button and a tap on the code copy it, while a long press on share opens
        // the PDF instead of sharing.
        btnCopyCode.setOnClickListener { copyCode() }
        btnShare.setOnClickListener { shareVoucher() }
        btnShare.setOnLongClickListener { openPdf(); true }
        codeView.setOnClickListener { copyCode() }

        // The check runs after the views are bound, and the return keeps load from running for an
        // invalid id.
        if (voucherId <= 0) {
            Toast.makeText(this, "Ungültiger Gutschein", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        load()
    }

    private fun load() {
        // Without a stored token the screen closes with no message and no request.
        val token = session.authToken ?: run { finish(); return }
        progress.visibility = View.VISIBLE
        ApiClient.voucherDetail(token, voucherId) { result ->
            runOnUiThread {
                progress.visibility = View.GONE
                // A failed or empty result shows the server message, or a default text, and closes
                // the screen.
                if (!result.ok || result.data == null) {
                    Toast.makeText(this, result.message ?: "Gutschein nicht gefunden", Toast.LENGTH_LONG).show()
                    finish()
                    return@runOnUiThread
                }
                val data = result.data
                // A response without a voucher object leaves the views at their layout defaults
                // and keeps the screen open.
                val voucher = data.optJSONObject("voucher") ?: return@runOnUiThread
                val redemptions = data.optJSONArray("redemptions") ?: JSONArray()

                voucherCode = voucher.optString("code", "")
                balanceCents = voucher.optInt("balance_cents", 0)
                val faceCents = voucher.optInt("face_value_cents", 0)
                val status = voucher.optString("status", "active")
                val validUntil = voucher.optString("valid_until", "")
                val giftRecipient = voucher.optString("gift_recipient", "")
                val messageText = voucher.optString("message", "")
                val rawPdf = data.optString("pdf_url", "")
                // A blank pdf_url is passed as null rather than as an empty string.
                pdfUrl = ApiClient.voucherPdfUrl(voucherId, rawPdf.ifBlank { null })
                // The has and isNull checks are needed because optInt on a JSON null returns 0,
                // which would read as the last valid day.
                daysUntilExpiry = if (voucher.has("days_until_expiry") && !voucher.isNull("days_until_expiry")) {
                    voucher.optInt("days_until_expiry")
                } else null

                // %.2f uses the default locale, so the separator follows the device, e.g. 1250
                // cents shows as 12,50 € on a German device.
                balanceView.text = String.format("%.2f €", balanceCents / 100.0)
                codeView.text = voucherCode
                faceView.text = "Ursprünglich: " + String.format("%.2f €", faceCents / 100.0)
                validUntilView.text = buildValidUntilLabel(validUntil, daysUntilExpiry)
                statusView.text = statusLabel(status)
                // Status is compared in lower case, so the background is success for active,
                // warning for redeemed or used, and danger for any other value, including unknown
                // ones.
                statusView.setBackgroundResource(
                    when (status.lowercase()) {
                        "active" -> R.drawable.bg_match_success
                        "redeemed", "used" -> R.drawable.bg_match_warning
                        else -> R.drawable.bg_match_danger
                    },
                )
                // Only active gets the success text colour, and every other status gets the alert
                // colour.
                statusView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (status.lowercase() == "active") R.color.aob_success else R.color.aob_alert,
                    ),
                )

                if (giftRecipient.isNotBlank()) {
                    giftView.visibility = View.VISIBLE
                    giftView.text = "🎁 Für: $giftRecipient"
                } else {
                    giftView.visibility = View.GONE
                }

                // The message and the redemption summary share one view, separated by a blank
                // line, and the view is hidden when both are empty.
                val extraLines = mutableListOf<String>()
                if (messageText.isNotBlank()) extraLines += "„$messageText“"
                val redemptionSummary = buildRedemptionSummary(redemptions)
                if (redemptionSummary.isNotBlank()) extraLines += redemptionSummary
                if (extraLines.isNotEmpty()) {
                    messageView.visibility = View.VISIBLE
                    messageView.text = extraLines.joinToString("\n\n")
                } else {
                    messageView.visibility = View.GONE
                }

                val qrImageUrl = data.optString("qr_image_url", "")
                qrTargetUrl = data.optString("qr_target_url", "")
                if (qrImageUrl.isNotBlank()) {
                    // Coil loads the QR image asynchronously into qrImage and shows bg_card while
                    // loading and on error.
                    Coil.imageLoader(qrImage.context).enqueue(
                        ImageRequest.Builder(qrImage.context)
                            .data(qrImageUrl)
                            .target(qrImage)
                            .crossfade(true)
                            .placeholder(R.drawable.bg_card)
                            .error(R.drawable.bg_card)
                            .build(),
                    )
                    qrCaption.text = "Zeige diesen QR im Studio zur Einlösung"
                } else {
                    qrCaption.text = "QR-Code nicht verfügbar"
                }

                // Redeemable needs an active status and a positive balance, so an active voucher
                // with 0 cents is dimmed to 35 % and cannot be shared.
                val redeemable = status.lowercase() == "active" && balanceCents > 0
                qrImage.alpha = if (redeemable) 1f else 0.35f
                btnShare.isEnabled = redeemable
            }
        }
    }

    private fun copyCode() {
        // Before load sets the code, nothing is copied and no toast appears.
        if (voucherCode.isBlank()) return
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("Voucher", voucherCode))
        Toast.makeText(this, "Code kopiert: $voucherCode", Toast.LENGTH_SHORT).show()
    }

    private fun shareVoucher() {
        val text = buildShareText()
        val subject = "Mein Art-of-Beauty-Gutschein"

        // setPackage limits the send to com.whatsapp, and startActivity throws
        // ActivityNotFoundException when that app is not installed.
        val whatsappIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            setPackage("com.whatsapp")
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        val textIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // ACTION_SENDTO with a mailto: URI matches only mail apps, and EXTRA_INITIAL_INTENTS lists
        // it next to the plain-text share targets.
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(textIntent, "Gutschein teilen").apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(emailIntent))
        }
        // WhatsApp first; without it, fall back to a chooser that also offers e-mail.
        try {
            startActivity(whatsappIntent)
        } catch (_: ActivityNotFoundException) {
            startActivity(chooser)
        }
    }

    private fun buildShareText(): String {
        val sb = StringBuilder()
        // The text always carries the code and balance, and each optional link below is preceded
        // by a blank line.
        sb.append("Hier ist mein Art-of-Beauty-Gutschein 💛\n\n")
        sb.append("Code: ").append(voucherCode).append("\n")
        sb.append("Guthaben: ").append(String.format("%.2f €", balanceCents / 100.0)).append("\n")
        if (qrTargetUrl.isNotBlank()) {
            sb.append("\nEinlösen unter:\n").append(qrTargetUrl).append("\n")
        }
        if (pdfUrl.isNotBlank()) {
            sb.append("\nDruckbare Variante (PDF):\n").append(pdfUrl)
        }
        return sb.toString()
    }

    private fun openPdf() {
        // pdfUrl stays empty until load has run, hence this hint.
        if (pdfUrl.isBlank()) {
            Toast.makeText(this, "PDF noch nicht geladen", Toast.LENGTH_SHORT).show()
            return
        }
        val token = session.authToken ?: return
        // FileOpener gets the token and a file name built from the id, e.g. gutschein_42.pdf, and
        // passes back an intent to start; when nothing can handle it, a toast is shown.
        de.misavex.app.util.FileOpener.view(this, token, pdfUrl, "gutschein_$voucherId.pdf", "application/pdf") { intent ->
            try {
                startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                Toast.makeText(this, "Kein Browser verfügbar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A blank date means unlimited whatever days holds. Otherwise, e.g. 10 gives "(noch 10 Tage)",
     * 3 gives the urgent wording, 0 gives the last-day text and -4 gives "Abgelaufen seit 4
     * Tagen".
     */
    private fun buildValidUntilLabel(validUntil: String, days: Int?): String {
        if (validUntil.isBlank()) return "Unbegrenzt gültig"
        if (days == null) return "Gültig bis $validUntil"
        return when {
            days > 7 -> "Gültig bis $validUntil (noch $days Tage)"
            days in 1..7 -> "Gültig bis $validUntil (nur noch $days Tage!)"
            days == 0 -> "Gültig bis $validUntil (heute letzter Tag!)"
            else -> "Abgelaufen seit ${-days} Tagen ($validUntil)"
        }
    }

    /**
     * Sums amount_used_cents over all entries, skipping non-objects, e.g. 1000 and 550 give "15,50
     * €". The date is the latest redeemed_at, cut to its first 10 characters. An empty array
     * yields "", which hides that line.
     */
    private fun buildRedemptionSummary(arr: JSONArray): String {
        if (arr.length() == 0) return ""
        var totalCents = 0
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            totalCents += item.optInt("amount_used_cents", 0)
        }
        // optString returns an empty string for a missing redeemed_at, so such entries still
        // count. maxOrNull compares the texts as strings, and with no object entries the label is
        // empty.
        val firstAt = (0 until arr.length()).mapNotNull { arr.optJSONObject(it)?.optString("redeemed_at") }.maxOrNull().orEmpty().take(10)
        val totalLabel = String.format("%.2f €", totalCents / 100.0)
        // The singular or plural wording depends on the raw array length, not on how many entries
        // were summed.
        return if (arr.length() == 1) {
            "Bereits eingelöst: $totalLabel (am $firstAt)"
        } else {
            "Bereits ${arr.length()}× eingelöst, gesamt $totalLabel (zuletzt $firstAt)"
        }
    }

    /**
     * Unknown statuses fall back to the raw value with its first character in upper case, e.g.
     * pending becomes Pending.
     */
    private fun statusLabel(s: String): String = when (s.lowercase()) {
        "active" -> "Aktiv"
        "redeemed", "used" -> "Eingelöst"
        "expired" -> "Abgelaufen"
        "cancelled" -> "Storniert"
        else -> s.replaceFirstChar { it.uppercase() }
    }

    companion object {
        /**
         * Callers must put the voucher id under this key as an Int, because getIntExtra reads it
         * with a default of 0.
         */
        const val EXTRA_VOUCHER_ID = "voucher_id"
    }
}
