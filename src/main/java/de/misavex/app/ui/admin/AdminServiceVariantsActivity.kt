package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

/** The variants of each service (title, duration, price): create, edit, switch on/off, delete. */
class AdminServiceVariantsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Behandlungs-Varianten")
        session = SessionStore(this)
        load()
    }

    private fun load() {
        val token = session.authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminServiceVariants(token) { res ->
            runOnUiThread {
                loaded()
                val d = res.data
                if (!res.ok || d == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                val variants = d.optJSONArray("variants")
                val services = d.optJSONArray("services") ?: return@runOnUiThread
                for (i in 0 until services.length()) {
                    val s = services.getJSONObject(i)
                    container.line(s.optString("title"), 15f, 0xFFB89261.toInt(), bold = true)
                    for (j in 0 until (variants?.length() ?: 0)) {
                        val v = variants!!.getJSONObject(j)
                        if (v.optInt("service_id") == s.optInt("id")) variantCard(container.card(), v, token)
                    }
                    container.button("+ Variante für ${s.optString("title")}") { edit(token, s.optInt("id"), null) }
                }
            }
        }
    }

    private fun variantCard(card: android.widget.LinearLayout, v: JSONObject, token: String) {
        val id = v.optInt("id")
        val active = v.optInt("is_active") == 1
        card.line(v.optString("title"), 14f, bold = true)
        card.line("${v.optInt("duration_min")} Min. · ${euro(v.optInt("price_cents"))}" + if (active) "" else " · INAKTIV", 12f, 0xFF777777.toInt())
        card.button("✏️ Bearbeiten") { edit(token, 0, v) }
        card.button(if (active) "Deaktivieren" else "Aktivieren") { ApiClient.adminVariantToggle(token, id, answer("Gespeichert", ::load)) }
        card.button("🗑 Löschen") { confirm("Variante löschen?") { ApiClient.adminVariantDelete(token, id, answer("Gelöscht", ::load)) } }
    }

    /** New variant of [serviceId], or edit of [v]. Price in euros, e.g. "49,90". */
    private fun edit(token: String, serviceId: Int, v: JSONObject?) {
        val values = v?.let { listOf(it.optString("title"), it.optInt("duration_min").toString(), "%.2f".format(it.optInt("price_cents") / 100.0)) }.orEmpty()
        formDialog(if (v == null) "Neue Variante" else "Variante bearbeiten", listOf("Titel", "Dauer (Min.)", "Preis (€)"), values) { (title, dur, price) ->
            val minutes = dur.toIntOrNull()
            val cents = price.replace(',', '.').toDoubleOrNull()?.let { Math.round(it * 100).toInt() }
            if (title.isEmpty() || minutes == null || cents == null) {
                Toast.makeText(this, "Titel, Dauer und Preis angeben", Toast.LENGTH_SHORT).show(); return@formDialog
            }
            if (v == null) ApiClient.adminVariantCreate(token, serviceId, title, minutes, cents, answer("Angelegt", ::load))
            else ApiClient.adminVariantUpdate(token, v.optInt("id"), title, minutes, cents, answer("Gespeichert", ::load))
        }
    }
}
