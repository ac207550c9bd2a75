/*
 * Lists the admin's products in a RecyclerView and lets the admin change each item's stock. The
 * activity and InventoryAdapter share one mutable list. load refills that list from
 * ApiClient.adminProducts, and updateStock edits single entries, each followed by the matching
 * notify call. Row controls report a new value through the callback to updateStock. That sends the
 * value to the server and writes it into the local JSON only after success.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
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

import org.json.JSONObject

class AdminInventoryActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var adapter: InventoryAdapter
    /**
     * The same list instance is handed to the adapter. It is changed only inside runOnUiThread
     * blocks, each followed by a notify call.
     */
    private val items = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_inventory)
        session = SessionStore(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // A product without an id is reported with id 0.
        adapter = InventoryAdapter(items) { item, newStock ->
            updateStock(item.optInt("id"), newStock)
        }
        findViewById<RecyclerView>(R.id.invList).apply {
            layoutManager = LinearLayoutManager(this@AdminInventoryActivity)
            adapter = this@AdminInventoryActivity.adapter
        }
        load()
    }

    private fun load() {
        // Without a token the screen closes instead of loading.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.invProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminProducts(token) { result ->
            runOnUiThread {
                progress.visibility = View.GONE
                // The list is replaced only on success. A failed load keeps the current list and
                // shows a message.
                if (result.ok) {
                    items.clear()
                    // If the products array is missing, the list stays empty after the clear
                    // above.
                    val arr = result.data?.optJSONArray("products")
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            val item = arr.optJSONObject(i)
                            if (item != null) items.add(item)
                        }
                    }
                } else {
                    Toast.makeText(this, result.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
                // The whole list may have been replaced, so a full refresh is needed.
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun updateStock(productId: Int, newStock: Int) {
        // Without a token the change is silently dropped and the screen stays open.
        val token = session.authToken ?: return
        ApiClient.adminProductSetStock(token, productId, newStock) { result ->
            runOnUiThread {
                if (result.ok) {
                    Toast.makeText(this, "Bestand: $newStock", Toast.LENGTH_SHORT).show()
                    // Lokal auch updaten
                    for (i in items.indices) {
                        if (items[i].optInt("id") == productId) {
                            items[i].put("stock", newStock)
                            adapter.notifyItemChanged(i)
                            break
                        }
                    }
                } else {
                    Toast.makeText(this, result.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes made by the activity
     * appear after notify calls.
     */
    class InventoryAdapter(
        private val items: List<JSONObject>,
        private val onStockChange: (JSONObject, Int) -> Unit
    ) : RecyclerView.Adapter<InventoryAdapter.VH>() {
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val image: ImageView = v.findViewById(R.id.itemInvImage)
            val title: TextView = v.findViewById(R.id.itemInvTitle)
            val stockField: EditText = v.findViewById(R.id.itemInvStock)
            val btnMinus: MaterialButton = v.findViewById(R.id.itemInvMinus)
            val btnPlus: MaterialButton = v.findViewById(R.id.itemInvPlus)
            val warnIcon: TextView = v.findViewById(R.id.itemInvWarn)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_inventory, parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val p = items[position]
            holder.title.text = p.optString("title")
            val stock = p.optInt("stock")
            holder.stockField.setText(stock.toString())
            // The warning shows for any stock below 5. At 0 or less it reads "AUS" in red, and
            // from 1 to 4 it reads "NIEDRIG" in amber, so a stock of 3 shows the amber warning.
            holder.warnIcon.visibility = if (stock <= 0 || stock < 5) View.VISIBLE else View.GONE
            holder.warnIcon.text = when {
                stock <= 0 -> "⚠ AUS"
                stock < 5 -> "⚠ NIEDRIG"
                else -> ""
            }
            holder.warnIcon.setTextColor(if (stock <= 0) 0xFFDC2626.toInt() else 0xFFEAB308.toInt())

            holder.btnMinus.setOnClickListener {
                // Starts from the text in the field, not the stored stock, so a typed but unsent
                // value is the base. Non-numeric text counts as 0, and the result never drops
                // below 0, so pressing minus at 0 sends 0 again.
                val cur = holder.stockField.text.toString().toIntOrNull() ?: 0
                val newVal = maxOf(0, cur - 1)
                holder.stockField.setText(newVal.toString())
                onStockChange(p, newVal)
            }
            holder.btnPlus.setOnClickListener {
                val cur = holder.stockField.text.toString().toIntOrNull() ?: 0
                // There is no upper limit, and each press sends a separate request.
                val newVal = cur + 1
                holder.stockField.setText(newVal.toString())
                onStockChange(p, newVal)
            }
            // On losing focus, the typed value is sent only if it differs from the stored stock.
            // Text that does not parse becomes 0.
            holder.stockField.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val newVal = holder.stockField.text.toString().toIntOrNull() ?: 0
                    if (newVal != p.optInt("stock")) onStockChange(p, newVal)
                }
            }

            val img = p.optString("image_url")
            // Values starting with "http" are used as they are. Anything else is treated as a path
            // and prefixed with a fixed base address.
            val full = if (img.startsWith("http")) img else "https://shop.example$img"
            // Coil loads the image asynchronously into the row's ImageView and shows the chip
            // background colour until the image arrives.
            coil.Coil.imageLoader(holder.image.context).enqueue(
                coil.request.ImageRequest.Builder(holder.image.context)
                    .data(full).target(holder.image).placeholder(R.color.aob_chip_bg).build()
            )
        }

        override fun getItemCount(): Int = items.size
    }
}
