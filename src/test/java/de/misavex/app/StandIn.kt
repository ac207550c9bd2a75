package de.misavex.app

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.Socket

/** For tests against the stand-in backend that Maven starts (stubs/). */
object StandIn {

    /**
     * Starts the app's content providers, then waits until the stand-in accepts connections on the
     * address that the app's hosts point at.
     */
    fun awaitUp(timeoutMs: Long = 30_000) {
        startProviders()
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            try {
                Socket().use { it.connect(InetSocketAddress("salon.example", 443), 1000) }
                return
            } catch (e: Exception) {
                if (System.currentTimeMillis() > end) throw AssertionError("stand-in not reachable", e)
                Thread.sleep(200)
            }
        }
    }

    /**
     * Starts the manifest's content providers (highest initOrder first) as Android does when the app's
     * process starts and Robolectric doesn't: FirebaseInitProvider sets up the FirebaseApp that the
     * login's FirebaseMessaging call needs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create() }
    }

    /**
     * Runs the main looper until [done] holds: OkHttp answers on its own thread, and the app's
     * runOnUiThread blocks then wait on the paused main looper.
     */
    fun awaitUi(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for the screen")
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The file that [activity] handed to a viewer app (awaited): the intent, whose URI must carry no token, and the text of the file in cacheDir that the URI's path names. */
    fun viewed(activity: android.app.Activity): Pair<android.content.Intent, String> {
        awaitUi { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        return intent to java.io.File(activity.cacheDir, intent.data!!.path!!).readText(Charsets.ISO_8859_1)
    }

    /** Waits until every call of the app's shared HTTP client is answered on screen: a screen that loads twice shows its last answer. */
    fun awaitCalls() {
        val client = de.misavex.app.api.ApiClient::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as okhttp3.OkHttpClient
        awaitUi { client.dispatcher.runningCallsCount() + client.dispatcher.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
