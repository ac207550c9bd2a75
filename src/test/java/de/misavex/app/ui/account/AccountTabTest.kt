/*
 * Tests the Account tab inside MainActivity and the SettingsActivity that the More item opens, for
 * guests, customers and staff. MainActivity is started with the preselect_tab extra, so the tab's
 * view is taken straight from the fragment host, and every click is judged by the intent it
 * records as started. The rows table pairs each row's id name with the simple name of the screen
 * it should open, or chooser for the share row. The controller is kept in a field so a test can
 * pause and resume the same activity.
 */
package de.misavex.app.ui.account

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.LoginActivity
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** MainActivity's Account tab (AccountFragment) and the settings screen behind "Mehr". */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Each row of the tab and the screen it opens (the share row opens the system chooser). */
    private val rows = ("qrDashboard AccountDashboardActivity, qrProfileEdit ProfileEditActivity, qrAvatar AvatarUploadActivity, " +
        "qrAppointments AppointmentsActivity, qrCalendar AppointmentsCalendarActivity, qrOrders OrdersActivity, qrInvoices InvoicesActivity, " +
        "qrWallet AccountWalletActivity, qrVouchers VouchersActivity, qrGiftVoucher GiftVoucherActivity, qrPromoCheck PromoCheckActivity, " +
        "qrLoyalty LoyaltyActivity, qrStampCard StampCardActivity, qrWishlist WishlistActivity, qrMyProducts MyProductsActivity, " +
        "qrMyReviews MyReviewsActivity, qrFavStaff FavoriteStaffPickerActivity, qrWaitlist WaitlistActivity, qrAnamnese AnamneseActivity, " +
        "qrSkinReport SkinReportActivity, qrBeforeAfter BeforeAfterActivity, qrInsights AccountInsightsActivity, " +
        "qrAchievements AchievementsActivity, qrTimeline TimelineActivity, qrReferral ReferralActivity, qrShareApp chooser, " +
        "qrBlog BlogActivity, qrChat ChatActivity, qrNotifications NotificationsActivity, qrNotifPrefs NotificationPrefsActivity, " +
        "qrAddresses AddressBookActivity, qrTheme ThemePickerActivity, qrCustomColor CustomColorPickerActivity, " +
        "qrLanguage LanguagePickerActivity, qrPasswordChange PasswordChangeActivity, qrSecurity SecurityActivity, " +
        "qrPrivacy PrivacyActivity, qrLegal LegalViewerActivity, qrComplaint ComplaintActivity, qrHelpFaq HelpFaqActivity")
        .split(", ").map { it.split(' ') }

    /**
     * Set by accountTab. Because it is lateinit, reading it before accountTab runs throws.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun accountTab(): Pair<MainActivity, View> {
        // Opening with preselect_tab lands on Account directly. Starts recorded during setup are
        // cleared, so opened() sees only what the test's clicks start.
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("preselect_tab", "account")).setup()
        val main = controller.get().also { StandIn.awaitCalls() }
        shadowOf(main).clearNextStartedActivities()
        return main to main.supportFragmentManager.findFragmentById(R.id.mainFragmentHost)!!.requireView()
    }

    private fun opened(main: MainActivity): String {
        // Returns a short name for the last started intent: nothing if none was recorded, chooser
        // for a share chooser, and otherwise the simple class name. Each other intent must also
        // resolve to a declared activity, so a row that points at an unregistered screen fails
        // here.
        val next = shadowOf(main).nextStartedActivity ?: return "nothing"
        if (next.action == Intent.ACTION_CHOOSER) return "chooser"
        assertNotNull("${next.component} is registered", app.packageManager.resolveActivity(next, 0))
        return next.component!!.className.substringAfterLast('.')
    }

    /**
     * Ids are looked up by resource name at run time, so the names in rows must match the layout's
     * ids.
     */
    private fun click(v: View, id: String) = v.findViewById<View>(app.resources.getIdentifier(id, "id", app.packageName)).performClick()

    @Test
    fun guestRowsAskToLogIn() {
        // Without a login, the tab shows its login button. A private row then leads to
        // LoginActivity, while help opens directly.
        StandIn.awaitUp()
        val (main, v) = accountTab()
        assertTrue(v.findViewById<View>(R.id.accountLoginBtn).isVisible)
        click(v, "qrWallet")
        assertEquals("LoginActivity", opened(main))
        click(v, "qrHelpFaq")
        assertEquals("HelpFaqActivity", opened(main))
    }

    @Test
    fun loggedInHeaderTilesAndEveryRowOpenTheirScreen() {
        Customer.login()
        val (main, v) = accountTab()
        fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
        assertEquals("Sophie Wagner", text(R.id.accountName))
        assertEquals("kundin@salon.example", text(R.id.accountEmail))
        assertFalse(v.findViewById<View>(R.id.accountLoginBtn).isVisible)
        StandIn.awaitUi { v.findViewById<View>(R.id.accountNextAppointmentTile).isVisible && v.findViewById<View>(R.id.accountStampCardTile).isVisible }
        // The stamp counter shows stamps out of ten.
        assertTrue(text(R.id.accountStampCardCounter).matches(Regex("\\d+ / 10")))
        assertFalse(v.findViewById<View>(R.id.qrAdminBlock).isVisible)

        v.findViewById<View>(R.id.accountNextAppointmentTile).performClick()
        // The tile passes the next appointment's id as appt_id. Peeking leaves the intent in place
        // for opened() to consume.
        assertTrue(shadowOf(main).peekNextStartedActivity().getIntExtra("appt_id", 0) > 0)
        assertEquals("AppointmentDetailActivity", opened(main))
        v.findViewById<View>(R.id.accountStampCardTile).performClick()
        assertEquals("StampCardActivity", opened(main))
        // Clicks every row in table order and compares the whole list of opened screens at once,
        // so one failure reports every wrong row.
        assertEquals(rows.map { it[1] }, rows.map { (id, _) -> click(v, id); opened(main) })
    }

    @Test
    fun staffSeeTheAdminBlock() {
        Customer.login("team@salon.example", "team1234")
        val (main, v) = accountTab()
        // With a staff login, the admin block appears once the tab has loaded.
        StandIn.awaitUi { v.findViewById<View>(R.id.qrAdminBlock).isVisible }
        v.findViewById<View>(R.id.qrAdminCenter).performClick()
        assertEquals("de.misavex.app.ui.admin.AdminMainActivity", shadowOf(main).nextStartedActivity.component!!.className)

        // Logged out in another screen, the block is gone on return.
        SessionStore(main).clear()
        // The same view v is checked after pause and resume, so the tab must update its existing
        // views on resume instead of relying on being recreated.
        controller.pause().resume()
        assertFalse(v.findViewById<View>(R.id.qrAdminBlock).isVisible)
    }

    @Test
    fun moreOpensSettingsWithItsRowsLogoutAndLogin() {
        Customer.login()
        val (main, _) = accountTab()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_more
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        // The More item only starts SettingsActivity, and the bottom bar stays on Account.
        assertEquals(R.id.nav_account, main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get().also { StandIn.awaitCalls() }
        assertEquals("Sophie Wagner", settings.findViewById<TextView>(R.id.settingsName).text.toString())
        // Clicks each settings row and collects the simple name of the activity it started, in
        // order.
        val opened = listOf(R.id.rowAppointments, R.id.rowLoyalty, R.id.rowNotifications, R.id.rowUpdate, R.id.rowFeedback, R.id.rowOnboarding).map {
            settings.findViewById<View>(it).performClick()
            shadowOf(settings).nextStartedActivity.component!!.className.substringAfterLast('.')
        }
        assertEquals(listOf("AppointmentsActivity", "LoyaltyActivity", "NotificationsActivity", "UpdateActivity", "FeedbackActivity", "OnboardingActivity"), opened)
        settings.findViewById<View>(R.id.btnLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.awaitUi { settings.isFinishing }
        assertFalse(SessionStore(settings).isLoggedIn)
        val login = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so the screens used while logged in
        // are removed from the task.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // A settings screen built with no session: the logout button reads as the login title, and
        // a private row leads to LoginActivity.
        val guest = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        assertEquals(guest.getString(R.string.login_title), guest.findViewById<TextView>(R.id.btnLogout).text.toString())
        guest.findViewById<View>(R.id.rowLoyalty).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
    }
}
