/*
 * Shows the signed-in user's waitlist entries and lets them cancel one or add a new one, all
 * through ApiClient calls made with the session token. onResume calls load, which clears the
 * container and rebuilds it from the server's "entries" array: an info text, an add button, then
 * one card per entry. Every network callback switches to the UI thread with runOnUiThread before
 * it touches views. A successful cancel or add calls load again, so the list is always redrawn
 * from the server. showAddDialog first fetches the service list and only then builds the form
 * dialog.
 */
package de.misavex.app.ui.account

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class WaitlistActivity : AppCompatActivity() {
    /**
     * Set in onCreate, which the activity lifecycle runs before onResume, so load can read it.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "📋 Meine Wartelisten"
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Runs on every return to the foreground, so the list is refetched each time and not only when
     * the activity is created.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        // Without a stored token the screen closes at once and nothing is fetched.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clearing first keeps repeated loads from stacking a second copy of the banner, button
        // and cards under the old ones.
        container.removeAllViews()
        ApiClient.waitlistGet(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // On failure or missing data the container stays empty and the spinner is hidden,
                // with no message shown.
                if (!res.ok || res.data == null) return@runOnUiThread
                val density = resources.displayMetrics.density
                // Twelve density-independent pixels converted to pixels, e.g. density 2.0 gives
                // 24. It is reused as the banner padding, the button margin and the card padding.
                val top = (12 * density).toInt()

                // Info-Banner
                val info = TextView(this).apply {
                    text = "Wir benachrichtigen dich per Push, sobald ein passender Slot frei wird."
                    textSize = 12f
                    setTextColor(0xFF777777.toInt())
                    setPadding(0, 0, 0, top)
                }
                container.addView(info)

                // Button zum Eintragen
                val btnAdd = MaterialButton(this).apply {
                    text = "+ Auf Warteliste setzen"
                    setBackgroundColor(0xFFB89261.toInt())
                    setTextColor(0xFFFFFFFF.toInt())
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 0, top) }
                    // The add button is placed above the entries, so it appears even when the list
                    // is empty.
                    setOnClickListener { showAddDialog() }
                }
                container.addView(btnAdd)

                // Einträge
                val entries = res.data.optJSONArray("entries") ?: return@runOnUiThread
                if (entries.length() == 0) {
                    container.addView(TextView(this).apply {
                        text = "Aktuell keine Wartelisten-Einträge.\n\nWenn ein Wunschtermin ausgebucht ist, kannst du dich beim Buchen auf die Warteliste setzen."
                        textSize = 13f; setTextColor(0xFF888888.toInt())
                    })
                    return@runOnUiThread
                }
                for (i in 0 until entries.length()) {
                    // Elements that are not JSON objects are skipped without a card.
                    val e = entries.optJSONObject(i) ?: continue
                    // Captured per card so each cancel button removes its own entry; optInt yields
                    // 0 when "id" is absent.
                    val entryId = e.optInt("id")
                    val card = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14*density).toInt(), top, (14*density).toInt(), top)
                        setBackgroundResource(R.drawable.bg_card)
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, 0, 0, (6*density).toInt()) }
                    }
                    card.addView(TextView(this).apply {
                        val title = e.optString("service_title")
                        // A blank title falls back to the service id, e.g. service_id 7 gives
                        // "Behandlung #7".
                        text = title.ifBlank { "Behandlung #${e.optInt("service_id")}" }
                        textSize = 14f; setTextColor(0xFFB89261.toInt())
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                    })
                    val preferred = e.optString("preferred_dates")
                    if (preferred.isNotBlank()) {
                        card.addView(TextView(this).apply {
                            text = "Wunschdaten: $preferred"
                            textSize = 11f; setTextColor(0xFF555555.toInt())
                        })
                    }
                    val pref = e.optString("time_preference")
                    // Any value other than "any" gets a row: the three known values map to labels
                    // and any other string is shown as received.
                    if (pref != "any") {
                        val label = when (pref) {
                            "morning" -> "🌅 Vormittags"
                            "afternoon" -> "☀ Nachmittags"
                            "evening" -> "🌇 Abends"
                            else -> pref
                        }
                        card.addView(TextView(this).apply {
                            text = label
                            textSize = 11f; setTextColor(0xFF555555.toInt())
                        })
                    }
                    // A JSON null is checked explicitly and treated as empty, so no notes row is
                    // added instead of optString's text for null.
                    val notes = if (e.isNull("notes")) "" else e.optString("notes")
                    if (notes.isNotBlank()) {
                        card.addView(TextView(this).apply {
                            text = notes
                            textSize = 11f; setTypeface(typeface, android.graphics.Typeface.ITALIC)
                            setTextColor(0xFF555555.toInt())
                        })
                    }
                    card.addView(TextView(this).apply {
                        val created = e.optString("created_at")
                        // Keeps the first 16 characters, so a timestamp like "YYYY-MM-DD HH:MM:SS"
                        // shows as "YYYY-MM-DD HH:MM"; shorter strings are kept whole.
                        text = "Eingetragen: ${created.take(16)}"
                        textSize = 10f; setTextColor(0xFF888888.toInt())
                    })
                    // Cancel-Button
                    val btnCancel = MaterialButton(this@WaitlistActivity, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                        text = "✗ Von Warteliste nehmen"
                        textSize = 11f
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, (6*density).toInt(), 0, 0) }
                        setOnClickListener {
                            // Asks for confirmation first; only "Ja" sends waitlistCancel with
                            // this card's entryId and the token read when the list was loaded.
                            AlertDialog.Builder(this@WaitlistActivity)
                                .setTitle("Eintrag entfernen?")
                                .setPositiveButton("Ja") { _, _ ->
                                    ApiClient.waitlistCancel(token, entryId) { r ->
                                        runOnUiThread {
                                            // The server's message is shown whether or not the
                                            // call succeeded, with "OK" or "Fehler" when none is given.
                                            Toast.makeText(this@WaitlistActivity, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                                            // The list is refetched only after a successful
                                            // cancel; on failure the toast is the only feedback.
                                            if (r.ok) load()
                                        }
                                    }
                                }
                                .setNegativeButton("Abbrechen", null)
                                .show()
                        }
                    }
                    card.addView(btnCancel)
                    container.addView(card)
                }
            }
        }
    }

    private fun showAddDialog() {
        // Unlike load, a missing token just ignores the tap and leaves the screen open.
        val token = session.authToken ?: return
        // Erst Services laden damit der User einen auswählen kann
        ApiClient.services { res ->
            runOnUiThread {
                // The form needs the service list, so a failed fetch ends here with a toast and no
                // dialog.
                if (!res.ok || res.data == null) {
                    Toast.makeText(this, "Konnte Services nicht laden", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                val arr = res.data.optJSONArray("services") ?: return@runOnUiThread
                // serviceIds and serviceLabels are filled in step, so a spinner position indexes
                // both, e.g. position 2 maps to the id of the third service object.
                val serviceIds = mutableListOf<Int>()
                val serviceLabels = mutableListOf<String>()
                for (i in 0 until arr.length()) {
                    // A skipped non-object element adds to neither list, which keeps the two
                    // aligned.
                    val s = arr.optJSONObject(i) ?: continue
                    serviceIds.add(s.optInt("id"))
                    serviceLabels.add(s.optString("title"))
                }
                // With no services there is nothing to pick, so no dialog opens.
                if (serviceIds.isEmpty()) {
                    Toast.makeText(this, "Keine Behandlungen verfügbar", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }

                val layout = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    // These paddings are raw pixels, not scaled by density as in load.
                    setPadding(40, 20, 40, 20)
                }
                val serviceSpinner = android.widget.Spinner(this).apply {
                    adapter = android.widget.ArrayAdapter(
                        this@WaitlistActivity, android.R.layout.simple_spinner_dropdown_item, serviceLabels
                    )
                }
                val datesInput = EditText(this).apply {
                    hint = "Wunschdaten (optional, z.B. 2026-06-15)"
                    inputType = android.text.InputType.TYPE_CLASS_TEXT
                }
                val notesInput = EditText(this).apply {
                    hint = "Notiz für Tessa (optional)"
                    inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    minLines = 2
                }
                val tpGroup = android.widget.RadioGroup(this).apply { orientation = android.widget.RadioGroup.VERTICAL }
                // Each pair holds the label shown to the user and the value sent to the server;
                // the value is stored as the radio button's tag.
                val prefOptions = listOf("Egal" to "any", "Vormittags" to "morning", "Nachmittags" to "afternoon", "Abends" to "evening")
                // The index from mapIndexed is unused; the list keeps the buttons in the same
                // order as prefOptions.
                val radioButtons = prefOptions.mapIndexed { _, (label, value) ->
                    android.widget.RadioButton(this).apply {
                        text = label; tag = value
                    }.also { tpGroup.addView(it) }
                }
                // "any" is preselected through the group (the button has its id once added), so one option is checked.
                tpGroup.check(radioButtons.first { it.tag == "any" }.id)

                // The form order is service spinner, time preference, dates, then notes, as added
                // here.
                layout.addView(TextView(this).apply { text = "Behandlung:"; setTextColor(0xFF888888.toInt()) })
                layout.addView(serviceSpinner)
                layout.addView(TextView(this).apply { text = "\nUhrzeit-Präferenz:"; setTextColor(0xFF888888.toInt()) })
                layout.addView(tpGroup)
                layout.addView(datesInput)
                layout.addView(notesInput)

                AlertDialog.Builder(this)
                    .setTitle("Auf Warteliste setzen")
                    .setMessage("Wir benachrichtigen dich, sobald ein passender Slot frei wird.")
                    .setView(layout)
                    .setPositiveButton("Eintragen") { _, _ ->
                        val sid = serviceIds[serviceSpinner.selectedItemPosition]
                        // Reads the tag of the checked button, with "any" as a fallback when none
                        // is checked.
                        val tp = radioButtons.firstOrNull { it.isChecked }?.tag?.toString() ?: "any"
                        // Both text fields are trimmed before sending, so a blank field goes out
                        // as an empty string.
                        ApiClient.waitlistAdd(
                            token, sid, 0,
                            datesInput.text.toString().trim(),
                            tp,
                            notesInput.text.toString().trim()
                        ) { r ->
                            runOnUiThread {
                                // After a successful add, load rebuilds the list so the new entry
                                // appears; this toast stays up longer than the one for cancel.
                                Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                                if (r.ok) load()
                            }
                        }
                    }
                    .setNegativeButton("Abbrechen", null)
                    .show()
            }
        }
    }
}
