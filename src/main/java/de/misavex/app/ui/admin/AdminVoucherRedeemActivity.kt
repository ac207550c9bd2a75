package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** Redeems a customer's voucher in the salon: the code from the customer's QR or print, then its whole balance. */
class AdminVoucherRedeemActivity : AppCompatActivity() {

    private lateinit var token: String
    private lateinit var code: EditText
    private lateinit var result: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Gutschein einlösen")
        token = SessionStore(this).authToken ?: return finish()
        val container = listContainer()
        loaded()
        code = EditText(this).apply { hint = "Gutschein-Code (z.B. GS-…)"; container.addView(this) }
        container.button("🔍 Suchen", outlined = false) { find() }
        result = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; container.addView(this) }
    }

    private fun find() {
        val wanted = code.text.toString().trim()
        if (wanted.isEmpty()) return
        ApiClient.adminVouchers(token, "all") { res ->
            runOnUiThread {
                result.removeAllViews()
                val arr = res.data?.optJSONArray("vouchers")
                if (!res.ok || arr == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                val v = (0 until arr.length()).map(arr::getJSONObject).firstOrNull { it.optString("code").equals(wanted, ignoreCase = true) }
                    ?: run { result.line("Kein Gutschein mit diesem Code", color = 0xFFDC2626.toInt()); return@runOnUiThread }
                val card = result.card()
                card.line(v.optString("code"), 15f, 0xFFB89261.toInt(), bold = true)
                card.line("${v.optString("owner_name").ifBlank { v.optString("owner_email") }} · Status: ${v.optString("status")}")
                card.line("Restguthaben ${euro(v.optInt("balance_cents"))} von ${euro(v.optInt("face_value_cents"))}", 14f, bold = true)
                if (v.optString("status") == "active" && v.optInt("balance_cents") > 0) card.button("✓ ${euro(v.optInt("balance_cents"))} einlösen", outlined = false) {
                    confirm("Restguthaben einlösen?") { ApiClient.adminVoucherAction(token, "redeem", v.optInt("id"), answer("Eingelöst", ::find)) }
                }
            }
        }
    }
}
