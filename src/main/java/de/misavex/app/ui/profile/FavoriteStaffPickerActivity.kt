/*
 * Lets the signed-in user pick one staff member as their favourite, or clear the current one. On
 * open, load() sends two independent requests: one reads the current favourite's id into
 * currentFavoriteId, and the other fills items and attaches StaffAdapter. StaffAdapter reads both
 * that list and that id, so each row shows a checkmark only when its id matches the current
 * favourite. Tapping a row or the remove button sends setFavoriteStaff and closes the screen only
 * when the server answers ok, so a failure keeps the list open and shows a toast.
 */
package de.misavex.app.ui.profile

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

import org.json.JSONArray
import org.json.JSONObject

/**
 * Lieblings-Behandler:in waehlen.
 */
class FavoriteStaffPickerActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView
    /**
     * Staff rows as raw JSON objects, refilled in place by load() and read by StaffAdapter by
     * position.
     */
    private val items = mutableListOf<JSONObject>()
    /**
     * 0 stands for no favourite; it is also the value sent by removeFavorite().
     */
    private var currentFavoriteId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_staff_picker)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        recycler = findViewById(R.id.staffRecycler)
        progress = findViewById(R.id.staffProgress)
        emptyView = findViewById(R.id.staffEmpty)
        recycler.layoutManager = LinearLayoutManager(this)
        findViewById<MaterialButton>(R.id.btnRemoveFavorite).setOnClickListener {
            removeFavorite()
        }
        load()
    }

    private fun load() {
        // Without a token nothing can be loaded, so the screen closes instead of showing an empty
        // list.
        val token = session.authToken ?: run { finish(); return }
        progress.visibility = View.VISIBLE

        // Aktueller Favorit (um ihn zu markieren)
        ApiClient.accountDashboard(token) { res ->
            if (res.ok && res.data != null) runOnUiThread {
                // optInt("id") yields 0 when the field is missing, and a missing favorite_staff
                // object falls back to 0 too, so both cases read as no favourite.
                currentFavoriteId = res.data.optJSONObject("favorite_staff")?.optInt("id") ?: 0
                // The adapter stays null until the staff list arrives, and the safe call then
                // skips the refresh.
                recycler.adapter?.notifyDataSetChanged()
            }
        }

        // This request does not wait for the dashboard request; whichever answers last rebinds
        // the rows, so the checkmark follows currentFavoriteId.
        ApiClient.staffPublic(token) { r ->
            runOnUiThread {
                progress.visibility = View.GONE
                // Cleared before parsing, so a failed or malformed response leaves an empty list
                // and the empty view is shown.
                items.clear()
                if (r.ok && r.data != null) {
                    val arr: JSONArray? = r.data.optJSONArray("staff")
                    if (arr != null) for (i in 0 until arr.length()) {
                        // Array entries that are not JSON objects are skipped, not stored as null.
                        arr.optJSONObject(i)?.let { items.add(it) }
                    }
                }
                if (items.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    recycler.visibility = View.GONE
                } else {
                    emptyView.visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                    // A new adapter is attached on each load; it binds with whatever
                    // currentFavoriteId holds at that moment.
                    recycler.adapter = StaffAdapter()
                }
            }
        }
    }

    private fun setFavorite(staffId: Int) {
        val token = session.authToken ?: return
        ApiClient.setFavoriteStaff(token, staffId) { res ->
            runOnUiThread {
                if (res.ok) {
                    Toast.makeText(this, "Lieblings-Behandler:in gespeichert", Toast.LENGTH_SHORT).show()
                    // The screen closes only after the server confirms, so the caller sees the
                    // saved state on return.
                    finish()
                } else {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun removeFavorite() {
        val token = session.authToken ?: return
        // Sends 0 as the staff id, the same value currentFavoriteId uses for no favourite, to
        // clear the selection.
        ApiClient.setFavoriteStaff(token, 0) { res ->
            runOnUiThread {
                if (res.ok) {
                    Toast.makeText(this, "Favorit entfernt", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private inner class StaffAdapter : RecyclerView.Adapter<StaffAdapter.VH>() {
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val dot: View = itemView.findViewById(R.id.staffColorDot)
            private val name: TextView = itemView.findViewById(R.id.staffName)
            private val role: TextView = itemView.findViewById(R.id.staffRole)
            private val checkmark: TextView = itemView.findViewById(R.id.staffCheckmark)
            fun bind(j: JSONObject) {
                // A missing id becomes 0, and tapping such a row then sends 0, the same as
                // removing the favourite.
                val id = j.optInt("id", 0)
                name.text = j.optString("name", "")
                val r = j.optString("role", "")
                // A missing or blank role shows the generic label instead of an empty line.
                role.text = if (r.isNullOrBlank()) "Behandlung" else r
                try {
                    val hex = j.optString("color_hex")
                    // An empty color_hex falls back to the default colour before parsing.
                    val safe = if (hex.isNullOrBlank()) "#b89261" else hex
                    dot.setBackgroundColor(Color.parseColor(safe))
                } catch (_: Throwable) {
                    // Color.parseColor throws on strings it cannot read, such as "red-ish". This
                    // applies the same default as an opaque ARGB int.
                    dot.setBackgroundColor(0xFFB89261.toInt())
                }
                // Visibility is set in both branches because recycled holders may still show an
                // earlier row's checkmark.
                checkmark.visibility = if (id == currentFavoriteId) View.VISIBLE else View.GONE
                itemView.setOnClickListener { setFavorite(id) }
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_staff_picker, parent, false)
            return VH(v)
        }
        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    }
}
