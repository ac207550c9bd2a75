/*
 * Shows available booking slots as cards, each with day, German month abbreviation, weekday and
 * time with an optional duration. The caller swaps the whole list through replace, and a tap on a
 * card passes that slot to the onClick callback given to the constructor.
 */
package de.misavex.app.ui.book

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.data.models.Slot
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SlotsAdapter(private val onClick: (Slot) -> Unit)
    : RecyclerView.Adapter<SlotsAdapter.VH>() {

    private val items = mutableListOf<Slot>()

    /**
     * The adapter keeps its own list and redraws every row, since no item-level change tracking is
     * done.
     */
    fun replace(newItems: List<Slot>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_slot_card, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val day: TextView = itemView.findViewById(R.id.slotDay)
        private val month: TextView = itemView.findViewById(R.id.slotMonth)
        private val weekday: TextView = itemView.findViewById(R.id.slotWeekday)
        private val time: TextView = itemView.findViewById(R.id.slotTime)

        fun bind(slot: Slot) {
            val d = parseDate(slot.date)
            day.text = SimpleDateFormat("d", Locale.GERMAN).format(d)
            // The month abbreviation is uppercased with the root locale so the result does not
            // depend on device language rules.
            month.text = SimpleDateFormat("MMM", Locale.GERMAN).format(d).uppercase(Locale.ROOT)
            weekday.text = SimpleDateFormat("EEEE", Locale.GERMAN).format(d)
            // Zero or negative durations drop the suffix, e.g. "10:30" with 45 gives "10:30 Uhr ·
            // 45 Min", while 0 gives "10:30 Uhr".
            val dur = if (slot.durationMin > 0) " · ${slot.durationMin} Min" else ""
            time.text = "${slot.time} Uhr$dur"
            itemView.setOnClickListener { onClick(slot) }
        }

        // An unparsable or null result falls back to the current moment, so a bad date string
        // shows today's date instead of crashing the bind.
        private fun parseDate(d: String): Date = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(d) ?: Date()
        } catch (e: Throwable) { Date() }
    }
}
