/*
 * Lists the server's treatment-to-product recommendations and lets an admin add or delete them,
 * rebuilding the whole list in code after each change. load fetches the recommendations together
 * with the service and product catalogues and keeps the two catalogues in fields. It then draws an
 * info banner, an add button and one card per recommendation with its own delete button.
 * showCreateDialog fills its two spinners from those stored catalogues, so it relies on an earlier
 * successful load; with missing or empty catalogues the dialog saves nothing. Successful creates
 * and deletes call load again, which is how the screen refreshes.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONArray

/**
 * Admin-Liste aller Behandlung→Produkt-Empfehlungen. Admin kann
 * neue anlegen (AlertDialog mit 2 Spinnern: Service + Produkt) und
 * bestehende löschen.
 */
class AdminRecommendationsActivity : AppCompatActivity() {
    /**
     * Set in onCreate; load and the dialog's save handler both read the auth token from it.
     */
    private lateinit var session: SessionStore
    /**
     * Set by each successful load and read only by showCreateDialog; null until then, or when the
     * response lacks the key.
     */
    private var services: JSONArray? = null
    /**
     * Same lifecycle as services; each entry supplies id, title and price_cents for the product
     * spinner.
     */
    private var products: JSONArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "🔁 Produkt-Empfehlungen"
        toolbar.setNavigationOnClickListener { finish() }
        load()
    }

    /**
     * Clears and rebuilds every view on each call, so it can be rerun after any change without
     * duplicating rows.
     */
    private fun load() {
        // Without a token the activity closes; the token captured here is reused by every delete
        // button created below.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        val container = findViewById<LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        container.removeAllViews()
        ApiClient.adminRecommendations(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                val data = res.data
                // On failure the screen stays empty, and services and products keep whatever the
                // previous load stored.
                if (!res.ok || data == null) return@runOnUiThread
                // Overwritten on every successful load, so the dialog always offers the catalogues
                // from the latest response.
                services = data.optJSONArray("services")
                products = data.optJSONArray("products")
                val density = resources.displayMetrics.density

                // Info-Banner
                container.addView(TextView(this).apply {
                    text = "Definiert: Welche Produkte werden nach welcher Behandlung beim Kunden im Shop vorgeschlagen?"
                    textSize = 11f
                    setTextColor(0xFF777777.toInt())
                    setPadding(0, 0, 0, (8 * density).toInt())
                })

                // Neu anlegen
                val addBtn = MaterialButton(this).apply {
                    text = "+ Neue Empfehlung"
                    setBackgroundColor(0xFFB89261.toInt())
                    setTextColor(0xFFFFFFFF.toInt())
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 0, (12 * density).toInt()) }
                    // The add button exists only after a successful load, so the catalogue fields
                    // have already been assigned when the dialog opens.
                    setOnClickListener { showCreateDialog() }
                }
                container.addView(addBtn)

                // Liste
                val recs = data.optJSONArray("recommendations")
                // If the recommendations key is missing, only the banner and add button appear,
                // with neither rows nor the empty-state hint.
                if (recs != null) {
                    for (i in 0 until recs.length()) {
                        // Entries that are not JSON objects are skipped without a row.
                        val r = recs.optJSONObject(i) ?: continue
                        // Captured per row so each delete button targets its own recommendation; a
                        // missing id becomes 0.
                        val id = r.optInt("id")
                        val row = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding((14*density).toInt(), (12*density).toInt(), (14*density).toInt(), (12*density).toInt())
                            setBackgroundResource(R.drawable.bg_card)
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply { setMargins(0, 0, 0, (6 * density).toInt()) }
                        }
                        row.addView(TextView(this).apply {
                            text = "Behandlung: ${r.optString("service_title")}"
                            textSize = 11f
                            setTextColor(0xFF888888.toInt())
                        })
                        row.addView(TextView(this).apply {
                            text = "→ ${r.optString("product_title")}"
                            textSize = 14f
                            setTypeface(typeface, android.graphics.Typeface.BOLD)
                            setTextColor(0xFFB89261.toInt())
                        })
                        row.addView(TextView(this).apply {
                            val pc = r.optInt("price_cents")
                            // Cents become euros, e.g. price_cents 1299 and priority 50 show as
                            // "12.99 € · Priorität 50", with the decimal separator taken from the
                            // device's default locale.
                            text = "%.2f € · Priorität %d".format(pc / 100.0, r.optInt("priority"))
                            textSize = 12f
                            setTextColor(0xFF555555.toInt())
                        })
                        val del = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                            text = "🗑 Entfernen"
                            textSize = 11f
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply { setMargins(0, (8*density).toInt(), 0, 0) }
                            // Deletion waits for confirmation; only the Ja button sends the
                            // request.
                            setOnClickListener {
                                AlertDialog.Builder(this@AdminRecommendationsActivity)
                                    .setTitle("Empfehlung entfernen?")
                                    .setPositiveButton("Ja") { _, _ ->
                                        ApiClient.adminRecommendationDelete(token, id) { r2 ->
                                            runOnUiThread {
                                                // A failed delete gives no feedback and leaves the
                                                // row in place; a success rebuilds the whole list.
                                                if (r2.ok) load()
                                            }
                                        }
                                    }
                                    .setNegativeButton("Abbrechen", null)
                                    .show()
                            }
                        }
                        row.addView(del)
                        container.addView(row)
                    }
                    // The hint appears only when the array exists but holds no entries.
                    if (recs.length() == 0) {
                        container.addView(TextView(this).apply {
                            text = "Noch keine Empfehlungen definiert"
                            setTextColor(0xFF888888.toInt())
                        })
                    }
                }
            }
        }
    }

    /**
     * Builds and shows the create dialog from the catalogues stored by the last load; it sends a
     * request only when both a service and a product are chosen.
     */
    private fun showCreateDialog() {
        // Dialog mit 2 Spinnern + Priorität
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Raw pixel values, unlike the density-scaled padding in load.
            setPadding(40, 20, 40, 20)
        }
        // Services-Spinner
        val serviceIds = mutableListOf<Int>()
        val serviceLabels = mutableListOf<String>()
        services?.let { arr ->
            for (i in 0 until arr.length()) {
                val s = arr.optJSONObject(i) ?: continue
                serviceIds.add(s.optInt("id"))
                serviceLabels.add(s.optString("title"))
            }
        }
        val productIds = mutableListOf<Int>()
        val productLabels = mutableListOf<String>()
        products?.let { arr ->
            for (i in 0 until arr.length()) {
                val p = arr.optJSONObject(i) ?: continue
                productIds.add(p.optInt("id"))
                // Label adds the price, e.g. price_cents 2490 gives "Title — 24.90 €", formatted
                // with the default locale.
                productLabels.add("${p.optString("title")} — ${"%.2f €".format(p.optInt("price_cents") / 100.0)}")
            }
        }
        val serviceSpinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@AdminRecommendationsActivity,
                android.R.layout.simple_spinner_dropdown_item, serviceLabels)
        }
        val productSpinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@AdminRecommendationsActivity,
                android.R.layout.simple_spinner_dropdown_item, productLabels)
        }
        val prioInput = EditText(this).apply {
            hint = "Priorität (0–100, höher = wichtiger)"
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            // Preset priority; the same 50 is used when the field is left empty.
            setText("50")
        }
        container.addView(TextView(this).apply { text = "Behandlung:"; setTextColor(0xFF888888.toInt()) })
        container.addView(serviceSpinner)
        container.addView(TextView(this).apply { text = "Empfohlenes Produkt:"; setTextColor(0xFF888888.toInt()) })
        container.addView(productSpinner)
        container.addView(prioInput)

        AlertDialog.Builder(this)
            .setTitle("Neue Produkt-Empfehlung")
            .setView(container)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // With an empty spinner the selected position is -1, getOrNull returns null and
                // the fallback 0 fails the check below; a catalogue id of 0 is rejected the same
                // way.
                val sid = serviceIds.getOrNull(serviceSpinner.selectedItemPosition) ?: 0
                val pid = productIds.getOrNull(productSpinner.selectedItemPosition) ?: 0
                // When either choice is missing, saving does nothing and the dialog simply closes
                // with no message.
                if (sid <= 0 || pid <= 0) return@setPositiveButton
                // An empty field, or a number too large for Int, falls back to 50.
                val prio = prioInput.text.toString().toIntOrNull() ?: 50
                ApiClient.adminRecommendationCreate(token, sid, pid, prio) { res ->
                    runOnUiThread {
                        // The server's message is preferred; otherwise OK or Fehler according to
                        // the outcome.
                        Toast.makeText(this@AdminRecommendationsActivity, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
