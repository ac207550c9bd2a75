/*
 * Holds the money helpers used by the till screens and the till start screen. eur and euroCents
 * convert between cents and German euro text. The activity rebuilds its content on each resume. It
 * shows the active cashier from shared preferences and buttons for PIN login, a new receipt and
 * the till session, then starts two parallel requests that fill today's figures and today's
 * receipts.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import de.misavex.app.api.ApiClient
import de.misavex.app.api.posToday
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.pos.PosPinLoginActivity
import java.util.Locale

/** Cent → "12,50 €". */
internal fun eur(cents: Int): String = String.format(Locale.GERMANY, "%.2f €", cents / 100.0)

/** "12,50" or "12.5" → 1250; blank or unreadable → null. */
internal fun euroCents(text: CharSequence?): Int? =
    text?.toString()?.trim()?.replace(',', '.')?.toBigDecimalOrNull()?.movePointRight(2)?.toInt()

/**
 * Kasse: die aktive Kassiererin (PIN-Login), die Zahlen des Tages, die Bons des Tages
 * und der Weg zu Bon und Kassensitzung.
 */
class AdminPosActivity : AppCompatActivity() {
    // Set in onCreate; load reads the token from it.
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("💶 Kasse")
        session = SessionStore(this)
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the cashier, figures and receipts after
        // returning from PIN login, checkout or the session screen.
        load()
    }

    private fun load() {
        val token = session.authToken ?: run { finish(); return }
        val container = listContainer()
        // The checkout screen reads the same preferences key for its subtitle; null means nobody
        // is logged in at the till.
        val cashier = getSharedPreferences("aob_pos", MODE_PRIVATE).getString("pos_active_staff_name", null)
        line(container, if (cashier != null) "👤 An der Kasse: $cashier" else "👤 Niemand an der Kasse angemeldet", 15f)
        button(container, if (cashier != null) "🔢 Kassierer wechseln (PIN)" else "🔢 Mit PIN anmelden") {
            startActivity(Intent(this, PosPinLoginActivity::class.java))
        }
        button(container, "🧾 Neuer Bon") { startActivity(Intent(this, AdminPosCheckoutActivity::class.java)) }
        button(container, "🔐 Kassensitzung") { startActivity(Intent(this, AdminPosSessionActivity::class.java)) }
        val figures = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val receipts = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Both sections are added before the requests start, so the figures always sit above the
        // receipts whichever reply arrives first.
        container.addView(figures)
        container.addView(receipts)

        ApiClient.posToday(token) { res ->
            runOnUiThread {
                // Only this reply calls loaded; the receipts reply does not.
                loaded()
                val d = res.data
                // On failure only a warning line appears in the figures section.
                if (!res.ok || d == null) { line(figures, "⚠ " + (res.message ?: "Tageszahlen nicht geladen"), 13f); return@runOnUiThread }
                line(figures, "📊 Heute: ${d.optInt("count")} Bons · ${eur(d.optInt("revenue_cents"))}", 16f)
                line(figures, "Bar ${eur(d.optInt("cash_cents"))} · Karte ${eur(d.optInt("card_cents"))}", 13f)
                line(figures, "Rabatte ${eur(d.optInt("discount_cents"))} · Gutscheine ${eur(d.optInt("voucher_cents"))} · " +
                    "${d.optInt("points_redeemed")} Punkte eingelöst · ${d.optInt("voided_count")} storniert", 12f)
                val s = d.optJSONObject("session")
                // For a timestamp laid out as date, separator and time, drop(11) skips the date
                // and separator and take(5) keeps hours and minutes.
                line(figures, if (s != null) "🟢 Kasse offen seit ${s.optString("opened_at").drop(11).take(5)} " +
                    "(Wechselgeld ${eur(s.optInt("opened_cash_cents"))})" else "⚪ Kasse geschlossen", 13f)
            }
        }
        ApiClient.adminPos(token) { res ->
            runOnUiThread {
                // Without a sales array the receipts section stays empty.
                val arr = res.data?.optJSONArray("sales") ?: return@runOnUiThread
                line(receipts, "🧾 Bons heute", 15f)
                if (arr.length() == 0) line(receipts, "Noch keine Bons", 13f)
                for (i in 0 until arr.length()) {
                    val t = arr.getJSONObject(i)
                    line(receipts, "${t.optString("receipt_no")} · ${t.optString("created_at").drop(11).take(5)} · " +
                        "${t.optString("customer_name")} · ${eur(t.optInt("total_cents"))} · ${t.optString("payment_method")}" +
                        if (t.optString("status") == "voided") " · STORNIERT" else "", 13f)
                }
            }
        }
    }

    private fun line(parent: LinearLayout, text: String, size: Float) {
        parent.addView(TextView(this).apply {
            this.text = text
            textSize = size
            // Adds 6 dp of top padding converted to pixels: at density 2 that is 12 px.
            setPadding(0, (6 * resources.displayMetrics.density).toInt(), 0, 0)
        })
    }

    private fun button(parent: LinearLayout, text: String, onClick: () -> Unit) {
        parent.addView(MaterialButton(this).apply {
            this.text = text
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            setOnClickListener { onClick() }
        })
    }
}
