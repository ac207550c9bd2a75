/*
 * Tests the admin finance, reporting, system and compliance screens under Robolectric on a
 * 400×1600 dp screen. Each activity is started through start, which logs in as the seeded admin
 * and waits for its first calls. Most screens fill a LinearLayout with cards of TextViews and
 * buttons, so the helpers search that tree: shows checks for a substring, press clicks a button in
 * the card showing a text, button finds any Button deeper down, and pick chooses an item of the
 * latest list dialog. Some tests feed data in first through ApiClient calls as the customer.
 */
package de.misavex.app.ui.admin

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The admin's finance, report and system screens (issue 11), logged in as the seeded admin, started with their openers' extras (none), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AdminFinanceTest {

    /**
     * Logging in again on every start puts the admin session back even after a test has switched
     * to the customer.
     */
    private fun <T : Activity> start(cls: Class<T>): T {
        Customer.login("admin@salon.example", "admin1234")
        return Robolectric.buildActivity(cls).setup().get().also { StandIn.awaitCalls() }
    }

    /**
     * True when any text returned by texts() for this view contains s.
     */
    private fun View.shows(s: String) = texts().any { s in it }

    /** Clicks the button [label] in the card that shows [card]. */
    private fun LinearLayout.press(card: String, label: String) {
        // Takes the first direct child showing card, which must be a LinearLayout, then the first
        // direct MaterialButton child whose text is exactly label; first throws when either is
        // missing.
        val c = (0 until childCount).map { getChildAt(it) }.first { it.shows(card) } as LinearLayout
        (0 until c.childCount).map { c.getChildAt(it) }.first { it is MaterialButton && it.text == label }.performClick()
    }

    /**
     * Clicks list position item of the latest AlertDialog, passing 0 as the id.
     */
    private fun pick(item: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, item, 0) }

    @Test
    fun dunningLevelThenInvoicePaid() {
        val dun = start(AdminDunningActivity::class.java)
        val list = dun.findViewById<LinearLayout>(R.id.simpleContainer)
        // Waits for the invoice numbers first, since press fails at once if the card is missing.
        StandIn.awaitUi { list.shows("RE-") && list.shows("-1002") }
        // Item 1 of the level dialog must set the first dunning level, shown as 1. Mahnung.
        list.press("-1002", "Mahnstufe setzen"); pick(1)
        StandIn.awaitUi { list.shows("1. Mahnung") }

        val inv = start(AdminInvoicesActivity::class.java)
        val c = inv.findViewById<LinearLayout>(R.id.invoicesContainer)
        // Tab 1 of the invoices screen is expected to list the overdue invoice -1002.
        inv.findViewById<com.google.android.material.tabs.TabLayout>(R.id.invoicesTabs).let { it.selectTab(it.getTabAt(1)) }
        StandIn.awaitUi { c.shows("-1002") && c.shows("Überfällig") }
        // Item 3 of the status dialog must move the invoice out of that tab.
        c.press("-1002", "Status setzen"); pick(3)
        StandIn.awaitUi { !c.shows("-1002") }
    }

    @Test
    fun reportsByMonthAndAnalytics() {
        val rep = start(AdminReportsActivity::class.java)
        rep.findViewById<com.google.android.material.tabs.TabLayout>(R.id.reportsTabs).let { it.selectTab(it.getTabAt(1)) }
        StandIn.awaitUi { rep.findViewById<View>(R.id.repTopServices).shows("Hydrafacial") }
        // String.format uses the JVM default locale, so the expected amount uses that locale's
        // decimal separator.
        assertTrue(rep.findViewById<android.widget.TextView>(R.id.repRevenueDetail).text.contains("Termine ${"%.2f €".format(129.0)}"))

        val an = start(AdminAnalyticsActivity::class.java).findViewById<LinearLayout>(R.id.simpleContainer)
        StandIn.awaitUi { an.shows("Zeitraum 30d") }
        assertTrue(an.shows("Live heute"))
    }

    @Test
    fun taxReportDatevCsvAndBons() {
        val tax = start(AdminTaxReportActivity::class.java)
        // The last tab is expected to cover 1 January to 31 December of the year taken from
        // LocalDate.now().
        tax.findViewById<com.google.android.material.tabs.TabLayout>(R.id.taxTabs).let { it.selectTab(it.getTabAt(it.tabCount - 1)) }
        val year = java.time.LocalDate.now().year
        StandIn.awaitUi { tax.findViewById<View>(R.id.taxContainer).shows("Zeitraum: $year-01-01 bis $year-12-31") }
        assertTrue(tax.findViewById<View>(R.id.taxContainer).shows("USt (19 %)"))

        val datev = start(AdminDatevActivity::class.java)
        val c = datev.findViewById<LinearLayout>(R.id.simpleContainer)
        (0 until c.childCount).map { c.getChildAt(it) }.first { it.shows("Vorschau laden") }.performClick()
        // Waits for the preview before changing the start date.
        StandIn.awaitUi { c.shows("Rechnungen ·") }
        (0 until c.childCount).map { c.getChildAt(it) }.first { it.shows("Von:") }.performClick()
        (ShadowDialog.getLatestDialog() as android.app.DatePickerDialog).run { updateDate(2000, 0, 1); getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick() }
        // updateDate takes a zero-based month, so (2000, 0, 1) above is 1 January 2000, which the
        // button then shows as Von: 2000-01-01.
        StandIn.awaitUi { c.shows("Von: 2000-01-01") }
        (0 until c.childCount).map { c.getChildAt(it) }.first { it.shows("CSV herunterladen") }.performClick()
        val (view, csv) = StandIn.viewed(datev)
        // The CSV must be handed out through the app's FileProvider as text/csv.
        assertTrue(view.dataString!!.startsWith("content://de.misavex.app.fileprovider/files/") && view.type == "text/csv")
        // The CSV must start with Umsatz and include invoice -1001.
        assertTrue(csv.startsWith("Umsatz") && "-1001;" in csv)

        val bons = start(AdminBonsActivity::class.java)
        val box = bons.findViewById<LinearLayout>(R.id.bonsContainer)
        bons.findViewById<com.google.android.material.tabs.TabLayout>(R.id.bonsTabs).let { it.selectTab(it.getTabAt(2)) }
        // Waits for the calls of the newly selected tab before pressing inside its card.
        StandIn.awaitCalls()
        box.press("Letzte 7 Tage", "30 Tage")
        StandIn.awaitUi { box.shows("Bon T-3") && box.shows("Bon AOB-1001") }
    }

    /**
     * The screens below all render into simpleContainer.
     */
    private fun Activity.list() = findViewById<LinearLayout>(R.id.simpleContainer)
    /**
     * Depth-first search for the first Button whose text contains label; a subtree without a match
     * throws, runCatching turns that into null, so NoSuchElementException reaches the caller only
     * when the whole tree has no match.
     */
    private fun View.button(label: String): View = if (this is android.widget.Button && text.contains(label)) this
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { g.getChildAt(it).button(label) }.getOrNull() } }
        ?: throw NoSuchElementException(label)

    @Test
    fun outsideSystems() {
        val r2o = start(AdminR2oActivity::class.java).list()
        // Waits for the status line before asserting on R2O AKTIV.
        StandIn.awaitUi { r2o.shows("bons_pending: ") }
        assertTrue(r2o.shows("R2O AKTIV"))
        r2o.button("Pending POS-Bons").performClick()
        // Transferring the pending POS receipts must bring the pending count to 0.
        StandIn.awaitUi { r2o.shows("bons_pending: 0") }
        r2o.button("Kunden synchronisieren").performClick()
        // After syncing customers the timestamp line must no longer read nie.
        StandIn.awaitUi { !r2o.shows("customers_synced_at: nie") && r2o.shows("customers_synced_at: ") }

        val hobex = start(AdminHobexActivity::class.java).list()
        StandIn.awaitUi { hobex.shows("NICHT konfiguriert") }
        val sync = start(AdminSyncActivity::class.java).list()
        StandIn.awaitUi { sync.shows("ready2order") && sync.shows("Kunden zuletzt übertragen: 20") }
    }

    @Test
    fun gdprDeletionIsAudited() {
        val gdpr = start(AdminGdprActivity::class.java).list()
        StandIn.awaitUi { gdpr.shows("lena@mail.example") }
        // Presses the first Anonymisieren button found depth-first, then confirms with the
        // positive button.
        gdpr.button("Anonymisieren").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // childCount > 0 stops an emptied container during reload from counting as the address
        // having gone.
        StandIn.awaitUi { gdpr.childCount > 0 && !gdpr.shows("lena@mail.example") }
        val audit = start(AdminAuditActivity::class.java).list()
        // The audit log must record the approval against user#4.
        StandIn.awaitUi { audit.shows("gdpr.approve_delete → user#4") }
        val security = start(AdminSecurityActivity::class.java).list()
        StandIn.awaitUi { security.shows("admin@salon.example") }
        val backups = start(AdminBackupsActivity::class.java).list()
        StandIn.awaitUi { backups.shows("backup-") }
    }

    @Test
    fun settingsSaved() {
        val act = start(AdminSettingsActivity::class.java)
        val box = act.findViewById<LinearLayout>(R.id.settingsContainer)
        StandIn.awaitUi { box.shows("hobex_environment") }
        // Each settings row is a LinearLayout whose child at index 1 is the value's EditText.
        val row = (0 until box.childCount).map { box.getChildAt(it) as LinearLayout }.first { it.shows("hobex_environment") }
        (row.getChildAt(1) as android.widget.EditText).setText("live")
        act.findViewById<View>(R.id.btnSettingsSave).performClick()
        // The activity finishes after saving; the sync screen must then report the new
        // environment.
        StandIn.awaitUi { act.isFinishing }
        val sync = start(AdminSyncActivity::class.java).list()
        StandIn.awaitUi { sync.shows("Umgebung: live") }
    }

    @Test
    fun errorPanelShowsWhatTheAppReported() {
        Customer.login("admin@salon.example", "admin1234")
        de.misavex.app.util.ErrorReporter.reportCustom("Testfehler im Warenkorb", "error")
        val token = de.misavex.app.data.SessionStore(org.robolectric.RuntimeEnvironment.getApplication()).authToken!!
        // Polls the admin errors API every 200 ms for at most 15 s until the reported message is
        // listed; check throws IllegalStateException once the time is up.
        val end = System.currentTimeMillis() + 15_000
        while ("Testfehler im Warenkorb" !in Customer.call { de.misavex.app.api.ApiClient.adminErrors(token, it) }.data.toString()) {
            check(System.currentTimeMillis() < end); Thread.sleep(200)
        }
        val errors = Robolectric.buildActivity(AdminErrorsActivity::class.java).setup().get().also { StandIn.awaitCalls() }.list()
        // The entry is expected with its level in capitals before the message: "error" becomes
        // ERROR.
        StandIn.awaitUi { errors.shows("ERROR · Testfehler im Warenkorb") }
    }

    @Test
    fun feedbackAnsweredAndResolved() {
        val t = Customer.login()
        // Sends the customer's feedback first, so the admin list has it when the screen loads.
        Customer.call { de.misavex.app.api.ApiClient.sendFeedback(t, 4, "Buchen geht schnell", "13.1.0", it) }
        val act = start(AdminFeedbackActivity::class.java)
        val c = act.list()
        StandIn.awaitUi { c.shows("Buchen geht schnell") }
        c.press("Buchen geht schnell", "Antworten")
        // The reply field is found breadth-first: each level holds the children of the previous
        // level's ViewGroups until a level is empty, and the first EditText met is filled.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.window!!.decorView.let { d -> generateSequence(listOf(d)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }.flatten().first { it is android.widget.EditText } } as android.widget.EditText).setText("Danke!")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.awaitUi { c.shows("Antwort: Danke!") }
        c.press("Buchen geht schnell", "Erledigt")
        // Marking the entry done must remove it from the list; childCount > 0 keeps an empty
        // container during reload from passing.
        StandIn.awaitUi { c.childCount > 0 && !c.shows("Buchen geht schnell") }
    }

    @Test
    fun consentBannerDecisionsSeenByAdmin() {
        val t = Customer.login()
        // Capacity 1 holds the single answer the callback puts.
        val answer = java.util.concurrent.ArrayBlockingQueue<Any>(1)
        de.misavex.app.api.ApiClientV12_Compliance.consentRecord(t, "marketing", true, "1.0") { answer.put(it) }
        // Blocks for at most 15 s until the consent call has answered, so the banner screen starts
        // after it.
        answer.poll(15, java.util.concurrent.TimeUnit.SECONDS)
        val c = start(AdminComplianceBannerActivity::class.java).list()
        // The admin view must show the customer's email with marketing: ja for the consent just
        // recorded.
        StandIn.awaitUi { c.shows("kundin@salon.example · marketing: ja") }
    }
}
