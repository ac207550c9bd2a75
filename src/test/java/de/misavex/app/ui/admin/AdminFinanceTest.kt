package de.misavex.app.ui.admin

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The admin's finance, report and system screens, logged in as the seeded admin, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AdminFinanceTest {

    private fun <T : Activity> start(cls: Class<T>): T {
        Customer.login("admin@salon.example", "admin1234")
        return Robolectric.buildActivity(cls).setup().get()
    }

    private fun View.shows(s: String) = texts().any { s in it }

    /** Clicks the button [label] in the card that shows [card]. */
    private fun LinearLayout.press(card: String, label: String) {
        val c = (0 until childCount).map { getChildAt(it) }.first { it.shows(card) } as LinearLayout
        (0 until c.childCount).map { c.getChildAt(it) }.first { it is MaterialButton && it.text == label }.performClick()
    }

    private fun pick(item: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, item, 0) }

    @Test
    fun dunningLevelThenInvoicePaid() {
        val dun = start(AdminDunningActivity::class.java)
        val list = dun.findViewById<LinearLayout>(R.id.simpleContainer)
        StandIn.awaitUi { list.shows("RE-") && list.shows("-1002") }
        list.press("-1002", "Mahnstufe setzen"); pick(1)
        StandIn.awaitUi { list.shows("1. Mahnung") }

        val inv = start(AdminInvoicesActivity::class.java)
        val c = inv.findViewById<LinearLayout>(R.id.invoicesContainer)
        inv.findViewById<com.google.android.material.tabs.TabLayout>(R.id.invoicesTabs).let { it.selectTab(it.getTabAt(1)) }
        StandIn.awaitUi { c.shows("-1002") && c.shows("Überfällig") }
        c.press("-1002", "Status setzen"); pick(3)
        StandIn.awaitUi { !c.shows("-1002") }
    }

    @Test
    fun reportsByMonthAndAnalytics() {
        val rep = start(AdminReportsActivity::class.java)
        rep.findViewById<com.google.android.material.tabs.TabLayout>(R.id.reportsTabs).let { it.selectTab(it.getTabAt(1)) }
        StandIn.awaitUi { rep.findViewById<View>(R.id.repTopServices).shows("Hydrafacial") }
        assertTrue(rep.findViewById<android.widget.TextView>(R.id.repRevenueDetail).text.contains("Termine ${"%.2f €".format(129.0)}"))

        val an = start(AdminAnalyticsActivity::class.java).findViewById<LinearLayout>(R.id.simpleContainer)
        StandIn.awaitUi { an.shows("Zeitraum 30d") }
        assertTrue(an.shows("Live heute"))
    }
}
