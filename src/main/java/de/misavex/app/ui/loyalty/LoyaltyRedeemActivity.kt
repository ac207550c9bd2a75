/*
 * Shows the user's loyalty point balance and the offers that can be redeemed, and trades points
 * for a voucher code after the user confirms. onCreate sets up the toolbar and a list adapter over
 * the shared offers list, then calls load. load fetches the balance and offers and refills that
 * same list in place. Tapping an offer runs confirmRedeem, which calls the redeem endpoint, shows
 * the returned code through showVoucher and reloads. Network callbacks switch to the UI thread
 * before they touch views or fields.
 */
package de.misavex.app.ui.loyalty

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

import org.json.JSONObject

/**
 * Loyalty-Redeem: User wechselt Punkte gegen Belohnung → serverseitig wird ein
 * Voucher-Code ausgestellt.
 */
class LoyaltyRedeemActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * The adapter holds this same list object, so load must clear and refill it rather than assign
     * a new list, or the screen would stop updating.
     */
    private val offers = mutableListOf<JSONObject>()
    private lateinit var adapter: OfferAdapter
    /**
     * The last balance reported by the server, used only in the not-enough-points toast; it stays
     * 0 until a load succeeds.
     */
    private var balance = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loyalty_redeem)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // The adapter is created before load runs, so notifyDataSetChanged in the callback always
        // has a target.
        adapter = OfferAdapter(offers) { offer -> confirmRedeem(offer) }
        findViewById<RecyclerView>(R.id.redeemList).apply {
            layoutManager = LinearLayoutManager(this@LoyaltyRedeemActivity)
            adapter = this@LoyaltyRedeemActivity.adapter
        }
        load()
    }

    private fun load() {
        // Without a token the screen closes and sends no request.
        val token = session.authToken ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.redeemProgress).visibility = View.VISIBLE
        ApiClient.loyaltyRedeemOffers(token) { res ->
            runOnUiThread {
                // The spinner is hidden on failure too, and a failed response leaves the previous
                // balance and list unchanged.
                findViewById<ProgressBar>(R.id.redeemProgress).visibility = View.GONE
                val data = res.data
                if (!res.ok || data == null) return@runOnUiThread
                balance = data.optInt("balance")
                findViewById<TextView>(R.id.redeemBalance).text = "$balance ⭐"
                offers.clear()
                val arr = data.optJSONArray("offers")
                // Entries that are not JSON objects are skipped, so an array of three where one
                // entry is null yields two offers.
                if (arr != null) for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i)
                    if (o != null) offers.add(o)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun confirmRedeem(offer: JSONObject) {
        // Affordability comes from the server's can_afford flag, not from comparing balance with
        // cost_points, and a missing flag counts as false.
        if (!offer.optBoolean("can_afford")) {
            Toast.makeText(this, "Nicht genug Punkte (du hast $balance)", Toast.LENGTH_LONG).show()
            return
        }
        val token = session.authToken ?: return
        AlertDialog.Builder(this)
            .setTitle("Einlösen?")
            .setMessage("${offer.optInt("cost_points")} Punkte gegen einen ${offer.optString("label")} eintauschen?")
            .setPositiveButton("Ja, einlösen") { _, _ ->
                val offerId = offer.optString("id")
                // The offer object captured when the dialog opened supplies the id here and the
                // label below; the response supplies only the voucher code.
                ApiClient.loyaltyRedeem(token, offerId) { res ->
                    runOnUiThread {
                        val data = res.data
                        if (!res.ok || data == null) {
                            Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                            return@runOnUiThread
                        }
                        val code = data.optString("voucher_code")
                        val label = offer.optString("label")
                        showVoucher(code, label)
                        // Reloading refreshes the balance and every offer's can_afford flag after
                        // points were spent, while the voucher dialog stays open.
                        load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun showVoucher(code: String, label: String) {
        AlertDialog.Builder(this)
            .setTitle("🎉 Dein neuer Gutschein")
            .setMessage("$label\n\nCode: $code\n\nKopiere den Code und nutze ihn an der Kasse oder im Checkout.")
            .setPositiveButton("📋 Code kopieren") { _, _ ->
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("Gutschein-Code", code))
                Toast.makeText(this, "Kopiert!", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("OK", null)
            .show()
    }

    /**
     * The adapter reads the activity's list by reference and never copies it, so it depends on the
     * caller's notify calls.
     */
    class OfferAdapter(
        private val items: List<JSONObject>,
        private val onClick: (JSONObject) -> Unit,
    ) : RecyclerView.Adapter<OfferAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_redeem_offer, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val o = items[position]
            holder.label.text = o.optString("label")
            holder.cost.text = "${o.optInt("cost_points")} Punkte"
            val canAfford = o.optBoolean("can_afford")
            // Only the button is disabled; the row click below still fires, which leads to the
            // toast in confirmRedeem for unaffordable offers.
            holder.btn.isEnabled = canAfford
            holder.btn.text = if (canAfford) "Einlösen" else "Nicht genug"
            // Listeners are set again on every bind because holders are recycled, and a reused row
            // would otherwise act on the offer it showed before.
            holder.btn.setOnClickListener { onClick(o) }
            holder.itemView.setOnClickListener { onClick(o) }
            holder.itemView.alpha = if (canAfford) 1f else 0.5f
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up the three child views once per inflated row so that binding does not search the
         * layout again.
         */
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val label: TextView = v.findViewById(R.id.itemRedeemLabel)
            val cost: TextView = v.findViewById(R.id.itemRedeemCost)
            val btn: MaterialButton = v.findViewById(R.id.itemRedeemBtn)
        }
    }
}
