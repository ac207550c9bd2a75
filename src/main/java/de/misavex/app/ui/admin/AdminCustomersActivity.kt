/*
 * Lets an admin search customers and open actions for one of them. Text typed into the search
 * field is debounced through a main-thread Handler before load runs. load tags each request with
 * an increasing sequence number and drops any response that is no longer the newest, so a slow
 * older reply cannot overwrite newer results. The adapter reads the same `items` list that load
 * refills, followed by notifyDataSetChanged. A tapped row opens a dialog that either starts
 * another admin screen with the customer's user_id or shows a short summary built from the row's
 * JSON.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter
import org.json.JSONObject

class AdminCustomersActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var rv: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: View
    private lateinit var searchField: EditText
    private lateinit var adapter: CustomerAdapter
    /**
     * Shared by reference with the adapter; after changing it, the adapter must be notified before
     * the RecyclerView lays out again.
     */
    private val items = mutableListOf<JSONObject>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending delayed search so that the next keystroke can cancel it.
     */
    private var searchJob: Runnable? = null
    /**
     * Incremented once per request; only the response whose captured seq still equals it may touch
     * the views.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_customers)
        session = SessionStore(this)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        rv = findViewById(R.id.adminCustomersList)
        emptyView = findViewById(R.id.adminCustomersEmpty)
        progress = findViewById(R.id.adminCustomersProgress)
        searchField = findViewById(R.id.adminCustomersSearch)

        // The adapter receives this list instance itself, which is why load mutates `items`
        // instead of replacing it.
        adapter = CustomerAdapter(items) { showDetail(it) }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        // Live-Suche mit 400ms Debounce
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each change cancels the pending search and schedules a new one, so typing four
                // letters quickly sends one request, 400 ms after the last key, instead of four.
                searchJob?.let { handler.removeCallbacks(it) }
                searchJob = Runnable { load(s?.toString() ?: "") }
                handler.postDelayed(searchJob!!, 400)
            }
        })

        // An empty query loads the unfiltered list when the screen opens.
        load("")
    }

    private fun load(q: String) {
        val token = session.getAuthToken() ?: run { finish(); return }
        // Example: two searches start as seq 1 and 2; if reply 1 arrives last, 1 != loadSeq (2),
        // so it is ignored.
        val seq = ++loadSeq
        progress.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        ApiClient.adminCustomers(token, q) { r: ApiClient.ApiResult ->
            runOnUiThread {
                if (seq != loadSeq) return@runOnUiThread
                progress.visibility = View.GONE
                // The list is cleared even when the request failed, so a failed search ends with
                // the empty view rather than stale rows.
                items.clear()
                if (r.ok && r.data != null) {
                    try {
                        val arr = r.data.optJSONArray("customers")
                        if (arr != null) for (i in 0 until arr.length()) {
                            val e = arr.optJSONObject(i)
                            if (e != null) items.add(e)
                        }
                    } catch (e: Exception) {
                        ErrorReporter.report(e, javaClass.simpleName, "parse_customers")
                    }
                } else {
                    // Any non-ok or data-less response is reported with this endpoint path, the
                    // HTTP code and the server message.
                    ErrorReporter.reportApiError("/api/app/admin_customers.php", r.httpCode, r.message, javaClass.simpleName, "search")
                }
                adapter.notifyDataSetChanged()
                // The empty view is decided only after the list is final, so it reflects both
                // failed and zero-result searches.
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showDetail(c: JSONObject) {
        val uid = c.optInt("id")
        // optInt yields 0 for a missing id, so entries without a positive id open no dialog at
        // all.
        if (uid <= 0) return
        // Dialog mit 4 Aktionen: Voll / Anamnese / Push / Kurzinfo
        AlertDialog.Builder(this)
            .setTitle(c.optString("name").ifBlank { c.optString("email") })
            .setItems(arrayOf(
                "👤 Volle Detail-Ansicht",
                "🩺 Anamnese & Verlauf",
                "📧 Push an diesen Kunden",
                "📋 Kurz-Info"
            )) { _, which ->
                when (which) {
                    // The `which` indices follow the order of the item array above: 0 full detail,
                    // 1 anamnesis, 2 push, 3 short info.
                    0 -> {
                        startActivity(Intent(this, AdminCustomerDetailActivity::class.java)
                            .putExtra("user_id", uid))
                    }
                    1 -> {
                        startActivity(Intent(this, AdminAnamneseViewActivity::class.java)
                            .putExtra("user_id", uid))
                    }
                    // The push screen then sends to this customer alone.
                    2 -> startActivity(Intent(this, AdminPushSendActivity::class.java).putExtra("user_id", uid))
                    // The summary is assembled from the row's JSON already in memory; no request
                    // is made.
                    3 -> {
                        val info = StringBuilder()
                            .append("📧 ").append(c.optString("email")).append("\n")
                            .also {
                                val phone = c.optString("phone")
                                // The phone line is appended only when the phone is not blank; the
                                // email line is always present, even if empty.
                                if (phone.isNotBlank()) it.append("📞 ").append(c.optString("phone")).append("\n")
                            }
                            .append("\n📅 ").append(c.optInt("appointment_count")).append(" Termine\n")
                            .append("📦 ").append(c.optInt("order_count")).append(" Bestellungen\n")
                            .append("⭐ ").append(c.optInt("loyalty_balance")).append(" Punkte · ")
                            .append(c.optString("loyalty_tier"))
                            .toString()
                        AlertDialog.Builder(this)
                            .setMessage(info)
                            .setPositiveButton("OK", null).show()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null).show()
    }

    class CustomerAdapter(
        private val items: List<JSONObject>,
        private val onClick: (JSONObject) -> Unit
    ) : RecyclerView.Adapter<CustomerAdapter.VH>() {

        /**
         * Looks up the four text views once per holder so binding does not repeat findViewById.
         */
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val name: TextView = v.findViewById(R.id.itemCustName)
            val email: TextView = v.findViewById(R.id.itemCustEmail)
            val stats: TextView = v.findViewById(R.id.itemCustStats)
            val tier: TextView = v.findViewById(R.id.itemCustTier)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_admin_customer, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val c = items[position]
            // A blank name gets a placeholder so the row never shows an empty title.
            holder.name.text = c.optString("name").ifBlank { "(kein Name)" }
            holder.email.text = c.optString("email")
            val appt = c.optInt("appointment_count")
            val ord = c.optInt("order_count")
            val pts = c.optInt("loyalty_balance")
            holder.stats.text = "$appt Termine · $ord Bestellungen · $pts ⭐"
            // The "Bronze" fallback applies only when the key is absent; a JSON null would display
            // as "null" with org.json.
            holder.tier.text = c.optString("loyalty_tier", "Bronze")
            // The listener is set on every bind so that a recycled holder reports the item it
            // currently shows.
            holder.itemView.setOnClickListener { onClick(c) }
        }

        override fun getItemCount() = items.size
    }
}
