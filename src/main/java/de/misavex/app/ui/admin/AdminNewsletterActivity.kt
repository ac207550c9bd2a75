/*
 * Shows an admin screen with push and newsletter statistics and recent push history, and lets the
 * admin send a mass push. onCreate sets up the toolbar and calls load, which fetches the data with
 * the stored auth token and rebuilds the whole list on the UI thread. The send button opens
 * showSendDialog. After a successful send, the dialog calls load again, so the statistics and
 * history refresh.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminNewsletterActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before load runs, so every later access sees an initialized store.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "📨 Newsletter / Push"
        toolbar.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        // Without a token the screen closes and no request is made.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clears earlier content so calling load again after a send replaces the list instead of
        // appending a second copy.
        container.removeAllViews()
        ApiClient.adminNewsletter(token) { res ->
            runOnUiThread {
                // The spinner is hidden on any outcome, but on failure the container stays empty
                // and no message is shown.
                progress.visibility = View.GONE
                if (res.ok && res.data != null) {
                    val d = res.data
                    // Converts dp values to pixels, for example 14 dp at density 2.0 gives 28 px.
                    val density = resources.displayMetrics.density

                    val card = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14 * density).toInt(), (16 * density).toInt(), (14 * density).toInt(), (16 * density).toInt())
                        setBackgroundResource(R.drawable.bg_card)
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the width
                        // and fits its height, with 12 dp below it.
                        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, (12 * density).toInt()) }
                    }
                    card.addView(TextView(this).apply { text = "📊 STATISTIK"; textSize = 11f; setTextColor(0xFF888888.toInt()) })
                    // optInt yields 0 when a count is missing, so absent statistics display as
                    // zero.
                    card.addView(TextView(this).apply { text = "Newsletter-Subscriber: ${d.optInt("subscribers_count")} 📧"; textSize = 14f; setPadding(0, (6 * density).toInt(), 0, 0); setTextColor(0xFFB89261.toInt()) })
                    card.addView(TextView(this).apply { text = "App-User mit Push: ${d.optInt("push_users")} 📱"; textSize = 14f; setTextColor(0xFFB89261.toInt()) })
                    card.addView(TextView(this).apply { text = "Geräte gesamt: ${d.optInt("push_devices")}"; textSize = 12f; setTextColor(0xFF777777.toInt()) })
                    container.addView(card)

                    container.addView(MaterialButton(this).apply {
                        text = "📡 Massen-Push senden"; setBackgroundColor(0xFFB89261.toInt()); setTextColor(0xFFFFFFFF.toInt())
                        layoutParams = LinearLayout.LayoutParams(-1, -2)
                        setOnClickListener { showSendDialog() }
                    })

                    container.addView(TextView(this).apply { text = "LETZTE PUSHES"; textSize = 11f; setPadding(0, (16 * density).toInt(), 0, (6 * density).toInt()); setTextColor(0xFF888888.toInt()) })
                    val history = d.optJSONArray("history")
                    // A missing or empty history array both show the same placeholder line.
                    if (history == null || history.length() == 0) {
                        container.addView(TextView(this).apply { text = "Noch keine Pushes versendet"; setTextColor(0xFF888888.toInt()) })
                    } else {
                        for (i in 0 until history.length()) {
                            // Entries that are not JSON objects are skipped instead of aborting
                            // the loop.
                            val h = history.optJSONObject(i) ?: continue
                            container.addView(TextView(this).apply {
                                // optString gives an empty string for missing keys, and take(16)
                                // keeps the first 16 characters of the timestamp while take(80)
                                // keeps the first 80 of the payload, each unchanged if already
                                // shorter.
                                text = h.optString("at").take(16) + " — " + h.optString("payload").take(80)
                                textSize = 11f; setPadding(0, (4*density).toInt(), 0, (4*density).toInt()); setTextColor(0xFF555555.toInt())
                            })
                        }
                    }
                }
            }
        }
    }

    private fun showSendDialog() {
        val titleIn = EditText(this).apply { hint = "Titel (max 120)"; inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES }
        val bodyIn = EditText(this).apply { hint = "Body (max 500)"; minLines = 3; inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE or android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES }
        val targetGroup = RadioGroup(this).apply { orientation = LinearLayout.VERTICAL }
        val rb1 = RadioButton(this).apply { text = "Alle Newsletter-Subscriber"; isChecked = true }
        val rb2 = RadioButton(this).apply { text = "Alle App-Push-User" }
        targetGroup.addView(rb1); targetGroup.addView(rb2)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20); addView(titleIn); addView(bodyIn); addView(targetGroup) }
        AlertDialog.Builder(this).setTitle("Massen-Push senden").setView(layout).setPositiveButton("Senden") { _, _ ->
            val token = session.authToken ?: return@setPositiveButton
            // Only rejects blank input, since the dialog still dismisses on Senden and the typed
            // text is lost.
            if (titleIn.text.isBlank() || bodyIn.text.isBlank()) { Toast.makeText(this, "Titel und Body nötig", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
            // The first option is checked by default, so "all_subscribers" is sent unless the
            // second button was chosen.
            val target = if (rb2.isChecked) "all_push" else "all_subscribers"
            ApiClient.adminNewsletterSendPush(token, titleIn.text.toString(), bodyIn.text.toString(), target) { res ->
                runOnUiThread {
                    // A server message takes precedence; otherwise a generic text reflects the ok
                    // flag.
                    Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                    // Only a successful send refreshes the screen, so a failed send leaves the
                    // current statistics in place.
                    if (res.ok) load()
                }
            }
        }.setNegativeButton("Abbrechen", null).show()
    }
}
