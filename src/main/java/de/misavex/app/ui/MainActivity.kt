package de.misavex.app.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.models.Service
import de.misavex.app.databinding.ActivityMainBinding
import de.misavex.app.ui.account.AccountFragment
import de.misavex.app.ui.book.BookFragment
import de.misavex.app.ui.home.HomeFragment
import de.misavex.app.ui.notifications.openNotificationLink
import de.misavex.app.ui.settings.SettingsActivity
import de.misavex.app.ui.shop.ShopFragment
import de.misavex.app.util.ErrorReporter

/**
 * Haupt-Screen mit Bottom-Navigation: Start, Buchen, Shop, Konto.
 *
 * Extras (in onCreate und onNewIntent):
 *  - `preselect_tab` ("home", "book", "shop", "account")
 *  - `preselect_service_id` / `preselect_service_slug`: Buchen-Tab mit diesem Service
 *  - `deep_link` (Push): wird wie ein Mitteilungs-Link geöffnet
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.mainFragmentHost)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            binding = ActivityMainBinding.inflate(layoutInflater)
            setContentView(binding.root)
            binding.bottomNav.setOnItemSelectedListener { showTab(it.itemId) }
            // Tapping the open tab again keeps its fragment instead of building a new one.
            binding.bottomNav.setOnItemReselectedListener { }
            // After a recreation the fragment manager restores the open tab, and the extras were
            // already handled.
            if (savedInstanceState == null) {
                showTab(R.id.nav_home)
                handleExtras(intent)
                startActivity(Intent(this, de.misavex.app.ui.compliance.ConsentBannerActivity::class.java))
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e, javaClass.simpleName, "onCreate", "critical")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleExtras(intent)
    }

    override fun onBackPressed() {
        // The booking flow steps back first; only on its first step does back leave the screen.
        if ((currentFragment as? BookFragment)?.goBack() == true) return
        super.onBackPressed()
    }

    /** Switches the bottom navigation to the tab with this menu id. */
    fun selectTab(itemId: Int) {
        binding.bottomNav.selectedItemId = itemId
    }

    /** Opens the booking tab with this service already picked. */
    fun openBookingForService(s: Service) {
        selectTab(R.id.nav_book)
        (currentFragment as? BookFragment)?.setInitialService(s)
    }

    private fun showTab(itemId: Int): Boolean {
        val fragment = when (itemId) {
            R.id.nav_home -> HomeFragment()
            R.id.nav_book -> BookFragment()
            R.id.nav_shop -> ShopFragment()
            R.id.nav_account -> AccountFragment()
            R.id.nav_more -> {
                // "Mehr" opens the settings screen on top and leaves the open tab selected.
                startActivity(Intent(this, SettingsActivity::class.java))
                return false
            }
            else -> return false
        }
        // Synchronous, so openBookingForService finds the new BookFragment right away. State loss
        // is allowed because a late API callback may switch tabs after onSaveInstanceState.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragmentHost, fragment)
            .commitNowAllowingStateLoss()
        return true
    }

    private fun handleExtras(i: Intent) {
        when (i.getStringExtra("preselect_tab")) {
            "home" -> selectTab(R.id.nav_home)
            "book" -> selectTab(R.id.nav_book)
            "shop" -> selectTab(R.id.nav_shop)
            "account" -> selectTab(R.id.nav_account)
        }
        val id = i.getIntExtra("preselect_service_id", 0)
        val slug = i.getStringExtra("preselect_service_slug").orEmpty()
        if (id > 0 || slug.isNotBlank()) preselectService(id, slug)
        i.getStringExtra("deep_link")?.takeIf { it.isNotBlank() }?.let { openDeepLink(it) }
    }

    /** The extras carry only id or slug, so the service is looked up in the service list. */
    private fun preselectService(id: Int, slug: String) {
        ApiClient.services { res ->
            runOnUiThread {
                val arr = res.data?.optJSONArray("services") ?: return@runOnUiThread
                val match = (0 until arr.length())
                    .mapNotNull { arr.optJSONObject(it)?.let(Service::fromJson) }
                    .firstOrNull { (id > 0 && it.id == id) || (slug.isNotBlank() && it.slug == slug) }
                if (match != null && !isDestroyed) openBookingForService(match)
            }
        }
    }

    /** Routes a push link the way a tapped notification is routed (NotificationsActivity.kt). */
    private fun openDeepLink(link: String) = openNotificationLink(link)
}
