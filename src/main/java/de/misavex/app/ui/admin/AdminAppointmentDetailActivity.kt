/*
 * Shows one appointment to an admin and lets them change it. onCreate reads the appointment id
 * from the intent. Then load() fetches the detail and the staff options through ApiClient, and
 * renderDetail rebuilds the whole container from that response. Every action dialog sends one
 * update request, and on success it calls load() again, so the screen always shows the server's
 * state after a change. Three fields carry data from the latest render to the dialogs:
 * currentStaffId, currentAppointmentData and staffOptions. Completing an appointment for a
 * registered customer can first award a stamp, and then sets the status either way.
 */
package de.misavex.app.ui.admin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_7_AdminStamps
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter

import org.json.JSONArray
import org.json.JSONObject

/**
 * Detail-Ansicht eines Termins mit Action-Buttons.
 *
 * Buttons:
 *   - 📞 Telefon → ACTION_DIAL mit Kunden-Nummer
 *   - 💬 WhatsApp → ACTION_VIEW wa.me/<phone>
 *   - ✉ Mail → ACTION_SENDTO mailto: (nur wenn E-Mail vorhanden)
 *   - 📅 Verlegen → DatePicker + TimePicker → reschedule-API
 *   - 🧑‍⚕ Behandler:in tauschen → Auswahl-Dialog mit Mitarbeitenden
 *   - 🎚 Status setzen → Dialog mit 5 Optionen + Optional: Stempel
 *                        (wenn Termin 'done' abgeschlossen wird)
 *   - Notizen-Karte antippen → Multi-Line-EditText-Dialog
 */
class AdminAppointmentDetailActivity : AppCompatActivity() {

    /**
     * Created in onCreate. Every request reads the auth token from it at the moment it runs. If
     * the token is missing, load() closes the activity, while the dialog actions simply return
     * without sending anything.
     */
    private lateinit var session: SessionStore
    /**
     * Taken from the intent extra. A value of 0 or less makes onCreate finish before any request
     * is sent.
     */
    private var apptId = 0
    /**
     * Set on each render and used only to preselect a row in the staff dialog. The value 0 matches
     * the "none" row, which is also id 0.
     */
    private var currentStaffId: Int = 0
    /**
     * Holds the staff array from the last successful load. While it is null, showStaffDialog
     * returns without opening anything.
     */
    private var staffOptions: JSONArray? = null

    /**
     * The id check comes before the toolbar setup and before load(), so an invalid id never
     * reaches the network.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)

        // The default of 0 makes a missing extra behave exactly like an invalid id.
        apptId = intent.getIntExtra(EXTRA_APPT_ID, 0)
        if (apptId <= 0) {
            Toast.makeText(this, "Ungültige Termin-ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "📅 Termin bearbeiten"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow finishes the activity, the same as pressing back.
        toolbar.setNavigationOnClickListener { finish() }
        // onResume also calls load(), so the first start sends two requests. Each response clears
        // the container, so the view reflects whichever response arrives last.
        load()
    }

    /**
     * Reloading here means that returning from the dialer, the mail app or the customer profile
     * shows fresh data.
     */
    override fun onResume() { super.onResume(); load() }

    /**
     * The appointment object from the latest render. askStampThenSetStatus reads the customer id
     * and name from it. It stays null until the first successful render.
     */
    private var currentAppointmentData: JSONObject? = null

    /**
     * Fetches the appointment detail and replaces the screen's content. The response callback can
     * arrive off the main thread, so all view work runs inside runOnUiThread.
     */
    private fun load() {
        val token = session.getAuthToken() ?: run { finish(); return }
        // Shown before the request and hidden in the callback, whether the request succeeded or
        // failed.
        findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.VISIBLE
        ApiClient.adminAppointmentDetail(token, apptId) { r ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.GONE
                val container = findViewById<LinearLayout>(R.id.simpleContainer)
                // The container is cleared before the error check, so stale views disappear even
                // when the load fails.
                container.removeAllViews()
                if (!r.ok || r.data == null) {
                    ErrorReporter.reportApiError(
                        "/api/app/admin_appointment_detail.php",
                        r.httpCode, r.message,
                        javaClass.simpleName, "load"
                    )
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // Stored before the appointment is read. If the key is absent, optJSONArray yields
                // null and the staff dialog stays disabled.
                staffOptions = r.data.optJSONArray("staff_options")
                try {
                    // If the response has no appointment object, the container stays empty and
                    // nothing is reported.
                    val appt = r.data.optJSONObject("appointment") ?: return@runOnUiThread
                    renderDetail(container, appt)
                } catch (e: Exception) {
                    ErrorReporter.report(e, javaClass.simpleName, "render_detail")
                }
            }
        }
    }

