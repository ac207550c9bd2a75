/*
 * Collects a star rating and a required comment and submits them once through
 * ApiClient.sendFeedback with the stored auth token. While the request runs, the send button is
 * disabled and a progress bar is shown. The callback is handled on the UI thread, where it
 * restores both views. On success it shows a thank-you toast and closes the screen; on failure it
 * shows an error toast and the user can retry.
 */
package de.misavex.app.ui.feedback

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * In-App Feedback Screen.
 * Rating bar + Freitext + Absenden.
 */
class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val store = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val ratingBar = findViewById<RatingBar>(R.id.ratingBar)
        val feedbackText = findViewById<TextInputEditText>(R.id.feedbackText)
        val btnSend = findViewById<MaterialButton>(R.id.btnSend)
        val progress = findViewById<ProgressBar>(R.id.feedbackProgress)

        btnSend.setOnClickListener {
            // Fractional ratings are truncated, so 3.5 stars are sent as 3.
            val rating = ratingBar.rating.toInt()
            val text = feedbackText.text?.toString()?.trim().orEmpty()
            // Whitespace-only input is empty after trim, so it shows the field error and sends
            // nothing.
            if (text.isEmpty()) {
                feedbackText.error = "Bitte gib uns Feedback"
                return@setOnClickListener
            }
            // Keeping the button disabled until the reply arrives stops repeated taps from sending
            // duplicate feedback.
            btnSend.isEnabled = false
            progress.visibility = View.VISIBLE

            // The result arrives through a callback; its handling is moved to the UI thread
            // because it changes views and may finish the activity.
            ApiClient.sendFeedback(store.getAuthToken(), rating, text, "13.1.0") { res ->
                runOnUiThread {
                    progress.visibility = View.GONE
                    btnSend.isEnabled = true
                    if (res.ok) {
                        Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_LONG).show()
                        finish()
                    } else {
                        Toast.makeText(this, R.string.feedback_error, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
