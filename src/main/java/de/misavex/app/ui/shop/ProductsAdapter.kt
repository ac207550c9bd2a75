/*
 * Shows product cards and keeps a heart overlay on each in step with a set of wishlist product
 * ids. The list is swapped whole through replace. The id set is replaced through setWishlistIds or
 * changed one id at a time through markFavorite, and each call triggers a redraw so that bind
 * reads the current set. The set passed to the constructor is used directly, so these calls also
 * change the caller's set. Card taps go to onClick and heart taps to onWishlistToggle.
 */
package de.misavex.app.ui.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import de.misavex.app.R
import de.misavex.app.data.models.Product
import de.misavex.app.util.trackClick

/**
 * Adapter for the shop product list. Optional `onWishlistToggle`
 * + `wishlistIds` enables a heart overlay per card — when set, the adapter
 * shows a filled / outline heart on each item that reflects current
 * wishlist membership. Tapping the heart calls the callback without
 * opening the detail screen.
 */
class ProductsAdapter(
    private val onClick: (Product) -> Unit,
    private val onWishlistToggle: ((Product) -> Unit)? = null,
    private val wishlistIds: MutableSet<Int> = mutableSetOf(),
) : RecyclerView.Adapter<ProductsAdapter.VH>() {

    /**
     * The adapter owns this list; replace clears and refills it, so it never holds on to the list
     * that was passed in.
     */
    private val items = mutableListOf<Product>()

    fun replace(newItems: List<Product>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setWishlistIds(ids: Collection<Int>) {
        wishlistIds.clear()
        wishlistIds.addAll(ids)
        notifyDataSetChanged()
    }

    /**
     * The set is updated even when the product is not in the current list; then indexOfFirst
     * returns -1 and nothing redraws, otherwise only that one card rebinds.
     */
    fun markFavorite(productId: Int, isFav: Boolean) {
        if (isFav) wishlistIds.add(productId) else wishlistIds.remove(productId)
        val pos = items.indexOfFirst { it.id == productId }
        if (pos >= 0) notifyItemChanged(pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_product_card, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val img: ImageView = itemView.findViewById(R.id.prodImage)
        private val title: TextView = itemView.findViewById(R.id.prodTitle)
        private val brand: TextView = itemView.findViewById(R.id.prodBrand)
        private val desc: TextView = itemView.findViewById(R.id.prodDesc)
        private val price: TextView = itemView.findViewById(R.id.prodPrice)
        private val stock: TextView = itemView.findViewById(R.id.prodStock)
        /**
         * Nullable because findViewById returns null when the inflated layout has no view with
         * this id; bind then skips the heart entirely.
         */
        private val wishToggle: TextView? = itemView.findViewById(R.id.prodWishlistToggle)

        fun bind(p: Product) {
            title.text = p.title
            brand.text = p.brand
            desc.text = p.shortDesc
            price.text = p.priceFormatted
            // Both branches set text and color, so a recycled card never keeps the other stock
            // state's color.
            if (p.inStock) {
                stock.text = itemView.context.getString(R.string.shop_in_stock)
                stock.setTextColor(ContextCompat.getColor(itemView.context, R.color.aob_success))
            } else {
                stock.text = itemView.context.getString(R.string.shop_out_of_stock)
                stock.setTextColor(ContextCompat.getColor(itemView.context, R.color.aob_alert))
            }
            val absolute = p.absoluteImageUrl
            Coil.imageLoader(img.context).enqueue(
                ImageRequest.Builder(img.context)
                    .data(absolute)
                    .target(img)
                    .crossfade(true)
                    .placeholder(R.color.aob_chip_bg)
                    .error(R.color.aob_chip_bg)
                    .build()
            )
            itemView.trackClick("shop_product_card_${p.id}") { onClick(p) }

            // Wishlist heart overlay — only visible when a toggle callback
            // was supplied. Two-state icon: filled when in
            // wishlist, outline otherwise. Toggling fires the callback,
            // no detail-screen navigation.
            if (wishToggle != null) {
                // Membership is read only at bind time, which is why every change to wishlistIds
                // is followed by a notify call.
                val inWishlist = wishlistIds.contains(p.id)
                wishToggle.text = if (inWishlist) "♥" else "♡"
                wishToggle.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (inWishlist) R.color.aob_alert else R.color.aob_gold_dark,
                    )
                )
                // Even when the layout has the view, it stays hidden unless a toggle callback was
                // given, and that callback is null by default.
                wishToggle.visibility = if (onWishlistToggle != null) View.VISIBLE else View.GONE
                wishToggle.trackClick("shop_product_wishlist_${p.id}") {
                    onWishlistToggle?.invoke(p)
                }
            }
        }
    }
}
