/*
 * Checks the admin dashboard after logging in as the seeded admin: the greeting, a non-zero count
 * of today's appointments, and the visible next-appointment box.
 */
package de.misavex.app.ui.admin

import android.view.View
import android.widget.TextView
import de.misavex.app.R
import de.misavex.app.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminDashboardTest {

    @Test
    fun showsTheFiguresAndTheNextAppointment() {
        AdminTest.login("admin@salon.example", "admin1234")
        val dash = AdminTest.start(AdminDashboardActivity::class.java)
        val greeting = dash.findViewById<TextView>(R.id.dashGreeting)
        StandIn.awaitUi { greeting.text.startsWith("Hallo Mia") }
        assertNotEquals("0", dash.findViewById<TextView>(R.id.dashTodayAppts).text.toString())
        assertEquals(View.VISIBLE, dash.findViewById<View>(R.id.dashNextBox).visibility)
        // The part before the first " · " must contain exactly one colon, like a time: "10:30 ·
        // Hydrafacial" gives "10:30".
        assertEquals(1, dash.findViewById<TextView>(R.id.dashNextText).text.split(" · ").first().count { it == ':' })
    }
}
