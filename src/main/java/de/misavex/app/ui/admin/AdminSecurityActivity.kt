/*
 * Shows an admin security summary built entirely in code. onCreate sets up the toolbar and calls
 * load once; load takes the session's auth token, clears the list container and requests the
 * security data through ApiClient. The callback moves to the UI thread, hides the progress bar and
 * adds three fixed cards for sessions, 2FA and roles, then optional lists of recent failed and
 * successful logins. Missing JSON objects or keys fall back to zero or empty text rather than
 * failing, and a failed response leaves the container empty.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminSecurityActivity : AppCompatActivity() {

    /**
     * Created in onCreate before load runs; load reads the auth token from it.
     */
    private lateinit var session: SessionStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "🔐 Sicherheit"
        toolbar.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        // Without a token the activity closes at once and no request is sent.
        val token = session.authToken ?: return finish()
        val progress = findViewById<android.widget.ProgressBar>(R.id.simpleProgress)
        val container = findViewById<android.widget.LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        // Clearing first means each load starts from an empty list, so a reload would not stack
        // duplicate cards.
        container.removeAllViews()
        ApiClient.adminSecurity(token) { res ->
            runOnUiThread {
                // Hidden before the result check so the spinner also stops when the request fails.
                progress.visibility = View.GONE
                // On error or missing data nothing is drawn, and the container stays empty from
                // the earlier clear.
                if (!res.ok || res.data == null) return@runOnUiThread
                val d = res.data
                // Density converts dp values to pixels: at density 2.0 the 14 dp side padding
                // becomes 28 px and the 8 dp bottom margin 16 px.
                val s = resources.displayMetrics.density

                // Sessions card
                val sessions = d.optJSONObject("sessions")
                val sCard = android.widget.LinearLayout(this).apply {
                    orientation = android.widget.LinearLayout.VERTICAL
                    val px = (14 * s).toInt(); val pv = (12 * s).toInt()
                    setPadding(px, pv, px, pv)
                    setBackgroundResource(R.drawable.bg_card)
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each card takes the full width
                    // and the height of its content.
                    layoutParams = android.widget.LinearLayout.LayoutParams(-1, -2).also { it.setMargins(0, 0, 0, (8 * s).toInt()) }
                }
                sCard.addView(android.widget.TextView(this).apply { text = "🔑 SESSIONS"; textSize = 11f; setTextColor(0xFF888888.toInt()) })
                sCard.addView(android.widget.TextView(this).apply {
                    // If the sessions object is missing, the safe call yields null and the elvis
                    // gives 0; if only a key is missing, optInt itself returns 0, so both cases
                    // read "0 aktiv / 0 gesamt".
                    text = "${sessions?.optInt("active") ?: 0} aktiv / ${sessions?.optInt("total") ?: 0} gesamt"
                    textSize = 14f; setTypeface(typeface, android.graphics.Typeface.BOLD)
                    setTextColor(0xFFB89261.toInt())
                })
                container.addView(sCard)

                // 2FA
                val tfa = d.optJSONObject("two_fa")
                val t2Card = android.widget.LinearLayout(this).apply {
                    orientation = android.widget.LinearLayout.VERTICAL
                    val px = (14 * s).toInt(); val pv = (12 * s).toInt()
                    setPadding(px, pv, px, pv)
                    setBackgroundResource(R.drawable.bg_card)
                    layoutParams = android.widget.LinearLayout.LayoutParams(-1, -2).also { it.setMargins(0, 0, 0, (8 * s).toInt()) }
                }
                t2Card.addView(android.widget.TextView(this).apply { text = "🛡 2FA"; textSize = 11f; setTextColor(0xFF888888.toInt()) })
                t2Card.addView(android.widget.TextView(this).apply {
                    text = "${tfa?.optInt("users_enabled") ?: 0} User aktiv · ${tfa?.optInt("admins_enabled") ?: 0} Admins/Owner"
                    textSize = 14f; setTextColor(0xFF15803D.toInt())
                })
                container.addView(t2Card)

                // Roles
                val roles = d.optJSONObject("roles")
                val rCard = android.widget.LinearLayout(this).apply {
                    orientation = android.widget.LinearLayout.VERTICAL
                    val px = (14 * s).toInt(); val pv = (12 * s).toInt()
                    setPadding(px, pv, px, pv)
                    setBackgroundResource(R.drawable.bg_card)
                    layoutParams = android.widget.LinearLayout.LayoutParams(-1, -2).also { it.setMargins(0, 0, 0, (8 * s).toInt()) }
                }
                rCard.addView(android.widget.TextView(this).apply { text = "👥 ROLLEN"; textSize = 11f; setTextColor(0xFF888888.toInt()) })
                rCard.addView(android.widget.TextView(this).apply {
                    val o = roles?.optInt("owners") ?: 0
                    val a = roles?.optInt("admins") ?: 0
                    val st = roles?.optInt("staff") ?: 0
                    text = "Owner: $o · Admins: $a · Staff: $st"
                    textSize = 13f
                })
                container.addView(rCard)

                // Failed logins
                val failures = d.optJSONArray("recent_failures")
                // The red heading and its rows appear only when the array exists and has at least
                // one entry.
                if (failures != null && failures.length() > 0) {
                    container.addView(android.widget.TextView(this).apply {
                        text = "⚠ FEHLGESCHLAGENE LOGINS"; textSize = 11f
                        setTextColor(0xFFDC2626.toInt())
                        setPadding(0, (8 * s).toInt(), 0, (4 * s).toInt())
                    })
                    for (i in 0 until failures.length()) {
                        // Entries that are not JSON objects are skipped instead of being shown as
                        // blank rows.
                        val f = failures.optJSONObject(i) ?: continue
                        val tv = android.widget.TextView(this).apply {
                            // The timestamp is cut to its first 16 characters and the payload to
                            // 60, so a 90-character payload shows only its first 60; missing keys
                            // give empty text.
                            text = "${f.optString("at").take(16)} · IP ${f.optString("ip")} · ${f.optString("payload").take(60)}"
                            textSize = 10f
                            setTextColor(0xFF991B1B.toInt())
                            setPadding(0, (2 * s).toInt(), 0, (2 * s).toInt())
                        }
                        container.addView(tv)
                    }
                }

                // Recent logins
                val logins = d.optJSONArray("recent_logins")
                if (logins != null && logins.length() > 0) {
                    container.addView(android.widget.TextView(this).apply {
                        // The leading newline puts a blank line between the failure list and this
                        // heading.
                        text = "\n✓ LETZTE LOGINS"; textSize = 11f
                        setTextColor(0xFF15803D.toInt())
                        setPadding(0, (8 * s).toInt(), 0, (4 * s).toInt())
                    })
                    for (i in 0 until logins.length()) {
                        val l = logins.optJSONObject(i) ?: continue
                        val tv = android.widget.TextView(this).apply {
                            // Same 16-character cut of the timestamp as the failure rows; email
                            // and IP are shown whole.
                            text = "${l.optString("at").take(16)} · ${l.optString("email")} · IP ${l.optString("ip")}"
                            textSize = 10f
                            setTextColor(0xFF065F46.toInt())
                            setPadding(0, (2 * s).toInt(), 0, (2 * s).toInt())
                        }
                        container.addView(tv)
                    }
                }
            }
        }
    }
}
