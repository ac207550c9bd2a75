/*
 * Builds the account screen: a header with avatar, name and login state, a set of dashboard tiles
 * driven by the server, and a long list of rows that open other screens. onViewCreated creates the
 * SessionStore, wires the rows and calls refresh. For a logged-in session, refresh fetches the
 * dashboard and the wallet through ApiClient and fills the tiles. onResume repeats refresh, the
 * avatar load and the admin role check whenever a view exists. Every network callback moves to the
 * UI thread through the hosting activity and is dropped while the fragment has no activity; most
 * rows go through guarded, which sends anonymous users to the login screen.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.LoginActivity
import de.misavex.app.ui.anamnese.AnamneseActivity
import de.misavex.app.ui.anamnese.SkinReportActivity
import de.misavex.app.ui.appointments.AppointmentsActivity
import de.misavex.app.ui.appointments.AppointmentsCalendarActivity
import de.misavex.app.ui.beforeafter.BeforeAfterActivity
import de.misavex.app.ui.blog.BlogActivity
import de.misavex.app.ui.chat.ChatActivity
import de.misavex.app.ui.compliance.ComplaintActivity
import de.misavex.app.ui.invoices.InvoicesActivity
import de.misavex.app.ui.loyalty.LoyaltyActivity
import de.misavex.app.ui.loyalty.StampCardActivity
import de.misavex.app.ui.notifications.NotificationsActivity
import de.misavex.app.ui.orders.OrdersActivity
import de.misavex.app.ui.profile.AddressBookActivity
import de.misavex.app.ui.profile.AvatarUploadActivity
import de.misavex.app.ui.profile.CustomColorPickerActivity
import de.misavex.app.ui.profile.FavoriteStaffPickerActivity
import de.misavex.app.ui.profile.LanguagePickerActivity
import de.misavex.app.ui.profile.NotificationPrefsActivity
import de.misavex.app.ui.profile.PasswordChangeActivity
import de.misavex.app.ui.profile.ProfileEditActivity
import de.misavex.app.ui.profile.ReferralActivity
import de.misavex.app.ui.profile.ThemePickerActivity
import de.misavex.app.ui.shop.WishlistActivity
import de.misavex.app.ui.vouchers.GiftVoucherActivity
import de.misavex.app.ui.vouchers.VouchersActivity
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.ThemeHelper
import de.misavex.app.util.trackClick

class AccountFragment : Fragment() {
    /**
     * Assigned first thing in onViewCreated and read by every other method, so none of them may
     * run before that assignment: reading a lateinit property before it is set throws.
     */
    private lateinit var session: SessionStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onResume() {
        super.onResume()
        // view is null before onCreateView and after the view is destroyed, so nothing reloads
        // then. Repeating the loads here lets changes made in screens opened from this one show up
        // when the user comes back, such as a new avatar, an edited name or a changed role.
        view?.let {
            refresh(it)
            // Avatar bei Rückkehr neu laden
            loadAvatar(it)
            // Checked on every resume so the admin block follows logins, logouts and role changes
            // made elsewhere.
            checkAdminRole(it)
        }
    }

    /**
     * Theme-Quick-Switch mit aktuellem Mode.
     * Cycle: System → Hell → Dunkel → System. Recreated die Activity nach jedem Wechsel.
     */
    private fun setupThemeQuickSwitch(v: View) {
        // If the layout has no badge, the quick switch is skipped entirely.
        val badge = v.findViewById<TextView?>(R.id.accountThemeQuickSwitch) ?: return
        // A local helper so that the first display and every display after a tap read the stored
        // mode, not a cached value.
        fun update() {
            val label = when (ThemeHelper.getMode(requireContext())) {
                ThemeHelper.Mode.SYSTEM -> "🌗 Auto"
                ThemeHelper.Mode.LIGHT ->  "☀ Hell"
                ThemeHelper.Mode.DARK ->   "🌙 Dunkel"
            }
            badge.text = label
        }
        update()
        badge.trackClick("account_theme_quickswitch") {
            // Trace of the cycle: a stored LIGHT becomes DARK, DARK goes back to SYSTEM, and
            // SYSTEM becomes LIGHT, so three taps return to the start.
            val current = ThemeHelper.getMode(requireContext())
            val next = when (current) {
                ThemeHelper.Mode.SYSTEM -> ThemeHelper.Mode.LIGHT
                ThemeHelper.Mode.LIGHT -> ThemeHelper.Mode.DARK
                ThemeHelper.Mode.DARK -> ThemeHelper.Mode.SYSTEM
            }
            // The new mode is stored before recreate, so it is already in place when the activity
            // is rebuilt.
            ThemeHelper.setMode(requireContext(), next)
            // The label is refreshed before recreate, so it is correct even when activity is null
            // and no recreate happens.
            update()
            // Activity reset damit Theme-Wechsel sofort sichtbar
            activity?.recreate()
        }
    }

    /**
     * Lädt die Avatar-URL über das Profil und zeigt das Bild rund zugeschnitten an.
     * Bei Klick: Avatar-Upload-Page (eingeloggt) bzw. Login (anonym).
     */
    private fun loadAvatar(v: View) {
        // Without an avatar view in the layout, both the click wiring and the image load are
        // skipped.
        val avatar = v.findViewById<ImageView?>(R.id.accountAvatar) ?: return
        // The login check runs at tap time, so the target follows the session state at the moment
        // of the tap, not the state when the listener was attached.
        avatar.trackClick("account_avatar") {
            if (!session.isLoggedIn) {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            } else {
                startActivity(Intent(requireContext(), AvatarUploadActivity::class.java))
            }
        }
        // For anonymous users a tap on the name does nothing.
        v.findViewById<TextView?>(R.id.accountName)?.trackClick("account_name") {
            // Tap auf Name → Profil-Edit-Page direkt öffnen
            if (session.isLoggedIn) {
                startActivity(Intent(requireContext(), ProfileEditActivity::class.java))
            }
        }
        // Anonymous sessions get the generic icon without any request, which also replaces a photo
        // left over from an earlier login.
        if (!session.isLoggedIn) {
            avatar.setImageResource(R.drawable.ic_account)
            return
        }
        // Logged in but without a token: the method returns and the view keeps whatever image it
        // already had.
        val token = session.authToken ?: return
        ApiClient.profile(token) { res ->
            activity?.runOnUiThread {
                // A failed response is reported but the method does not return here; if the
                // response still carries data, the avatar is shown anyway.
                if (!res.ok) ErrorReporter.reportApiError("/api/app/profile.php", res.httpCode, res.message, "AccountFragment", "load_avatar")
                // If data or the user object is missing, the current image stays unchanged.
                val user = res.data?.optJSONObject("user") ?: return@runOnUiThread
                val path = user.optString("avatar_path", "")
                // org.json's optString returns the text "null" for a JSON null, so that value is
                // checked alongside blank.
                if (path.isNullOrBlank() || path == "null") {
                    avatar.setImageResource(R.drawable.ic_account)
                    return@runOnUiThread
                }
                // Values starting with "http" are used as given. Any other value is treated as
                // relative and appended, after a slash, to the fixed site base.
                val fullUrl = if (path.startsWith("http")) path
                              else "https://studio-beispiel.example/$path"
                // Coil loads the image asynchronously into the view with a crossfade and a circle
                // crop, and uses the account icon as both placeholder and error image. Load
                // failures go to the listener from ErrorReporter.
                val loader = coil.Coil.imageLoader(avatar.context)
                loader.enqueue(coil.request.ImageRequest.Builder(avatar.context)
                    .data(fullUrl)
                    .target(avatar)
                    .crossfade(true)
                    .transformations(coil.transform.CircleCropTransformation())
                    .placeholder(R.drawable.ic_account)
                    .error(R.drawable.ic_account)
                    .listener(de.misavex.app.util.ErrorReporter.coilListener())
                    .build())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wraps all of the setup. An exception at any step, for example a row id missing from the
        // layout so that a non-null findViewById result fails, is reported, and every later step
        // is skipped, which leaves the rows after it unwired.
        runCatching {
        // Must come before refresh and before any click can fire, because both read session.
        session = SessionStore(requireContext())
        refresh(view)
        setupThemeQuickSwitch(view)
        // This lookup is non-null, so the layout must contain the login button.
        view.findViewById<View>(R.id.accountLoginBtn).trackClick("account_login_btn") {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }

        // The swipe container is optional; without it, pull-to-refresh is simply not wired.
        val swipe = view.findViewById<SwipeRefreshLayout?>(R.id.accountSwipeRefresh)
        swipe?.setColorSchemeColors(Color.parseColor("#C9A961"), Color.parseColor("#8B6F2E"))
        // Reloads only the header and the avatar. For logged-in users, refresh in turn reloads the
        // dashboard and the wallet; the admin role is not rechecked on a swipe.
        swipe?.setOnRefreshListener {
            refresh(view); loadAvatar(view)
            // SwipeRefreshLayout hat kein realer API-await; einfacher Delay simuliert Loading
            swipe.postDelayed({ swipe.isRefreshing = false }, 1200)
        }

        // Rows whose action calls guarded need a login. Rows that call startActivity directly
        // (notifications, theme, custom color, language, blog, help) and the share and legal rows
        // open for everyone. Labels mix string resources with fixed German texts, and setupRow
        // also uses the label as part of the click tracking id.
        setupRow(view, R.id.qrDashboard, R.drawable.ic_star, "🏠 Mein Dashboard") { guarded(AccountDashboardActivity::class.java) }
        setupRow(view, R.id.qrWallet,    R.drawable.ic_star, "💼 Mein Konto-Wallet") { guarded(AccountWalletActivity::class.java) }
        setupRow(view, R.id.qrInsights,  R.drawable.ic_info, "📊 Meine Statistik") { guarded(AccountInsightsActivity::class.java) }
        setupRow(view, R.id.qrAppointments, R.drawable.ic_calendar, getString(R.string.settings_appointments)) { guarded(AppointmentsActivity::class.java) }
        setupRow(view, R.id.qrStampCard, R.drawable.ic_star, "🎫 Meine Stempelkarte") { guarded(StampCardActivity::class.java) }
        setupRow(view, R.id.qrLoyalty, R.drawable.ic_star, getString(R.string.settings_loyalty)) { guarded(LoyaltyActivity::class.java) }
        setupRow(view, R.id.qrVouchers, R.drawable.ic_star, getString(R.string.account_section_vouchers)) { guarded(VouchersActivity::class.java) }
        setupRow(view, R.id.qrOrders, R.drawable.ic_account, getString(R.string.account_section_orders)) { guarded(OrdersActivity::class.java) }
        setupRow(view, R.id.qrNotifications, R.drawable.ic_notifications, getString(R.string.settings_notifications)) { startActivity(Intent(requireContext(), NotificationsActivity::class.java)) }
        setupRow(view, R.id.qrProfileEdit, R.drawable.ic_account, "${getString(R.string.action_edit)} ${getString(R.string.account_title)}") { guarded(ProfileEditActivity::class.java) }
        setupRow(view, R.id.qrAvatar, R.drawable.ic_account, getString(R.string.settings_avatar)) { guarded(AvatarUploadActivity::class.java) }
        setupRow(view, R.id.qrPasswordChange, R.drawable.ic_logout, "Passwort ändern") { guarded(PasswordChangeActivity::class.java) }
        setupRow(view, R.id.qrNotifPrefs, R.drawable.ic_settings, "Benachrichtigungen anpassen") { guarded(NotificationPrefsActivity::class.java) }
        setupRow(view, R.id.qrTheme, R.drawable.ic_star, getString(R.string.settings_theme)) { startActivity(Intent(requireContext(), ThemePickerActivity::class.java)) }
        setupRow(view, R.id.qrCustomColor, R.drawable.ic_star, "🎨 Eigene Farbe wählen") { startActivity(Intent(requireContext(), CustomColorPickerActivity::class.java)) }
        setupRow(view, R.id.qrLanguage, R.drawable.ic_info, getString(R.string.settings_language)) { startActivity(Intent(requireContext(), LanguagePickerActivity::class.java)) }
        setupRow(view, R.id.qrAnamnese, R.drawable.ic_info, "📋 Anamnese ausfüllen") { guarded(AnamneseActivity::class.java) }
        setupRow(view, R.id.qrAddresses, R.drawable.ic_account, "📍 Lieferadressen") { guarded(AddressBookActivity::class.java) }
        setupRow(view, R.id.qrWishlist, R.drawable.ic_star, "♥ Favoriten") { guarded(WishlistActivity::class.java) }
        setupRow(view, R.id.qrBlog, R.drawable.ic_info, getString(R.string.blog_title)) { startActivity(Intent(requireContext(), BlogActivity::class.java)) }
        setupRow(view, R.id.qrBeforeAfter, R.drawable.ic_star, getString(R.string.ba_title)) { guarded(BeforeAfterActivity::class.java) }
        setupRow(view, R.id.qrReferral, R.drawable.ic_star, "🎁 Freunde einladen — 50 Punkte") { guarded(ReferralActivity::class.java) }
        setupRow(view, R.id.qrPromoCheck, R.drawable.ic_star, "🎟 Rabatt-Code prüfen") { guarded(PromoCheckActivity::class.java) }
        setupRow(view, R.id.qrFavStaff, R.drawable.ic_account, "👤 Lieblings-Behandler:in") { guarded(FavoriteStaffPickerActivity::class.java) }
        setupRow(view, R.id.qrShareApp, R.drawable.ic_info, "📱 App weiterempfehlen") { shareApp() }
        setupRow(view, R.id.qrInvoices, R.drawable.ic_account, "🧾 Meine Rechnungen") { guarded(InvoicesActivity::class.java) }
        setupRow(view, R.id.qrMyProducts, R.drawable.ic_star, "💎 Meine Produkte (von Mia)") { guarded(MyProductsActivity::class.java) }
        setupRow(view, R.id.qrMyReviews, R.drawable.ic_star, "⭐ Meine Bewertungen") { guarded(MyReviewsActivity::class.java) }
        setupRow(view, R.id.qrPrivacy, R.drawable.ic_info, "🔒 Datenschutz / DSGVO") { guarded(PrivacyActivity::class.java) }
        setupRow(view, R.id.qrCalendar, R.drawable.ic_calendar, "📅 Termin-Kalender (Monat)") { guarded(AppointmentsCalendarActivity::class.java) }
        setupRow(view, R.id.qrWaitlist, R.drawable.ic_calendar, "📋 Meine Wartelisten") { guarded(WaitlistActivity::class.java) }
        setupRow(view, R.id.qrSkinReport, R.drawable.ic_info, "🩺 Mein Hauttyp-Bericht") { guarded(SkinReportActivity::class.java) }
        setupRow(view, R.id.qrChat, R.drawable.ic_notifications, "💬 Chat mit Mia") { guarded(ChatActivity::class.java) }
        setupRow(view, R.id.qrGiftVoucher, R.drawable.ic_star, "🎁 Gutschein verschenken") { guarded(GiftVoucherActivity::class.java) }
        setupRow(view, R.id.qrLegal, R.drawable.ic_info, "📜 Rechtsdokumente (AGB/DSGVO)") {
            // Default: AGB
            val intent = android.content.Intent(requireContext(), de.misavex.app.ui.compliance.LegalViewerActivity::class.java)
            // Always opens the viewer with doc_type "agb"; this row passes no other document type.
            intent.putExtra("doc_type", "agb")
            startActivity(intent)
        }
        setupRow(view, R.id.qrComplaint, R.drawable.ic_info, "⚠ Beschwerde einreichen") { guarded(ComplaintActivity::class.java) }
        setupRow(view, R.id.qrAchievements, R.drawable.ic_star, "🏆 Meine Erfolge") { guarded(AchievementsActivity::class.java) }
        setupRow(view, R.id.qrTimeline, R.drawable.ic_info, "📜 Meine Aktivität") { guarded(TimelineActivity::class.java) }
        setupRow(view, R.id.qrHelpFaq, R.drawable.ic_info, "❓ Hilfe & FAQ") { startActivity(Intent(requireContext(), HelpFaqActivity::class.java)) }
        setupRow(view, R.id.qrSecurity, R.drawable.ic_info, "🔐 Sicherheit / Geräte") { guarded(SecurityActivity::class.java) }
        // Admin-Center-Block mit Rolle-Check (nur sichtbar wenn staff/admin/owner)
        setupRow(view, R.id.qrAdminCenter, R.drawable.ic_settings, "🔑 Admin-Center") {
            // This row has no login guard. It can only be reached while checkAdminRole has made
            // the surrounding block visible.
            startActivity(Intent(requireContext(), de.misavex.app.ui.admin.AdminMainActivity::class.java))
        }
        // Until the role response arrives, the block keeps the visibility set in the layout.
        checkAdminRole(view)
        }.onFailure { ErrorReporter.report(it, "AccountFragment", "onViewCreated") }
    }

    /** Role-Check für Admin-Block — ApiClient.me liefert den role-String. */
    private fun checkAdminRole(v: View) {
        // Without a token, the block is hidden.
        val block = v.findViewById<View?>(R.id.qrAdminBlock) ?: return
        // With no token, the block is hidden at once and no request is made.
        val token = session.authToken ?: run { block.visibility = View.GONE; return }
        ApiClient.me(token) { res ->
            activity?.runOnUiThread {
                // A missing role, null data or a failed response all give an empty string, which
                // hides the block. res.ok is not checked, so any response that carries a role
                // counts.
                val role = res.data?.optString("role", "") ?: ""
                // Only exact lowercase matches count; for example, "Admin" hides the block.
                block.visibility = if (role in listOf("admin", "owner", "staff")) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Login is decided at tap time. Anonymous users get the login screen, and target is not handed
     * to it.
     */
    private fun guarded(target: Class<*>) {
        if (session.isLoggedIn) {
            startActivity(Intent(requireContext(), target))
        } else {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }
    }

    /**
     * All of these lookups except quickStats are non-null, so the layout must contain those views.
     */
    private fun refresh(v: View) {
        val name = v.findViewById<TextView>(R.id.accountName)
        val email = v.findViewById<TextView>(R.id.accountEmail)
        val login = v.findViewById<MaterialButton>(R.id.accountLoginBtn)
        val guestSub = v.findViewById<TextView>(R.id.accountGuestSubtitle)
        val quickStats = v.findViewById<View?>(R.id.accountQuickStats)

        // The logged-in branch also starts the dashboard and wallet requests, so every refresh,
        // resume and swipe triggers them again. The guest branch only resets the header and hides
        // the quick stats.
        if (session.isLoggedIn) {
            // A missing or blank name falls back to the generic account title; a missing email
            // shows as empty.
            name.text = session.userName?.takeIf { it.isNotBlank() } ?: getString(R.string.account_title)
            email.text = session.userEmail ?: ""
            login.visibility = View.GONE
            guestSub.visibility = View.GONE
            quickStats?.visibility = View.VISIBLE
            // Lade echte Loyalty-Daten in die Quick-Stats-Strip
            loadQuickStats(v)
        } else {
            name.text = getString(R.string.account_title)
            email.text = getString(R.string.account_login_cta)
            login.visibility = View.VISIBLE
            guestSub.visibility = View.VISIBLE
            quickStats?.visibility = View.GONE
        }
    }

    /**
     * Lädt das Account-Dashboard und füllt Quick-Stats (Punkte, Termine) sowie
     * Begrüßung, Tier-Progress, Birthday-Banner, Top-Service, Anamnese-stale-Hinweis
     * und weitere Tiles; die Gutschein-Anzahl kommt aus dem Wallet.
     */
    private fun loadQuickStats(v: View) {
        // Without a token no request is made, and the quick stats, just made visible by refresh,
        // keep their earlier values.
        val token = session.authToken ?: return
        // The dashboard and wallet requests are independent, and either callback may run first.
        // Each one fills only its own views.
        ApiClient.accountDashboard(token) { res ->
            activity?.runOnUiThread {
                // A failed dashboard call leaves every tile in its current state.
                if (!res.ok) return@runOnUiThread
                val d = res.data ?: return@runOnUiThread
                val st = d.optJSONObject("stats")
                val ln = d.optJSONObject("loyalty")
                // A missing loyalty object or balance counts as 0 points.
                val points = ln?.optInt("balance") ?: 0
                v.findViewById<TextView?>(R.id.accountQuickPoints)?.text = points.toString()
                v.findViewById<TextView?>(R.id.accountQuickAppts)?.text =
                    (st?.optInt("appointments_upcoming") ?: 0).toString()
                // Punkte-Wert in Cent: points * 94 / 100
                val pointsValueCents = (points * 94.0 / 100.0).toInt()
                // Example: 500 points give 500 * 94 / 100 = 470, shown as "= 4.70 €". A single
                // point gives 0.94, which truncates to 0 and leaves the text empty. String.format
                // uses the default locale, so the decimal separator may be a comma.
                v.findViewById<TextView?>(R.id.accountQuickPointsValue)?.text =
                    if (pointsValueCents > 0) "= ${String.format("%.2f €", pointsValueCents / 100.0)}" else ""

                // Tier-Chip
                val tierKey = ln?.optString("tier_label") ?: ""
                val tierChip = v.findViewById<TextView?>(R.id.accountTierChip)
                // Example: "Silber" is lowercased to "silber" and gets the silver emoji. Any
                // unlisted label, such as "Bronze", gets the last emoji. The chip shows the label
                // in its original casing.
                if (tierKey.isNotBlank() && tierKey != "null") {
                    val emoji = when(tierKey.lowercase()) {
                        "diamant","diamond" -> "💎"
                        "gold" -> "🏆"
                        "silber","silver" -> "🥈"
                        else -> "🥉"
                    }
                    tierChip?.text = "$emoji $tierKey"
                    tierChip?.visibility = View.VISIBLE
                } else tierChip?.visibility = View.GONE

                // Tier-Progress-Block (nur wenn next_name existiert)
                val progress = ln?.optJSONObject("tier_progress")
                val pBlock = v.findViewById<View?>(R.id.accountTierProgressBlock)
                val pLabel = v.findViewById<TextView?>(R.id.accountTierProgressLabel)
                val pBar = v.findViewById<android.widget.ProgressBar?>(R.id.accountTierProgressBar)
                // isNull is true both for a missing next_name and for a JSON null, and either case
                // hides the block. pct goes straight into progress, so it is read against the
                // bar's configured maximum.
                if (progress != null && !progress.isNull("next_name")) {
                    val next = progress.optString("next_name", "")
                    val needed = progress.optInt("remaining", 0)
                    val pct = progress.optInt("progress_pct", 0)
                    pLabel?.text = "Noch $needed Punkte bis $next"
                    pBar?.progress = pct
                    pBlock?.visibility = View.VISIBLE
                } else pBlock?.visibility = View.GONE

                // Birthday-Banner — wenn birthday_banner vorhanden
                val bday = d.optJSONObject("birthday_banner")
                val bdayBadge = v.findViewById<TextView?>(R.id.accountBirthdayBadge)
                // The banner appears whenever the object exists, even if its message is empty.
                if (bday != null) {
                    bdayBadge?.text = bday.optString("message", "")
                    bdayBadge?.visibility = View.VISIBLE
                } else bdayBadge?.visibility = View.GONE

                // Top-Service — am häufigsten gebucht
                val top = d.optJSONObject("top_service")
                val topBlock = v.findViewById<View?>(R.id.accountTopServiceTile)
                // Example: times_booked 4, duration_min 45 and price_cents 8900 give "4× gebucht ·
                // 45 min · 89.00 €", with the decimal separator taken from the default locale.
                if (top != null) {
                    val title = top.optString("title", "")
                    val count = top.optInt("times_booked", 0)
                    val cents = top.optInt("price_cents", 0)
                    val dur = top.optInt("duration_min", 0)
                    v.findViewById<TextView?>(R.id.accountTopServiceTitle)?.text = title
                    v.findViewById<TextView?>(R.id.accountTopServiceMeta)?.text =
                        "${count}× gebucht · $dur min · ${String.format("%.2f €", cents / 100.0)}"
                    // A tap on the tile opens the appointments list through the login guard.
                    topBlock?.setOnClickListener { guarded(de.misavex.app.ui.appointments.AppointmentsActivity::class.java) }
                    topBlock?.visibility = View.VISIBLE
                } else topBlock?.visibility = View.GONE

                // Personalisierte Begrüßung
                val greeting = d.optString("greeting", "")
                v.findViewById<TextView?>(R.id.accountGreeting)?.let {
                    // A blank or missing greeting hides the line instead of showing an empty row.
                    if (greeting.isNotBlank()) { it.text = greeting; it.visibility = View.VISIBLE }
                    else it.visibility = View.GONE
                }

                // Notifications-Badge: unread_notifications aus dem Dashboard,
                // Tap öffnet die Notification-Center-Seite.
                val unreadCount = d.optInt("unread_notifications", 0)
                val notifBadge = v.findViewById<TextView?>(R.id.accountNotifBadge)
                // Example: 150 unread shows "99+"; 0 or a negative count hides the badge.
                if (unreadCount > 0) {
                    notifBadge?.text = "🔔 ${if (unreadCount > 99) "99+" else unreadCount.toString()} neue Nachrichten"
                    notifBadge?.setOnClickListener { startActivity(Intent(requireContext(), NotificationsActivity::class.java)) }
                    notifBadge?.visibility = View.VISIBLE
                } else notifBadge?.visibility = View.GONE

                // Next-Appointment-Card
                val next = d.optJSONObject("next_appointment")
                val nextTile = v.findViewById<View?>(R.id.accountNextAppointmentTile)
                if (next != null) {
                    // Smart-Date-Format: 'EEE, dd.MM. um HH:mm Uhr'
                    val rawStart = next.optString("starts_at", "")
                    // Expects the form "yyyy-MM-dd HH:mm:ss" and prints German weekday and month
                    // order. A null parse result or any exception falls back to the raw text.
                    val startsAt = try {
                        val inFmt = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.GERMANY)
                        val outFmt = java.text.SimpleDateFormat("EEE, dd.MM. 'um' HH:mm 'Uhr'", java.util.Locale.GERMANY)
                        val d = inFmt.parse(rawStart)
                        if (d != null) outFmt.format(d) else rawStart
                    } catch (_: Exception) { rawStart }
                    v.findViewById<TextView?>(R.id.accountNextApptDate)?.text = startsAt
                    val service = next.optString("service_title", "")
                    val variant = next.optString("variant_title", "")
                    v.findViewById<TextView?>(R.id.accountNextApptService)?.text =
                        if (variant.isNotBlank() && variant != "null") "$service — $variant" else service
                    val staff = next.optString("staff_name", "")
                    v.findViewById<TextView?>(R.id.accountNextApptStaff)?.text =
                        if (staff.isNotBlank() && staff != "null") "👤 $staff" else ""
                    val statusRaw = next.optString("status", "")
                    // Unknown statuses are shown uppercased as they are; for example, "cancelled"
                    // becomes "CANCELLED", and an empty status stays empty.
                    v.findViewById<TextView?>(R.id.accountNextApptStatus)?.text = when(statusRaw) {
                        "confirmed" -> "✓ BESTÄTIGT"
                        "pending" -> "⏳ AUSSTEHEND"
                        else -> statusRaw.uppercase()
                    }
                    // A missing id gives 0, and a tap then opens the list instead of a detail
                    // page.
                    val apptId = next.optInt("id", 0)
                    nextTile?.setOnClickListener {
                        // The session is checked again at tap time, because it may have ended
                        // after the tile was filled.
                        if (session.isLoggedIn && apptId > 0) {
                            startActivity(Intent(requireContext(), de.misavex.app.ui.appointments.AppointmentDetailActivity::class.java).apply {
                                putExtra("appt_id", apptId)
                            })
                        } else {
                            guarded(de.misavex.app.ui.appointments.AppointmentsActivity::class.java)
                        }
                    }
                    // "Im Kalender speichern"-Button
                    v.findViewById<com.google.android.material.button.MaterialButton?>(R.id.accountNextApptCalendarBtn)?.setOnClickListener {
                        // Passes the whole appointment object; addAppointmentToCalendar reads its
                        // own fields from it.
                        addAppointmentToCalendar(next)
                    }
                    nextTile?.visibility = View.VISIBLE
                } else {
                    nextTile?.visibility = View.GONE
                }

                // Recent-Activity: kompakte Liste der letzten 5 Einträge (Termine + Bestellungen)
                val activity = d.optJSONArray("recent_activity")
                val activityBlock = v.findViewById<View?>(R.id.accountRecentActivityBlock)
                val activityRows = v.findViewById<android.widget.LinearLayout?>(R.id.accountRecentActivityRows)
                // The block is shown only when the array has entries and the row container exists.
                if (activity != null && activity.length() > 0 && activityRows != null) {
                    // Old rows are removed first, so repeated refreshes do not add rows twice.
                    activityRows.removeAllViews()
                    val ctx = requireContext()
                    val density = ctx.resources.displayMetrics.density
                    // 12 dp converted to pixels, used on all four sides of each row.
                    val padding8dp = (12 * density).toInt()
                    // Shows at most five entries. Entries that are not objects are skipped but
                    // still count toward the five and toward the divider check.
                    for (i in 0 until minOf(activity.length(), 5)) {
                        val item = activity.optJSONObject(i) ?: continue
                        val type = item.optString("type", "")
                        val title = item.optString("title", "")
                        val rawDate = item.optString("date", "")
                        val niceDate = try {
                            // Only the first ten characters are parsed, so any time part is
                            // dropped and the output has the form "dd.MM.yyyy". Shorter strings
                            // and strings that fail to parse are shown unchanged.
                            if (rawDate.length >= 10) {
                                val inFmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.GERMANY)
                                val outFmt = java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.GERMANY)
                                inFmt.parse(rawDate.substring(0, 10))?.let { outFmt.format(it) } ?: rawDate.substring(0, 10)
                            } else rawDate
                        } catch (_: Exception) { rawDate }

                        // "appointment" and "order" get their own icons; any other type gets a
                        // bullet.
                        val icon = when(type) {
                            "appointment" -> "📅"
                            "order" -> "🛒"
                            else -> "•"
                        }
                        // Einzelne Aktivitäts-Zeile: Horizontales Layout via LinearLayout (keine ConstraintLayout-Module)
                        val row = android.widget.LinearLayout(ctx).apply {
                            orientation = android.widget.LinearLayout.HORIZONTAL
                            setPadding(padding8dp, padding8dp, padding8dp, padding8dp)
                            gravity = android.view.Gravity.CENTER_VERTICAL
                        }
                        row.addView(TextView(ctx).apply {
                            text = icon
                            textSize = 18f
                            layoutParams = android.widget.LinearLayout.LayoutParams((32 * density).toInt(), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
                        })
                        // Width 0 with weight 1 lets the text column fill the space left after the
                        // fixed 32 dp icon column.
                        val textCol = android.widget.LinearLayout(ctx).apply {
                            orientation = android.widget.LinearLayout.VERTICAL
                            layoutParams = android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        }
                        textCol.addView(TextView(ctx).apply {
                            text = title
                            textSize = 13f
                            setTextColor(Color.parseColor("#2C2C2C"))
                        })
                        textCol.addView(TextView(ctx).apply {
                            text = niceDate
                            textSize = 11f
                            setTextColor(Color.parseColor("#888888"))
                        })
                        row.addView(textCol)
                        activityRows.addView(row)
                        // A divider follows every index except the last shown one; for example, 8
                        // entries show rows 0 to 4 with 4 dividers between them.
                        if (i < minOf(activity.length(), 5) - 1) {
                            val divider = View(ctx).apply {
                                layoutParams = android.widget.LinearLayout.LayoutParams(
                                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1
                                )
                                setBackgroundColor(Color.parseColor("#EEEEEE"))
                            }
                            activityRows.addView(divider)
                        }
                    }
                    activityBlock?.visibility = View.VISIBLE
                } else activityBlock?.visibility = View.GONE

                // Stempelkarten-Tile
                val stamp = d.optJSONObject("stamp_card")
                val stampTile = v.findViewById<View?>(R.id.accountStampCardTile)
                if (stamp != null) {
                    val filled = stamp.optInt("filled", 0)
                    // target defaults to 10, and remaining defaults to target minus filled.
                    // Example: filled 7 and target 10 show "7 / 10" and "Noch 3 Behandlungen bis
                    // …"; a remaining of 0 shows the full-card text instead.
                    val target = stamp.optInt("target", 10)
                    val remaining = stamp.optInt("remaining", target - filled)
                    val rewardLabel = stamp.optString("reward_label", "")
                    v.findViewById<TextView?>(R.id.accountStampCardCounter)?.text = "$filled / $target"
                    v.findViewById<TextView?>(R.id.accountStampCardReward)?.text =
                        if (remaining == 0) "🎉 Stempelkarte voll — $rewardLabel wartet!"
                        else "Noch $remaining Behandlungen bis $rewardLabel"
                    val row = v.findViewById<android.widget.LinearLayout?>(R.id.accountStampCardRow)
                    // Cleared before the cells are rebuilt, so a refresh does not add a second
                    // set.
                    row?.removeAllViews()
                    val ctx = requireContext()
                    val density = ctx.resources.displayMetrics.density
                    val sizePx = (22 * density).toInt()
                    val marginPx = (3 * density).toInt()
                    // One cell per target slot: indexes below filled are solid and the rest are
                    // hollow. A target of 0 or less draws no cells, and a filled value above
                    // target fills every cell.
                    for (i in 0 until target) {
                        val cell = TextView(ctx).apply {
                            text = if (i < filled) "●" else "○"
                            textSize = 18f
                            setTextColor(if (i < filled) android.graphics.Color.parseColor("#C9A961") else android.graphics.Color.parseColor("#999999"))
                            layoutParams = LinearLayout.LayoutParams(sizePx, sizePx).apply {
                                setMargins(marginPx, 0, marginPx, 0)
                            }
                            gravity = android.view.Gravity.CENTER
                        }
                        row?.addView(cell)
                    }
                    stampTile?.setOnClickListener { guarded(StampCardActivity::class.java) }
                    stampTile?.visibility = View.VISIBLE
                } else stampTile?.visibility = View.GONE

                // Cashback-Redeem-Preview-Tile
                val redeem = d.optJSONObject("redeem_preview")
                val redeemTile = v.findViewById<View?>(R.id.accountRedeemTile)
                if (redeem != null) {
                    // When available is false, the subtitle shows the needed points instead of the
                    // cost.
                    val available = redeem.optBoolean("available", false)
                    val label = redeem.optString("label", "")
                    val cost = redeem.optInt("cost_points", 0)
                    v.findViewById<TextView?>(R.id.accountRedeemTitle)?.text = label
                    v.findViewById<TextView?>(R.id.accountRedeemSubtitle)?.text =
                        if (available) "Für $cost Punkte einlösbar — tap zum Einlösen"
                        else "Noch ${redeem.optInt("needed", 0)} Punkte sammeln"
                    redeemTile?.setOnClickListener { guarded(LoyaltyActivity::class.java) }
                    redeemTile?.visibility = View.VISIBLE
                } else redeemTile?.visibility = View.GONE

                // Anamnese-stale-Hinweis
                val staleFlag = d.optBoolean("anamnese_stale", false)
                val staleDays = d.optInt("anamnese_days_old", 0)
                val staleBlock = v.findViewById<View?>(R.id.accountAnamneseStaleTile)
                // Both the flag and a positive day count are required; a flag with 0 days keeps
                // the tile hidden.
                if (staleFlag && staleDays > 0) {
                    v.findViewById<TextView?>(R.id.accountAnamneseStaleText)?.text =
                        "Deine Anamnese ist $staleDays Tage alt. Für deine Sicherheit ist eine Aktualisierung empfehlenswert."
                    staleBlock?.setOnClickListener { guarded(de.misavex.app.ui.anamnese.AnamneseActivity::class.java) }
                    staleBlock?.visibility = View.VISIBLE
                } else staleBlock?.visibility = View.GONE

                // Pending-Rating: Termin der noch nicht bewertet wurde
                val pending = d.optJSONObject("pending_rating")
                val pendingTile = v.findViewById<View?>(R.id.accountPendingRatingTile)
                if (pending != null) {
                    val title = pending.optString("service_title", "")
                    val rawDate = pending.optString("starts_at", "")
                    // Keeps only the first ten characters, which is the date part of a "yyyy-MM-dd
                    // HH:mm:ss" value; shorter values are shown whole.
                    val datePart = if (rawDate.length >= 10) rawDate.substring(0, 10) else rawDate
                    v.findViewById<TextView?>(R.id.accountPendingRatingText)?.text = "$title — $datePart"
                    pendingTile?.setOnClickListener { guarded(AppointmentsActivity::class.java) }
                    pendingTile?.visibility = View.VISIBLE
                } else pendingTile?.visibility = View.GONE

                // Tagestipp
                val tip = d.optJSONObject("daily_tip")
                val tipTile = v.findViewById<View?>(R.id.accountDailyTipTile)
                if (tip != null) {
                    // The defaults apply only when a key is missing; a present but empty value
                    // shows as empty.
                    v.findViewById<TextView?>(R.id.accountDailyTipIcon)?.text = tip.optString("icon", "💡")
                    v.findViewById<TextView?>(R.id.accountDailyTipTitle)?.text = tip.optString("title", "Tipp")
                    v.findViewById<TextView?>(R.id.accountDailyTipText)?.text = tip.optString("text", "")
                    tipTile?.visibility = View.VISIBLE
                } else tipTile?.visibility = View.GONE

                // Profil-Vollständigkeit: nur anzeigen wenn < 100%
                val comp = d.optJSONObject("profile_completeness")
                val compBlock = v.findViewById<View?>(R.id.accountCompletenessBlock)
                val compText = v.findViewById<TextView?>(R.id.accountCompletenessText)
                val compCta = v.findViewById<com.google.android.material.button.MaterialButton?>(R.id.accountCompletenessCta)
                // A missing object or score counts as 100 and hides the block. Example: score 80
                // with next_step action "avatar_upload" shows "Profil zu 80% komplett — nächster
                // Schritt:", and the button opens AvatarUploadActivity through guarded. An unknown
                // action leaves the button doing nothing.
                val pct = comp?.optInt("score", 100) ?: 100
                val nextStep = comp?.optJSONObject("next_step")
                if (pct < 100 && nextStep != null) {
                    val label = nextStep.optString("label", "")
                    val action = nextStep.optString("action", "")
                    compText?.text = "Profil zu $pct% komplett — nächster Schritt:"
                    compCta?.text = label
                    compCta?.setOnClickListener {
                        val target = when (action) {
                            "profile_edit" -> ProfileEditActivity::class.java
                            "avatar_upload" -> AvatarUploadActivity::class.java
                            "address_book" -> AddressBookActivity::class.java
                            "anamnese" -> de.misavex.app.ui.anamnese.AnamneseActivity::class.java
                            else -> null
                        }
                        if (target != null) guarded(target)
                    }
                    compBlock?.visibility = View.VISIBLE
                } else compBlock?.visibility = View.GONE
            }
        }
        // Runs in parallel with the dashboard request and sets only the voucher counter.
        ApiClient.accountWallet(token) { res ->
            activity?.runOnUiThread {
                if (!res.ok) return@runOnUiThread
                val d = res.data ?: return@runOnUiThread
                val vouchers = d.optJSONArray("vouchers")
                // Counts every entry in the vouchers array; a failed call keeps the old value, and
                // a missing array shows 0.
                v.findViewById<TextView?>(R.id.accountQuickVouchers)?.text = (vouchers?.length() ?: 0).toString()
            }
        }
    }

    /**
     * Termin in den System-Kalender übernehmen: der ACTION_INSERT-Intent mit
     * CalendarContract öffnet die Kalender-App mit vorbelegten Feldern,
     * User bestätigt durch Speichern.
     */
    private fun addAppointmentToCalendar(appt: org.json.JSONObject) {
        // Any failure, including a parse error or the lack of an app that handles the insert
        // intent, ends in the toast.
        try {
            val startsAt = appt.optString("starts_at", "")  // 'yyyy-MM-dd HH:mm:ss'
            val durationMin = appt.optInt("duration_min", 60)
            val service = appt.optString("service_title", "Beauty-Termin")
            val variant = appt.optString("variant_title", "")
            val staff = appt.optString("staff_name", "")
            val parser = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.GERMANY)
            // parse throws on text it cannot read, which lands in the catch; the null path returns
            // without any message. The time is read in the device's default time zone.
            val startDate = parser.parse(startsAt) ?: return
            val startMs = startDate.time
            // Example: 90 minutes put the end 5,400,000 ms after the start; a missing duration
            // counts as 60 minutes. The Long literal keeps the multiplication out of Int range
            // limits.
            val endMs = startMs + durationMin * 60_000L
            val title = if (variant.isNotBlank() && variant != "null") "$service - $variant" else service
            val description = buildString {
                append("Behandlung bei Studio Beispiel Musterstadt")
                if (staff.isNotBlank() && staff != "null") append("\nBehandler:in: $staff")
                append("\nDauer: $durationMin min")
            }
            // The title, a fixed description with optional staff and duration, a fixed location,
            // both times and the alarm flag are filled in; nothing is written until the user saves
            // in the calendar app.
            val intent = android.content.Intent(android.content.Intent.ACTION_INSERT).apply {
                data = android.provider.CalendarContract.Events.CONTENT_URI
                putExtra(android.provider.CalendarContract.Events.TITLE, title)
                putExtra(android.provider.CalendarContract.Events.DESCRIPTION, description)
                putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, "Studio Beispiel Musterstadt, Mia Beispiel")
                putExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMs)
                putExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, endMs)
                putExtra(android.provider.CalendarContract.Events.HAS_ALARM, 1)
            }
            startActivity(intent)
        } catch (e: Exception) {
            android.widget.Toast.makeText(requireContext(), "Kalender konnte nicht geöffnet werden", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    // Share-App via Android-Chooser
    private fun shareApp() {
        // The store link ends with this app's own package name, so it points to the installed
        // app's listing.
        val text = "Ich nutze die Studio-Beispiel-App für Termine bei Mia Beispiel (Musterstadt) — schau mal:\n\n" +
                   "🌐 https://studio-beispiel.example\n" +
                   "📱 App im Play Store: https://play.google.com/store/apps/details?id=" + requireContext().packageName
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(android.content.Intent.EXTRA_SUBJECT, "Studio Beispiel App-Empfehlung")
            putExtra(android.content.Intent.EXTRA_TEXT, text)
        }
        // Wrapped in a chooser so the user picks the target app each time.
        startActivity(android.content.Intent.createChooser(intent, "App weiterempfehlen"))
    }

    /**
     * All lookups here are non-null: the row id and its rowIcon and rowText children must exist,
     * or the call throws into onViewCreated's runCatching. The tracking id is "account_row_" plus
     * the label, so it includes emoji, and for rows whose label comes from a string resource it
     * changes with the app language.
     */
    private fun setupRow(root: View, rowId: Int, icon: Int, label: String, click: () -> Unit) {
        val row = root.findViewById<View>(rowId)
        row.findViewById<ImageView>(R.id.rowIcon).setImageResource(icon)
        row.findViewById<TextView>(R.id.rowText).text = label
        row.trackClick("account_row_$label") { click() }
    }
}
