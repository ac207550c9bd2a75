/*
 * Lists customers with their loyalty points under a line with the overall total. Each card's
 * button opens a two-field form. A valid entry is sent as a point adjustment, with load passed on
 * with the result handler so the list can be rebuilt afterwards.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** The customers' loyalty points; a customer's points can be raised or lowered, with a reason. */
class AdminLoyaltyActivity : AppCompatActivity() {

    /**
     * Set in onCreate before load, which reads the token from it.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Treuepunkte")
        session = SessionStore(this)
        load()
    }

    private fun load() {
        val token = session.authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminLoyalty(token) { res ->
            runOnUiThread {
                loaded()
                val arr = res.data?.optJSONArray("customers")
                if (!res.ok || arr == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                // The total is the server's total_points; the count is the number of customers
                // returned.
                container.line("${res.data.optInt("total_points")} Punkte bei ${arr.length()} Kundinnen", 12f, 0xFF777777.toInt())
                for (i in 0 until arr.length()) {
                    val c = arr.getJSONObject(i)
                    container.card().apply {
                        line(c.optString("name"), 14f, bold = true)
                        line(c.optString("email"), 12f, 0xFF777777.toInt())
                        line("${c.optInt("points")} Punkte", 14f, 0xFFB89261.toInt(), bold = true)
                        button("± Punkte anpassen") {
                            formDialog("Punkte für ${c.optString("name")}", listOf("Punkte (z.B. 50 oder -20)", "Grund")) { (delta, reason) ->
                                val d = delta.toIntOrNull()
                                // The first field must parse to a non-zero whole number and the
                                // reason must not be empty. For example, "-20" passes as -20,
                                // while "0", "abc" or a blank reason stop with a toast and nothing
                                // is sent.
                                if (d == null || d == 0 || reason.isEmpty()) {
                                    Toast.makeText(this@AdminLoyaltyActivity, "Punkte und Grund angeben", Toast.LENGTH_SHORT).show(); return@formDialog
                                }
                                ApiClient.adminLoyaltyAdjust(token, c.optInt("id"), d, reason, answer("Gespeichert", ::load))
                            }
                        }
                    }
                }
            }
        }
    }
}
