/*
 * Follows one pending order through the staff order list and into its detail. The test filters to
 * pending, marks the order paid, then sets a tracking number in the detail screen. Dialogs are
 * driven through AdminTest.dialog and dialogInput.
 */
package de.misavex.app.ui.admin

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdminOrdersTest {

    @Test
    fun pendingOrderIsMarkedPaidThenGetsTrackingInItsDetail() {
        AdminTest.login()
        val list = AdminTest.start(AdminOrdersActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.adminOrdersList)
        list.findViewById<View>(R.id.chipPending).performClick()
        // The pending filter must show AOB-1003 and hide AOB-1004, which proves that the chip
        // actually filters.
        StandIn.awaitUi { rv.rowWith("AOB-1003") != null && rv.rowWith("AOB-1004") == null }
        rv.rowWith("AOB-1003")!!.performClick()
        AdminTest.dialog(item = 0)                                   // 💳 Als bezahlt
        // Once paid, the order no longer matches the pending filter, so its row goes.
        StandIn.awaitUi { rv.rowWith("AOB-1003") == null }
        list.findViewById<View>(R.id.chipAll).performClick()
        StandIn.awaitUi { rv.rowWith("AOB-1003") != null }
        rv.rowWith("AOB-1003")!!.performClick()
        AdminTest.dialog(button = DialogInterface.BUTTON_NEUTRAL)     // Details
        // Built directly from the list's started intent, which already names the detail class.
        // awaitCalls lets the detail load finish.
        val detail = Robolectric.buildActivity(AdminOrderDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get().also { StandIn.awaitCalls() }
        val box = detail.findViewById<View>(R.id.simpleContainer)
        AdminTest.await({ box }, "Zahlung: stripe · paid")
        AdminTest.await({ box }, "Tracking setzen").performClick()
        // Types the tracking number into the first EditText of the latest dialog. The dialog()
        // call after it presses that dialog's positive button.
        dialogInput("DHL123")
        AdminTest.dialog()
        AdminTest.await({ box }, "📦 DHL123")
    }
}
