/*
 * Shows the signed-in user's notifications in a list with pull-to-refresh, an All/Unread toggle
 * and a menu action that marks everything read. load fetches the list with the stored auth token
 * and caches the full result in allNotifications. applyFilter then picks the visible subset and
 * hands it to NotificationsAdapter. The filter buttons and read-marking only re-run applyFilter
 * without fetching again. Tapping a row marks it read locally and on the server, then routes its
 * link through openNotificationLink, which maps known site paths to native screens and opens
 * anything else in the browser.
 */
package de.misavex.app.ui.notifications

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.AppNotification
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.account.AccountDashboardActivity
import de.misavex.app.ui.appointments.AppointmentRateActivity
import de.misavex.app.ui.appointments.AppointmentsActivity
import de.misavex.app.ui.loyalty.LoyaltyActivity
import de.misavex.app.ui.orders.OrdersActivity

class NotificationsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: View
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var adapter: NotificationsAdapter

    /** Alle geladenen Mitteilungen (fuer lokales Filtern "Alle/Ungelesen"). */
    private var allNotifications: List<AppNotification> = emptyList()
    /** true = nur ungelesene anzeigen. */
    private var filterUnreadOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        recycler = findViewById(R.id.recycler)
        progress = findViewById(R.id.progress)
        emptyView = findViewById(R.id.emptyView)
        swipeRefresh = findViewById(R.id.swipeRefresh)

        // Row taps from the adapter come back into onClick, which owns the read-marking and
        // navigation.
        adapter = NotificationsAdapter { n -> onClick(n) }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        swipeRefresh.setColorSchemeResources(de.misavex.app.R.color.aob_gold, de.misavex.app.R.color.aob_gold_dark)
        // Pull-to-refresh reuses load, which clears the refreshing indicator itself, both in its
        // network callback and on the missing-token path.
        swipeRefresh.setOnRefreshListener { load() }

        // Filter Alle / Ungelesen
        findViewById<View>(de.misavex.app.R.id.notifFilterAll)?.setOnClickListener {
            // The lookups use ?., so a layout without these buttons simply has no filter.
            // Switching only re-filters the cached list and makes no network call.
            filterUnreadOnly = false; applyFilter()
        }
        findViewById<View>(de.misavex.app.R.id.notifFilterUnread)?.setOnClickListener {
            filterUnreadOnly = true; applyFilter()
        }

        load()
    }

    // "Alle als gelesen" im Menue
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(de.misavex.app.R.menu.menu_notifications, menu)
        return true
    }

    /**
     * Only the mark-all item is handled here; every other item, including the toolbar's home item,
     * goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == de.misavex.app.R.id.action_mark_all_read) {
            markAllRead()
            true
        } else super.onOptionsItemSelected(item)

    private fun markAllRead() {
        // Without a token nothing happens. On success the list is fetched again so the read flags
        // come from the server; an unsuccessful response shows nothing and leaves the list as it
        // is.
        val token = session.getAuthToken() ?: return
        ApiClient.markAllNotificationsRead(token) { res ->
            runOnUiThread {
                if (res.ok) {
                    Toast.makeText(this, "Alle als gelesen markiert",
                        Toast.LENGTH_SHORT).show()
                    load() // Liste neu laden
                }
            }
        }
    }

    /** Wendet den Filter (Alle/Ungelesen) auf die geladene Liste an. */
    private fun applyFilter() {
        // Example: with three loaded items of which one is unread, the Unread filter shows one
        // row. If nothing remains, the empty view replaces the list.
        val visible = if (filterUnreadOnly) allNotifications.filter { !it.read } else allNotifications
        adapter.replace(visible)
        showEmpty(visible.isEmpty())
    }

    private fun load() {
        val token = session.getAuthToken()
        // A signed-out user gets an empty list immediately and no request is sent.
        if (token.isNullOrBlank()) {
            adapter.replace(emptyList())
            showEmpty(true)
            swipeRefresh.isRefreshing = false
            return
        }
        // During a pull-to-refresh the swipe spinner is already visible, so the centered progress
        // bar appears only for the first load or a reload after mark-all.
        if (!swipeRefresh.isRefreshing) progress.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        // The callback is moved onto the UI thread with runOnUiThread before any view is touched.
        ApiClient.notifications(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                // Both a successful status and a JSON body are required. Otherwise the visible
                // rows are cleared, but allNotifications keeps its previous contents.
                if (res.ok && res.data != null) {
                    // Die Liste kann unter "notifications", "items" oder "data" stehen;
                    // der erste vorhandene Schluessel wird gelesen.
                    val arr = res.data.optJSONArray("notifications")
                        ?: res.data.optJSONArray("items")
                        ?: res.data.optJSONArray("data")
                    val list = mutableListOf<AppNotification>()
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            // Entries that are not JSON objects are skipped, so the list can be
                            // shorter than the array.
                            val o = arr.optJSONObject(i) ?: continue
                            list.add(AppNotification.fromJson(o))
                        }
                    }
                    // The cache is stored before filtering so later filter toggles work on the
                    // fresh data.
                    allNotifications = list
                    applyFilter()
                } else {
                    // Bei Fehler leere Liste anzeigen
                    adapter.replace(emptyList())
                    showEmpty(true)
                }
            }
        }
    }

    private fun showEmpty(empty: Boolean) {
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        recycler.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun onClick(n: AppNotification) {
        // Als gelesen markieren.
        val token = session.getAuthToken()
        // The server call runs only for unread items when a token exists, and its result is
        // ignored. The local copy with read = true makes the row lose its dot and dim right away,
        // and it drops out of the Unread filter.
        if (!token.isNullOrBlank() && !n.read) {
            ApiClient.markNotificationRead(token, n.id) { _ -> /* best effort */ }
            // optimistisch lokal als gelesen markieren
            allNotifications = allNotifications.map { if (it.id == n.id) it.copy(read = true) else it }
            applyFilter()
        }
        // A null or blank link means the tap only marks the item read.
        val link = n.link ?: ""
        if (link.isBlank()) return
        openNotificationLink(link)
    }
}

