/*
 * Feeds a RecyclerView with service catalog cards. replace swaps the whole backing list and
 * redraws every row, and onBindViewHolder hands the Service at that position to the holder's bind.
 * bind fills the text fields, starts an asynchronous Coil image load into the card's ImageView,
 * and wires the card click to the onClick callback passed to the constructor.
 */
package de.misavex.app.ui.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import de.misavex.app.R
import de.misavex.app.data.models.Service
import de.misavex.app.util.trackClick

/**
 * Catalog card adapter: image, category chip + duration inline, price.
 */
class ServicesAdapter(
    private val onClick: (Service) -> Unit,
) : RecyclerView.Adapter<ServicesAdapter.VH>() {

    /**
     * Only replace changes this list, so getItemCount and onBindViewHolder always read the same
     * contents.
     */
    private val items = mutableListOf<Service>()

    @SuppressLint("NotifyDataSetChanged")
    fun replace(newItems: List<Service>) {
        // Clearing before addAll makes replace a full swap rather than an append; an empty
        // newItems leaves the list empty.
        items.clear()
        items.addAll(newItems)
        // Every row is redrawn because no per-item change information is computed; the lint
        // warning for this is suppressed on the method.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_service_card, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Marked inner so bind can reach the adapter's onClick. The view lookups run once per holder,
     * not on every bind.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val img: ImageView = itemView.findViewById(R.id.svcImage)
        private val title: TextView = itemView.findViewById(R.id.svcTitle)
        private val subtitle: TextView = itemView.findViewById(R.id.svcSubtitle)
        private val category: TextView = itemView.findViewById(R.id.svcCategory)
        private val duration: TextView = itemView.findViewById(R.id.svcDuration)
        private val price: TextView = itemView.findViewById(R.id.svcPrice)

        fun bind(s: Service) {
            title.text = s.title
            subtitle.text = s.subtitle
            // A blank or whitespace-only category shows "Behandlung" instead.
            category.text = s.category.ifBlank { "Behandlung" }
            // The middle-dot prefix makes the duration read inline after the category. An empty
            // duration sets empty text so a recycled card does not keep the previous value.
            duration.text = if (s.durationFormatted.isNotEmpty()) "· ${s.durationFormatted}" else ""
            price.text = s.priceFormatted

            // Each bind enqueues a new request aimed at img. Placeholder and error both use the
            // chip background color, so the view shows that color while loading and when the load
            // fails.
            Coil.imageLoader(img.context).enqueue(
                ImageRequest.Builder(img.context).data(s.absoluteImageUrl).target(img).apply {
                    crossfade(true)
                    placeholder(R.color.aob_chip_bg)
                    error(R.color.aob_chip_bg)
                }.build(),
            )

            // Card click is tracked, then forwarded to onClick.
            val safeLabel = "home_service_${s.title.take(30)}"
            // The label uses at most the first 30 characters of the title. For example, a
            // 45-character title yields "home_service_" followed by its first 30 characters.
            itemView.trackClick(safeLabel) { onClick(s) }
        }
    }
}
