/*
 * Shows one appointment, fetched by the id in the `appt_id` extra, and runs every action on it.
 * onResume calls load, which stores the server JSON in `appt` and hands it to render; render sets
 * each button's visibility from the server's flags. Each change (confirm, cancel, notes,
 * reschedule) goes through send, which reloads on success so the screen shows the server's new
 * state. Rescheduling loads free slots into `slotsByDay`; the calendar and the time chips both
 * read that map. Calendar, share and notes need `appt`, so they do nothing before the first load
 * returns.
 */
package de.misavex.app.ui.appointments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexboxLayout
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Appointment
import de.misavex.app.data.models.Slot
import de.misavex.app.databinding.ActivityAppointmentDetailBinding
import de.misavex.app.ui.book.AobCalendarView
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Termin-Detail (Extra `appt_id`): Daten, Bestätigen, Stornieren, Notiz, Verschieben auf einen
 * freien Slot, Kalender, Anrufen, Route, Teilen, Bewerten. Was erlaubt ist, sagt der Server
 * (can_cancel, can_reschedule, can_rate, is_upcoming).
 */
class AppointmentDetailActivity : AppCompatActivity() {

    private lateinit var b: ActivityAppointmentDetailBinding
    private lateinit var session: SessionStore
    private var apptId = 0
    /**
     * Raw appointment JSON from the last successful load; null until then. render reads flags from
     * it that the Appointment model does not carry.
     */
    private var appt: JSONObject? = null
    /**
     * Free slots for rescheduling, keyed by the day keys of `slots_by_day`. loadSlots fills it and
     * renderChips reads it.
     */
    private var slotsByDay: Map<String, List<Slot>> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAppointmentDetailBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
        apptId = intent.getIntExtra("appt_id", 0)
        // Without a positive id there is nothing to load, so the screen closes at once.
        if (apptId <= 0) { finish(); return }

