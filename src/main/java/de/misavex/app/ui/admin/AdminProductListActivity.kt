/*
 * Shows the admin's product list fetched from the API and opens the editor for a tapped product or
 * for a new one. onResume calls load every time the screen returns, so changes made in the editor
 * show up on return, and load closes the screen when no auth token is stored. The activity owns
 * the items list and hands the same list to the adapter, so load clears and refills it in place
 * and then notifies the adapter. Each row shows title, brand, price, stock, an active flag and an
 * image loaded with Coil, and a tap passes that row's JSON object back to the activity's callback.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

class AdminProductListActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var rv: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var adapter: ProductAdapter
    /**
     * Shared by reference with the adapter, so it must be changed in place; the adapter reads it
     * directly when binding rows.
     */
    private val items = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_product_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar); supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        rv = findViewById(R.id.adminProductList)
        progress = findViewById(R.id.adminProductProgress)
        // optInt("id") yields 0 when the row has no id field, which is the same extra value the
        // add button sends.
        adapter = ProductAdapter(items) { item ->
            val intent = Intent(this, AdminProductEditActivity::class.java)
                .putExtra("product_id", item.optInt("id"))
            startActivity(intent)
        }
        rv.layoutManager = LinearLayoutManager(this); rv.adapter = adapter
        findViewById<MaterialButton>(R.id.btnAddProduct).setOnClickListener {
            // Product id 0 opens the editor for a new product
            startActivity(Intent(this, AdminProductEditActivity::class.java)
                .putExtra("product_id", 0))
        }
    }

    /**
     * Loading here rather than once in onCreate refreshes the list after returning from the
     * editor.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        // Without a token the screen finishes instead of calling the API.
        val token = session.getAuthToken() ?: return finish()
        progress.visibility = View.VISIBLE
        // The API callback switches to the UI thread before touching views or the list the adapter
        // reads.
        ApiClient.adminProducts(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // The list is cleared before the result is checked, so a failed request leaves an
                // empty list rather than the previous rows.
                items.clear()
                if (res.ok) {
                    // A missing "products" array gives no rows, and entries that are not objects
                    // are skipped; for example [{…}, 5, {…}] gives two rows.
                    res.data?.optJSONArray("products")?.let { arr ->
                        for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { items.add(it) }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    class ProductAdapter(private val items: List<JSONObject>, private val onClick: (JSONObject) -> Unit)
        : RecyclerView.Adapter<ProductAdapter.VH>() {
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val image: ImageView = v.findViewById(R.id.itemAdminProductImage)
            val title: TextView = v.findViewById(R.id.itemAdminProductTitle)
            val brand: TextView = v.findViewById(R.id.itemAdminProductBrand)
            val price: TextView = v.findViewById(R.id.itemAdminProductPrice)
            val stock: TextView = v.findViewById(R.id.itemAdminProductStock)
            val activeFlag: TextView = v.findViewById(R.id.itemAdminProductActive)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_product, parent, false))
        override fun onBindViewHolder(holder: VH, position: Int) {
            val it = items[position]
            holder.title.text = it.optString("title")
            holder.brand.text = it.optString("brand")
            val cents = it.optInt("price_cents")
            // Cents become a two-decimal amount, for example 1999 gives 19.99 with the separator
            // of the device's default locale; a missing field gives 0.00.
            holder.price.text = String.format("%.2f €", cents / 100.0)
            val s = it.optInt("stock")
            // Zero, negative or missing stock shows the sold-out text and the second color.
            holder.stock.text = if (s > 0) "$s auf Lager" else "AUSVERKAUFT"
            holder.stock.setTextColor(if (s > 0) 0xFF15803D.toInt() else 0xFFDC2626.toInt())
            // Only the integer 1 counts as active; any other value or a missing field shows the
            // inactive label.
            val isActive = it.optInt("is_active") == 1
            holder.activeFlag.text = if (isActive) "AKTIV" else "INAKTIV"
            holder.activeFlag.setBackgroundColor(if (isActive) 0xFF15803D.toInt() else 0xFF9CA3AF.toInt())
            // Relative image paths are served from the shop host
            val imgUrl = it.optString("image_url").let { u ->
                if (u.startsWith("http")) u else "https://shop.example$u"
            }
            val image = holder.image
            // Placeholder and error use the same color resource, so a loading image and a failed
            // image look alike.
            val request = ImageRequest.Builder(image.context).data(imgUrl).target(image)
                .placeholder(R.color.aob_chip_bg)
                .error(R.color.aob_chip_bg)
                .build()
            Coil.imageLoader(image.context).enqueue(request)
            // The listener is set again on every bind, so a recycled holder reports the object of
            // the row it now shows.
            holder.itemView.setOnClickListener { _ -> onClick(it) }
        }
        override fun getItemCount() = items.size
    }
}
