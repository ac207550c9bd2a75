/*
 * Shows the signed-in user's shopping cart and lets them change quantities, remove items, apply a
 * coupon and choose a shipping method. load() runs on every resume and fills the CartAdapter and
 * the subtotal. When the cart has items, it then starts loadCrossSell() and recalcCheckout(); the
 * adapter's quantity and remove callbacks call the API and reload the cart on success. The
 * currentShipping and currentCoupon fields are shared by recalcCheckout() and the checkout button,
 * which hands them to CheckoutActivity. Every network callback switches to the UI thread before
 * touching views.
 */
package de.misavex.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Shop
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.trackClick

class CartActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var empty: View
    private lateinit var footer: View
    private lateinit var progress: ProgressBar
    private lateinit var subtotal: TextView
    private lateinit var crossSellBlock: View
    private lateinit var crossSellRv: RecyclerView
    private lateinit var adapter: CartAdapter
    /**
     * Shipping code sent to checkoutInit and to checkout; it stays "dhl_standard" until the radio
     * group reports a change.
     */
    private var currentShipping: String = "dhl_standard"
    /**
     * Empty string means no coupon. It changes only when the apply button is pressed, so typing
     * alone never alters the totals.
     */
    private var currentCoupon: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception during setup is reported and swallowed rather than rethrown.
        try {
            setContentView(de.misavex.app.R.layout.activity_cart)
            session = SessionStore(this)

            val toolbar = findViewById<Toolbar>(de.misavex.app.R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener { finish() }

            recycler = findViewById(de.misavex.app.R.id.cartRecycler)
            empty = findViewById(de.misavex.app.R.id.cartEmpty)
            footer = findViewById(de.misavex.app.R.id.cartFooter)
            progress = findViewById(de.misavex.app.R.id.cartProgress)
            subtotal = findViewById(de.misavex.app.R.id.cartSubtotal)
            crossSellBlock = findViewById(de.misavex.app.R.id.cartCrossSellBlock)
            crossSellRv = findViewById(de.misavex.app.R.id.cartCrossSellList)

            // Both callbacks go through the API and end in load(), so the list is rebuilt from
            // server data rather than edited locally.
            adapter = CartAdapter(
                onChangeQty = { item, newQty -> updateQty(item, newQty) },
                onRemove = { item -> removeItem(item) }
            )
            recycler.layoutManager = LinearLayoutManager(this)
            recycler.adapter = adapter

            // Coupon Apply + Shipping-Radio
            trackClick(findViewById(de.misavex.app.R.id.cartCouponApply), "cart_coupon_apply") {
                val input = findViewById<TextInputEditText>(
                    de.misavex.app.R.id.cartCouponInput
                )
                // Null text becomes "", and surrounding spaces are dropped, so " SUMMER10 " is
                // sent as "SUMMER10".
                currentCoupon = input.text?.toString()?.trim().orEmpty()
                recalcCheckout()
            }
            findViewById<RadioGroup>(de.misavex.app.R.id.cartShippingGroup)
                .setOnCheckedChangeListener { _, checkedId ->
                    currentShipping = when (checkedId) {
                        de.misavex.app.R.id.cartShipDhlExpress -> "dhl_express"
                        de.misavex.app.R.id.cartShipPickup -> "pickup_studio"
                        else -> "dhl_standard"
                    }
                    recalcCheckout()
                }
            // Only the shipping code and coupon string are passed on; the totals shown here are
            // not.
            trackClick(findViewById(de.misavex.app.R.id.cartCheckoutBtn), "cart_checkout") {
                val intent = Intent(this, CheckoutActivity::class.java)
                intent.putExtra("shipping_method", currentShipping)
                intent.putExtra("coupon_code", currentCoupon)
                startActivity(intent)
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e, this::class.java.simpleName, "onCreate")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume keeps the list in step with the server whenever the screen
        // returns to the foreground.
        load()
    }

    private fun load() {
        // Without a token the screen closes and no request is made.
        val token = session.authToken ?: run { finish(); return }
        // Empty view and footer are hidden while loading so neither shows stale state.
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        footer.visibility = View.GONE

        ApiClient.cart(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (res.ok && res.data != null) {
                    // A missing "items" array leaves the list empty, which then shows the empty
                    // view.
                    val arr = res.data.optJSONArray("items")
                    val items = mutableListOf<CartItem>()
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            // Entries that are not JSON objects are skipped rather than failing
                            // the whole list.
                            val o = arr.optJSONObject(i) ?: continue
                            items += CartItem(
                                productId = o.optInt("product_id"),
                                title = o.optString("title"),
                                brand = o.optString("brand"),
                                imageUrl = o.optString("image_url").ifBlank { null },
                                priceCents = o.optInt("price_cents"),
                                qty = o.optInt("qty", 1)
                            )
                        }
                    }
                    adapter.replace(items)
                    val sub = res.data.optInt("subtotal_cents", 0)
                    // Cents become euros, so 2599 shows as "25.99 €". The default locale decides
                    // the decimal separator.
                    subtotal.text = String.format("%.2f €", sub / 100.0)

                    empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                    footer.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE

                    // Cross-Sell-Block nur wenn Cart nicht leer UND API Suggestions liefert
                    if (items.isNotEmpty()) {
                        // Both calls are asynchronous and independent. When recalcCheckout
                        // answers, it overwrites this subtotal with the checkout value.
                        loadCrossSell()
                        // shipping-Kosten + Total dynamisch
                        recalcCheckout()
                    } else {
                        // With an empty cart no cross-sell request is made, and the block is
                        // hidden.
                        crossSellBlock.visibility = View.GONE
                    }
                } else {
                    ErrorReporter.reportApiError(
                        "/api/app/cart.php", res.httpCode, res.message,
                        javaClass.simpleName, "load_cart"
                    )
                    // On failure the footer stays hidden from before the request, and only the
                    // empty view is shown.
                    empty.visibility = View.VISIBLE
                }
            }
        }
    }

    /** Aktualisiert shipping-Kosten, Coupon-Discount und Total. */
    private fun recalcCheckout() {
        // Without a token, the totals shown keep their previous values.
        val token = session.authToken ?: return
        // The country is fixed to "DE". Shipping and coupon come from the fields set by the radio
        // group and the apply button.
        ApiClientV12_Shop.checkoutInit(token, currentShipping, "DE", currentCoupon) { res ->
            runOnUiThread {
                // A failed response changes nothing, so the earlier totals and hints remain
                // visible.
                if (res.ok && res.data != null) {
                    val d = res.data
                    val sub = d.optInt("subtotal_cents")
                    val shipping = d.optInt("shipping_cents")
                    val discount = d.optInt("discount_cents")
                    val total = d.optInt("total_cents")

                    subtotal.text = String.format("%.2f €", sub / 100.0)
                    findViewById<TextView>(de.misavex.app.R.id.cartShipping).text =
                        if (shipping == 0) "Gratis" else String.format("%.2f €", shipping / 100.0)
                    findViewById<TextView>(de.misavex.app.R.id.cartTotal).text =
                        String.format("%.2f €", total / 100.0)

                    // Discount-Zeile
                    val rowDiscount = findViewById<View>(de.misavex.app.R.id.cartDiscountRow)
                    // The discount row appears only for a positive discount, shown negated, such
                    // as 500 as "- 5.00 €".
                    if (discount > 0) {
                        rowDiscount.visibility = View.VISIBLE
                        findViewById<TextView>(de.misavex.app.R.id.cartDiscount).text =
                            String.format("- %.2f €", discount / 100.0)
                    } else rowDiscount.visibility = View.GONE

                    // Coupon-Hinweis
                    val hint = findViewById<TextView>(de.misavex.app.R.id.cartCouponHint)
                    val coupon = d.optJSONObject("coupon_applied")
                    // A coupon error takes precedence. A success hint needs both a coupon object
                    // and a positive discount, so a coupon with no discount hides the hint.
                    if (coupon != null && coupon.has("error")) {
                        hint.text = "Gutschein: ${coupon.optString("error")}"
                        hint.setTextColor(getColor(de.misavex.app.R.color.aob_alert))
                        hint.visibility = View.VISIBLE
                    } else if (coupon != null && discount > 0) {
                        hint.text = "✓ Gutschein \"${coupon.optString("code")}\" angewendet"
                        // The success colour is a fixed ARGB value, not a colour resource like the
                        // error case.
                        hint.setTextColor(0xFF15803D.toInt())
                        hint.visibility = View.VISIBLE
                    } else hint.visibility = View.GONE
                }
            }
        }
    }

    /** Lädt Cross-Sell-Vorschläge + rendert ggf. Block. */
    private fun loadCrossSell() {
        // Without a token, the cross-sell block keeps its current visibility.
        val token = session.authToken ?: return
        ApiClient.cartCrossSell(token) { res ->
            runOnUiThread {
                if (res.ok && res.data != null) {
                    val suggestions = RelatedProductAdapter.RelatedItem
                        .fromJsonArray(res.data.optJSONArray("suggestions"))
                    // An empty suggestion list hides the block instead of showing an empty
                    // carousel.
                    if (suggestions.isEmpty()) {
                        crossSellBlock.visibility = View.GONE
                    } else {
                        // horizontaler Karussell-Scroll
                        crossSellRv.layoutManager = LinearLayoutManager(
                            this, LinearLayoutManager.HORIZONTAL, false
                        )
                        // Each load builds a new adapter, which replaces the previous suggestions
                        // entirely.
                        crossSellRv.adapter = RelatedProductAdapter(suggestions)
                        crossSellBlock.visibility = View.VISIBLE
                    }
                } else {
                    // A failed request hides the block rather than leaving old suggestions on
                    // screen.
                    crossSellBlock.visibility = View.GONE
                }
            }
        }
    }

    /**
     * On success the whole cart reloads to get new line totals. A failed update is silent, so the
     * row keeps its old quantity.
     */
    private fun updateQty(item: CartItem, newQty: Int) {
        val token = session.authToken ?: return
        ApiClient.cartUpdate(token, item.productId, newQty) { res ->
            runOnUiThread {
                if (res.ok) load()
            }
        }
    }

    /**
     * Removal also reloads on success, which can switch the screen to the empty state when the
     * last item goes.
     */
    private fun removeItem(item: CartItem) {
        val token = session.authToken ?: return
        ApiClient.cartRemove(token, item.productId) { res ->
            runOnUiThread {
                if (res.ok) load()
            }
        }
    }
}
