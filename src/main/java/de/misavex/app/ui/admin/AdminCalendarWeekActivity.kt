/*
 * Shows one week from Monday to Sunday and rebuilds the whole screen on every load: a navigation
 * row, then seven day boxes. Each box asks the server for its own day, so seven appointment
 * requests run at once, and their answers fill the boxes in whatever order they arrive. The arrow
 * buttons move the shared monday field by a week and call load again; onResume also calls load.
 * Tapping an appointment opens its detail screen.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Wochenkalender: die Termine von Montag bis Sonntag, Tag für Tag (adminAppointments je Tag).
 * Ein Termin öffnet AdminAppointmentDetailActivity.
 */
class AdminCalendarWeekActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Formats the day passed to adminAppointments.
     */
    private val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
    /**
     * With Monday as the first day of the week, setting DAY_OF_WEEK gives this week's Monday; the
     * time of day stays as it was.
     */
    private val monday: Calendar = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        tb.title = "🗓 Wochenkalender"
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }
    }

    /** Reloads on return, so changes made in the detail screen show up. */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        val token = session.getAuthToken() ?: return finish()
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        // Everything, navigation included, is rebuilt, so the date label follows monday.
        container.removeAllViews()
        val nav = LinearLayout(this)
        nav.addView(MaterialButton(this).apply { text = "◀"; setOnClickListener { monday.add(Calendar.DATE, -7); load() } })
        nav.addView(TextView(this).apply {
            // A copy plus six days is Sunday; the label shows Monday as day.month and Sunday with
            // the year.
            val end = (monday.clone() as Calendar).apply { add(Calendar.DATE, 6) }
            text = SimpleDateFormat("d.M.", Locale.GERMAN).format(monday.time) + " – " +
                SimpleDateFormat("d.M.yyyy", Locale.GERMAN).format(end.time)
            textSize = 15f
            setPadding(24, 0, 24, 0)
        })
        nav.addView(MaterialButton(this).apply { text = "▶"; setOnClickListener { monday.add(Calendar.DATE, 7); load() } })
        container.addView(nav)

        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        // Local to this load; each answer counts it down on the UI thread, and the spinner hides
        // when the seventh answer arrives.
        var pending = 7
        for (i in 0 until 7) {
            // Cloning keeps monday itself unchanged while the offset i walks through the week.
            val day = (monday.clone() as Calendar).apply { add(Calendar.DATE, i) }
            // One box per day, added in order now and filled when its answer arrives.
            val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            box.addView(TextView(this).apply {
                text = SimpleDateFormat("EEEE, d. MMMM", Locale.GERMAN).format(day.time)
                textSize = 13f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setPadding(0, 24, 0, 8)
            })
            container.addView(box)
            ApiClient.adminAppointments(token, fmt.format(day.time)) { res ->
                runOnUiThread {
                    if (--pending == 0) progress.visibility = View.GONE
                    val arr = res.data?.optJSONArray("appointments")
                    // A failed day shows the server message in its own box; the other days are
                    // unaffected.
                    if (!res.ok || arr == null || arr.length() == 0) {
                        box.addView(TextView(this).apply { text = if (res.ok) "Keine Termine" else (res.message ?: "Fehler"); textSize = 12f })
                        return@runOnUiThread
                    }
                    for (j in 0 until arr.length()) {
                        // Non-object entries are skipped.
                        val a = arr.optJSONObject(j) ?: continue
                        box.addView(TextView(this).apply {
                            text = "${a.optString("time")} · ${a.optString("customer_name")} · ${a.optString("service_title")}" +
                                (a.optString("staff_name").takeIf { it.isNotBlank() }?.let { " · $it" } ?: "") +
                                " · ${a.optString("status")}"
                            textSize = 13f
                            setBackgroundResource(R.drawable.bg_card)
                            setPadding(24, 20, 24, 20)
                            setOnClickListener {
                                // The detail screen gets the appointment id, and onResume reloads
                                // the week on return.
                                startActivity(Intent(this@AdminCalendarWeekActivity, AdminAppointmentDetailActivity::class.java)
                                    .putExtra(AdminAppointmentDetailActivity.EXTRA_APPT_ID, a.optInt("id")))
                            }
                        })
                    }
                }
            }
        }
    }
}
