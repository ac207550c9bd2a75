/*
 * Drives a customer's first session end to end under Robolectric: the login form, the onboarding
 * tour it starts, then MainActivity with its Home and Book tabs. Each step builds the next
 * activity from the intent the previous one recorded as started, so the tests follow the app's own
 * navigation instead of launching screens directly. Expected service titles are read from the
 * services array in stubs/data/seed.json. SessionStore is read afterwards to check what the login
 * stored.
 */
package de.misavex.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.book.BookFragment
import de.misavex.app.ui.home.HomeFragment
import de.misavex.app.ui.onboarding.OnboardingActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The customer's start against the stand-in: login, onboarding, the Home and Book tabs. */
@RunWith(RobolectricTestRunner::class)
class CustomerStartTest {

    /**
     * A getter, so each access builds a fresh SessionStore and reads whatever the activities under
     * test have written by then.
     */
    private val session get() = SessionStore(RuntimeEnvironment.getApplication())
    /**
     * Titles in file order, built once per test instance because JUnit creates one instance per
     * test method. The lists are compared by prefix with take(size), so entries after the seeded
     * ones don't fail a test. The path is relative to the directory the tests run in.
     */
    private val seededTitles = JSONObject(File("stubs/data/seed.json").readText()).getJSONArray("services")
        .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("title") } }

    @Before fun standIn() = StandIn.awaitUp()

    private fun login(password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        login.findViewById<EditText>(R.id.loginEmail).setText("kundin@salon.example")
        login.findViewById<EditText>(R.id.loginPassword).setText(password)
        // The click only starts the sign-in. Callers wait for its outcome themselves, either
        // through isFinishing or through the error view.
        login.findViewById<View>(R.id.loginButton).performClick()
        return login
    }

    /** First login: LoginActivity, then the onboarding tour to its end, then MainActivity. */
    private fun loginToMain(): MainActivity {
        val login = login("kundin1234")
        // A successful first login finishes LoginActivity, and the activity it started is read
        // only after that.
        StandIn.awaitUi { login.isFinishing }
        val tour = shadowOf(login).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, tour.component!!.className)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, tour).setup().get().also { StandIn.awaitCalls() }
        // Four taps on obNext walk the tour to its end, and the last tap must start MainActivity,
        // as the next assertion checks.
        repeat(4) { onboarding.findViewById<View>(R.id.obNext).performClick() }
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { StandIn.awaitCalls() }
    }

    /** The titles that a services list shows, each bound as the list binds it. */
    private fun titles(list: RecyclerView): List<String> {
        // Each row is created and bound directly through the adapter instead of being read from
        // the laid-out RecyclerView, so rows that don't fit on screen are included as well.
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            holder.itemView.findViewById<TextView>(R.id.svcTitle).text.toString()
        }
    }

    @Test
    fun customerLogsInThroughOnboardingToMain() {
        val main = loginToMain()
        // These flags are read from storage after the whole flow, so together they cover both the
        // login and the finished tour.
        assertTrue(session.isLoggedIn)
        assertEquals("customer", session.userRole)
        assertTrue(session.onboardingSeen)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainFragmentHost) is HomeFragment)
    }

    @Test
    fun wrongPasswordShowsStandInErrorAndStoresNothing() {
        // A rejected password must show a fixed message word for word, store neither token nor
        // email, and start no activity.
        val login = login("falsch")
        val error = login.findViewById<TextView>(R.id.loginError)
        StandIn.awaitUi { error.visibility == View.VISIBLE }
        assertEquals("E-Mail oder Passwort ist falsch", error.text.toString())
        assertNull(session.authToken)
        assertNull(session.userEmail)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun homeShowsServicesAndTapOpensBookWithIt() {
        val main = loginToMain()
        val list = main.findViewById<RecyclerView>(R.id.servicesRecycler)
        StandIn.awaitUi { list.adapter!!.itemCount > 0 }
        assertEquals(seededTitles, titles(list).take(seededTitles.size))
        // Binding in titles() does not lay out the list. The click needs an attached holder, so
        // the test waits until position 0 exists as a real child.
        StandIn.awaitUi { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a service swaps the host's fragment for BookFragment with that service already
        // picked, so the slot step is visible at once.
        val book = main.supportFragmentManager.findFragmentById(R.id.mainFragmentHost)
        assertTrue(book is BookFragment)
        val v = book!!.requireView()
        assertEquals(seededTitles[0], v.findViewById<TextView>(R.id.slotPickedService).text.toString())
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.bookStepSlot).visibility)
        val times = v.findViewById<ViewGroup>(R.id.timeChipsFlex)
        // The test ends once at least one time chip has been added for the picked service.
        StandIn.awaitUi { times.childCount > 0 }
    }

    @Test
    fun bookTabShowsSeededServices() {
        val main = loginToMain()
        // Enters the Book tab through selectTab, not through a tapped service, so its own list
        // must load the same titles.
        main.selectTab(R.id.nav_book)
        val list = main.findViewById<RecyclerView>(R.id.bookServicesRecycler)
        StandIn.awaitUi { list.adapter!!.itemCount > 0 }
        assertEquals(seededTitles, titles(list).take(seededTitles.size))
    }
}
