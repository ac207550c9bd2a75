/*
 * Fetches image-size figures once when the screen opens and shows a summary card with totals for
 * all images and for the large ones. If the large list is missing or empty, a confirmation line
 * appears. Otherwise one card per large image shows its file name and its size in whole KB.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** How much the uploads weigh and which large images are worth shrinking. */
class AdminMediaOptimizeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Bilder optimieren")
        val token = SessionStore(this).authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminMediaOptimize(token) { res ->
            runOnUiThread {
                loaded()
                val d = res.data
                if (!res.ok || d == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                val large = d.optJSONArray("large")
                container.card().apply {
                    line("${d.optInt("total")} Bilder · ${d.optInt("total_bytes") / 1024} KB", 15f, bold = true)
                    // The 500 KB in the label is fixed text; the list itself comes from the
                    // reply's large array.
                    line("${large?.length() ?: 0} über 500 KB · ${d.optInt("large_bytes") / 1024} KB", 12f, 0xFF777777.toInt())
                }
                if ((large?.length() ?: 0) == 0) container.line("Alle Bilder sind klein genug ✓", color = 0xFF15803D.toInt())
                for (i in 0 until (large?.length() ?: 0)) {
                    val m = large!!.getJSONObject(i)
                    container.card().line("${m.optString("url").substringAfterLast('/')} · ${m.optInt("size_bytes") / 1024} KB")
                }
            }
        }
    }
}
