/*
 * Drives the admin hub screen. onCreate sets up the toolbar, checks for a stored auth token and
 * asks the me endpoint for the session's role. If the role is not admin, owner or staff, it shows
 * a toast and closes the screen. Separately from that check, each card in wireCards gets a tracked
 * click handler that opens its admin screen, or a browser view for the web admin card, and the hub
 * counters are fetched. The role field is written by the me callback and read by
 * applyRoleVisibility. Counters reload on every onResume, and both shown callbacks switch to the
 * UI thread before touching views.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.trackClick

/**
 * Admin-Hub mit Karten zu den Verwaltungsbereichen.
 *
 * Zugang nur für die Rollen `admin`, `owner` und `staff`; andere Sessions
 * werden mit einem Hinweis geschlossen.
 */
class AdminMainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate right after the layout is set. Both the token check and loadCounters
     * read the token through it.
     */
    private lateinit var session: SessionStore
    /**
     * Empty until the me response arrives. It is then filled from the response's role field, or
     * left empty if data or the field is missing, and an empty role fails the check.
     */
    private var role: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole setup is wrapped, so any throwable goes to ErrorReporter instead of crashing.
        // A throw midway leaves the later steps undone.
        try {
        setContentView(R.layout.activity_admin_main)
        session = SessionStore(this)

        val tb = findViewById<Toolbar>(R.id.toolbar); setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        val token = session.authToken
        // Without a token nothing can be checked, so the screen closes before any request. The
        // return keeps wireCards and loadCounters from running.
        if (token.isNullOrBlank()) { finish(); return }

        // Asynchronous: the callback runs later, so wireCards and loadCounters below run before
        // the role is known.
        ApiClient.me(token) { res ->
            runOnUiThread {
                // A failed call is reported but not handled here; the role check below decides.
                // With no data the role stays empty and the screen closes.
                if (!res.ok) ErrorReporter.reportApiError("/api/app/me.php", res.httpCode, res.message, javaClass.simpleName, "admin_me_check")
                val d = res.data
                role = d?.optString("role", "") ?: ""
                // Example: a role of "customer" or "" is not in the list, so the toast shows and
                // finish runs. "staff" passes and reaches applyRoleVisibility.
                if (role !in listOf("admin", "owner", "staff")) {
                    Toast.makeText(this, "Kein Admin-Zugang", Toast.LENGTH_LONG).show()
                    finish()
                    // Leaves only the runOnUiThread lambda, so applyRoleVisibility is skipped for
                    // rejected roles.
                    return@runOnUiThread
                }
                applyRoleVisibility()
            }
        }
        wireCards()
        loadCounters()
        } catch (t: Throwable) { ErrorReporter.report(t, javaClass.simpleName, "onCreate") }
    }

    /**
     * Refreshes the counters each time the hub returns to the foreground, for example after an
     * admin screen opened from a card is closed.
     */
    override fun onResume() {
        super.onResume()
        loadCounters()
    }

    /**
     * bindCard adds each label to the tracking key, so "orders" becomes admin_card_orders. A card
     * id missing from the layout is skipped without error.
     */
    private fun wireCards() {
        bindCard(R.id.cardDashboard, "dashboard")       { open(AdminDashboardActivity::class.java) }
        bindCard(R.id.cardAppointments, "appointments") { open(AdminAppointmentsActivity::class.java) }
        bindCard(R.id.cardOrders, "orders")             { open(AdminOrdersActivity::class.java) }
        bindCard(R.id.cardCustomers, "customers")       { open(AdminCustomersActivity::class.java) }
        bindCard(R.id.cardPushSend, "push_send")        { open(AdminPushSendActivity::class.java) }
        bindCard(R.id.cardProducts, "products")         { open(AdminProductListActivity::class.java) }
        bindCard(R.id.cardServices, "services")         { open(AdminServiceListActivity::class.java) }
        bindCard(R.id.cardInventory, "inventory")       { open(AdminInventoryActivity::class.java) }
        bindCard(R.id.cardWeekBookings, "week_bookings") { open(AdminBookingsWeekActivity::class.java) }
        bindCard(R.id.cardBlog, "blog")                 { open(AdminBlogListActivity::class.java) }
        bindCard(R.id.cardStaff, "staff")               { open(AdminStaffActivity::class.java) }
        bindCard(R.id.cardVouchers, "vouchers")         { open(AdminVouchersActivity::class.java) }
        bindCard(R.id.cardCoupons, "coupons")           { open(AdminCouponsActivity::class.java) }
        bindCard(R.id.cardReviews, "reviews")           { open(AdminReviewsActivity::class.java) }
        bindCard(R.id.cardReports, "reports")           { open(AdminReportsActivity::class.java) }
        bindCard(R.id.cardMessages, "messages")         { open(AdminMessagesActivity::class.java) }
        bindCard(R.id.cardAudit, "audit")               { open(AdminAuditActivity::class.java) }
        bindCard(R.id.cardInvoices, "invoices")         { open(AdminInvoicesActivity::class.java) }
        bindCard(R.id.cardLoyalty, "loyalty")           { open(AdminLoyaltyActivity::class.java) }
        bindCard(R.id.cardReferrals, "referrals")       { open(AdminReferralsActivity::class.java) }
        bindCard(R.id.cardSettings, "settings")         { open(AdminSettingsActivity::class.java) }
        bindCard(R.id.cardDunning, "dunning")           { open(AdminDunningActivity::class.java) }
        bindCard(R.id.cardSegments, "segments")         { open(AdminSegmentsActivity::class.java) }
        bindCard(R.id.cardNewsletter, "newsletter")     { open(AdminNewsletterActivity::class.java) }
        bindCard(R.id.cardFollowups, "followups")       { open(AdminFollowupsActivity::class.java) }
        bindCard(R.id.cardUsers, "users")               { open(AdminUsersActivity::class.java) }
        bindCard(R.id.cardMedia, "media")               { open(AdminMediaActivity::class.java) }
        bindCard(R.id.cardEmailTemplates, "email_templates") { open(AdminEmailTemplatesActivity::class.java) }
        bindCard(R.id.cardGdpr, "gdpr")                 { open(AdminGdprActivity::class.java) }
        bindCard(R.id.cardBackups, "backups")           { open(AdminBackupsActivity::class.java) }
        bindCard(R.id.cardCustomerProducts, "customer_products") { open(AdminCustomerProductsActivity::class.java) }
        // Web-Admin direkt im Browser öffnen.
        bindCard(R.id.cardWebAdmin, "web_admin") {
            // Opens an ACTION_VIEW intent, which is handled outside the app, instead of starting
            // an in-app activity.
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://studio-portal.example/admin")))
        }
        bindCard(R.id.cardWebRecommendations, "recommendations") { open(AdminRecommendationsActivity::class.java) }
        bindCard(R.id.cardWebServiceVariants, "service_variants") { open(AdminServiceVariantsActivity::class.java) }
        bindCard(R.id.cardWebServiceFollowups, "service_followups") { open(AdminServiceFollowupsActivity::class.java) }
        bindCard(R.id.cardWebBons, "bons")              { open(AdminBonsActivity::class.java) }
        bindCard(R.id.cardWebCms, "cms")                { open(AdminCmsActivity::class.java) }
        bindCard(R.id.cardWebEmailTest, "email_test")   { open(AdminEmailTestActivity::class.java) }
        bindCard(R.id.cardWebPos, "pos")                { open(AdminPosActivity::class.java) }
        bindCard(R.id.cardWebReady2order, "ready2order") { open(AdminR2oActivity::class.java) }
        bindCard(R.id.cardWebDatev, "datev")            { open(AdminDatevActivity::class.java) }
        bindCard(R.id.cardWebTaxReport, "tax_report")   { open(AdminTaxReportActivity::class.java) }
        bindCard(R.id.cardWebProductAdvisor, "product_advisor") { open(AdminProductAdvisorActivity::class.java) }
        bindCard(R.id.cardWebVoucherIo, "voucher_io")   { open(AdminVoucherIoActivity::class.java) }
        bindCard(R.id.cardWebCustomerImport, "customer_import") { open(AdminCustomerImportActivity::class.java) }
        bindCard(R.id.cardWebSecurity, "security")      { open(AdminSecurityActivity::class.java) }
        bindCard(R.id.cardAnamneseList, "anamnese_list") { open(AdminAnamneseListActivity::class.java) }
        bindCard(R.id.cardBookingBlocks, "booking_blocks") { open(AdminBookingBlocksActivity::class.java) }
        bindCard(R.id.cardCustomerApp, "customer_app")  { open(AdminCustomerAppActivity::class.java) }
        bindCard(R.id.cardSync, "sync")                 { open(AdminSyncActivity::class.java) }
        bindCard(R.id.cardAppDownload, "app_download")  { open(AdminAppDownloadActivity::class.java) }
        bindCard(R.id.cardMediaOptimize, "media_optimize") { open(AdminMediaOptimizeActivity::class.java) }
        bindCard(R.id.cardHobex, "hobex")               { open(AdminHobexActivity::class.java) }
        bindCard(R.id.cardChatThreads, "chat_threads")  { open(AdminChatThreadsActivity::class.java) }
        bindCard(R.id.cardCalendarWeek, "calendar_week") { open(AdminCalendarWeekActivity::class.java) }
        bindCard(R.id.cardAnalytics, "analytics")       { open(AdminAnalyticsActivity::class.java) }
        bindCard(R.id.cardFeedback, "feedback")         { open(AdminFeedbackActivity::class.java) }
        bindCard(R.id.cardQuickAdd, "quick_add")        { open(AdminQuickAddActivity::class.java) }
        bindCard(R.id.cardPosCheckout, "pos_checkout")  { open(AdminPosCheckoutActivity::class.java) }
        bindCard(R.id.cardPosSession, "pos_session")    { open(AdminPosSessionActivity::class.java) }
        bindCard(R.id.cardBroadcast, "broadcast")       { open(AdminBroadcastActivity::class.java) }
        bindCard(R.id.cardShipping, "shipping")         { open(AdminShippingMethodsActivity::class.java) }
        bindCard(R.id.cardCompliance, "compliance")     { open(AdminComplianceBannerActivity::class.java) }
        bindCard(R.id.cardErrors, "errors")             { open(AdminErrorsActivity::class.java) }
        bindCard(R.id.cardVoucherRedeem, "voucher_redeem") { open(AdminVoucherRedeemActivity::class.java) }
        bindCard(R.id.cardStamps, "stamps")             { open(AdminStampsActivity::class.java) }
    }

    /**
     * findViewById returns null when the layout has no view with this id. The null-checked call
     * then binds nothing, and the action never runs.
     */
    private fun bindCard(cardId: Int, label: String, action: () -> Unit) {
        findViewById<CardView>(cardId)?.trackClick("admin_card_$label") {
            action()
        }
    }

    /**
     * Builds the browser target by appending path directly to the portal base, so path is expected
     * to begin with a slash. The same path is part of the tracking key.
     */
    private fun webShortcut(cardId: Int, path: String) {
        findViewById<CardView>(cardId)?.trackClick("admin_web_shortcut_$path") {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://studio-portal.example$path")))
        }
    }

    /**
     * Starts the target with an explicit intent from this activity and passes no extras.
     */
    private fun open(target: Class<*>) {
        startActivity(Intent(this, target))
    }

    /**
     * Runs only after a passing role check. For staff it hides the audit and settings cards; for
     * admin and owner it makes both visible.
     */
    private fun applyRoleVisibility() {
        // Audit-Log und Einstellungen nur für Owner und Admin.
        val isAdminOrOwner = role == "owner" || role == "admin"
        findViewById<View>(R.id.cardAudit)?.visibility =
            if (isAdminOrOwner) View.VISIBLE else View.GONE
        findViewById<View>(R.id.cardSettings)?.visibility =
            if (isAdminOrOwner) View.VISIBLE else View.GONE
    }

    /** Liest aggregierte Counter aus dem Admin-Hub und setzt sie als Badges auf die Cards. */
    private fun loadCounters() {
        // Without a token no request is made, and the badges keep their previous state.
        val token = session.authToken ?: return
        ApiClient.adminHub(token) { res ->
            runOnUiThread {
                // A response without a counts object ends here. If counts exist but ok is false,
                // the next line still skips all updates.
                val counts = res.data?.optJSONObject("counts") ?: return@runOnUiThread
                if (!res.ok) return@runOnUiThread
                bindCount(R.id.badgeVouchers, counts.optInt("pending_voucher_requests"))
                bindCount(R.id.badgeReviews,  counts.optInt("pending_reviews"))
                bindCount(R.id.badgeMessages, counts.optInt("unread_messages"))
                bindCount(R.id.badgeAppts,    counts.optInt("todays_appointments"))
                bindCount(R.id.badgeOrders,   counts.optInt("pending_orders"))
                // The invoice badge shows the sum of two counters: 2 drafts plus 3 overdue shows
                // 5.
                bindCount(R.id.badgeInvoices, counts.optInt("draft_invoices") + counts.optInt("overdue_invoices"))

                // Welcome-Hero-Stats: Tagesumsatz (Cent → €) und Termine-Stand.
                val revenueCents = counts.optInt("todays_revenue_cents")
                // Example: 12345 cents becomes 123.45 €. String.format uses the default locale, so
                // the decimal separator may be a comma.
                findViewById<TextView?>(R.id.heroRevenue)?.text =
                    String.format("%.2f €", revenueCents / 100.0)
                // Shows confirmed over total appointments for today, for example 3 / 5. Missing
                // keys read as 0 through optInt.
                findViewById<TextView?>(R.id.heroAppts)?.text =
                    "${counts.optInt("todays_appointments_confirmed")} / ${counts.optInt("todays_appointments")}"
            }
        }
    }

    /** Setzt den Count-Badge an einer Card. Ohne positiven Wert ausblenden. */
    private fun bindCount(viewId: Int, count: Int) {
        // Badge views missing from the layout are skipped.
        val tv = findViewById<TextView?>(viewId) ?: return
        if (count > 0) {
            // Caps the text at 99+, so 150 shows 99+ and 42 shows 42. Zero, negative or missing
            // counts (optInt gives 0) fall to the else branch and hide the badge.
            tv.text = if (count > 99) "99+" else count.toString()
            tv.visibility = View.VISIBLE
        } else {
            tv.visibility = View.GONE
        }
    }
}
