/*
 * Feeds a pager with one image page per URL in the given list. Each page is a plain ImageView that
 * fills the pager and is center-cropped, and binding loads that page's URL into it asynchronously
 * through Coil's shared image loader.
 */
package de.misavex.app.ui.shop

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import de.misavex.app.R

/**
 * Image pager for product images: one full-size, center-cropped image
 * per page.
 */
class ProductImagePagerAdapter(
    private val urls: List<String>,
) : RecyclerView.Adapter<ProductImagePagerAdapter.VH>() {

    class VH(val view: ImageView) : RecyclerView.ViewHolder(view)

    /**
     * Views are built in code rather than inflated, so no layout file is involved; MATCH_PARENT on
     * both axes is what makes each page full size.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val iv = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return VH(iv)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val url = urls[position]
        val ctx = holder.view.context
        Coil.imageLoader(ctx).enqueue(
            ImageRequest.Builder(ctx)
                .data(url)
                .target(holder.view)
                .crossfade(true)
                .placeholder(R.color.aob_chip_bg)
                .error(R.color.aob_chip_bg)
                .build()
        )
    }

    override fun getItemCount(): Int = urls.size
}
