/*
 * Shows overdue invoices filtered by the level field and rebuilds the whole list in load after
 * every change. The header card's dialog sets level and reloads. Each invoice card's dialog posts
 * a new dunning level and reloads once the reply arrives, so the screen mirrors the server after
 * each action.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** Overdue invoices by dunning level (all, 0-3); each one's level can be set. */
class AdminDunningActivity : AppCompatActivity() {
    /**
     * Either "all" or a level digit from "0" to "3"; the digit is both the API filter and the
     * index into levels.
     */
    private var level = "all"
    /**
     * The index equals the dunning level, so levels[2] labels level 2.
     */
    private val levels = listOf("Keine Mahnung", "1. Mahnung", "2. Mahnung", "3. Mahnung")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("⚠️ Mahnwesen")
        load()
    }

    private fun load() {
        val token = SessionStore(this).authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminDunning(token, level) { r ->
            onResult(r) { data ->
                progress.visibility = View.GONE
                val c = findViewById<LinearLayout>(R.id.simpleContainer)
                // Cleared first because load runs again after each filter or level change.
                c.removeAllViews()
                val list = data.optJSONArray("invoices")
                c.addCard("Überfällig: ${list?.length() ?: 0} · ${euro(data.optInt("total_cents"))}",
                    "Filter: ${if (level == "all") "alle Stufen" else levels[level.toInt()]}",
                    "Filter wählen" to {
                        // Dialog row 0 is "Alle", so row w maps to level w - 1; picking "2.
                        // Mahnung" at row 3 gives "2".
                        AlertDialog.Builder(this).setItems((listOf("Alle") + levels).toTypedArray()) { _, w ->
                            level = if (w == 0) "all" else (w - 1).toString(); load()
                        }.show()
                    })
                for (i in 0 until (list?.length() ?: 0)) {
                    val inv = list!!.getJSONObject(i)
                    c.addCard("${inv.optString("invoice_no")} · ${euro(inv.optInt("total_cents"))}",
                        "${inv.optString("customer_name")} · ${inv.optInt("days_overdue")} Tage überfällig\n${levels.getOrElse(inv.optInt("dunning_level")) { "" }}",
                        "Mahnstufe setzen" to {
                            // This dialog has no "Alle" row, so row w is the level sent.
                            AlertDialog.Builder(this).setItems(levels.toTypedArray()) { _, w ->
                                ApiClient.adminDunningSetLevel(token, inv.getInt("id"), w) { r2 -> onResult(r2) { load() } }
                            }.show()
                        })
                }
            }
        }
    }
}
