/*
 * Builds an editable form of admin settings fetched from the server and posts the edited values
 * back. onCreate sets up the toolbar and save button, then calls load. load fills the container
 * and the inputs map, and save reads that same map, so it sends only the keys the last load
 * rendered. Both API callbacks switch to the UI thread before touching views, and a successful
 * save closes the screen.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.text.InputType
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
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter

/**
 * Settings editor — dynamic form built from /api/app/admin_settings.php.
 *
 * The server returns every setting as key + current value. We render each as a label +
 * EditText (numeric inputType when the value parses as an int). On save, all fields are posted.
 */
class AdminSettingsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Links each setting key to its field. load clears and refills it, and save reads it.
     */
    private val inputs = mutableMapOf<String, EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_settings)
        session = SessionStore(this)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // Exceptions thrown while building or sending the save request are reported instead of
        // crashing the activity.
        findViewById<MaterialButton>(R.id.btnSettingsSave).setOnClickListener {
            try {
                save()
            } catch (e: Exception) {
                ErrorReporter.report(e, javaClass.simpleName, "btn_settings_save")
            }
        }
        load()
    }

    private fun load() {
        // Without a stored token, the screen closes instead of showing an empty form.
        val token = session.getAuthToken() ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.settingsProgress)
        val container = findViewById<LinearLayout>(R.id.settingsContainer)
        progress.visibility = View.VISIBLE
        // The views and the map are cleared together, so a reload never leaves stale keys behind
        // to be posted.
        container.removeAllViews(); inputs.clear()
        ApiClient.adminSettings(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                val data = res.data
                if (!res.ok || data == null) {
                    ErrorReporter.reportApiError("/api/app/admin_settings.php", res.httpCode, res.message, javaClass.simpleName, "load"); return@runOnUiThread
                }
                // If there is no "settings" object, the form stays empty after the spinner hides.
                val list = data.optJSONObject("settings") ?: return@runOnUiThread
                val keys = list.keys()
                val density = resources.displayMetrics.density
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = list.optString(key, "")
                    // Converts the 8dp vertical padding to pixels; at density 2.0 this gives 16px.
                    val row = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(0, (8*density).toInt(), 0, (8*density).toInt()) }
                    row.addView(TextView(this).apply { text = key; textSize = 11f; setTextColor(0xFF888888.toInt()); setTypeface(typeface, android.graphics.Typeface.BOLD) })
                    val et = EditText(this).apply {
                        setText(value); textSize = 14f
                        // For example, "30" gets a numeric keyboard, while "3.5" or "abc" gets a
                        // text keyboard.
                        inputType = if (value.toIntOrNull() != null) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
                    }
                    row.addView(et)
                    container.addView(row)
                    inputs[key] = et
                }
            }
        }
    }

    private fun save() {
        val token = session.getAuthToken() ?: return
        val map = mutableMapOf<String, String>()
        inputs.forEach { (k, et) -> map[k] = et.text.toString() }
        ApiClient.adminSettingsUpdate(token, map) { res ->
            runOnUiThread {
                if (!res.ok) ErrorReporter.reportApiError("/api/app/admin_settings.php", res.httpCode, res.message, javaClass.simpleName, "save")
                // The server message is shown if present; otherwise "OK" on success or "Fehler" on
                // failure.
                Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                // Closes only on success, so after a failure the user can edit the form and retry.
                if (res.ok) finish()
            }
        }
    }
}
