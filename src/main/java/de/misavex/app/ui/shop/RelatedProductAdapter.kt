/*
 * Displays a fixed list of related products as cards and opens the product detail screen when a
 * card is tapped. Items come from a JSON array through RelatedItem.fromJsonArray, which fills
 * missing fields with defaults. Each item derives its display price and absolute image URL, and
 * binding writes these into the card's views and starts an asynchronous image load.
 */
package de.misavex.app.ui.shop

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import de.misavex.app.R
import org.json.JSONArray

/**
 * Adapter for related-product cards.
 * Each card shows brand, title, price and, when present, the reason
 * for the suggestion; tapping a card opens its product detail screen.
 */
class RelatedProductAdapter(
    private val items: List<RelatedItem>,
) : RecyclerView.Adapter<RelatedProductAdapter.VH>() {

    data class RelatedItem(
        val id: Int,
        val title: String,
        val brand: String,
        val priceCents: Int,
        val imageUrl: String?,
        val reason: String,
    ) {
        /**
         * Cents are divided by 100 and formatted with two decimals in the default locale: 1999
         * gives "19.99 €", or "19,99 €" under a comma-decimal locale. Zero or negative cents give
         * a dash.
         */
        val priceFormatted: String
            get() = if (priceCents > 0) String.format("%.2f €", priceCents / 100.0) else "—"

        /**
         * URLs starting with "http" are used as they are; anything else is treated as a path and
         * prefixed with a fixed shop host. A null imageUrl stays null.
         */
        val absoluteImageUrl: String?
            get() = imageUrl?.let { u ->
                if (u.startsWith("http")) u
                else "https://shop.example$u"
            }

        companion object {
            /**
             * A null array yields an empty list, and entries that are not JSON objects are
             * skipped, so the result can be shorter than the array. A missing field becomes id 0,
             * price 0 or an empty string, and a blank image_url becomes null.
             */
            fun fromJsonArray(arr: JSONArray?): List<RelatedItem> {
                if (arr == null) return emptyList()
                val out = ArrayList<RelatedItem>(arr.length())
                for (i in 0 until arr.length()) {
                    val j = arr.optJSONObject(i) ?: continue
                    out.add(RelatedItem(
                        id = j.optInt("id", 0),
                        title = j.optString("title", ""),
                        brand = j.optString("brand", ""),
                        priceCents = j.optInt("price_cents", 0),
                        imageUrl = j.optString("image_url", "").takeIf { it.isNotBlank() },
                        reason = j.optString("reason", ""),
                    ))
                }
                return out
            }
        }
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val image: ImageView = v.findViewById(R.id.relImage)
        val brand: TextView = v.findViewById(R.id.relBrand)
        val title: TextView = v.findViewById(R.id.relTitle)
        val price: TextView = v.findViewById(R.id.relPrice)
        val reason: TextView = v.findViewById(R.id.relReason)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_related_product, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.brand.text = item.brand
        holder.title.text = item.title
        holder.price.text = item.priceFormatted
        holder.reason.text = item.reason
        // A blank reason hides its row, so the card shows no empty gap.
        holder.reason.visibility = if (item.reason.isNotBlank()) View.VISIBLE else View.GONE
        holder.image.let { iv ->
            val absolute = item.absoluteImageUrl
            Coil.imageLoader(iv.context).enqueue(
                ImageRequest.Builder(iv.context)
                    .data(absolute)
                    .target(iv)
                    .crossfade(true)
                    .placeholder(R.color.aob_chip_bg)
                    .error(R.color.aob_chip_bg)
                    .build()
            )
        }
        // Setting the listener on each bind replaces the previous item's listener, so a recycled
        // card opens the item now shown, passing its id as the "product_id" extra.
        holder.itemView.setOnClickListener {
            val ctx: Context = holder.itemView.context
            val intent = Intent(ctx, ProductDetailActivity::class.java).apply {
                putExtra("product_id", item.id)
            }
            ctx.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = items.size
}
