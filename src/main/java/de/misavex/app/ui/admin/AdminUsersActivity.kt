/*
 * Shows the admin user list for the role chosen in a tab, and offers per-user actions to change
 * the role or toggle the active flag. load() fetches users for the current role through
 * ApiClient.adminUsers and builds one card per user in code. The active toggle and the role dialog
 * each call their own API method and call load() again on success. loadSeq is shared between
 * load() and its callbacks so that only the newest request renders.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter

/**
 * Admin-Users-View (Tabs nach Rolle) mit Aktion
 * "Rolle aendern" + "Deaktivieren/Aktivieren".
 */
class AdminUsersActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the first load(); each load and each action reads authToken from
     * it again.
     */
    private lateinit var session: SessionStore
    /**
     * Filter value passed to adminUsers; it starts as "all" and is replaced on every tab
     * selection.
     */
    private var role: String = "all"
    /**
     * Each load() increments this and captures the new value. A response whose captured value
     * differs is dropped. Example: tab switches start loads 1 and 2; if the response for 1 arrives
     * later, 1 != 2 and it is ignored.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_users)
        session = SessionStore(this)
        val tb = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }
        val tabs = findViewById<TabLayout>(R.id.usersTabs)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 0 to 3 map to named roles, and any other position falls through to
                // "owner", so index 4 selects owner.
                role = when (tab.position) {
                    0 -> "all"; 1 -> "customer"; 2 -> "staff"; 3 -> "admin"; else -> "owner"
                }
                load()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Reselecting the current tab does not reload.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // First fetch with role "all".
        load()
    }

    private fun load() {
        // Without a token the screen closes instead of calling the API.
        val token = session.authToken ?: return run { finish() }
        val progress = findViewById<ProgressBar>(R.id.usersProgress)
        val list = findViewById<LinearLayout>(R.id.usersContainer)
        progress.visibility = View.VISIBLE
        // Old rows are removed at request time, so the list stays empty while the progress bar
        // shows.
        list.removeAllViews()
        val seq = ++loadSeq
        ApiClient.adminUsers(token, role) { result ->
            runOnUiThread {
                // A stale response leaves the progress bar alone; the newer request's callback
                // hides it.
                if (seq != loadSeq) return@runOnUiThread
                progress.visibility = View.GONE
                val data = result.data
                // On failure the error is only reported, with no toast, and the list stays empty.
                if (!result.ok || data == null) {
                    ErrorReporter.reportApiError(
                        "/api/app/admin_users.php", result.httpCode,
                        result.message, this::class.java.simpleName, "load"
                    ); return@runOnUiThread
                }
                try {
                    // If the "users" array is missing, nothing is rendered, not even the
                    // empty-state text.
                    val users = data.optJSONArray("users") ?: return@runOnUiThread
                    val dp = resources.displayMetrics.density
                    for (i in 0 until users.length()) {
                        val u = users.optJSONObject(i) ?: continue
                        val id = u.optInt("id")
                        // A missing is_active counts as active; a missing id becomes 0 through
                        // optInt.
                        val active = u.optBoolean("is_active", true)
                        // Captured so the role dialog can preselect the user's current role.
                        val r = u.optString("role")
                        val row = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding((14f*dp).toInt(), (12f*dp).toInt(),
                                (14f*dp).toInt(), (12f*dp).toInt())
                            setBackgroundResource(R.drawable.bg_card)
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply { setMargins(0,0,0,(6f*dp).toInt()) }
                            if (!active) alpha = 0.5f
                        }
                        row.addView(TextView(this).apply {
                            // Blank names fall back to the email.
                            text = u.optString("name").ifBlank { u.optString("email") }
                            textSize = 14f; setTextColor(0xFFB89261.toInt())
                            setTypeface(typeface, android.graphics.Typeface.BOLD)
                        })
                        row.addView(TextView(this).apply {
                            text = u.optString("email") + " · " + u.optString("role") +
                                " ·" + (if (active) " ✓ aktiv" else " ✗ inaktiv")
                            textSize = 11f; setTextColor(0xFF777777.toInt())
                        })
                        row.addView(TextView(this).apply {
                            // Values longer than 16 characters are cut to their first 16. The
                            // placeholder is kept whole.
                            val lastLogin = u.optString("last_login").ifBlank { "noch nie" }
                            text = "Letzter Login: " + lastLogin.take(16).let {
                                if (lastLogin == "noch nie") lastLogin else it
                            }
                            textSize = 10f; setTextColor(0xFF888888.toInt())
                        })
                        // Aktions-Row
                        val actions = LinearLayout(this).apply {
                            orientation = LinearLayout.HORIZONTAL
                            setPadding(0, (8f*dp).toInt(), 0, 0)
                        }
                        actions.addView(MaterialButton(this, null,
                            com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                            text = "Rolle ändern"; textSize = 11f
                            // Zero width with weight 1 on both buttons splits the row in half.
                            layoutParams = LinearLayout.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { setMarginEnd((4f*dp).toInt()) }
                            setOnClickListener { changeRoleDialog(id, r) }
                        })
                        actions.addView(MaterialButton(this, null,
                            com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                            text = if (active) "Deaktivieren" else "Aktivieren"; textSize = 11f
                            layoutParams = LinearLayout.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { setMarginStart((4f*dp).toInt()) }
                            setOnClickListener {
                                // Only the id is sent, so the server decides the new state; the
                                // client does not send the desired value.
                                ApiClient.adminUserToggleActive(token, id) { r2 ->
                                    runOnUiThread {
                                        if (!r2.ok) ErrorReporter.reportApiError(
                                            "/api/app/admin_users.php",
                                            r2.httpCode, r2.message, this@AdminUsersActivity::class.java.simpleName, "toggle_active")
                                        // The server message wins; "OK" or "Fehler" is used only
                                        // when it is null.
                                        Toast.makeText(this@AdminUsersActivity, r2.message ?: if (r2.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                                        // Reloading rebuilds every card and bumps loadSeq.
                                        if (r2.ok) load()
                                    }
                                }
                            }
                        })
                        row.addView(actions)
                        list.addView(row)
                    }
                    // Checks the raw array length, so entries skipped by optJSONObject do not
                    // trigger this text.
                    if (users.length() == 0) list.addView(TextView(this).apply {
                        text = "Keine User in diesem Filter"; setTextColor(0xFF888888.toInt())
                    })
                } catch (e: Exception) {
                    // Rows added before the exception stay visible.
                    ErrorReporter.report(e, this::class.java.simpleName, "render_users")
                }
            }
        }
    }

    /**
     * Opens a single-choice list where tapping an item sends the role change at once; there is no
     * confirm button.
     */
    private fun changeRoleDialog(userId: Int, current: String) {
        val roles = arrayOf("customer", "staff", "admin", "owner")
        AlertDialog.Builder(this)
            .setTitle("Neue Rolle")
            .setSingleChoiceItems(roles, roles.indexOf(current)) { d, which ->
                val token = session.authToken ?: return@setSingleChoiceItems
                ApiClient.adminUserSetRole(token, userId, roles[which]) { r ->
                    runOnUiThread {
                        if (!r.ok) ErrorReporter.reportApiError("/api/app/admin_users.php",
                            r.httpCode, r.message, this::class.java.simpleName, "set_role")
                        Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // The dialog closes only after the response, whether it succeeded or
                        // failed.
                        d.dismiss()
                        if (r.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
