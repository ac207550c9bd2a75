/*
 * Loads one customer's details and rebuilds the screen from them: contact lines, counts, the notes
 * section, then appointments and orders that open their own admin screens. Adding a note through a
 * dialog, or deleting one by long press, sends a request whose answer goes to done. done shows a
 * toast and, on success, runs load again, so the notes shown come from the server. An invalid id
 * closes the screen before any request.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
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
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

/**
 * Full view of one customer (extra "user_id"): contact, figures, internal notes (add, delete),
 * recent appointments and orders, each opening its admin detail screen.
 */
class AdminCustomerDetailActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Read from the intent in onCreate and used by every request here; it is 0 when the extra is
     * missing.
     */
    private var userId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        userId = intent.getIntExtra("user_id", 0)
        // Missing or non-positive ids stop here, so load never runs with one.
        if (userId <= 0) {
            Toast.makeText(this, "Ungültige Kunden-ID", Toast.LENGTH_SHORT).show()
            finish(); return
        }
        val tb = findViewById<Toolbar>(R.id.toolbar)
        tb.title = "👤 Kundin"
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        // Without a token the screen closes.
        val token = session.getAuthToken() ?: return finish()
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminCustomerDetail(token, userId) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                val c = findViewById<LinearLayout>(R.id.simpleContainer)
                // The container is cleared on every load, so a reload after a note change replaces
                // the whole view.
                c.removeAllViews()
                val cust = r.data?.optJSONObject("customer")
                if (!r.ok || cust == null) {
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                render(c, r.data, cust)
            }
        }
    }

    private fun render(c: LinearLayout, data: JSONObject, cust: JSONObject) {
        c.addView(text(cust.optString("name"), 18f, true))
        c.addView(text("📧 ${cust.optString("email")}\n📞 ${cust.optString("phone")}", 13f))
        c.addView(text("📅 ${cust.optInt("appointment_count")} Termine · 📦 ${cust.optInt("order_count")} Bestellungen · " +
            "⭐ ${cust.optInt("loyalty_balance")} Punkte", 13f))

        c.addView(text("Notizen", 12f, true))
        val notes = data.optJSONArray("notes")
        // A missing array counts as length 0; the section header is still shown.
        for (i in 0 until (notes?.length() ?: 0)) {
            val n = notes!!.optJSONObject(i) ?: continue
            // Pinned notes get a pin prefix; the author and the creation time, cut to minutes,
            // follow on a second line.
            c.addView(text((if (n.optBoolean("pinned")) "📌 " else "") + n.optString("note") +
                "\n" + n.optString("author_name") + " · " + n.optString("created_at").take(16), 13f).apply {
                setBackgroundResource(R.drawable.bg_card)
                // A long press asks before deleting this note by its id; returning true consumes
                // the press.
                setOnLongClickListener { confirmDeleteNote(n.optInt("id")); true }
            })
        }
        c.addView(MaterialButton(this).apply { text = "+ Notiz"; setOnClickListener { addNote() } })

        c.addView(text("Termine", 12f, true))
        val appts = data.optJSONArray("appointments")
        for (i in 0 until (appts?.length() ?: 0)) {
            val a = appts!!.optJSONObject(i) ?: continue
            c.addView(text("${a.optString("starts_at").take(16)} · ${a.optString("service_title")} · ${a.optString("status")}", 13f).apply {
                setOnClickListener {
                    startActivity(Intent(this@AdminCustomerDetailActivity, AdminAppointmentDetailActivity::class.java)
                        .putExtra(AdminAppointmentDetailActivity.EXTRA_APPT_ID, a.optInt("id")))
                }
            })
        }
        c.addView(text("Bestellungen", 12f, true))
        val orders = data.optJSONArray("orders")
        for (i in 0 until (orders?.length() ?: 0)) {
            val o = orders!!.optJSONObject(i) ?: continue
            // Converts cents to euros with two decimals, e.g. 1999 gives "19.99 €"; the decimal
            // mark follows the device locale.
            c.addView(text("${o.optString("order_no")} · ${"%.2f €".format(o.optInt("total_cents") / 100.0)} · ${o.optString("status")}", 13f).apply {
                setOnClickListener {
                    startActivity(Intent(this@AdminCustomerDetailActivity, AdminOrderDetailActivity::class.java)
                        .putExtra(AdminOrderDetailActivity.EXTRA_ORDER_ID, o.optInt("id")))
                }
            })
        }
    }

    /**
     * Builds a plain text row for render; bold is optional, and the 12 px padding is not scaled by
     * density.
     */
    private fun text(s: String, size: Float, bold: Boolean = false) = TextView(this).apply {
        text = s
        textSize = size
        if (bold) setTypeface(typeface, android.graphics.Typeface.BOLD)
        setPadding(0, 12, 0, 12)
    }

    private fun addNote() {
        val input = EditText(this).apply { hint = "Notiz…"; minLines = 3 }
        val pinned = CheckBox(this).apply { text = "Anheften" }
        // Stacks the text field and the pin checkbox as the dialog's view.
        val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 20); addView(input); addView(pinned) }
        AlertDialog.Builder(this)
            .setTitle("Notiz hinzufügen")
            .setView(box)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.getAuthToken() ?: return@setPositiveButton
                // The note is trimmed before sending; the pin flag comes from the checkbox.
                ApiClient.adminCustomerAddNote(token, userId, input.text.toString().trim(), pinned.isChecked) { r -> done(r) }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun confirmDeleteNote(noteId: Int) {
        AlertDialog.Builder(this)
            .setTitle("Notiz löschen?")
            .setPositiveButton("Löschen") { _, _ ->
                val token = session.getAuthToken() ?: return@setPositiveButton
                // Deletes by the note's id under this customer.
                ApiClient.adminCustomerDeleteNote(token, userId, noteId) { r -> done(r) }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Switches to the UI thread itself, so request callbacks may call it from any thread; the
     * toast shows the server message, or else "OK" or "Fehler".
     */
    private fun done(r: ApiClient.ApiResult) = runOnUiThread {
        Toast.makeText(this, r.message ?: if (r.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
        if (r.ok) load()
    }
}
