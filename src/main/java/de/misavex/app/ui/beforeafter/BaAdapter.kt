/*
 * Shows a list of before/after comparisons. replace() swaps the whole item list and redraws
 * everything. Each row shows a title, a shortened timestamp, two images loaded asynchronously
 * through Coil's shared image loader, and notes that are hidden when blank.
 */
package de.misavex.app.ui.beforeafter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import de.misavex.app.R

class BaAdapter : RecyclerView.Adapter<BaAdapter.VH>() {

    private val items = mutableListOf<BaItem>()

    /**
     * The incoming items are copied into the adapter's own list, so later changes to the caller's
     * list do not affect what is shown.
     */
    fun replace(newItems: List<BaItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(p: ViewGroup, vt: Int): VH {
        val view = LayoutInflater.from(p.context)
            .inflate(R.layout.item_before_after, p, false)
        return VH(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, pos: Int) {
        h.bind(items[pos])
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title  = itemView.findViewById<TextView>(R.id.baItemTitle)
        private val date   = itemView.findViewById<TextView>(R.id.baItemDate)
        private val before = itemView.findViewById<ImageView>(R.id.baItemBefore)
        private val after  = itemView.findViewById<ImageView>(R.id.baItemAfter)
        private val notes  = itemView.findViewById<TextView>(R.id.baItemNotes)

        fun bind(b: BaItem) {
            // A blank title falls back to a fixed German label.
            title.text = b.title.ifBlank { "Vergleich" }
            // Format: 2024-03-15T14:30:00 → "2024-03-15 14:30"
            date.text = b.date.take(16).replace("T", " ")

            // Each request targets its ImageView, so Coil sets the image on that view once loading
            // finishes.
            Coil.imageLoader(before.context)
                .enqueue(ImageRequest.Builder(before.context).data(b.beforeUrl).target(before).build())

            Coil.imageLoader(after.context)
                .enqueue(ImageRequest.Builder(after.context).data(b.afterUrl).target(after).build())

            // Visibility is set on every bind because recycled rows keep the previous item's
            // state.
            notes.visibility = if (b.notes.isBlank()) View.GONE else View.VISIBLE
            notes.text = b.notes
        }
    }
}
