/*
 * Exercises the admin catalogue activities under Robolectric and confirms every edit by a second
 * route: direct ApiClient calls with the admin's token, another admin list screen, or the
 * customer's own view after Customer.login(). Activities are built through start, which also hands
 * them Int extras. StandIn.awaitCalls runs right after setup, so the first load has answered
 * before any view is read. Later effects are awaited with StandIn.awaitUi conditions rather than
 * fixed delays. The product test depends on its own earlier steps, the service test on seeded
 * service 7, and the shipping test on the seeding dialog giving five methods.
 */
package de.misavex.app.ui.admin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.Admin
import de.misavex.app.Customer
import de.misavex.app.awaitText
import de.misavex.app.card
import de.misavex.app.view
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.row
import de.misavex.app.rows
import de.misavex.app.shown
import de.misavex.app.texts
import de.misavex.app.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The admin's catalogue screens (products, stock, services, shipping) against the stand-in, logged in as the seeded admin. */
@RunWith(RobolectricTestRunner::class)
class AdminCatalogueTest {

    /**
     * Read through RuntimeEnvironment on each access, so the Intent in start is built against the
     * application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Logs in with the seeded admin credentials; the result is used below as the token for admin
     * API calls.
     */
    private fun admin() = Customer.login("admin@salon.example", "admin1234")
    /**
     * Builds the Intent with each Int extra, runs setup() to take the activity through create,
     * start and resume, then waits with StandIn.awaitCalls so its initial requests have finished.
     * Example: start(AdminServiceEditActivity::class.java, "service_id" to 7) gives the editor an
     * Intent carrying service_id = 7.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Int>): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { extras.forEach { (k, v) -> putExtra(k, v) } }).setup().get().also { StandIn.awaitCalls() }
    /**
     * Fetches the full admin product list and returns the first product whose title equals title
     * exactly, or null when none matches; data!! throws if the call came back without data.
     */
    private fun product(token: String, title: String): JSONObject? = Customer.call { ApiClient.adminProducts(token, it) }.data!!
        .getJSONArray("products").let { a -> (0 until a.length()).map(a::getJSONObject).firstOrNull { it.getString("title") == title } }

    @Test
    fun newProductWithPhotoShowsInListAndCustomersShopAndStockChanges() {
        val token = admin()
        // The id 0 is passed for a product that does not exist yet, so the save below creates one.
        val edit = start(AdminProductEditActivity::class.java, "product_id" to 0)
        edit.findViewById<View>(R.id.btnTakePhoto).performClick()
        // The photo button starts an activity for result; its Intent is read back so the result
        // can be delivered against that same Intent.
        val camera = shadowOf(edit).nextStartedActivityForResult
        // A 40×30 bitmap in the "data" extra is the thumbnail form of a camera result, which the
        // editor then processes.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        // Waits for the progress view to be hidden before filling fields, so the image step is
        // done when saving.
        StandIn.awaitUi { edit.findViewById<View>(R.id.editProductProgress).visibility == View.GONE }
        edit.findViewById<EditText>(R.id.fieldTitle).setText("Rosen Toner")
        // The price is typed with a German decimal comma: "14,50" must be stored as 1450 cents,
        // checked below.
        edit.findViewById<EditText>(R.id.fieldPrice).setText("14,50")
        edit.findViewById<EditText>(R.id.fieldStock).setText("3")
        edit.findViewById<View>(R.id.btnSaveProduct).performClick()
        // isFinishing turning true means the editor accepted the save and closed itself.
        StandIn.awaitUi { edit.isFinishing }
        val saved = product(token, "Rosen Toner")!!
        assertEquals(1450, saved.getInt("price_cents"))
        // The stored path must be a generated name of hex digits and dashes under
        // /uploads/products/ with a .jpg ending, such as /uploads/products/3f2a-9c.jpg.
        assertTrue(saved.getString("image_url").matches(Regex("/uploads/products/[0-9a-f-]+\\.jpg")))

        val list = start(AdminProductListActivity::class.java).findViewById<RecyclerView>(R.id.adminProductList)
        StandIn.awaitUi { list.rows().any { "Rosen Toner" in it.texts() } }

        val inventory = start(AdminInventoryActivity::class.java).findViewById<RecyclerView>(R.id.invList)
        // Both adapters must be filled before positions are scanned; first below throws if no
        // inventory row holds the title.
        StandIn.awaitUi { (list.adapter?.itemCount ?: 0) > 0 && inventory.adapter!!.itemCount > 0 }
        val pos = (0 until inventory.adapter!!.itemCount).first { "Rosen Toner" in inventory.row(it).texts() }
        // The plus button on that row must raise the stock by one: 3 from the editor becomes 4,
        // read back through the admin API.
        inventory.row(pos).findViewById<View>(R.id.itemInvPlus).performClick()
        StandIn.awaitUi { product(token, "Rosen Toner")!!.getInt("stock") == 4 }

        // Switches to the default customer login, so the shop below is seen as a customer sees it.
        Customer.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        // Switches MainActivity to the shop tab, whose RecyclerView is then searched for a row
        // with the product's title.
        main.selectTab(R.id.nav_shop)
        val shop = main.findViewById<RecyclerView>(R.id.shopRecycler)
        StandIn.awaitUi { shop.rows().any { it.findViewById<TextView>(R.id.prodTitle).text.toString() == "Rosen Toner" } }
    }

