/*
 * Lists the signed-in user's products, fetched from the API, in a RecyclerView. onCreate sets up
 * the toolbar and an adapter that holds a reference to the activity's items list, then calls load.
 * load sends the session token, and on the UI thread it refills items, shows or hides the
 * anamnesis tip and the empty label, and notifies the adapter. Tapping a row opens
 * ProductDetailActivity with that product's id.
 */
package de.misavex.app.ui.account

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
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.shop.ProductDetailActivity
import org.json.JSONObject

class MyProductsActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var adapter: ProductAdapter
    /**
     * The adapter reads this same list instance, so the list is only ever cleared and refilled in
     * place, never replaced.
     */
    private val items = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_products)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        adapter = ProductAdapter(items) { p ->
            val intent = Intent(this, ProductDetailActivity::class.java)
            // optInt yields 0 when the product has no usable id, and that 0 is passed on as is.
            intent.putExtra("product_id", p.optInt("id"))
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.myProductsList).apply {
            layoutManager = LinearLayoutManager(this@MyProductsActivity)
            adapter = this@MyProductsActivity.adapter
        }
        load()
    }

    private fun load() {
        // Without a token the screen closes at once; return stops the rest of load from running.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.myProductsProgress)
        progress.visibility = View.VISIBLE
        // All view changes go through runOnUiThread, so the callback does not need to arrive on
        // the main thread.
        ApiClient.myProducts(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // The list is cleared before the result is checked, so a failed response leaves an
                // empty list and shows the empty label instead of stale rows.
                items.clear()
                if (res.ok && res.data != null) {
                    // With the default of false, a missing flag counts as having no anamnesis, so
                    // the tip is shown.
                    val hasAnamnese = res.data.optBoolean("has_anamnese", false)
                    findViewById<View>(R.id.myProductsAnamneseTip).visibility =
                        if (hasAnamnese) View.GONE else View.VISIBLE
                    val arr = res.data.optJSONArray("products")
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            // Entries that are not JSON objects come back as null from
                            // optJSONObject and are skipped.
                            val o = arr.optJSONObject(i) ?: continue
                            items.add(o)
                        }
                    }
                }
                // The whole list may have changed, so the adapter is told to rebind everything
                // before the empty check.
                adapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.myProductsEmpty).visibility =
                    if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    class ProductAdapter(
        private val items: List<JSONObject>,
        private val onClick: (JSONObject) -> Unit
    ) : RecyclerView.Adapter<ProductAdapter.VH>() {
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val image: ImageView = v.findViewById(R.id.myProdImage)
            val title: TextView = v.findViewById(R.id.myProdTitle)
            val brand: TextView = v.findViewById(R.id.myProdBrand)
            val price: TextView = v.findViewById(R.id.myProdPrice)
            val note: TextView = v.findViewById(R.id.myProdNote)
            val expires: TextView = v.findViewById(R.id.myProdExpires)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_my_product, parent, false))
        override fun onBindViewHolder(h: VH, pos: Int) {
            val p = items[pos]
            h.title.text = p.optString("title")
            h.brand.text = p.optString("brand")
            // Cents are converted to euros with two decimals; for example, 1999 becomes "19.99 €".
            h.price.text = String.format("%.2f €", p.optInt("price_cents") / 100.0)

            val note = p.optString("access_note")
            // optString returns an empty string for a missing key, so the note row is hidden in
            // that case.
            if (note.isNotBlank()) {
                h.note.text = "\u2690 $note"
                h.note.visibility = View.VISIBLE
            } else h.note.visibility = View.GONE

            val exp = p.optString("expires_at")
            val isExpired = p.optBoolean("is_expired")
            // With org.json, optString on a JSON null returns the text "null", which is why that
            // text is excluded explicitly.
            if (exp.isNotBlank() && exp != "null") {
                // Only the first ten characters are kept, so a timestamp in the form
                // YYYY-MM-DDThh:mm:ss shows as YYYY-MM-DD.
                val date = if (exp.length > 10) exp.substring(0, 10) else exp
                h.expires.text = if (isExpired) "✗ Abgelaufen am $date" else "Gültig bis $date"
                // The ARGB literals exceed Int range as Long, and toInt keeps the same bit
                // pattern, so the colour is red when expired and yellow otherwise.
                h.expires.setTextColor(if (isExpired) 0xFFDC2626.toInt() else 0xFFEAB308.toInt())
                h.expires.visibility = View.VISIBLE
            } else h.expires.visibility = View.GONE

            var img = p.optString("image_url")
            // Relative paths get the site prefix, while values that already start with "http" are
            // used unchanged.
            if (!img.startsWith("http")) img = "https://salon.example$img"
            val request = ImageRequest.Builder(h.image.context)
                .data(img)
                .target(h.image)
                .placeholder(R.color.aob_chip_bg)
                .error(R.color.aob_chip_bg)
                .build()
            Coil.imageLoader(h.image.context).enqueue(request)
            // Recycled views keep old listeners, so each bind installs a new one that captures
            // this row's product.
            h.itemView.setOnClickListener { onClick(p) }
        }
        override fun getItemCount() = items.size
    }
}
