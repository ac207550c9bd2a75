/*
 * Shows a searchable, filterable and sortable product list, with horizontal recommendation rows, a
 * wishlist toggle per product and a cart badge on the bottom navigation. onViewCreated binds the
 * views and wires the search field, the chips and the sort spinner, and each of these calls
 * load(). load() sends the current query, flags and sort key to ApiClient and hands the parsed
 * Product objects to ProductsAdapter. Each network callback returns to the UI thread through
 * activity?.runOnUiThread, so nothing runs once the fragment is detached from its activity. The
 * shared counter loadSeq makes sure that only the newest product request updates the list.
 */
package de.misavex.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Shop
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Product
import de.misavex.app.ui.LoginActivity
import de.misavex.app.util.ErrorReporter
import org.json.JSONArray

class ShopFragment : Fragment() {

    private lateinit var recycler: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: View
    private lateinit var searchField: TextInputEditText
    private lateinit var adapter: ProductsAdapter
    /**
     * Bound to the main looper, so the debounced search runnable runs on the UI thread and can
     * touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending debounced load so that the next keystroke can cancel it.
     */
    private var searchJob: Runnable? = null
    /**
     * Each load() increments this counter and captures the result. A response is applied only if
     * its captured value still equals loadSeq. For example, load A gets 1 and load B gets 2; when
     * A answers late, loadSeq is 2, so A's result is dropped.
     */
    private var loadSeq = 0