/**
 * Verlinkung gezielt anspringen: bekannte Web-Pfade -> passende native Screens,
 * sonst Fallback: Link im Browser oeffnen.
 * Used for a tapped notification and by MainActivity for the deep link of a push.
 */
fun android.app.Activity.openNotificationLink(link: String) {
    // Branch order matters: rate links are checked before plain appointment links, and the
    // specific /account/... paths before the bare /account. Example:
    // "/account/appointments?rate=42&x=1" gives "42&x=1" after "rate=", then "42" before "&", so
    // id 42. An id that is missing or not positive matches the first branch without returning.
    // Because when runs only one branch, the link then ends in the browser fallback.
    when {
        // Termin-Bewertungsseite direkt oeffnen
        link.contains("/account/appointments") && link.contains("rate=") -> {
            val apptId = link.substringAfter("rate=").substringBefore("&").toIntOrNull() ?: 0
            if (apptId > 0) {
                startActivity(Intent(this, AppointmentRateActivity::class.java)
                    .putExtra("appt_id", apptId))
                return
            }
        }
        link.contains("/account/appointments") -> {
            startActivity(Intent(this, AppointmentsActivity::class.java)); return
        }
        link.contains("/account/orders") -> {
            startActivity(Intent(this, OrdersActivity::class.java)); return
        }
        link.contains("/account/loyalty") -> {
            startActivity(Intent(this, LoyaltyActivity::class.java)); return
        }
        link.contains("/account") -> {
            startActivity(Intent(this, AccountDashboardActivity::class.java)); return
        }
        // "/book" is matched anywhere in the link. CLEAR_TOP with SINGLE_TOP brings an existing
        // MainActivity forward instead of stacking a new one, and the extras tell it which tab to
        // show.
        link.contains("/book") -> {
            // Oeffnet den Buchen-Tab direkt, optional mit Service vorausgewaehlt
            val i = Intent(this, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("preselect_tab", "book")
            // The service id is extracted the same way as the rate id. A missing, non-numeric or
            // non-positive value leaves no service preselected.
            val sid = if (link.contains("service=")) link.substringAfter("service=").substringBefore("&").toIntOrNull() else null
            if (sid != null && sid > 0) i.putExtra("preselect_service_id", sid)
            startActivity(i); return
        }
    }
    // Fallback: externer Link im Browser (z. B. https://... oder sonstige Pfade)
    val absolute = if (link.startsWith("http")) link
        else "https://studio.example" + link
    // runCatching swallows a failed start, such as no app being able to open the URL, so the tap
    // does nothing instead of crashing.
    runCatching {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(absolute)))
    }
}
