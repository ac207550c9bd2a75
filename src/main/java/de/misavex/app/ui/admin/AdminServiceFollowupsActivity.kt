/*
 * Shows an admin screen of follow-up relations, each saying which treatment leads to a recommended
 * follow-up treatment and after how many days. load() fetches the relations and the service list
 * with ApiClient.adminServiceFollowups and rebuilds the whole container from each response. It
 * also keeps the "services" array in a field, which showCreateDialog() reads to fill its two
 * spinners. A successful create or delete calls load() again, so the list is redrawn from the
 * server rather than changed in place. Every network callback switches back with runOnUiThread
 * before it touches views.
 */
package de.misavex.app.ui.admin

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

import org.json.JSONArray

/**
 * Admin-UI für Folgetermin-Beziehungen.
 */
class AdminServiceFollowupsActivity : AppCompatActivity() {

    /**
     * Set in onCreate before load() runs; reading this lateinit field any earlier would throw.
     */
    private lateinit var session: SessionStore
    /**
     * Stays null until the first successful load; until then the create dialog opens with empty
     * spinners and refuses to save.
     */
    private var services: JSONArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "✨ Folgetermin-Beziehungen"
        toolbar.setNavigationOnClickListener { finish() }

        // Called only after the toolbar is set up, so the list is filled in below a finished
        // toolbar.
        load()
    }

    private fun load() {
        // With no stored token the screen closes at once; `return finish()` compiles because
        // finish() returns Unit.
        val token = session.authToken ?: return finish()
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clearing first matters because load() runs again after each create or delete; without
        // this, rows would be duplicated.
        container.removeAllViews()

        ApiClient.adminServiceFollowups(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                val d = res.data
                // On failure only the progress bar is hidden, so the container stays empty and
                // services keeps whatever it held before.
                if (!res.ok || d == null) return@runOnUiThread
                services = d.optJSONArray("services")

                // Converts dp to pixels, so margins match across screens; for example, 8dp at
                // density 2.75 gives 22px after toInt() truncates 22.0.
                val density = resources.displayMetrics.density

                val info = TextView(this).apply {
                    text = "Definiert: Nach welcher Behandlung empfiehlt der Cron welche Folge-Behandlung — und nach wie vielen Tagen."
                    textSize = 11f
                    setTextColor(0xFF777777.toInt())
                    setPadding(0, 0, 0, (8 * density).toInt())
                }
                container.addView(info)

                val btn = MaterialButton(this).apply {
                    text = "+ Neue Beziehung"
                    setBackgroundColor(0xFFB89261.toInt())
                    setTextColor(0xFFFFFFFF.toInt())
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply { setMargins(0, 0, 0, (12 * density).toInt()) }
                    setOnClickListener { showCreateDialog() }
                }
                container.addView(btn)

                // If "followups" is missing, the info text and button remain but neither cards nor
                // the empty-state text appear.
                val arr = d.optJSONArray("followups") ?: return@runOnUiThread
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    // Each card captures its own id for the delete callback; optInt yields 0 when
                    // the field is absent.
                    val id = o.optInt("id")
                    val card = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14 * density).toInt(), (12 * density).toInt(), (14 * density).toInt(), (12 * density).toInt())
                        setBackgroundResource(R.drawable.bg_card)
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        ).apply { setMargins(0, 0, 0, (6 * density).toInt()) }
                    }
                    card.addView(TextView(this).apply {
                        text = "🔵 " + o.optString("service_title")
                        textSize = 14f
                        setTypeface(typeface, Typeface.BOLD)
                        setTextColor(0xFFB89261.toInt())
                    })
                    card.addView(TextView(this).apply {
                        text = "→ " + o.optString("followup_title")
                        textSize = 13f
                        setTextColor(0xFF1F2937.toInt())
                    })
                    card.addView(TextView(this).apply {
                        // A missing after_days shows as 0, because optInt falls back to 0.
                        text = "Empfohlen nach " + o.optInt("after_days") + " Tagen"
                        textSize = 11f
                        setTextColor(0xFF777777.toInt())
                    })
                    card.addView(MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                        text = "🗑 Entfernen"
                        textSize = 11f
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0, (8 * density).toInt(), 0, 0) }
                        // Asks for confirmation before deleting; a failed delete is ignored
                        // silently, and only success triggers a reload.
                        setOnClickListener {
                            AlertDialog.Builder(this@AdminServiceFollowupsActivity)
                                .setTitle("Beziehung entfernen?")
                                .setPositiveButton("Ja") { _, _ ->
                                    ApiClient.adminFollowupDelete(token, id) { res ->
                                        runOnUiThread { if (res.ok) load() }
                                    }
                                }
                                .setNegativeButton("Abbrechen", null)
                                .show()
                        }
                    })
                    container.addView(card)
                }

                // The empty-state text is shown only when the array exists but has no entries.
                if (arr.length() == 0) {
                    container.addView(TextView(this).apply {
                        text = "Noch keine Beziehungen definiert"
                        setTextColor(0xFF888888.toInt())
                    })
                }
            }
        }
    }

    private fun showCreateDialog() {
        val view = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // These paddings are raw pixels, not multiplied by density as the ones in load() are.
            setPadding(40, 20, 40, 20)
        }
        // Parallel lists: the label at position i belongs to the id at position i, which lets a
        // spinner position be turned back into a service id.
        val serviceIds = mutableListOf<Int>()
        val serviceLabels = mutableListOf<String>()
        services?.let {
            for (i in 0 until it.length()) {
                val o = it.optJSONObject(i) ?: continue
                serviceIds.add(o.optInt("id"))
                serviceLabels.add(o.optString("title"))
            }
        }
        // Both spinners share the same label list, so the same position means the same service in
        // each.
        val sFrom = Spinner(this).apply { adapter = ArrayAdapter(this@AdminServiceFollowupsActivity, android.R.layout.simple_spinner_dropdown_item, serviceLabels) }
        val sTo = Spinner(this).apply { adapter = ArrayAdapter(this@AdminServiceFollowupsActivity, android.R.layout.simple_spinner_dropdown_item, serviceLabels) }
        val daysInput = EditText(this).apply {
            hint = "Empfohlen nach X Tagen"
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            // Starts at 30, the same value used below when the text cannot be parsed.
            setText("30")
        }

        view.addView(TextView(this).apply { text = "Nach Behandlung:"; setTextColor(0xFF888888.toInt()) })
        view.addView(sFrom)
        view.addView(TextView(this).apply { text = "Empfehle Folge-Behandlung:"; setTextColor(0xFF888888.toInt()) })
        view.addView(sTo)
        view.addView(daysInput)

        AlertDialog.Builder(this)
            .setTitle("Neue Folgetermin-Beziehung")
            .setView(view)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // With an empty adapter, selectedItemPosition is -1; getOrNull then returns null,
                // the value becomes 0, and the check below rejects it.
                val fromId = serviceIds.getOrNull(sFrom.selectedItemPosition) ?: 0
                val toId = serviceIds.getOrNull(sTo.selectedItemPosition) ?: 0
                // Rejects a missing selection (0 or less) and a relation from a service to itself,
                // keeping the dialog from sending either.
                if (fromId <= 0 || toId <= 0 || fromId == toId) {
                    Toast.makeText(this, "Unterschiedliche Behandlungen wählen", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                // Empty text, or a number too large for Int such as "99999999999", makes
                // toIntOrNull return null, so 30 is sent instead.
                val afterDays = daysInput.text.toString().toIntOrNull() ?: 30
                ApiClient.adminFollowupCreate(token, fromId, toId, afterDays) { res ->
                    runOnUiThread {
                        // The server message is shown whether or not the call succeeded, with "OK"
                        // or "Fehler" when it sends none.
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // Reloads only after success, so a failed create leaves the current list
                        // unchanged.
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
