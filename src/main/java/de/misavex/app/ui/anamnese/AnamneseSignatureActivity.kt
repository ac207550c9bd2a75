/*
 * Lets the signed-in user sign the current version of the anamnesis form. onCreate fills the hint
 * with the version and signing state from ApiClientV13_AnamneseV2.current. The sign button then
 * uploads the drawn pad as a base64 PNG, together with the typed name. Both server callbacks
 * switch to the UI thread before they touch the binding.
 */
package de.misavex.app.ui.anamnese

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClientV13_AnamneseV2
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAnamneseSignatureBinding

/** Unterschrift unter die aktuelle Fassung des Anamnesebogens (ApiClientV13_AnamneseV2: current, sign). */
class AnamneseSignatureActivity : AppCompatActivity() {

    private lateinit var b: ActivityAnamneseSignatureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAnamneseSignatureBinding.inflate(layoutInflater)
        setContentView(b.root)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
        val session = SessionStore(this)
        // Without a stored token, finish() ends onCreate here, so no listener is set and no
        // request is made.
        val token = session.authToken ?: return finish()
        b.signedName.setText(session.userName)
        // Together with the clear button, this keeps the placeholder visible exactly when the pad
        // is empty.
        b.signaturePad.onStroke = { b.sigPlaceholder.visibility = View.GONE }
        b.btnClear.setOnClickListener { b.signaturePad.clear(); b.sigPlaceholder.visibility = View.VISIBLE }
        b.btnSign.setOnClickListener { sign(token) }
        ApiClientV13_AnamneseV2.current(token) { r ->
            runOnUiThread {
                val data = r.data
                // A failed or empty answer leaves the hint text unchanged and shows no error.
                if (!r.ok || data == null) return@runOnUiThread
                // A missing signature object gives null here, so {"version":3} becomes
                // "Anamnesebogen, Fassung 3 – noch nicht unterschrieben".
                val signed = data.optJSONObject("signature")?.optString("signed_at")
                b.versionHint.text = "Anamnesebogen, Fassung ${data.optInt("version")}" +
                    (if (signed != null) " – unterschrieben am $signed" else " – noch nicht unterschrieben")
            }
        }
    }

    private fun sign(token: String) {
        if (b.signaturePad.isEmpty) {
            Toast.makeText(this, "Bitte im Feld unterschreiben", Toast.LENGTH_SHORT).show()
            return
        }
        b.loadingBar.visibility = View.VISIBLE
        // The button stays disabled while the upload runs, so a second tap cannot send a second
        // request. Both outcomes enable it again.
        b.btnSign.isEnabled = false
        // The name comes from the editable field, which starts with the session's user name.
        ApiClientV13_AnamneseV2.sign(token, b.signaturePad.toBase64Png(), signedByName = b.signedName.text?.toString()) { r ->
            runOnUiThread {
                b.loadingBar.visibility = View.GONE
                b.btnSign.isEnabled = true
                if (r.ok) {
                    Toast.makeText(this, "Unterschrift gespeichert", Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    // The server's message is shown if it sent one; otherwise the generic text.
                    Toast.makeText(this, r.message ?: "Fehler beim Unterschreiben", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
