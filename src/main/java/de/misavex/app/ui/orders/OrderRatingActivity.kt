/*
 * Lets the signed-in user rate an order with stars and optional text. onCreate reads the order id,
 * wires the toolbar and submit button, then calls loadExistingRating to prefill the form. submit
 * later reads the same widgets back and posts them. Both requests answer through callbacks, and
 * each callback switches to the UI thread before touching views.
 */
package de.misavex.app.ui.orders

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class OrderRatingActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Zero means no id was passed; onCreate closes the screen for zero or any negative value.
     */
    private var orderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_rating)
        session = SessionStore(this)
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // The check runs after toolbar setup but before the button listener and the load, so an
        // invalid id never reaches the API.
        if (orderId <= 0) { finish(); return }

        findViewById<MaterialButton>(R.id.btnSubmitRating)
            .setOnClickListener { submit() }

        loadExistingRating()
    }

    private fun loadExistingRating() {
        // Without a stored token the form stays blank and nothing is requested.
        val token = session.getAuthToken() ?: return
        ApiClient.orderRatingGet(token, orderId) { res ->
            runOnUiThread {
                if (res.ok && res.data != null) {
                    val json = res.data
                    findViewById<TextView>(R.id.ratingOrderInfo).text =
                        "Bestellung #${json.optString("order_no")}"
                    // A missing has_rating counts as false. A missing stars value becomes 0, which
                    // leaves the bar empty.
                    if (json.optBoolean("has_rating", false)) {
                        val stars = json.optInt("stars")
                        val text  = json.optString("text", "")
                        findViewById<RatingBar>(R.id.ratingStars).rating = stars.toFloat()
                        findViewById<TextInputEditText>(R.id.ratingText).setText(text)
                        findViewById<TextView>(R.id.ratingAlreadyDone).apply {
                            this.text = "Du hast diese Bestellung bereits mit $stars ⭐ bewertet. " +
                                        "Du kannst die Bewertung jederzeit aktualisieren."
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun submit() {
        val token = session.getAuthToken() ?: return
        // The bar's float is truncated and clamped, so 0 becomes 1 and 3.5 becomes 3, and only
        // values from 1 to 5 are sent.
        val stars = findViewById<RatingBar>(R.id.ratingStars).rating.toInt().coerceIn(1, 5)
        val text  = findViewById<TextInputEditText>(R.id.ratingText).text?.toString() ?: ""
        val btn   = findViewById<MaterialButton>(R.id.btnSubmitRating)
        val prog  = findViewById<ProgressBar>(R.id.ratingProgress)
        // Keeping the button disabled until the callback runs stops a second tap from sending
        // another post.
        btn.isEnabled = false
        prog.visibility = View.VISIBLE
        ApiClient.orderRatingPost(token, orderId, stars, text) { res ->
            runOnUiThread {
                prog.visibility = View.GONE
                btn.isEnabled = true
                // Success closes the screen. Failure re-enables the button for a retry and shows
                // the server message, or a fallback when that message is null.
                if (res.ok) {
                    Toast.makeText(this, "Vielen Dank für deine Bewertung!", Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    Toast.makeText(this, res.message ?: "Fehler beim Senden", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object { const val EXTRA_ORDER_ID = "order_id" }
}
