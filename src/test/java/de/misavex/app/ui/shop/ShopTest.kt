/*
 * Runs the shop, cart, checkout, payment, wishlist, review, order and invoice screens under
 * Robolectric, checking both what the screens show and what the server then reports through the
 * same ApiClient calls. login() stores a session token in SessionStore, and token and call() read
 * it back, so every test that touches the cart, the wishlist or orders must log in first. Tests
 * arrange data with blocking API calls, start activities, click views and wait with until(), which
 * pumps the paused main looper while answers arrive on other threads. Navigation is followed by
 * draining the intents an activity started and building the target activity from the last matching
 * one, because Robolectric never launches activities itself.
 */
package de.misavex.app.ui.shop

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Shop
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.invoices.InvoicesActivity
import de.misavex.app.ui.orders.OrderDetailActivity
import de.misavex.app.ui.orders.OrderRatingActivity
import de.misavex.app.ui.orders.OrdersActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Shop, cart, checkout, card payment and orders, from the customer's login, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ShopTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The `!!` throws until login() has stored a token, so any helper that uses token fails before
     * login.
     */
    private val token get() = SessionStore(app).authToken!!
    /**
     * The decimal separator comes from the JVM's default locale. Example: eur(4475) gives "44.75
     * €" under an English default locale.
     */
    private fun eur(cents: Int) = "%.2f €".format(cents / 100.0)

    /** Runs the main looper and its clock until [done] holds (OkHttp answers on its own threads). */
    private fun until(done: () -> Boolean) {
        // The deadline uses wall-clock time because the looper clock below is advanced
        // artificially and says nothing about real waiting.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Real sleep gives OkHttp's threads time to answer; idleFor then moves the looper
            // clock on by 100 ms and runs everything that has come due, including delayed posts.
            // Each pass therefore costs 30 ms of real time and 100 ms of looper time.
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Walks the tree depth-first. A view with isShown false adds nothing, and neither does
     * anything below it, so hidden text can never satisfy shows(). Buttons and EditTexts are
     * TextViews, so their text counts too.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * A substring test: "-1001" matches a row showing a longer invoice number.
     */
    private fun View.shows(s: String) = texts(this).any { s in it }
    /**
     * The type argument is unchecked; a wrong type only fails with ClassCastException where the
     * view is used.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** The row of [list] that shows [text], scrolled into view. */
    private fun row(list: RecyclerView, text: String): View {
        // An empty list times out here instead of reaching the AssertionError below.
        until { (list.adapter?.itemCount ?: 0) > 0 }
        for (pos in 0 until list.adapter!!.itemCount) {
            // RecyclerView binds holders only for laid-out positions, so each position is scrolled
            // to and the loop then waits until the layout pass has produced its holder.
            list.scrollToPosition(pos)
            until { list.findViewHolderForAdapterPosition(pos) != null }
            // The first position whose text contains [text] wins, so an ambiguous text picks the
            // topmost row.
            list.findViewHolderForAdapterPosition(pos)!!.itemView.let { if (it.shows(text)) return it }
        }
        throw AssertionError("no row shows $text")
    }

    /** One of the app's API calls, answered synchronously: for setting up the data and checking it. */
    private fun call(block: ((ApiClient.ApiResult) -> Unit) -> Unit): JSONObject {
        // The queue hands the result from the callback's thread to the blocked test thread.
        val q = LinkedBlockingQueue<ApiClient.ApiResult>()
        block { q.put(it) }
        // poll gives null after 15 s, and the `!!` turns that into a NullPointerException. A
        // result with ok false fails with the server's message. The callback has to arrive on
        // another thread: the test thread waits inside poll and cannot run main-looper tasks
        // meanwhile.
        return q.poll(15, TimeUnit.SECONDS)!!.also { assertTrue(it.message, it.ok) }.data!!
    }

    /**
     * Clears first, so the cart holds exactly [items]. cart() with no pairs only empties it.
     * Example: cart(5 to 2, 6 to 1) leaves 2 of product 5 and 1 of product 6, three units in all.
     */
    private fun cart(vararg items: Pair<Int, Int>) {
        call { ApiClientV12_Shop.cartClear(token, it) }
        items.forEach { (id, qty) -> call { ApiClientV12_Shop.cartAdd(token, id, qty, it) } }
    }

    /**
     * Returns the objects of the "items" array, not their ids.
     */
    private fun ids(o: JSONObject) = o.getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    /**
     * Gives the quantity of the first cart line for product [id], or 0 when no line has it.
     */
    private fun inCart(id: Int) = ids(call { ApiClient.cart(token, it) }).firstOrNull { it.getInt("product_id") == id }?.getInt("qty") ?: 0
    /**
     * Takes element 0 of "orders", so these tests depend on the list coming newest first.
     */
    private fun newestOrder() = call { ApiClient.orders(token, it) }.getJSONArray("orders").getJSONObject(0)
    private fun stock(id: Int) = call { ApiClient.productById(id, it) }.getJSONObject("product").getInt("stock")

    /**
     * setup() drives the activity through create, start, resume and visible before
     * StandIn.awaitCalls() is waited on.
     */
    private fun <T : Activity> start(type: Class<T>, i: Intent = Intent(app, type)): T = Robolectric.buildActivity(type, i).setup().get().also { StandIn.awaitCalls() }
    /**
     * Drains the shadow's queue of started intents until it gives null. A second call therefore
     * returns only intents started since the first.
     */
    private fun started(a: Activity) = generateSequence { shadowOf(a).nextStartedActivity }.toList()
    /**
     * Throws NoSuchElementException when no intent targets [type], which serves as the check that
     * navigation happened. When there are several, the last one is used.
     */
    private fun <T : Activity> open(type: Class<T>, intents: List<Intent>): T = start(type, intents.last { it.component?.className == type.name })
    private fun <T : Activity> next(a: Activity, type: Class<T>): T = open(type, started(a))

    /**
     * Logs in as the seeded customer and keeps the session as LoginActivity does, then opens MainActivity.
     * (LoginActivity's own login needs FirebaseApp for its push registration, which the push issue sets up.)
     */
    private fun login(): MainActivity {
        StandIn.awaitUp()
        // Stores the token the way a successful login would, so MainActivity starts already signed
        // in.
        SessionStore(app).authToken = call { ApiClient.login("kundin@salon.example", "kundin1234", it) }.getString("token")
        return start(MainActivity::class.java)
    }

    private fun shopTab(main: MainActivity = login()): View {
        // Setting the selected item runs the navigation listener, which puts the shop fragment
        // into mainFragmentHost. requireView throws if that fragment has no view.
        main.v<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_shop
        return main.supportFragmentManager.findFragmentById(R.id.mainFragmentHost)!!.requireView()
    }

    /**
     * getLatestDialog can return a dialog that was already dismissed, so only a showing one
     * counts.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * The caller must close the Response; the invoice test does this with use.
     */
    private fun http(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()

    @Test
    fun shopTabShowsTheSeededProducts() {
        val list = shopTab().findViewById<RecyclerView>(R.id.shopRecycler)
        until { list.shows("Hyaluron Serum") && list.shows("Kühlende Augenpads") }
        // The seed must hold at least six products for this to pass.
        assertTrue(list.adapter!!.itemCount >= 6)
    }

    @Test
    fun shopTabSectionsSearchFilterWishlistHeartAndCartBadge() {
        val main = login()
        // The cart is filled before the tab opens, so the badge sums quantities: 2 + 1 = 3,
        // although there are only two lines.
        cart(5 to 2, 6 to 1)
        val shop = shopTab(main)
        val list = shop.findViewById<RecyclerView>(R.id.shopRecycler)
        until { shop.findViewById<View>(R.id.shopForYouBlock).isShown && shop.findViewById<View>(R.id.shopRecentBlock).isShown }
        until { main.v<BottomNavigationView>(R.id.bottomNav).getBadge(R.id.nav_shop)?.number == 3 }

        shop.findViewById<EditText>(R.id.shopSearch).setText("serum")
        until { list.adapter!!.itemCount == 1 && list.shows("Hyaluron Serum") }
        // The row is looked up again on each call because rebinding after the toggle can give the
        // row a different view.
        fun heart() = row(list, "Hyaluron Serum").findViewById<TextView>(R.id.prodWishlistToggle)
        val before = heart().text.toString()
        heart().performClick()
        until { heart().text.toString() != before }
        // Holds whichever state the seed starts in: a filled heart must match product 1 being on
        // the server's wishlist, and an empty heart its absence.
        assertEquals(heart().text == "♥", ids(call { ApiClientV12_Shop.wishlistGet(token, it) }).any { it.getInt("product_id") == 1 })

        shop.findViewById<EditText>(R.id.shopSearch).setText("")
        // The search is cleared first, so the on-sale chip filters the full list.
        shop.findViewById<View>(R.id.chipOnSale).performClick()
        until { list.adapter!!.itemCount == 2 && list.shows("Rosenwasser Tonikum") && list.shows("Kühlende Augenpads") }
    }

    @Test
    fun productDetailShowsGalleryRelatedReviewsAndAddsToWishlistAndCart() {
        val main = login()
        val list = shopTab(main).findViewById<RecyclerView>(R.id.shopRecycler)
        row(list, "Hyaluron Serum").performClick()
        val detail = next(main, ProductDetailActivity::class.java)
        until { detail.v<View>(R.id.sectionRelated).isShown && detail.v<View>(R.id.reviewsList).shows("Meine Haut ist wie ausgewechselt") }
        assertEquals(2, detail.v<ViewPager2>(R.id.productImagePager).adapter!!.itemCount)

        detail.v<View>(R.id.btnWishlist).performClick()
        until { ShadowToast.getTextOfLatestToast()?.contains("Favoriten") == true }

        val before = inCart(1)
        // One tap on plus raises the quantity from 1 to 2, which the toast and before + 2 both
        // expect. The cart is not cleared, so the check is relative to before.
        detail.v<View>(R.id.btnQtyPlus).performClick()
        detail.v<View>(R.id.btnAddToCart).performClick()
        until { ShadowToast.getTextOfLatestToast() == "2× Hyaluron Serum hinzugefügt" }
        assertEquals(before + 2, inCart(1))
        detail.v<View>(R.id.btnGoToCart).performClick()
        next(detail, CartActivity::class.java)
    }

    @Test
    fun openedProductsLeadTheRecentlyViewedSection() {
        val main = login()
        val list = shopTab(main).findViewById<RecyclerView>(R.id.shopRecycler)
        // Each next() drains the started intents, so the second click yields only its own detail
        // intent.
        listOf("Kühlende Augenpads", "Nagelpflege-Öl").forEach { row(list, it).performClick(); next(main, ProductDetailActivity::class.java) }
        // Switching away and back rebuilds the shop view, so the recent list reflects both opened
        // products.
        main.v<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_home
        val recent = shopTab(main).findViewById<RecyclerView>(R.id.shopRecentList)
        // Most recent first: Nagelpflege-Öl was opened last and must sit at position 0.
        assertEquals(listOf(0, 1), listOf("Nagelpflege-Öl", "Kühlende Augenpads").map { recent.getChildAdapterPosition(row(recent, it)) })
    }

    @Test
    fun productRatingIsThatOfItsReviews() {
        // No login: the product detail and its reviews load without a session.
        StandIn.awaitUp()
        val d = start(ProductDetailActivity::class.java, Intent(app, ProductDetailActivity::class.java).putExtra("product_id", 1))
        until { d.v<View>(R.id.reviewsList).shows("Gut, aber teuer") }
        // The two seeded reviews must average 4.5. The value is formatted with the default locale,
        // the same way the expected text is built.
        assertEquals(listOf("%.1f".format(4.5), "(2)"), listOf(d.v<TextView>(R.id.productRatingValue).text.toString(), d.v<TextView>(R.id.productRatingCount).text.toString()))
    }

    @Test
    fun cartChangesQuantityRemovesAndAppliesCoupons() {
        login()
        cart(1 to 1, 5 to 1)
        val c = start(CartActivity::class.java)
        val total = c.v<TextView>(R.id.cartTotal)
        // One of product 1 at 2990 and one of product 5 at 990, plus 495, gives 4475 cents.
        until { total.text == eur(2990 + 990 + 495) }
        row(c.v(R.id.cartRecycler), "Nagelpflege-Öl").findViewById<View>(R.id.cartQtyPlus).performClick()
        // Plus on the Nagelpflege-Öl row doubles that line: 2990 + 1980 + 495 = 5465.
        until { total.text == eur(2990 + 2 * 990 + 495) }
        row(c.v(R.id.cartRecycler), "Nagelpflege-Öl").findViewById<View>(R.id.cartRemove).performClick()
        until { total.text == eur(2990 + 495) }

        val hint = c.v<TextView>(R.id.cartCouponHint)
        c.v<EditText>(R.id.cartCouponInput).setText("WILLKOMMEN10")
        c.v<View>(R.id.cartCouponApply).performClick()
        // The 10% comes off the items only: 299 from 2990, while 495 stays, giving 3186.
        until { total.text == eur(2990 - 299 + 495) && hint.isShown }
        c.v<EditText>(R.id.cartCouponInput).setText("FALSCH")
        c.v<View>(R.id.cartCouponApply).performClick()
        // The rejected code shows in the alert colour, and the total drops back to the
        // undiscounted 3485, so the earlier coupon is no longer applied.
        until { hint.text == "Gutschein: Code ungültig" }
        assertEquals(c.getColor(R.color.aob_alert), hint.currentTextColor)
        assertEquals(eur(2990 + 495), total.text)
    }

    @Test
    fun checkoutWithCouponPickedShippingAndCashPlacesTheOrder() {
        login()
        cart(4 to 2)
        // Stock is read before the order so that the decrease by 2 can be checked afterwards.
        val stockBefore = stock(4)
        val c = start(CartActivity::class.java)
        until { c.v<View>(R.id.cartFooter).isShown }
        c.v<EditText>(R.id.cartCouponInput).setText("WILLKOMMEN10")
        c.v<View>(R.id.cartCouponApply).performClick()
        // Pickup is chosen, so the checkout starts without the 495 added in the cart tests.
        c.v<View>(R.id.cartShipPickup).performClick()
        c.v<View>(R.id.cartCheckoutBtn).performClick()
        val co = next(c, CheckoutActivity::class.java)
        // Two of product 4 at 1590 make 3180; 10% off is 318, giving 2862.
        until { co.v<TextView>(R.id.checkoutTotal).text == eur(3180 - 318) }

        co.v<View>(R.id.coShipping).performClick()
        // The same intent is handed to receiveResult below so that its request code matches what
        // the checkout asked for.
        val pickIntent = started(co).last()
        val picker = start(ShippingPickerActivity::class.java, pickIntent)
        row(picker.v(R.id.shippingPickerRecycler), "DHL Express").performClick()
        // Robolectric does not route results between separately built activities, so the picker's
        // result is delivered to the checkout by hand.
        shadowOf(co).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // DHL Express adds 990: 2862 + 990 = 3852.
        until { co.v<TextView>(R.id.checkoutTotal).text == eur(3180 - 318 + 990) }

        co.v<EditText>(R.id.shippingAddress).setText("Sophie Wagner\nBergmannstraße 5\n10961 Berlin")
        co.v<CheckBox>(R.id.checkoutAgbAccept).isChecked = true
        co.v<CheckBox>(R.id.checkoutRevocationAccept).isChecked = true
        co.v<View>(R.id.payCash).performClick()
        co.v<View>(R.id.btnPlaceOrder).performClick()
        // A showing dialog signals that the order went through. The server state is checked while
        // the dialog is still open.
        until { dialog() != null }
        val o = newestOrder()
        assertEquals(listOf(3180 - 318 + 990, "dhl_express", "WILLKOMMEN10", "cash"),
            listOf(o.getInt("total_cents"), o.getString("shipping_method"), o.getString("coupon_code"), o.getString("payment_method")))
        assertEquals(stockBefore - 2, stock(4))
        assertEquals(0, call { ApiClient.cart(token, it) }.getInt("count"))
        // button1 is the dialog's positive button, which has to finish the checkout and lead to
        // the order list.
        dialog()!!.findViewById<View>(android.R.id.button1).performClick()
        until { co.isFinishing }
        next(co, OrdersActivity::class.java)
    }

    @Test
    fun cardPaymentStaysUnpaidAndTheAppSaysSo() {
        login()
        cart(5 to 1)
        val co = start(CheckoutActivity::class.java)
        co.v<EditText>(R.id.shippingAddress).setText("Sophie Wagner\nBergmannstraße 5\n10961 Berlin")
        co.v<CheckBox>(R.id.checkoutAgbAccept).isChecked = true
        co.v<CheckBox>(R.id.checkoutRevocationAccept).isChecked = true
        // payCash is not clicked, so the default payment method is used. The order must then open
        // the payment page in a browser and finish the checkout.
        co.v<View>(R.id.btnPlaceOrder).performClick()
        until { co.isFinishing }
        val out = started(co)
        assertTrue(out.any { it.action == Intent.ACTION_VIEW && it.data?.path == "/stripe-payment.html" })
        val no = newestOrder().getString("order_no")

        val orders = open(OrdersActivity::class.java, out)
        // The new order's row must read Wartend, and tapping it opens its detail.
        row(orders.v(R.id.recycler), "#$no").also { assertTrue(it.shows("Wartend")) }.performClick()
        val detail = next(orders, OrderDetailActivity::class.java)
        val payment = detail.v<TextView>(R.id.orderPayment)
        until { payment.text == "Karte (Stripe) · noch nicht bezahlt — jetzt bezahlen" }
        payment.performClick()
        val pay = next(detail, StripePaymentActivity::class.java)
        val web = pay.v<WebView>(R.id.stripeWebView)
        until { shadowOf(web).lastLoadedUrl != null }
        // The page loaded in the in-app WebView has to carry a query value that the server
        // generated.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://shop.example/stripe-payment.html?cs=pi_standin_"))
        // Opening the payment page does not change the payment status on the server.
        assertEquals("unpaid", newestOrder().getString("payment_status"))
    }

    @Test
    fun aCardOrderMarkedPaidByTheAdminShowsAsPaid() {
        login()
        cart(5 to 1)
        // The order is created directly through the API, paying by stripe.
        val id = call { ApiClient.orderCreate(token, "Sophie Wagner, Bergmannstraße 5, 10961 Berlin", "", "stripe", callback = it) }.getInt("order_id")
        // The admin token is only kept in a local variable; SessionStore still holds the
        // customer's token, which OrderDetailActivity uses.
        val admin = call { ApiClient.login("admin@salon.example", "admin1234", it) }.getString("token")
        call { ApiClient.adminOrderSetPayment(admin, id, "stripe", "paid", it) }       // as AdminOrderDetailActivity's payment dialog saves it
        val detail = start(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("order_id", id))
        until { detail.v<TextView>(R.id.orderPayment).text == "Karte (Stripe) · bezahlt" }
    }

    @Test
    fun wishlistListsRemovesAndLeadsToTheCart() {
        login()
        call { ApiClientV12_Shop.wishlistAdd(token, 2, it) }
        call { ApiClientV12_Shop.wishlistAdd(token, 6, it) }
        val w = start(WishlistActivity::class.java)
        val list = w.v<RecyclerView>(R.id.recycler)
        row(list, "Rosenwasser Tonikum").findViewById<View>(R.id.prodWishlistToggle).performClick()
        until { !list.shows("Rosenwasser Tonikum") && list.shows("Kühlende Augenpads") }
        // The heart tap has to remove product 2 on the server, not only in the list.
        assertFalse(ids(call { ApiClient.wishlist(token, it) }).any { it.getInt("product_id") == 2 })
        row(list, "Kühlende Augenpads").performClick()
        val detail = next(w, ProductDetailActivity::class.java)
        until { detail.v<TextView>(R.id.productTitle).text == "Kühlende Augenpads" }
        detail.v<View>(R.id.btnAddToCart).performClick()
        until { ShadowToast.getTextOfLatestToast() == "1× Kühlende Augenpads hinzugefügt" }
    }

    @Test
    fun reviewOfABoughtProductIsSavedAsVerified() {
        login()
        // The "Verifizierter Kauf" toast below depends on product 4 being in one of the seeded
        // customer's past orders.
        val detail = start(ProductDetailActivity::class.java, Intent(app, ProductDetailActivity::class.java).putExtra("product_id", 4))
        until { detail.v<TextView>(R.id.productTitle).text == "Sanfter Reinigungsschaum" }
        detail.v<View>(R.id.btnWriteReview).performClick()
        val w = next(detail, ReviewWriteActivity::class.java)
        w.v<RatingBar>(R.id.reviewStars).rating = 4f
        w.v<EditText>(R.id.reviewTitle).setText("Sanft und gründlich")
        w.v<View>(R.id.btnSubmitReview).performClick()
        until { w.isFinishing }
        assertEquals("Bewertung gespeichert ✓ Verifizierter Kauf", ShadowToast.getTextOfLatestToast())
        assertTrue(call { ApiClient.productReviews(4, null, it) }.toString().contains("Sanft und gründlich"))
    }

    @Test
    fun orderDetailShowsItemsPaymentAddressTrackingAndReorders() {
        login()
        // The cart is emptied so that the reorder count afterwards equals the order's units alone.
        cart()
        val orders = start(OrdersActivity::class.java)
        row(orders.v(R.id.recycler), "#AOB-1001").performClick()
        val d = next(orders, OrderDetailActivity::class.java)
        until { d.v<View>(R.id.orderItemsList).shows("2× Nagelpflege-Öl") }
        assertEquals("Rechnung · bezahlt", d.v<TextView>(R.id.orderPayment).text)
        // 1590 + 2 × 990 + 495 = 4065 cents, the same total the invoice PDF shows as 40,65.
        assertTrue(d.v<TextView>(R.id.orderTotal).text.endsWith("Gesamt: ${eur(1590 + 2 * 990 + 495)}"))
        assertTrue(d.v<TextView>(R.id.orderShippingAddress).text.contains("Bergmannstraße 5"))
        d.v<View>(R.id.btnTrackOrder).performClick()
        until { d.v<TextView>(R.id.orderTrackingHint).text.startsWith("Zugestellt am") }
        d.v<View>(R.id.btnReorderItems).performClick()
        // peekNextStartedActivity leaves the intent queued, so nothing is consumed while waiting.
        until { shadowOf(d).peekNextStartedActivity()?.component?.className == CartActivity::class.java.name }
        // One unit plus two units from order 1001 give a count of 3.
        assertEquals(3, call { ApiClient.cart(token, it) }.getInt("count"))
    }

    @Test
    fun deliveredOrderIsRated() {
        login()
        val orders = start(OrdersActivity::class.java)
        row(orders.v(R.id.recycler), "#AOB-1001").findViewById<View>(R.id.orderRatingBtn).performClick()
        val r = next(orders, OrderRatingActivity::class.java)
        r.v<RatingBar>(R.id.ratingStars).rating = 5f
        r.v<EditText>(R.id.ratingText).setText("Schnell geliefert")
        r.v<View>(R.id.btnSubmitRating).performClick()
        until { r.isFinishing }
        // 1001 is the id of the order listed as #AOB-1001.
        assertEquals(5, call { ApiClient.orderRatingGet(token, 1001, it) }.getInt("stars"))
    }

    @Test
    fun invoicesListAndOpenOneAsPdfWithItsEuroSigns() {
        login()
        val inv = start(InvoicesActivity::class.java)
        row(inv.v(R.id.invoicesList), "-1001").performClick()
        val url = started(inv).last { it.action == Intent.ACTION_VIEW }.data.toString()
        // ISO-8859-1 maps each byte to exactly one character, so the raw PDF bytes survive the
        // conversion to a String.
        val pdf = http(url).use { assertEquals("application/pdf", it.header("Content-Type")); String(it.body!!.bytes(), Charsets.ISO_8859_1) }
        assertTrue(pdf, pdf.startsWith("%PDF") && "/Encoding /WinAnsiEncoding" in pdf && "Gesamt 40,65 \u0080" in pdf)
    }
}
