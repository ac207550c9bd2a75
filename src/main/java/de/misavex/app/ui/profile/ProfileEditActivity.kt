/*
 * Shows a form where the signed-in user can view and edit their profile. onCreate binds the views
 * and calls load, which fetches the profile with the stored auth token and fills the fields. save
 * sends the edited values back and closes the screen on success. The birthday exists in two forms:
 * birthdayIso holds yyyy-MM-dd for the server, while the text field shows dd.MM.yyyy. load and
 * pickDate write birthdayIso, and save reads it. Network callbacks switch back with runOnUiThread
 * before they touch any view.
 */
package de.misavex.app.ui.profile

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileEditActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var firstName: TextInputEditText
    private lateinit var lastName: TextInputEditText
    private lateinit var email: TextInputEditText
    private lateinit var phone: TextInputEditText
    private lateinit var birthday: TextInputEditText
    private lateinit var street: TextInputEditText
    private lateinit var zip: TextInputEditText
    private lateinit var city: TextInputEditText
    private lateinit var btnSave: MaterialButton
    private lateinit var progress: ProgressBar

    /**
     * Empty until load finds a birthday or the user picks one. save sends whatever it holds,
     * including an empty string.
     */
    private var birthdayIso: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_edit)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        firstName = findViewById(R.id.profFirstName)
        lastName = findViewById(R.id.profLastName)
        email = findViewById(R.id.profEmail)
        phone = findViewById(R.id.profPhone)
        birthday = findViewById(R.id.profBirthday)
        street = findViewById(R.id.profStreet)
        zip = findViewById(R.id.profZip)
        city = findViewById(R.id.profCity)
        btnSave = findViewById(R.id.profSave)
        progress = findViewById(R.id.profProgress)

        birthday.setOnClickListener { pickDate() }
        btnSave.setOnClickListener { save() }

        load()
    }

    private fun load() {
        // With no token there is no profile to fetch, so the screen closes instead of showing an
        // empty form.
        val tok = session.authToken ?: run { finish(); return }
        // Saving stays off until the profile has loaded, so blank fields can't overwrite it.
        btnSave.isEnabled = false
        progress.visibility = android.view.View.VISIBLE
        ApiClient.profile(tok) { res ->
            runOnUiThread {
                progress.visibility = android.view.View.GONE
                if (res.ok && res.data != null) {
                    // If the response has no user object, the callback returns with the progress
                    // hidden but saving still disabled.
                    val u: JSONObject = res.data.optJSONObject("user") ?: return@runOnUiThread
                    firstName.setText(u.optString("first_name"))
                    lastName.setText(u.optString("last_name"))
                    email.setText(u.optString("email"))
                    phone.setText(u.optString("phone"))
                    street.setText(u.optString("street"))
                    zip.setText(u.optString("zip"))
                    city.setText(u.optString("city"))
                    btnSave.isEnabled = true
                    val birthdayRaw = u.optString("birthday", "")
                    // optString returns the text "null" for a JSON null, so that value is treated
                    // like a missing birthday and the field stays blank.
                    if (birthdayRaw.isNotBlank() && birthdayRaw != "null") {
                        birthdayIso = birthdayRaw
                        // A value that isn't yyyy-MM-dd is shown unchanged. For example,
                        // "1990-05-17" is shown as "17.05.1990".
                        val date = try {
                            SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(birthdayRaw)
                        } catch (e: Throwable) { null }
                        val display = if (date != null) {
                            SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(date)
                        } else birthdayRaw
                        birthday.setText(display)
                    }
                }
            }
        }
    }

    private fun pickDate() {
        val cal = Calendar.getInstance()
        // Pre-position the picker
        if (birthdayIso.isNotBlank()) {
            // If birthdayIso can't be parsed, the picker stays at today's date.
            try {
                val d = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(birthdayIso)
                if (d != null) cal.time = d
            } catch (_: Throwable) {}
        } else {
            // With no known birthday, the picker opens on today's date 30 years ago.
            cal.add(Calendar.YEAR, -30)
        }
        DatePickerDialog(
            this,
            { _, y, m, d ->
                val iso = String.format(Locale.GERMAN, "%04d-%02d-%02d", y, m + 1, d)
                birthdayIso = iso
                birthday.setText(String.format(Locale.GERMAN, "%02d.%02d.%04d", d, m + 1, y))
            },
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun save() {
        val tok = session.authToken ?: return
        // Disabled while the request runs so a second tap can't send a duplicate update.
        btnSave.isEnabled = false
        progress.visibility = android.view.View.VISIBLE
        // Each text value is trimmed, and null text becomes "". Email is shown in the form but is
        // not among the fields sent.
        val fields = mapOf(
            "first_name" to (firstName.text?.toString()?.trim() ?: ""),
            "last_name" to (lastName.text?.toString()?.trim() ?: ""),
            "phone" to (phone.text?.toString()?.trim() ?: ""),
            "street" to (street.text?.toString()?.trim() ?: ""),
            "zip" to (zip.text?.toString()?.trim() ?: ""),
            "city" to (city.text?.toString()?.trim() ?: ""),
            "birthday" to birthdayIso
        )
        ApiClient.profileUpdate(tok, fields) { res ->
            runOnUiThread {
                progress.visibility = android.view.View.GONE
                // Re-enabled on both outcomes so a failed save can be retried.
                btnSave.isEnabled = true
                if (res.ok) {
                    // The stored name comes from the submitted values. For example, "Anna" and an
                    // empty last name give "Anna" once trimmed.
                    session.userName = "${fields["first_name"]} ${fields["last_name"]}".trim()
                    Toast.makeText(this, "Profil gespeichert", Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    // The server's message is shown when present, otherwise a generic error text.
                    Toast.makeText(this, res.message ?: "Fehler beim Speichern", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
