/*
 * Shows the admin list of customer-product entries and builds every card in code instead of
 * inflating a row layout. onCreate sets up the toolbar and calls load once. load clears the
 * container, shows the spinner and asks ApiClient for the entries with the stored token, then adds
 * one card per entry on the UI thread. Each card's remove button asks for confirmation, calls the
 * delete endpoint and, only on success, calls load again so the list is rebuilt from the server.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminCustomerProductsActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val tb = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(tb); supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.title = "💎 Kunden-Produkte"; tb.setNavigationOnClickListener { finish() }
        load()
    }
    private fun load() {
        // Without a token there is nothing to request, so the screen closes instead; `return
        // finish()` compiles because finish returns Unit.
        val token = session.getAuthToken() ?: return finish()
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        // Clearing first means a reload after a delete starts from an empty container instead of
        // appending a second copy of every card.
        progress.visibility = View.VISIBLE; container.removeAllViews()
        ApiClient.adminCustomerProducts(token) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (r.ok && r.data != null) {
                    // If the response is not ok, or has no "entries" array, the container stays
                    // empty and no empty-state text is shown; only the spinner is hidden.
                    val arr = r.data.optJSONArray("entries") ?: return@runOnUiThread
                    // Pixel sizes are dp times density, e.g. density 2.0 turns 14 and 12 into 28
                    // and 24 px of padding.
                    val dp = resources.displayMetrics.density
                    for (i in 0 until arr.length()) {
                        val e = arr.optJSONObject(i) ?: continue
                        val id = e.optInt("id")
                        val row = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding((14*dp).toInt(), (12*dp).toInt(), (14*dp).toInt(), (12*dp).toInt())
                            setBackgroundResource(R.drawable.bg_card)
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0,0,0,(6*dp).toInt()) }
                        }
                        row.addView(TextView(this).apply { text = e.optString("product_title").ifBlank { "(unbekanntes Produkt)" }
                            textSize = 14f; setTypeface(typeface, android.graphics.Typeface.BOLD); setTextColor(0xFFB89261.toInt()) })
                        // The isNull check is needed because org.json's optString turns a JSON
                        // null into the text "null"; a null or blank name falls back to the email.
                        row.addView(TextView(this).apply { text = "An: " + (if (e.isNull("user_name")) "" else e.optString("user_name")).ifBlank { e.optString("user_email") }; textSize = 12f })
                        // The literal "null" comparison guards the same org.json behaviour;
                        // take(10) keeps only the first ten characters of the value.
                        val exp = e.optString("expires_at"); if (exp.isNotBlank() && exp != "null") row.addView(TextView(this).apply { text = "Läuft ab: ${exp.take(10)}"; textSize = 11f; setTextColor(0xFFB45309.toInt()) })
                        val note = if (e.isNull("note")) "" else e.optString("note"); if (note.isNotBlank()) row.addView(TextView(this).apply { text = note; textSize = 11f; setTextColor(0xFF555555.toInt()) })
                        row.addView(com.google.android.material.button.MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                            text = "🗑 Entfernen"; textSize = 11f
                            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0,(6*dp).toInt(),0,0) }
                            setOnClickListener {
                                // The row's id and the token are captured per card; the server
                                // message is preferred for the toast, and a failed delete leaves
                                // the list unchanged.
                                AlertDialog.Builder(this@AdminCustomerProductsActivity).setTitle("Eintrag löschen?")
                                    .setPositiveButton("Ja") { _, _ -> ApiClient.adminCustomerProductDelete(token, id) { r2 -> runOnUiThread { Toast.makeText(this@AdminCustomerProductsActivity, r2.message ?: if (r2.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show(); if (r2.ok) load() } } }
                                    .setNegativeButton("Abbrechen", null).show()
                            }
                        })
                        container.addView(row)
                    }
                    // The placeholder appears only when the array exists but is empty.
                    if (arr.length() == 0) container.addView(TextView(this).apply { text = "Noch keine Kunden-Produkte"; setTextColor(0xFF888888.toInt()) })
                }
            }
        }
    }
}
