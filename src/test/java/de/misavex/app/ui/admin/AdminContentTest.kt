/*
 * Exercises the admin content and marketing screens under Robolectric, switching between
 * Admin.login() and Customer.login() to check each admin change from the customer's side or
 * through ApiClient calls. Screens are opened with Admin.start and their dialogs answered through
 * Admin.fillDialog and Admin.pick. Photos are supplied by answering the camera request directly in
 * takePhoto. Several steps read server results through Customer.call, where data!! throws when a
 * call returns no data, so a failed call fails the test.
 */
package de.misavex.app.ui.admin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.Admin
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.all
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Shop
import de.misavex.app.awaitText
import de.misavex.app.card
import de.misavex.app.shown
import de.misavex.app.view
import de.misavex.app.rows
import de.misavex.app.texts
import de.misavex.app.ui.blog.BlogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The admin's content and marketing screens against the stand-in, logged in as the seeded admin. */
@RunWith(RobolectricTestRunner::class)
class AdminContentTest {

    /**
     * Clicks the given photo button and answers the camera request it started with RESULT_OK and a
     * 40×30 bitmap in the "data" extra, the thumbnail form of a camera result.
     */
    private fun takePhoto(screen: Activity, button: Int) {
        screen.findViewById<View>(button).performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
    }

    /** Draft with hero image, published from the list's menu, shown in the customer's blog, then deleted. */
    @Test
    fun blogPostWrittenPublishedShownAndDeleted() {
        Admin.login()
        val blogList = Admin.start(AdminBlogListActivity::class.java)
        val list = blogList.findViewById<RecyclerView>(R.id.adminBlogList)
        // Three posts are expected before the new one is added.
        StandIn.awaitUi { list.adapter!!.itemCount == 3 }
        blogList.findViewById<View>(R.id.btnAddPost).performClick()
        val open = shadowOf(blogList).nextStartedActivity
        // A new post is opened with post_id 0; the default of -1 makes a missing extra fail here.
        assertEquals(0, open.getIntExtra("post_id", -1))
        // The editor is built from the exact Intent the list started.
        val edit = Robolectric.buildActivity(AdminBlogEditActivity::class.java, open).setup().get().also { StandIn.awaitCalls() }
        takePhoto(edit, R.id.btnBlogTakePhoto)
        // Waits for the photo step to end before filling the text fields.
        StandIn.awaitUi { edit.findViewById<View>(R.id.editBlogProgress).visibility == View.GONE }
        edit.findViewById<EditText>(R.id.fieldBlogTitle).setText("Frühlings-Peeling")
        edit.findViewById<EditText>(R.id.fieldBlogExcerpt).setText("Sanft ins Frühjahr.")
        edit.findViewById<EditText>(R.id.fieldBlogBody).setText("Einmal pro Woche genügt.")
        edit.findViewById<View>(R.id.btnSaveBlog).performClick()
        StandIn.awaitUi { edit.isFinishing }

        val admin = Admin.start(AdminBlogListActivity::class.java).findViewById<RecyclerView>(R.id.adminBlogList)
        // Returns all texts of the first row mentioning the new title, or null once it is gone.
        fun row() = admin.rows().firstOrNull { "Frühlings-Peeling" in it.texts() }?.texts()
        StandIn.awaitUi { row()?.contains("ENTWURF") == true }
        admin.rows().first { "Frühlings-Peeling" in it.texts() }.findViewById<View>(R.id.itemBlogMenu).performClick()
        // On the draft's menu, item 1 publishes it, turning ENTWURF into VERÖFFENTLICHT.
        Admin.pick(1)
        StandIn.awaitUi { row()?.contains("VERÖFFENTLICHT") == true }

        Customer.login()
        val blog = Robolectric.buildActivity(BlogActivity::class.java).setup().get().also { StandIn.awaitCalls() }.findViewById<RecyclerView>(R.id.recycler)
        // The customer's blog must list the new post first.
        StandIn.awaitUi { blog.rows().firstOrNull()?.texts()?.contains("Frühlings-Peeling") == true }

        Admin.login()
        admin.rows().first { "Frühlings-Peeling" in it.texts() }.findViewById<View>(R.id.itemBlogMenu).performClick()
        // On the published post's menu, item 1 leads to a confirmation after which the row
        // vanishes.
        Admin.pick(1)
        Admin.fillDialog()
        StandIn.awaitUi { row() == null }
    }

