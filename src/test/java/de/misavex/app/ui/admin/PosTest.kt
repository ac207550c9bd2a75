/*
 * Exercises the till as the staff member: PIN login, the day overview, a full checkout with its
 * void, a split payment, and opening and closing a cash session. Setup and checks that need no
 * screen go straight to the API through Customer.call, using the token from login(). The screens
 * are started with start and searched by their text. Stock and loyalty points are read before and
 * after a sale, to prove that the sale books them and that the void undoes it.
 */
package de.misavex.app.ui.admin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.api.PosItem
import de.misavex.app.api.posCheckoutNative
import de.misavex.app.api.posPickerCustomers
import de.misavex.app.api.posPickerProducts
import de.misavex.app.api.posSessionClose
import de.misavex.app.api.posSessionStatus
import de.misavex.app.databinding.ActivityAdminPosCheckoutBinding
import de.misavex.app.texts
import de.misavex.app.ui.pos.PosPinLoginActivity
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

/** The till as the staff member: PIN login, the day, a sale with everything and its void, the session. */
@RunWith(RobolectricTestRunner::class)
class PosTest {
    private lateinit var token: String

    @Before fun login() { token = Customer.login("team@salon.example", "team1234") }

    /**
     * Sets the component on the given intent, so an intent taken from another activity can be
     * passed in as it is. awaitCalls lets the first loads finish.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get().also { StandIn.awaitCalls() }

    /**
     * Depth-first search for the first TextView whose text contains text. Unlike the shared find,
     * it binds no RecyclerView rows, so it only sees views already in the tree.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.contains(text) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /**
     * Searches again after the wait because the condition does not keep what it found.
     */
    private fun await(root: View, text: String): View {
        StandIn.awaitUi { root.find(text) != null }
        return root.find(text)!!
    }

    /**
     * Collects EditTexts in depth-first order. The destructuring in void relies on this order to
     * put the PIN field before the reason field.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Casts to the AppCompat AlertDialog, so a dialog of another class throws ClassCastException.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the stock of product id from the picker list. first throws if no product has that id.
     */
    private fun stock(id: Int): Int = Customer.call { ApiClient.posPickerProducts(token, it) }.data!!
        .getJSONArray("products").let { a -> (0 until a.length()).map(a::getJSONObject).first { it.getInt("id") == id }.getInt("stock") }

    @Test
    fun pinOpensTheTillAsThatStaffMemberAndAWrongPinIsRefused() {
        val pin = start(PosPinLoginActivity::class.java)
        val pad = pin.findViewById<GridLayout>(R.id.pinPad)
        fun type(digits: String) {
            // Digits 1 to 9 map to pad children 0 to 8, 0 maps to child 10, and child 11 submits.
            // For "2468" this clicks children 1, 3, 5 and 7, then 11.
            digits.forEach { pad.getChildAt(if (it == '0') 10 else it - '1').performClick() }
            pad.getChildAt(11).performClick()
        }
        // A PIN that belongs to no one must show the error and keep the screen open.
        type("9999")
        StandIn.awaitUi { pin.findViewById<TextView>(R.id.errorText).visibility == View.VISIBLE }
        assertEquals("PIN ungültig", pin.findViewById<TextView>(R.id.errorText).text.toString())
        type("2468")
        StandIn.awaitUi { pin.isFinishing }
        val next = shadowOf(pin).nextStartedActivity
        assertEquals(AdminPosActivity::class.java.name, next.component!!.className)
        // The till, built from the intent the PIN screen started, must name the staff member the
        // PIN belongs to.
        await(start(AdminPosActivity::class.java, next).findViewById(R.id.simpleContainer), "An der Kasse: Lena Vogel")
    }

