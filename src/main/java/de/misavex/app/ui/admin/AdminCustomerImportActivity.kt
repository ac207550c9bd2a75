/*
 * Shows an admin form for importing customers from pasted CSV text and reports how many were
 * imported or skipped. render() builds the format hint, a multi-line input, a result line and a
 * start button; a click sends the trimmed text with the session token. In the same pass it asks
 * for import stats and, when they arrive, appends the customer total and recent imports below the
 * button. Without a token the stats are never requested and clicks do nothing.
 */
package de.misavex.app.ui.admin

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

class AdminCustomerImportActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb); supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.title = "📥 Kunden-Import"
        tb.setNavigationOnClickListener { finish() }
        // render() clears the container first, so calling it again would not duplicate the form.
        render()
    }

    private fun render() {
        val c = findViewById<LinearLayout>(R.id.simpleContainer)
        c.removeAllViews()
        val pxi = resources.displayMetrics.density

        c.addView(TextView(this).apply {
            text = "Füge CSV-Daten ein (eine Zeile pro Kunde, Komma-getrennt). Format:"
            textSize = 12f
            setPadding(0, 0, 0, (4 * pxi).toInt())
        })
        c.addView(TextView(this).apply {
            text = "email,first_name,last_name,phone,birthday"
            textSize = 12f
            setTypeface(Typeface.MONOSPACE)
            // Colors are ARGB literals turned into Int; the leading FF makes them fully opaque.
            setTextColor(0xFFB89261.toInt())
            setPadding((10 * pxi).toInt(), (8 * pxi).toInt(), (10 * pxi).toInt(), (8 * pxi).toInt())
            setBackgroundColor(0xFFF5EFE1.toInt())
        })

        val input = EditText(this).apply {
            hint = "kunde1@example.com,Maria,Müller,+49123,1985-04-12\nkunde2@..."
            // The multi-line flag lets one customer be entered per line.
            minLines = 6; inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.setMargins(0, (8 * pxi).toInt(), 0, 0) }
        }
        c.addView(input)

        val resultTv = TextView(this).apply {
            textSize = 12f; setPadding(0, (10 * pxi).toInt(), 0, 0)
        }
        c.addView(resultTv)

        // The progress bar comes from the shared layout and is only shown while an import request
        // runs.
        val bar = findViewById<ProgressBar>(R.id.simpleProgress)
        val btn = MaterialButton(this).apply {
            text = "Import starten"
            setBackgroundColor(0xFFB89261.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.setMargins(0, (12 * pxi).toInt(), 0, 0) }
            setOnClickListener {
                // Without a token the click is ignored without any message.
                val tok = session.authToken ?: return@setOnClickListener
                // Trimming drops leading and trailing blank lines; if nothing is left, a toast is
                // shown and no request is sent.
                val csv = input.text.toString().trim()
                if (csv.isBlank()) { Toast.makeText(this@AdminCustomerImportActivity, "CSV leer", Toast.LENGTH_SHORT).show(); return@setOnClickListener }
                // Disabling the button keeps a second import from starting while one is running;
                // the reply re-enables it whether it succeeds or fails.
                isEnabled = false; bar.visibility = View.VISIBLE; resultTv.text = "Import läuft…"
                ApiClient.adminCustomerImportCsv(tok, csv) { res ->
                    runOnUiThread {
                        bar.visibility = View.GONE; isEnabled = true
                        val d = res.data
                        // Success needs both ok and data; optInt shows 0 for any count the reply
                        // leaves out.
                        if (res.ok && d != null) {
                            resultTv.setTextColor(0xFF15803D.toInt())
                            resultTv.text = "✓ ${d.optInt("imported")} Kunden importiert, ${d.optInt("skipped")} übersprungen"
                        } else {
                            resultTv.setTextColor(0xFFDC2626.toInt())
                            // The server message is shown in red, with "Fehler" used when there is
                            // none.
                            resultTv.text = res.message ?: "Fehler"
                        }
                    }
                }
            }
        }
        c.addView(btn)

        // History / Stats
        val tok = session.authToken ?: return
        // The stats request runs alongside the form, so the form is usable before the reply
        // arrives.
        ApiClient.adminCustomerImportStats(tok) { res ->
            runOnUiThread {
                // A failed or empty stats reply leaves the section out without any message.
                if (!res.ok) return@runOnUiThread
                val d = res.data ?: return@runOnUiThread
                // These views are added after the button, so they appear below it; the leading
                // newline adds an empty line on top of the padding.
                c.addView(TextView(this).apply {
                    text = "\nKunden-Bestand: ${d.optInt("total_customers")}"
                    textSize = 12f; setTextColor(0xFF777777.toInt())
                    setPadding(0, (16 * pxi).toInt(), 0, 0)
                })
                val recent = d.optJSONArray("recent_imports")
                if (recent != null && recent.length() > 0) {
                    c.addView(TextView(this).apply {
                        text = "\nLETZTE IMPORTE"
                        textSize = 11f; setTextColor(0xFF888888.toInt())
                    })
                    for (i in 0 until recent.length()) {
                        val m = recent.optJSONObject(i) ?: continue
                        c.addView(TextView(this).apply {
                            // The timestamp is cut to its first 16 characters and the payload to
                            // 80; shorter strings pass through unchanged.
                            val at = m.optString("at").take(16)
                            text = "${at} — ${m.optString("payload").take(80)}"
                            textSize = 10f; setTextColor(0xFF555555.toInt())
                            setPadding(0, (2 * pxi).toInt(), 0, (2 * pxi).toInt())
                        })
                    }
                }
            }
        }
    }
}
