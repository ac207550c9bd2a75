/*
 * Binds notification models to item_notification rows: icon, title with a fallback, body, a
 * reformatted timestamp and unread styling. Row taps are passed to the callback supplied by the
 * activity. The activity pushes every new list through replace, which swaps the whole contents and
 * redraws all rows.
 */
package de.misavex.app.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.data.models.AppNotification

class NotificationsAdapter(
    private val onClick: (AppNotification) -> Unit
) : RecyclerView.Adapter<NotificationsAdapter.VH>() {

    private val items = mutableListOf<AppNotification>()

    /**
     * The elements are copied into the adapter's own list, so the caller can later reassign its
     * list without affecting the rows. notifyDataSetChanged redraws every row.
     */
    fun replace(newItems: List<AppNotification>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.notifIcon)
        private val title: TextView = itemView.findViewById(R.id.notifTitle)
        private val body: TextView = itemView.findViewById(R.id.notifBody)
        private val time: TextView = itemView.findViewById(R.id.notifTime)
        private val unreadDot: View = itemView.findViewById(R.id.notifUnreadDot)

        fun bind(n: AppNotification) {
            icon.setImageResource(n.iconRes)
            // Blank titles fall back to the generic "Mitteilung".
            title.text = if (n.title.isNotBlank()) n.title else "Mitteilung"
            body.text = n.body
            time.text = formatTime(n.createdAt)

            // Ungelesene Mitteilungen hervorheben: Punkt zeigen + voller Kontrast;
            // gelesene etwas zurueckgenommen.
            unreadDot.visibility = if (n.read) View.GONE else View.VISIBLE
            itemView.alpha = if (n.read) 0.7f else 1f

            // The listener is set again on each bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener { onClick(n) }
        }

        /** Minimal: "YYYY-MM-DD HH:mm:ss" -> "DD.MM.YYYY HH:mm" (keine externe Lib) */
        private fun formatTime(s: String): String {
            // Example: "x-y-z 12:34:56" becomes "z.y.x 12:34" because the time is cut to its first
            // five characters. A value without a space keeps the reformatted date followed by a
            // trailing space. A date part that does not split into exactly three pieces is
            // returned unchanged.
            if (s.isBlank()) return ""
            val parts = s.split(" ")
            val datePart = parts.getOrNull(0)?.split("-")
            val timePart = parts.getOrNull(1)?.substring(0, minOf(5, parts.getOrNull(1)?.length ?: 0)) ?: ""
            return if (datePart != null && datePart.size == 3) {
                "${datePart[2]}.${datePart[1]}.${datePart[0]} $timePart"
            } else s
        }
    }
}
