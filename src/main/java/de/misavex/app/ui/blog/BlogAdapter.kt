/*
 * Displays BlogItem rows in a RecyclerView: BlogActivity pushes a fresh list through replace, and
 * each bound row loads its image with Coil and forwards taps to the onClick callback given at
 * construction.
 */
package de.misavex.app.ui.blog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import de.misavex.app.R

/** Zeigt einen Blog-Beitrag: Titel, Kurzbeschreibung, Datum, Kategorie und Bild. */
class BlogAdapter(private val onClick: (BlogItem) -> Unit) : RecyclerView.Adapter<BlogAdapter.VH>() {
    private val items = mutableListOf<BlogItem>()
    /**
     * Copies the given list into the adapter's own list and redraws every row, so later changes to
     * the caller's list are not seen.
     */
    fun replace(n: List<BlogItem>) { items.clear(); items.addAll(n); notifyDataSetChanged() }
    override fun onCreateViewHolder(p: ViewGroup, vt: Int): VH = VH(LayoutInflater.from(p.context).inflate(R.layout.item_blog, p, false))
    override fun getItemCount() = items.size
    override fun onBindViewHolder(h: VH, pos: Int) = h.bind(items[pos], onClick)

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val img: ImageView = itemView.findViewById(R.id.blogImage)
        private val title: TextView = itemView.findViewById(R.id.blogTitle)
        private val excerpt: TextView = itemView.findViewById(R.id.blogExcerpt)
        private val date: TextView = itemView.findViewById(R.id.blogDate)
        private val cat: TextView = itemView.findViewById(R.id.blogCategory)
        fun bind(b: BlogItem, onClick: (BlogItem) -> Unit) {
            title.text = b.title
            excerpt.text = b.excerpt
            cat.text = b.category
            // Keeps the first ten characters, which is the yyyy-MM-dd part of an ISO-style
            // timestamp. Shorter strings stay whole.
            date.text = b.date.take(10)
            Coil.imageLoader(img.context).enqueue(ImageRequest.Builder(img.context).data(b.imageUrl).target(img).build())
            itemView.setOnClickListener { onClick(b) }
        }
    }
}
