/*
 * Tests the staff customer screens under Robolectric after AdminTest.login(). The search test
 * filters the list, picks a row through its dialog, and opens the detail from the Intent the list
 * started, expecting user_id 19 for Clara Hoffmann. On the detail screen, notes are then added and
 * deleted through dialogs. The anamnesis test likewise follows the list's started Intent into the
 * view screen.
 */
package de.misavex.app.ui.admin

import android.content.DialogInterface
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Customers as staff: search, the full detail with its notes, the anamnesis screens. */
@RunWith(RobolectricTestRunner::class)
class AdminCustomersTest {

    @Before fun login() = AdminTest.login()

    @Test
    fun searchOpensTheDetailWhereNotesAreAddedAndDeleted() {
        val list = AdminTest.start(AdminCustomersActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.adminCustomersList)
        StandIn.awaitUi { rv.rowWith("Sophie Wagner") != null }
        list.findViewById<EditText>(R.id.adminCustomersSearch).setText("clara")
        // Advances the main looper by 500 ms so that work the search field posted with a delay
        // runs before the rows are checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        StandIn.awaitUi { rv.rowWith("Sophie Wagner") == null && rv.rowWith("Clara Hoffmann") != null }
        rv.rowWith("Clara Hoffmann")!!.performClick()
        // The first item of the row's dialog must start the detail for the chosen customer.
        AdminTest.dialog(item = 0)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(19, next.getIntExtra("user_id", 0))

        val detail = Robolectric.buildActivity(AdminCustomerDetailActivity::class.java, next).setup().get().also { StandIn.awaitCalls() }
        val box = detail.findViewById<View>(R.id.simpleContainer)
        AdminTest.await({ box }, "+ Notiz").performClick()
        // The first EditText in the latest dialog's decor view receives the note text.
        ShadowDialog.getLatestDialog().window!!.decorView.find { it is EditText }!!.let { (it as EditText).setText("Mag es ruhig") }
        AdminTest.dialog()
        AdminTest.await({ box }, "Mag es ruhig").performLongClick()
        // Long-clicking the note and confirming with the positive button must delete it.
        AdminTest.dialog(button = DialogInterface.BUTTON_POSITIVE)
        StandIn.awaitUi { box.find { it is TextView && it.text.contains("Mag es ruhig") } == null }
    }

    @Test
    fun anamneseListOpensTheCustomersAnamnesis() {
        val list = AdminTest.start(AdminAnamneseListActivity::class.java)
        AdminTest.await({ list.findViewById(R.id.simpleContainer) }, "Sophie Wagner").performClick()
        val view = Robolectric.buildActivity(AdminAnamneseViewActivity::class.java, shadowOf(list).nextStartedActivity).setup().get().also { StandIn.awaitCalls() }
        AdminTest.await({ view.findViewById(R.id.anamneseBox) }, "skin_type: trocken")
        AdminTest.await({ view.findViewById(R.id.recentApptsList) }, "Hydrafacial")
    }
}
