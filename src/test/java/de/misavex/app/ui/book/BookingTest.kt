/*
 * Drives booking through MainActivity's Book tab, a service's detail screen and WaitlistActivity,
 * with a fresh customer login before each test. Each test builds its activity with Robolectric and
 * calls StandIn.awaitCalls after setup. It then moves on only once a StandIn.awaitUi condition
 * over the views turns true, so assertions see loaded rows rather than an empty screen. bookTab
 * and pickService are the shared way in: open the tab, wait for BookFragment's view, then click
 * the service row that carries the given title. Dialogs are read back as ShadowDialog's latest
 * dialog.
 */
package de.misavex.app.ui.book

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.row
import de.misavex.app.rows
import de.misavex.app.shown
import de.misavex.app.texts
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.account.WaitlistActivity
import de.misavex.app.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The Book tab, a service's detail page and the waitlist, logged in as the seeded customer. */
@RunWith(RobolectricTestRunner::class)
class BookingTest {

    @Before fun login() { Customer.login() }

    /**
     * The optional intent lets a caller start MainActivity the way another screen would, as the
     * service-detail test does with the intent it captured. The BookFragment lookup in
     * mainFragmentHost sits inside awaitUi because the fragment is not always attached right after
     * nav_book is selected. The safe cast makes a different fragment there yield null instead of
     * throwing.
     */
    private fun bookTab(intent: Intent? = null): View {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { StandIn.awaitCalls() }
        main.selectTab(R.id.nav_book)
        var view: View? = null
        StandIn.awaitUi { view = (main.supportFragmentManager.findFragmentById(R.id.mainFragmentHost) as? BookFragment)?.view; view != null }
        return view!!
    }

    private fun pickService(v: View, title: String) {
        val services = v.findViewById<RecyclerView>(R.id.bookServicesRecycler)
        // Rows appear only after the service list loads, so the click waits until some row's texts
        // contain the title. Matching is by containment, and the first matching row gets the
        // click.
        StandIn.awaitUi { services.rows().any { title in it.texts() } }
        services.rows().first { title in it.texts() }.performClick()
    }

    /**
     * Returns null when no dialog has been shown yet. The cast throws if the latest dialog is not
     * an AlertDialog.
     */
    private fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun bookVariantAndSlot_slotIsThenTaken_followupAsksForVariant() {
        val v = bookTab()
        pickService(v, "Maniküre")
        val variants = v.findViewById<RecyclerView>(R.id.bookVariantsRecycler)
        val chips = v.findViewById<FlexboxLayout>(R.id.timeChipsFlex)
        // Maniküre is expected to have exactly two variants. Time chips appear only after one of
        // them is picked.
        StandIn.awaitUi { variants.adapter!!.itemCount == 2 }
        variants.row(0).performClick()
        StandIn.awaitUi { chips.childCount > 0 }
        // The day header and the first time are kept so the end of the test can check that the
        // booked slot is no longer offered.
        val day = v.findViewById<TextView>(R.id.timeChipsHeader).text.toString()
        val time = (chips.getChildAt(0) as TextView).text.toString()
        chips.getChildAt(0).performClick()
        // The confirm view's service text, including the picked variant, is the reference for the
        // back-navigation check below.
        val booked = v.findViewById<TextView>(R.id.confirmService).text.toString()
        v.findViewById<View>(R.id.btnConfirmBook).performClick()
        StandIn.awaitUi { latestDialog()?.isShowing == true }
        latestDialog()!!.dismiss()

        // Back from the confirmation, another time keeps the picked variant.
        FragmentManager.findFragment<BookFragment>(v).goBack()
        // The last chip is picked rather than the first, so the check is that a different time
        // still leaves confirmService showing the same variant text.
        chips.getChildAt(chips.childCount - 1).performClick()
        assertEquals(booked, v.findViewById<TextView>(R.id.confirmService).text.toString())

        // The follow-up (Maniküre again after 21 days) has variants, so it asks for one first.
        val followups = v.findViewById<FlexboxLayout>(R.id.followupChipsFlex)
        StandIn.awaitUi { followups.childCount > 0 }
        followups.getChildAt(0).performClick()
        // The variant step is already visible right after the follow-up chip is clicked, before
        // any waiting.
        assertTrue(v.findViewById<View>(R.id.bookStepVariant).isVisible)
        StandIn.awaitUi { variants.adapter!!.itemCount == 2 }
        variants.row(0).performClick()
        StandIn.awaitUi { v.findViewById<View>(R.id.timeChipsContainer).isVisible }
        // Unless that was the day's last free time (then the day is gone), the time is no longer offered.
        if (v.findViewById<TextView>(R.id.timeChipsHeader).text == day) assertFalse(chips.children.any { (it as TextView).text == time })
    }

