/*
 * Lists the user's appointments under the tab chosen for upcoming, past or all. load asks the
 * server with the filter for the selected tab, refills the shared `items` list and redraws the
 * whole list. Answers for a tab that is no longer selected are thrown away. Each row can cancel
 * (after a confirmation), rebook the same service on the main screen, or open the detail screen; a
 * successful cancel reloads the list.
 */
package de.misavex.app.ui.appointments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Appointment
import de.misavex.app.databinding.ActivityAppointmentsBinding
import de.misavex.app.databinding.ItemAppointmentBinding
import de.misavex.app.ui.MainActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Meine Termine: anstehend / vergangen / alle. Stornieren (solange der Server es erlaubt),
 * erneut buchen, Tipp öffnet das Termin-Detail.
 */
class AppointmentsActivity : AppCompatActivity() {

    private lateinit var b: ActivityAppointmentsBinding
    private lateinit var session: SessionStore
    /**
     * Filled only by load and read directly by the adapter, so it must change on the main thread
     * and be followed by a notify call.
     */
    private val items = mutableListOf<Appointment>()
    /**
     * Index i is the filter for tab position i; the tab order in the layout must match.
     */
    private val filters = listOf("upcoming", "past", "all")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAppointmentsBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.appointments_title)
        b.toolbar.setNavigationOnClickListener { finish() }
        b.recycler.adapter = Adapter()
        b.swipeRefresh.setOnRefreshListener { load() }
        b.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching tabs reloads. The old request is not cancelled, and the check in load
            // drops its answer.
            override fun onTabSelected(tab: TabLayout.Tab) = load()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // 0 and an empty slug pass neither check in openBooking, so booking opens with nothing
        // preselected.
        b.emptyBookButton.setOnClickListener { openBooking(0, "") }
    }

    // Also the first load; again after returning from the detail screen.
    override fun onResume() { super.onResume(); load() }

    @SuppressLint("NotifyDataSetChanged")
    private fun load() {
        val token = session.authToken ?: run { finish(); return }
        // During a pull-to-refresh its own indicator is already showing, so the central spinner
        // stays hidden.
        b.progress.isVisible = !b.swipeRefresh.isRefreshing
        // selectedTabPosition is -1 when no tab is selected; coercing to 0 falls back to the
        // upcoming filter.
        val filter = filters[b.tabs.selectedTabPosition.coerceAtLeast(0)]
        ApiClient.appointments(token, filter) { res ->
            runOnUiThread {
                // Compares the filter of this request with the tab selected now and ignores the
                // answer if they differ.
                if (filter != filters[b.tabs.selectedTabPosition.coerceAtLeast(0)]) return@runOnUiThread
                b.progress.isVisible = false
                b.swipeRefresh.isRefreshing = false
                if (!res.ok || res.data == null) {
                    Toast.makeText(this, res.message ?: "Termine konnten nicht geladen werden", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                val arr = res.data.optJSONArray("appointments")
                items.clear()
                // Entries that are not JSON objects are skipped; a missing array leaves the list
                // empty.
                if (arr != null) for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { items += Appointment.fromJson(it) }
                b.recycler.adapter?.notifyDataSetChanged()
                b.emptyView.isVisible = items.isEmpty()
            }
        }
    }

    private fun cancel(a: Appointment) {
        // The token is checked before the dialog, so without one a tap does nothing.
        val token = session.authToken ?: return
        AlertDialog.Builder(this)
            .setTitle("Termin stornieren?")
            .setMessage("${a.serviceName} am ${a.date} um ${a.time} Uhr")
            .setPositiveButton("Stornieren") { _, _ ->
                ApiClient.cancelAppointment(token, a.id) { r ->
                    runOnUiThread {
                        // The server's message wins even on success; the local texts are used only
                        // when it sends none.
                        Toast.makeText(this, r.message ?: if (r.ok) "Termin storniert" else "Termin konnte nicht storniert werden", Toast.LENGTH_SHORT).show()
                        if (r.ok) load()
                    }
                }
            }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    /** Buchen-Tab, mit dieser Behandlung vorausgewählt (wie AccountDashboardActivity). */
    private fun openBooking(serviceId: Int, slug: String) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP brings an existing main screen to the front and closes the
            // screens above it, including this one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("preselect_tab", "book")
            if (serviceId > 0) putExtra("preselect_service_id", serviceId)
            if (slug.isNotBlank()) putExtra("preselect_service_slug", slug)
        })
    }

    /**
     * Reads the activity's `items` directly, so load must notify it after every change.
     */
    private inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        inner class VH(val row: ItemAppointmentBinding) : RecyclerView.ViewHolder(row.root)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemAppointmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val a = items[position]
            val row = holder.row
            // An unparseable date shows in full in the day field, and the month field stays empty.
            val date = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(a.date) }.getOrNull()
            row.itemDay.text = date?.let { SimpleDateFormat("d", Locale.GERMAN).format(it) } ?: a.date
            row.itemMonth.text = date?.let { SimpleDateFormat("MMM", Locale.GERMAN).format(it) }.orEmpty()
            row.itemService.text = a.serviceName
            // The duration is added only when positive, e.g. "10:00 Uhr · 45 Min.".
            row.itemTime.text = "${a.time} Uhr" + if (a.durationMin > 0) " · ${a.durationMin} Min." else ""
            row.itemStatus.text = a.statusLabel
            row.itemStatus.setTextColor(ContextCompat.getColor(this@AppointmentsActivity, a.statusColorRes))
            row.itemPrice.text = a.priceFormatted
            row.itemNotes.text = a.notes
            row.itemNotes.isVisible = a.notes.isNotBlank()
            row.itemCancelBtn.isVisible = a.canCancel
            // Listeners are set again on every bind because recycled rows would otherwise act on
            // an earlier appointment.
            row.itemCancelBtn.setOnClickListener { cancel(a) }
            // Rebooking needs a service id or a slug; openBooking passes only the ones that are
            // set.
            row.itemRebookBtn.isVisible = a.serviceId > 0 || a.serviceSlug.isNotBlank()
            row.itemRebookBtn.setOnClickListener { openBooking(a.serviceId, a.serviceSlug) }
            row.root.setOnClickListener {
                startActivity(Intent(this@AppointmentsActivity, AppointmentDetailActivity::class.java).putExtra("appt_id", a.id))
            }
        }
    }
}
