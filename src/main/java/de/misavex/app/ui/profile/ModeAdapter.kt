/*
 * Lists every ThemeHelper.Mode as a single-choice row, marking the one equal to current. A tap
 * passes that mode to onPick and changes nothing here, so the caller decides how to apply it and
 * refresh the list.
 */
package de.misavex.app.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.misavex.app.R
import de.misavex.app.util.ThemeHelper

/**
 * Theme-Modus, SINGLE-CHOICE via Item-Click.
 */
internal class ModeAdapter(
    private val current: ThemeHelper.Mode,
    private val onPick: (ThemeHelper.Mode) -> Unit
) : RecyclerView.Adapter<ModeAdapter.VH>() {

    /**
     * Rows follow the enum's declaration order, one per constant.
     */
    private val items = ThemeHelper.Mode.values().toList()

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val label: TextView = itemView.findViewById(R.id.pickLabel)
        private val check: ImageView = itemView.findViewById(R.id.pickCheck)
        fun bind(mode: ThemeHelper.Mode, isCurrent: Boolean, onPick: (ThemeHelper.Mode) -> Unit) {
            label.text = mode.displayName
            // Set on every bind, so a recycled holder never keeps an earlier row's checkmark.
            check.visibility = if (isCurrent) View.VISIBLE else View.GONE
            check.setImageResource(android.R.drawable.checkbox_on_background)
            // Replaced on each bind, so a recycled row reports the mode it now shows.
            itemView.setOnClickListener { onPick(mode) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_pickable, parent, false))

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: VH, position: Int) {
        val m = items[position]
        // Enum constants are singletons, so this equality check marks exactly one row when current
        // is among the values.
        holder.bind(m, m == current, onPick)
    }
}
