/*
 * Checks a discount code the customer types in and shows whether it is valid and on which terms.
 * check normalises the input, locks the button and shows progress. ApiClient.promoCheck then
 * answers on another thread, and the result is applied on the UI thread. A valid answer fills the
 * title, the detail lines and a copy button. Any other outcome marks the code as invalid and shows
 * the server's message or a default text.
 */
package de.misavex.app.ui.account

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityPromoCheckBinding

/** Rabatt-Code prüfen: ob ein Code gilt, was er bringt und bis wann (ApiClient.promoCheck). */
class PromoCheckActivity : AppCompatActivity() {

    private lateinit var b: ActivityPromoCheckBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityPromoCheckBinding.inflate(layoutInflater)
        setContentView(b.root)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
        b.promoSubmit.setOnClickListener { check() }
    }

    private fun check() {
        // Trimmed and upper-cased, so " summer10 " is sent as "SUMMER10".
        val code = b.promoInput.text.toString().trim().uppercase()
        // An empty entry is flagged on the field and sends no request.
        if (code.isEmpty()) { b.promoInput.error = "Bitte einen Code eingeben"; return }
        val token = SessionStore(this).authToken ?: return finish()
        // Stays disabled until the answer arrives, so a second tap cannot start a parallel check.
        b.promoSubmit.isEnabled = false
        b.promoProgress.visibility = View.VISIBLE
        ApiClient.promoCheck(token, code) { r ->
            runOnUiThread {
                b.promoSubmit.isEnabled = true
                b.promoProgress.visibility = View.GONE
                b.promoResultBox.visibility = View.VISIBLE
                // Success needs both ok and a coupon object. An ok answer without a coupon still
                // shows the code as invalid.
                val c = r.data?.optJSONObject("coupon")
                if (r.ok && c != null) {
                    b.promoResultTitle.text = "✓ ${c.optString("code")}: ${c.optString("display_value")} Rabatt"
                    // The minimum is in cents: 2500 is shown as 25.00 €, with the decimal
                    // separator taken from the default locale.
                    val min = c.optInt("min_order_cents")
                    // A blank description and a blank validity are dropped, and the minimum
                    // appears only when it is above 0. The hint to enter the code in the cart
                    // always comes last.
                    b.promoResultBody.text = listOfNotNull(
                        c.optString("description").ifBlank { null },
                        if (min > 0) "Ab %.2f € Bestellwert".format(min / 100.0) else null,
                        c.optString("valid_until").ifBlank { null }?.let { "Gültig bis $it" },
                        "Gib den Code im Warenkorb ein.",
                    ).joinToString("\n")
                    b.promoCopyCode.visibility = View.VISIBLE
                    // Copies the code as the server returned it, not the text the user typed.
                    b.promoCopyCode.setOnClickListener {
                        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("Rabatt-Code", c.optString("code")))
                        Toast.makeText(this, "Code kopiert", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Shows the normalised code the user asked about.
                    b.promoResultTitle.text = "✗ Code $code gilt nicht"
                    b.promoResultBody.text = r.message ?: "Der Code konnte nicht geprüft werden"
                    // Hides a copy button left over from an earlier successful check.
                    b.promoCopyCode.visibility = View.GONE
                }
            }
        }
    }
}
