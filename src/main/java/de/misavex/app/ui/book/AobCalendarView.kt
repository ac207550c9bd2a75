/*
 * A month calendar widget that inflates its header and day grid from a layout, keeps one Calendar
 * anchored at the first day of the shown month, and rebuilds every day cell whenever something
 * changes. Callers pass available and selected dates as yyyy-MM-dd strings. Each setter and each
 * month step calls renderMonth, which styles past, today, selected and bookable days. Tapping a
 * bookable day stores it as the selection, reports it through the listener and redraws.
 */
package de.misavex.app.ui.book

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.misavex.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AobCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onDateSelected(date: String)
    }

    var listener: Listener? = null

    private val cal = Calendar.getInstance(Locale.GERMAN)
    private var availableDates: Set<String> = emptySet()
    private var selectedDate: String? = null
    /**
     * Dates use the fixed yyyy-MM-dd form so that renderMonth can compare them with plain string
     * comparison.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(Date())

    private val monthYearLabel: TextView
    private val dayGrid: GridLayout
    private val prevBtn: ImageButton
    private val nextBtn: ImageButton

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_aob_calendar, this, true)
        monthYearLabel = findViewById(R.id.calMonthYear)
        dayGrid = findViewById(R.id.calDayGrid)
        prevBtn = findViewById(R.id.calPrev)
        nextBtn = findViewById(R.id.calNext)

        // The anchor stays on day 1 of the month, and changeMonth resets it after each step, so
        // only month and year matter when rendering.
        cal.set(Calendar.DAY_OF_MONTH, 1)

        prevBtn.setOnClickListener { changeMonth(-1) }
        nextBtn.setOnClickListener { changeMonth(1) }

        renderMonth()
    }

    fun setAvailableDates(dates: Set<String>) {
        availableDates = dates
        renderMonth()
    }

    fun setSelectedDate(date: String?) {
        selectedDate = date
        renderMonth()
    }

    private fun changeMonth(delta: Int) {
        cal.add(Calendar.MONTH, delta)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        renderMonth()
    }

    private fun renderMonth() {
        val monthNames = SimpleDateFormat("LLLL yyyy", Locale.GERMAN).format(cal.time)
        monthYearLabel.text = monthNames.replaceFirstChar { it.uppercase() }

        dayGrid.removeAllViews()

        val firstDay = cal.clone() as Calendar
        firstDay.set(Calendar.DAY_OF_MONTH, 1)
        // Calendar has Sunday=1, Monday=2; shift so that Monday=0
        val firstDayOfWeek = (firstDay.get(Calendar.DAY_OF_WEEK) + 5) % 7 // 0=Mon
        val daysInMonth = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH)

        val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)

        // Empty cells before first day
        for (i in 0 until firstDayOfWeek) {
            // One blank cell per weekday before the first, so day 1 lands under its weekday
            // column; the blank label makes makeCell use colour 0, which is transparent.
            dayGrid.addView(makeCell("", false, false, false, null))
        }

        // Day cells
        for (day in 1..daysInMonth) {
            val d = firstDay.clone() as Calendar
            d.set(Calendar.DAY_OF_MONTH, day)
            val dateStr = sdfDate.format(d.time)
            // Zero-padded year-month-day strings sort lexically in date order, so string less-than
            // means an earlier day.
            val isPast = dateStr < today
            val isToday = dateStr == today
            val isSelected = dateStr == selectedDate
            // Past days are never bookable, even when the caller lists them as available.
            val hasSlots = availableDates.contains(dateStr) && !isPast

            val cell = makeCell(day.toString(), hasSlots, isSelected, isToday, dateStr)
            // Disabled cells get no click listener, so non-bookable days ignore taps.
            cell.isEnabled = hasSlots
            if (hasSlots) {
                cell.setOnClickListener {
                    selectedDate = dateStr
                    listener?.onDateSelected(dateStr)
                    // Redraws so that the highlight moves from the old selection to the new one.
                    renderMonth()
                }
            }
            dayGrid.addView(cell)
        }
    }

    private fun makeCell(label: String, hasSlots: Boolean, isSelected: Boolean, isToday: Boolean, dateStr: String?): View {
        val container = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            val lp = GridLayout.LayoutParams().apply {
                // Zero width combined with column weight 1 splits each row's width evenly across
                // its cells.
                width = 0
                height = dp(44)
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(4, 4, 4, 4)
            }
            layoutParams = lp
        }

        val text = TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            textSize = 14f
            layoutParams = LinearLayout.LayoutParams(dp(36), dp(36))
        }

        // The styling checks run in priority order, so selected beats available, and available
        // beats today.
        if (label.isBlank()) {
            text.setTextColor(0)
        } else if (isSelected) {
            text.setBackgroundResource(R.drawable.bg_calendar_day_selected)
            text.setTextColor(ContextCompat.getColor(context, R.color.aob_white))
            text.setTypeface(text.typeface, Typeface.BOLD)
        } else if (hasSlots) {
            text.setBackgroundResource(R.drawable.bg_calendar_day_available)
            text.setTextColor(ContextCompat.getColor(context, R.color.aob_gold_dark))
            text.setTypeface(text.typeface, Typeface.BOLD)
        } else if (isToday) {
            text.setTextColor(ContextCompat.getColor(context, R.color.aob_gold_dark))
            text.setTypeface(text.typeface, Typeface.BOLD)
        } else {
            text.setTextColor(ContextCompat.getColor(context, R.color.aob_muted))
        }

        container.addView(text)
        return container
    }

    /**
     * Converts density-independent units to pixels for this display, truncating any fraction.
     */
    private fun dp(v: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics
    ).toInt()
}
