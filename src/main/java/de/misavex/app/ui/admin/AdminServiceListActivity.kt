/*
 * Lists services for an admin, showing each with its price, duration, status flags and image, and
 * opens the edit screen from a row tap or the add button. Every onResume calls load, which asks
 * ApiClient.adminServices for the list and handles the reply on the UI thread. That reply refills
 * the shared items list in place and notifies the adapter, which binds each JSONObject row.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

import org.json.JSONObject

class AdminServiceListActivity : AppCompatActivity() {

    private lateinit var rv: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var session: SessionStore
    /**
     * The adapter holds this same list instance, so load mutates it in place and must call
     * notifyDataSetChanged after every change.
     */
    private val items = mutableListOf<JSONObject>()
    private lateinit var adapter: ServiceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_service_list)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        rv = findViewById(R.id.adminServiceList)
        progress = findViewById(R.id.adminServiceProgress)
        // optInt yields 0 when a row has no "id", the same value the add button passes.
        adapter = ServiceAdapter(items) { openEdit(it.optInt("id")) }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        findViewById<MaterialButton>(R.id.btnAddService).setOnClickListener { openEdit(0) }
    }

    /**
     * Loading on every resume also refreshes the list after returning from the edit screen.
     */
    override fun onResume() { super.onResume(); load() }

    /**
     * The add button passes 0 here, and a row tap passes that row's id.
     */
    private fun openEdit(id: Int) {
        startActivity(Intent(this, AdminServiceEditActivity::class.java).apply {
            putExtra("service_id", id)
        })
    }

    private fun load() {
        // Without a token the screen closes instead of loading; finish() returns Unit, so it works
        // as the return value.
        val token = session.getAuthToken() ?: return finish()
        progress.visibility = View.VISIBLE
        ApiClient.adminServices(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // Clearing before the result check means a failed request shows an empty list
                // rather than stale rows.
                items.clear()
                if (res.ok && res.data != null) {
                    val arr = res.data.optJSONArray("services")
                    // Entries that are not JSON objects are skipped, because optJSONObject returns
                    // null for them.
                    if (arr != null) for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { items.add(it) }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    class ServiceAdapter(private val items: List<JSONObject>, private val onClick: (JSONObject) -> Unit)
        : RecyclerView.Adapter<ServiceAdapter.VH>() {
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val image: ImageView = v.findViewById(R.id.itemAdminServiceImage)
            val title: TextView = v.findViewById(R.id.itemAdminServiceTitle)
            val subtitle: TextView = v.findViewById(R.id.itemAdminServiceSubtitle)
            val price: TextView = v.findViewById(R.id.itemAdminServicePrice)
            val duration: TextView = v.findViewById(R.id.itemAdminServiceDuration)
            val activeFlag: TextView = v.findViewById(R.id.itemAdminServiceActive)
            val anamneseFlag: TextView = v.findViewById(R.id.itemAdminServiceAnamnese)
        }
        override fun onCreateViewHolder(parent: ViewGroup, vt: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_service, parent, false))
        override fun onBindViewHolder(h: VH, pos: Int) {
            val obj = items[pos]
            h.title.text = obj.optString("title")
            h.subtitle.text = obj.optString("subtitle")
            h.subtitle.visibility = if (obj.optString("subtitle").isBlank()) View.GONE else View.VISIBLE
            // For example, 1250 cents shows as 12.50 €; String.format uses the default locale, so
            // the decimal separator may be a comma.
            val priceCents = obj.optInt("price_cents")
            h.price.text = String.format("%.2f €", priceCents / 100.0)
            // A row without "duration_min" shows 60 Min.
            val dur = obj.optInt("duration_min", 60)
            h.duration.text = "$dur Min."
            // Only the value 1 counts as active; a missing field gives 0 and shows INAKTIV.
            val active = obj.optInt("is_active") == 1
            h.activeFlag.text = if (active) "AKTIV" else "INAKTIV"
            h.activeFlag.setBackgroundColor(if (active) 0xFF15803D.toInt() else 0xFF9CA3AF.toInt())
            h.anamneseFlag.visibility = if (obj.optInt("requires_anamnese") == 1) View.VISIBLE else View.GONE

            // Relative image paths are resolved against the site host
            val img = obj.optString("image_url")
            // For example, "/img/a.jpg" gets the host prepended, while any value starting with
            // "http" is used unchanged.
            val full = if (img.startsWith("http")) img else "https://studio.example$img"
            val loader = Coil.imageLoader(h.image.context)
            val request = ImageRequest.Builder(h.image.context)
                .data(full)
                .target(h.image)
                .placeholder(R.color.aob_chip_bg)
                .error(R.color.aob_chip_bg)
                .build()
            // Loading is asynchronous, and the chip background color shows while it loads and if
            // it fails.
            loader.enqueue(request)
            // The listener is set again on every bind, so a recycled view always reports its
            // current row.
            h.itemView.setOnClickListener { onClick(obj) }
        }
        override fun getItemCount(): Int = items.size
    }
}
