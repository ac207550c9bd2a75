/*
 * Shows an admin screen with product-advisor figures fetched from the server. onCreate sets up the
 * shared simple-list layout and toolbar, then calls load. load reads the session token, shows a
 * spinner and clears the container before requesting data through ApiClient. The callback switches
 * to the UI thread, hides the spinner and builds views straight into the container: a note when no
 * advisor is set up, otherwise a two-cell stats row, a header and one card per recent entry.
 */
package de.misavex.app.ui.admin

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * Admin: Produkt-Berater — Kennzahlen und jüngste Empfehlungen.
 */
class AdminProductAdvisorActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before load runs; load reads authToken from it, so load must not be
     * called any earlier.
     */
    private lateinit var session: SessionStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "✓ Produkt-Berater"
        toolbar.setNavigationOnClickListener { finish() }
        load()
    }
    private fun load() {
        // Without a token the activity closes and no request is sent.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clearing first means a repeated load replaces the views instead of appending to them.
        container.removeAllViews()
        ApiClient.adminProductAdvisor(token) { result ->
            runOnUiThread {
                progress.visibility = View.GONE
                // On failure or missing data the spinner is hidden and the container stays empty;
                // no error is shown.
                if (!result.ok || result.data == null) return@runOnUiThread
                val d = result.data
                val density = resources.displayMetrics.density
                // Converts dp to pixels with the screen density, e.g. px(16) gives 32 at density
                // 2.0 and 24 at density 1.5.
                fun px(v: Int) = (v * density).toInt()


                // has_advisor defaults to false, so a response without the flag shows only the
                // note.
                if (!d.optBoolean("has_advisor", false)) {
                    container.addView(TextView(this).apply {
                        text = d.optString("note", "Produkt-Berater nicht eingerichtet")
                        setTextColor(0xFF888888.toInt())
                    })
                    return@runOnUiThread
                }

                // Stats Row
                val statsRow = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setPadding(px(16), px(16), px(16), px(16)); setBackgroundResource(R.drawable.bg_card)
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(0, 0, 0, px(10))
                    }
                }
                statsRow.addView(TextView(this).apply {
                    // optInt yields 0 when the key is missing, so absent counts display as 0.
                    text = "Total Sessions\n${d.optInt("total_sessions")}"; textSize = 13f; setTextColor(0xFFB89261.toInt())
                    // Width 0 with weight 1 in both cells splits the row evenly between them.
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                })
                statsRow.addView(TextView(this).apply {
                    text = "Letzte 7 Tage\n${d.optInt("last_7d")}"; textSize = 13f; setTextColor(0xFFB89261.toInt())
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                })
                container.addView(statsRow)

                container.addView(TextView(this).apply {
                    text = "JÜNGSTE EMPFEHLUNGEN"; textSize = 11f; setTextColor(0xFF888888.toInt())
                    setPadding(0, px(8), 0, px(4))
                })
                d.optJSONArray("recent")?.let { arr ->
                    for (i in 0 until arr.length()) {
                        // Array entries that are not JSON objects are skipped without a card.
                        val s = arr.optJSONObject(i) ?: continue
                        container.addView(LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding(px(14), px(10), px(14), px(10)); setBackgroundResource(R.drawable.bg_card)
                            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                setMargins(0, 0, 0, px(4))
                            }
                            // Inside apply, this is the LinearLayout, so the activity is named
                            // explicitly as the context.
                            addView(TextView(this@AdminProductAdvisorActivity).apply {
                                text = s.optString("recommended_product").ifBlank { "(unbekannt)" }
                                textSize = 13f; setTypeface(typeface, Typeface.BOLD); setTextColor(0xFFB89261.toInt())
                            })
                            addView(TextView(this@AdminProductAdvisorActivity).apply {
                                // take(16) keeps at most the first 16 characters of created_at;
                                // shorter values pass unchanged.
                                text = "${s.optString("user_email").ifBlank { "Anonym" }} · ${s.optString("created_at").take(16)}"
                                textSize = 11f; setTextColor(0xFF777777.toInt())
                            })
                        })
                    }
                    // This message appears only when recent is present but empty; a missing recent
                    // array leaves just the header.
                    if (arr.length() == 0) container.addView(TextView(this).apply { text = "Noch keine Sessions"; setTextColor(0xFF888888.toInt()) })
                }
            }
        }
    }
}
