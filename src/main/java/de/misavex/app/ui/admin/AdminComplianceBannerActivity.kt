/*
 * Fetches the consent figures once and shows a summary card followed by one card per recent
 * decision. The summary counts the customers who decided, lists the versions and, for each type
 * key in by_type, how many granted and declined. Without a token the screen closes before the
 * request.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClientV12_Compliance
import de.misavex.app.data.SessionStore

/** The customers' consent banner from the admin side: each customer's latest decision counted by type, and the recent ones. */
class AdminComplianceBannerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("🍪 Consent-Banner")
        val token = SessionStore(this).authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        ApiClientV12_Compliance.adminConsents(token) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                val d = r.data
                if (!r.ok || d == null) { Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                val c = findViewById<LinearLayout>(R.id.simpleContainer)
                val byType = d.optJSONObject("by_type")
                // Versions are joined with ", "; each type adds a line, e.g. key "a" with granted
                // 5 and declined 2 gives "a: 5 ja · 2 nein".
                c.addCard("${d.optInt("customers")} Kundinnen haben entschieden", "Versionen: ${(0 until (d.optJSONArray("versions")?.length() ?: 0)).joinToString { d.getJSONArray("versions").getString(it) }}\n" +
                    (byType?.keys()?.asSequence()?.joinToString("\n") { t -> byType.getJSONObject(t).let { "$t: ${it.optInt("granted")} ja · ${it.optInt("declined")} nein" } } ?: ""))
                val recent = d.optJSONArray("recent")
                // A missing recent array counts as empty; the timestamp is cut to minutes, with T
                // replaced by a space.
                for (i in 0 until (recent?.length() ?: 0)) recent!!.getJSONObject(i).let {
                    c.addCard("${it.optString("email")} · ${it.optString("type")}: ${if (it.optBoolean("granted")) "ja" else "nein"}",
                        "${it.optString("recorded_at").take(16).replace('T', ' ')} · Version ${it.optString("version")}")
                }
            }
        }
    }
}
