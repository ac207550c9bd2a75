/*
 * Shows admins a list of customers with a recommended follow-up appointment and lets them send a
 * push reminder for each entry. onCreate sets up the toolbar and calls load. load clears the list,
 * fetches the follow-ups with the session token and builds one card per entry on the UI thread.
 * After a successful push send, load runs again, so the list is rebuilt from the server and the
 * sent entry comes back dimmed with a disabled button. Without a stored token the screen closes
 * instead of loading.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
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

/**
 * Admin-Modul: Folgetermin-Empfehlungen — Kunden mit empfohlenem Folgetermin,
 * denen per Push eine Erinnerung gesendet werden kann.
 */
class AdminFollowupsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before load runs; load reads the auth token from it on every call.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            title = "\uD83D\uDD14 Folgetermine"
            setNavigationOnClickListener { finish() }
        }

        load()
    }

    private fun load() {
        // The token is read fresh on each load; if it is missing, the activity finishes and return
        // leaves load before any request is made.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clearing first matters because load runs again after a push is sent; without it the
        // rebuilt cards would be appended below the old ones.
        container.removeAllViews()

        // View changes are wrapped in runOnUiThread, which runs them directly when already on the
        // main thread and posts them there otherwise.
        ApiClient.adminFollowups(token) { result ->
            runOnUiThread {
                progress.visibility = View.GONE
                val d = result.data
                // A failed call or a missing data object shows a single placeholder line instead
                // of cards.
                if (!result.ok || d == null) {
                    container.addView(TextView(this).apply {
                        text = "Keine Daten"; setTextColor(0xFF888888.toInt())
                    })
                    return@runOnUiThread
                }
                // If data holds no followups array, the container stays empty, with neither the
                // placeholder nor the empty message.
                val list = d.optJSONArray("followups") ?: return@runOnUiThread
                // Pixel sizes below are dp values times this density; at density 2.0, 14 dp of
                // padding becomes 28 px.
                val dp = resources.displayMetrics.density

                // An empty array shows the done message, and the loop below then runs zero times.
                if (list.length() == 0) {
                    container.addView(TextView(this).apply {
                        text = "✓ Keine offenen Folgetermin-Empfehlungen"
                        setTextColor(0xFF15803D.toInt())
                    })
                }

                for (i in 0 until list.length()) {
                    // Entries that are not JSON objects are skipped.
                    val f = list.optJSONObject(i) ?: continue
                    // optInt yields 0 when appointment_id is absent, and that 0 is what this
                    // card's button would send.
                    val apptId = f.optInt("appointment_id")
                    // Counts as sent only if the timestamp is non-blank and not the text null,
                    // which optString returns for a JSON null; for example, push_sent_at: null
                    // gives "null" and so false.
                    val pushSent = f.optString("push_sent_at", "").isNotBlank()
                            && f.optString("push_sent_at", "") != "null"

                    val card = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14 * dp).toInt(), (12 * dp).toInt(), (14 * dp).toInt(), (12 * dp).toInt())
                        setBackgroundResource(R.drawable.bg_card)
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, 0, 0, (6 * dp).toInt()) }
                        // Sent entries are dimmed here, and their button below is disabled.
                        if (pushSent) alpha = 0.55f
                    }

                    // Kunde
                    card.addView(TextView(this).apply {
                        // Falls back to the email when the name is missing or blank.
                        text = f.optString("user_name").ifBlank { f.optString("user_email") }
                        textSize = 14f
                        setTextColor(0xFFB89261.toInt())
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                    })
                    // Letzter Termin
                    card.addView(TextView(this).apply {
                        val lastDate = f.optString("last_visit")
                        // take(10) keeps at most the first 10 characters, so a date-time value in
                        // year-month-day form shows only its date part.
                        text = "Zuletzt: ${f.optString("last_service")} (${lastDate.take(10)})"
                        textSize = 11f
                        setTextColor(0xFF777777.toInt())
                    })
                    // Empfehlung
                    card.addView(TextView(this).apply {
                        text = "Empfehlung: ${f.optString("followup_service")} " +
                                "(nach ${f.optInt("after_days")} Tagen)"
                        textSize = 12f
                        setTextColor(0xFF1F2937.toInt())
                    })
                    // Push-Button
                    val btn = MaterialButton(this, null,
                        com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                        text = if (pushSent) "✓ Push gesendet" else "📡 Push senden"
                        textSize = 11f
                        isEnabled = !pushSent
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, (8 * dp).toInt(), 0, 0) }
                        setOnClickListener {
                            // token and apptId are captured per card, so each button sends the
                            // push for its own entry.
                            ApiClient.adminFollowupSendPush(token, apptId) { res ->
                                runOnUiThread {
                                    // The server message is shown when present; otherwise the text
                                    // is OK or Fehler, depending on the result.
                                    Toast.makeText(this@AdminFollowupsActivity, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                                    // Only success triggers a reload; on failure the card stays as
                                    // it is, with its button still enabled.
                                    if (res.ok) load()
                                }
                            }
                        }
                    }
                    card.addView(btn)
                    container.addView(card)
                }
            }
        }
    }
}
