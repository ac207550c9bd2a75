/*
 * Exercises the account's separate screens one activity at a time, each built with Robolectric,
 * mostly after a login through Customer. Most tests click a control, wait with StandIn.awaitUi for
 * the view to change, and then compare exact German texts, so changed wording breaks them. Several
 * tests also call ApiClient directly through Customer.call to set up or cross-check server state,
 * such as a refused token or the order figures. Dialogs are answered by pressing their positive
 * button.
 */
package de.misavex.app.ui.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.row
import de.misavex.app.texts
import de.misavex.app.ui.admin.AdminGdprActivity
import de.misavex.app.ui.feedback.FeedbackActivity
import de.misavex.app.ui.profile.PasswordChangeActivity
import de.misavex.app.ui.update.UpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account's own screens: security, promo codes, achievements, insights, privacy, update check, feedback, dashboard, wallet, reviews, products. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    /**
     * Builds any activity type through its full setup, with an empty intent unless one is passed.
     * The reified T supplies the class.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { StandIn.awaitCalls() }

    /**
     * Presses the positive button of the newest dialog. It fails with a cast error if that dialog
     * is not an AlertDialog.
     */
    private fun confirmDialog() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun securityListsSessionsAndLogsOutTheOthers() {
        // Two logins give the account two sessions. The first token is kept to check, after the
        // logout, that it no longer works.
        val other = Customer.login()
        Customer.login()
        val a = open<SecurityActivity>()
        val sessions = a.findViewById<LinearLayout>(R.id.securitySessionsList)
        StandIn.awaitUi { sessions.childCount > 1 }
        // Exactly one listed session is marked as this device, even though the account has
        // several.
        assertEquals(1, sessions.texts().count { it.startsWith("📱 Dieses Gerät") })
        // The last login is shown in German date and time form, dd.MM.yyyy HH:mm.
        assertTrue(text(a, R.id.securityLastLogin).matches(Regex("Letzte Anmeldung: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d")))
        a.findViewById<View>(R.id.btnLogoutAllOthers).performClick()
        confirmDialog()
        // After the confirmation, only one session remains in the list.
        StandIn.awaitUi { sessions.childCount == 1 }
        // The kept token is now refused with HTTP 401.
        assertEquals(401, Customer.call { ApiClient.me(other, it) }.httpCode)
        a.findViewById<View>(R.id.btnChangePassword).performClick()
        assertEquals(PasswordChangeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun promoCheckTellsAValidFromAnUnknownCode() {
        Customer.login()
        val a = open<PromoCheckActivity>()
        fun check(code: String) {
            a.findViewById<EditText>(R.id.promoInput).setText(code)
            a.findViewById<View>(R.id.promoSubmit).performClick()
        }
        // Lowercase input is accepted, and the result title shows the code in uppercase.
        check("willkommen10")
        StandIn.awaitUi { text(a, R.id.promoResultTitle) == "✓ WILLKOMMEN10: 10 % Rabatt" }
        assertTrue(a.findViewById<View>(R.id.promoCopyCode).isVisible)
        // An unknown code gets its own body text, and the copy button is shown only for a valid
        // code.
        check("GIBTSNICHT")
        StandIn.awaitUi { text(a, R.id.promoResultTitle) == "✗ Code GIBTSNICHT gilt nicht" }
        assertEquals("Diesen Code gibt es nicht", text(a, R.id.promoResultBody))
        assertFalse(a.findViewById<View>(R.id.promoCopyCode).isVisible)
        // An expired code is told apart from an unknown one by its body text.
        check("herbst5")
        StandIn.awaitUi { text(a, R.id.promoResultBody) == "Dieser Code ist abgelaufen" }
    }

    @Test
    fun achievementsAndInsightsShowTheAccountsFigures() {
        val token = Customer.login()
        val achievements = open<AchievementsActivity>()
        val rows = achievements.findViewById<LinearLayout>(R.id.achievementsContainer)
        StandIn.awaitUi { rows.childCount > 0 }
        // The first row is the summary count. Later rows join title and progress with a newline,
        // and only reached ones carry the tick.
        assertEquals("🏆 2 von 5 erreicht", rows.texts()[0])
        assertTrue(rows.texts().contains("💆 Erste Behandlung ✓\n1 / 1"))
        assertTrue(rows.texts().contains("🔒 Eine Freundin eingeladen\n0 / 1"))

        val insights = open<AccountInsightsActivity>()
        // The membership days, appointment total and top service are fixed expected values for
        // this account.
        StandIn.awaitUi { text(insights, R.id.insightsMember) == "Du bist Kundin seit 420 Tagen 💎" }
        assertEquals("1", text(insights, R.id.insightsApptsTotal))
        assertEquals("Hydrafacial", text(insights, R.id.insightsTopServiceTitle))
        // Order figures are recomputed from the orders endpoint: the count of all orders, and the
        // sum of total_cents over paid, not cancelled orders, shown with two decimals and a euro
        // sign. For example, 4990 and 1500 cents give 64.90 €, with the decimal separator taken
        // from the default locale used by String.format.
        val orders = Customer.call { ApiClient.orders(token, it) }.data!!.getJSONArray("orders").let { a -> (0 until a.length()).map(a::getJSONObject) }
        assertEquals("${orders.size}", text(insights, R.id.insightsOrdersTotal))
        val spent = orders.filter { it.getString("payment_status") == "paid" && it.getString("status") != "cancelled" }.sumOf { it.getInt("total_cents") }
        assertEquals("%.2f €".format(spent / 100.0), text(insights, R.id.insightsOrdersSpent))
    }

    @Test
    fun privacyExportsDataAndTakesTheDeletionRequest() {
        Customer.login()
        val a = open<PrivacyActivity>()
        StandIn.awaitUi { text(a, R.id.privacyEmail) == "kundin@salon.example" }
        a.findViewById<View>(R.id.btnPrivacyExport).performClick()
        // The export first asks for confirmation, then starts a view intent for the export URL.
        StandIn.awaitUi { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmDialog()
        StandIn.awaitUi { shadowOf(a).peekNextStartedActivity() != null }
        val download = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertTrue(download.dataString!!.startsWith("https://shop.example/api/app/privacy_export.php?id="))

        a.findViewById<View>(R.id.btnPrivacyDelete).performClick()
        confirmDialog()
        // Confirming the deletion request logs the customer out and closes the screen.
        StandIn.awaitUi { a.isFinishing }
        assertFalse(SessionStore(a).isLoggedIn)
        // An admin login afterwards must find the request on the GDPR list, which proves the
        // server received it.
        Customer.login("admin@salon.example", "admin1234")
        val gdpr = open<AdminGdprActivity>().findViewById<View>(R.id.simpleContainer)
        assertTrue(gdpr.texts().any { it.startsWith("kundin@salon.example · beantragt: ") })
    }

    @Test
    fun updateCheckOffersTheNewerRelease() {
        val a = open<UpdateActivity>()
        // Runs without a login and compares the current version with the newest one reported.
        StandIn.awaitUi { text(a, R.id.updateState) == "Update verfügbar" }
        assertEquals("Aktuell: 13.1.0\nNeueste: 13.2.0", text(a, R.id.updateVersions))
        assertTrue(a.findViewById<View>(R.id.btnDownload).isEnabled)
    }

    @Test
    fun feedbackSendsRatingAndText() {
        StandIn.awaitUp()
        val a = open<FeedbackActivity>()
        a.findViewById<View>(R.id.btnSend).performClick()
        // Sending with no rating and no text sets an error on the text field instead of finishing.
        assertEquals("Bitte gib uns Feedback", a.findViewById<EditText>(R.id.feedbackText).error)
        a.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        a.findViewById<EditText>(R.id.feedbackText).setText("Tolle App")
        a.findViewById<View>(R.id.btnSend).performClick()
        // A complete send finishes the activity and shows the thanks toast.
        StandIn.awaitUi { a.isFinishing }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dashboardWalletReviewsAndProductsShowTheAccount() {
        val token = Customer.login()
        val dash = open<AccountDashboardActivity>()
        // Waits both for the greeting, which ends with the account's first name, and for at least
        // one recommendation.
        StandIn.awaitUi { text(dash, R.id.dashGreeting).endsWith(", Sophie!") && dash.findViewById<LinearLayout>(R.id.dashRecList).childCount > 0 }
        assertTrue(dash.findViewById<View>(R.id.dashTopServiceBox).isVisible)
        assertFalse(dash.findViewById<View>(R.id.dashAnamneseBox).isVisible)
        val wallet = open<AccountWalletActivity>()
        StandIn.awaitUi { wallet.findViewById<LinearLayout>(R.id.walletVoucherList).texts().contains("GS-LUMEN-2411") }

        // A product review is created through the API first, so the reviews list has exactly one
        // row to delete.
        assertTrue(Customer.call { ApiClient.productReviewSave(token, 2, 4, "Angenehm", "Riecht gut", it) }.ok)
        val reviews = open<MyReviewsActivity>()
        val list = reviews.findViewById<RecyclerView>(R.id.myReviewsList)
        StandIn.awaitUi { list.adapter!!.itemCount == 1 }
        list.row(0).findViewById<View>(R.id.itemReviewDelete).performClick()
        confirmDialog()
        StandIn.awaitUi { list.adapter!!.itemCount == 0 }

        val products = open<MyProductsActivity>().findViewById<RecyclerView>(R.id.myProductsList)
        StandIn.awaitUi { products.adapter!!.itemCount == 1 }
        // The single product row shows its name together with the treatment it was recommended
        // after.
        assertTrue(products.row(0).texts().containsAll(listOf("Hyaluron Serum", "⚐ Nach Hydrafacial empfohlen")))

        // The team account shows 20% profile completeness and asks for a birthday as its next
        // step.
        Customer.login("team@salon.example", "team1234")
        val other = open<AccountDashboardActivity>()
        StandIn.awaitUi { text(other, R.id.dashCompleteHint) == "Nächster Schritt: Geburtstag eintragen" }
        assertEquals("20%", text(other, R.id.dashCompleteScore))
    }
}
