/*
 * Lists shop orders for an admin, filtered by status, and lets the admin change an order's status
 * or open its details. onCreate wires the toolbar, the list and the filter chips, and load()
 * fetches orders from ApiClient with the current filter. The results refill the shared items list,
 * which the adapter reads directly. A sequence counter drops replies from older requests so that
 * only the newest one updates the screen. Tapping a row opens a dialog whose choice posts a new
 * status and reloads the list on success.
 */
package de.misavex.app.ui.admin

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
import com.google.android.material.chip.ChipGroup
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

/** Admin-Bestellverwaltung mit Status-Update. */
class AdminOrdersActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * This is the same list object the adapter reads. It is cleared and refilled only inside the
     * UI-thread block in load(), followed by notifyDataSetChanged.
     */
    private val items = mutableListOf<JSONObject>()
    private lateinit var adapter: OrderAdapter
    private lateinit var rv: RecyclerView
    private lateinit var emptyView: View
    private lateinit var progress: ProgressBar
    private var filterStatus = "all"
    /**
     * Each load() increments this counter and remembers its value. For example, a filter change
     * sends request 2 while request 1 is still pending; when the reply to 1 arrives, 1 != 2, so it
     * is ignored.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_orders)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        rv = findViewById(R.id.adminOrdersList)
        emptyView = findViewById(R.id.adminOrdersEmpty)
        progress = findViewById(R.id.adminOrdersProgress)
        adapter = OrderAdapter(items) { showActions(it) }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        val filter = findViewById<ChipGroup>(R.id.adminOrdersFilter)
        // Only the first checked chip id is used. An empty selection or an unknown id falls back
        // to "all", and every change reloads the list.
        filter.setOnCheckedStateChangeListener { _, ids ->
            filterStatus = when (ids.firstOrNull()) {
                R.id.chipAll -> "all"
                R.id.chipPending -> "pending"
                R.id.chipPaid -> "paid"
                R.id.chipShipped -> "shipped"
                R.id.chipDelivered -> "delivered"
                else -> "all"
            }
            load()
        }

        load()
    }

    /**
     * onResume follows onCreate, so the first start sends two requests. Only the second one's
     * reply is applied, because of loadSeq.
     */
    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        // Without a token the activity closes itself. finish() returns Unit, so load() ends there.
        val token = session.authToken ?: return finish()
        progress.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        val seq = ++loadSeq
        ApiClient.adminOrders(token, filterStatus) { res ->
            runOnUiThread {
                // The stale check comes before any view is touched, so an older reply can neither
                // hide the spinner nor replace the list.
                if (seq != loadSeq) return@runOnUiThread
                progress.visibility = View.GONE
                // The list is cleared even when the request fails, so a failure shows the empty
                // view instead of the old rows.
                items.clear()
                if (res.ok && res.data != null) {
                    val arr = res.data.optJSONArray("orders")
                    if (arr != null) for (i in 0 until arr.length()) {
                        // Array entries that are not JSON objects are skipped.
                        arr.optJSONObject(i)?.let { items.add(it) }
                    }
                }
                adapter.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showActions(o: JSONObject) {
        val token = session.authToken ?: return
        // optInt yields 0 when "id" is missing, and a blank order number is shown as "#" plus that
        // id.
        val orderId = o.optInt("id")
        val orderNr = o.optString("order_number").ifBlank { "#$orderId" }
        val statuses = arrayOf("💳 Als bezahlt", "📦 Versendet", "✓ Geliefert", "✗ Storno", "↩ Erstattet")
        AlertDialog.Builder(this)
            .setTitle("Bestellung $orderNr")
            .setItems(statuses) { _, which ->
                val newStatus = when (which) {
                    // The index follows the order of the statuses array, so the two must be kept
                    // in step. Index 4, and any other index, maps to "refunded".
                    0 -> "paid"; 1 -> "shipped"; 2 -> "delivered"; 3 -> "cancelled"; else -> "refunded"
                }
                ApiClient.adminOrderSetStatus(token, orderId, newStatus) { res ->
                    runOnUiThread {
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // The message is shown either way, with "OK" or "Fehler" when none is given. The list
                        // reloads only on success.
                        if (res.ok) load()
                    }
                }
            }
            .setNeutralButton("Details") { _, _ ->
                startActivity(android.content.Intent(this, AdminOrderDetailActivity::class.java)
                    .putExtra(AdminOrderDetailActivity.EXTRA_ORDER_ID, orderId))
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * The adapter holds a reference to the activity's list, not a copy, so it only shows changes
     * after a notify call.
     */
    class OrderAdapter(
        private val items: List<JSONObject>,
        private val onClick: (JSONObject) -> Unit
    ) : RecyclerView.Adapter<OrderAdapter.VH>() {

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val orderNo: TextView = v.findViewById(R.id.itemOrderNumber)
            val customer: TextView = v.findViewById(R.id.itemOrderCustomer)
            val amount: TextView = v.findViewById(R.id.itemOrderAmount)
            val status: TextView = v.findViewById(R.id.itemOrderStatus)
            val items: TextView = v.findViewById(R.id.itemOrderItems)
            val date: TextView = v.findViewById(R.id.itemOrderDate)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_order, parent, false)
            return VH(v)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val o = items[position]
            val nr = o.optString("order_number")
            holder.orderNo.text = if (nr.isNotBlank()) nr else "#${o.optInt("id")}"
            val cName = o.optString("customer_name")
            holder.customer.text = cName.ifBlank { o.optString("customer_email") }
            // The amount is in cents. For example, 1999 becomes 19.99 and prints "19.99 €".
            // String.format uses the default locale, so the separator may be a comma.
            holder.amount.text = "%.2f €".format(o.optInt("amount_cents") / 100.0)
            val st = o.optString("status")
            holder.status.text = statusLabel(st)
            holder.status.setBackgroundColor(statusColor(st))
            holder.items.text = "${o.optInt("item_count")} Artikel"
            val d = o.optString("created_at")
            // Keeps at most the first 16 characters. Shorter strings are shown whole, and an empty
            // field shows nothing.
            holder.date.text = d.substring(0, minOf(16, d.length))
            // The click passes the bound JSONObject itself to showActions.
            holder.itemView.setOnClickListener { onClick(o) }
        }

        /**
         * Statuses outside this set are shown as their raw value in upper case.
         */
        private fun statusLabel(s: String) = when (s) {
            "pending" -> "ZAHLUNG OFFEN"
            "paid" -> "BEZAHLT"
            "shipped" -> "VERSENDET"
            "delivered" -> "GELIEFERT"
            "cancelled" -> "STORNO"
            "refunded" -> "ERSTATTET"
            else -> s.uppercase()
        }

        /**
         * The hex literals exceed the Int range, so they are Long values converted to ARGB ints.
         * Cancelled and refunded share one colour, and unknown statuses get the last one.
         */
        private fun statusColor(s: String): Int = when (s) {
            "pending" -> 0xFFEAB308.toInt()
            "paid" -> 0xFF10B981.toInt()
            "shipped" -> 0xFF0EA5E9.toInt()
            "delivered" -> 0xFF6B7280.toInt()
            "cancelled", "refunded" -> 0xFFDC2626.toInt()
            else -> 0xFF9CA3AF.toInt()
        }
    }
}
