/*
 * Runs three staff messaging screens end to end: marking a contact message read, sending a push to
 * one customer, and sending a follow-up reminder. Each test starts from the default staff login in
 * login(). Screens are started through AdminTest.start, which waits for their first calls before
 * the test looks at them.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Messages and pushes as staff: contact messages, the push to one customer, follow-up reminders. */
@RunWith(RobolectricTestRunner::class)
class AdminMessagesTest {

    @Before fun login() = AdminTest.login()

    @Test
    fun readMessageLeavesTheUnreadTab() {
        val s = AdminTest.start(AdminMessagesActivity::class.java)
        val rv = s.findViewById<RecyclerView>(R.id.messagesRecycler)
        // The list shows unread messages, so marking this one read must drop its row.
        StandIn.awaitUi { rv.rowWith("Gutschein") != null }
        rv.rowWith("Gutschein")!!.findViewById<View>(R.id.amMarkRead).performClick()
        StandIn.awaitUi { rv.rowWith("Gutschein") == null }
    }

    @Test
    fun customerMenuPushGoesToThatCustomerOnly() {
        // Passing user_id aims the push at that one customer, so the group selector must be
        // hidden.
        val s = AdminTest.start(AdminPushSendActivity::class.java, Intent().putExtra("user_id", 3))
        assertEquals(View.GONE, s.findViewById<View>(R.id.pushTargetGroup).visibility)
        s.findViewById<EditText>(R.id.pushTitle).setText("Hallo Sophie")
        s.findViewById<EditText>(R.id.pushMessage).setText("Dein Serum ist da.")
        s.findViewById<View>(R.id.btnPushSend).performClick()
        // Success is read from the latest toast text.
        StandIn.awaitUi { ShadowToast.getTextOfLatestToast() == "Push gesendet" }
    }

    @Test
    fun dueFollowUpGetsItsReminderOnce() {
        val s = AdminTest.start(AdminFollowupsActivity::class.java)
        val box = s.findViewById<View>(R.id.simpleContainer)
        AdminTest.await({ box }, "Nora Schulz")
        // After sending, the button becomes the disabled "✓ Push gesendet", so the reminder cannot
        // be sent a second time.
        AdminTest.await({ box }, "📡 Push senden").performClick()
        val sent = AdminTest.await({ box }, "✓ Push gesendet")
        assertTrue(!sent.isEnabled)
    }
}