    @Test
    fun fullyBookedServiceOffersWaitlist_entryListedOnceAndCancelled() {
        // Brautstyling has no free slots, so picking it shows the empty-slots view together with a
        // dialog. That dialog's positive button puts the customer on the waitlist, and the toast
        // confirms it.
        val v = bookTab()
        pickService(v, "Brautstyling")
        StandIn.awaitUi { latestDialog()?.isShowing == true }
        assertTrue(v.findViewById<View>(R.id.slotsEmpty).isVisible)
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.awaitUi { ShadowToast.getTextOfLatestToast() == "Du stehst auf der Warteliste" }

        // A fresh WaitlistActivity lists each entry as a card in simpleContainer, and the card's
        // TextViews include the service name.
        val list = Robolectric.buildActivity(WaitlistActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        val box = list.findViewById<LinearLayout>(R.id.simpleContainer)
        StandIn.awaitUi { "Brautstyling" in box.texts() }
        // The short sleep plus idling the main looper lets any later refresh run. A card added
        // twice would then break the count of exactly one.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals(1, box.texts().count { it == "Brautstyling" })
        // Within the entry's card, the cancel control is the TextView whose text starts with ✗.
        // The positive button of its confirmation dialog removes the entry.
        box.children.first { "Brautstyling" in it.texts() }.let { card ->
            (card as LinearLayout).children.first { it is TextView && it.text.startsWith("✗") }.performClick()
        }
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Requiring childCount > 0 keeps a box that is still empty from passing as the entry being
        // gone.
        StandIn.awaitUi { "Brautstyling" !in box.texts() && box.childCount > 0 }
    }

    @Test
    fun waitlistEntryKeepsTheChosenTimeOfDay() {
        // Adds an entry from the waitlist screen itself. The Abends option is found inside the
        // dialog's own view tree and clicked, the dialog is confirmed, and the new entry must show
        // the time of day with its evening icon.
        val list = Robolectric.buildActivity(WaitlistActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        list.view("+ Auf Warteliste setzen").performClick()
        StandIn.awaitUi { latestDialog()?.isShowing == true }
        latestDialog()!!.window!!.decorView.view("Abends").performClick()
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.awaitUi { "🌇 Abends" in list.shown() }
    }

    @Test
    fun serviceDetailBookOpensBookTabWithTheService() {
        // Opens the detail page by slug. Checking the title confirms the service has loaded before
        // Book is pressed.
        val detail = Robolectric.buildActivity(ServiceDetailActivity::class.java,
            Intent().putExtra(ServiceDetailActivity.EXTRA_SERVICE_SLUG, "klassische-gesichtsbehandlung")).setup().get().also { StandIn.awaitCalls() }
        StandIn.awaitUi { detail.findViewById<TextView>(R.id.svcDetailTitle).text == "Klassische Gesichtsbehandlung" }
        detail.findViewById<View>(R.id.btnBookService).performClick()
        // Book starts MainActivity, and that same intent is passed to bookTab. The tab must then
        // show the service as picked and open directly at the slot step.
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val v = bookTab(next)
        StandIn.awaitUi { v.findViewById<TextView>(R.id.slotPickedService).text == "Klassische Gesichtsbehandlung" }
        assertTrue(v.findViewById<View>(R.id.bookStepSlot).isVisible)
    }
}
