/*
 * Shows the signed-in user's invoices and opens their PDFs. onCreate sets up the toolbar and list
 * and then calls load, which requests invoices with the stored token. The callback refills the
 * shared items list in place on the UI thread and notifies the adapter, which reads that same list
 * instance. Row and button taps come back to openPdf through the lambda given to InvoiceAdapter.
 * An empty-state text appears whenever no invoice could be read.
 */
package de.misavex.app.ui.invoices

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.json.JSONObject

/**
 * Lists the user's invoices, loaded with SessionStore.authToken. Tapping a row
 * or its button opens the invoice's pdf_url with an ACTION_VIEW intent.
 */
class InvoicesActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var adapter: InvoiceAdapter
    /**
     * The adapter reads this exact list, so every change here must be followed by a notify call
     * before it shows.
     */
    private val items = mutableListOf<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoices)

        session = SessionStore(this)
        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            setNavigationOnClickListener { finish() }
        }
        // The adapter is created before load runs, so the callback's notifyDataSetChanged always
        // has an initialized target.
        adapter = InvoiceAdapter(items) { invoice -> openPdf(invoice) }
        findViewById<RecyclerView>(R.id.invoicesList).apply {
            layoutManager = LinearLayoutManager(this@InvoicesActivity)
            adapter = this@InvoicesActivity.adapter
        }
        load()
    }

    private fun load() {
        // Without a token the activity closes instead of sending a request. return finish()
        // compiles because finish returns Unit.
        val tok = session.authToken ?: return finish()
        val progress = findViewById<ProgressBar>(R.id.invoicesProgress)
        progress.visibility = View.VISIBLE
        // Views and items are touched only inside runOnUiThread, so the callback never changes
        // them from another thread.
        ApiClient.invoices(tok) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // Clearing happens even when the request fails, so a failure shows the empty state
                // rather than old rows.
                items.clear()
                if (res.ok && res.data != null) {
                    val arr = res.data.optJSONArray("invoices")
                    // A missing "invoices" array leaves the list empty, and entries that are not
                    // JSON objects are skipped with continue.
                    if (arr != null) for (i in 0 until arr.length()) items.add(arr.optJSONObject(i) ?: continue)
                }
                adapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.invoicesEmpty).visibility =
                    if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun openPdf(inv: JSONObject) {
        val url = inv.optString("pdf_url")
        // A missing or blank pdf_url makes the tap do nothing.
        if (url.isBlank()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so it reflects later changes once
     * notified.
     */
    class InvoiceAdapter(
        private val items: List<JSONObject>,
        private val onClick: (JSONObject) -> Unit,
    ) : RecyclerView.Adapter<InvoiceAdapter.VH>() {

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val invoiceNo: TextView = v.findViewById(R.id.itemInvoiceNo)
            val date: TextView = v.findViewById(R.id.itemInvoiceDate)
            val amount: TextView = v.findViewById(R.id.itemInvoiceAmount)
            val status: TextView = v.findViewById(R.id.itemInvoiceStatus)
            val btnView: MaterialButton = v.findViewById(R.id.itemInvoiceView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_invoice, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val inv = items[position]
            holder.invoiceNo.text = inv.optString("invoice_no")
            // Keeps at most the first ten characters of issue_date. A 25-character timestamp shows
            // only its first ten, and a shorter string shows whole, so substring never goes out of
            // range.
            holder.date.text = inv.optString("issue_date").substring(0, minOf(10, inv.optString("issue_date").length))
            // total_cents is divided by 100.0 and shown with two decimals, so 12345 becomes 123.45
            // €. The separator follows the default locale and may be a comma.
            holder.amount.text = "%.2f €".format(inv.optInt("total_cents") / 100.0)
            // The raw status code chooses the background color, while status_label supplies the
            // displayed text. Any unlisted status falls through to the else color.
            val status = inv.optString("status")
            holder.status.text = inv.optString("status_label")
            holder.status.setBackgroundColor(
                when (status) {
                    "paid" ->       0xFF15803D.toInt()
                    "issued" ->     0xFFEAB308.toInt()
                    "overdue" ->    0xFFDC2626.toInt()
                    "cancelled" ->  0xFF9CA3AF.toInt()
                    else ->         0xFF6B7280.toInt()
                }
            )
            // Both listeners are set again on every bind, so a recycled holder always opens the
            // invoice it currently shows.
            holder.btnView.setOnClickListener { onClick(inv) }
            // Whole item also clickable.
            holder.itemView.setOnClickListener { onClick(inv) }
        }
    }
}
