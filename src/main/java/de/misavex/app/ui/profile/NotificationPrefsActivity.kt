/*
 * Lets the signed-in user view and change six notification switches and a quiet-hours window.
 * onCreate binds the views and calls load, which fetches the saved preferences with the session
 * token, sets the switches and quiet-hour strings, and enables Save only after a successful fetch.
 * The quiet-hour times live in quietStart and quietEnd as "HH:mm" strings, which the time picker
 * sets and the clear button empties, and updateQuietButtons turns them into button labels. save
 * sends the switches first and only on success sends the quiet hours in a second request, so the
 * screen closes only when both requests succeed.
 */
package de.misavex.app.ui.profile

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class NotificationPrefsActivity : AppCompatActivity() {

    private lateinit var bookingConfirmed: MaterialSwitch
    private lateinit var reminderWeek: MaterialSwitch
    private lateinit var reminder24h: MaterialSwitch
    private lateinit var reminder2h: MaterialSwitch
    private lateinit var promo: MaterialSwitch
    private lateinit var news: MaterialSwitch
    private lateinit var btnSave: MaterialButton
    private lateinit var progress: ProgressBar

    private lateinit var btnQuietStart: MaterialButton
    private lateinit var btnQuietEnd: MaterialButton
    private lateinit var btnQuietClear: MaterialButton

    /**
     * An empty string means the time is unset; otherwise it is the picker's zero-padded "HH:mm" or
     * the first five characters of the server value.
     */
    private var quietStart: String = ""
    private var quietEnd: String = ""

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_prefs)
        session = SessionStore(this)

        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        bookingConfirmed = findViewById(R.id.prefBookingConfirmed)
        reminderWeek = findViewById(R.id.prefReminderWeek)
        reminder24h = findViewById(R.id.prefReminder24h)
        reminder2h = findViewById(R.id.prefReminder2h)
        promo = findViewById(R.id.prefPromo)
        news = findViewById(R.id.prefNews)
        btnSave = findViewById(R.id.prefSave)
        progress = findViewById(R.id.prefProgress)

        btnQuietStart = findViewById(R.id.prefQuietStart)
        btnQuietEnd = findViewById(R.id.prefQuietEnd)
        btnQuietClear = findViewById(R.id.prefQuietClear)

        btnQuietStart.setOnClickListener { pickQuietHour(isStart = true) }
        btnQuietEnd.setOnClickListener { pickQuietHour(isStart = false) }
        btnQuietClear.setOnClickListener {
            quietStart = ""
            quietEnd = ""
            updateQuietButtons()
        }

        btnSave.setOnClickListener { save() }

        load()
    }

    private fun pickQuietHour(isStart: Boolean) {
        val current = if (isStart) quietStart else quietEnd
        // Reads the hour and minute from fixed positions, e.g. "22:30" gives 22 and 30; anything
        // shorter than five characters, including the empty unset value, uses the defaults below.
        val (h, m) = if (current.length >= 5) {
            current.substring(0, 2).toIntOrNull() to current.substring(3, 5).toIntOrNull()
        } else {
            // Default: 22:00 Start, 07:00 End
            (if (isStart) 22 else 7) to 0
        }
        // The last argument selects 24-hour mode; hour or minute values that were not digits come
        // out as null from toIntOrNull and fall back to 22 and 0.
        TimePickerDialog(this, { _, hourOfDay, minute ->
            val formatted = "%02d:%02d".format(hourOfDay, minute)
            if (isStart) quietStart = formatted else quietEnd = formatted
            updateQuietButtons()
        }, h ?: 22, m ?: 0, true).show()
    }

    private fun updateQuietButtons() {
        // Unset times show as "--:--", so clearing is visible right away without a server call.
        btnQuietStart.text = if (quietStart.isNotBlank()) "Von $quietStart" else "Von --:--"
        btnQuietEnd.text = if (quietEnd.isNotBlank()) "Bis $quietEnd" else "Bis --:--"
    }

    private fun load() {
        // Without an auth token the screen closes before any request is made.
        val token = session.getAuthToken() ?: run { finish(); return }
        progress.visibility = View.VISIBLE
        // Save stays disabled until a successful load, which keeps the unloaded layout defaults
        // from being sent as the user's choices.
        btnSave.isEnabled = false
        ApiClient.notificationPrefs(token) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                val data = r.data
                // On failure or a missing body the switches keep their layout state, a message
                // appears and saving stays disabled.
                val prefs = if (r.ok) data?.optJSONObject("prefs") else null
                if (prefs == null) {
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // The server sends each flag as an int where 1 means on; a missing key turns on
                // booking confirmation and the 24-hour and 2-hour reminders, and turns off the
                // weekly reminder, promo and news.
                bookingConfirmed.isChecked = prefs.optInt("booking_confirmed", 1) == 1
                reminderWeek.isChecked = prefs.optInt("reminder_week", 0) == 1
                reminder24h.isChecked = prefs.optInt("reminder_24h", 1) == 1
                reminder2h.isChecked = prefs.optInt("reminder_2h", 1) == 1
                promo.isChecked = prefs.optInt("promo", 0) == 1
                news.isChecked = prefs.optInt("news", 0) == 1

                // Quiet Hours
                quietStart = prefs.optString("quiet_hours_start", "").take(5)
                // take(5) shortens a longer time such as "22:00:00" to "22:00", the form that
                // pickQuietHour parses and updateQuietButtons displays.
                quietEnd = prefs.optString("quiet_hours_end", "").take(5)
                updateQuietButtons()
                btnSave.isEnabled = true
            }
        }
    }

    private fun save() {
        val token = session.getAuthToken() ?: return
        btnSave.isEnabled = false
        progress.visibility = View.VISIBLE
        // The switches are sent as booleans, even though load reads them as ints.
        val prefs = mapOf(
            "booking_confirmed" to bookingConfirmed.isChecked,
            "reminder_week" to reminderWeek.isChecked,
            "reminder_24h" to reminder24h.isChecked,
            "reminder_2h" to reminder2h.isChecked,
            "promo" to promo.isChecked,
            "news" to news.isChecked
        )
        // On success the progress bar stays visible and Save stays disabled, because the
        // quiet-hours request still follows; if only that second request fails, the switch changes
        // are already stored.
        ApiClient.notificationPrefsUpdate(token, prefs) { r ->
            runOnUiThread {
                if (!r.ok) {
                    progress.visibility = View.GONE
                    btnSave.isEnabled = true
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // Quiet Hours separat speichern
                ApiClient.quietHoursUpdate(token, quietStart, quietEnd) { q ->
                    // On failure a message appears and the screen stays open; otherwise the
                    // success message is shown and the screen closes.
                    runOnUiThread {
                        progress.visibility = View.GONE
                        btnSave.isEnabled = true
                        if (!q.ok) {
                            Toast.makeText(this, q.message ?: "Fehler", Toast.LENGTH_LONG).show()
                            return@runOnUiThread
                        }
                        Toast.makeText(this, "Einstellungen gespeichert", Toast.LENGTH_LONG).show()
                        finish()
                    }
                }
            }
        }
    }
}
