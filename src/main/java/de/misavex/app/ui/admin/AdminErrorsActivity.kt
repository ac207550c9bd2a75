/*
 * Loads the error reports once when the screen opens and adds one card per report, or a single
 * placeholder card when the list is missing or empty. Each card's title is the upper-cased
 * severity plus the message. Its body joins the non-blank context fields with the start of the
 * stack trace.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** The admin error panel: the error reports that the app sends to error_log.php (ErrorReporter), newest first. */
class AdminErrorsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("🐞 Fehlerberichte")
        val token = SessionStore(this).authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.simpleProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminErrors(token) { r ->
            onResult(r) { d ->
                progress.visibility = View.GONE
                val c = findViewById<LinearLayout>(R.id.simpleContainer)
                val list = d.optJSONArray("errors")
                if (list == null || list.length() == 0) c.addCard("Keine Fehlerberichte")
                for (i in 0 until (list?.length() ?: 0)) {
                    val e = list!!.getJSONObject(i)
                    // Severity defaults to "error". The message is cut at 200 characters and the
                    // stack trace at 300, and the trace goes on its own line only when it is not
                    // blank.
                    c.addCard("${e.optString("severity", "error").uppercase()} · ${e.optString("message").take(200)}",
                        listOf(e.optString("error_type"), e.optString("activity_name"), e.optString("app_version"), e.optString("device_model"))
                            .filter { it.isNotBlank() }.joinToString(" · ") + e.optString("stack_trace").take(300).let { if (it.isBlank()) "" else "\n$it" })
                }
            }
        }
    }
}