    @Test
    fun theDayShowsTheSalesAndLeadsToCheckoutAndSession() {
        // A card sale through the API gives the day list a receipt to look for, and also checks
        // that the card terminal approved it.
        val r = Customer.call { ApiClient.posCheckoutNative(token, listOf(PosItem("service", serviceId = 4, description = "Maniküre", unitCents = 3500)), "card", callback = it) }
        val no = r.data!!.getJSONObject("transaction").getString("receipt_no")
        assertEquals("approved", r.data!!.getJSONObject("transaction").getJSONObject("card_terminal").getString("status"))
        val pos = start(AdminPosActivity::class.java)
        val root = pos.findViewById<View>(R.id.simpleContainer)
        await(root, "📊 Heute:")
        // The receipt number followed by " ·" marks that sale's row in the day list.
        await(root, "$no ·")
        root.find("🧾 Neuer Bon")!!.performClick()
        assertEquals(AdminPosCheckoutActivity::class.java.name, shadowOf(pos).nextStartedActivity.component!!.className)
        root.find("🔐 Kassensitzung")!!.performClick()
        assertEquals(AdminPosSessionActivity::class.java.name, shadowOf(pos).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSaleBooksDiscountPointsVoucherAndStockAndAManagerPinVoidsIt() {
        val points = Customer.call { ApiClient.posPickerCustomers(token, "Sophie", it) }.data!!.getJSONArray("customers").getJSONObject(0).getInt("loyalty_balance")
        val stock = stock(1)
        val co = start(AdminPosCheckoutActivity::class.java)
        // Binds the generated binding to the content root, so its fields point at the checkout
        // views.
        val b = ActivityAdminPosCheckoutBinding.bind(co.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // Two clicks put the serum on the bill twice, which is why the stock later drops by 2.
        await(b.pickerContainer, "Hyaluron Serum").apply { performClick(); performClick() }
        b.posTabs.getTabAt(1)!!.select()
        await(b.pickerContainer, "Maniküre").performClick()
        b.customerSearch.setText("Sophie")
        await(b.customerSuggestions, "Sophie Wagner").performClick()
        b.discountEur.setText("5")
        b.redeemPoints.setText("100")
        b.voucherCode.setText("kasse-25")
        b.cashReceivedEur.setText("60")
        // Only the items count at this point: two serums and one Maniküre at 35,00 € give 94,80 €,
        // so one serum costs 29,90 €.
        assertEquals("Zwischensumme: 94,80 €", b.subtotalText.text.toString())
        b.checkoutBtn.performClick()
        StandIn.awaitUi { ShadowDialog.getLatestDialog()?.isShowing == true }
        val msg = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The asserted figures fit together. 94,80 minus the 5,00 discount and the 25,00 voucher
        // is 64,80, so the 100 points take off 5,00 to reach 59,80. Paying 60,00 in cash leaves
        // 0,20 change, and 59 is the whole euros of 59,80.
        assertTrue(msg, msg.contains("Summe: 59,80 €") && msg.contains("Gutschein: −25,00 €") && msg.contains("Rückgeld: 0,20 €") && msg.contains("+59 Treuepunkte"))
        assertEquals(stock - 2, stock(1))

        // Voids the sale from the receipt dialog. The negative button opens the void dialog, whose
        // first EditText takes the PIN and whose second takes the reason.
        fun void(pin: String) {
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()       // the dialog's button handler runs on the looper
            val (pinField, reason) = edits(dialog().window!!.decorView)
            pinField.setText(pin)
            reason.setText("Falsch getippt")
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        void("2468")                                      // a staff PIN is no manager PIN
        StandIn.awaitUi { ShadowToast.getTextOfLatestToast() == "Manager-PIN ungültig" }
        void("1357")
        StandIn.awaitUi { ShadowToast.getTextOfLatestToast()?.endsWith("storniert") == true }
        // The void must put both serums back into stock and restore the points balance read before
        // the sale.
        assertEquals(stock, stock(1))
        assertEquals(points, Customer.call { ApiClient.posPickerCustomers(token, "Sophie", it) }.data!!.getJSONArray("customers").getJSONObject(0).getInt("loyalty_balance"))
    }

    @Test
    fun aSplitPaymentWithAVoucherTakesTheVoucherOffTheCardPart() {
        // Sells a 10,00 € voucher by card through the API and takes its code from vouchers_sold,
        // so the checkout below has an unused voucher to redeem.
        val code = Customer.call { ApiClient.posCheckoutNative(token, listOf(PosItem("voucher", voucherFaceValueCents = 1000, description = "Gutschein", unitCents = 1000)), "card", callback = it) }
            .data!!.getJSONObject("transaction").getJSONArray("vouchers_sold").getString(0)
        val co = start(AdminPosCheckoutActivity::class.java)
        val b = ActivityAdminPosCheckoutBinding.bind(co.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        await(b.pickerContainer, "Hyaluron Serum").performClick()
        // The serum is already shown, so the tonic is found without waiting.
        b.pickerContainer.find("Rosenwasser Tonikum")!!.performClick()
        b.posTabs.getTabAt(1)!!.select()
        await(b.pickerContainer, "Maniküre").performClick()
        b.voucherCode.setText(code)
        // Payment method buttons are found by their tag.
        b.paymentMethods.findViewWithTag<View>("split").performClick()
        b.cashReceivedEur.setText("20")
        b.checkoutBtn.performClick()
        StandIn.awaitUi { ShadowDialog.getLatestDialog()?.isShowing == true }
        val msg = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The sum is already net of the voucher, and the card part is 69,80 − 20,00 cash = 49,80.
        // With the serum at 29,90 and the Maniküre at 35,00, a subtotal of 69,80 + 10,00 = 79,80
        // puts the tonic at 14,90.
        assertTrue(msg, msg.contains("Summe: 69,80 €") && msg.contains("Gutschein: −10,00 €") && msg.contains("Bar: 20,00 €") && msg.contains("Karte 49,80 €"))
    }

    @Test
    fun aSessionOpensWithItsFloatAndClosesWithTheDifference() {
        // Closes any session still open, counting 0, so the screen starts in the closed state.
        if (Customer.call { ApiClient.posSessionStatus(token, it) }.data!!.optJSONObject("session") != null)
            Customer.call { ApiClient.posSessionClose(token, 0, callback = it) }
        val s = start(AdminPosSessionActivity::class.java)
        val root = s.findViewById<ViewGroup>(R.id.simpleContainer)
        await(root, "Kasse geschlossen")
        (root.getChildAt(1) as EditText).setText("100")
        await(root, "Kasse öffnen").performClick()
        await(root, "Kasse offen seit")
        // A 35,00 € cash sale paid with 50,00 leaves 35,00 in the drawer, so the expected total is
        // 100 float + 35 = 135,00.
        Customer.call { ApiClient.posCheckoutNative(token, listOf(PosItem("service", serviceId = 4, description = "Maniküre", unitCents = 3500)), "cash", cashReceivedCents = 5000, callback = it) }
        (root.getChildAt(1) as EditText).setText("130")
        await(root, "Kasse schließen").performClick()
        StandIn.awaitUi { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Counting 130,00 against the expected 135,00 gives a difference of −5,00.
        assertEquals("Erwartet: 135,00 €\nGezählt: 130,00 €\nDifferenz: -5,00 €",
            dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        await(root, "Kasse geschlossen")
        // After closing, the screen offers the open button again.
        assertTrue(root.texts().contains("Kasse öffnen"))
    }
}
