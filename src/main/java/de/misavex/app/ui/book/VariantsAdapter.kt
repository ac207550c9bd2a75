/*
 * Holds the variants shown in the booking list and binds each one to a row with its title,
 * description, duration and price. replace swaps the whole list and redraws every row. A row tap
 * is passed through trackClick under a key built from the variant id, and then calls the `onClick`
 * given by the owner.
 */
package de.misavex.app.ui.book

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.data.models.ServiceVariant
import de.misavex.app.databinding.ItemVariantBinding
import de.misavex.app.util.trackClick

/**
 * Varianten-Liste für Schritt 2 der Buchung: Titel, Beschreibung, Dauer, Preis.
 * Ein Tipp wählt die Variante; BookFragment geht dann zu Schritt 3 weiter.
 */
class VariantsAdapter(
    private val onClick: (ServiceVariant) -> Unit,
) : RecyclerView.Adapter<VariantsAdapter.VH>() {

    private val items = mutableListOf<ServiceVariant>()

    @SuppressLint("NotifyDataSetChanged")
    fun replace(newItems: List<ServiceVariant>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemVariantBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    inner class VH(private val b: ItemVariantBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(v: ServiceVariant) {
            b.variantTitle.text = v.title
            b.variantDescription.text = v.description
            b.variantDuration.text = v.durationFormatted
            b.variantPrice.text = v.priceFormatted
            // Set on every bind, so a recycled row always reports the variant it shows now.
            itemView.trackClick("book_variant_${v.id}") { onClick(v) }
        }
    }
}
