/*
 * Checks the admin hub for three logins. The default staff login sees counters that match the
 * adminHub API, and each clickable card leads to a screen the app can resolve. The admin login
 * also sees the audit and settings cards and reaches the till through quick add. A customer login
 * is refused. Each test logs in through AdminTest first, which stores the session that counts()
 * then reads.
 */
package de.misavex.app.ui.admin

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdminHubTest {

    /**
     * Fetches the same counters the hub shows, using the token the login stored, so the assertions
     * compare the screen with the API rather than with fixed numbers. The !! calls fail the test
     * if no token or no data came back.
     */
    private fun counts() = AdminTest.call { ApiClient.adminHub(SessionStore(RuntimeEnvironment.getApplication()).authToken!!, it) }
        .data!!.getJSONObject("counts")

    @Test
    fun staffSeesTheCountersAndEveryCardOpensARegisteredScreen() {
        AdminTest.login()
        val hub = AdminTest.start(AdminMainActivity::class.java)
        // The default login is staff, and for staff the audit and settings cards stay GONE.
        StandIn.awaitUi { hub.findViewById<View>(R.id.cardAudit).visibility == View.GONE }
        assertEquals(View.GONE, hub.findViewById<View>(R.id.cardSettings).visibility)
        val c = counts()
        // The hero line is today's confirmed count over the total, so 2 confirmed of 5 reads "2 /
        // 5". Waiting for it also makes sure the load has finished before the badge is checked.
        StandIn.awaitUi { hub.findViewById<TextView>(R.id.heroAppts).text == "${c.getInt("todays_appointments_confirmed")} / ${c.getInt("todays_appointments")}" }
        assertEquals("${c.getInt("pending_orders")}", hub.findViewById<TextView>(R.id.badgeOrders).text.toString())

        val cards = mutableListOf<View>()
        // The lambda adds each clickable CardView and returns false, so find never stops early and
        // walks the whole tree.
        hub.window.decorView.find { if (it is CardView && it.hasOnClickListeners()) cards += it; false }
        assertTrue(cards.size > 60)
        val pm = hub.packageManager
        for (card in cards) {
            card.performClick()
            val next = shadowOf(hub).nextStartedActivity
            // A started intent without an explicit component passes as it is. Otherwise the
            // package manager must resolve it, which fails for an activity the manifest does not
            // declare. The card's resource entry name is the failure message.
            assertTrue(hub.resources.getResourceEntryName(card.id), next.component == null || pm.resolveActivity(next, 0) != null)
        }
    }

    @Test
    fun adminSeesAuditAndSettingsAndQuickAddLeadsToTheTill() {
        AdminTest.login("admin@salon.example", "admin1234")
        val hub = AdminTest.start(AdminMainActivity::class.java)
        // The visible order badge shows that the hub data has loaded.
        StandIn.awaitUi { hub.findViewById<View>(R.id.badgeOrders).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.cardAudit).visibility)
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.cardSettings).visibility)

        hub.findViewById<View>(R.id.cardQuickAdd).performClick()
        // The quick add screen is built from the intent the hub started, so any extras it carries
        // reach the screen.
        val quick = AdminTest.start(AdminQuickAddActivity::class.java, shadowOf(hub).nextStartedActivity)
        quick.findViewById<View>(R.id.cardQuickRevenue).performClick()
        assertEquals(AdminAnalyticsActivity::class.java.name, shadowOf(quick).nextStartedActivity.component!!.className)
        quick.findViewById<View>(R.id.cardQuickPos).performClick()
        assertEquals(AdminPosActivity::class.java.name, shadowOf(quick).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCustomerIsTurnedAway() {
        AdminTest.login("kundin@salon.example", "kundin1234")
        val hub = AdminTest.start(AdminMainActivity::class.java)
        // For a customer role the hub finishes itself, and the toast "Kein Admin-Zugang" must be
        // the latest one.
        StandIn.awaitUi { hub.isFinishing }
        assertEquals("Kein Admin-Zugang", ShadowToast.getTextOfLatestToast())
    }
}