    /**
     * Builds the screen into c in this order: status chip, hero card, action buttons, notes card
     * and, when there is a registered customer, a profile button. It also records currentStaffId
     * and currentAppointmentData for the dialogs.
     */
    private fun renderDetail(c: LinearLayout, a: JSONObject) {
        // The density converts dp into pixels. For example, at a density of 2.0, padCard becomes
        // 14 × 2 = 28 px.
        val dp = resources.displayMetrics.density
        val padCard = (14f * dp).toInt()

        // Speichere staff_id für spätere Dialog-Vorauswahl
        currentStaffId = a.optInt("staff_id", 0)
        currentAppointmentData = a

        // ===== Hero: Status + Datum =====
        val statusLabels = mapOf(
            "pending" to "⏳ Wartet auf Bestätigung",
            "confirmed" to "✓ Bestätigt",
            "done" to "✓ Abgeschlossen",
            "completed" to "✓ Abgeschlossen",
            "cancelled" to "✗ Storniert",
            "no_show" to "👻 Nicht erschienen"
        )
        // Status keys here mirror the label map. A status found in neither map is shown as its raw
        // string in uppercase, with the gray fallback colour.
        val statusColors = mapOf(
            "pending" to Color.parseColor("#D49A4A"),
            "confirmed" to Color.parseColor("#5A9F5A"),
            "done" to Color.parseColor("#5A9F5A"),
            "completed" to Color.parseColor("#5A9F5A"),
            "cancelled" to Color.parseColor("#C0392B"),
            "no_show" to Color.parseColor("#C0392B")
        )
        // A missing status gives an empty string, so the chip then shows empty text.
        val st = a.optString("status")
        c.addView(TextView(this).apply {
            text = statusLabels[st] ?: st.uppercase()
            textSize = 14f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            setTextColor(statusColors[st] ?: Color.parseColor("#888888"))
            setPadding(padCard, padCard, padCard, (8f * dp).toInt())
            setBackgroundResource(R.drawable.bg_status_chip)
            gravity = Gravity.CENTER
        })

        // Karte mit Datum, Service und Kunde
        val hero = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(padCard, padCard, padCard, padCard)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = (10f * dp).toInt(); it.topMargin = (10f * dp).toInt() }
        }
        // Datum
        val startsRaw = a.optString("starts_at")
        // Parses the server's "yyyy-MM-dd HH:mm:ss" timestamp and reformats it with German weekday
        // and month names. A null parse result or an exception falls back to the raw string.
        val datumTitel = try {
            val src = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.GERMANY)
            val out = java.text.SimpleDateFormat("EEEE, dd. MMMM yyyy 'um' HH:mm 'Uhr'", java.util.Locale.GERMANY)
            src.parse(startsRaw)?.let { out.format(it) } ?: startsRaw
        } catch (_: Exception) { startsRaw }
        hero.addView(TextView(this).apply {
            text = datumTitel
            textSize = 16f
            setTypeface(android.graphics.Typeface.SERIF, android.graphics.Typeface.BOLD)
            setTextColor(Color.parseColor("#2C2C2C"))
        })
        val svcTitle = a.optString("service_title")
        val varTitle = a.optString("variant_title")
        // For a JSON null, optString can return the literal text "null", so both a blank value and
        // "null" are treated as absent here and in the checks below.
        val titleLine = if (varTitle.isNotBlank() && varTitle != "null")
            "$svcTitle — $varTitle" else svcTitle
        hero.addView(TextView(this).apply {
            text = titleLine
            textSize = 14f
            setTextColor(Color.parseColor("#8B6F2E"))
            setPadding(0, (8f * dp).toInt(), 0, 0)
        })
        val dur = a.optInt("duration_min")
        // The price arrives in cents as an integer. For example, 4550 / 100.0 gives 45.5, which is
        // shown with two decimals. The decimal separator follows the device's default locale.
        val price = a.optInt("service_price_cents") / 100.0
        hero.addView(TextView(this).apply {
            text = "$dur Min · ${String.format("%.2f €", price)}"
            textSize = 12f
            setTextColor(Color.parseColor("#888888"))
            setPadding(0, (4f * dp).toInt(), 0, 0)
        })

        // ===== Kunde mit Kontakt-Buttons =====
        val customerName = a.optString("user_full_name").ifBlank {
            a.optString("customer_name")
        }
        if (customerName.isNotBlank() && customerName != "null") {
            hero.addView(TextView(this).apply {
                text = "👤 $customerName"
                textSize = 13f
                setTextColor(Color.parseColor("#2C2C2C"))
                setPadding(0, (10f * dp).toInt(), 0, 0)
            })
        }
        val email = a.optString("customer_email")
        val phone = a.optString("customer_phone")
        // The contact buttons appear only when there is a phone number. The mail button sits
        // inside this block, so an email without a phone number shows no buttons at all.
        if (phone.isNotBlank() && phone != "null") {
            val btnRow = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, (6f * dp).toInt(), 0, 0)
            }
            // Phone
            btnRow.addView(MaterialButton(this).apply {
                text = "📞"
                textSize = 12f
                setOnClickListener {
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call.
                    startActivity(Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:${phone}")))
                }
            })
            // WhatsApp
            btnRow.addView(MaterialButton(this).apply {
                text = "💬 WA"
                textSize = 12f
                setOnClickListener {
                    // Keeps only a plus sign and digits for the wa.me link. For example, "+12
                    // 345-678" becomes "+12345678".
                    val digits = phone.replace(Regex("[^+0-9]"), "")
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://wa.me/$digits")))
                }
            })
            // Mail
            if (email.isNotBlank() && email != "null") {
                btnRow.addView(MaterialButton(this).apply {
                    text = "✉ Mail"
                    textSize = 12f
                    setOnClickListener {
                        startActivity(Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:${email}")))
                    }
                })
            }
            hero.addView(btnRow)
        }
        val staffName = a.optString("staff_name")
        if (staffName.isNotBlank() && staffName != "null") {
            hero.addView(TextView(this).apply {
                text = "🧑‍⚕ $staffName"
                textSize = 12f
                setTextColor(Color.parseColor("#888888"))
                setPadding(0, (8f * dp).toInt(), 0, 0)
            })
        }
        c.addView(hero)

        // ===== Aktions-Buttons =====
        c.addView(sectionHeader("Aktionen"))
        // The lambda captures a, the object from this render, so the picker starts at the start
        // time rendered most recently.
        c.addView(bigButton("📅 Termin verlegen") { showRescheduleDialog(a) })
        c.addView(bigButton("🧑‍⚕ Behandler:in tauschen") { showStaffDialog() })
        c.addView(bigButton("🎚 Status ändern") { showStatusDialog() })

        // ===== Notizen-Sektion =====
        c.addView(sectionHeader("Notizen"))
        // The notes are captured at render time, and the edit dialog is prefilled with this value.
        val notes = a.optString("notes")
        val notesCard = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(padCard, padCard, padCard, padCard)
            isClickable = true
            isFocusable = true
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = (10f * dp).toInt() }
        }
        notesCard.addView(TextView(this).apply {
            text = if (notes.isBlank() || notes == "null")
                "Keine Notizen — tippen zum Bearbeiten"
            else notes
            textSize = 13f
            setTextColor(Color.parseColor("#2C2C2C"))
        })
        // Opening the card passes the captured text, not a value fetched fresh from the server.
        notesCard.setOnClickListener { showNotesDialog(notes) }
        c.addView(notesCard)

        // ===== Kunden-Profil öffnen =====
        val userId = a.optInt("user_id", 0)
        // The profile button is shown only for a registered customer. The id is passed under the
        // extra key "user_id".
        if (userId > 0) {
            c.addView(bigButton("👤 Kunden-Profil öffnen") {
                val intent = android.content.Intent(this, AdminCustomerDetailActivity::class.java)
                intent.putExtra("user_id", userId)
                startActivity(intent)
            })
        }
    }

    /**
     * Builds a small bold, all-caps, gray heading with more padding above than below, to separate
     * the sections.
     */
    private fun sectionHeader(text: String): TextView {
        val dp = resources.displayMetrics.density
        return TextView(this).apply {
            this.text = text
            textSize = 11f
            isAllCaps = true
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            setTextColor(Color.parseColor("#888888"))
            setPadding(0, (16f * dp).toInt(), 0, (6f * dp).toInt())
        }
    }

    /**
     * Builds a full-width button with a 6 dp bottom margin. Clicks are forwarded to the given
     * lambda.
     */
    private fun bigButton(label: String, onClick: () -> Unit): MaterialButton {
        val dp = resources.displayMetrics.density
        return MaterialButton(this).apply {
            text = label
            textSize = 13f
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = (6f * dp).toInt() }
            setOnClickListener { onClick() }
        }
    }

    // ===== Action-Dialoge =====

    private fun showRescheduleDialog(a: JSONObject) {
        // Aktueller Termin → Vorauswahl
        val curStart = a.optString("starts_at")
        // The calendar starts at the current time. If starts_at cannot be parsed, the pickers open
        // at "now" instead of at the appointment's time.
        val cal = java.util.Calendar.getInstance()
        try {
            val src = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.GERMANY)
            src.parse(curStart)?.let { cal.time = it }
        } catch (_: Exception) {}

        // The steps are chained: date picker, then time picker, then confirmation, then the
        // request. All of them mutate the same cal instance in place.
        DatePickerDialog(this, { _, y, m, d ->
            cal.set(y, m, d)
            TimePickerDialog(this, { _, hh, mm ->
                cal.set(java.util.Calendar.HOUR_OF_DAY, hh)
                cal.set(java.util.Calendar.MINUTE, mm)
                // The seconds are reset so the new start falls on a whole minute. Milliseconds do
                // not matter, because the format leaves them out.
                cal.set(java.util.Calendar.SECOND, 0)
                // Uses the same pattern the server's timestamp was parsed with. The confirmation
                // shows this raw string.
                val newStart = java.text.SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", java.util.Locale.GERMANY
                ).format(cal.time)
                AlertDialog.Builder(this)
                    .setTitle("Termin verlegen?")
                    .setMessage("Neuer Termin: $newStart")
                    .setPositiveButton("Speichern") { _, _ ->
                        val token = session.getAuthToken() ?: return@setPositiveButton
                        // On success the screen reloads. On failure the error is reported, and the
                        // toast shows either the server's message or a fallback.
                        ApiClient.adminAppointmentReschedule(token, apptId, newStart) { r ->
                            runOnUiThread {
                                if (!r.ok) ErrorReporter.reportApiError(
                                    "/api/app/admin_appointment_detail.php", r.httpCode, r.message,
                                    javaClass.simpleName, "reschedule")
                                // The server's message takes precedence. Only when it is null does
                                // the toast show "OK" or "Fehler", depending on r.ok.
                                Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                                if (r.ok) load()
                            }
                        }
                    }
                    .setNegativeButton("Abbrechen", null)
                    .show()
            }, cal.get(java.util.Calendar.HOUR_OF_DAY),
               cal.get(java.util.Calendar.MINUTE), true).show()
        }, cal.get(java.util.Calendar.YEAR),
           cal.get(java.util.Calendar.MONTH),
           cal.get(java.util.Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Offers "no staff" plus every staff option, and saves the chosen id.
     */
    private fun showStaffDialog() {
        val opts = staffOptions ?: return
        // names and ids are parallel lists, and index 0 is the "none" entry with id 0. Entries
        // that are not objects are skipped in both lists, which keeps them aligned.
        val names = mutableListOf<String>("— Keine Behandler:in —")
        val ids = mutableListOf<Int>(0)
        for (i in 0 until opts.length()) {
            val o = opts.optJSONObject(i) ?: continue
            names.add(o.optString("name"))
            ids.add(o.optInt("id"))
        }
        // Vorauswahl: aktueller Staff (aus appointment-Daten)
        var preselect = ids.indexOf(currentStaffId).coerceAtLeast(0)
        AlertDialog.Builder(this)
            .setTitle("Behandler:in")
            .setSingleChoiceItems(names.toTypedArray<CharSequence>(), preselect) { _, w -> preselect = w }
            .setPositiveButton("Speichern") { _, _ ->
                val newStaffId = ids.getOrNull(preselect) ?: 0
                val token = session.getAuthToken() ?: return@setPositiveButton
                ApiClient.adminAppointmentUpdateStaff(token, apptId, newStaffId) { r ->
                    runOnUiThread {
                        if (!r.ok) ErrorReporter.reportApiError(
                            "/api/app/admin_appointment_detail.php", r.httpCode, r.message,
                            javaClass.simpleName, "update_staff")
                        Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (r.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * values lines up with choices by index. Only these five statuses can be set, so "completed"
     * is displayed when received but never offered here.
     */
    private fun showStatusDialog() {
        val choices = arrayOf<CharSequence>(
            "⏳ Wartet auf Bestätigung", "✓ Bestätigt", "✓ Abgeschlossen",
            "✗ Storniert", "👻 Nicht erschienen"
        )
        val values = arrayOf("pending", "confirmed", "done", "cancelled", "no_show")
        AlertDialog.Builder(this)
            .setTitle("Status setzen")
            .setItems(choices) { _, which ->
                val newStatus = values[which]
                // Only "done" goes through the stamp prompt. Every other status is sent directly.
                if (newStatus == "done") {
                    askStampThenSetStatus(newStatus)
                } else {
                    doSetStatus(newStatus)
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Wenn Termin auf "done" abgeschlossen wird, fragt dieser Dialog ob der
     * Kunde einen Stempel bekommen soll. Workflow:
     *   1. [✓ Ja, Stempel + Abschließen] → adminStampForAppointment(token, apptId, …)
     *      → dann doSetStatus("done")
     *   2. [Nur Abschließen] → doSetStatus("done") ohne Stempel
     *   3. [Abbrechen] → nichts tun
     *
     * Wenn Kunde kein user_id hat (z.B. Gast-Termin) → einfach Status setzen
     * ohne Frage, weil kein Stempel-Empfänger existiert.
     */
    private fun askStampThenSetStatus(newStatus: String) {
        // This is the object from the last render. Before any render it is null, which gives
        // userId 0 and sets the status without asking.
        val a = currentAppointmentData
        // user_full_name, sonst customer_name, sonst "Kundin"
        val userFullName = a?.optString("user_full_name") ?: ""
        val userId = a?.optInt("user_id", 0) ?: 0
        if (userId <= 0) {
            // Kein registrierter Kunde → kein Stempel-Dialog
            doSetStatus(newStatus)
            return
        }
        // Falls back to customer_name and then to "Kundin" when the name is blank or the text
        // "null".
        val displayName = if (userFullName.isNotBlank() && userFullName != "null") userFullName
                          else ((a?.optString("customer_name") ?: "").ifBlank { "Kundin" })
        AlertDialog.Builder(this)
            .setTitle("🎫 Stempel vergeben?")
            .setMessage("Möchtest du $displayName einen Stempel für diesen Termin geben, bevor du ihn auf 'Abgeschlossen' setzt?\n\n" +
                "(1 Stempel = 1 Behandlung · Bei 10 Stempeln: 50,00 € Gutschein)")
            .setPositiveButton("✓ Ja, Stempel + Abschließen") { _, _ ->
                awardStampThenSetStatus(newStatus)
            }
            .setNeutralButton("Nur Abschließen") { _, _ ->
                doSetStatus(newStatus)
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Awards a stamp first and sets the status only after the stamp response arrives, so the two
     * requests never overlap. If the stamp request fails, the status is still set.
     */
    private fun awardStampThenSetStatus(newStatus: String) {
        val token = session.getAuthToken() ?: return
        ApiClientV12_7_AdminStamps.adminStampForAppointment(
            token, apptId, "Termin abgeschlossen"
        ) { r ->
            runOnUiThread {
                if (!r.ok) {
                    ErrorReporter.reportApiError(
                        "/api/app/admin_stamps.php?action=award_for_appointment",
                        r.httpCode, r.message, javaClass.simpleName,
                        "award_stamp_for_appointment")
                    Toast.makeText(this, "Stempel-Fehler: ${r.message ?: "?"}", Toast.LENGTH_LONG).show()
                    // Trotzdem Status setzen (User soll Termin abschließen können)
                    doSetStatus(newStatus)
                    return@runOnUiThread
                }
                // The message checks already_stamped first, then a full card, then the plain
                // count. For example, filled 10 of target 10 with is_card_full set gives "VOLL!
                // (10/10)". Without a status object, the count defaults to 0/10.
                val alreadyStamped = r.data?.optBoolean("already_stamped", false) ?: false
                val st = r.data?.optJSONObject("status")
                val gesamt = st?.optInt("filled") ?: 0
                val ziel = st?.optInt("target_per_reward") ?: 10
                val isFull = st?.optBoolean("is_card_full") ?: false
                val msg = when {
                    alreadyStamped -> "ℹ Stempel war schon vergeben"
                    isFull -> "🎁 Stempelkarte VOLL! ($gesamt/$ziel) — Belohnung freigeschaltet"
                    else   -> "✓ Stempel vergeben ($gesamt/$ziel)"
                }
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                doSetStatus(newStatus)
            }
        }
    }

    /**
     * Sends the new status. On success it reloads, so the chip and all captured values are
     * refreshed.
     */
    private fun doSetStatus(newStatus: String) {
        val token = session.getAuthToken() ?: return
        ApiClient.adminAppointmentSetStatus(token, apptId, newStatus) { r ->
            runOnUiThread {
                if (!r.ok) ErrorReporter.reportApiError(
                    "/api/app/admin_appointment_detail.php", r.httpCode, r.message,
                    javaClass.simpleName, "set_status")
                Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                if (r.ok) load()
            }
        }
    }

    /**
     * Shows an editable copy of the notes and sends the whole text on save.
     */
    private fun showNotesDialog(currentNotes: String) {
        val dp = resources.displayMetrics.density
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                (20f * dp).toInt(), (10f * dp).toInt(),
                (20f * dp).toInt(), (10f * dp).toInt()
            )
        }
        val edit = EditText(this).apply {
            // Turns the text "null" into an empty field, so it is never saved back as a note.
            setText(if (currentNotes == "null") "" else currentNotes)
            hint = "Notizen…"
            minLines = 5
            // The multi-line flag lets Enter insert a line break instead of finishing the input.
            inputType = android.text.InputType.TYPE_CLASS_TEXT or
                        android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            gravity = (Gravity.TOP or Gravity.START)
        }
        box.addView(edit)
        AlertDialog.Builder(this)
            .setTitle("Notizen bearbeiten")
            .setView(box)
            .setPositiveButton("Speichern") { _, _ ->
                val text = edit.text.toString()
                val token = session.getAuthToken() ?: return@setPositiveButton
                ApiClient.adminAppointmentUpdateNotes(token, apptId, text) { r ->
                    runOnUiThread {
                        if (!r.ok) ErrorReporter.reportApiError(
                            "/api/app/admin_appointment_detail.php", r.httpCode, r.message,
                            javaClass.simpleName, "update_notes")
                        Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (r.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    companion object {
        /**
         * Intent extra key under which callers must pass the appointment id as an Int.
         */
        const val EXTRA_APPT_ID = "appt_id"
    }
}
