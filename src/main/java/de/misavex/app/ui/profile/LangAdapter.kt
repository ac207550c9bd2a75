/*
 * Shows a single-choice list of language entries, each a Pair whose first value is the key and
 * whose second is the label. A row is checked when its key equals current, and tapping a row hands
 * that key to onPick. The adapter never changes current itself, so the checkmark moves only when
 * the caller builds a new adapter.
 */
package de.misavex.app.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.misavex.app.R

/**
 * Simpler Adapter fuer die Sprach-Liste - SINGLE-CHOICE via Item-Click.
 */
internal class LangAdapter(
    private val items: List<Pair<String, String>>,
    private val current: String,
    private val onPick: (String) -> Unit
) : RecyclerView.Adapter<LangAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val label: TextView = itemView.findViewById(R.id.pickLabel)
        private val check: ImageView = itemView.findViewById(R.id.pickCheck)
        fun bind(item: Pair<String, String>, current: String, onPick: (String) -> Unit) {
            // For example, Pair("de", "Deutsch") is displayed as "Deutsch  (de)".
            label.text = "${item.second}  (${item.first})"
            if (item.first == current) {
                check.visibility = View.VISIBLE
                // The image is set only for the checked row; unchecked rows just hide the view.
                check.setImageResource(android.R.drawable.checkbox_on_background)
            } else {
                check.visibility = View.GONE
            }
            // The listener is replaced on every bind, so a recycled row reports its new key.
            itemView.setOnClickListener { onPick(item.first) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_pickable, parent, false))

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(items[position], current, onPick)
}
