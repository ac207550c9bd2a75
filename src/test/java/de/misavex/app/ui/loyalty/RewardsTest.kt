/*
 * Checks loyalty points, point redemption, the stamp card, the voucher list and detail, and
 * gift-voucher purchase for a customer. Before each test the customer logs in through a real
 * ApiClient.login call. The token, role and name returned are written into SessionStore, where the
 * activities read them when they start. Each test opens its screen with start, then waits on
 * StandIn.awaitUi conditions before asserting. The helpers all, texts and rows flatten view trees
 * and lay out RecyclerViews so rows can be found by their text and clicked.
 */
package de.misavex.app.ui.loyalty

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.vouchers.GiftVoucherActivity
import de.misavex.app.ui.vouchers.VoucherDetailActivity
import de.misavex.app.ui.vouchers.VouchersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.ZoneId

/** Loyalty points, stamp card and vouchers against the stand-in, logged in as the seeded customer. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {

    /** A real login call to the stand-in, stored as LoginActivity stores it (its push setup needs Firebase). */
    @Before
    fun login() {
        // ApiClient.login answers through a callback. The result is only read after the awaitUi
        // condition sees it non-null.
        StandIn.awaitUp()
        var result: ApiClient.ApiResult? = null
        ApiClient.login("kundin@salon.example", "kundin1234") { result = it }
        StandIn.awaitUi { result != null }
        // Both !! make setup fail at once if login returned no data, because every screen below
        // needs the token.
        val data = result!!.data!!
        SessionStore(RuntimeEnvironment.getApplication()).apply {
            authToken = data.getString("token"); userEmail = "kundin@salon.example"
            userRole = data.getString("role"); userName = data.getString("name")
        }
    }

    /**
     * The reified T lets callers write start<LoyaltyActivity>() and still hand the class to
     * buildActivity. The intent carries extras such as voucher_id.
     */
    private inline fun <reified T : Activity> start(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { StandIn.awaitCalls() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first list of a view and all its descendants, the view itself first. A view that is
     * not a ViewGroup yields just itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Forces an exact 1080 by 4000 pixel measure and layout first, because a RecyclerView creates
     * its child rows during layout. Only rows placed within that area are returned.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map(::getChildAt)
    }

    /**
     * Casts unconditionally, so it throws if no dialog was shown or the latest one is not an
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun View.texts() = all().filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun loyaltyShowsPointsTierBenefitsAndHistory() {
        val a = start<LoyaltyActivity>()
        // Four tier columns plus the "gesammelt" text mean the tier data has arrived. History
        // fills separately, so it gets its own wait.
        StandIn.awaitUi { a.findViewById<LinearLayout>(R.id.tierCompareContainer).childCount == 4 && a.text(R.id.loyaltyTierCurrent).contains("gesammelt") }
        StandIn.awaitUi { a.findViewById<LinearLayout>(R.id.loyaltyHistory).childCount > 0 }
        assertTrue(a.text(R.id.loyaltyPoints).matches(Regex("\\d+ Punkte")))
        assertEquals("Stufe: Silver", a.text(R.id.loyaltyTier))
        assertTrue(a.text(R.id.loyaltyTierNextLabel).endsWith("Punkte bis Gold"))
        assertTrue(a.findViewById<View>(R.id.tierBenefitsContainer).texts().contains("✓ Früher Zugang zu Aktionen"))
        assertTrue(a.findViewById<View>(R.id.loyaltyHistory).texts().contains("Willkommensbonus"))
        a.findViewById<View>(R.id.btnLoyaltyRedeem).performClick()
        assertEquals(LoyaltyRedeemActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun redeemRefusesTooFewPointsAndTradesPointsForAVoucher() {
        val a = start<LoyaltyRedeemActivity>()
        val list = a.findViewById<RecyclerView>(R.id.redeemList)
        StandIn.awaitUi { list.adapter!!.itemCount == 3 }
        // The balance label starts with the number, so the part before the first space is parsed.
        // toInt throws if that part is not a plain number.
        val balance = a.text(R.id.redeemBalance).substringBefore(' ').toInt()
        // Destructuring takes the first two laid-out rows, and the inline comments give their
        // point costs.
        val (ten, thirty) = list.rows()
        thirty.performClick()   // 500 points
        // The 500-point option is refused with a toast quoting the balance. Since the 200-point
        // option must then succeed, the test needs a balance of at least 200 and below 500.
        assertEquals("Nicht genug Punkte (du hast $balance)", ShadowToast.getTextOfLatestToast())
        ten.performClick()      // 200 points
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming deducts 200, so for example a balance of 350 turns the label into "150 ⭐".
        // The dialog shown afterwards carries the new GS- code.
        StandIn.awaitUi { a.text(R.id.redeemBalance) == "${balance - 200} ⭐" }
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains("Code: GS-"))
    }

    @Test
    fun fullStampCardIsClaimedForTheBonusVoucher() {
        val a = start<StampCardActivity>()
        val claim = a.findViewById<Button>(R.id.stampClaimBtn)
        StandIn.awaitUi { a.findViewById<LinearLayout>(R.id.stampHistoryContainer).childCount > 0 }
        // The card starts full, so the claim button is visible. After the claim the button is
        // gone, the voucher block shows a GS- code worth 50.00, and the completed count and the
        // redemption list each show one.
        assertEquals("10 / 10", a.text(R.id.stampHeroValue))
        assertEquals(View.VISIBLE, claim.visibility)
        claim.performClick()
        StandIn.awaitUi { a.findViewById<View>(R.id.stampVoucherBlock).visibility == View.VISIBLE }
        assertTrue(a.text(R.id.stampVoucherCode).startsWith("Code: GS-"))
        // String.format follows the default locale, so the expected amount is formatted the same
        // way rather than written out.
        assertEquals("Bonus-Gutschein: " + String.format("%.2f €", 50.0), a.text(R.id.stampVoucherValue))
        assertEquals(View.GONE, claim.visibility)
        assertEquals("Volle Karten eingelöst: 1", a.text(R.id.stampCardsCompleted))
        assertEquals(1, a.findViewById<LinearLayout>(R.id.stampRedemptionsContainer).childCount)
    }

    @Test
    fun vouchersListOpensDetailAndRequestsAVoucher() {
        val a = start<VouchersActivity>()
        val list = a.findViewById<RecyclerView>(R.id.recycler)
        StandIn.awaitUi { list.adapter!!.itemCount >= 2 }
        // The count is taken after loading, so the new request must show up as exactly one more
        // row.
        val count = list.adapter!!.itemCount
        list.rows().first { it.texts().contains("GS-LUMEN-2411") }.performClick()
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(VoucherDetailActivity::class.java.name, detail.component!!.className)
        // The GS-LUMEN-2411 row opens the detail with voucher_id 1, the same id the detail test
        // below starts with.
        assertEquals(1, detail.getIntExtra("voucher_id", 0))

        a.findViewById<View>(R.id.btnRequestVoucher).performClick()
        val form = dialog()
        // Only the recipient name is filled in before submitting. The new request must then be the
        // first row, worth 50.00 and marked Pending.
        form.findViewById<EditText>(R.id.vrRecipientName)!!.setText("Anna Wagner")
        form.findViewById<View>(R.id.vrSubmit)!!.performClick()
        StandIn.awaitUi { list.adapter!!.itemCount == count + 1 }
        val newest = list.rows().first().texts()
        assertTrue(newest.contains(String.format("%.2f €", 50.0)))
        assertTrue(newest.contains("Pending"))
    }

    @Test
    fun voucherDetailShowsBalanceLatestRedemptionAndHandsOnCodeAndPdf() {
        val a = start<VoucherDetailActivity>(Intent().putExtra("voucher_id", 1))
        StandIn.awaitUi { a.text(R.id.vdCode) == "GS-LUMEN-2411" }
        assertEquals(String.format("%.2f €", 18.0), a.text(R.id.vdBalance))
        // The remaining-days text and the last-redemption date depend on today's date. The last
        // redemption is expected 20 days before today in the Europe/Berlin zone.
        assertTrue(a.text(R.id.vdValidUntil).endsWith("(noch 265 Tage)"))
        val latest = LocalDate.now(ZoneId.of("Europe/Berlin")).minusDays(20)
        assertTrue(a.text(R.id.vdMessage).contains("zuletzt $latest"))
        // Copy puts the bare code on the clipboard. Share sends text that holds the code and ends
        // with the PDF link. A long press on share is checked through StandIn.viewed, whose pair
        // gives an intent with a file-provider content URI and the PDF text containing the code.
        a.findViewById<View>(R.id.vdBtnCopy).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("GS-LUMEN-2411", clip.getItemAt(0).text.toString())
        a.findViewById<View>(R.id.vdBtnShare).performClick()
        val shared = shadowOf(a).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.contains("GS-LUMEN-2411") && shared.endsWith("https://salon.example/api/app/voucher_pdf.php?id=1"))
        a.findViewById<View>(R.id.vdBtnShare).performLongClick()
        val (view, pdf) = StandIn.viewed(a)
        assertTrue(view.dataString!!.startsWith("content://de.misavex.app.fileprovider/files/") && "Code: GS-LUMEN-2411" in pdf)
    }

    @Test
    fun giftVoucherPurchaseOpensTheBillingLink() {
        val a = start<GiftVoucherActivity>()
        // The buy button is found by its label anywhere in the window's view tree. The first
        // dialog confirms the purchase; the second shows the code, and its positive button goes on
        // to payment.
        a.window.decorView.all().filterIsInstance<Button>().first { it.text == "Jetzt kaufen" }.performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.awaitUi { dialog().findViewById<TextView>(android.R.id.message)?.text?.startsWith("Code: GS-") == true }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the pending work run before the started activity and
        // isFinishing are checked.
        shadowOf(Looper.getMainLooper()).idle()
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pay.action)
        assertTrue(pay.dataString!!.startsWith("https://studio.example/api/app/voucher_pay.php?code=GS-"))
        assertTrue(a.isFinishing)

        // A second instance checks that the toolbar's navigation ImageButton also finishes the
        // screen.
        val left = start<GiftVoucherActivity>()
        left.window.decorView.all().filterIsInstance<ImageButton>().first { it.parent is Toolbar }.performClick()
        assertTrue(left.isFinishing)
    }
}
