/*
 * Covers the customer's side of appointments. That means the list with cancel and rebook, the
 * detail screen's confirm, notes, cancel, reschedule and outside actions, rating a past
 * appointment once, the month calendar, the timeline and the favourite staff picker. Most tests
 * log in through Customer.login, book a fresh appointment when they need one, open the screen with
 * open, and wait on screen text after each action. Listed appointments with known ids and times
 * serve where a fixed date or a past visit is needed. Dates are computed in the salon's zone to
 * line up with them.
 */
package de.misavex.app.ui.appointments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.databinding.ActivityAppointmentDetailBinding
import de.misavex.app.databinding.ItemAppointmentBinding
import de.misavex.app.row
import de.misavex.app.rows
import de.misavex.app.texts
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.account.TimelineActivity
import de.misavex.app.ui.profile.FavoriteStaffPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId

/** The customer's appointments: list, detail, month calendar, rating, timeline, favourite staff. */
@RunWith(RobolectricTestRunner::class)
class AppointmentsTest {

    /**
     * Appointment times are computed in this zone rather than in the device default.
     */
    private val salonZone = ZoneId.of("Europe/Berlin")

    /**
     * awaitCalls lets the activity's first requests finish before the test inspects it.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { StandIn.awaitCalls() }

    private fun detail(id: Int): Pair<AppointmentDetailActivity, ActivityAppointmentDetailBinding> {
        val a = open<AppointmentDetailActivity>(Intent().putExtra("appt_id", id))
        val b = ActivityAppointmentDetailBinding.bind(a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        // Any service text other than "Behandlung" is taken as a sign that the detail has loaded.
        StandIn.awaitUi { b.detailService.text != "Behandlung" }
        return a to b
    }

    /**
     * Presses the positive button of the latest dialog, which every confirm prompt below uses.
     */
    private fun confirmDialog() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun listCancelsUpcomingAndRebooksFromPast() {
        // A note unique to this run tells this booking apart from any others already in the list.
        val notes = "Liste ${System.nanoTime()}"
        Customer.bookLast(Customer.login(), 6, notes)
        val list = open<AppointmentsActivity>()
        val rv = list.findViewById<RecyclerView>(R.id.recycler)
        StandIn.awaitUi { rv.rows().any { notes in it.texts() } }
        // The upcoming list must shrink by exactly one after the cancel.
        val before = rv.adapter!!.itemCount
        ItemAppointmentBinding.bind(rv.rows().first { notes in it.texts() }).itemCancelBtn.apply { assertTrue(isVisible) }.performClick()
        confirmDialog()
        StandIn.awaitUi { rv.adapter!!.itemCount == before - 1 }

        // The second tab must show the same booking as "Storniert", with no cancel button but with
        // a rebook button.
        list.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        StandIn.awaitUi { rv.rows().any { notes in it.texts() } }
        val row = ItemAppointmentBinding.bind(rv.rows().first { notes in it.texts() })
        assertEquals("Storniert", row.itemStatus.text)
        assertFalse(row.itemCancelBtn.isVisible)
        row.itemRebookBtn.performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Rebooking opens MainActivity with the booked service 6 preselected.
        assertEquals(6, next.getIntExtra("preselect_service_id", 0))
    }

    @Test
    fun emptyListOffersBooking() {
        // The staff account has no appointments of its own, so the list must be empty.
        Customer.login("team@salon.example", "team1234")
        val list = open<AppointmentsActivity>()
        StandIn.awaitUi { list.findViewById<View>(R.id.emptyView).isVisible }
        list.findViewById<View>(R.id.emptyBookButton).performClick()
        // The empty state's button passes preselect_tab "book" to the activity it starts.
        assertEquals("book", shadowOf(list).nextStartedActivity.getStringExtra("preselect_tab"))
    }

