/*
 * Checks the app's entry point under Robolectric: the activity that the package manager names as
 * launcher, its local form check, and the guest path into MainActivity with each bottom-navigation
 * tab. The launcher intent is resolved from the manifest, so the launcher entry is tested and not
 * only LoginActivity. After each navigation step the main looper is idled before the host fragment
 * is inspected.
 */
package de.misavex.app.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.ui.account.AccountFragment
import de.misavex.app.ui.book.BookFragment
import de.misavex.app.ui.home.HomeFragment
import de.misavex.app.ui.shop.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.app.Activity
import android.app.Application
import android.widget.EditText
import android.widget.TextView

/** The app's start: the launcher's LoginActivity, its form, and MainActivity's tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * A getter over the Robolectric application, used for the package manager and the package
     * name.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun launchLogin(): Activity {
        // Looks up the launcher intent from the manifest. The !! fails the test if no launcher
        // activity is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, launch).setup().get().also { StandIn.awaitCalls() }
    }

    private fun currentTab(main: MainActivity): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.mainFragmentHost)

    @Test
    fun launcherShowsLoginFormAndRefusesEmptyFields() {
        val login = launchLogin()
        assertTrue(login is LoginActivity)
        val email = login.findViewById<EditText>(R.id.loginEmail)
        assertEquals(View.VISIBLE, email.visibility)
        // Only the email is filled and the password is left empty. The error is asserted right
        // after the click with no wait, so the refusal must happen synchronously.
        email.setText("kundin@example.org")
        login.findViewById<View>(R.id.loginButton).performClick()
        val error = login.findViewById<TextView>(R.id.loginError)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(login.getString(R.string.login_invalid), error.text.toString())
    }

    @Test
    fun skipOpensMainOnHomeAndEveryTabOpens() {
        val login = launchLogin()
        login.findViewById<View>(R.id.loginSkip).performClick()
        // Skipping records MainActivity as started without any login.
        val next: Intent = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { StandIn.awaitCalls() }
        // Idling the main looper lets pending fragment transactions run, so the Home fragment is
        // in place before the check.
        ShadowLooper.idleMainLooper()
        assertTrue(currentTab(main) is HomeFragment)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        // Home comes last, so the loop also checks the return to the first tab after visiting the
        // others.
        for ((item, type) in listOf(R.id.nav_book to BookFragment::class.java,
                                    R.id.nav_shop to ShopFragment::class.java,
                                    R.id.nav_account to AccountFragment::class.java,
                                    R.id.nav_home to HomeFragment::class.java)) {
            // Setting selectedItemId goes through the view's selection listener, as a tap would.
            nav.selectedItemId = item
            ShadowLooper.idleMainLooper()
            assertTrue("tab $item", type.isInstance(currentTab(main)))
        }
    }
}
