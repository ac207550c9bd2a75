/*
 * Shows admins a seven-day booking summary, one card per day returned by the server, and lets them
 * step through the weeks. The Monday of the shown week is the only state, kept as a "yyyy-MM-dd"
 * string in weekStart. The previous, next and today buttons rewrite that string and then call
 * load. load updates the header, requests that week from ApiClient and passes the "days" array to
 * renderDays. renderDays rebuilds the card list through buildDayCard, and tapping a card opens
 * AdminAppointmentsActivity for that date.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * 7-Tage-Buchungsübersicht. Zeigt Anzahl Termine pro Tag mit
 * Confirmed/Pending/Done-Aufschlüsselung + Gesamt-Auslastung
 * (~Stunden aus total_minutes). Pfeil-Buttons zum Wochen-Navigieren.
 */
class AdminBookingsWeekActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * This is the Monday of the displayed week as "yyyy-MM-dd". Every navigation path must rewrite
     * it before calling load, because load and shiftWeek read nothing else.
     */
    private var weekStart: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_bookings_week)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // Default: aktuelle Woche, Montag-Anfang
        val cal = Calendar.getInstance()
        // firstDayOfWeek is set before DAY_OF_WEEK so the current date is placed in a Monday-based
        // week. On a Sunday this points back to the Monday six days earlier, not forward to the
        // next day.
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // The pattern drops the time of day, so only the calendar date is kept and later sent to
        // the server.
        weekStart = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(cal.time)

        findViewById<MaterialButton>(R.id.btnWeekPrev).setOnClickListener {
            // Moves weekStart back seven days and reloads. Going forward works the same way with
            // +7.
            shiftWeek(-7)
        }
        findViewById<MaterialButton>(R.id.btnWeekNext).setOnClickListener {
            shiftWeek(7)
        }
        findViewById<MaterialButton>(R.id.btnWeekToday).setOnClickListener {
            // This repeats the Monday calculation from onCreate, so "today" always jumps to the
            // Monday of the current week.
            val today = Calendar.getInstance().also {
                it.firstDayOfWeek = Calendar.MONDAY
                it.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            }
            weekStart = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(today.time)
            load()
        }

        load()
    }

    /**
     * Parses weekStart, adds deltaDays and stores the result again. Calendar.add carries across
     * month and year boundaries, so the Monday on the 29th plus 7 gives a Monday early in the next
     * month.
     */
    private fun shiftWeek(deltaDays: Int) {
        val cal = Calendar.getInstance()
        val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(weekStart)
        cal.time = parsed ?: cal.time
        cal.add(Calendar.DATE, deltaDays)
        weekStart = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(cal.time)
        load()
    }

    private fun load() {
        // Without an auth token the screen closes instead of loading. `return finish()` works
        // because finish returns Unit, like load.
        val token = session.getAuthToken() ?: return finish()
        val progress = findViewById<ProgressBar>(R.id.weekProgress)
        progress.visibility = View.VISIBLE

        // Header anpassen
        val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(weekStart)
        // The end of the header range is weekStart plus six days, which is the Sunday. If the
        // string cannot be parsed, the current time is used instead.
        val end = Calendar.getInstance().also { it.time = parsed ?: it.time; it.add(Calendar.DATE, 6) }
        // The start date is shown without a year and the end date with one, giving a header like
        // "3.6. – 9.6." followed by the year.
        findViewById<TextView>(R.id.weekHeader).text =
            SimpleDateFormat("d.M.", Locale.GERMAN).format(parsed ?: Date()) +
            " – " + SimpleDateFormat("d.M.yyyy", Locale.GERMAN).format(end.time)

        // The callback result is applied inside runOnUiThread, because views may only be changed
        // on the main thread.
        ApiClient.adminBookingsWeek(token, weekStart) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // On failure the previously rendered cards are cleared and a message is shown.
                if (res.ok && res.data != null) {
                    // optJSONArray returns null when "days" is missing or not an array. In that
                    // case the list is shown empty, but without the error toast.
                    renderDays(res.data.optJSONArray("days"))
                } else {
                    renderDays(null)
                    Toast.makeText(this, "Wochenübersicht konnte nicht geladen werden", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The container is cleared first, so reloading never adds cards on top of old ones. A null
     * array leaves the list empty, and entries that are not objects are skipped.
     */
    private fun renderDays(arr: JSONArray?) {
        val container = findViewById<LinearLayout>(R.id.weekDaysContainer)
        container.removeAllViews()
        if (arr == null) return

        for (i in 0 until arr.length()) {
            val d: JSONObject = arr.optJSONObject(i) ?: continue
            container.addView(buildDayCard(d))
        }
    }

    private fun buildDayCard(d: JSONObject): View {
        // Inflating with a null parent ignores the layout params from the XML root. That is why
        // buildDayCard sets its own params at the end.
        val view = layoutInflater
            .inflate(R.layout.item_admin_week_day, null) as LinearLayout

        val isToday = d.optBoolean("is_today", false)
        view.findViewById<TextView>(R.id.dayWeekday).text = d.optString("weekday_short")
        view.findViewById<TextView>(R.id.dayDate).text = d.optString("day")
        view.findViewById<TextView>(R.id.dayMonth).text = d.optString("month")

        // optInt returns 0 for a missing or non-numeric key, so absent counts appear as 0.
        val total = d.optInt("total")
        val confirmed = d.optInt("confirmed")
        val pending = d.optInt("pending")
        val done = d.optInt("done")

        view.findViewById<TextView>(R.id.dayTotal).text = "$total Termine"
        view.findViewById<TextView>(R.id.dayBreakdown).text =
            "✓ $confirmed · ⏳ $pending · ✓✓ $done"
        val totalMin = d.optInt("total_minutes")
        // Integer division rounds down. For example, 150 minutes gives hours = 2 and shows "≈ 2
        // h", while 45 minutes gives 0 hours and falls back to "45 Min.".
        val hours = totalMin / 60
        view.findViewById<TextView>(R.id.dayHours).text =
            if (hours > 0) "≈ $hours h" else "$totalMin Min."

        // Heute hervorheben
        if (isToday) {
            view.setBackgroundResource(R.drawable.bg_match_success)
        }

        // Tap öffnet die Terminliste mit diesem Tag als vorgewähltem Datum.
        view.setOnClickListener {
            val intent = Intent(this, AdminAppointmentsActivity::class.java)
            // The unformatted "date" field is passed on, not the display fields "day" and "month".
            intent.putExtra("preselect_date", d.optString("date"))
            startActivity(intent)
        }

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // This is an 8dp gap below each card, converted to pixels. At a density of 2.0 it becomes
        // 16 px.
        lp.setMargins(0, 0, 0, (8 * resources.displayMetrics.density).toInt())
        view.layoutParams = lp
        return view
    }
}
