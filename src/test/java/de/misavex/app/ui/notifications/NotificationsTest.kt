/*
 * Walks the notifications screen for the seeded customer: the unread filter, opening one
 * notification, routing of notification links to screens, and the mark-all-read menu action. The
 * unread count is read straight from ApiClient.notifications with the login token. That way each
 * step's effect is checked on the data itself, not only on what the list shows.
 */
package de.misavex.app.ui.notifications

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.data.models.AppNotification
import de.misavex.app.row
import de.misavex.app.texts
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.appointments.AppointmentRateActivity
import de.misavex.app.ui.loyalty.LoyaltyActivity
import de.misavex.app.ui.orders.OrdersActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    /**
     * Drains the queue of started activities and returns the most recent one. last throws if
     * nothing was started.
     */
    private fun next(a: Activity): Intent = generateSequence { shadowOf(a).nextStartedActivity }.last()

    /**
     * Counts notifications whose parsed read flag is false, from the result that Customer.call
     * returns.
     */
    private fun unread(token: String) = Customer.call { ApiClient.notifications(token, it) }.data!!
        .getJSONArray("notifications").let { arr -> (0 until arr.length()).count { !AppNotification.fromJson(arr.getJSONObject(it)).read } }

    @Test
    fun listFiltersUnreadMarksReadRoutesEachLinkAndMarksAllRead() {
        val token = Customer.login()
        val a = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        val list = a.findViewById<RecyclerView>(R.id.recycler)
        StandIn.awaitUi { (list.adapter?.itemCount ?: 0) >= 3 }
        val before = unread(token)
        a.findViewById<android.view.View>(R.id.notifFilterUnread).performClick()
        // With the unread filter on, the list length must equal the unread count from the API.
        assertEquals(before, list.adapter!!.itemCount)

        val rate = (0 until list.adapter!!.itemCount).map { list.row(it) }.first { "Wie war dein Hydrafacial?" in it.texts() }
        rate.performClick()
        val opened = next(a)
        assertEquals(AppointmentRateActivity::class.java.name, opened.component!!.className)
        assertEquals(3, opened.getIntExtra("appt_id", 0))
        // Opening the rating notification routes to AppointmentRateActivity with appt_id 3. It
        // must also lower the unread count by exactly one.
        StandIn.awaitUi { unread(token) == before - 1 }

        for ((link, screen) in listOf("/account/loyalty" to LoyaltyActivity::class.java, "/account/orders" to OrdersActivity::class.java)) {
            a.openNotificationLink(link)
            assertEquals(screen.name, next(a).component!!.className)
        }
        // The service query parameter becomes the preselect_service_id extra on MainActivity, so
        // service=3 gives 3.
        a.openNotificationLink("/book?service=3")
        next(a).let { assertEquals(MainActivity::class.java.name, it.component!!.className); assertEquals(3, it.getIntExtra("preselect_service_id", 0)) }

        // The toolbar's menu (as AppCompat builds it after onCreate): "Alle als gelesen markieren".
        a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_mark_all_read, 0)
        StandIn.awaitUi { unread(token) == 0 && ShadowToast.getTextOfLatestToast() == "Alle als gelesen markiert" }
    }
}
