package de.misavex.app.ui.admin

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import de.misavex.app.api.ApiClient
import de.misavex.app.api.posSessionClose
import de.misavex.app.api.posSessionOpen
import de.misavex.app.api.posSessionStatus
import de.misavex.app.data.SessionStore

/** Kassensitzung: mit Wechselgeld öffnen, mit gezähltem Bargeld schließen, Differenz anzeigen. */
class AdminPosSessionActivity : AppCompatActivity() {
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("🔐 Kassensitzung")
        session = SessionStore(this)
        load()
    }

    private fun load() {
        val token = session.authToken ?: run { finish(); return }
        val container = listContainer()
        ApiClient.posSessionStatus(token) { res ->
            runOnUiThread {
                loaded()
                if (!res.ok) { text(container, "⚠ " + (res.message ?: "Status nicht geladen")); return@runOnUiThread }
                val s = res.data?.optJSONObject("session")
                val cash = EditText(this).apply {
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    hint = if (s == null) "Wechselgeld (€)" else "Gezähltes Bargeld (€)"
                }
                val notes = EditText(this).apply { hint = "Notiz" }
                if (s == null) {
                    text(container, "⚪ Kasse geschlossen")
                } else {
                    text(container, "🟢 Kasse offen seit ${s.optString("opened_at").replace('T', ' ').take(16)} · " +
                        "${s.optString("opened_by")} · Wechselgeld ${eur(s.optInt("opened_cash_cents"))}")
                }
                container.addView(cash)
                container.addView(notes)
                container.addView(MaterialButton(this).apply {
                    text = if (s == null) "Kasse öffnen" else "Kasse schließen"
                    setOnClickListener {
                        val cents = euroCents(cash.text)
                        if (cents == null || cents < 0) { cash.error = "Betrag eingeben"; return@setOnClickListener }
                        isEnabled = false
                        val done: (ApiClient.ApiResult) -> Unit = { r -> runOnUiThread { isEnabled = true; onResult(r) } }
                        if (s == null) ApiClient.posSessionOpen(token, cents, notes.text.toString(), done)
                        else ApiClient.posSessionClose(token, cents, notes.text.toString(), s.optInt("id"), done)
                    }
                })
            }
        }
    }

    private fun onResult(r: ApiClient.ApiResult) {
        val s = r.data?.optJSONObject("session")
        if (!r.ok || s == null) {
            Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
            return
        }
        if (s.optString("status") == "closed") {
            val diff = s.optInt("difference_cents")
            AlertDialog.Builder(this)
                .setTitle("Kasse geschlossen")
                .setMessage("Erwartet: ${eur(s.optInt("expected_cash_cents"))}\nGezählt: ${eur(s.optInt("closed_cash_cents"))}\n" +
                    "Differenz: ${if (diff > 0) "+" else ""}${eur(diff)}")
                .setPositiveButton("OK", null)
                .show()
        } else {
            Toast.makeText(this, r.message ?: "Kasse geöffnet", Toast.LENGTH_SHORT).show()
        }
        load()
    }

    private fun text(parent: LinearLayout, t: String) {
        parent.addView(TextView(this).apply { text = t; textSize = 15f })
    }
}
