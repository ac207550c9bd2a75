/*
 * Exercises the app's process-level services in Robolectric against the backend that
 * StandIn.awaitUp waits for: start-up, crash and error reporting, foreground heartbeats, image
 * loading, push messages, biometric quick login, and the stored language and colours. Most tests
 * first call StandIn.awaitUp, which starts the manifest's content providers and blocks until
 * salon.example accepts connections. Device-side effects are checked through Robolectric shadows,
 * the looper and files. Server-side effects are read through StandInReports, which polls the
 * reports the backend received. Network answers arrive on OkHttp's thread, so UI effects are
 * awaited with StandIn.awaitUi or awaitCalls, both of which pump the paused main looper.
 */
package de.misavex.app

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import coil.drawable.CrossfadeDrawable
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.push.AobMessagingService
import de.misavex.app.ui.LoginActivity
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.profile.CustomColorPickerActivity
import de.misavex.app.ui.profile.LanguagePickerActivity
import de.misavex.app.ui.profile.ThemePickerActivity
import de.misavex.app.util.ErrorReporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The services behind the screens (AobApplication's start-up chain) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    /**
     * This is a getter, so it is read fresh on each access and returns the Application that
     * Robolectric set up for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The next start of the process: what the platform keeps per process is gone, onCreate runs again. */
    private fun restart() {
        // Clearing the application locales first means any locale seen after the restart must come
        // from what onCreate restores, not from the value an earlier pick left in
        // AppCompatDelegate.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        // This calls onCreate a second time on the same Application object, so whatever start-up
        // work it does, such as sending kept crash files, runs again within the test.
        app.onCreate()
    }

    /**
     * Until it is measured and laid out, a RecyclerView under Robolectric has no view holders, so
     * findViewHolderForAdapterPosition would return null. measure(0, 0) passes an UNSPECIFIED spec
     * for both dimensions.
     */
    private fun RecyclerView.clickRow(position: Int) {
        // The 20000-pixel height keeps rows far down the list laid out, so the requested position
        // has a holder. The !! on the next line fails the test if it still does not.
        measure(0, 0); layout(0, 0, 1080, 20000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Runs the work the click posted to the main looper before the caller goes on.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Start-up must log nothing at WARN or above under AobApp and must create the aob_default
     * channel with high importance. An uncaught exception must then reach the backend as both an
     * error_log and a feedback report. A crash file left under filesDir/crash must be sent as
     * feedback after a restart and then removed.
     */
    @Test
    fun startUpRunsWholeAndAKeptCrashIsSentOnTheNextStart() {
        StandIn.awaitUp()
        // ShadowLog holds the log calls made during this test, so this covers the start-up that
        // ran before the test body.
        assertTrue(ShadowLog.getLogsForTag("AobApp").none { it.type >= Log.WARN })
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("aob_default")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        // nanoTime makes the message unique, so await cannot match a report from another test or
        // run that the backend still lists.
        val msg = "crash-${System.nanoTime()}"
        // The exception is thrown on its own thread, so the app's uncaught-exception handling
        // deals with it instead of JUnit. join returns only after that thread has ended.
        Thread { throw IllegalStateException(msg) }.apply { start(); join() }
        val crash = StandInReports.await("error_log") { it.optString("message") == "[CRASH] $msg" }
        assertEquals("crash", crash.getString("error_type"))
        assertEquals("critical", crash.getString("severity"))
        StandInReports.await("feedback") { it.optString("text").startsWith("CRASH IllegalStateException: $msg") }
        val kept = File(app.filesDir, "crash")
        // list() returns null if the directory is missing, which makes !! fail. The directory must
        // therefore exist and hold no file once the crash was sent.
        assertEquals(0, kept.list()!!.size)

        // A crash whose upload failed stays on disk and is sent on the next start.
        File(kept, "crash-1.txt").writeText("Message: $msg")
        // The crash file written above must be picked up by the re-run onCreate.
        restart()
        // The msg check ties the DEFERRED CRASH feedback to the file written above rather than to
        // an older report.
        val deferred = StandInReports.await("feedback") { it.optString("text").startsWith("DEFERRED CRASH:") && msg in it.optString("text") }
        assertEquals("0", deferred.getString("rating"))
        // awaitUi pumps the main looper until the directory is empty or 15 s pass.
        StandIn.awaitUi { kept.list()!!.isEmpty() }
    }

    @Test
    fun errorReportsCarryTheClicksAndTheServersValidationErrors() {
        StandIn.awaitUp()
        // awaitCalls lets the screen's own start-up requests finish first, so the reports below
        // come from the steps that follow.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        // With both fields empty, this click is recorded as a breadcrumb. The test does not depend
        // on whether it also sends a request.
        login.findViewById<View>(R.id.loginButton).performClick()
        // An empty password makes the server answer 422 with a validation error. The report names
        // LoginActivity because that screen is the current one.
        ApiClient.login("kundin@salon.example", "") { }

        val report = StandInReports.await("error_log") { it.optInt("http_status") == 422 }
        assertEquals("api_error", report.getString("error_type"))
        assertEquals("warning", report.getString("severity"))
        assertEquals("https://salon.example/api/app/login.php", report.getString("http_url"))
        assertEquals("http_interceptor", report.getString("action"))
        assertEquals("LoginActivity", report.getString("activity_name"))
        // context_json is a JSON string inside the report, so it is parsed a second time to reach
        // field and breadcrumbs.
        val context = JSONObject(report.getString("context_json"))
        assertEquals("password", context.getString("field"))
        val crumbs = context.getJSONArray("breadcrumbs").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        // The click breadcrumb names the view both in its message and under metadata.view_id as
        // the resource entry name loginButton.
        assertTrue(crumbs.any { it.getString("message") == "click loginButton (login_submit)" && it.getJSONObject("metadata").getString("view_id") == "loginButton" })
        // The API breadcrumb stores the HTTP status as a string, "422", not as a number.
        assertTrue(crumbs.any { it.getString("type") == "api" && it.getJSONObject("metadata").getString("status") == "422" })

        // The same server error is also filed as a form_validation report with field, source and
        // reason.
        val form = StandInReports.await("form_validation") { it.optString("form_name") == "login" }
        assertEquals("password", form.getString("field_name"))
        assertEquals("server", form.getString("error_source"))
        assertEquals("E-Mail und Passwort erforderlich", form.getString("reason"))
        // A third copy goes to error_log with the message format "[FORM-SRV] form.field: reason".
        StandInReports.await("error_log") { it.optString("message") == "[FORM-SRV] login.password: E-Mail und Passwort erforderlich" }
    }

    @Test
    fun heartbeatsGoOutEveryFiveMinutesWhileTheAppIsInTheForeground() {
        StandIn.awaitUp()
        // The process going to the background and coming back, as ProcessLifecycleOwner reports it.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // After ON_STOP, no heartbeat may be sent during the six simulated minutes that follow.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        val before = StandInReports.of("heartbeat").size
        // This advances the paused main looper's clock by six minutes and runs every delayed
        // message that falls due in that time.
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES)
        // The half-second real wait gives any send that did start time to reach the backend before
        // the count is compared.
        Thread.sleep(500)
        assertEquals(before, StandInReports.of("heartbeat").size)

        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // A heartbeat is expected soon after ON_START, without advancing the clock.
        StandIn.awaitUi { StandInReports.of("heartbeat").size > before }
        // of() lists newest first, so first() is the latest heartbeat.
        val first = StandInReports.of("heartbeat").first()
        // Five simulated minutes must be enough to bring the next heartbeat.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        StandIn.awaitUi { StandInReports.of("heartbeat").size > before + 1 }
        val second = StandInReports.of("heartbeat").first()
        assertEquals("13.1.0", second.getString("app_version"))
        assertEquals("Android 15 (SDK 35)", second.getString("android_version"))
        // The device_id in a heartbeat must equal the one in error reports.
        assertEquals(StandInReports.of("error_log").first().getString("device_id"), second.getString("device_id"))
        // No further ON_START happened between the two heartbeats, so foreground_count stays the
        // same.
        assertEquals(first.getInt("foreground_count"), second.getInt("foreground_count"))
        // session_duration_ms must grow by at least 300 000 ms, the five minutes advanced above.
        assertTrue(second.getLong("session_duration_ms") - first.getLong("session_duration_ms") >= 5 * 60_000)
        assertEquals(ErrorReporter.crashesSinceStart, second.getInt("crashes_since_start"))
        // Leaves the process lifecycle stopped again, as it was before ON_START.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @Test
    fun coilLoadsTheStandInsImagesIntoHome() {
        StandIn.awaitUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        val hero = main.findViewById<ImageView>(R.id.heroImage)
        // Coil may wrap the result in a CrossfadeDrawable. Its end drawable is the loaded image,
        // so the check unwraps it when present and otherwise takes the drawable itself.
        StandIn.awaitUi { ((hero.drawable as? CrossfadeDrawable)?.end ?: hero.drawable) is BitmapDrawable }
        val bitmap = ((hero.drawable as? CrossfadeDrawable)?.end ?: hero.drawable) as BitmapDrawable
        // The stand-in draws its placeholder images 160 x 120.
        assertEquals(160, bitmap.bitmap.width)
        assertEquals(120, bitmap.bitmap.height)
    }

    @Test
    fun pushShowsANotificationThatOpensMainAndANewTokenIsRegistered() {
        StandIn.awaitUp()
        // The FirebaseApp exists only because StandIn.awaitUp started FirebaseInitProvider.
        assertEquals("aob-placeholder", FirebaseApp.getInstance().options.projectId)
        val fcm = FirebaseMessaging.getInstance().token
        StandIn.awaitUi { fcm.isComplete }
        // The token task completes but fails here, and the login below is expected to succeed
        // anyway.
        assertFalse(fcm.isSuccessful)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        login.findViewById<EditText>(R.id.loginEmail).setText("kundin@salon.example")
        login.findViewById<EditText>(R.id.loginPassword).setText("kundin1234")
        login.findViewById<View>(R.id.loginButton).performClick()
        // The login screen finishes after a successful login.
        StandIn.awaitUi { login.isFinishing }

        // The service is created directly, so onMessageReceived runs synchronously on the test
        // thread.
        val service = Robolectric.buildService(AobMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("salon@fcm.googleapis.com")
            .addData("title", "Termin morgen").addData("body", "10:00 Uhr").addData("link", "/book?service=2")
            .addData("type", "appointment").build())
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("aob_default", posted.channelId)
        assertEquals("Termin morgen", shadowOf(posted).contentTitle)
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // The message's link and type data reach MainActivity as the extras deep_link and
        // notif_type.
        assertEquals("/book?service=2", open.getStringExtra("deep_link"))
        assertEquals("appointment", open.getStringExtra("notif_type"))

        // A unique token on each run means the registration below is a fresh one.
        service.onNewToken("fcm-token-${System.nanoTime()}")
        // The registration outcome is checked through the log line the app writes under
        // AobApp.FCM.
        StandIn.awaitUi { ShadowLog.getLogsForTag("AobApp.FCM").any { it.msg.startsWith("push_register: ok=true") } }
    }

    @Test
    fun quickLoginOnlyWithAStoredTokenAndAnAuthenticator() {
        // Extracting the shadow lets the test switch whether the platform BiometricManager reports
        // that it can authenticate.
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        // Each call builds a fresh LoginActivity, so the button's visibility reflects the token
        // and authenticator state at that moment.
        fun quickLogin() = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { StandIn.awaitCalls() }
            .let { it to it.findViewById<View>(R.id.loginBiometric) }

        // With no stored token, the button stays hidden.
        assertEquals(View.GONE, quickLogin().second.visibility)
        SessionStore(app).authToken = "token-of-an-earlier-login"
        biometrics.setCanAuthenticate(false)
        // A token alone is not enough: with no authenticator, the button stays hidden.
        assertEquals(View.GONE, quickLogin().second.visibility)
        biometrics.setCanAuthenticate(true)
        val (login, button) = quickLogin()
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // The first idle shows the prompt. The second idle, after the simulated success, delivers
        // the result callback.
        ShadowLooper.idleMainLooper()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun chosenLanguageSchemeAndColourShowAfterARestart() {
        // Each pick opens the screen, waits for its requests and clicks one row through clickRow.
        fun pick(screen: Class<out Activity>, list: Int, row: Int) =
            Robolectric.buildActivity(screen).setup().get().also { StandIn.awaitCalls() }.findViewById<RecyclerView>(list).clickRow(row)
        pick(LanguagePickerActivity::class.java, R.id.recycler, 2)                   // Français
        pick(ThemePickerActivity::class.java, R.id.colorRecycler, 1)                 // Rosé
        val colours = Robolectric.buildActivity(CustomColorPickerActivity::class.java).setup().get().also { StandIn.awaitCalls() }
        // The swatch is found by its content description, since the grid's children are matched by
        // label.
        colours.findViewById<ViewGroup>(R.id.swatchGrid).children.first { it.contentDescription == "Hellblau" }.performClick()
        colours.findViewById<View>(R.id.btnSaveCustom).performClick()

        restart()
        // Because restart cleared the locales, "fr" here must have been restored from the stored
        // choice.
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Both screens must show the same scheme colour, status bar colour and toolbar colour.
        for (screen in listOf(LoginActivity::class.java, LanguagePickerActivity::class.java)) {
            val a = Robolectric.buildActivity(screen).setup().get().also { StandIn.awaitCalls() }
            // With resolveRefs true, data holds the final colour value, not a reference.
            val primary = TypedValue().also { a.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, it, true) }
            assertEquals(0xFFA94E68.toInt(), primary.data)                            // Rosé
            assertEquals(0xFF2E6BCC.toInt(), a.window.statusBarColor)                // #3A86FF darkened
            // Only screens that have a toolbar are checked. Its background must be a ColorDrawable
            // holding the custom colour.
            a.findViewById<View>(R.id.toolbar)?.let { assertEquals(0xFF3A86FF.toInt(), (it.background as ColorDrawable).color) }
        }
    }
}
