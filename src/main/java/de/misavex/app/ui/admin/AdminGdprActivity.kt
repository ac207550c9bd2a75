/*
 * Shows admins data counts and pending account-deletion requests, and lets them anonymize an
 * account after confirming. onCreate sets up the toolbar and calls load. load clears the
 * container, fetches the GDPR data with the session token and, on the UI thread, builds a summary
 * card from totals plus one card per pending request. Anonymizing goes through a confirmation
 * dialog, and only its positive button calls the server. A successful result reruns load, so the
 * list reflects the server state; without a stored token the screen closes.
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
 * Admin-Modul: GDPR-Center — Übersicht der Daten-Zahlen (aktive Kunden,
 * Newsletter-Opt-In, ausgefüllte Anamnesen, anonymisierte Konten) und
 * Löschanträge zur finalen Freigabe.
 */
class AdminGdprActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; load reads authToken from it each time it runs.
     */
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            title = "\uD83D\uDEE1 GDPR-Center"
            setNavigationOnClickListener { finish() }
        }

        load()
    }

    private fun load() {
        // A missing token finishes the activity, and return leaves load before any view is
        // touched.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Needed because load runs again after each successful anonymization; otherwise the old
        // cards would stay above the new ones.
        container.removeAllViews()

        ApiClient.adminGdpr(token) { result ->
            runOnUiThread {
                // Runs on the main thread via runOnUiThread, so the views can be changed from the
                // network callback.
                progress.visibility = View.GONE
                val d = result.data
                // On failure or missing data only the spinner disappears; no message is added, so
                // the screen stays blank.
                if (!result.ok || d == null) { return@runOnUiThread }
                // totals is optional: without it the summary card is skipped, but the pending
                // section still renders.
                val totals = d.optJSONObject("totals")
                // Density converts dp to px; a 12 dp margin at density 3.0 is 36 px.
                val dp = resources.displayMetrics.density

                // ── Übersichts-Karte ──
                if (totals != null) {
                    val stats = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding((14 * dp).toInt(), (16 * dp).toInt(), (14 * dp).toInt(), (16 * dp).toInt())
                        setBackgroundResource(R.drawable.bg_card)
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, 0, 0, (12 * dp).toInt()) }
                    }
                    stats.addView(TextView(this).apply {
                        text = "\uD83D\uDCCA DATEN-ÜBERSICHT"
                        textSize = 11f
                        setTextColor(0xFF888888.toInt())
                    })
                    // Local helper that appends one label: value line to the summary card; a null
                    // color keeps the default text color, and a topPadding of 0 adds no padding.
                    fun statRow(label: String, value: Int, color: Int? = null, topPadding: Int = 0) {
                        stats.addView(TextView(this).apply {
                            text = "$label: $value"
                            textSize = 13f
                            color?.let { setTextColor(it) }
                            if (topPadding != 0) setPadding(0, topPadding, 0, 0)
                        })
                    }
                    // Only the first row gets top padding, which spaces the values from the
                    // heading; missing counts show as 0 via optInt.
                    statRow("Aktive Kunden", totals.optInt("active_users"), topPadding = (6 * dp).toInt())
                    statRow("Newsletter-Opt-In", totals.optInt("newsletter_optin"))
                    statRow("Ausgefüllte Anamnesen", totals.optInt("has_anamnese"))
                    // The anonymized count is the only row given its own text color.
                    statRow("Anonymisierte Konten", totals.optInt("anonymized"), 0xFFB45309.toInt())
                    container.addView(stats)
                }

                // ── Pending Deletions ──
                container.addView(TextView(this).apply {
                    text = "⏳ PENDING LÖSCHUNGS-ANFRAGEN"
                    textSize = 11f
                    setTextColor(0xFF888888.toInt())
                    setPadding(0, (6 * dp).toInt(), 0, (6 * dp).toInt())
                })

                val dels = d.optJSONArray("pending_deletions")
                // A missing array is handled the same as an empty one.
                if (dels == null || dels.length() == 0) {
                    container.addView(TextView(this).apply {
                        text = "✓ Keine offenen Anträge"
                        setTextColor(0xFF15803D.toInt())
                    })
                } else {
                    for (i in 0 until dels.length()) {
                        // Non-object entries are skipped; user_id defaults to 0 via optInt when
                        // absent, and that 0 would be sent on approval.
                        val u = dels.optJSONObject(i) ?: continue
                        val userId = u.optInt("user_id")
                        val card = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding((14 * dp).toInt(), (12 * dp).toInt(), (14 * dp).toInt(), (12 * dp).toInt())
                            setBackgroundResource(R.drawable.bg_match_warning)
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply { setMargins(0, 0, 0, (6 * dp).toInt()) }
                        }
                        card.addView(TextView(this).apply {
                            // Shows the email when the name is missing or blank; the next line
                            // repeats the email either way.
                            text = u.optString("name").ifBlank { u.optString("email") }
                            textSize = 14f
                            setTypeface(typeface, android.graphics.Typeface.BOLD)
                        })
                        card.addView(TextView(this).apply {
                            // take(16) keeps at most 16 characters of requested_at, which trims a
                            // long timestamp to its date plus hours and minutes.
                            text = "${u.optString("email")} · beantragt: ${u.optString("requested_at").take(16)}"
                            textSize = 11f
                            setTextColor(0xFF777777.toInt())
                        })
                        card.addView(MaterialButton(this).apply {
                            text = "⚠ Anonymisieren (irreversibel)"
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply { setMargins(0, (8 * dp).toInt(), 0, 0) }
                            setBackgroundColor(0xFFDC2626.toInt())
                            setTextColor(0xFFFFFFFF.toInt())
                            // The click only opens the dialog; the request is sent from the
                            // positive button, and the negative button has no listener, so it just
                            // dismisses.
                            setOnClickListener {
                                androidx.appcompat.app.AlertDialog.Builder(this@AdminGdprActivity)
                                    .setTitle("Konto anonymisieren?")
                                    .setMessage("Dies kann NICHT rückgängig gemacht werden. Buchhaltungsbelege bleiben aus gesetzlichen Gründen erhalten.")
                                    .setPositiveButton("Ja, anonymisieren") { _, _ ->
                                        ApiClient.adminGdprApproveDelete(token, userId) { res ->
                                            runOnUiThread {
                                                // Shown as a long toast; the server message wins
                                                // when present, otherwise the text is OK or Fehler.
                                                Toast.makeText(this@AdminGdprActivity, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                                                // Reloads only on success, so after a failure the
                                                // card and its button stay in place for another
                                                // attempt.
                                                if (res.ok) load()
                                            }
                                        }
                                    }
                                    .setNegativeButton("Abbrechen", null)
                                    .show()
                            }
                        })
                        // Cards are added in array order, below the pending heading.
                        container.addView(card)
                    }
                }
            }
        }
    }
}
