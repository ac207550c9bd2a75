/*
 * An admin screen that lists discount coupons from the API, creates new ones through a dialog, and
 * toggles or deletes existing ones. load() fetches with the session's auth token, refills the
 * shared items list on the UI thread and tells the adapter to redraw. The adapter reads items
 * directly, so items is only changed inside runOnUiThread, right before notifyDataSetChanged.
 * Create, toggle and delete each send a request and call load() again only when the response
 * reports success, so the rows come from the server rather than from local edits.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

class AdminCouponsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Raw coupon objects in server order; load() writes it and the adapter reads its size and
     * entries, so both sides see the same list.
     */
    private val items = mutableListOf<JSONObject>()
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_coupons)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        recycler = findViewById(R.id.couponsRecycler)
        progress = findViewById(R.id.couponsProgress)
        emptyView = findViewById(R.id.couponsEmpty)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = CouponAdapter()

        findViewById<MaterialButton>(R.id.fabCreateCoupon).setOnClickListener { showCreate() }

        // The first fetch runs only after progress, recycler and emptyView are assigned, because
        // load() touches all three.
        load()
    }

    private fun load() {
        // Without a stored token the screen cannot call the API, so it closes instead of showing
        // an empty list; the action handlers below just do nothing in that case.
        val token = session.authToken ?: run { finish(); return }
        progress.visibility = View.VISIBLE
        ApiClient.adminCoupons(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // Cleared before parsing, so a failed or malformed response ends with an empty
                // list and the empty view rather than stale rows.
                items.clear()
                if (res.ok && res.data != null) {
                    val arr = res.data.optJSONArray("coupons")
                    if (arr != null) for (i in 0 until arr.length()) {
                        // optJSONObject gives null for entries that are not objects, and those are
                        // skipped; an array like [obj, 5, obj] yields two rows.
                        arr.optJSONObject(i)?.let { items.add(it) }
                    }
                }
                recycler.adapter?.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showCreate() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        val codeField = EditText(this).apply {
            hint = "Code (leer = auto)"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }
        val typeGroup = RadioGroup(this).apply { orientation = RadioGroup.HORIZONTAL }
        // RadioGroup tracks the checked button by view id, so each button gets a generated unique
        // id; percent starts checked, so a type is always chosen.
        val rbPercent = RadioButton(this).apply { text = "Prozent (%)"; isChecked = true; id = View.generateViewId() }
        val rbFixed = RadioButton(this).apply { text = "Fix (€)"; id = View.generateViewId() }
        typeGroup.addView(rbPercent); typeGroup.addView(rbFixed)

        val valueField = EditText(this).apply { hint = "Wert (z.B. 10)"; inputType = InputType.TYPE_CLASS_NUMBER }
        val minOrderField = EditText(this).apply { hint = "Mindestbestellwert in Cent (optional)"; inputType = InputType.TYPE_CLASS_NUMBER }
        val maxUsesField = EditText(this).apply { hint = "Max. Einlösungen (0 = unbegrenzt)"; inputType = InputType.TYPE_CLASS_NUMBER }
        val validUntilField = EditText(this).apply { hint = "Gültig bis YYYY-MM-DD (optional)" }
        val descField = EditText(this).apply { hint = "Beschreibung (optional)"; inputType = InputType.TYPE_CLASS_TEXT }

        layout.addView(codeField)
        layout.addView(typeGroup)
        layout.addView(valueField)
        layout.addView(minOrderField)
        layout.addView(maxUsesField)
        layout.addView(validUntilField)
        layout.addView(descField)

        AlertDialog.Builder(this)
            .setTitle("Neuer Coupon")
            .setView(layout)
            .setPositiveButton("Erstellen") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // With only two buttons, anything other than percent is sent as fixed.
                val type = if (rbPercent.isChecked) "percent" else "fixed"
                // Blank minimum order and max uses become "0", while code, value, valid_until and
                // description go out as typed, possibly empty; the code hint says an empty code
                // means auto. Uppercasing also covers text pasted around the caps input flag.
                val params = linkedMapOf<String, String>(
                    "code" to codeField.text.toString().uppercase(),
                    "type" to type,
                    "value" to valueField.text.toString(),
                    "min_order_cents" to minOrderField.text.toString().ifBlank { "0" },
                    "max_uses" to maxUsesField.text.toString().ifBlank { "0" },
                    "valid_until" to validUntilField.text.toString(),
                    "description" to descField.text.toString()
                )
                ApiClient.adminCouponCreate(token, params) { res ->
                    runOnUiThread {
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_LONG).show()
                        // The toast falls back to "OK", or "Fehler" on failure, when the response has
                        // no message. Only a success reloads the list.
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * An inner class so it can read items and session and call load() after an action succeeds.
     */
    private inner class CouponAdapter : RecyclerView.Adapter<CouponAdapter.VH>() {
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val code: TextView = itemView.findViewById(R.id.acCode)
            private val display: TextView = itemView.findViewById(R.id.acValue)
            private val meta: TextView = itemView.findViewById(R.id.acMeta)
            private val toggleBtn: MaterialButton = itemView.findViewById(R.id.acToggle)
            private val deleteBtn: MaterialButton = itemView.findViewById(R.id.acDelete)

            fun bind(c: JSONObject) {
                // A missing id falls back to 0, which is then sent with toggle and delete.
                val id = c.optInt("id", 0)
                val active = c.optBoolean("is_active", false)
                code.text = c.optString("code")
                display.text = c.optString("display_value")
                val uses = c.optInt("uses_total", 0)
                val maxUses = c.optInt("max_uses", 0)
                // The isNull check is needed because org.json's optString turns a JSON null into
                // the text "null"; take(10) keeps a YYYY-MM-DD prefix of a longer timestamp, and
                // an empty value shows as ∞.
                val validUntil = (if (c.isNull("valid_until")) "" else c.optString("valid_until")).take(10).ifBlank { "∞" }
                // With uses 3 and maxUses 10 this reads "3/10"; with maxUses 0 only "3" appears,
                // matching the dialog's 0 = unlimited.
                meta.text = "Einlösungen: $uses${if (maxUses > 0) "/$maxUses" else ""} · gültig bis $validUntil · ${if (active) "✓ aktiv" else "✗ inaktiv"}"
                // Inactive coupons stay listed but are dimmed to 55% opacity.
                itemView.alpha = if (active) 1f else 0.55f

                toggleBtn.text = if (active) "Deaktivieren" else "Aktivieren"
                // Listeners are set again on every bind because views are recycled, and each
                // closure captures this row's id; a toggle has no confirmation and gives no
                // feedback when it fails.
                toggleBtn.setOnClickListener {
                    val token = session.authToken ?: return@setOnClickListener
                    ApiClient.adminCouponAction(token, "toggle", id) { res ->
                        runOnUiThread { if (res.ok) load() }
                    }
                }
                deleteBtn.setOnClickListener {
                    // Deleting asks for confirmation first, naming the coupon code taken from the
                    // same object.
                    AlertDialog.Builder(itemView.context)
                        .setTitle("Coupon löschen?")
                        .setMessage("${c.optString("code")} wird unwiderruflich entfernt.")
                        .setPositiveButton("Ja") { _, _ ->
                            val token = session.authToken ?: return@setPositiveButton
                            ApiClient.adminCouponAction(token, "delete", id) { res ->
                                runOnUiThread { if (res.ok) load() }
                            }
                        }
                        .setNegativeButton("Abbrechen", null)
                        .show()
                }
            }
        }
        /**
         * The third argument false lets RecyclerView attach the row itself while the parent still
         * supplies layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_admin_coupon, parent, false)
        )
        override fun getItemCount() = items.size
        /**
         * Positions index straight into items, which stays valid because items changes only right
         * before notifyDataSetChanged.
         */
        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    }
}
