/*
 * Shows the customer's milestones from one account insights fetch: a summary line, then one row
 * per goal. Each goal reads its counter from the answer and compares it with a fixed target.
 * Values are capped at the target before they are shown or counted. Without a stored token the
 * screen closes before any request.
 */
package de.misavex.app.ui.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAchievementsBinding
import org.json.JSONObject

/** Meine Erfolge: Meilensteine aus den Konto-Zahlen der Statistik (ApiClient.accountInsights). */
class AchievementsActivity : AppCompatActivity() {

    /**
     * value pulls the counter out of the insights JSON. A missing object or key counts as 0, so a
     * partial answer shows locked goals instead of failing.
     */
    private class Goal(val icon: String, val title: String, val target: Int, val value: (JSONObject) -> Int)

    /**
     * The list order is the display order. The first two goals read the same counter with
     * different targets.
     */
    private val goals = listOf(
        Goal("💆", "Erste Behandlung", 1) { it.optJSONObject("appointments")?.optInt("done_lifetime") ?: 0 },
        Goal("🌸", "Stammkundin: 10 Behandlungen", 10) { it.optJSONObject("appointments")?.optInt("done_lifetime") ?: 0 },
        Goal("⭐", "500 Treuepunkte gesammelt", 500) { it.optJSONObject("loyalty")?.optInt("lifetime_earned") ?: 0 },
        Goal("🎁", "Eine Freundin eingeladen", 1) { it.optJSONObject("referrals")?.optInt("referred_count") ?: 0 },
        Goal("🎂", "Ein Jahr dabei", 365) { it.optInt("member_days") },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityAchievementsBinding.inflate(layoutInflater)
        setContentView(b.root)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
        val token = SessionStore(this).authToken ?: return finish()
        b.achievementsProgress.visibility = View.VISIBLE
        ApiClient.accountInsights(token) { r ->
            runOnUiThread {
                b.achievementsProgress.visibility = View.GONE
                val d = r.data
                if (!r.ok || d == null) {
                    // On failure the container gets a single message row and no goal rows.
                    b.achievementsContainer.addView(row(r.message ?: "Erfolge konnten nicht geladen werden", 15f))
                    return@runOnUiThread
                }
                // Capping keeps the shown number at or below the target: 14 finished treatments
                // against a target of 10 shows 10 / 10.
                val values = goals.map { minOf(it.value(d), it.target) }
                // Counts the goals whose capped value reached the target, for example "3 von 5
                // erreicht".
                b.achievementsContainer.addView(row("🏆 ${values.zip(goals).count { (v, g) -> v >= g.target }} von ${goals.size} erreicht", 20f))
                goals.forEachIndexed { i, g ->
                    val done = values[i] >= g.target
                    // Reached goals show their icon and a check mark. The others show a lock and
                    // are drawn at 55 percent opacity.
                    b.achievementsContainer.addView(row(
                        (if (done) "${g.icon} ${g.title} ✓" else "🔒 ${g.title}") + "\n${values[i]} / ${g.target}", 15f,
                    ).apply { alpha = if (done) 1f else 0.55f })
                }
            }
        }
    }

    /**
     * setPadding takes pixels, not dp.
     */
    private fun row(text: String, size: Float) = TextView(this).apply {
        this.text = text
        textSize = size
        setPadding(0, 20, 0, 20)
    }
}
