/*
 * Shows the cart's lines in a RecyclerView and passes quantity and remove taps to the two
 * callbacks given at construction. replace copies a new list into the adapter's own list and
 * redraws every row. onBindViewHolder gives each row's CartItem, together with both callbacks, to
 * VH.bind. VH.bind fills the texts, loads the image through Coil or shows a fallback drawable, and
 * wires the three buttons. The adapter never changes a quantity itself, so the displayed numbers
 * change only when replace is called again.
 */
package de.misavex.app.ui.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.trackClick

class CartAdapter(
    private val onChangeQty: (CartItem, Int) -> Unit,
    private val onRemove: (CartItem) -> Unit
) : RecyclerView.Adapter<CartAdapter.VH>() {

    /**
     * The adapter keeps its own list, so later changes to the list passed to replace do not reach
     * the rows until replace is called again.
     */
    private val items = mutableListOf<CartItem>()

    fun replace(newItems: List<CartItem>) {
        items.clear()
        items.addAll(newItems)
        // Every row is rebound. An empty list leaves the cart showing no rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false)
        return VH(v)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(items[position], onChangeQty, onRemove)

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val img: ImageView = itemView.findViewById(R.id.cartItemImage)
        private val title: TextView = itemView.findViewById(R.id.cartItemTitle)
        private val brand: TextView = itemView.findViewById(R.id.cartItemBrand)
        private val unitPrice: TextView = itemView.findViewById(R.id.cartItemUnitPrice)
        private val qtyDisplay: TextView = itemView.findViewById(R.id.cartQtyDisplay)
        private val qtyMinus: MaterialButton = itemView.findViewById(R.id.cartQtyMinus)
        private val qtyPlus: MaterialButton = itemView.findViewById(R.id.cartQtyPlus)
        private val total: TextView = itemView.findViewById(R.id.cartItemTotal)
        private val remove: ImageButton = itemView.findViewById(R.id.cartRemove)
        // The last Coil request for this row, kept so it can be cancelled when the row is rebound
        // to an item without an image.
        private var pendingImage: Disposable? = null

        fun bind(
            item: CartItem,
            onChangeQty: (CartItem, Int) -> Unit,
            onRemove: (CartItem) -> Unit
        ) {
            title.text = item.title
            brand.text = item.brand
            unitPrice.text = "à ${item.priceFormatted}"
            qtyDisplay.text = item.qty.toString()
            total.text = item.lineTotalFormatted

            // Relative image paths are resolved against the shop host
            val imgUrl = item.imageUrl?.takeIf { it.isNotBlank() && it != "null" }?.let {
                if (it.startsWith("http")) it
                else "https://shop.example$it"
            }

            if (imgUrl != null) {
                pendingImage = Coil.imageLoader(img.context).enqueue(
                    ImageRequest.Builder(img.context)
                        .data(imgUrl)
                        .target(img)
                        .apply {
                            listener(ErrorReporter.coilListener())
                            // The same drawable as the no-image case is shown if loading fails.
                            error(R.drawable.ic_account)
                        }
                        .build()
                )
            } else {
                // This cancels a request started for an earlier item on this recycled row, so it
                // cannot replace the fallback drawable later.
                pendingImage?.dispose()
                pendingImage = null
                img.setImageResource(R.drawable.ic_account)
            }

            // At qty 1 this requests 0 and does no clamping here. The callback decides what a
            // quantity of 0 or below means.
            trackClick(qtyMinus, "cart_qty_minus_${item.productId}") { onChangeQty(item, item.qty - 1) }
            trackClick(qtyPlus, "cart_qty_plus_${item.productId}") { onChangeQty(item, item.qty + 1) }
            trackClick(remove, "cart_remove_${item.productId}") { onRemove(item) }
        }
    }
}
