/*
 * Shows an admin screen for loyalty stamp cards that switches between an overview (three stat
 * tiles plus a list of top customers) and a detail view for one customer. Both views are built in
 * code into the single container of a shared layout, from JSON returned by
 * ApiClientV12_7_AdminStamps.adminStamps. loadOverview and loadDetail set currentUserId, clear the
 * container, show the progress bar, then render on the UI thread when the callback arrives. The
 * detail view's award, redeem and revoke actions each go through a dialog, a separate API call and
 * a toast, and each reloads the detail on success. When started with EXTRA_USER_ID, the activity
 * opens straight into detail, and going back closes it instead of showing the overview.
 */
package de.misavex.app.ui.admin

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClientV12_7_AdminStamps
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter
import org.json.JSONObject

/**
 * Stempelkarten-Verwaltung.
 * Zeigt Stats + Top-Kunden. EXTRA_USER_ID for detail view.
 */
class AdminStampsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate and read by every load and action for authToken. A null token finishes
     * the activity in the loaders and silently cancels a dialog action.
     */
    private lateinit var session: SessionStore
    /**
     * A value of 0 means the overview is showing, and a positive value is the user whose detail is
     * showing. It is read by the toolbar back handler, by the stale-response check in loadDetail,
     * and by confirmRevoke to decide which detail to reload.
     */
    private var currentUserId = 0

    /**
     * All setup runs inside one try block, so any Throwable, such as a missing view id, is sent to
     * ErrorReporter instead of crashing. In that case the activity stays open with whatever was
     * already built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_admin_simple_list)
            session = SessionStore(this)
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = "🎫 Stempelkarten-Verwaltung"
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Back from a detail opened via the overview returns to the overview. Back from a
            // detail opened via EXTRA_USER_ID, or from the overview itself, finishes the activity.
            toolbar.setNavigationOnClickListener {
                if (currentUserId > 0) {
                    if (intent.getIntExtra(EXTRA_USER_ID, 0) > 0) finish() else loadOverview()
                } else finish()
            }
            // A missing extra reads as 0, and any non-positive value is treated the same way,
            // loading the overview.
            val uid = intent.getIntExtra(EXTRA_USER_ID, 0)
            if (uid > 0) loadDetail(uid) else loadOverview()
        } catch (t: Throwable) {
            ErrorReporter.report(t, javaClass.simpleName, "onCreate")
        }
    }

    private fun loadOverview() {
        currentUserId = 0
        // Without a token, nothing is requested and the activity closes before any view is
        // touched.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        container.removeAllViews()

        // A user id of 0 asks the client for overview data. The callback may run off the main
        // thread, so all view work is wrapped in runOnUiThread.
        ApiClientV12_7_AdminStamps.adminStamps(token, 0) { result ->
            runOnUiThread {
                progress.visibility = View.GONE
                // A failed call or a null payload is reported with the endpoint path. The server
                // message is shown in place of the list, or "Keine Daten" when there is none.
                if (!result.ok || result.data == null) {
                    ErrorReporter.reportApiError("/api/app/admin_stamps.php", result.httpCode, result.message, javaClass.simpleName, "load_overview")
                    val tv = TextView(this).apply {
                        text = result.message ?: "Keine Daten"
                        setTextColor(Color.parseColor("#888888"))
                    }
                    container.addView(tv)
                    return@runOnUiThread
                }
                renderOverview(container, result.data)
            }
        }
    }

    /**
     * Reads the "stats" object for three counters and the "top_users" array for one clickable row
     * per customer. Each value defaults to 0 when the key or the whole stats object is absent.
     */
    private fun renderOverview(container: LinearLayout, data: JSONObject) {
        val density = resources.displayMetrics.density
        val pad = (14 * density).toInt()
        val stats = data.optJSONObject("stats")
        val totalActive = stats?.optInt("total_active_stamps") ?: 0
        val todayAwarded = stats?.optInt("today_awarded") ?: 0
        val full30d = stats?.optInt("cards_completed_30d") ?: 0

        // Stats row
        val statsRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(pad, (12 * density).toInt(), pad, (12 * density).toInt())
            setBackgroundResource(R.drawable.bg_card)
            // -1 and -2 are the Android constants MATCH_PARENT and WRAP_CONTENT. This row spans
            // the full width and is as tall as its content.
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = (8 * density).toInt()
            }
        }
        statsRow.addView(statTile("Aktive\nStempel", totalActive.toString(), "#C9A961"))
        statsRow.addView(statTile("Heute\nvergeben", todayAwarded.toString(), "#10B981"))
        statsRow.addView(statTile("Karten voll\n(30 Tage)", full30d.toString(), "#3B82F6"))
        container.addView(statsRow)

        // Top users header
        container.addView(TextView(this).apply {
            // The heading is fixed text, but the list below holds however many entries the server
            // returns.
            text = "TOP-50 KUNDEN"
            textSize = 11f
            setPadding(0, (8 * density).toInt(), 0, (4 * density).toInt())
            setTextColor(Color.parseColor("#888888"))
        })

        val topUsers = data.optJSONArray("top_users")
        // A missing or empty array shows a placeholder and returns, so no rows are added.
        if (topUsers == null || topUsers.length() == 0) {
            container.addView(TextView(this).apply {
                text = "Noch keine Kunden mit Stempeln."
                textSize = 13f
                setTextColor(Color.parseColor("#888888"))
                setPadding(pad, pad, pad, pad)
            })
            return
        }
        for (i in 0 until topUsers.length()) {
            // Array entries that are not JSON objects are skipped, not rendered.
            val u = topUsers.optJSONObject(i) ?: continue
            container.addView(userRow(u, density, pad))
        }
    }

    /**
     * Builds one column holding a large coloured number above a small grey label. A width of 0
     * with weight 1 makes the three tiles share the row equally, and a "\n" in the label splits it
     * over two lines.
     */
    private fun statTile(label: String, value: String, colorHex: String): View {
        val density = resources.displayMetrics.density
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
        }
        col.addView(TextView(this).apply {
            text = value
            textSize = 22f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor(colorHex))
            gravity = Gravity.CENTER
        })
        col.addView(TextView(this).apply {
            text = label
            textSize = 10f
            setTextColor(Color.parseColor("#888888"))
            gravity = Gravity.CENTER
            setPadding(0, (2 * density).toInt(), 0, 0)
        })
        return col
    }

    /**
     * Builds one customer row: an initial avatar, a name with totals and a ten-segment bar, and
     * the "n/10" count. The count on the current card is total modulo 10, so 23 stamps give 3/10
     * with three filled segments, and 20 give 0/10. A tap loads that user's detail inside this
     * activity, so back returns here.
     */
    private fun userRow(u: JSONObject, dp: Float, pad: Int): View {
        val uid = u.optInt("user_id")
        // optString yields an empty string for a missing key, so a blank name falls back to the
        // email. If both are blank, the name is empty and the avatar shows "?".
        val name = u.optString("name").ifBlank { u.optString("email") }
        val total = u.optInt("total_stamps")
        val completed = u.optInt("cards_completed")
        val current = total % 10
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(pad, (10 * dp).toInt(), pad, (10 * dp).toInt())
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = (6 * dp).toInt()
            }
            isClickable = true
            isFocusable = true
            // Avatar
            val initial = if (name.isNotBlank()) name.substring(0, 1).uppercase() else "?"
            val avatar = TextView(context).apply {
                text = initial
                textSize = 16f
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setBackgroundColor(Color.parseColor("#C9A961"))
                layoutParams = LinearLayout.LayoutParams((36 * dp).toInt(), (36 * dp).toInt()).apply {
                    marginEnd = (10 * dp).toInt()
                }
            }
            addView(avatar)
            // Info column
            val info = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // A zero width with weight 1 lets the info column take all space left between the
                // avatar and the count.
                layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
            }
            info.addView(TextView(context).apply {
                text = name
                textSize = 14f
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(Color.parseColor("#2C2C2C"))
            })
            info.addView(TextView(context).apply {
                text = "Stempel: $total · Voll: $completed"
                textSize = 11f
                setTextColor(Color.parseColor("#777777"))
            })
            // Mini progress bar
            info.addView(miniBar(current, dp))
            addView(info)
            // Current card
            addView(TextView(context).apply {
                text = "$current/10"
                textSize = 12f
                setTextColor(Color.parseColor("#C9A961"))
                gravity = Gravity.END
            })
            setOnClickListener { loadDetail(uid) }
        }
    }

    /**
     * Builds ten equal-weight segments, where the first `filled` are gold and the rest grey. A
     * value of 10 or more fills all of them, and 0 or less fills none.
     */
    private fun miniBar(filled: Int, dp: Float): View {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(-1, (6 * dp).toInt()).apply {
                topMargin = (4 * dp).toInt()
            }
        }
        for (i in 0 until 10) {
            val seg = View(this).apply {
                setBackgroundColor(if (i < filled) Color.parseColor("#C9A961") else Color.parseColor("#E5E5E5"))
                layoutParams = LinearLayout.LayoutParams(0, -1, 1f).apply {
                    // The 2dp gap goes only between segments, so the bar starts flush at its left
                    // edge.
                    if (i > 0) marginStart = (2 * dp).toInt()
                }
            }
            container.addView(seg)
        }
        return container
    }

    /**
     * currentUserId is set before the request so that the callback can tell whether this user is
     * still the one on screen. Called from onCreate, from a tapped customer row, and after each
     * successful action.
     */
    private fun loadDetail(userId: Int) {
        currentUserId = userId
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        container.removeAllViews()

        // A positive user id asks the client for that customer's detail data.
        ApiClientV12_7_AdminStamps.adminStamps(token, userId) { result ->
            runOnUiThread {
                // A response for a user that is no longer showing is dropped.
                if (currentUserId != userId) return@runOnUiThread
                progress.visibility = View.GONE
                if (!result.ok || result.data == null) {
                    // The user id is added to the reported path so that a failure can be traced to
                    // one customer.
                    ErrorReporter.reportApiError("/api/app/admin_stamps.php?user_id=" + userId, result.httpCode, result.message, javaClass.simpleName, "load_detail")
                    val tv = TextView(this).apply {
                        text = result.message ?: "Fehler beim Laden"
                        setTextColor(Color.parseColor("#888888"))
                    }
                    container.addView(tv)
                    return@runOnUiThread
                }
                renderDetail(container, result.data, userId)
            }
        }
    }

    /**
     * Reads the "user" object for name, email and total. It then adds the current card grid, three
     * action buttons, and the recent stamp and redemption lists. As in userRow, the current card
     * is the total modulo 10.
     */
    private fun renderDetail(container: LinearLayout, data: JSONObject, userId: Int) {
        val density = resources.displayMetrics.density
        val pad = (14 * density).toInt()
        val user = data.optJSONObject("user")
        val total = user?.optInt("total_stamps") ?: 0
        val current = total % 10

        // User header card
        val userCard = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(pad, pad, pad, pad)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = (8 * density).toInt()
            }
        }
        // "Unbekannt" is used only when the user object is absent. Otherwise a blank name falls
        // back to whatever optString returns for the email.
        val userName = user?.let {
            val n = it.optString("name")
            n?.takeIf { x -> x.isNotBlank() } ?: it.optString("email") ?: "Unbekannt"
        } ?: "Unbekannt"
        val userEmail = user?.optString("email") ?: ""
        userCard.addView(TextView(this).apply {
            text = userName
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor("#2C2C2C"))
        })
        userCard.addView(TextView(this).apply {
            text = userEmail
            textSize = 12f
            setTextColor(Color.parseColor("#888888"))
        })
        userCard.addView(TextView(this).apply {
            text = "Stempel insgesamt: $total · Aktuelle Karte: $current/10"
            textSize = 13f
            setTextColor(Color.parseColor("#C9A961"))
            setPadding(0, (6 * density).toInt(), 0, 0)
        })
        container.addView(userCard)

        // Stamp grid visual
        container.addView(sectionHeader("Stempelkarte"))
        container.addView(buildStampGrid(current, density))

        // Action buttons
        container.addView(sectionHeader("Aktionen"))
        container.addView(MaterialButton(this).apply {
            text = "➕ Stempel vergeben"
            textSize = 14f
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = (6 * density).toInt()
            }
            // The user id comes from this render, not from currentUserId, so the dialog acts on
            // the customer shown when the button was built.
            setOnClickListener { showAwardDialog(userId) }
        })
        container.addView(MaterialButton(this).apply {
            text = "🎁 Belohnung einlösen"
            textSize = 14f
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = (6 * density).toInt()
            }
            setOnClickListener { confirmAdminRedeem(userId) }
        })
        container.addView(MaterialButton(this).apply {
            text = "← Zurück zur Übersicht"
            textSize = 13f
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = (10 * density).toInt()
            }
            setOnClickListener {
                // Applies the same back rule as the toolbar: close if started with EXTRA_USER_ID,
                // otherwise return to the overview.
                if (intent.getIntExtra(EXTRA_USER_ID, 0) > 0) finish() else loadOverview()
            }
        })

        val recentStamps = data.optJSONArray("recent_stamps")
        val recentRed = data.optJSONArray("recent_redemptions")

        // Recent stamps
        container.addView(sectionHeader("Letzte Stempel (Long-Press = widerrufen)"))
        if (recentStamps == null || recentStamps.length() == 0) {
            container.addView(TextView(this).apply {
                text = "Noch keine Stempel."
                textSize = 12f
                setTextColor(Color.parseColor("#888888"))
                setPadding(pad, (4 * density).toInt(), pad, (4 * density).toInt())
            })
        } else {
            for (i in 0 until recentStamps.length()) {
                val s = recentStamps.optJSONObject(i) ?: continue
                // Each object in recent_stamps becomes a stamp row, and non-object entries are
                // skipped.
                container.addView(stampRow(s, density, pad))
            }
        }

        // Recent redemptions
        container.addView(sectionHeader("Letzte Belohnungs-Einlösungen"))
        if (recentRed == null || recentRed.length() == 0) {
            container.addView(TextView(this).apply {
                text = "Noch keine Einlösungen."
                textSize = 12f
                setTextColor(Color.parseColor("#888888"))
                setPadding(pad, (4 * density).toInt(), pad, (4 * density).toInt())
            })
        } else {
            for (i in 0 until recentRed.length()) {
                val r = recentRed.optJSONObject(i) ?: continue
                // Each object in recent_redemptions becomes a redemption row, and these rows have
                // no click actions.
                container.addView(redemptionRow(r, density, pad))
            }
        }
    }

    /**
     * Lays out 2 rows of 5 cells, and a cell is filled when its index row*5+col is below the
     * clamped count. With filled 7, row 0 is all stars, and row 1 has cells 5 and 6 filled with 7
     * to 9 empty.
     */
    private fun buildStampGrid(filled: Int, dp: Float): View {
        val grid = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = (10 * dp).toInt()
            }
        }
        // Clamping keeps the grid within 0..10 filled cells even if the caller passes a value
        // outside that range.
        val safe = filled.coerceIn(0, 10)
        for (row in 0 until 2) {
            val rowView = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = (4 * dp).toInt()
                }
            }
            for (col in 0 until 5) {
                val cellIdx = row * 5 + col
                val isFilled = cellIdx < safe
                rowView.addView(TextView(this).apply {
                    text = if (isFilled) "★" else "○"
                    textSize = 26f
                    gravity = Gravity.CENTER
                    setTextColor(if (isFilled) Color.parseColor("#C9A961") else Color.parseColor("#CCCCCC"))
                    layoutParams = LinearLayout.LayoutParams((44 * dp).toInt(), (44 * dp).toInt()).apply {
                        setMargins((4 * dp).toInt(), 0, (4 * dp).toInt(), 0)
                    }
                })
            }
            grid.addView(rowView)
        }
        return grid
    }

    /**
     * Builds one recent-stamp entry: a bold timestamp line, plus "von" and "Notiz" lines only when
     * they are not blank. The id defaults to 0 when "stamp_id" is missing.
     */
    private fun stampRow(s: JSONObject, dp: Float, pad: Int): View {
        val id = s.optInt("stamp_id")
        val createdAt = s.optString("created_at")
        // Shows the awarder's name, falling back to the raw "awarded_by" value when the name is
        // blank.
        val byName = s.optString("awarded_by_name").ifBlank { s.optString("awarded_by") }
        val note = s.optString("note")
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(pad, (8 * dp).toInt(), pad, (8 * dp).toInt())
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                setMargins(0, 0, 0, (4 * dp).toInt())
            }
            isLongClickable = true
            addView(TextView(context).apply {
                text = "🎫 $createdAt"
                textSize = 12f
                setTextColor(Color.parseColor("#2C2C2C"))
                setTypeface(typeface, Typeface.BOLD)
            })
            if (byName.isNotBlank()) {
                addView(TextView(context).apply {
                    text = "von: $byName"
                    textSize = 11f
                    setTextColor(Color.parseColor("#888888"))
                })
            }
            if (note.isNotBlank()) {
                addView(TextView(context).apply {
                    text = "Notiz: $note"
                    textSize = 11f
                    setTextColor(Color.parseColor("#777777"))
                })
            }
            setOnLongClickListener {
                // The revoke dialog opens only for a positive id. Returning true consumes the long
                // press either way, so no click follows it.
                if (id > 0) confirmRevoke(id)
                true
            }
        }
    }

    /**
     * Builds one redemption entry. The time is taken from redeemed_at, or else created_at, and the
     * type defaults to "Belohnung" when blank. The " · von" part is added only when a redeemer
     * name or id is present.
     */
    private fun redemptionRow(r: JSONObject, dp: Float, pad: Int): View {
        val at = r.optString("redeemed_at").ifBlank { r.optString("created_at") }
        val byName = r.optString("redeemed_by_name").ifBlank { r.optString("redeemed_by") }
        val title = r.optString("type").ifBlank { "Belohnung" }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(pad, (8 * dp).toInt(), pad, (8 * dp).toInt())
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                setMargins(0, 0, 0, (4 * dp).toInt())
            }
            addView(TextView(context).apply {
                text = "🎁 $at"
                textSize = 12f
                setTextColor(Color.parseColor("#2C2C2C"))
                setTypeface(typeface, Typeface.BOLD)
            })
            addView(TextView(context).apply {
                // The if expression is the right operand of +, so an empty byName leaves just
                // "Typ: $title".
                text = "Typ: $title" + if (byName.isNotBlank()) " · von: $byName" else ""
                textSize = 11f
                setTextColor(Color.parseColor("#777777"))
            })
        }
    }

    /**
     * Builds a grey bold header from the given text, converted to upper case, with more space
     * above than below to separate sections.
     */
    private fun sectionHeader(text: String): View {
        val density = resources.displayMetrics.density
        return TextView(this).apply {
            this.text = text.uppercase()
            textSize = 11f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor("#888888"))
            setPadding(0, (10 * density).toInt(), 0, (4 * density).toInt())
        }
    }

    /**
     * Shows a dialog with a count field prefilled with 1 and an optional note. Input that is empty
     * or not a number counts as 1, zero or negative counts are rejected with a toast, and larger
     * counts go to the server as entered.
     */
    private fun showAwardDialog(userId: Int) {
        val countInput = EditText(this).apply {
            hint = "Anzahl Stempel (1-10)"
            inputType = InputType.TYPE_CLASS_NUMBER
            setText("1")
        }
        val noteInput = EditText(this).apply {
            hint = "Notiz (optional)"
            inputType = InputType.TYPE_CLASS_TEXT
        }
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // These padding values are raw pixels and, unlike the rest of the screen, are not
            // scaled by density.
            setPadding(40, 20, 40, 20)
        }
        container.addView(countInput)
        container.addView(noteInput)
        AlertDialog.Builder(this)
            .setTitle("➕ Stempel vergeben")
            .setView(container)
            .setPositiveButton("Vergeben") { _, _ ->
                val t = session.authToken ?: return@setPositiveButton
                val count = countInput.text.toString().toIntOrNull() ?: 1
                if (count <= 0) {
                    Toast.makeText(this, "Anzahl muss > 0 sein", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                val note = noteInput.text.toString()
                // The note is sent as typed and may be an empty string.
                ApiClientV12_7_AdminStamps.adminStampAward(t, userId, count, note) { res ->
                    runOnUiThread {
                        // Failures are reported with the operation name "award" so they can be
                        // told apart from the other calls to the same endpoint.
                        if (!res.ok) ErrorReporter.reportApiError("/api/app/admin_stamps.php", res.httpCode, res.message, javaClass.simpleName, "award")
                        // The server message is shown for both success and failure, with "OK" or
                        // "Fehler" when there is none.
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // Reloading refreshes the star grid, the totals and the recent stamps list
                        // with the newly awarded stamps.
                        if (res.ok) loadDetail(userId)
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Asks for confirmation, then requests an admin redemption of one full card for this user. The
     * result is toasted, and the detail reloads only on success.
     */
    private fun confirmAdminRedeem(userId: Int) {
        AlertDialog.Builder(this)
            .setTitle("🎁 Belohnung einlösen")
            .setMessage("Eine volle Stempelkarte für diesen Kunden administrativ einlösen?")
            .setPositiveButton("Einlösen") { _, _ ->
                val t = session.authToken ?: return@setPositiveButton
                ApiClientV12_7_AdminStamps.adminStampAdminRedeem(t, userId) { res ->
                    runOnUiThread {
                        if (!res.ok) ErrorReporter.reportApiError("/api/app/admin_stamps.php", res.httpCode, res.message, javaClass.simpleName, "admin_redeem")
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) loadDetail(userId)
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Asks for confirmation, then revokes one stamp by its stamp id. The id carries no user, so
     * the detail to reload is taken from currentUserId, and nothing reloads once the screen has
     * returned to the overview.
     */
    private fun confirmRevoke(stampId: Int) {
        AlertDialog.Builder(this)
            .setTitle("Stempel widerrufen?")
            .setMessage("Diese Aktion entfernt den Stempel dauerhaft.")
            .setPositiveButton("Widerrufen") { _, _ ->
                val t = session.authToken ?: return@setPositiveButton
                ApiClientV12_7_AdminStamps.adminStampRevoke(t, stampId) { res ->
                    runOnUiThread {
                        if (!res.ok) ErrorReporter.reportApiError("/api/app/admin_stamps.php", res.httpCode, res.message, javaClass.simpleName, "revoke")
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok && currentUserId > 0) loadDetail(currentUserId)
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    companion object {
        /**
         * Intent extra key read with getIntExtra, so callers must pass an Int. A positive value
         * opens that user's detail directly and makes back close the activity.
         */
        const val EXTRA_USER_ID = "user_id"
    }
}