    @Test
    fun unusedUploadListedAndDeletedOptimizeShowsTotals() {
        val token = Admin.login()
        // Uploads 600,000 zero bytes as gross.jpg to the blog area; the file name is taken from
        // the returned URL after its last slash.
        val name = Customer.call { ApiClient.adminMediaUpload(token, ByteArray(600_000), "gross.jpg", "blog", it) }
            .data!!.getString("url").substringAfterLast('/')
        val optimize = Admin.start(AdminMediaOptimizeActivity::class.java)
        // The optimize screen must list the upload on a line starting with its file name.
        StandIn.awaitUi { optimize.shown().any { it.startsWith(name) } }
        val media = Admin.start(AdminMediaActivity::class.java)
        media.awaitText(name)
        media.card(name).view("🗑 Löschen").performClick()
        Admin.fillDialog()
        // Passes once the admin media list, read as JSON text, no longer contains the file name.
        StandIn.awaitUi { Customer.call { ApiClient.adminMedia(token, it) }.data!!.getJSONArray("media").toString().contains(name).not() }
    }

    @Test
    fun mailTemplateEditedTestMailSentWebPageEdited() {
        Admin.login()
        val templates = Admin.start(AdminEmailTemplatesActivity::class.java)
        templates.awaitText("Terminbestätigung")
        templates.card("Terminbestätigung").view("✏️ Bearbeiten").performClick()
        // The new HTML carries a {{name}} placeholder; the card must then show the first value
        // given.
        Admin.fillDialog("Wir sehen uns bald!", "<p>Bis bald, {{name}}</p>")
        templates.awaitText("Wir sehen uns bald!")

        val mail = Admin.start(AdminEmailTestActivity::class.java)
        mail.view("📧 Test-Mail senden").performClick()
        // The test mail goes to the logged-in admin's address.
        mail.awaitText("Test-Mail an admin@salon.example gesendet")

        val cms = Admin.start(AdminCmsActivity::class.java)
        cms.awaitText("Anfahrt")
        cms.card("Anfahrt").view("✏️ Bearbeiten").performClick()
        Admin.fillDialog("So findest du uns", "anfahrt", "<p>U-Bahn Moritzplatz</p>")
        cms.awaitText("So findest du uns")
    }

    @Test
    fun couponWorksInCartUntilSwitchedOffVoucherCreatedAndRedeemedInSalon() {
        val customer = Customer.login()
        // Runs checkout init for the customer with the code FRUEHLING, returning subtotal,
        // discount and coupon status.
        fun coupon() = Customer.call { ApiClientV12_Shop.checkoutInit(customer, couponCode = "FRUEHLING", callback = it) }.data!!
        val token = Admin.login()
        val coupons = Admin.start(AdminCouponsActivity::class.java)
        val list = coupons.findViewById<RecyclerView>(R.id.couponsRecycler)
        fun row() = list.rows().firstOrNull { "FRUEHLING" in it.texts() }
        coupons.findViewById<View>(R.id.fabCreateCoupon).performClick()
        // Entered in lower case, the code must show as FRUEHLING in the list.
        Admin.fillDialog("fruehling", "15")
        StandIn.awaitUi { row() != null }
        // A 15 % coupon: discount_cents must equal subtotal_cents × 0.15, rounded; a subtotal of
        // 4990 gives 748.5 and so 749.
        assertEquals(Math.round(coupon().getInt("subtotal_cents") * 0.15).toInt(), coupon().getInt("discount_cents"))
        row()!!.findViewById<View>(R.id.acToggle).performClick()
        // Once switched off, the code is refused with the error "Code ungültig" in coupon_applied.
        StandIn.awaitUi { coupon().getJSONObject("coupon_applied").optString("error") == "Code ungültig" }
        row()!!.findViewById<View>(R.id.acDelete).performClick()
        Admin.fillDialog()
        StandIn.awaitUi { row() == null }

        val vouchers = Admin.start(AdminVouchersActivity::class.java)
        vouchers.findViewById<View>(R.id.fabCreateVoucher).performClick()
        // Creates a 25 € voucher for the seeded customer, which is expected first in the active
        // list with balance_cents 2500.
        Admin.fillDialog("25", "kundin@salon.example")
        fun newest() = Customer.call { ApiClient.adminVouchers(token, "active", it) }.data!!.getJSONArray("vouchers").getJSONObject(0)
        StandIn.awaitUi { newest().getInt("balance_cents") == 2500 }
        // The generated code is read from the API so it can be typed into the redeem screen.
        val code = newest().getString("code")
        val redeem = Admin.start(AdminVoucherRedeemActivity::class.java)
        // The redeem screen's first EditText takes the code.
        redeem.window.decorView.all().filterIsInstance<EditText>().first().setText(code)
        redeem.view("🔍 Suchen").performClick()
        redeem.awaitText("✓ 25.00 € einlösen")
        redeem.view("✓ 25.00 € einlösen").performClick()
        Admin.fillDialog()
        // Redeeming the full 25.00 € leaves a remaining balance of 0.00 € of 25.00 €.
        redeem.awaitText("Restguthaben 0.00 € von 25.00 €")
        // Waits until the stats line starting with "redeemed: " is shown before exporting.
        val io = Admin.start(AdminVoucherIoActivity::class.java).also { io -> StandIn.awaitUi { io.shown().any { it.startsWith("redeemed: ") } } }
        io.view("📥 CSV-Export aller Gutscheine").performClick()
        // StandIn.viewed returns the view Intent the export started and the CSV text it points to.
        val (view, csv) = StandIn.viewed(io)
        assertTrue(view.dataString!!.startsWith("content://de.misavex.app.fileprovider/files/") && view.type == "text/csv")
        // The expected line is semicolon-separated: code, 2500, 0, redeemed, then the customer's
        // email.
        assertTrue(csv.lines().any { it.startsWith("$code;2500;0;redeemed;kundin@salon.example;") })
    }

