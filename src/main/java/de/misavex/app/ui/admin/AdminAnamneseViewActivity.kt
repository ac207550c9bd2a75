/*
 * Shows one customer's contact data, anamnesis answers and recent appointments and orders from a
 * single adminAnamneseView call. The user_id extra and the token are checked first, and without
 * both the screen closes. The answer fills the fixed header fields first. Then line adds one row
 * per anamnesis key, and list adds a titled section each for appointments and orders.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityAdminAnamneseViewBinding
import org.json.JSONArray

/** A customer's anamnesis with her recent appointments and orders (extra "user_id"). */
class AdminAnamneseViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAdminAnamneseViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminAnamneseViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = "🩺 Anamnese & Verlauf"
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Defaults to 0 when the extra is missing, and the check below then closes the screen.
        val userId = intent.getIntExtra("user_id", 0)
        val token = SessionStore(this).getAuthToken()
        if (userId <= 0 || token == null) { finish(); return }
        binding.anamneseProgress.visibility = View.VISIBLE
        ApiClient.adminAnamneseView(token, userId) { r ->
            runOnUiThread {
                binding.anamneseProgress.visibility = View.GONE
                val d = r.data
                if (!r.ok || d == null) {
                    // On failure only a toast appears, and the screen stays open with empty
                    // fields.
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                val c = d.optJSONObject("customer")
                binding.custName.text = c?.optString("name")
                // Without a customer object the contact lines show only their icons. A blank
                // birthday shows a dash.
                binding.custEmail.text = "📧 ${c?.optString("email").orEmpty()}"
                binding.custPhone.text = "📞 ${c?.optString("phone").orEmpty()}"
                binding.custBirth.text = "🎂 ${c?.optString("birthday").orEmpty().ifBlank { "–" }}"
                val an = d.optJSONObject("anamnese")
                // The empty hint appears only when the anamnese object is absent. An empty object
                // hides the hint and adds no lines.
                binding.anamneseEmpty.visibility = if (an == null) View.VISIBLE else View.GONE
                // Keys come out in the JSONObject's own order, and each raw key name is shown as
                // the label.
                an?.keys()?.forEach { k ->
                    val v = an.opt(k)
                    // An array answer is joined with commas, so ["Allergie","Diabetes"] shows as
                    // "Allergie, Diabetes". Other values use toString, so a JSON null shows as
                    // "null".
                    val shown = if (v is JSONArray) (0 until v.length()).joinToString(", ") { v.optString(it) } else v.toString()
                    binding.anamneseBox.addView(line("$k: $shown"))
                }
                // take(16) cuts starts_at to its first 16 characters, which drops the seconds from
                // a yyyy-MM-dd HH:mm:ss value.
                list(binding.recentApptsList, "Letzte Termine", d.optJSONArray("recent_appointments")) {
                    "${it.optString("starts_at").take(16)} · ${it.optString("service_title")} · ${it.optString("status")}"
                }
                // total_cents 4990 is shown as 49.90 €, with the decimal separator taken from the
                // default locale.
                list(binding.recentOrdersList, "Letzte Bestellungen", d.optJSONArray("recent_orders")) {
                    "${it.optString("order_no")} · ${"%.2f €".format(it.optInt("total_cents") / 100.0)} · ${it.optString("status")}"
                }
            }
        }
    }

    /**
     * Always adds a bold title, then one line per object entry, skipping entries that are not
     * objects. A missing or empty array gets a single dash.
     */
    private fun list(box: LinearLayout, title: String, arr: JSONArray?, text: (org.json.JSONObject) -> String) {
        box.addView(line(title).apply { setTypeface(typeface, android.graphics.Typeface.BOLD); setPadding(0, 24, 0, 8) })
        for (i in 0 until (arr?.length() ?: 0)) arr!!.optJSONObject(i)?.let { box.addView(line(text(it))) }
        if ((arr?.length() ?: 0) == 0) box.addView(line("–"))
    }

    private fun line(s: String) = TextView(this).apply { text = s; textSize = 13f }
}
