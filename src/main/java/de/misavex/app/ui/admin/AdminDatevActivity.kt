/*
 * Lets an admin choose a date range, preview the invoice totals for it and download them as CSV.
 * from and to hold yyyy-MM-dd strings that start out covering the current month. render rebuilds
 * every button from these two fields, so each date change calls render again and gets a new, empty
 * preview box. loadPreview fills that box from ApiClient.adminDatev. downloadCsv builds a query
 * URL from the same range and hands it, together with the token, to FileOpener.view, then starts
 * the intent it gets back.
 */
package de.misavex.app.ui.admin

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import java.util.Calendar

class AdminDatevActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    /**
     * These are set in onCreate before the first render and are changed afterwards only by
     * pickDate.
     */
    private var from = ""
    private var to   = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar); setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true); toolbar.title = "💼 DATEV-Export"; toolbar.setNavigationOnClickListener { finish() }
        // Standard: aktueller Monat
        val cal = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so index 1 (February) becomes "-02-01".
        from = "%04d-%02d-01".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1)
        // getActualMaximum gives the last day of the current month, for example 28 or 29 for
        // February, so the default range spans the whole month.
        to   = "%04d-%02d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        render()
    }

    private fun render() {
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        // Clearing first keeps repeated renders from stacking duplicate buttons.
        container.removeAllViews()
        val dp = resources.displayMetrics.density

        // Datumswähler
        val btnFrom = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
            text = "Von: $from"; textSize = 13f
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0,0,0,(8*dp).toInt()) }
            setOnClickListener { pickDate(true) }
        }
        val btnTo = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
            text = "Bis: $to"; textSize = 13f
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0,0,0,(12*dp).toInt()) }
            setOnClickListener { pickDate(false) }
        }

        // Ergebnis-Preview
        val previewBox = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; setPadding((14*dp).toInt(), (12*dp).toInt(), (14*dp).toInt(), (12*dp).toInt())
            setBackgroundResource(R.drawable.bg_card)
        }
        val btnPreview = MaterialButton(this).apply {
            text = "📊 Vorschau laden"; setBackgroundColor(0xFFB89261.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0,(12*dp).toInt(),0,(8*dp).toInt()) }
            // The box is passed in so that the callback fills the box built by this render.
            setOnClickListener { loadPreview(previewBox) }
        }
        val btnCsv = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
            text = "📥 CSV herunterladen"
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setOnClickListener { downloadCsv() }
        }

        container.addView(btnFrom); container.addView(btnTo); container.addView(previewBox); container.addView(btnPreview); container.addView(btnCsv)
    }

    private fun loadPreview(box: LinearLayout) {
        // A missing token returns silently here, without closing the screen.
        val tok = session.authToken ?: return
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminDatev(tok, from, to) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // The box is emptied before either the error text or the new result is added.
                box.removeAllViews()
                if (!res.ok || res.data == null) { box.addView(TextView(this).apply { text = res.message ?: "Fehler"; setTextColor(0xFFDC2626.toInt()) }); return@runOnUiThread }
                val data = res.data
                val count = data.optInt("count"); val total = data.optInt("total_cents")
                // total_cents becomes euros, so 250000 shows as "2500.00 €", formatted with the
                // default locale.
                box.addView(TextView(this).apply { text = "$count Rechnungen · %.2f €".format(total/100.0) + " Gesamt"; textSize = 14f; setTypeface(typeface, Typeface.BOLD); setTextColor(0xFFB89261.toInt()) })
                val rows = data.optJSONArray("rows")
                if (rows != null) {
                    val dp = resources.displayMetrics.density
                    // Only the first 20 positions are shown; a position that is not an object is
                    // skipped but still counts toward the 20.
                    for (i in 0 until minOf(20, rows.length())) {
                        val row = rows.optJSONObject(i) ?: continue
                        box.addView(TextView(this).apply {
                            // take(10) keeps just the date part of issued_at.
                            text = "${row.optString("invoice_no")} · ${row.optString("issued_at").take(10)} · ${"%.2f €".format(row.optInt("total_cents")/100.0)} · ${row.optString("status")}"
                            textSize = 11f; setPadding(0,(3*dp).toInt(),0,(3*dp).toInt())
                        })
                    }
                    // With 35 rows, 20 are listed, followed by "… und 15 weitere".
                    if (rows.length() > 20) box.addView(TextView(this).apply { text = "… und ${rows.length()-20} weitere"; textSize = 11f; setTextColor(0xFF888888.toInt()) })
                }
            }
        }
    }


    // CSV-Datei laden (Token im Header) und per Intent (ACTION_VIEW) an eine App übergeben.
    private fun downloadCsv() {
        val tok = session.authToken ?: return
        val base = "https://salon.example/api/app"
        // from and to hold only digits and dashes.
        val url  = "$base/admin_datev.php?download=1&from=$from&to=$to"
        // Per Intent an eine App übergeben
        de.misavex.app.util.FileOpener.view(this, tok, url, "datev_${from}_$to.csv", "text/csv") { intent ->
            try {
                startActivity(intent)
            } catch (e: Throwable) {
                android.widget.Toast.makeText(this, "Keine Browser-App gefunden", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun pickDate(isFrom: Boolean) {
        // The current value is parsed back into numbers. Missing or non-numeric parts fall back to
        // the current year, January or day 1.
        val parts = if (isFrom) from.split("-") else to.split("-")
        val y = parts.getOrNull(0)?.toIntOrNull() ?: Calendar.getInstance().get(Calendar.YEAR)
        // DatePickerDialog expects months counted from 0, so the stored month 1–12 is shifted
        // down.
        val m = (parts.getOrNull(1)?.toIntOrNull() ?: 1) - 1
        val d = parts.getOrNull(2)?.toIntOrNull() ?: 1
        DatePickerDialog(this, { _, py, pm, pd ->
            val ds = "%04d-%02d-%02d".format(py, pm+1, pd)
            if (isFrom) from = ds else to = ds
            // Re-rendering updates the button labels and clears the preview, which then reflects
            // the old range until it is loaded again.
            render()
        }, y, m, d).show()
    }
}
