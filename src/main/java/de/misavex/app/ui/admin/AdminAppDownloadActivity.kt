/*
 * Fetches the customer app's download details once on creation and builds the screen from them. It
 * shows a card with version, size and link, then either a red notice when the app is switched off
 * or a button that shares the link through the system chooser. Without a stored token the activity
 * closes before any request.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** The customer app's download link (version, size) to pass on to customers, while the app is public. */
class AdminAppDownloadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("App-Download")
        val token = SessionStore(this).authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminAppDownload(token) { res ->
            runOnUiThread {
                loaded()
                val d = res.data
                if (!res.ok || d == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                val url = d.optString("download_url")
                container.card().apply {
                    // size_bytes is shown in MiB with one decimal, e.g. 5242880 / 1048576 = "5.0
                    // MB"; the decimal mark follows the device locale.
                    line("Version ${d.optString("version")} · ${"%.1f MB".format(d.optInt("size_bytes") / (1024.0 * 1024.0))}", 15f, bold = true)
                    line(url, 13f, 0xFFB89261.toInt())
                }
                if (!d.optBoolean("enabled")) container.line("Die App ist deaktiviert: Kundinnen können sie gerade nicht laden.", 12f, 0xFFDC2626.toInt())
                else container.button("📤 Link teilen", outlined = false) {
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "Unsere App zum Buchen und Shoppen: $url"), "Link teilen"))
                }
            }
        }
    }
}
