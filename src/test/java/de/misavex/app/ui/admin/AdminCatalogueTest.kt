package de.misavex.app.ui.admin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.row
import de.misavex.app.rows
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

    private val app get() = RuntimeEnvironment.getApplication()
    private fun admin() = Customer.login("admin@salon.example", "admin1234")
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Int>): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { extras.forEach { (k, v) -> putExtra(k, v) } }).setup().get()
    private fun product(token: String, title: String): JSONObject? = Customer.call { ApiClient.adminProducts(token, it) }.data!!
        .getJSONArray("products").let { a -> (0 until a.length()).map(a::getJSONObject).firstOrNull { it.getString("title") == title } }

    @Test
    fun newProductWithPhotoShowsInListAndCustomersShopAndStockChanges() {
        val token = admin()
        val edit = start(AdminProductEditActivity::class.java, "product_id" to 0)
        edit.findViewById<View>(R.id.btnTakePhoto).performClick()
        val camera = shadowOf(edit).nextStartedActivityForResult
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        StandIn.awaitUi { edit.findViewById<View>(R.id.editProductProgress).visibility == View.GONE }
        edit.findViewById<EditText>(R.id.fieldTitle).setText("Rosen Toner")
        edit.findViewById<EditText>(R.id.fieldPrice).setText("14,50")
        edit.findViewById<EditText>(R.id.fieldStock).setText("3")
        edit.findViewById<View>(R.id.btnSaveProduct).performClick()
        StandIn.awaitUi { edit.isFinishing }
        val saved = product(token, "Rosen Toner")!!
        assertEquals(1450, saved.getInt("price_cents"))
        assertTrue(saved.getString("image_url").matches(Regex("/uploads/products/[0-9a-f-]+\\.jpg")))

        val list = start(AdminProductListActivity::class.java).findViewById<RecyclerView>(R.id.adminProductList)
        StandIn.awaitUi { list.rows().any { "Rosen Toner" in it.texts() } }

        val inventory = start(AdminInventoryActivity::class.java).findViewById<RecyclerView>(R.id.invList)
        StandIn.awaitUi { (list.adapter?.itemCount ?: 0) > 0 && inventory.adapter!!.itemCount > 0 }
        val pos = (0 until inventory.adapter!!.itemCount).first { "Rosen Toner" in inventory.row(it).texts() }
        inventory.row(pos).findViewById<View>(R.id.itemInvPlus).performClick()
        StandIn.awaitUi { product(token, "Rosen Toner")!!.getInt("stock") == 4 }

        Customer.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(R.id.nav_shop)
        val shop = main.findViewById<RecyclerView>(R.id.shopRecycler)
        StandIn.awaitUi { shop.rows().any { it.findViewById<TextView>(R.id.prodTitle).text.toString() == "Rosen Toner" } }
    }
}
