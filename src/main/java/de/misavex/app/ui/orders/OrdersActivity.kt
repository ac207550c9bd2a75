/*
 * Shows the signed-in user's orders in a pull-to-refresh list. onCreate wires the toolbar, the
 * list and the refresh gesture, then runs load once, and each swipe runs it again. load fetches
 * the orders, turns each JSON object into an Order and hands the list to OrdersAdapter. Around the
 * request it toggles the spinner and the empty view.
 */
package de.misavex.app.ui.orders

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Order
import de.misavex.app.util.ErrorReporter

class OrdersActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: android.view.View
    private val adapter = OrdersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tag = javaClass.simpleName
        // Any Throwable during setup goes to ErrorReporter instead of propagating out of onCreate.
        try {
            setContentView(R.layout.activity_orders)
            session = SessionStore(this)

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener { finish() }

            swipeRefresh   = findViewById(R.id.swipeRefresh)
            recycler       = findViewById(R.id.recycler)
            progress       = findViewById(R.id.progress)
            emptyView      = findViewById(R.id.emptyView)

            recycler.layoutManager = LinearLayoutManager(this)
            recycler.adapter       = adapter

            swipeRefresh.setColorSchemeResources(R.color.aob_gold, R.color.aob_gold_dark)
            swipeRefresh.setOnRefreshListener { load() }

            load()
        } catch (e: Throwable) {
            ErrorReporter.report(e, tag, "onCreate")
        }
    }

    private fun load() {
        val tag = javaClass.simpleName
        val token = session.getAuthToken() ?: return
        // During a swipe the layout shows its own indicator, so the centre spinner appears only
        // for loads not started by the gesture.
        if (!swipeRefresh.isRefreshing) progress.visibility = View.VISIBLE
        // The empty view is hidden while loading, and the callback decides again whether to show
        // it.
        emptyView.visibility = View.GONE

        ApiClient.orders(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                swipeRefresh.isRefreshing = false

                if (res.ok && res.data != null) {
                    // The list is read from "orders", or from "items" if that key is absent or not
                    // an array. With neither key the list ends up empty and the empty view shows.
                    val arr = res.data.optJSONArray("orders")
                        ?: res.data.optJSONArray("items")
                    val orders = mutableListOf<Order>()
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            // Entries that are not JSON objects are skipped instead of failing the
                            // whole list.
                            arr.optJSONObject(i)?.let { orders.add(Order.fromJson(it)) }
                        }
                    }
                    adapter.replace(orders)
                    emptyView.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // A failure is reported with its endpoint, HTTP code and message. The adapter
                    // keeps whatever it last displayed, while the empty view is shown over it.
                    ErrorReporter.reportApiError(
                        endpoint    = "/api/app/orders.php",
                        httpCode    = res.httpCode,
                        apiMessage  = res.message,
                        activityTag = tag,
                        operation   = "load_orders"
                    )
                    emptyView.visibility = View.VISIBLE
                }
            }
        }
    }
}
