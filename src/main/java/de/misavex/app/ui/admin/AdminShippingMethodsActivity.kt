/*
 * Shows the admin list of shipping methods loaded from the shipping API and lets the admin seed
 * defaults, create, edit, toggle and delete entries. onCreate wires the views and buttons, then
 * calls load, which refills the shared items list from the response's "methods" array and redraws
 * the adapter. Each mutating call (seed, create, update, toggle, delete) handles its result inside
 * runOnUiThread and calls load again on success. The list is therefore always re-read from the
 * server rather than patched locally. The adapter reads items directly, so items is only changed
 * on the UI thread just before notifyDataSetChanged.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClientV12_Shipping
import de.misavex.app.data.SessionStore
import org.json.JSONObject

/**
 * Admin-Verwaltung der Versand-Methoden.
 *
 * RecyclerView mit Toggle/Edit/Delete pro Methode, plus "Defaults anlegen"-Button
 * (DHL Standard/Express, Hermes, DPD, Studio).
 */
class AdminShippingMethodsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView

    /**
     * Backing list shared by load and MethodsAdapter, holding one raw server JSONObject per
     * method; it is only replaced inside load's UI-thread block.
     */
    private val items = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_shipping_methods)
        session = SessionStore(this)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        recycler   = findViewById(R.id.shippingMethodsRecycler)
        progress   = findViewById(R.id.shippingMethodsProgress)
        emptyView  = findViewById(R.id.shippingMethodsEmpty)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = MethodsAdapter()

        findViewById<MaterialButton>(R.id.btnSeedShipping).setOnClickListener {
            runSeed()
        }
        findViewById<MaterialButton>(R.id.btnAddShipping).setOnClickListener {
            showCreate()
        }

        // Initial fetch; every later refresh also goes through load.
        load()
    }

    private fun load() {
        // Without a stored token the screen closes at once, whereas the other actions just return
        // silently when the token is missing.
        val token = session.getAuthToken() ?: run { finish(); return }
        progress.visibility = View.VISIBLE
        // The callback touches views only through runOnUiThread, so it may arrive off the main
        // thread.
        ApiClientV12_Shipping.adminShippingList(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // Cleared before refilling. A response without data or without a "methods" array
                // leaves the list empty, and the empty view is shown as for an empty result.
                items.clear()
                val arr = res.data?.optJSONArray("methods")
                // optJSONObject returns null for entries that are not objects, so those entries
                // are skipped instead of failing.
                if (arr != null) for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { items.add(it) }
                // A full redraw is needed because the whole list was replaced, not single rows.
                recycler.adapter?.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun runSeed() {
        // The token is checked before the confirmation dialog opens, so without a session nothing
        // is shown.
        val token = session.getAuthToken() ?: return
        AlertDialog.Builder(this)
            .setTitle("Default-Methoden anlegen?")
            .setMessage("Legt DHL Standard, DHL Express, Hermes, DPD und Studio-Abholung an. Idempotent (existierende werden uebersprungen).")
            .setPositiveButton("Anlegen") { _, _ ->
                progress.visibility = View.VISIBLE
                ApiClientV12_Shipping.adminShippingSeed(token) { res ->
                    runOnUiThread {
                        progress.visibility = View.GONE
                        // Prefers the server's message and falls back to a generic text chosen by
                        // res.ok.
                        val msg = res.message ?: if (res.ok) "OK" else "Fehler"
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                        // Reloads only on success; on failure the current list stays as it is.
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun showCreate() {
        val ctx = this
        val layout = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        val codeEt  = android.widget.EditText(ctx).apply { hint = "Code (z.B. dhl_paket)"; inputType = InputType.TYPE_CLASS_TEXT }
        val labelEt = android.widget.EditText(ctx).apply { hint = "Anzeige-Name" }
        val carrierEt = android.widget.EditText(ctx).apply { hint = "Carrier (DHL/Hermes/DPD)"; setText("DHL") }
        // Price is entered in cents, e.g. 695 means 6,95 EUR.
        val priceEt = android.widget.EditText(ctx).apply { hint = "Preis in Cent (695 = 6,95 EUR)"; inputType = InputType.TYPE_CLASS_NUMBER }
        val etaEt   = android.widget.EditText(ctx).apply { hint = "ETA Tage (z.B. 1-3)"; setText("1-3") }
        val thrEt   = android.widget.EditText(ctx).apply { hint = "Gratis ab Cent (leer = nie)"; inputType = InputType.TYPE_CLASS_NUMBER }
        listOf(codeEt, labelEt, carrierEt, priceEt, etaEt, thrEt).forEach { layout.addView(it) }

        AlertDialog.Builder(ctx)
            .setTitle("Neue Versand-Methode")
            .setView(layout)
            .setPositiveButton("Anlegen") { _, _ ->
                val token = session.getAuthToken() ?: return@setPositiveButton
                // An empty or non-numeric field gives null, which the hint describes as "never
                // free".
                val thr = thrEt.text.toString().toIntOrNull()
                // Arguments are positional, so their order must match the API method. A price that
                // does not parse is sent as 0 rather than blocking the request.
                ApiClientV12_Shipping.adminShippingCreate(
                    token,
                    codeEt.text.toString().trim(),
                    labelEt.text.toString().trim(),
                    priceEt.text.toString().toIntOrNull() ?: 0,
                    carrierEt.text.toString().trim(),
                    etaEt.text.toString().trim(),
                    false,
                    thr,
                ) { res ->
                    runOnUiThread {
                        val msg = res.message ?: if (res.ok) "OK" else "Fehler"
                        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun showEdit(m: JSONObject) {
        // optInt yields 0 if the object has no "id", and that value is sent with the update.
        val id = m.optInt("id")
        val ctx = this
        val layout = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 20, 40, 20)
        }
        // Code and carrier are not offered here; only label, price, ETA and free threshold are
        // sent on save.
        val labelEt = android.widget.EditText(ctx).apply { setText(m.optString("label")) }
        val priceEt = android.widget.EditText(ctx).apply { setText(m.optInt("price_cents").toString()); inputType = InputType.TYPE_CLASS_NUMBER }
        val etaEt   = android.widget.EditText(ctx).apply { setText(m.optString("eta_days")) }
        val thrEt   = android.widget.EditText(ctx).apply {
            // isNull is true for a JSON null and for a missing key, so "no threshold" shows as an
            // empty field rather than the 0 that optInt would give.
            setText(if (m.isNull("free_threshold_cents")) "" else m.optInt("free_threshold_cents").toString())
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = "Gratis ab Cent (leer = nie)"
        }
        listOf(labelEt, priceEt, etaEt, thrEt).forEach { layout.addView(it) }

        AlertDialog.Builder(ctx)
            .setTitle("Methode bearbeiten")
            .setView(layout)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.getAuthToken() ?: return@setPositiveButton
                // Clearing the field sends null, which removes the threshold according to the
                // hint.
                val thr = thrEt.text.toString().toIntOrNull()
                ApiClientV12_Shipping.adminShippingUpdate(
                    token, id,
                    labelEt.text.toString().trim(),
                    priceEt.text.toString().toIntOrNull() ?: 0,
                    etaEt.text.toString().trim(),
                    thr,
                ) { res ->
                    runOnUiThread {
                        val msg = res.message ?: if (res.ok) "OK" else "Fehler"
                        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Inner class so rows can use the activity's items, session, load and showEdit directly.
     */
    private inner class MethodsAdapter : RecyclerView.Adapter<MethodsAdapter.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_shipping_method, parent, false)
            return VH(v)
        }
        /**
         * Binds the JSONObject currently at this position; positions are only valid until the next
         * load replaces items.
         */
        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
        override fun getItemCount() = items.size

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            private val label: TextView  = v.findViewById(R.id.asLabel)
            private val price: TextView  = v.findViewById(R.id.asPrice)
            private val meta: TextView   = v.findViewById(R.id.asMeta)
            private val editBtn: MaterialButton   = v.findViewById(R.id.asEdit)
            private val toggleBtn: MaterialButton = v.findViewById(R.id.asToggle)
            private val deleteBtn: MaterialButton = v.findViewById(R.id.asDelete)

            fun bind(m: JSONObject) {
                val id = m.optInt("id")
                // Only an integer value of exactly 1 counts as active; a missing field or any
                // other number shows the row as inactive.
                val active = m.optInt("active") == 1
                val carrier = m.optString("carrier")
                val eta = m.optString("eta_days")
                // Null when the field is JSON null or missing, matching how showEdit reads it.
                val freeThr = if (m.isNull("free_threshold_cents")) null else m.optInt("free_threshold_cents")

                label.text  = m.optString("label")
                price.text  = m.optString("price_formatted")
                // Builds the meta line from only the parts that are present. For carrier "DHL",
                // eta "1-3", threshold 4900 and active, it gives "DHL | ETA 1-3 | frei ab 49,00
                // EUR | aktiv", or "49.00" depending on the device locale used by format.
                val metaText = buildString {
                    if (carrier.isNotBlank()) append(carrier).append(" | ")
                    if (eta.isNotBlank()) append("ETA ").append(eta).append(" | ")
                    if (freeThr != null) append("frei ab ").append("%.2f EUR".format(freeThr / 100.0)).append(" | ")
                    append(if (active) "aktiv" else "inaktiv")
                }
                meta.text = metaText
                // Inactive methods are dimmed to half opacity so they stand out from active ones.
                itemView.alpha = if (active) 1f else 0.5f

                // The button label shows the action that a tap would perform, which is the
                // opposite of the current state.
                toggleBtn.text = if (active) "Deaktivieren" else "Aktivieren"

                // Listeners are reassigned on every bind because holders are recycled; each lambda
                // captures this row's m and id.
                editBtn.setOnClickListener { showEdit(m) }

                toggleBtn.setOnClickListener {
                    val token = session.getAuthToken() ?: return@setOnClickListener
                    // Only the id is sent, so the new state is decided by the server and becomes
                    // visible after the reload.
                    ApiClientV12_Shipping.adminShippingToggle(token, id) { res ->
                        runOnUiThread {
                            if (res.ok) load()
                            else Toast.makeText(itemView.context, res.message ?: "Fehler", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                deleteBtn.setOnClickListener {
                    // Asks for confirmation before deleting; the request is sent only when the
                    // admin taps "Ja".
                    AlertDialog.Builder(itemView.context)
                        .setTitle("Methode loeschen?")
                        .setMessage("${m.optString("label")} wird entfernt.")
                        .setPositiveButton("Ja") { _, _ ->
                            val token = session.getAuthToken() ?: return@setPositiveButton
                            ApiClientV12_Shipping.adminShippingDelete(token, id) { res ->
                                runOnUiThread {
                                    if (res.ok) load()
                                    else Toast.makeText(itemView.context, res.message ?: "Fehler", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        .setNegativeButton("Abbrechen", null)
                        .show()
                }
            }
        }
    }
}
