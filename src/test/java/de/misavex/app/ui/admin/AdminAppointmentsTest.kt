/*
 * Covers staff appointment screens: the week view and the day list it opens, the calendar week and
 * an appointment's detail, and booking blocks that take a day out of the public slot search. A
 * staff login runs before each test through AdminTest, whose helpers start screens, act on dialogs
 * and find views by their text. Screens are chained through the intents each one records as
 * started. State changes are confirmed by the new text appearing in the view.
 */
package de.misavex.app.ui.admin

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Appointments as staff: the week, a day's list, the calendar and one appointment's detail. */
@RunWith(RobolectricTestRunner::class)
class AdminAppointmentsTest {

    @Before fun login() = AdminTest.login()

    @Test
    fun weekOpensTheTappedDayAndTheRowMenuSetsTheStatus() {
        val week = AdminTest.start(AdminBookingsWeekActivity::class.java)
        val days = week.findViewById<LinearLayout>(R.id.weekDaysContainer)
        // The week container holds one child per day, with Monday first as the date arithmetic
        // below assumes.
        StandIn.awaitUi { days.childCount == 7 }
        val today = LocalDate.now()
        // Chooses a day other than today, so the later tap on btnToday changes the date. Index 0
        // is Monday; on a Monday, index 1 is Tuesday.
        val pick = if (today.dayOfWeek == DayOfWeek.MONDAY) 1 else 0
        days.getChildAt(pick).performClick()
        val next = shadowOf(week).nextStartedActivity
        // Monday of the current week plus the picked index. On a Thursday (value 4), that is today
        // minus 3 days, plus 0.
        val date = today.minusDays(today.dayOfWeek.value - 1L).plusDays(pick.toLong())
        val list = Robolectric.buildActivity(AdminAppointmentsActivity::class.java, next).setup().get().also { StandIn.awaitCalls() }
        // The label uses German full weekday and month names.
        assertEquals(date.format(DateTimeFormatter.ofPattern("EEEE, d. MMMM yyyy", Locale.GERMAN)),
            list.findViewById<TextView>(R.id.adminApptDateLabel).text.toString())

        list.findViewById<View>(R.id.btnToday).performClick()
        val rv = list.findViewById<RecyclerView>(R.id.adminApptList)
        StandIn.awaitUi { rv.rowWith("Maniküre") != null }
        rv.rowWith("Maniküre")!!.performClick()
        // The second entry of the row menu marks the appointment as done, which the row then shows
        // as ERLEDIGT.
        AdminTest.dialog(item = 1)
        StandIn.awaitUi { rv.rowWith("Maniküre")?.find { it is TextView && it.text == "ERLEDIGT" } != null }
    }

    @Test
    fun calendarOpensTheDetailWhereDoneAwardsAStamp() {
        val cal = AdminTest.start(AdminCalendarWeekActivity::class.java)
        val root = cal.findViewById<View>(R.id.simpleContainer)
        AdminTest.await({ root }, "Entspannungsmassage").performClick()
        val detail = Robolectric.buildActivity(AdminAppointmentDetailActivity::class.java, shadowOf(cal).nextStartedActivity).setup().get().also { StandIn.awaitCalls() }
        val box = detail.findViewById<View>(R.id.simpleContainer)
        AdminTest.await({ box }, "Status ändern").performClick()
        AdminTest.dialog(item = 2)                    // ✓ Abgeschlossen: asks for a stamp first
        AdminTest.dialog()                            // ✓ Ja, Stempel + Abschließen
        AdminTest.await({ box }, "✓ Abgeschlossen")
        // The toast reports the new stamp count out of ten, so 1/10 expects this customer to have
        // had no stamps before.
        assertTrue(ShadowToast.showedToast("✓ Stempel vergeben (1/10)"))
    }

    @Test
    fun blockForAllStaffTakesTheDayOutOfBookingUntilDeleted() {
        // A day counts as bookable when the slot search for service 1 has an entry for it in
        // slots_by_day.
        fun bookable(day: String) = AdminTest.call { ApiClient.slotsForService(1, 0, 30, it) }.data!!.getJSONObject("slots_by_day").has(day)
        // Eight days ahead, moved one day later if that falls on a Sunday. The day must be
        // bookable before the block is added.
        val day = LocalDate.now().plusDays(8).let { if (it.dayOfWeek == DayOfWeek.SUNDAY) it.plusDays(1) else it }.toString()
        assertTrue(bookable(day))
        val s = AdminTest.start(AdminBookingBlocksActivity::class.java)
        val box = s.findViewById<View>(R.id.simpleContainer)
        AdminTest.await({ box }, "+ Neuer Block").performClick()
        // Fills the block dialog's five inputs in order: start date and time, end date and time,
        // and the reason. The block spans the whole day.
        listOf(day, "00:00:00", day, "23:59:00", "Fortbildung").forEachIndexed { i, t -> dialogInput(t, i) }
        AdminTest.dialog()
        AdminTest.await({ box }, "Fortbildung")
        // With the block stored, the slot search no longer offers that day. Deleting the block
        // makes the day bookable again.
        assertTrue(!bookable(day))
        AdminTest.await({ box }, "🗑").performClick()
        AdminTest.dialog()
        StandIn.awaitUi { box.find { it is TextView && it.text == "Fortbildung" } == null }
        assertTrue(bookable(day))
    }
}
