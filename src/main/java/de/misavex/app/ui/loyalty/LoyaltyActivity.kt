/*
 * Each resume and each pull-to-refresh calls load, which sends three independent requests with the
 * session token: points and history, tier progress, and tier benefits. Each callback switches to
 * the UI thread and fills only its own section, so the sections can appear in any order. Only the
 * points request clears the spinner and the refresh indicator, and only it reports a failure by
 * toast. A failed tier or benefits request leaves its section as it was. Without a token the
 * screen closes.
 */
package de.misavex.app.ui.loyalty

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV13_TierBenefits
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.LoyaltyInfo
import de.misavex.app.databinding.ActivityLoyaltyBinding
import de.misavex.app.databinding.ItemLoyaltyHistoryBinding
import org.json.JSONObject

/**
 * Treuepunkte: Punktestand, Stufe und Fortschritt zur nächsten, Vorteile der Stufen, Verlauf.
 * "Punkte einlösen" öffnet LoyaltyRedeemActivity.
 */
class LoyaltyActivity : AppCompatActivity() {

    private lateinit var b: ActivityLoyaltyBinding
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLoyaltyBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.loyalty_title)
        b.toolbar.setNavigationOnClickListener { finish() }
        // Redeeming happens in another screen, and the onResume reload shows the new balance after
        // returning.
        b.btnLoyaltyRedeem.setOnClickListener { startActivity(Intent(this, LoyaltyRedeemActivity::class.java)) }
        b.swipeRefresh.setOnRefreshListener { load() }
    }

    /** Also after coming back from redeeming, so the spent points show. */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        val token = session.authToken ?: run { finish(); return }
        // Only the points callback hides this spinner. The tier and benefits callbacks do not
        // touch it.
        b.loyaltyProgress.visibility = View.VISIBLE
        ApiClient.loyalty(token) { res ->
            runOnUiThread {
                b.loyaltyProgress.visibility = View.GONE
                b.swipeRefresh.isRefreshing = false
                val data = res.data
                if (!res.ok || data == null) {
                    Toast.makeText(this, res.message ?: "Treuepunkte konnten nicht geladen werden", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                showInfo(LoyaltyInfo.fromJson(data))
            }
        }
        // Failures of this request and the next one are dropped: takeIf passes the data on only
        // when res.ok is true.
        ApiClient.loyaltyTier(token) { res ->
            runOnUiThread { res.data?.takeIf { res.ok }?.let(::showTier) }
        }
        ApiClientV13_TierBenefits.getTierBenefits(token) { res ->
            runOnUiThread { res.data?.takeIf { res.ok }?.let(::showBenefits) }
        }
    }

    private fun showInfo(info: LoyaltyInfo) {
        b.loyaltyPoints.text = "${info.points} Punkte"
        b.loyaltyTier.text = "Stufe: ${info.tier}"
        b.loyaltyTier.setTextColor(ContextCompat.getColor(this, info.tierColorRes))
        // A nextTierAt of 0 or less is taken to mean there is no higher tier.
        b.loyaltyNext.text = if (info.nextTierAt > 0) "${getString(R.string.loyalty_next)} ab ${info.nextTierAt} gesammelten Punkten"
            else "Höchste Stufe erreicht"
        // The rows are cleared first because load runs on every resume, and the rows would
        // otherwise pile up.
        b.loyaltyHistory.removeAllViews()
        for (e in info.history) {
            val row = ItemLoyaltyHistoryBinding.inflate(layoutInflater, b.loyaltyHistory, false)
            row.histReason.text = e.reason
            // Keeps the first ten characters, which for an ISO-style timestamp is the date part.
            row.histDate.text = e.date.take(10)
            row.histDelta.text = e.deltaFormatted
            row.histDelta.setTextColor(ContextCompat.getColor(this, if (e.isPositive) R.color.aob_success else R.color.aob_alert))
            b.loyaltyHistory.addView(row.root)
        }
        b.loyaltyHistoryEmpty.visibility = if (info.history.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showTier(t: JSONObject) {
        // Missing keys show as an empty tier name and 0 points, since optString and optInt return
        // those defaults.
        b.loyaltyTierCurrent.text = "Aktuelle Stufe: ${t.optString("tier")} (${t.optInt("collected")} Punkte gesammelt)"
        val next = t.optString("next_name")
        // A JSON null (top tier) reads as "null".
        b.loyaltyTierNextLabel.text = if (next.isBlank() || next == "null") "🏆 Höchste Stufe erreicht"
            else "Noch ${t.optInt("remaining")} Punkte bis $next"
        b.loyaltyTierProgress.progress = t.optInt("progress_pct")
        b.loyaltyTierProgressLabel.text = "${t.optInt("progress_pct")} %"
        // The block becomes visible only after a successful tier response, and nothing here hides
        // it again.
        b.loyaltyTierBlock.visibility = View.VISIBLE
    }

    /** The current tier's benefits, what the next one adds, and all tiers side by side. */
    private fun showBenefits(d: JSONObject) {
        val tiers = d.optJSONArray("tiers") ?: return
        // Entries that are not JSON objects are dropped.
        val list = (0 until tiers.length()).mapNotNull { tiers.optJSONObject(it) }
        // A missing tier or a missing benefits array gives an empty list, so the callers need no
        // null checks.
        fun benefits(t: JSONObject?) = t?.optJSONArray("benefits")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()
        // The tiers are matched by name. If no tier name matches, current is null and no
        // check-mark lines are added.
        val current = list.firstOrNull { it.optString("name") == d.optString("tier") }
        val next = list.firstOrNull { it.optString("name") == d.optString("next_tier") }
        b.tierBenefitsTitle.text = "Deine Vorteile als ${d.optString("tier")}"
        b.tierBenefitsContainer.removeAllViews()
        benefits(current).forEach { addLine(b.tierBenefitsContainer, "✓ $it") }
        // List minus set keeps only what the next tier adds, in the server's order. For example,
        // current [A, B] and next [A, B, C] give [C].
        val extra = benefits(next) - benefits(current).toSet()
        // The text below is set even when this block stays hidden. Without a next tier it would
        // read "Mit null: ".
        b.loyaltyBenefitsBlock.visibility = if (next != null && extra.isNotEmpty()) View.VISIBLE else View.GONE
        b.loyaltyBenefitsText.text = "Mit ${next?.optString("name")}: " + extra.joinToString(" · ")
        b.tierCompareContainer.removeAllViews()
        for (t in list) {
            // There is one line per tier, in the order the server sends them, including tiers that
            // have no benefits.
            addLine(b.tierCompareContainer, "${t.optString("name")} ab ${t.optInt("min_points")} Punkten: " + benefits(t).joinToString(" · "))
        }
    }

    private fun addLine(container: LinearLayout, text: String) {
        // The padding values are in pixels, not dp.
        container.addView(TextView(this).apply { this.text = text; setPadding(0, 6, 0, 6) })
    }
}
