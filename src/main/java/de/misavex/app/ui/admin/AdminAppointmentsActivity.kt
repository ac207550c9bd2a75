/*
 * Shows one day's appointments for an admin and lets them change each appointment's status. Any
 * date change (previous or next day, today, date picker) rewrites currentDate and calls load(),
 * which asks ApiClient for that day. The answer is applied on the UI thread by refilling the items
 * list, which the adapter reads directly. Tapping a row opens a status dialog. Choosing a status
 * sends it to the server, and a successful answer reloads the day. A login token from SessionStore
 * is needed for every request.
 */
package de.misavex.app.ui.admin

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

class AdminAppointmentsActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var rv: RecyclerView
    private lateinit var emptyView: android.view.View
    private lateinit var progress: android.widget.ProgressBar
    private lateinit var dateLabel: TextView
    private lateinit var adapter: ApptAdapter
    private val items = mutableListOf<JSONObject>()
    /**
     * The day on screen and the day sent to the server, always as a "yyyy-MM-dd" string. It starts
     * as today's date on the device.
     */
    private var currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(Calendar.getInstance().time)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_appointments)
        session = SessionStore(this)
        // AdminBookingsWeekActivity opens this screen on the day that was tapped.
        intent.getStringExtra("preselect_date")?.takeIf { it.isNotBlank() }?.let { currentDate = it }

        val tb = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        rv = findViewById(R.id.adminApptList)
        emptyView = findViewById(R.id.adminApptEmpty)
        progress = findViewById(R.id.adminApptProgress)
        dateLabel = findViewById(R.id.adminApptDateLabel)

        // The adapter keeps a reference to this same items list, not a copy, so load() must call
        // notifyDataSetChanged after every change to it.
        adapter = ApptAdapter(items) { appt, action -> onAction(appt, action) }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        findViewById<MaterialButton>(R.id.btnPrevDay).setOnClickListener { shiftDate(-1) }
        findViewById<MaterialButton>(R.id.btnNextDay).setOnClickListener { shiftDate(+1) }
        findViewById<MaterialButton>(R.id.btnToday).setOnClickListener {
            currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(Calendar.getInstance().time)
            load()
        }
        findViewById<MaterialButton>(R.id.btnPickDate).setOnClickListener { pickDate() }

        load()
    }

    private fun shiftDate(deltaDays: Int) {
        // Parses the current day, moves it by whole days and formats it again. Calendar.add rolls
        // over month and year ends: the last day of a month plus one gives the first of the next
        // month.
        val cal = Calendar.getInstance().also { it.time = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(currentDate) ?: it.time }
        cal.add(Calendar.DATE, deltaDays)
        currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(cal.time)
        load()
    }

    private fun pickDate() {
        val cal = Calendar.getInstance().also { it.time = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(currentDate) ?: it.time }
        DatePickerDialog(this, { _, y, m, d ->
            val newCal = Calendar.getInstance().apply { set(y, m, d) }
            currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(newCal.time)
            load()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show()
    }

    private fun load() {
        // Without a token the screen closes instead of loading. finish() returns Unit, so it can
        // be the return value here.
        val token = session.authToken ?: return finish()
        progress.visibility = android.view.View.VISIBLE
        emptyView.visibility = android.view.View.GONE

        // If the stored date cannot be parsed, the label shows the raw string instead of the long
        // German date.
        val df = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(currentDate)
        } catch (_: Throwable) { null }
        dateLabel.text = if (df != null) SimpleDateFormat("EEEE, d. MMMM yyyy", Locale.GERMAN).format(df) else currentDate

        // The date is captured per request. Suppose next day is tapped twice quickly: the reply
        // for the first day arrives after currentDate has changed and is dropped. Without this
        // check, that reply could overwrite the list for the second day.
        val requestedDate = currentDate
        ApiClient.adminAppointments(token, requestedDate) { res ->
            runOnUiThread {
                if (requestedDate != currentDate) return@runOnUiThread
                progress.visibility = android.view.View.GONE
                // The list is cleared even when the request failed, so a failed load shows the
                // empty view rather than the rows of the day shown before.
                items.clear()
                if (res.ok) {
                    res.data?.let {
                        it.optJSONArray("appointments")?.let { arr ->
                            for (i in 0 until arr.length()) {
                                // Entries in "appointments" that are not JSON objects are skipped.
                                arr.optJSONObject(i)?.let { items += it }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
            }
        }
    }

    private fun onAction(appt: JSONObject, action: String) {
        val token = session.authToken ?: return
        // optInt gives 0 if the appointment has no "id".
        val id = appt.optInt("id")
        // An action of the form "status:<value>" sends that value unchanged, without asking the
        // user first.
        if (action.startsWith("status:")) {
            val status = action.substringAfter("status:")
            ApiClient.adminApptSetStatus(token, id, status) { res ->
                runOnUiThread {
                    Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                    // Reloads only on success. The toast shows the server message, or "OK" or
                    // "Fehler" if there is none.
                    if (res.ok) load()
                }
            }
        } else if (action == "menu") {
            // The dialog rows map by index: 0 confirmed, 1 done, 2 cancelled, and the last row
            // falls to no_show. The result is handled the same way as a direct status action.
            AlertDialog.Builder(this)
                .setTitle("Termin: ${appt.optString("customer_name")}")
                .setItems(arrayOf("✓ Bestätigen", "✓ Erledigt", "✗ Storno", "✗ Nicht erschienen")) { _, which ->
                    val newStatus = when (which) {
                        0 -> "confirmed"
                        1 -> "done"
                        2 -> "cancelled"
                        else -> "no_show"
                    }
                    ApiClient.adminApptSetStatus(token, id, newStatus) { res ->
                        runOnUiThread {
                            Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                            if (res.ok) load()
                        }
                    }
                }
                .setNegativeButton("Abbrechen", null)
                .show()
        }
    }

    /**
     * Displays the list it is given but never changes it. Every row tap is passed back as the
     * action "menu".
     */
    class ApptAdapter(
        private val items: List<JSONObject>,
        private val onAction: (JSONObject, String) -> Unit,
    ) : RecyclerView.Adapter<ApptAdapter.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_appointment, parent, false)
            return VH(v)
        }
        override fun onBindViewHolder(holder: VH, position: Int) {
            val appt = items[position]
            holder.time.text = appt.optString("time")
            holder.customer.text = appt.optString("customer_name")
            val varT = appt.optString("variant_title")
            val svcT = appt.optString("service_title")
            // Builds one summary line. Say service_title is "A", variant_title is "B", and both
            // minute fields are missing: the line is "A — B · 60min + 30min Aufräumen". A
            // non-blank staff_name adds " · 👤" and the name.
            holder.service.text = svcT + (if (varT.isNotBlank()) " — $varT" else "") +
                " · ${appt.optInt("duration_min", 60)}min + ${appt.optInt("cleanup_min", 30)}min Aufräumen" +
                (appt.optString("staff_name").takeIf { it.isNotBlank() }?.let { " · 👤 $it" } ?: "")
            // A blank staff colour falls back to the default hex colour. The result tints the time
            // text.
            val color = appt.optString("staff_color").ifBlank { "#b89261" }
            // An unparsable colour leaves the text colour unchanged
            try { holder.time.setTextColor(Color.parseColor(color)) } catch (_: Throwable) { }
            // The label and the background colour both come from the same raw status string.
            holder.status.text = statusLabel(appt.optString("status"))
            holder.status.setBackgroundColor(statusColor(appt.optString("status")))
            val notes = appt.optString("notes")
            // Blank notes hide the view completely, so it takes no space in the row.
            holder.notes.visibility = if (notes.isNotBlank()) android.view.View.VISIBLE else android.view.View.GONE
            holder.notes.text = notes
            // The menu button and the whole row open the same status dialog.
            holder.btnMenu.setOnClickListener { onAction(appt, "menu") }
            holder.itemView.setOnClickListener { onAction(appt, "menu") }
        }
        override fun getItemCount() = items.size
        /**
         * Known statuses get German labels. Any other value is shown in upper case, and an empty
         * status stays empty.
         */
        private fun statusLabel(s: String) = when (s) {
            "confirmed" -> "BESTÄTIGT"
            "pending" -> "ANFRAGE"
            "done" -> "ERLEDIGT"
            "cancelled" -> "STORNO"
            "no_show" -> "NICHT DA"
            else -> s.uppercase()
        }
        /**
         * Returns opaque ARGB ints. cancelled and no_show share the same red, and unknown statuses
         * are light grey.
         */
        private fun statusColor(s: String) = when (s) {
            "confirmed" -> 0xFF10B981.toInt()
            "pending" -> 0xFFEAB308.toInt()
            "done" -> 0xFF6B7280.toInt()
            "cancelled", "no_show" -> 0xFFDC2626.toInt()
            else -> 0xFF9CA3AF.toInt()
        }
        /**
         * Looks up the row's child views once per inflated row, and the adapter reuses them on
         * every bind. Each ID must exist in item_admin_appointment.
         */
        class VH(v: android.view.View) : RecyclerView.ViewHolder(v) {
            val time: TextView = v.findViewById(R.id.itemApptTime)
            val customer: TextView = v.findViewById(R.id.itemApptCustomer)
            val service: TextView = v.findViewById(R.id.itemApptService)
            val status: TextView = v.findViewById(R.id.itemApptStatus)
            val notes: TextView = v.findViewById(R.id.itemApptNotes)
            val btnMenu: MaterialButton = v.findViewById(R.id.itemApptBtnMenu)
        }
    }
}
