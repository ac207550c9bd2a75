/*
 * load fetches the card and claim sends the claim request. Both responses go through show, which
 * rebuilds the whole screen from the returned JSON, so the claim response is also rendered as the
 * card state. The voucherCode field carries the last shown code to the copy and share buttons. The
 * card loads once in onCreate and again only on pull-to-refresh. A missing token closes the screen
 * on load and does nothing on claim.
 */
package de.misavex.app.ui.loyalty

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityStampCardBinding
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stempelkarte: ein Stempel pro abgeschlossener Behandlung; die volle Karte wird gegen den
 * Bonus-Gutschein eingelöst. Dieselbe Karte zeigt das Konto-Dashboard als stamp_card.
 */
class StampCardActivity : AppCompatActivity() {

    private lateinit var b: ActivityStampCardBinding
    private lateinit var session: SessionStore
    /**
     * This is empty when the response has no voucher, and the copy and share buttons then pass an
     * empty code along.
     */
    private var voucherCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityStampCardBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Meine Stempelkarte"
        b.toolbar.setNavigationOnClickListener { finish() }
        b.swipeRefresh.setOnRefreshListener { load() }
        b.stampClaimBtn.setOnClickListener { claim() }
        b.stampVoucherCopyBtn.setOnClickListener {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("Gutschein-Code", voucherCode))
            Toast.makeText(this, "Code kopiert: $voucherCode", Toast.LENGTH_SHORT).show()
        }
        b.stampVoucherShareBtn.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Mein Bonus-Gutschein von der Stempelkarte: $voucherCode")
            startActivity(Intent.createChooser(send, "Gutschein teilen"))
        }
        load()
    }

    private fun load() {
        val token = session.authToken ?: run { finish(); return }
        b.stampProgress.visibility = View.VISIBLE
        ApiClient.stampCard(token) { res -> runOnUiThread { show(res) } }
    }

    private fun claim() {
        val token = session.authToken ?: return
        // Disabling the button blocks a second claim while one is pending. show turns it back on
        // after a failure, or sets it from is_full after a success.
        b.stampClaimBtn.isEnabled = false
        b.stampProgress.visibility = View.VISIBLE
        ApiClient.stampCardClaim(token) { res ->
            runOnUiThread {
                if (res.ok) Toast.makeText(this, "🎉 Dein Bonus-Gutschein ist da!", Toast.LENGTH_LONG).show()
                // The claim response is passed to show just like a load response, so it must carry
                // the card fields.
                show(res)
            }
        }
    }

    private fun show(res: ApiClient.ApiResult) {
        b.stampProgress.visibility = View.GONE
        b.swipeRefresh.isRefreshing = false
        val d = res.data
        if (!res.ok || d == null) {
            // The button is re-enabled on any failure, even when it is hidden because the card is
            // not full.
            b.stampClaimBtn.isEnabled = true
            Toast.makeText(this, res.message ?: "Stempelkarte konnte nicht geladen werden", Toast.LENGTH_LONG).show()
            return
        }
        val filled = d.optInt("filled")
        // When target is missing the card assumes 10 stamps, and the grid and the percentage both
        // use that value.
        val target = d.optInt("target", 10)
        val full = d.optBoolean("is_full")
        val reward = d.optString("reward_label")
        b.stampHeroTitle.text = "Stempelkarte · $reward"
        b.stampHeroValue.text = "$filled / $target"
        // This is an integer percentage: 7 of 10 gives 70. A target of 0 gives 0 instead of
        // dividing by zero.
        b.stampProgressBar.progress = if (target > 0) filled * 100 / target else 0
        b.stampProgressLabel.text = "${d.optInt("total_stamps")} Stempel gesammelt"
        b.stampRemainingLabel.text = if (full) "🎉 Karte voll – $reward wartet auf dich!"
            else "Noch ${d.optInt("remaining", target - filled)} Behandlungen bis $reward"
        b.stampGridSubtitle.text = "Ein Stempel pro abgeschlossener Behandlung"
        // Stamps 1 to 5 in the top row, the rest below.
        b.stampGridRow1.removeAllViews()
        b.stampGridRow2.removeAllViews()
        for (i in 0 until target) {
            (if (i < (target + 1) / 2) b.stampGridRow1 else b.stampGridRow2).addView(TextView(this).apply {
                text = if (i < filled) "★" else "○"
                textSize = 26f
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor(if (i < filled) "#C9A961" else "#CCCCCC"))
                // A width of 0 with weight 1 spreads the stamps evenly across each row.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
        }
        b.stampClaimBtn.visibility = if (full) View.VISIBLE else View.GONE
        // The button is enabled only on a full card, which matches when it is visible.
        b.stampClaimBtn.isEnabled = full

        val voucher = d.optJSONObject("voucher")
        voucherCode = voucher?.optString("code").orEmpty()
        // The value and code texts below are set even when the block is hidden, and then show 0,00
        // € and an empty code.
        b.stampVoucherBlock.visibility = if (voucher != null) View.VISIBLE else View.GONE
        // The cents are turned into euros with the default locale, so 1500 shows as "15,00 €" on a
        // German device.
        b.stampVoucherValue.text = "Bonus-Gutschein: " + String.format("%.2f €", (voucher?.optInt("balance_cents") ?: 0) / 100.0)
        b.stampVoucherCode.text = "Code: $voucherCode"
        b.stampCardsCompleted.text = "Volle Karten eingelöst: ${d.optInt("cards_completed")}"

        // A missing array or an empty array both show the empty label.
        fill(b.stampHistoryContainer, b.stampHistoryEmpty, d.optJSONArray("stamps")) {
            "★ ${it.optString("created_at").take(10)} · ${it.optString("note")}"
        }
        fill(b.stampRedemptionsContainer, b.stampRedemptionsEmpty, d.optJSONArray("redemptions")) {
            "🎁 ${it.optString("redeemed_at").take(10)} · " + String.format("%.2f €", it.optInt("value_cents") / 100.0) +
                " · ${it.optString("voucher_code")}"
        }
    }

    /**
     * Rebuilds one list section. It clears the old rows, adds one text row per JSON object
     * (skipping entries that are not objects), and shows the empty view when nothing was added.
     */
    private fun fill(container: LinearLayout, empty: View, arr: JSONArray?, line: (JSONObject) -> String) {
        container.removeAllViews()
        val items = (0 until (arr?.length() ?: 0)).mapNotNull { arr?.optJSONObject(it) }
        items.forEach { container.addView(TextView(this).apply { text = line(it); setPadding(0, 6, 0, 6) }) }
        empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