    @Test
    fun pointsAdjustedShowInCustomersLoyalty() {
        val customer = Customer.login()
        fun loyalty() = Customer.call { ApiClient.loyalty(customer, it) }.data!!
        // The current points are read first, so the expected total holds for any seed: 120 points
        // would have to show as 145 Punkte.
        val before = loyalty().getInt("points")
        Admin.login()
        val screen = Admin.start(AdminLoyaltyActivity::class.java)
        screen.awaitText("Sophie Wagner")
        screen.card("Sophie Wagner").view("± Punkte anpassen").performClick()
        Admin.fillDialog("25", "Kulanz")
        screen.awaitText("${before + 25} Punkte")
        // The first history entry must carry the reason given in the dialog.
        assertEquals("Kulanz", loyalty().getJSONArray("history").getJSONObject(0).getString("reason"))
        // With no referrals, the referral screen shows its empty text.
        Admin.start(AdminReferralsActivity::class.java).awaitText("Noch keine Empfehlungen")
    }

    @Test
    fun csvImportReportsBadRowAppSwitchedOffHidesDownload() {
        val token = Admin.login()
        // The CSV has a header and two rows; the second row's email kaputt is invalid, so one
        // customer is imported and one skipped.
        val import = Admin.start(AdminCustomerImportActivity::class.java)
        import.window.decorView.all().filterIsInstance<EditText>().first()
            .setText("email,first_name,last_name,phone,birthday\nnora@kundin.example,Nora,Klein,,\nkaputt,Max,Muster,,")
        import.view("Import starten").performClick()
        import.awaitText("✓ 1 Kunden importiert, 1 übersprungen")
        val again = Admin.start(AdminCustomerImportActivity::class.java)
        StandIn.awaitUi { again.shown().any { "Zeile 3: ungültige E-Mail" in it } }

        val app = Admin.start(AdminCustomerAppActivity::class.java)
        StandIn.awaitUi { app.window.decorView.all().any { it is Switch } }
        val switch = app.window.decorView.all().filterIsInstance<Switch>().first()
        // Turning the switch off must make stats.enabled false in the admin API, and the download
        // screen must then say the app is disabled.
        switch.performClick()
        StandIn.awaitUi { !Customer.call { ApiClient.adminCustomerApp(token, it) }.data!!.getJSONObject("stats").getBoolean("enabled") }
        Admin.start(AdminAppDownloadActivity::class.java).let { d -> StandIn.awaitUi { d.shown().any { it.startsWith("Die App ist deaktiviert") } } }
        // Switching back on brings the share-link button back on the download screen.
        switch.performClick()
        Admin.start(AdminAppDownloadActivity::class.java).awaitText("📤 Link teilen")
    }
}