    /**
     * These flags mirror the filter chips and are read by load() at call time.
     */
    private var fVegan = false
    private var fCruelty = false
    private var fParaben = false
    private var fSale = false
    private var fStock = false
    private var fPregnancy = false
    /**
     * Always one of the sortKeys values, passed unchanged to the products request.
     */
    private var currentSort: String = "default"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
      : View = inflater.inflate(R.layout.fragment_shop, container, false)

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // All setup runs inside this try. If one step throws, the error is reported and every
        // later step is skipped. For example, a missing view id leaves the remaining listeners
        // unset.
        try {
        recycler = v.findViewById(R.id.shopRecycler)
        swipeRefresh = v.findViewById(R.id.shopSwipeRefresh)
        progress = v.findViewById(R.id.shopProgress)
        emptyView = v.findViewById(R.id.shopEmpty)
        searchField = v.findViewById(R.id.shopSearch)

        adapter = ProductsAdapter(
            onClick = { p -> openExternal(p) },
            onWishlistToggle = { p -> toggleWishlist(p) }
        )
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        // Called after the adapter is assigned, because its callback calls adapter.setWishlistIds
        // on the lateinit adapter.
        loadWishlistIds()

        swipeRefresh.setColorSchemeResources(R.color.aob_gold, R.color.aob_gold_dark)
        swipeRefresh.setOnRefreshListener { load() }

        // Debounced search
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
            override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {}
            // Every edit cancels the previous pending load and schedules a new one 350 ms later.
            // Typing "abc" quickly therefore sends one request, with "abc", once 350 ms pass with
            // no further edit.
            override fun afterTextChanged(s: Editable?) {
                searchJob?.let { handler.removeCallbacks(it) }
                searchJob = Runnable { load() }
                handler.postDelayed(searchJob!!, 350)
            }
        })

        // Chip listeners
        v.findViewById<Chip>(R.id.chipVegan).setOnCheckedChangeListener { _, on -> fVegan = on; load() }
        v.findViewById<Chip>(R.id.chipCrueltyFree).setOnCheckedChangeListener { _, on -> fCruelty = on; load() }
        v.findViewById<Chip>(R.id.chipParabenFree).setOnCheckedChangeListener { _, on -> fParaben = on; load() }
        v.findViewById<Chip>(R.id.chipOnSale).setOnCheckedChangeListener { _, on -> fSale = on; load() }
        v.findViewById<Chip>(R.id.chipInStock).setOnCheckedChangeListener { _, on -> fStock = on; load() }
        v.findViewById<Chip>(R.id.chipPregnancy).setOnCheckedChangeListener { _, on -> fPregnancy = on; load() }

        // Sort spinner
        val sortLabels = arrayOf("Standard", "Preis aufsteigend", "Preis absteigend", "Name", "Neueste zuerst")
        val sortKeys = arrayOf("default", "price_asc", "price_desc", "name", "newest")
        val sortSpinner = v.findViewById<Spinner>(R.id.shopSort)
        sortSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, sortLabels)
        sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A Spinner usually reports its initial position 0 when it is first laid out, which
            // triggers another load after the one below. The loadSeq check discards the earlier
            // response.
            override fun onItemSelected(p: AdapterView<*>?, vw: View?, pos: Int, id: Long) {
                currentSort = sortKeys[pos]
                load()
            }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }

        load()
        loadSections()
        } catch (t: Throwable) {
            ErrorReporter.report(t, "ShopFragment", "onViewCreated")
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so cart changes made on other screens appear when the user
        // comes back.
        loadCartBadge()
    }

    /** Warenkorb-Badge am Shop-Tab der Bottom-Navigation: Anzahl der Artikel im Warenkorb. */
    private fun loadCartBadge() {
        val nav = activity?.findViewById<BottomNavigationView>(R.id.bottomNav) ?: return
        // When logged out, the badge is removed and no request is sent.
        val token = SessionStore(requireContext()).authToken ?: return nav.removeBadge(R.id.nav_shop)
        ApiClientV12_Shop.cartGet(token) { res ->
            activity?.runOnUiThread {
                // A missing payload counts as 0. The badge shows only when the request succeeded
                // and the count is positive; otherwise it is removed.
                val count = res.data?.optInt("count") ?: 0
                if (res.ok && count > 0) nav.getOrCreateBadge(R.id.nav_shop).number = count else nav.removeBadge(R.id.nav_shop)
            }
        }
    }

    /** Personalisierte Bereiche: Für dich / Neu / Bestseller / Zuletzt angesehen. */
    private fun loadSections() {
        val ctx = requireContext()
        // The token may be null. Sections are still requested, but "recently viewed" is fetched
        // only with a token.
        val token = SessionStore(ctx).getAuthToken()
        ApiClient.shopSections(token) { res ->
            activity?.runOnUiThread {
                // On failure, the blocks keep whatever visibility the layout gave them.
                if (!res.ok || res.data == null) return@runOnUiThread
                val d = res.data
                // view is null after onDestroyView, so late responses stop here.
                val root = view ?: return@runOnUiThread
                setupSection(root, R.id.shopForYouBlock, R.id.shopForYouList, d.optJSONArray("for_you"))
                setupSection(root, R.id.shopNewBlock,    R.id.shopNewList,    d.optJSONArray("new"))
                setupSection(root, R.id.shopBestBlock,   R.id.shopBestList,   d.optJSONArray("bestsellers"))
            }
        }
        // Zuletzt angesehen: nur wenn eingeloggt
        if (token != null) {
            ApiClient.recentlyViewed(token) { res ->
                activity?.runOnUiThread {
                    if (!res.ok || res.data == null) return@runOnUiThread
                    val root = view ?: return@runOnUiThread
                    setupSection(root, R.id.shopRecentBlock, R.id.shopRecentList, res.data.optJSONArray("products"))
                }
            }
        }
    }

    private fun setupSection(v: View, blockId: Int, listId: Int, arr: JSONArray?) {
        // A missing or empty array hides the whole block, heading included.
        if (arr == null || arr.length() == 0) {
            v.findViewById<View>(blockId).visibility = View.GONE
            return
        }
        val items = RelatedProductAdapter.RelatedItem.fromJsonArray(arr)
        v.findViewById<RecyclerView>(listId).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = RelatedProductAdapter(items)
        }
        v.findViewById<View>(blockId).visibility = View.VISIBLE
    }

    private fun load() {
        // During pull-to-refresh, the swipe indicator already shows progress, so the centre
        // spinner stays hidden.
        if (!swipeRefresh.isRefreshing) progress.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        // Trimmed query; this is "" when the field is empty.
        val q = searchField.text?.toString()?.trim().orEmpty()
        val seq = ++loadSeq
        ApiClient.productsFiltered(q,
            vegan = fVegan, crueltyFree = fCruelty, parabenFree = fParaben,
            onSale = fSale, inStock = fStock, pregnancySafe = fPregnancy,
            sort = currentSort
        ) { res ->
            activity?.runOnUiThread {
                // Only the latest request may update the list.
                if (seq != loadSeq) return@runOnUiThread
                progress.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                // On failure, the adapter keeps its previous items while the empty view is shown
                // over them.
                if (!res.ok || res.data == null) {
                    ErrorReporter.reportApiError(
                        endpoint = "/api/app/products_filtered.php",
                        httpCode = res.httpCode, message = res.message,
                        tag = "ShopFragment", action = "load_products")
                    emptyView.visibility = View.VISIBLE
                    return@runOnUiThread
                }
                // "products" is preferred and "items" is the fallback. If both are absent, the
                // list stays empty and the empty view is shown.
                val arr = res.data.optJSONArray("products") ?: res.data.optJSONArray("items")
                val list = mutableListOf<Product>()
                // Entries that are not JSON objects are skipped through continue.
                arr?.let { for (i in 0 until it.length()) list.add(Product.fromJson(it.optJSONObject(i) ?: continue)) }
                adapter.replace(list)
                emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun openExternal(p: Product) {
        // Öffnet die Produktdetail-Activity.
        val i = Intent(requireContext(), ProductDetailActivity::class.java)
        // The detail screen receives the product only as the "product_id" extra.
        i.putExtra("product_id", p.id)
        startActivity(i)
    }

    private fun loadWishlistIds() {
        val ctx = requireContext()
        // Without a token, no ids are loaded and the adapter keeps its initial wishlist state.
        val token = SessionStore(ctx).getAuthToken() ?: return
        ApiClientV12_Shop.wishlistGet(token) { res ->
            activity?.runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                val items = res.data.optJSONArray("items") ?: return@runOnUiThread
                val ids = mutableListOf<Int>()
                for (i in 0 until items.length()) {
                    // An entry without product_id is still added, since optInt returns 0 for it.
                    items.optJSONObject(i)?.let { ids.add(it.optInt("product_id")) }
                }
                adapter.setWishlistIds(ids)
            }
        }
    }

    private fun toggleWishlist(p: Product) {
        val ctx = requireContext()
        val token = SessionStore(ctx).getAuthToken()
        // A null or blank token sends the user to login instead of calling the API.
        if (token.isNullOrBlank()) {
            startActivity(Intent(ctx, LoginActivity::class.java)); return
        }
        ApiClientV12_Shop.wishlistToggle(token, p.id) { res ->
            activity?.runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                // The new state comes from the server's answer, not from flipping the local flag.
                // A missing "in_wishlist" reads as false.
                val nowFav = res.data.optBoolean("in_wishlist")
                adapter.markFavorite(p.id, nowFav)
            }
        }
    }
}
