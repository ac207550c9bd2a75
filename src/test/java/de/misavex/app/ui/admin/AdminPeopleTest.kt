/*
 * As the admin, adds a staff member, gives them working hours and deactivates them. It also
 * changes a user's role and then deactivates that user. Staff actions start with a row click and
 * an item-list dialog, where the item index picks the action. User actions are text buttons inside
 * each row of usersContainer.
 */
package de.misavex.app.ui.admin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.StandIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Staff and users as the admin. */
@RunWith(RobolectricTestRunner::class)
class AdminPeopleTest {

    @Before fun login() = AdminTest.login("admin@salon.example", "admin1234")

    @Test
    fun newStaffMemberGetsHoursAndIsDeactivated() {
        val s = AdminTest.start(AdminStaffActivity::class.java)
        val rv = s.findViewById<RecyclerView>(R.id.adminStaffList)
        // Waiting for a listed staff member ensures the list has loaded before a new one is added.
        StandIn.awaitUi { rv.rowWith("Mia Lehmann") != null }
        s.findViewById<View>(R.id.btnAddStaff).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialogStaffName).setText("Tina Test")
        AdminTest.dialog()
        StandIn.awaitUi { rv.rowWith("Tina Test") != null }
        rv.rowWith("Tina Test")!!.performClick()
        AdminTest.dialog(item = 1)                                   // ⏱ Arbeitszeiten
        // The hours are typed without a leading zero. Reopening the dialog later expects
        // 08:00-12:30, so the saved value must come back normalised.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.availSo).setText("8:00-12:30")
        AdminTest.dialog()
        // The row summary starts with the number of working-time entries, here one.
        StandIn.awaitUi { rv.rowWith("Tina Test")?.find { it is TextView && it.text.startsWith("1 Arbeitszeit") } != null }
        rv.rowWith("Tina Test")!!.performClick()
        AdminTest.dialog(item = 1)
        assertEquals("08:00-12:30", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.availSo).text.toString())
        // Dismissed so that the next row click opens a fresh dialog as the latest one.
        ShadowDialog.getLatestDialog().dismiss()
        rv.rowWith("Tina Test")!!.performClick()
        AdminTest.dialog(item = 3)                                   // 🔄 Aktiv/Inaktiv
        StandIn.awaitUi { rv.rowWith("Tina Test")?.find { it is TextView && it.text == "INAKTIV" } != null }
    }

    @Test
    fun userGetsANewRoleAndIsDeactivated() {
        val s = AdminTest.start(AdminUsersActivity::class.java)
        val box = s.findViewById<View>(R.id.usersContainer)
        // Looks the row up afresh on each call, as the parent of the text showing the name,
        // instead of keeping a view that may be replaced after a change.
        fun row() = AdminTest.await({ box }, "Nora Schulz").parent as View
        row().find { it is TextView && it.text == "Rolle ändern" }!!.performClick()
        AdminTest.dialog(item = 1)                                   // staff
        // After picking item 1, the row text must end with the staff role.
        AdminTest.await({ box }, "nora@example.org · staff")
        row().find { it is TextView && it.text == "Deaktivieren" }!!.performClick()
        AdminTest.await({ box }, "nora@example.org · staff · ✗ inaktiv")
    }
}
