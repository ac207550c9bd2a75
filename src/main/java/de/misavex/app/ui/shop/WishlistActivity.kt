/*
 * Lists the user's wishlist: on every resume it fetches the items through ApiClient.wishlist, maps
 * each JSON object to a Product and hands the list to a ProductsAdapter with every id marked as
 * wishlisted. Tapping a product opens ProductDetailActivity with its id. The adapter's wishlist
 * toggle calls wishlistRemove and reloads the list on success. The progress bar and the empty view
 * are switched around each load.
 */
package de.misavex.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Shop
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Product

class WishlistActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var empty: View
    private lateinit var progress: ProgressBar
    /**
     * Built when the activity is constructed and attached to the RecyclerView in onCreate. The
     * toggle callback only removes, because every shown item is already on the wishlist.
     */
    private val adapter = ProductsAdapter(onClick = { openDetail(it) }, onWishlistToggle = { remove(it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wishlist)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        recycler = findViewById(R.id.recycler)
        empty = findViewById(R.id.wishEmpty)
        progress = findViewById(R.id.wishProgress)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    /**
     * Reloading on each resume picks up changes made while this screen was in the background.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        // Without a token the method returns without any visible change and leaves the list as it
        // was.
        val token = session.authToken ?: return
        progress.visibility = View.VISIBLE; empty.visibility = View.GONE
        ApiClient.wishlist(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                val d = res.data
                // A failed request shows the empty view instead of an error and keeps the
                // adapter's previous items.
                if (!res.ok || d == null) { empty.visibility = View.VISIBLE; return@runOnUiThread }
                val arr = d.optJSONArray("items")
                val out = mutableListOf<Product>()
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        // Entries that are not JSON objects are skipped.
                        val o = arr.optJSONObject(i) ?: continue
                        // A blank image_url becomes a null imageUrl. Missing numbers default to
                        // 0 through optInt.
                        out.add(
                            Product(
                                id = o.optInt("product_id"),
                                slug = o.optString("slug"),
                                title = o.optString("title"),
                                brand = o.optString("brand"),
                                priceCents = o.optInt("price_cents"),
                                imageUrl = o.optString("image_url").takeIf { it.isNotBlank() },
                                stock = o.optInt("stock")
                            )
                        )
                    }
                }
                adapter.replace(out)
                // All loaded ids are flagged as wishlisted, so each row shows the filled heart.
                adapter.setWishlistIds(out.map { it.id })
                empty.visibility = if (out.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /** The filled heart takes the product off the wishlist. */
    private fun remove(p: Product) {
        val token = session.authToken ?: return
        // On failure nothing happens and the item stays in the list; on success the whole list is
        // fetched again instead of the item being removed locally.
        ApiClientV12_Shop.wishlistRemove(token, p.id) { res -> runOnUiThread { if (res.ok) load() } }
    }

    private fun openDetail(p: Product) {
        val i = Intent(this, ProductDetailActivity::class.java)
        i.putExtra("product_id", p.id)
        startActivity(i)
    }
}
