/*
 * Lets the user pick one shipping method for a destination and parcel weight, and hands that
 * choice back to the calling screen. onCreate attaches an inner adapter that reads the activity's
 * shared methods list. loadMethods then fetches the options through ApiClientV12_Shipping and
 * refills that list on the UI thread before notifying the adapter. Each bound row shows an icon
 * code, carrier and delivery text, a price and an optional free-shipping hint. Tapping a row calls
 * returnSelection, which copies the row's JSON fields into result extras and closes the screen.
 */
package de.misavex.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.api.ApiClientV12_Shipping
import de.misavex.app.data.SessionStore
import org.json.JSONObject

/**
 * Versandart-Auswahl im Checkout.
 *
 * Lädt die verfügbaren Versandarten und zeigt eine RecyclerView mit klickbaren
 * Cards. Tap → setResult(...) → Activity endet.
 *
 * Erwartetes Input-Extra:
 * - country (String, ISO-2)
 * - zip (String)
 * - weight_g (Int)
 *
 * Output via setResult:
 * - code, label, price_cents, carrier, eta_days, is_pickup
 */
class ShippingPickerActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var subtotalView: TextView
    /**
     * loadMethods writes this list and MethodsAdapter reads it; both touch it only on the UI
     * thread.
     */
    private val methods = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_picker)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        recycler = findViewById(R.id.shippingPickerRecycler)
        progress = findViewById(R.id.shippingPickerProgress)
        empty = findViewById(R.id.shippingPickerEmpty)
        subtotalView = findViewById(R.id.shippingPickerSubtotal)

        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is set before loading, so the list first renders with zero items.
        recycler.adapter = MethodsAdapter()

        loadMethods()
    }

    private fun loadMethods() {
        // A missing token closes the screen without a result, so the caller sees RESULT_CANCELED.
        val token = session.authToken ?: run {
            finish(); return
        }
        progress.visibility = View.VISIBLE
        // Defaults are country "DE", an empty zip and weight 0; all three are passed to the
        // request unchanged.
        val country = intent.getStringExtra(EXTRA_COUNTRY) ?: "DE"
        val zip = intent.getStringExtra(EXTRA_ZIP) ?: ""
        val weight = intent.getIntExtra(EXTRA_WEIGHT_G, 0)

        ApiClientV12_Shipping.shippingMethods(token, country, weight, zip) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // The list is cleared and parsed even when res.ok is false, so a failed call shows
                // the empty view plus an error toast.
                methods.clear()
                val arr = res.data?.optJSONArray("methods")
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        // Array entries that are not JSON objects are skipped without error.
                        arr.optJSONObject(i)?.let { methods.add(it) }
                    }
                }
                recycler.adapter?.notifyDataSetChanged()
                empty.visibility = if (methods.isEmpty()) View.VISIBLE else View.GONE
                // The subtotal arrives in cents, e.g. 4990 is shown as 49.90. String.format uses
                // the default locale, so a German device shows 49,90.
                val sub = res.data?.optInt("subtotal_cents", 0) ?: 0
                subtotalView.text = "Warenkorb: %.2f EUR".format(sub / 100.0)
                if (!res.ok) {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun returnSelection(m: JSONObject) {
        val out = Intent()
        out.putExtra(EXTRA_CODE, m.optString("code"))
        out.putExtra(EXTRA_LABEL, m.optString("label"))
        // Prefers effective_price_cents and falls back to price_cents, then 0, as the row does.
        out.putExtra(EXTRA_PRICE_CENTS, m.optInt("effective_price_cents", m.optInt("price_cents", 0)))
        out.putExtra(EXTRA_CARRIER, m.optString("carrier"))
        // optString turns a numeric eta_days into its text, and a missing key gives an empty
        // string.
        out.putExtra(EXTRA_ETA_DAYS, m.optString("eta_days"))
        // Only a value of 1 gives true; a missing key, 0 or any other number gives false.
        out.putExtra(EXTRA_IS_PICKUP, m.optInt("is_pickup", 0) == 1)
        setResult(RESULT_OK, out)
        finish()
    }

    /**
     * Lowercasing makes the match case-insensitive, e.g. "TRUCK" maps to "Tk".
     */
    private fun iconFor(name: String): String {
        // Kurzes Textkürzel je icon-Key, Fallback "Pa"
        return when (name.lowercase()) {
            "truck" -> "Tk"
            "rocket" -> "Ex"
            "store" -> "St"
            else -> "Pa"
        }
    }

    /**
     * The class is inner so it can read methods and call iconFor and returnSelection on the
     * activity.
     */
    private inner class MethodsAdapter : RecyclerView.Adapter<MethodsAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_shipping_method, parent, false)
            return VH(v)
        }

        override fun getItemCount(): Int = methods.size

        override fun onBindViewHolder(h: VH, position: Int) {
            h.bind(methods[position])
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val icon: TextView = itemView.findViewById(R.id.shipIcon)
            private val label: TextView = itemView.findViewById(R.id.shipLabel)
            private val eta: TextView = itemView.findViewById(R.id.shipEta)
            private val price: TextView = itemView.findViewById(R.id.shipPrice)
            private val hint: TextView = itemView.findViewById(R.id.shipHint)

            fun bind(m: JSONObject) {
                icon.text = iconFor(m.optString("icon"))
                label.text = m.optString("label")
                val carrier = m.optString("carrier")
                val etaLabel = m.optString("eta_label")
                // With a carrier the text reads "carrier - eta", e.g. carrier "X", a blank
                // eta_label and description "Standard" give "X - Standard". Without a carrier,
                // only the eta or description text is shown.
                eta.text = if (carrier.isNotBlank()) {
                    "$carrier - ${if (etaLabel.isNotBlank()) etaLabel else m.optString("description")}"
                } else {
                    if (etaLabel.isNotBlank()) etaLabel else m.optString("description")
                }
                val effective = m.optInt("effective_price_cents", m.optInt("price_cents", 0))
                val formatted = m.optString("price_formatted")
                // A server-formatted price takes precedence; otherwise the cents are formatted,
                // e.g. effective 0 gives "0.00 EUR".
                price.text = if (formatted.isNotBlank()) formatted else "%.2f EUR".format(effective / 100.0)

                val hintText = m.optString("free_shipping_hint")
                if (hintText.isNotBlank()) {
                    hint.text = hintText
                    hint.visibility = View.VISIBLE
                } else {
                    // The hint is hidden explicitly because a recycled view may still show the
                    // previous row's hint.
                    hint.visibility = View.GONE
                }

                // The listener is reassigned on every bind, so a recycled row always returns the
                // object it currently shows.
                itemView.setOnClickListener { returnSelection(m) }
            }
        }
    }

    companion object {
        const val EXTRA_COUNTRY = "country"
        const val EXTRA_ZIP = "zip"
        const val EXTRA_WEIGHT_G = "weight_g"

        const val EXTRA_CODE = "code"
        const val EXTRA_LABEL = "label"
        /**
         * The output key "price_cents" holds the effective price chosen in returnSelection, which
         * may differ from the method's own price_cents field.
         */
        const val EXTRA_PRICE_CENTS = "price_cents"
        const val EXTRA_CARRIER = "carrier"
        const val EXTRA_ETA_DAYS = "eta_days"
        const val EXTRA_IS_PICKUP = "is_pickup"
    }
}
