/*
 * As staff, approves a pending review, finds it in the second tab and replies to it. The reply
 * then shows in its row as "Antwort: …".
 */
package de.misavex.app.ui.admin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import de.misavex.app.R
import de.misavex.app.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminReviewsTest {

    @Test
    fun approvedReviewLeavesThePendingTabAndGetsAReply() {
        AdminTest.login()
        val s = AdminTest.start(AdminReviewsActivity::class.java)
        val rv = s.findViewById<RecyclerView>(R.id.reviewsRecycler)
        val text = "Zieht schnell ein"
        StandIn.awaitUi { rv.rowWith(text) != null }
        rv.rowWith(text)!!.findViewById<View>(R.id.arApprove).performClick()
        // Approval takes the review out of the list shown first.
        StandIn.awaitUi { rv.rowWith(text) == null }
        s.findViewById<TabLayout>(R.id.reviewsTabs).getTabAt(1)!!.select()
        StandIn.awaitUi { rv.rowWith(text) != null }
        rv.rowWith(text)!!.findViewById<View>(R.id.arReplyBtn).performClick()
        dialogInput("Danke dir!")
        AdminTest.dialog()
        // The reply text must appear in a bound row of the same list.
        StandIn.awaitUi { rv.rowWith("Antwort: Danke dir!") != null }
    }
}
