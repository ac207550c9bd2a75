/*
 * Draws one month of the user's appointments as a grid and lists the appointments of a tapped day.
 * `month` always points to day 1 of the shown month and is shared by the navigation buttons, load
 * and render. load empties `byDay` and draws the grid at once, then fills `byDay` from the server
 * and draws it again. Tapping a day stores it in `selected` and redraws, which also rebuilds the
 * day list below; tapping an appointment there opens its detail screen.
 */
package de.misavex.app.ui.appointments

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Appointment
import de.misavex.app.databinding.ActivityAppointmentsCalendarBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Monatskalender (GridLayout) der eigenen Termine: vor / zurück / heute; ein Tipp auf einen Tag
 * listet dessen Termine, ein Tipp auf einen Termin öffnet das Detail.
 */
class AppointmentsCalendarActivity : AppCompatActivity() {

    private lateinit var b: ActivityAppointmentsCalendarBinding
    private lateinit var session: SessionStore
    /**
     * One yyyy-MM-dd formatter builds the request range, the cell tags and the `byDay` lookup
     * keys, so all of them match.
     */
    private val ymd = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
    /**
     * Kept on day 1 of the displayed month; load forces this again after the today button moves it
     * to the current date.
     */
    private val month = Calendar.getInstance(Locale.GERMAN)
    private var byDay: Map<String, List<Appointment>> = emptyMap()
    /**
     * Day string of the tapped cell, or null; it survives month changes but is shown only inside
     * its own month.
     */
    private var selected: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAppointmentsCalendarBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Termin-Kalender"
        b.toolbar.setNavigationOnClickListener { finish() }
        b.btnCalPrev.setOnClickListener { month.add(Calendar.MONTH, -1); load() }
        b.btnCalNext.setOnClickListener { month.add(Calendar.MONTH, 1); load() }
        // The today button also selects today, so its appointments are listed at once.
        b.btnCalToday.setOnClickListener { month.time = Date(); selected = ymd.format(Date()); load() }
        // Fixing day 1 before any month arithmetic keeps add from clamping; from the 31st, adding
        // a month would land on a shorter month's last day.
        month.set(Calendar.DAY_OF_MONTH, 1)
        load()
    }

    private fun load() {
        val token = session.authToken ?: run { finish(); return }
        month.set(Calendar.DAY_OF_MONTH, 1)
        val from = ymd.format(month.time)
        // A copy is moved to the last day, so `month` stays on day 1; the range covers the whole
        // month.
        val to = ymd.format((month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }.time)
        byDay = emptyMap()
        // Drawing the empty grid first shows the new month right away instead of the old month's
        // markers.
        render()
        b.calProgress.isVisible = true
        ApiClient.appointmentsCalendar(token, from, to) { res ->
            runOnUiThread {
                b.calProgress.isVisible = false
                // An answer for a month that is no longer shown is dropped.
                if (from != ymd.format(month.time)) return@runOnUiThread
                val arr = res.data?.optJSONArray("appointments")
                if (!res.ok || arr == null) {
                    Toast.makeText(this, res.message ?: "Termine konnten nicht geladen werden", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                // Appointments are grouped by their date string, matching the keys cell and
                // showDay look up.
                byDay = (0 until arr.length()).mapNotNull { arr.optJSONObject(it)?.let(Appointment::fromJson) }.groupBy { it.date }
                render()
            }
        }
    }

    /**
     * Adds the weekday headers, then blank cells before day 1; a month starting on Wednesday
     * (DAY_OF_WEEK 4) gets (4 + 5) % 7 = 2 blanks.
     */
    private fun render() {
        b.calMonthLabel.text = SimpleDateFormat("LLLL yyyy", Locale.GERMAN).format(month.time).replaceFirstChar { it.uppercase() }
        b.calGrid.removeAllViews()
        for (w in listOf("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So")) b.calGrid.addView(cell(w, null))
        // Monday first: Calendar counts Sunday = 1.
        repeat((month.get(Calendar.DAY_OF_WEEK) + 5) % 7) { b.calGrid.addView(cell("", null)) }
        val day = month.clone() as Calendar
        for (d in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            day.set(Calendar.DAY_OF_MONTH, d)
            b.calGrid.addView(cell(d.toString(), ymd.format(day.time)))
        }
        // `selected` is kept only if its first seven characters (year and month) equal those of
        // the shown month.
        showDay(selected?.takeIf { it.startsWith(ymd.format(month.time).take(7)) })
    }

    /**
     * Header and blank cells pass a null date, which skips the tag, the highlight and the click
     * handler.
     */
    private fun cell(label: String, date: String?) = TextView(this).apply {
        val count = byDay[date]?.size ?: 0
        // A dot under the number marks days with at least one appointment.
        text = if (count > 0) "$label\n•" else label
        gravity = Gravity.CENTER
        layoutParams = GridLayout.LayoutParams().apply {
            // Width 0 with column weight 1 lets every cell take an equal share of the row.
            width = 0
            columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            setMargins(2, 2, 2, 2)
        }
        setPadding(0, 12, 0, 12)
        if (date == null) return@apply
        tag = date
        if (count > 0) {
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.aob_gold_dark))
        }
        if (date == selected) setBackgroundResource(R.drawable.bg_calendar_day_available)
        // A tap redraws the whole grid, so the highlight moves and the day list is rebuilt.
        setOnClickListener { selected = date; render() }
    }

    private fun showDay(date: String?) {
        b.calDayDetail.removeAllViews()
        date ?: return
        // The day's appointments are sorted by their time string.
        val list = byDay[date].orEmpty().sortedBy { it.time }
        b.calDayDetail.addView(TextView(this).apply {
            // Falls back to the raw key if it does not parse.
            text = runCatching { SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN).format(ymd.parse(date)!!) }.getOrDefault(date)
            setTypeface(typeface, Typeface.BOLD)
        })
        if (list.isEmpty()) b.calDayDetail.addView(TextView(this).apply { text = "Keine Termine an diesem Tag." })
        for (a in list) b.calDayDetail.addView(TextView(this).apply {
            text = "${a.time} Uhr · ${a.serviceName} · ${a.statusLabel}"
            setPadding(0, 16, 0, 16)
            setOnClickListener {
                startActivity(Intent(this@AppointmentsCalendarActivity, AppointmentDetailActivity::class.java).putExtra("appt_id", a.id))
            }
        })
    }
}
