/*
 * Builds the home tab with three parts: a pull-to-refresh list of services, a hero image with a
 * button that switches to the booking tab, and a greeting box for logged-in users. onViewCreated
 * binds the views, wires the adapter and listeners, and starts the image load. It then fires two
 * independent network calls, services and account dashboard, whose callbacks update views on the
 * UI thread. The lateinit view fields are set once there and read again by loadServices on every
 * pull-to-refresh. Tapping a service forwards it to MainActivity to open booking.
 */
package de.misavex.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import coil.Coil
import coil.request.ImageRequest

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Service
import de.misavex.app.ui.MainActivity
import de.misavex.app.util.ErrorReporter
import de.misavex.app.util.trackClick

class HomeFragment : Fragment() {

    private lateinit var recycler: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var heroImage: ImageView
    private lateinit var adapter: ServicesAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception during setup is reported instead of crashing the fragment; steps after the
        // failing one do not run.
        try {

        recycler = view.findViewById(R.id.servicesRecycler)
        swipeRefresh = view.findViewById(R.id.homeSwipeRefresh)
        progress = view.findViewById(R.id.homeProgress)
        heroImage = view.findViewById(R.id.heroImage)

        adapter = ServicesAdapter { openBookingForService(it) }
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter

        swipeRefresh.setColorSchemeResources(R.color.aob_gold, R.color.aob_gold_dark)
        // Pull-to-refresh reloads the whole list, and loadServices clears the refreshing state
        // when the reply arrives.
        swipeRefresh.setOnRefreshListener { loadServices() }

        // The as? cast makes the tap do nothing when the host activity is not a MainActivity.
        view.findViewById<View>(R.id.heroCta).trackClick("home_hero_cta") {
            (activity as? MainActivity)?.selectTab(R.id.nav_book)
        }

        // The load runs asynchronously, with the chip background color shown while loading and on
        // failure.
        val ctx = heroImage.context
        val loader = Coil.imageLoader(ctx)
        val req = ImageRequest.Builder(ctx)
            .data("https://salon.example/assets/images/media/c589dacc-d3b4-4013-b9b7-b23971ff6c33.jpg")
            .target(heroImage)
            .listener(ErrorReporter.coilListener())
            .crossfade(true)
            .placeholder(R.color.aob_chip_bg)
            .error(R.color.aob_chip_bg)
            .build()
        loader.enqueue(req)

        loadServices()

        // Personalized home screen: load greeting from dashboard
        loadPersonalGreeting(view)

        } catch (t: Throwable) {
            ErrorReporter.report(t, "HomeFragment", "onViewCreated")
        }
    }

    private fun loadPersonalGreeting(v: View) {
        val ctx = requireContext()
        val store = SessionStore(ctx)
        val box = v.findViewById<LinearLayout>(R.id.homePersonalBox) ?: return
        val greeting = v.findViewById<TextView>(R.id.homePersonalGreeting)

        // Logged-out users never see the box; a logged-in session without a token returns without
        // changing its visibility.
        if (!store.isLoggedIn) {
            box.visibility = View.GONE
            return
        }
        val token = store.getAuthToken() ?: return
        ApiClient.accountDashboard(token) { res ->
            activity?.runOnUiThread {
                if (res.ok && res.data != null) {
                    // A dashboard reply without a greeting field falls back to the default text.
                    greeting.text = res.data.optString("greeting", "Willkommen!")
                    box.visibility = View.VISIBLE
                } else {
                    box.visibility = View.GONE
                }
            }
        }
    }

    private fun loadServices() {
        // The spinner only appears when no pull-to-refresh is running, since the refresh indicator
        // already shows progress then.
        if (!swipeRefresh.isRefreshing) progress.visibility = View.VISIBLE
        // activity?. drops the result when the fragment is no longer attached to an activity.
        ApiClient.services { res ->
            activity?.runOnUiThread {
                progress.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                if (res.ok && res.data != null) {
                    // Without a services array both indicators are already hidden, and the current
                    // list stays as it was.
                    val arr = res.data.optJSONArray("services") ?: return@runOnUiThread
                    val list = buildList {
                        for (i in 0 until arr.length()) {
                            // Entries that are not JSON objects are skipped instead of failing the
                            // whole list.
                            val obj = arr.optJSONObject(i) ?: continue
                            add(Service.fromJson(obj))
                        }
                    }
                    adapter.replace(list)
                } else {
                    // API error on services load
                    ErrorReporter.reportApiError(
                        "/api/app/services.php",
                        res.httpCode,
                        res.message,
                        "HomeFragment",
                        "load_services",
                    )
                }
            }
        }
    }

    private fun openBookingForService(s: Service) {
        (activity as? MainActivity)?.openBookingForService(s)
    }
}
