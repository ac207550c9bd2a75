/*
 * Lists customers who have an anamnesis, with a search field above the results. onCreate builds
 * the search box, the button and an empty rows container inside the simple list layout, then runs
 * an empty search. Each load replaces only the rows, so the search text stays. Tapping a row opens
 * the detail screen with that customer's user_id.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** Customers with an anamnesis, searchable; a row opens AdminAnamneseViewActivity. */
class AdminAnamneseListActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Holds only the results, so rebuilding them leaves the search field and the button in place.
     */
    private lateinit var rows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        tb.title = "🩺 Anamnesen"
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        val search = EditText(this).apply { hint = "Name oder E-Mail" }
        container.addView(search)
        // The query is trimmed, and an empty query is sent just as in the first load.
        container.addView(MaterialButton(this).apply { text = "Suchen"; setOnClickListener { load(search.text.toString().trim()) } })
        rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        container.addView(rows)
        // The empty query fills the list as soon as the screen opens.
        load("")
    }

    private fun load(q: String) {
        // Without a token the screen closes, even when this runs for a later search.
        val token = session.getAuthToken() ?: return finish()
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminAnamneseList(token, q) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                // Old rows are removed first, so repeated searches do not stack their results.
                rows.removeAllViews()
                val arr = r.data?.optJSONArray("customers")
                // An ok answer with no customers shows an empty-state text. A failure shows the
                // server's message or "Fehler".
                if (!r.ok || arr == null || arr.length() == 0) {
                    rows.addView(TextView(this).apply { text = if (r.ok) "Keine Anamnesen gefunden" else (r.message ?: "Fehler") })
                    return@runOnUiThread
                }
                for (i in 0 until arr.length()) {
                    val c = arr.optJSONObject(i) ?: continue
                    rows.addView(TextView(this).apply {
                        // The name goes on the first line, with the e-mail and the skin type on
                        // the second.
                        text = "${c.optString("name")}\n${c.optString("email")} · ${c.optString("skin_type")}"
                        textSize = 14f
                        setBackgroundResource(R.drawable.bg_card)
                        setPadding(24, 20, 24, 20)
                        setOnClickListener {
                            // Only the user_id is passed, and the detail screen loads everything
                            // else itself.
                            startActivity(Intent(this@AdminAnamneseListActivity, AdminAnamneseViewActivity::class.java)
                                .putExtra("user_id", c.optInt("user_id")))
                        }
                    })
                }
            }
        }
    }
}