    @Test
    fun detailConfirmsEditsNotesAndCancels() {
        val (_, b) = detail(Customer.bookLast(Customer.login(), 6))
        // A new booking starts as "Angefragt" until it is confirmed.
        assertEquals("Angefragt", b.detailStatus.text)
        b.btnConfirmAppt.performClick()
        StandIn.awaitUi { b.detailStatus.text == "Bestätigt" }
        assertTrue(b.detailConfirmedLabel.isVisible)

        b.btnEditNotes.performClick()
        // Returns the first EditText in the dialog's view tree, searching depth first.
        fun find(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.setText("Bitte mit Tee")
        confirmDialog()
        StandIn.awaitUi { b.detailNotes.text == "Bitte mit Tee" }

        b.btnCancel.performClick()
        confirmDialog()
        StandIn.awaitUi { b.detailStatus.text == "Storniert" }
        // A cancelled appointment offers neither cancel nor reschedule.
        assertFalse(b.btnCancel.isVisible || b.btnReschedule.isVisible)
    }

    @Test
    fun detailReschedulesToAnotherFreeSlot() {
        val (_, b) = detail(Customer.bookLast(Customer.login(), 6))
        // The weekday/month label plus the day number identifies the shown date, so the move can
        // be detected.
        val day = b.detailWeekdayMonth.text.toString() + b.detailDay.text
        b.btnReschedule.performClick()
        StandIn.awaitUi { b.rescheduleChips.childCount > 0 }
        // Takes the first free slot chip. Its text, with " Uhr" appended, is the time expected
        // afterwards.
        val time = (b.rescheduleChips.getChildAt(0) as TextView).text.toString()
        b.rescheduleChips.getChildAt(0).performClick()
        confirmDialog()
        // The date must change and the time must match the chosen chip. The reschedule block must
        // then be closed.
        StandIn.awaitUi { b.detailWeekdayMonth.text.toString() + b.detailDay.text != day && b.detailTime.text == "$time Uhr" }
        assertFalse(b.rescheduleBlock.isVisible)
    }

    @Test
    fun detailKeepsTheSelfServiceRuleAndOpensCalendarDialerMapsAndShare() {
        Customer.login()
        val (a, b) = detail(1) // seeded: tomorrow 10:00
        val start = LocalDate.now(salonZone).plusDays(1).atTime(10, 0)
        // The cancel button must show only while the start is more than 24 hours away, so the
        // expectation depends on the clock. Run at 09:00, now+24h is tomorrow 09:00, which is
        // before 10:00, so the button is visible. Run at 11:00, it is hidden.
        assertEquals(LocalDateTime.now(salonZone).plusHours(24).isBefore(start), b.btnCancel.isVisible)
        assertEquals("Bitte ungeschminkt kommen.", b.detailPrepText.text)
        val actions = listOf(b.btnAddToCalendar, b.btnCallStudio, b.btnNavigateStudio, b.btnShareAppointment).map {
            it.performClick(); shadowOf(a).nextStartedActivity.action
        }
        // Expected actions are calendar insert, dialer, map view and a share chooser, in button
        // order.
        assertEquals(listOf(Intent.ACTION_INSERT, Intent.ACTION_DIAL, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER), actions)
    }

    @Test
    fun pastAppointmentIsRatedOnce() {
        Customer.login()
        val (a, b) = detail(3) // seeded: completed two weeks ago
        assertTrue(b.btnRate.isVisible)
        b.btnRate.performClick()
        val rateIntent = shadowOf(a).nextStartedActivity
        // The rate screen is opened with the intent the detail started. The same intent is reused
        // below to open it again.
        val rate = open<AppointmentRateActivity>(rateIntent)
        // The info text contains +10 once the screen has loaded.
        StandIn.awaitUi { rate.findViewById<TextView>(R.id.rateInfo).text.contains("+10") }
        rate.findViewById<RatingBar>(R.id.rateStars).rating = 5f
        rate.findViewById<View>(R.id.rateSubmit).performClick()
        StandIn.awaitUi { rate.isFinishing }

        // Reopening after rating must show the done block with five stars and no submit button, so
        // a second rating is not offered.
        val again = open<AppointmentRateActivity>(rateIntent)
        StandIn.awaitUi { again.findViewById<View>(R.id.rateDoneBlock).isVisible }
        assertEquals("★★★★★", again.findViewById<TextView>(R.id.rateDoneStars).text)
        assertFalse(again.findViewById<View>(R.id.rateSubmit).isVisible)
    }

    @Test
    fun calendarShowsTheMonthAndADaysAppointments() {
        Customer.login()
        val cal = open<AppointmentsCalendarActivity>()
        val label = cal.findViewById<TextView>(R.id.calMonthLabel)
        val thisMonth = label.text.toString()
        val date = LocalDate.now(salonZone).plusDays(3) // seeded: Maniküre
        // If the date three days ahead falls in the next month, page forward first so that its
        // cell is in the grid.
        if (YearMonth.from(date) != YearMonth.now()) cal.findViewById<View>(R.id.btnCalNext).performClick()
        val grid = cal.findViewById<android.widget.GridLayout>(R.id.calGrid)
        // Day cells are tagged with the ISO date, and a "•" in a cell's text marks a day with
        // appointments.
        StandIn.awaitUi { grid.findViewWithTag<TextView>(date.toString())?.text?.contains("•") == true }
        grid.findViewWithTag<View>(date.toString()).performClick()
        assertTrue(cal.findViewById<LinearLayout>(R.id.calDayDetail).texts().any { "Maniküre" in it })

        // Two steps back are needed, because after the optional step forward a single step back
        // would land on the current month again.
        cal.findViewById<View>(R.id.btnCalPrev).performClick()
        cal.findViewById<View>(R.id.btnCalPrev).performClick()
        assertTrue(label.text != thisMonth)
        cal.findViewById<View>(R.id.btnCalToday).performClick()
        assertEquals(thisMonth, label.text)
    }

    @Test
    fun timelineAppointmentOpensItsDetail() {
        Customer.login()
        val timeline = open<TimelineActivity>()
        val box = timeline.findViewById<LinearLayout>(R.id.timelineContainer)
        // Clickable children are the appointment entries, so waiting for one means the timeline
        // has loaded.
        StandIn.awaitUi { box.children.any { it.isClickable } }
        assertTrue("Klassische Gesichtsbehandlung" in box.texts())
        box.children.first { it.isClickable }.performClick()
        val next = shadowOf(timeline).nextStartedActivity
        assertEquals(AppointmentDetailActivity::class.java.name, next.component!!.className)
        assertTrue(next.getIntExtra("appt_id", 0) > 0)
    }

    @Test
    fun favouriteStaffIsShownAndKept() {
        Customer.login()
        // Returns the name in the row whose checkmark is visible, or null if no row has one.
        fun checked(p: FavoriteStaffPickerActivity): String? {
            val rv = p.findViewById<RecyclerView>(R.id.staffRecycler)
            return rv.rows().firstOrNull { it.findViewById<View>(R.id.staffCheckmark).isVisible }
                ?.findViewById<TextView>(R.id.staffName)?.text?.toString()
        }
        val picker = open<FavoriteStaffPickerActivity>()
        StandIn.awaitUi { checked(picker) == "Mia Lehmann" } // seeded favourite
        // Picking a staff member saves the choice and finishes the picker.
        picker.findViewById<RecyclerView>(R.id.staffRecycler).row(1).performClick()
        StandIn.awaitUi { picker.isFinishing }
        val again = open<FavoriteStaffPickerActivity>()
        StandIn.awaitUi { checked(again) == "Lena Vogel" }
        again.findViewById<RecyclerView>(R.id.staffRecycler).row(0).performClick() // back to the seeded choice
        StandIn.awaitUi { again.isFinishing }
    }
}
