/*
 * Shows the signed-in user's referral code, a count of people who joined through it and a QR image
 * for it, and lets the user copy or share that code or redeem someone else's code. onCreate wires
 * the three buttons and calls load(). load() fetches the referral data with the session token and
 * fills the views on the UI thread. copyCode() and shareCode() do nothing until a load has
 * succeeded, because they read the code view and shareText, which only load() fills. A successful
 * claim in the dialog calls load() again to refresh the figures.
 */
package de.misavex.app.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * Referral-Programm — Code teilen + Code anderer Personen einlösen.
 */
class ReferralActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before load() runs; both load() and showClaimDialog() read the auth
     * token from it.
     */
    private lateinit var session: SessionStore
    private var shareText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral)
        session = SessionStore(this)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        findViewById<MaterialButton>(R.id.btnShareCode).setOnClickListener { shareCode() }
        findViewById<MaterialButton>(R.id.btnCopyCode).setOnClickListener { copyCode() }
        findViewById<MaterialButton>(R.id.btnClaimCode).setOnClickListener { showClaimDialog() }

        load()
    }

    private fun load() {
        // Without a token there is nothing to request, so the screen closes instead of calling the
        // API.
        val token = session.getAuthToken() ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.referralProgress).visibility = View.VISIBLE
        // The result is handled inside runOnUiThread because the progress bar, text views and
        // image may only be changed on the main thread.
        ApiClient.referralGet(token) { res ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.referralProgress).visibility = View.GONE
                val data = res.data
                // On failure the spinner is still hidden, but the code, count and shareText keep
                // whatever values they had before.
                if (!res.ok || data == null) { return@runOnUiThread }
                val code = data.optString("code")
                val count = data.optInt("referred_count")
                shareText = data.optString("share_text")

                findViewById<TextView>(R.id.referralCode).text = code
                // Only a count of exactly 1 takes the singular text: 1 gives "1 Freund hat schon
                // mitgemacht", while 0 and 2 use the plural wording.
                findViewById<TextView>(R.id.referralCount).text =
                    "$count " + if (count == 1) "Freund hat schon mitgemacht"
                                else "Freunde haben schon mitgemacht"

                // QR-Code auf der eigenen Landing-URL mit ?ref=CODE
                if (code.isNotBlank()) {
                    // The code is encoded into the ref parameter, and then the whole landing URL
                    // is encoded again as the data parameter of the QR request, so its own ? and =
                    // stay inside that one value.
                    val landingUrl = "https://salon.example/?ref=${Uri.encode(code)}"
                    val qrUrl = "https://api.qrserver.com/v1/create-qr-code/" +
                        "?size=512x512&margin=4&format=png&data=" + Uri.encode(landingUrl)
                    // If the layout has no such ImageView, no QR image is shown; otherwise Coil
                    // loads the PNG asynchronously into it.
                    findViewById<android.widget.ImageView>(R.id.referralQrImage)?.let { iv ->
                        coil.Coil.imageLoader(this).enqueue(
                            coil.request.ImageRequest.Builder(this).data(qrUrl)
                                .target(iv).build()
                        )
                    }
                }
            }
        }
    }

    private fun copyCode() {
        // Reads whatever load() last displayed, so a blank value means no code has been loaded yet
        // and nothing is copied.
        val code = findViewById<TextView>(R.id.referralCode).text?.toString() ?: return
        if (code.isBlank()) return
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("Referral-Code", code))
        Toast.makeText(this, "Code kopiert: $code", Toast.LENGTH_SHORT).show()
    }

    private fun shareCode() {
        if (shareText.isBlank()) return
        val i = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_SUBJECT, "Art of Beauty — meine Empfehlung")
        }
        startActivity(Intent.createChooser(i, "Code teilen"))
    }

    private fun showClaimDialog() {
        val token = session.getAuthToken() ?: return
        val container = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(dp(20), dp(10), dp(20), dp(10))
        }
        val input = com.google.android.material.textfield.TextInputEditText(this).apply {
            hint = "Code (z.B. ABCD1234)"
            inputType = android.text.InputType.TYPE_CLASS_TEXT or
                        android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            filters = arrayOf(android.text.InputFilter.LengthFilter(12))
        }
        container.addView(input)

        AlertDialog.Builder(this)
            .setTitle("Empfehlungscode einlösen")
            .setMessage("Du bekommst 50 Punkte gutgeschrieben. Funktioniert nur einmal.")
            .setView(container)
            .setPositiveButton("Einlösen") { _, _ ->
                val code = input.text?.toString()?.trim()?.uppercase().orEmpty()
                if (code.length < 4) {
                    Toast.makeText(this, "Code zu kurz", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                ApiClient.referralClaim(token, code) { res ->
                    runOnUiThread {
                        Toast.makeText(this,
                            res.message ?: if (res.ok) "OK" else "Fehler",
                            Toast.LENGTH_LONG
                        ).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Converts dp to pixels and truncates the result: at a density of 2.75, dp(10) is 27.5, which
     * becomes 27.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