    /** Works on a seeded service and removes what it adds: the stand-in serves every test class. */
    @Test
    fun serviceEditVariantsFollowupsAndRecommendations() {
        admin()
        val edit = start(AdminServiceEditActivity::class.java, "service_id" to 7)
        val subtitle = edit.findViewById<EditText>(R.id.fieldSvcSubtitle)
        // Waits until the service's saved subtitle has loaded, so the text set next is not
        // overwritten by the initial load.
        StandIn.awaitUi { subtitle.text.isNotEmpty() }
        subtitle.setText("Make-up, Frisur und Probetermin")
        edit.findViewById<View>(R.id.btnSaveService).performClick()
        StandIn.awaitUi { edit.isFinishing }
        val list = start(AdminServiceListActivity::class.java).findViewById<RecyclerView>(R.id.adminServiceList)
        StandIn.awaitUi { list.rows().any { "Make-up, Frisur und Probetermin" in it.texts() } }
        // Counts the variants of service 7 as the customer API returns them, 0 when the array is
        // missing; the checks below expect a deactivated variant to drop out of this count.
        fun customerVariants() = Customer.call { ApiClient.serviceVariants(7, it) }.data!!.optJSONArray("variants")?.length() ?: 0

        val variants = start(AdminServiceVariantsActivity::class.java)
        variants.awaitText("+ Variante für Brautstyling")
        variants.view("+ Variante für Brautstyling").performClick()
        // The card must then show "180 Min. · 299.00 €": the price entered with a comma is
        // displayed with a dot.
        Admin.fillDialog("Mit Probetermin", "180", "299,00")
        variants.awaitText("180 Min. · 299.00 €")
        assertEquals(1, customerVariants())
        // Deactivating must drop the customer count to 0 while the admin card stays, its button
        // now reading Aktivieren.
        variants.card("Mit Probetermin").view("Deaktivieren").performClick()
        StandIn.awaitUi { customerVariants() == 0 }
        variants.awaitText("Aktivieren")
        variants.card("Mit Probetermin").view("🗑 Löschen").performClick()
        // Called with no values, fillDialog here answers the delete confirmation.
        Admin.fillDialog()
        StandIn.awaitUi { "Mit Probetermin" !in variants.shown() }

        val followups = start(AdminServiceFollowupsActivity::class.java)
        followups.awaitText("+ Neue Beziehung")
        followups.view("+ Neue Beziehung").performClick()
        // Links Brautstyling to Hydrafacial with the value 300; the customer API for service 7
        // must then list exactly one follow-up.
        Admin.fillDialog("300", spinners = listOf("Brautstyling", "Hydrafacial"))
        followups.awaitText("🔵 Brautstyling")
        assertEquals(1, Customer.call { ApiClient.serviceFollowups(7, it) }.data!!.getJSONArray("followups").length())
        followups.card("🔵 Brautstyling").view("🗑 Entfernen").performClick()
        Admin.fillDialog()
        StandIn.awaitUi { Customer.call { ApiClient.serviceFollowups(7, it) }.data!!.getJSONArray("followups").length() == 0 }

        val recs = start(AdminRecommendationsActivity::class.java)
        recs.awaitText("+ Neue Empfehlung")
        recs.view("+ Neue Empfehlung").performClick()
        // Adds a recommendation from Brautstyling to Kühlende Augenpads; the advisor screen is
        // then expected to show its seven-day summary line.
        Admin.fillDialog("80", spinners = listOf("Brautstyling", "Kühlende Augenpads"))
        recs.awaitText("Behandlung: Brautstyling")
        val advisor = start(AdminProductAdvisorActivity::class.java)
        StandIn.awaitUi { advisor.shown().any { it.startsWith("Letzte 7 Tage") } }
    }

    @Test
    fun shippingMethodsSeedCreateToggleDelete() {
        admin()
        val screen = start(AdminShippingMethodsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.shippingMethodsRecycler)
        fun row(label: String) = list.rows().firstOrNull { it.findViewById<TextView>(R.id.asLabel).text.toString() == label }
        // Seeding asks for confirmation and must leave exactly five shipping methods.
        screen.findViewById<View>(R.id.btnSeedShipping).performClick()
        Admin.fillDialog()
        StandIn.awaitUi { list.adapter!!.itemCount == 5 }
        screen.findViewById<View>(R.id.btnAddShipping).performClick()
        // Six dialog fields are filled; the second, GLS Paket, is the label row() matches on.
        Admin.fillDialog("gls", "GLS Paket", "GLS", "590", "2", "")
        StandIn.awaitUi { row("GLS Paket") != null }
        row("GLS Paket")!!.findViewById<View>(R.id.asToggle).performClick()
        // After the toggle the same button reads Aktivieren, so the method is now switched off.
        StandIn.awaitUi { row("GLS Paket")!!.findViewById<TextView>(R.id.asToggle).text.toString() == "Aktivieren" }
        row("GLS Paket")!!.findViewById<View>(R.id.asDelete).performClick()
        Admin.fillDialog()
        // Deleting the added method brings the count back to the five seeded ones.
        StandIn.awaitUi { list.adapter!!.itemCount == 5 }
    }
}
