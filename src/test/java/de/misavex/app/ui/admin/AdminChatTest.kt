/*
 * Tests the staff side of the customer chat under Robolectric, logged in through AdminTest.login()
 * before each test. Replies are sent through reply, which types, sends and waits for the text to
 * appear. Its returned view is used to reach a message's long-click menu. Results are checked on a
 * second screen: either the thread list's preview or, after logging in as the customer, the
 * customer's ChatActivity.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.view.View
import android.widget.EditText
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.ui.chat.ChatActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The customer chat from the team's side, as staff: threads, a thread, reply, edit, delete, broadcast. */
@RunWith(RobolectricTestRunner::class)
class AdminChatTest {

    @Before fun login() = AdminTest.login()

    /**
     * Returns the view that AdminTest.await finds showing text inside chatMessages, so callers can
     * act on the message just sent.
     */
    private fun reply(t: AdminChatThreadActivity, text: String): View {
        t.findViewById<EditText>(R.id.chatInput).setText(text)
        t.findViewById<View>(R.id.chatSend).performClick()
        return AdminTest.await({ t.findViewById(R.id.chatMessages) }, text)
    }

    @Test
    fun replyFromTheThreadShowsInTheCustomersChat() {
        val list = AdminTest.start(AdminChatThreadsActivity::class.java)
        AdminTest.await({ list.findViewById(R.id.simpleContainer) }, "Sophie Wagner").clickUp()
        // The Intent the thread list started on the click is passed to AdminTest.start, so the
        // thread opens with the list's extras.
        val t = AdminTest.start(AdminChatThreadActivity::class.java, shadowOf(list).nextStartedActivity)
        AdminTest.await({ t.findViewById(R.id.chatMessages) }, "kein Retinol")
        reply(t, "Gern, bis Freitag! Lena")
        AdminTest.login("kundin@salon.example", "kundin1234")
        val chat = AdminTest.start(ChatActivity::class.java)
        AdminTest.await({ chat.window.decorView }, "Gern, bis Freitag! Lena")
    }

    @Test
    fun threadPreviewShowsTheLatestOfTwoReplies() {
        // Opens the thread directly with user_id 3 instead of going through the list.
        val t = AdminTest.start(AdminChatThreadActivity::class.java, Intent().putExtra("user_id", 3).putExtra("user_name", "Sophie"))
        reply(t, "Bis Donnerstag")
        reply(t, "Bitte ungeschminkt kommen")
        val list = AdminTest.start(AdminChatThreadsActivity::class.java)
        AdminTest.await({ list.findViewById(R.id.simpleContainer) }, "Bitte ungeschminkt kommen")
    }

    @Test
    fun ownReplyCanBeEditedThenDeleted() {
        val t = AdminTest.start(AdminChatThreadActivity::class.java, Intent().putExtra("user_id", 3).putExtra("user_name", "Sophie"))
        (reply(t, "Termin um 10 Uhr").parent as View).performLongClick()
        AdminTest.dialog(item = 2)                                   // Bearbeiten
        dialogInput("Termin um 11 Uhr")
        AdminTest.dialog()
        // The container is looked up once and reused, since the edited message is found again
        // inside it and its removal is checked there.
        val box = t.findViewById<View>(R.id.chatMessages)
        (AdminTest.await({ box }, "Termin um 11 Uhr").parent as View).performLongClick()
        AdminTest.dialog(item = 3)                                   // Löschen
        AdminTest.dialog()
        // Passes only when no TextView in the container still contains the edited text.
        StandIn.awaitUi { box.find { it is android.widget.TextView && it.text.contains("Termin um 11 Uhr") } == null }
    }

    @Test
    fun broadcastReachesTheThreads() {
        val s = AdminTest.start(AdminBroadcastActivity::class.java)
        s.findViewById<EditText>(R.id.broadcastBody).setText("Neue Öffnungszeiten ab Montag")
        s.findViewById<View>(R.id.broadcastSendBtn).performClick()
        AdminTest.dialog()
        // Only this prefix of the result line is checked; the recipient part after it is not.
        AdminTest.await({ s.findViewById(R.id.broadcastResult) }, "✓ Broadcast versendet an")
        val list = AdminTest.start(AdminChatThreadsActivity::class.java)
        AdminTest.await({ list.findViewById(R.id.simpleContainer) }, "Neue Öffnungszeiten ab Montag")
    }
}
