/*
 * Lets POS staff sign in by PIN. A twelve-key pad built in code feeds digits into a buffer, and
 * the display shows one dot per digit. The check key sends the buffer to the PIN login call. On
 * success the returned user's id and name are written to the aob_pos preferences, the POS screen
 * is requested and this one closes. On a failed login the buffer is wiped and an error is shown.
 * onCreate must bind the views before the pad or the display is touched.
 */
package de.misavex.app.ui.pos

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.GridLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import de.misavex.app.R
import de.misavex.app.api.ApiClientV13_PosShifts

/**
 * PIN-Login für POS-Mitarbeiter.
 */
class PosPinLoginActivity : AppCompatActivity() {

    /**
     * Bound in onCreate and read by every method below, so none of them may run before
     * setContentView and these lookups.
     */
    private lateinit var pinDisplay: TextView
    private lateinit var errorText: TextView
    private lateinit var loading: ProgressBar
    private lateinit var userInfo: TextView
    private lateinit var pad: GridLayout

    /**
     * The only copy of the typed PIN; it is emptied after a rejected login.
     */
    private val pinBuffer = StringBuilder()
    /**
     * Upper bound on digits accepted by onKeyPressed; further digit presses are ignored.
     */
    private val MAX_LEN = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_pin_login)

        pinDisplay = findViewById(R.id.pinDisplay)
        errorText  = findViewById(R.id.errorText)
        loading    = findViewById(R.id.loadingBar)
        userInfo   = findViewById(R.id.userInfo)
        pad        = findViewById(R.id.pinPad)

        // Shows the empty placeholder before any key is pressed.
        renderDisplay()
        buildPinPad()
    }

    /** Numerisches Tastenfeld programmatisch bauen. */
    private fun buildPinPad() {
        // Clears existing keys so that a repeated build does not add a second set.
        pad.removeAllViews()
        val density = resources.displayMetrics.density
        // Sizes are dp converted to pixels; at density 2.0 a key is 152 px with 16 px margins.
        val btnSize = (76 * density).toInt()
        val gap     = (8 * density).toInt()

        val keys = listOf("1","2","3","4","5","6","7","8","9","⌫","0","✓")

        for (key in keys) {
            val btn = TextView(this).apply {
                text = key
                textSize = if (key == "⌫") 22f else if (key == "✓") 26f else 28f
                setTextColor(when (key) {
                    "✓" -> ContextCompat.getColor(this@PosPinLoginActivity, R.color.aob_gold)
                    "⌫" -> android.graphics.Color.parseColor("#bbbbbb")
                    else -> android.graphics.Color.WHITE
                })
                setTypeface(typeface, android.graphics.Typeface.NORMAL)
                gravity = Gravity.CENTER
                background = ContextCompat.getDrawable(this@PosPinLoginActivity, R.drawable.bg_pin_key)
                isClickable = true
                isFocusable = true
                elevation = 2f * density

                val params = GridLayout.LayoutParams().apply {
                    width = btnSize
                    height = btnSize
                    columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    setMargins(gap, gap, gap, gap)
                }
                layoutParams = params

                // The key is handled before the press animation, which scales the key down to 92%
                // over 60 ms and then back over 100 ms.
                setOnClickListener {
                    onKeyPressed(key)
                    // Kurzes visuelles Feedback
                    animate().scaleX(0.92f).scaleY(0.92f).setDuration(60)
                        .withEndAction {
                            animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                        }.start()
                }
            }
            pad.addView(btn)
        }
    }

    private fun onKeyPressed(key: String) {
        // Any key press hides a previous error message.
        errorText.visibility = android.view.View.GONE
        when (key) {
            "⌫" -> {
                if (pinBuffer.isNotEmpty()) pinBuffer.deleteCharAt(pinBuffer.length - 1)
                renderDisplay()
            }
            "✓" -> attemptLogin()
            else -> {
                // Only single-digit keys are appended, and only while fewer than MAX_LEN digits
                // are held.
                if (pinBuffer.length < MAX_LEN && key.length == 1 && key[0].isDigit()) {
                    pinBuffer.append(key)
                    renderDisplay()
                }
            }
        }
    }

    private fun renderDisplay() {
        val len = pinBuffer.length
        // PIN visuell als Punkte zeigen (nie im Klartext)
        val dots = "•".repeat(len)
        // Spaces the dots apart, so three digits give "• • •". An empty buffer yields a blank
        // string, so the four-dot placeholder appears instead.
        pinDisplay.text = dots.chunked(1).joinToString(" ").ifBlank { "• • • •" }
        pinDisplay.gravity = Gravity.CENTER
    }

    private fun attemptLogin() {
        // A visible progress bar means a request is still running, so a second check press sends
        // nothing.
        if (loading.visibility == android.view.View.VISIBLE) return
        val pin = pinBuffer.toString()
        // PINs shorter than four digits are rejected here, without a network call.
        if (pin.length < 4) {
            errorText.text = "Mindestens 4 Stellen"
            errorText.visibility = android.view.View.VISIBLE
            return
        }
        loading.visibility = android.view.View.VISIBLE
        // View updates are posted through runOnUiThread so they run on the main thread, whatever
        // thread delivers the result.
        ApiClientV13_PosShifts.pinLogin(pin) { result ->
            runOnUiThread {
                loading.visibility = android.view.View.GONE
                if (result.ok && result.data != null) {
                    val user = result.data.optJSONObject("user")
                    // The shown name falls back to the email when display_name is missing. The
                    // stored staff id is 0 when the response has no id, since optInt returns 0. If
                    // no user object comes back, only the progress bar is hidden.
                    if (user != null) {
                        // Anzeige setzen (für Bestätigung)
                        userInfo.text = "✓ Eingeloggt als " + user.optString(
                            "display_name", user.optString("email"))
                        userInfo.visibility = android.view.View.VISIBLE

                        // Aktiven Mitarbeiter in den Prefs hinterlegen
                        getSharedPreferences("aob_pos", MODE_PRIVATE).edit()
                            .putInt("pos_active_staff_id", user.optInt("id"))
                            .putString("pos_active_staff_name", user.optString("display_name"))
                            .apply()

                        // Direkt zur POS-Activity
                        startPosActivity()
                        // Closes this screen right after the POS activity is requested, so it is
                        // removed from the back stack.
                        finish()
                    }
                } else {
                    // Falsche PIN
                    pinBuffer.clear()
                    // The buffer was cleared just above, so the display returns to the placeholder
                    // while the error is shown.
                    renderDisplay()
                    errorText.text = "PIN ungültig"
                    errorText.visibility = android.view.View.VISIBLE
                }
            }
        }
    }

    /** Startet AdminPosActivity per Reflection, falls vorhanden. */
    private fun startPosActivity() {
        try {
            // Looks the class up by name; if it cannot be loaded, no activity starts and the
            // exception is swallowed.
            val cls = Class.forName("de.misavex.app.ui.admin.AdminPosActivity")
            val intent = Intent(this, cls)
            // With CLEAR_TOP, an existing POS activity in the task is reused and the activities
            // above it are closed.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } catch (_: ClassNotFoundException) { }
    }
}
