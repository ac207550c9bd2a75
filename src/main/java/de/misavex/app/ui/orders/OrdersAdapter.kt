/*
 * Binds Order objects to cards in a RecyclerView. OrdersActivity feeds it whole lists through
 * replace. Each VH then fills one card with number, status, date, total and one row per line item,
 * and wires taps that open the detail screen, the tracking link or the rating screen. Holders are
 * recycled, so bind resets every optional view's visibility and child rows for each order.
 */
package de.misavex.app.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.data.models.Order

class OrdersAdapter : RecyclerView.Adapter<OrdersAdapter.VH>() {

    private val items = mutableListOf<Order>()

    /**
     * Swaps the whole list and redraws every row, with no per-item change notifications.
     */
    fun replace(newItems: List<Order>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return VH(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    /**
     * Looks up most subviews once per holder so bind does not search for them on every scroll.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val orderNo: TextView      = itemView.findViewById(R.id.orderNo)
        private val orderStatus: TextView  = itemView.findViewById(R.id.orderStatus)
        private val orderDate: TextView    = itemView.findViewById(R.id.orderDate)
        private val orderItems: LinearLayout = itemView.findViewById(R.id.orderItems)
        private val orderTotal: TextView   = itemView.findViewById(R.id.orderTotal)
        private val trackingBtn: MaterialButton = itemView.findViewById(R.id.orderTrackingBtn)

        fun bind(o: Order) {
            orderNo.text     = "#${o.orderNo}"
            orderStatus.text = o.statusLabel
            // Keeps the first 16 characters of an ISO-style timestamp and replaces the T, so
            // "YYYY-MM-DDTHH:MM:SS" becomes "YYYY-MM-DD HH:MM".
            orderDate.text   = o.createdAt.take(16).replace("T", " ")
            orderTotal.text  = o.totalFormatted

            // Karte tippbar → Detailansicht
            itemView.setOnClickListener {
                // The listener is replaced on each bind so a recycled card opens the order it now
                // shows.
                val intent = android.content.Intent(itemView.context, OrderDetailActivity::class.java)
                intent.putExtra("order_id", o.id)
                itemView.context.startActivity(intent)
            }

            // Tracking-Button anzeigen wenn Tracking-URL vorhanden
            if (!o.trackingUrl.isNullOrBlank()) {
                trackingBtn.visibility = View.VISIBLE
                // A null carrier falls back to a generic label. The tap hands trackingUrl to
                // whatever app handles ACTION_VIEW for it.
                val carrier = o.carrierLabel ?: "Versand"
                trackingBtn.text = "📦 $carrier verfolgen — ${o.trackingNumber}"
                trackingBtn.setOnClickListener {
                    val intent = android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse(o.trackingUrl)
                    )
                    itemView.context.startActivity(intent)
                }
            } else {
                trackingBtn.visibility = View.GONE
            }

            // Bewertungsbutton — nur bei status "delivered"
            val ratingBtn = itemView.findViewById<MaterialButton>(R.id.orderRatingBtn)
            // Lowercasing makes the check case-insensitive, so "Delivered" also shows the button.
            if (o.status.lowercase() == "delivered") {
                ratingBtn.visibility = View.VISIBLE
                ratingBtn.setOnClickListener {
                    val intent = android.content.Intent(itemView.context, OrderRatingActivity::class.java)
                    intent.putExtra(OrderRatingActivity.EXTRA_ORDER_ID, o.id)
                    itemView.context.startActivity(intent)
                }
            } else {
                ratingBtn.visibility = View.GONE
            }

            // Clears the rows left by the order this holder showed before; otherwise lines would
            // pile up across rebinds.
            orderItems.removeAllViews()
            val inflater = LayoutInflater.from(itemView.context)
            o.items.forEach { item ->
                val row = inflater.inflate(android.R.layout.simple_list_item_2, orderItems, false)
                row.findViewById<TextView>(android.R.id.text1).apply {
                    text = "${item.qty}× ${item.title}"
                    setTextColor(itemView.context.getColor(R.color.aob_text))
                    textSize = 13f
                }
                row.findViewById<TextView>(android.R.id.text2).apply {
                    // Cents become euros with two decimals in the default locale. For example,
                    // 1299 shows as "à 12.99 €", or as "à 12,99 €" under a German locale.
                    text = "à %.2f €".format(item.unitCents / 100.0)
                    setTextColor(itemView.context.getColor(R.color.aob_muted))
                    textSize = 11f
                }
                orderItems.addView(row)
            }
        }
    }
}