        // send gets the token and the result callback; each button only picks the API call and the
        // success text.
        b.btnConfirmAppt.setOnClickListener { send("Termin bestätigt") { t, cb -> ApiClient.appointmentConfirm(t, apptId, cb) } }
        b.btnCancel.setOnClickListener {
            AlertDialog.Builder(this).setTitle("Termin stornieren?")
                .setPositiveButton("Stornieren") { _, _ -> send("Termin storniert") { t, cb -> ApiClient.bookingCancelV2(t, apptId, cb) } }
                .setNegativeButton(R.string.action_cancel, null).show()
        }
        b.btnEditNotes.setOnClickListener { editNotes() }
        b.btnReschedule.setOnClickListener {
            // The button toggles the slot picker, and slots are fetched again each time it opens,
            // so they are never older than the last opening.
            b.rescheduleBlock.isVisible = !b.rescheduleBlock.isVisible
            if (b.rescheduleBlock.isVisible) loadSlots()
        }
        b.rescheduleCalendar.listener = object : AobCalendarView.Listener {
            // Picking a day only redraws chips from the cached `slotsByDay`; no request is made.
            override fun onDateSelected(date: String) = renderChips(date)
        }
        b.btnRate.setOnClickListener {
            startActivity(Intent(this, AppointmentRateActivity::class.java).putExtra(AppointmentRateActivity.EXTRA_APPT_ID, apptId))
        }
        // `appt` is still null before the first load returns, so an early tap does nothing.
        b.btnAddToCalendar.setOnClickListener { appt?.let(::addToCalendar) }
        // Both studio actions go through open, so a device without a dialer or browser shows a
        // toast instead of crashing.
        b.btnCallStudio.setOnClickListener { open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+490000000000"))) }
        b.btnNavigateStudio.setOnClickListener {
            open(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" +
                Uri.encode("Beispielweg 1, 00000 Beispielstadt"))))
        }
        b.btnShareAppointment.setOnClickListener { appt?.let(::share) }
    }

    // Also the first load; again after rating.
    override fun onResume() { super.onResume(); if (!isFinishing) load() }

    private fun load() {
        // Without a token the screen closes rather than showing an empty appointment.
        val token = session.authToken ?: run { finish(); return }
        b.detailProgress.isVisible = true
        ApiClient.bookingDetail(token, apptId) { res ->
            runOnUiThread {
                b.detailProgress.isVisible = false
                val a = res.data?.optJSONObject("appointment")
                // A failed request and an answer without an `appointment` object are treated
                // alike: toast, then close.
                if (!res.ok || a == null) {
                    Toast.makeText(this, res.message ?: "Termin nicht gefunden", Toast.LENGTH_SHORT).show()
                    finish()
                    return@runOnUiThread
                }
                appt = a
                render(a)
            }
        }
    }

    private fun render(j: JSONObject) {
        // Shared fields come from the Appointment model; flags the model lacks are read from the
        // raw JSON.
        val a = Appointment.fromJson(j)
        val upcoming = j.optBoolean("is_upcoming")
        supportActionBar?.title = a.serviceName
        b.detailStatus.text = a.statusLabel
        b.detailStatus.setTextColor(ContextCompat.getColor(this, a.statusColorRes))
        b.detailService.text = a.serviceName
        b.detailVariant.text = j.optString("variant_title")
        b.detailVariant.isVisible = b.detailVariant.text.isNotBlank()
        // If the date does not parse as yyyy-MM-dd, the day field shows the raw string and the
        // weekday line stays empty.
        val date = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(a.date) }.getOrNull()
        b.detailDay.text = date?.let { SimpleDateFormat("d", Locale.GERMAN).format(it) } ?: a.date
        // The leading space separates the weekday and month text from the day number shown next to
        // it.
        b.detailWeekdayMonth.text = date?.let { " " + SimpleDateFormat("EEEE, MMMM yyyy", Locale.GERMAN).format(it) }.orEmpty()
        b.detailTime.text = "${a.time} Uhr"
        b.detailDuration.text = "${a.durationMin} Min."
        b.detailPrice.text = a.priceFormatted
        b.detailNotes.text = a.notes.ifBlank { "Keine Notiz" }
        b.btnEditNotes.isVisible = upcoming
        b.detailConfirmBlock.isVisible = upcoming
        // Pending shows the hint and the confirm button, confirmed shows only the label. Any other
        // status shows neither, though the block is still visible while the appointment is
        // upcoming.
        b.detailConfirmHint.isVisible = a.status == "pending"
        b.btnConfirmAppt.isVisible = a.status == "pending"
        b.detailConfirmedLabel.isVisible = a.status == "confirmed"
        b.detailPrepText.text = j.optString("prep_instructions")
        b.detailPrepBlock.isVisible = b.detailPrepText.text.isNotBlank()
        b.detailAftercareText.text = j.optString("aftercare_instructions")
        b.detailAftercareBlock.isVisible = b.detailAftercareText.text.isNotBlank()
        b.detailCancellationPolicy.text = j.optString("cancellation_policy")
        b.btnCancel.isVisible = a.canCancel
        b.btnReschedule.isVisible = j.optBoolean("can_reschedule")
        // If the server withdraws rescheduling, an open slot picker is hidden too.
        if (!b.btnReschedule.isVisible) b.rescheduleBlock.isVisible = false
        b.btnAddToCalendar.isVisible = upcoming
        // The rate button stays visible after a rating exists, so the rating screen can still be
        // reached.
        b.btnRate.isVisible = j.optBoolean("can_rate") || j.optBoolean("has_rating")
    }

    /** Runs one change, shows the outcome and reloads on success. */
    private fun send(done: String, call: (String, (ApiClient.ApiResult) -> Unit) -> Unit) {
        // Without a token the change is dropped silently and the spinner is never shown.
        val token = session.authToken ?: return
        b.detailProgress.isVisible = true
        call(token) { r ->
            runOnUiThread {
                b.detailProgress.isVisible = false
                // The else branch reads as `r.message ?: fallback`, so a failure shows the
                // server's text when there is one.
                Toast.makeText(this, if (r.ok) done else r.message ?: "Das hat nicht geklappt", Toast.LENGTH_LONG).show()
                if (r.ok) load()
            }
        }
    }

    private fun editNotes() {
        // The dialog is prefilled from the loaded JSON; with no `appt` it starts empty.
        val input = EditText(this).apply { setText(appt?.optString("notes").orEmpty()); minLines = 2 }
        AlertDialog.Builder(this).setTitle("Notiz zum Termin").setView(input)
            .setPositiveButton(R.string.action_save) { _, _ ->
                val notes = input.text.toString().trim()
                send("Notiz gespeichert") { t, cb -> ApiClient.appointmentUpdateNotes(t, apptId, notes, cb) }
            }
            .setNegativeButton(R.string.action_cancel, null).show()
    }

    private fun loadSlots() {
        // Slots depend on the appointment's service and variant, so nothing can be fetched before
        // the first load.
        val j = appt ?: return
        slotsByDay = emptyMap()
        // Old slots and chips are cleared first, so a failed fetch leaves an empty picker rather
        // than stale times.
        b.rescheduleChips.removeAllViews()
        // optInt gives 0 for a missing `service_id` or `variant_id`.
        ApiClient.slotsForService(j.optInt("service_id"), j.optInt("variant_id"), 60) { res ->
            runOnUiThread {
                val byDay = res.data?.optJSONObject("slots_by_day")
                // A missing `slots_by_day` object gives an empty map; each day's array becomes a
                // list of Slot objects carrying that day key.
                slotsByDay = byDay?.keys()?.asSequence()?.associateWith { d ->
                    val arr = byDay.getJSONArray(d)
                    (0 until arr.length()).map { Slot.fromJson(arr.getJSONObject(it), d) }
                }.orEmpty()
                b.rescheduleCalendar.setAvailableDates(slotsByDay.keys)
                // The smallest key in string order is preselected. With no days, the toast is
                // shown and nothing is selected.
                val first = slotsByDay.keys.minOrNull()
                    ?: return@runOnUiThread Toast.makeText(this, "Keine freien Termine", Toast.LENGTH_SHORT).show()
                b.rescheduleCalendar.setSelectedDate(first)
                renderChips(first)
            }
        }
    }

    private fun renderChips(date: String) {
        b.rescheduleChips.removeAllViews()
        // Sizes are given in dp and multiplied by density; at density 2.0 the 16 dp side padding
        // becomes 32 px.
        val dp = resources.displayMetrics.density
        // Chips are sorted by their time string, so times need a fixed width such as HH:mm to sort
        // correctly.
        for (s in slotsByDay[date].orEmpty().sortedBy { it.time }) {
            b.rescheduleChips.addView(TextView(this).apply {
                text = s.time
                setBackgroundResource(R.drawable.bg_time_chip)
                setTextColor(resources.getColorStateList(R.color.time_chip_text, null))
                setPadding((16 * dp).toInt(), (8 * dp).toInt(), (16 * dp).toInt(), (8 * dp).toInt())
                layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(0, 0, (6 * dp).toInt(), (8 * dp).toInt()) }
                setOnClickListener { confirmReschedule(s) }
            })
        }
    }

    private fun confirmReschedule(s: Slot) {
        AlertDialog.Builder(this).setTitle("Termin verschieben?")
            .setMessage("Neuer Termin: ${human(s.date)} um ${s.time} Uhr")
            .setPositiveButton("Verschieben") { _, _ ->
                b.rescheduleBlock.isVisible = false
                send("Termin verschoben") { t, cb -> ApiClient.rescheduleAppointment(t, apptId, s.id, cb) }
            }
            .setNegativeButton(R.string.action_cancel, null).show()
    }

    /**
     * Turns a yyyy-MM-dd string into a German weekday and date; any parse failure returns the
     * input unchanged.
     */
    private fun human(date: String): String = runCatching {
        SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN).format(SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(date)!!)
    }.getOrDefault(date)

    /** Wie AccountFragment: der Kalender öffnet sich vorausgefüllt, gespeichert wird dort. */
    private fun addToCalendar(j: JSONObject) {
        // `starts_at` is parsed in the device's time zone. If it is missing or malformed, the
        // method returns and no calendar screen opens.
        val start = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY).parse(j.optString("starts_at"))!!.time }
            .getOrNull() ?: return
        open(Intent(Intent.ACTION_INSERT).apply {
            data = CalendarContract.Events.CONTENT_URI
            putExtra(CalendarContract.Events.TITLE, j.optString("service_title"))
            putExtra(CalendarContract.Events.EVENT_LOCATION, "Beispielweg 1, 00000 Beispielstadt")
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
            // The end is the start plus the duration in milliseconds; 45 minutes adds 45 × 60,000
            // = 2,700,000 ms, and a missing duration counts as 60 minutes.
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start + j.optInt("duration_min", 60) * 60_000L)
        })
    }

    private fun share(j: JSONObject) {
        val a = Appointment.fromJson(j)
        val text = "Mein Termin: ${a.serviceName} am ${human(a.date)} um ${a.time} Uhr"
        // A chooser lets the user pick the target app for the plain-text summary.
        open(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), "Termin teilen"))
    }

    private fun open(i: Intent) {
        // Any Throwable from startActivity, such as no matching app, becomes a toast instead of a
        // crash.
        try { startActivity(i) }
        catch (_: Throwable) { Toast.makeText(this, "Keine geeignete App gefunden", Toast.LENGTH_SHORT).show() }
    }
}
