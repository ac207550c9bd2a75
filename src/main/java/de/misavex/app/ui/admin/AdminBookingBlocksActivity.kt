/*
 * Admin screen that fetches booking blocks and staff with the stored auth token, builds the block
 * list in code, and lets the admin create or delete blocks. load() is the only path that draws the
 * list. It clears the container, caches the staff array in staffList, then adds the header, the
 * add button and one card per block. Create and delete each call load() again after a successful
 * response, so the list is always redrawn from server data. showCreateDialog builds its staff
 * spinner from staffList, so it offers only the staff returned by the latest successful load.
 * Every API callback touches views only inside runOnUiThread.
 */
package de.misavex.app.ui.admin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray

/**
 * AdminBookingBlocksActivity.
 *  • Liste aktiver Sperr-Blocks (Urlaub, Krankheit, Pause)
 *  • Button "+ Neuer Block" → Date+Time-Picker-Dialog
 *  • Pro Block: Löschen-Button + Anzeige Behandlerin + Zeitraum + Grund
 */
class AdminBookingBlocksActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before load() runs; every request reads its auth token from here at
     * call time.
     */
    private lateinit var session: SessionStore
    /**
     * Overwritten on each successful load and read by showCreateDialog; stays null if no load has
     * succeeded or the response had no "staff" array.
     */
    private var staffList: JSONArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Generic list layout; this screen uses its toolbar, simpleProgress and simpleContainer
        // views.
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        tb.title = "📅 Booking-Blocks"
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow simply finishes the activity.
        tb.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        // Without a token the screen closes and no request is made; finish() returns Unit, so the
        // expression also ends load().
        val t = session.getAuthToken() ?: return finish()
        findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.VISIBLE

        ApiClient.adminBookingBlocks(t) { r ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.GONE
                val container = findViewById<LinearLayout>(R.id.simpleContainer)
                // Clearing first means a reload after create or delete replaces the cards instead
                // of appending to them. It also runs on failure, so an error leaves an empty
                // container with no add button.
                container.removeAllViews()
                // A response counts as failed if it is not ok or carries no data; the error is
                // reported, shown as a toast and rendering stops.
                if (!r.ok || r.data == null) {
                    ErrorReporter.reportApiError(
                        endpoint = "/api/app/admin_booking_blocks.php",
                        httpCode = r.httpCode,
                        msg = r.message,
                        activity = this::class.java.simpleName,
                        action = "load",
                    )
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }

                // optJSONArray yields null when the key is missing or is not an array.
                staffList = r.data.optJSONArray("staff")
                // Converts dp to pixels, e.g. with density 2.0 the 8dp bottom padding becomes 16
                // px.
                val density = resources.displayMetrics.density

                val headL = TextView(this).apply {
                    text = "Manuelle Sperrungen (Urlaub, Pausen, etc.)"
                    textSize = 12f
                    isAllCaps = true
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    setTextColor(Color.parseColor("#888888"))
                    setPadding(0, 0, 0, (8 * density).toInt())
                }
                container.addView(headL)

                val btnAdd = Button(this).apply {
                    text = "+ Neuer Block"
                    textSize = 13f
                    setOnClickListener { showCreateDialog() }
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { bottomMargin = (12 * density).toInt() }
                }
                container.addView(btnAdd)

                val arr = r.data.optJSONArray("blocks")
                // With no blocks, the header and add button still appear above the empty-state
                // text.
                if (arr == null || arr.length() == 0) {
                    val empty = TextView(this).apply {
                        text = "Keine aktiven Blocks vorhanden."
                        textSize = 13f
                        gravity = Gravity.CENTER
                        setPadding(0, (24 * density).toInt(), 0, 0)
                        setTextColor(Color.parseColor("#888888"))
                    }
                    container.addView(empty)
                    return@runOnUiThread
                }

                for (i in 0 until arr.length()) {
                    // Entries that are not JSON objects are skipped silently.
                    val b = arr.optJSONObject(i) ?: continue
                    val row = LinearLayout(this).apply {
                        orientation = LinearLayout.HORIZONTAL
                        setBackgroundResource(R.drawable.bg_card)
                        setPadding((12*density).toInt(), (12*density).toInt(), (12*density).toInt(), (12*density).toInt())
                        gravity = Gravity.CENTER_VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { bottomMargin = (6*density).toInt() }
                    }
                    val info = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        // Width 0 with weight 1 lets the text column take all remaining width,
                        // which pushes the trash icon to the right edge.
                        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    }
                    // isNull is true for a missing key as well as a JSON null, and both cases are
                    // shown as a block for all staff.
                    val titleText = if (b.isNull("staff_id")) "Alle Behandlerinnen"
                                    else "👤 " + b.optString("staff_name", "?")
                    info.addView(TextView(this).apply {
                        text = titleText
                        textSize = 13f
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                        setTextColor(Color.parseColor("#2C2C2C"))
                    })
                    info.addView(TextView(this).apply {
                        text = "${b.optString("starts_at")} — ${b.optString("ends_at")}"
                        textSize = 12f
                        setTextColor(Color.parseColor("#C9A961"))
                    })
                    val reason = b.optString("reason")
                    // optString can return the literal text "null" for a JSON null value, so that
                    // text is filtered out along with blank reasons.
                    if (reason.isNotBlank() && reason != "null") {
                        info.addView(TextView(this).apply {
                            text = reason
                            textSize = 11f
                            setTextColor(Color.parseColor("#888888"))
                        })
                    }
                    row.addView(info)

                    row.addView(TextView(this).apply {
                        text = "🗑"
                        textSize = 18f
                        setPadding((12*density).toInt(), (6*density).toInt(), (12*density).toInt(), (6*density).toInt())
                        // Each row's listener captures its own block object; optInt falls back to
                        // 0 when "id" is absent.
                        setOnClickListener { confirmDelete(b.optInt("id")) }
                    })
                    container.addView(row)
                }
            }
        }
    }

    private fun showCreateDialog() {
        val density = resources.displayMetrics.density
        // Today's date is the default for both the start and end date fields.
        val cal = Calendar.getInstance()
        // A fixed German locale keeps the numeric yyyy-MM-dd output stable whatever the device
        // locale.
        val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY)

        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((20*density).toInt(), (10*density).toInt(), (20*density).toInt(), (10*density).toInt())
        }

        // Staff-Picker
        val staffNames = mutableListOf("Alle Behandlerinnen")
        // staffIds runs parallel to staffNames, and index 0 holds id 0 for all staff. For staff
        // [{id 5,"A"},{id 7,"B"}] the lists are [Alle, A, B] and [0, 5, 7], so picking "B" sends
        // 7.
        val staffIds   = mutableListOf<Int>(0)
        staffList?.let { arr ->
            for (i in 0 until arr.length()) {
                // Both lists are appended in the same step, so skipping a non-object entry keeps
                // them aligned.
                arr.optJSONObject(i)?.let { s ->
                    staffNames.add(s.optString("name"))
                    staffIds.add(s.optInt("id"))
                }
            }
        }
        val spinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@AdminBookingBlocksActivity,
                android.R.layout.simple_spinner_dropdown_item, staffNames)
        }
        container.addView(TextView(this).apply { text = "Behandlerin:"; textSize = 12f })
        container.addView(spinner)

        // Start
        val etStartDate = EditText(this).apply {
            hint = "Start-Datum (yyyy-MM-dd)"
            setText(dateFmt.format(cal.time))
            // A non-focusable field opens no keyboard, so its text changes only through the
            // picker.
            isFocusable = false
            setOnClickListener {
                // Each click opens the picker on today's date, not on the date already in the
                // field.
                val c = Calendar.getInstance()
                DatePickerDialog(this@AdminBookingBlocksActivity, { _, y, mm, d ->
                    c.set(y, mm, d)
                    setText(dateFmt.format(c.time))
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
        val etStartTime = EditText(this).apply {
            hint = "Start-Uhrzeit (HH:mm:ss)"
            setText("09:00:00")
            isFocusable = false
            setOnClickListener {
                // The picker is seeded from the current text, so "09:30:00" opens at 9:30. A part
                // that fails to parse falls back to 9 or 0.
                val parts = text.toString().split(":")
                val h = parts.getOrNull(0)?.toIntOrNull() ?: 9
                val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
                // The chosen time is zero-padded and its seconds are fixed at 00, so 14:5 becomes
                // "14:05:00".
                TimePickerDialog(this@AdminBookingBlocksActivity, { _, hh, mm ->
                    setText(String.format("%02d:%02d:00", hh, mm))
                }, h, m, true).show()
            }
        }
        val etEndDate = EditText(this).apply {
            hint = "End-Datum (yyyy-MM-dd)"
            setText(dateFmt.format(cal.time))
            isFocusable = false
            setOnClickListener {
                // As with the start date, the picker starts at today each time.
                val c = Calendar.getInstance()
                DatePickerDialog(this@AdminBookingBlocksActivity, { _, y, mm, d ->
                    c.set(y, mm, d)
                    setText(dateFmt.format(c.time))
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
        val etEndTime = EditText(this).apply {
            hint = "End-Uhrzeit (HH:mm:ss)"
            setText("18:00:00")
            isFocusable = false
            setOnClickListener {
                val parts = text.toString().split(":")
                // Same parsing as the start time, but it falls back to hour 18.
                val h = parts.getOrNull(0)?.toIntOrNull() ?: 18
                val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
                TimePickerDialog(this@AdminBookingBlocksActivity, { _, hh, mm ->
                    setText(String.format("%02d:%02d:00", hh, mm))
                }, h, m, true).show()
            }
        }
        val etReason = EditText(this).apply {
            hint = "Grund (z.B. Urlaub, Krankheit)"
        }
        container.addView(TextView(this).apply { text = "Start:"; textSize = 12f })
        container.addView(etStartDate)
        container.addView(etStartTime)
        container.addView(TextView(this).apply { text = "Ende:"; textSize = 12f })
        container.addView(etEndDate)
        container.addView(etEndTime)
        container.addView(etReason)

        AlertDialog.Builder(this)
            .setTitle("Neuen Block anlegen")
            .setView(container)
            .setPositiveButton("Speichern") { _, _ ->
                val t = session.getAuthToken() ?: return@setPositiveButton
                // If nothing is selected, the position is -1, getOrNull returns null and the block
                // is sent for all staff as id 0.
                val staffId = staffIds.getOrNull(spinner.selectedItemPosition) ?: 0
                // Date and time are joined with a space, e.g. the defaults give "<today>
                // 09:00:00".
                val startsAt = "${etStartDate.text} ${etStartTime.text}"
                val endsAt   = "${etEndDate.text} ${etEndTime.text}"
                // An empty reason is sent as an empty string.
                val reason   = etReason.text.toString()
                ApiClient.adminBookingBlockCreate(t, staffId, startsAt, endsAt, reason) { r ->
                    runOnUiThread {
                        // Only failed requests are reported, tagged with action create_block.
                        if (!r.ok) ErrorReporter.reportApiError(
                            endpoint = "/api/app/admin_booking_blocks.php",
                            httpCode = r.httpCode,
                            msg = r.message,
                            activity = this::class.java.simpleName,
                            action = "create_block",
                        )
                        // The toast appears on both success and failure and shows the server
                        // message, or "OK" or "Fehler" if there is none.
                        Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // The list is reloaded only on success; after a failure it keeps showing
                        // the old blocks.
                        if (r.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Asks for confirmation and only then deletes the block with the given id, which comes from
     * the tapped row.
     */
    private fun confirmDelete(id: Int) {
        AlertDialog.Builder(this)
            .setTitle("Block löschen?")
            .setMessage("Dieser Sperr-Block wird entfernt. Termine in diesem Zeitraum sind wieder buchbar.")
            .setPositiveButton("Löschen") { _, _ ->
                val t = session.getAuthToken() ?: return@setPositiveButton
                ApiClient.adminBookingBlockDelete(t, id) { r ->
                    runOnUiThread {
                        // Failures are reported under the same endpoint with action delete_block.
                        if (!r.ok) ErrorReporter.reportApiError(
                            endpoint = "/api/app/admin_booking_blocks.php",
                            httpCode = r.httpCode,
                            msg = r.message,
                            activity = this::class.java.simpleName,
                            action = "delete_block",
                        )
                        Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // A successful delete reloads the list so the removed block disappears.
                        if (r.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
