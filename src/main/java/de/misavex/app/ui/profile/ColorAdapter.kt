/*
 * Shows every ThemeHelper.ColorScheme value in declaration order as a pickable row with a colored
 * dot, the scheme's display name, and a check mark on the scheme passed in as current. Clicking a
 * row only hands that scheme to onPick. The adapter keeps no selection state of its own, so the
 * check mark moves only when a new adapter is built with another current value.
 */
package de.misavex.app.ui.profile

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.util.ThemeHelper

internal class ColorAdapter(
    private val current: ThemeHelper.ColorScheme,
    private val onPick: (ThemeHelper.ColorScheme) -> Unit,
) : RecyclerView.Adapter<ColorAdapter.VH>() {

    /**
     * values() keeps declaration order, so each adapter position matches the enum ordinal.
     */
    private val items = ThemeHelper.ColorScheme.values().toList()

    override fun onCreateViewHolder(p: ViewGroup, vt: Int): VH {
        val v = LayoutInflater.from(p.context)
            .inflate(R.layout.item_pickable, p, false)
        return VH(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(h: VH, pos: Int) {
        val scheme = items[pos]
        // Farbpunkt nutzt einen kleinen statischen Hex-Mapping für Preview.
        val dotColor = colorMap[scheme] ?: android.graphics.Color.GRAY
        h.bind(scheme, dotColor, scheme == current, onPick)
    }

    /** Nur für Preview-Dots. */
    private val colorMap = mapOf(
        ThemeHelper.ColorScheme.GOLD       to android.graphics.Color.parseColor("#b89261"),
        ThemeHelper.ColorScheme.ROSE       to android.graphics.Color.parseColor("#d4869b"),
        ThemeHelper.ColorScheme.OCEAN      to android.graphics.Color.parseColor("#5a9fb8"),
        ThemeHelper.ColorScheme.FOREST     to android.graphics.Color.parseColor("#6b8e6b"),
        ThemeHelper.ColorScheme.BLACKWHITE to android.graphics.Color.parseColor("#1a1a1a"),
        ThemeHelper.ColorScheme.BURGUNDY   to android.graphics.Color.parseColor("#8b1538"),
        ThemeHelper.ColorScheme.LAVENDER   to android.graphics.Color.parseColor("#9b7fbd"),
        ThemeHelper.ColorScheme.MINT       to android.graphics.Color.parseColor("#5fb89d"),
        ThemeHelper.ColorScheme.BRONZE     to android.graphics.Color.parseColor("#a17048"),
        ThemeHelper.ColorScheme.SLATE      to android.graphics.Color.parseColor("#5a6a7a"),
        ThemeHelper.ColorScheme.CORAL      to android.graphics.Color.parseColor("#e5806b"),
    )

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val swatch: View      = itemView.findViewById(R.id.pickColor)
        private val label: TextView   = itemView.findViewById(R.id.pickLabel)
        private val check: ImageView  = itemView.findViewById(R.id.pickCheck)

        fun bind(
            scheme: ThemeHelper.ColorScheme,
            color: Int,
            isCurrent: Boolean,
            onPick: (ThemeHelper.ColorScheme) -> Unit,
        ) {
            // Reset on every bind because a recycled holder keeps whatever state an earlier bind
            // left.
            swatch.isVisible = true
            // Each bind creates a fresh oval drawable, so holders never share one mutable
            // background.
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
            }
            swatch.background = bg
            label.text = scheme.displayName
            check.isVisible = isCurrent
            check.setImageResource(android.R.drawable.checkbox_on_background)
            // The listener is replaced on each bind, so a recycled holder reports the scheme it
            // currently shows.
            itemView.setOnClickListener { onPick(scheme) }
        }
    }
}
