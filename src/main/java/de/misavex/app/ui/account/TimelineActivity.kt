/*
 * Fetches the account timeline for the stored session and rebuilds a vertical list of event cards,
 * inserting a month heading wherever the month changes between consecutive events. onCreate sets
 * up the toolbar and pull-to-refresh, then calls load, which hides or shows the progress and empty
 * views and hands the view building to runOnUiThread inside the API callback. The session store is
 * the only shared state and must exist before load runs. Rows for appointment events with a
 * positive id open the appointment detail screen.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.appointments.AppointmentDetailActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * TimelineActivity — Full account timeline.
 *
 * Response: { events: [ { date, icon, title, subtitle, meta, type, id } ] }
 *
 * Events are grouped by month for display.
 */
class TimelineActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the first load; every load call reads the auth token from it.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timeline)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val swipe = findViewById<SwipeRefreshLayout>(R.id.timelineSwipe)
        swipe.setColorSchemeColors(Color.parseColor("#C9A961"))
        // A refresh runs a full reload, which clears and rebuilds every row.
        swipe.setOnRefreshListener {
            load()
            // The spinner is cleared after a fixed 1200 ms delay, whether or not the request has
            // finished by then.
            swipe.postDelayed({ swipe.isRefreshing = false }, 1200)
        }

        load()
    }

    private fun load() {
        // With no stored token the screen closes instead of calling the API.
        val token = session.getAuthToken() ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.timelineProgress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.timelineEmpty).visibility = View.GONE

        ApiClient.accountTimeline(token, 100, 0) { res ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.timelineProgress).visibility = View.GONE

                // On a failed or empty response the progress bar is hidden, but earlier rows stay
                // visible and the empty notice is not shown.
                if (!res.ok || res.data == null) return@runOnUiThread
                val events = res.data.optJSONArray("events")

                val container = findViewById<LinearLayout>(R.id.timelineContainer)
                // Clearing first keeps repeated refreshes from appending a second copy of every
                // card.
                container.removeAllViews()

                if (events == null || events.length() == 0) {
                    findViewById<TextView>(R.id.timelineEmpty).visibility = View.VISIBLE
                    return@runOnUiThread
                }

                // Converts dp to pixels; at density 2.0, pad is 28 px and padSm is 16 px.
                val dp = resources.displayMetrics.density
                val pad = (14 * dp).toInt()
                val padSm = (8 * dp).toInt()

                // dateFmt parses the server's timestamp text; monthFmt and dayFmt use
                // Locale.GERMANY, so headings carry German month names with the year, and chips
                // show day and month as dd.MM.
                val dateFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
                val monthFmt = SimpleDateFormat("MMMM yyyy", Locale.GERMANY)
                val dayFmt   = SimpleDateFormat("dd.MM.", Locale.GERMANY)

                // Holds the previous event's month key, so grouping depends on the server order:
                // non-adjacent events from the same month each get their own heading.
                var lastMonth = ""

                for (i in 0 until events.length()) {
                    val ev = events.optJSONObject(i) ?: continue
                    val dateStr = ev.optString("date", "")
                    // SimpleDateFormat.parse throws on text it cannot read, so the failure becomes
                    // null and the raw-string fallback below is used.
                    val dt: Date? = try { dateFmt.parse(dateStr) } catch (_: Exception) { null }

                    // Without a parsed date, the first 7 and first 10 characters of the raw string
                    // serve as month key and day text; an empty date gives an empty key, which
                    // matches the initial lastMonth, so a leading dateless event gets no heading.
                    val monthKey = if (dt != null) monthFmt.format(dt) else dateStr.take(7)
                    val dayStr   = if (dt != null) dayFmt.format(dt) else dateStr.take(10)

                    // Month section header
                    if (monthKey != lastMonth) {
                        lastMonth = monthKey
                        container.addView(TextView(this).apply {
                            // German month names come out lowercase or capitalised depending on
                            // the formatter, so only the first character is forced upper.
                            text = monthKey.replaceFirstChar { it.uppercase() }
                            textSize = 12f; setTextColor(Color.parseColor("#8B6F2E"))
                            setTypeface(typeface, Typeface.BOLD)
                            setPadding(0, (16 * dp).toInt(), 0, padSm)
                            isAllCaps = true
                        })
                    }

                    // Event row
                    val row = LinearLayout(this).apply {
                        orientation = LinearLayout.HORIZONTAL
                        setPadding(pad, pad, pad, pad)
                        setBackgroundResource(R.drawable.bg_card)
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // The top margin spaces consecutive cards apart.
                        lp.topMargin = padSm
                        layoutParams = lp
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // Date chip
                    val chip = TextView(this).apply {
                        text = dayStr
                        textSize = 12f; setTextColor(Color.parseColor("#888888"))
                        gravity = Gravity.CENTER
                        // Fixed widths of 50 dp for the chip and 36 dp for the icon keep these
                        // columns aligned across rows.
                        layoutParams = LinearLayout.LayoutParams(
                            (50 * dp).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }

                    // Icon
                    val ico = TextView(this).apply {
                        text = ev.optString("icon", "•")
                        textSize = 20f
                        gravity = Gravity.CENTER
                        layoutParams = LinearLayout.LayoutParams(
                            (36 * dp).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }

                    // Content
                    val content = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        // Zero width with weight 1 gives the content all remaining space, pushing
                        // meta to the right edge.
                        layoutParams = LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                        ).apply { marginStart = padSm }
                    }
                    content.addView(TextView(this).apply {
                        text = ev.optString("title", "")
                        textSize = 13f; setTextColor(Color.parseColor("#2C2C2C"))
                        setTypeface(typeface, Typeface.BOLD)
                    })
                    val subtitle = ev.optString("subtitle", "")
                    // optString turns a JSON null into the text "null", so that text is treated as
                    // no subtitle.
                    if (subtitle.isNotBlank() && subtitle != "null") {
                        content.addView(TextView(this).apply {
                            text = subtitle
                            textSize = 11f; setTextColor(Color.parseColor("#888888"))
                        })
                    }

                    // Meta (right)
                    val meta = TextView(this).apply {
                        text = ev.optString("meta", "")
                        textSize = 12f; setTextColor(Color.parseColor("#C9A961"))
                        setTypeface(typeface, Typeface.BOLD)
                    }

                    // The order of addView sets the left-to-right order: date, icon, text, meta.
                    row.addView(chip); row.addView(ico); row.addView(content); row.addView(meta)

                    // Tap handler for appointment events
                    val type = ev.optString("type")
                    // optInt yields 0 for a missing or non-numeric id, so the positive-id check
                    // also leaves such events without a tap handler.
                    val apptId = ev.optInt("id")
                    if (type == "appointment" && apptId > 0) {
                        row.isClickable = true
                        row.isFocusable = true
                        row.setOnClickListener {
                            startActivity(
                                Intent(this, AppointmentDetailActivity::class.java)
                                    .putExtra("appt_id", apptId)
                            )
                        }
                    }

                    container.addView(row)
                }
            }
        }
    }
}
