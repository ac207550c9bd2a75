/*
 * Collects a star rating plus optional title and body for one product and saves them through
 * ApiClient.productReviewSave using the session's auth token. onCreate reads the product extras
 * and closes at once when the id is missing or not positive, so submit only ever runs with a valid
 * id. submit checks the input and locks the button while the request runs. Back on the UI thread
 * it either reports success and finishes, or shows the server message and leaves the form open for
 * another try.
 */
package de.misavex.app.ui.shop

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
import org.json.JSONObject

/**
 * Review-Write-Screen
 *
 * Wird mit Product-ID + Product-Titel gestartet.
 * Liefert nach erfolgreichem Speichern RESULT_OK an den Caller zurueck.
 */
class ReviewWriteActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Zero is what getIntExtra returns when the id extra is absent, and onCreate treats it as "no
     * product".
     */
    private var productId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_write)
        session = SessionStore(this)

        productId = intent.getIntExtra(EXTRA_PRODUCT_ID, 0)
        // The fallback text only appears in the toolbar; the title is never sent to the server.
        val productTitle = intent.getStringExtra(EXTRA_PRODUCT_TITLE) ?: "Produkt bewerten"

        if (productId <= 0) { finish(); return }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = productTitle
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<MaterialButton>(R.id.btnSubmitReview).setOnClickListener { submit() }
    }

    private fun submit() {
        // Without a stored token the screen closes without setResult, so the caller gets the
        // default RESULT_CANCELED.
        val token = session.authToken ?: run { finish(); return }
        // RatingBar returns a float and toInt truncates, e.g. 3.5 becomes 3 and 0.5 becomes 0,
        // which the check below rejects.
        val rating = findViewById<RatingBar>(R.id.reviewStars).rating.toInt()
        if (rating < 1) {
            Toast.makeText(this, "Bitte Sterne vergeben", Toast.LENGTH_SHORT).show()
            return
        }
        // Missing text becomes an empty string after trimming, and empty title or body are sent as
        // they are.
        val title = findViewById<TextInputEditText>(R.id.reviewTitle).text?.toString()?.trim().orEmpty()
        val body = findViewById<TextInputEditText>(R.id.reviewBody).text?.toString()?.trim().orEmpty()

        val progress = findViewById<ProgressBar>(R.id.reviewProgress)
        progress.visibility = View.VISIBLE
        // Disabling the button stops a second tap from sending a duplicate request while one is
        // pending.
        findViewById<MaterialButton>(R.id.btnSubmitReview).isEnabled = false

        ApiClient.productReviewSave(token, productId, rating, title, body) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // The button is re-enabled on both outcomes, so a failed save can simply be
                // retried with the same input.
                findViewById<MaterialButton>(R.id.btnSubmitReview).isEnabled = true
                if (res.ok) {
                    // If data is null or has no verified_purchase key, this yields false and the
                    // toast shows no suffix.
                    val verified = res.data?.optBoolean("verified_purchase", false) ?: false
                    Toast.makeText(
                        this,
                        "Bewertung gespeichert" + if (verified) " ✓ Verifizierter Kauf" else "",
                        Toast.LENGTH_LONG
                    ).show()
                    // The result is set before finish so that RESULT_OK reaches the caller.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        const val EXTRA_PRODUCT_ID = "product_id"
        const val EXTRA_PRODUCT_TITLE = "product_title"
    }
}
