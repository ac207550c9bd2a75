/*
 * Shows the staff list from the admin API in a RecyclerView and opens dialogs to edit a member,
 * set weekly working hours, record an absence or switch a member between active and inactive.
 * onResume calls load, which fetches the list with the session token and refills the shared items
 * list on the UI thread. Tapping a row reaches showActions through the adapter callback. Each
 * action sends one ApiClient request and, on success, calls load again so the list reflects the
 * server state. Without a token, load closes the screen, while the action methods simply return.
 */
package de.misavex.app.ui.admin

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import java.util.Locale
import org.json.JSONObject

/**
 * Admin: Stammpersonal verwalten (Liste, Anlegen/Bearbeiten eines
 * Mitarbeiters, Arbeitszeiten, Abwesenheiten, Aktiv/Inaktiv).
 */
class AdminStaffActivity : AppCompatActivity() {

    /**
     * Set in onCreate, which runs before onResume, so it is ready before load reads authToken.
     */
    private lateinit var session: SessionStore
    private lateinit var adapter: StaffAdapter
    /**
     * The same list instance is handed to StaffAdapter, and load clears and refills it in place.
     * The adapter only shows the new rows after notifyDataSetChanged.
     */
    private val items = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_staff)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // The callback receives the JSONObject of the tapped row and opens the action menu for it.
        adapter = StaffAdapter(items) { showActions(it) }
        findViewById<RecyclerView>(R.id.adminStaffList).apply {
            layoutManager = LinearLayoutManager(this@AdminStaffActivity)
            adapter = this@AdminStaffActivity.adapter
        }
        findViewById<MaterialButton>(R.id.btnAddStaff).setOnClickListener { editStaff(null) }
    }

    /**
     * Loading here fetches the list on first start and again each time the screen returns to the
     * foreground.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        // With no token the activity finishes instead of showing an empty list.
        val token = session.authToken ?: return finish()
        findViewById<ProgressBar>(R.id.adminStaffProgress).visibility = View.VISIBLE
        // The result is handled inside runOnUiThread because the progress bar, the list and the
        // adapter are touched there.
        ApiClient.adminStaff(token) { res ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.adminStaffProgress).visibility = View.GONE
                // The list is cleared even when the request fails, so a failed load shows an empty
                // list rather than stale rows.
                items.clear()
                if (res.ok) {
                    val arr = res.data?.optJSONArray("staff")
                    // Array entries that are not JSON objects are skipped.
                    if (arr != null) for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { items.add(it) }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun showActions(s: JSONObject) {
        AlertDialog.Builder(this)
            .setTitle(s.optString("name"))
            .setItems(arrayOf("✏ Bearbeiten", "⏱ Arbeitszeiten", "🏖 Urlaub eintragen", "🔄 Aktiv/Inaktiv")) { _, which ->
                when (which) {
                    // These indices follow the order of the labels passed to setItems, so
                    // reordering the labels needs the same change here.
                    0 -> editStaff(s)
                    1 -> editAvailability(s)
                    2 -> addAbsence(s)
                    3 -> toggleActive(s)
                }
            }
            .setNegativeButton("Abbrechen", null).show()
    }

    /**
     * A null argument means a new member, and a non-null one fills the form from that entry.
     */
    private fun editStaff(existing: JSONObject?) {
        val token = session.authToken ?: return
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_staff_edit, null)
        val name = v.findViewById<TextInputEditText>(R.id.dialogStaffName)
        val color = v.findViewById<TextInputEditText>(R.id.dialogStaffColor)
        val isActive = v.findViewById<MaterialSwitch>(R.id.dialogStaffActive)
        val isPrimary = v.findViewById<MaterialSwitch>(R.id.dialogStaffPrimary)

        if (existing != null) {
            name.setText(existing.optString("name"))
            color.setText(existing.optString("color_hex").ifBlank { "#b89261" })
            // A missing is_active counts as active, and a missing is_primary counts as not
            // primary.
            isActive.isChecked = existing.optInt("is_active", 1) == 1
            isPrimary.isChecked = existing.optInt("is_primary") == 1
        } else {
            color.setText("#b89261")
            isActive.isChecked = true
        }

        AlertDialog.Builder(this)
            .setTitle(if (existing == null) "Neuer Mitarbeiter" else "Mitarbeiter bearbeiten")
            .setView(v)
            .setPositiveButton("Speichern") { _, _ ->
                val nm = name.text?.toString()?.trim().orEmpty()
                // A blank name shows a toast and sends nothing, but the AlertDialog still closes
                // and the input is lost.
                if (nm.isBlank()) { Toast.makeText(this, "Name erforderlich", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
                // All values are sent as strings, with the switches encoded as "1" or "0" and a
                // blank colour replaced by the default.
                val fields = mutableMapOf(
                    "name" to nm,
                    "color_hex" to (color.text?.toString()?.trim().orEmpty().ifBlank { "#b89261" }),
                    "is_active" to (if (isActive.isChecked) "1" else "0"),
                    "is_primary" to (if (isPrimary.isChecked) "1" else "0")
                )
                // Only an edit adds the id, and a new member is sent without one.
                if (existing != null) fields["id"] = existing.optInt("id").toString()
                ApiClient.adminStaffSave(token, fields) { res ->
                    runOnUiThread {
                        // A message from the server is shown in preference to the plain "OK" or
                        // "Fehler".
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Vereinfachter Wochen-Editor: pro Wochentag ein Textfeld mit
     * "HH:MM-HH:MM" (leer = Ruhetag).
     */
    private fun editAvailability(s: JSONObject) {
        val token = session.authToken ?: return
        // optInt yields 0 when the entry has no id.
        val id = s.optInt("id")
        val existing = s.optJSONArray("availability")
        val perDay = mutableMapOf<Int, String>()
        if (existing != null) {
            for (i in 0 until existing.length()) {
                val a = existing.optJSONObject(i) ?: continue
                // Stored times are cut to at most five characters, so "08:00:00" shows as
                // "08:00" and a short "8:00" stays as it is. Each weekday keeps only one slot, and
                // a later entry for the same day overwrites an earlier one.
                perDay[a.optInt("weekday")] = "${a.optString("time_from").take(5)}-${a.optString("time_to").take(5)}"
            }
        }
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_staff_availability, null)
        // Weekdays are numbered 1 for Mo through 7 for So, the same keys perDay uses. The label
        // half of each pair is not read here.
        val fields = listOf(
            1 to (R.id.availMo to "Mo"), 2 to (R.id.availDi to "Di"), 3 to (R.id.availMi to "Mi"),
            4 to (R.id.availDo to "Do"), 5 to (R.id.availFr to "Fr"), 6 to (R.id.availSa to "Sa"),
            7 to (R.id.availSo to "So")
        )
        val inputs = mutableMapOf<Int, TextInputEditText>()
        fields.forEach { (day, idAndLabel) ->
            val et = v.findViewById<TextInputEditText>(idAndLabel.first)
            // A day with no stored slot starts empty.
            et.setText(perDay[day] ?: "")
            inputs[day] = et
        }

        AlertDialog.Builder(this)
            .setTitle("Arbeitszeiten ${s.optString("name")}")
            .setView(v)
            .setPositiveButton("Speichern") { _, _ ->
                val full = buildString {
                    // The JSON is built by hand. With Mo "08:00-12:00" and Fr "9:00 – 17:30" the
                    // result is {"1":[["08:00","12:00"]],"5":[["9:00","17:30"]]}. Days appear in
                    // the insertion order of inputs, which is 1 to 7.
                    append("{")
                    // This flag puts a comma before every entry except the first one written.
                    var first = true
                    inputs.forEach { (day, et) ->
                        val raw = et.text?.toString()?.trim().orEmpty()
                        // A blank field writes nothing, so that day is left out of the object.
                        if (raw.isBlank()) return@forEach
                        // The pattern accepts a hyphen or an en dash with optional spaces and one-
                        // or two-digit hours. Text that does not match is dropped silently, like a
                        // blank field. Hours and minutes are not range-checked.
                        val m = Regex("""^(\d{1,2}:\d{2})\s*[-–]\s*(\d{1,2}:\d{2})$""").find(raw) ?: return@forEach
                        if (!first) append(",")
                        append("\"$day\":[[\"${m.groupValues[1]}\",\"${m.groupValues[2]}\"]]")
                        first = false
                    }
                    append("}")
                }
                // The whole week goes to the server as one JSON string for this member id.
                ApiClient.adminStaffSetAvailability(token, id, full) { res ->
                    runOnUiThread {
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun addAbsence(s: JSONObject) {
        val token = session.authToken ?: return
        val id = s.optInt("id")
        // Today's date is the starting value of both pickers.
        val cal = java.util.Calendar.getInstance()
        var fromDate = ""
        var toDate = ""
        // The pickers are chained, so the second opens only after a first date is chosen.
        // Cancelling either one sends nothing.
        android.app.DatePickerDialog(this, { _, y1, m1, d1 ->
            fromDate = String.format(Locale.GERMAN, "%04d-%02d-%02d", y1, m1 + 1, d1)
            // The end date is not checked against the start date.
            android.app.DatePickerDialog(this, { _, y2, m2, d2 ->
                toDate = String.format(Locale.GERMAN, "%04d-%02d-%02d", y2, m2 + 1, d2)

                // The reason field is built in code, and its padding is converted from dp to
                // pixels.
                val box = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(dp(20), dp(10), dp(20), dp(10))
                }
                val reason = TextInputEditText(this).apply { hint = "Grund (z.B. Urlaub, Krankheit)" }
                box.addView(reason)

                AlertDialog.Builder(this)
                    .setTitle("Abwesenheit $fromDate – $toDate")
                    .setView(box)
                    .setPositiveButton("OK") { _, _ ->
                        ApiClient.adminStaffAddAbsence(token, id, fromDate, toDate, reason.text?.toString() ?: "") { res ->
                            runOnUiThread {
                                Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                                if (res.ok) load()
                            }
                        }
                    }
                    .setNegativeButton("Abbrechen", null)
                    .show()
            }, cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH)).show()
        }, cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH)).show()
    }

    private fun toggleActive(s: JSONObject) {
        val token = session.authToken ?: return
        // A missing is_active counts as active, so toggling such an entry sends "0".
        val isActive = s.optInt("is_active", 1) == 1
        // The same save call as editStaff is used, resending name, colour and primary flag from
        // the row's current JSON with only is_active inverted.
        ApiClient.adminStaffSave(token, mapOf(
            "id" to s.optInt("id").toString(),
            "name" to s.optString("name"),
            "color_hex" to s.optString("color_hex").ifBlank { "#b89261" },
            "is_active" to (if (isActive) "0" else "1"),
            "is_primary" to (if (s.optInt("is_primary") == 1) "1" else "0")
        )) { res ->
            runOnUiThread {
                Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                if (res.ok) load()
            }
        }
    }

    /**
     * Converts dp to pixels with truncation: at density 2.0, dp(20) is 40 and at 1.5, dp(10) is
     * 15.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /**
     * Reads the list it is given without copying it, so it always shows whatever the activity last
     * put into items.
     */
    class StaffAdapter(
        private val items: List<JSONObject>,
        private val onClick: (JSONObject) -> Unit
    ) : RecyclerView.Adapter<StaffAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_staff, parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val s = items[position]
            val color = s.optString("color_hex").ifBlank { "#b89261" }
            // Color.parseColor throws on strings it cannot read. A bad value falls back to the
            // default colour, so it never stops binding.
            try { holder.colorBar.setBackgroundColor(Color.parseColor(color)) } catch (_: Throwable) { holder.colorBar.setBackgroundColor(Color.parseColor("#b89261")) }
            // Primary members get a star after their name.
            holder.name.text = s.optString("name") + if (s.optInt("is_primary") == 1) " ⭐" else ""
            // Both counts are array lengths, and 0 when the array is missing.
            val avail = s.optJSONArray("availability")?.length() ?: 0
            val absences = s.optJSONArray("absences")?.length() ?: 0
            holder.info.text = "$avail Arbeitszeit-Slots · $absences kommende Abwesenheiten"
            val active = s.optInt("is_active", 1) == 1
            holder.activeFlag.text = if (active) "AKTIV" else "INAKTIV"
            // Both values are opaque ARGB colours, one for active and one for inactive.
            holder.activeFlag.setBackgroundColor(if (active) 0xFF15803D.toInt() else 0xFF9CA3AF.toInt())
            // The listener is set on every bind so that a recycled row reports its current object.
            holder.itemView.setOnClickListener { onClick(s) }
        }

        override fun getItemCount() = items.size

        // Looks up the row's views once, so binding does not search the layout again.
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val colorBar: View = v.findViewById(R.id.itemStaffColor)
            val name: TextView = v.findViewById(R.id.itemStaffName)
            val info: TextView = v.findViewById(R.id.itemStaffInfo)
            val activeFlag: TextView = v.findViewById(R.id.itemStaffActive)
        }
    }
}
