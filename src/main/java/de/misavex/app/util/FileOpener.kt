package de.misavex.app.util

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import de.misavex.app.api.ApiClient
import java.io.File

/**
 * Hands a file of the salon's API to a viewer app without the session token in its URL: the app
 * fetches it with the bearer header, keeps it in cacheDir/files and passes a FileProvider URI on.
 */
object FileOpener {
    /** Calls [open] on the UI thread with the ACTION_VIEW intent for the fetched file; a failed fetch shows a toast instead. */
    fun view(activity: Activity, token: String, url: String, fileName: String, mime: String, open: (Intent) -> Unit) {
        ApiClient.fileFetch(token, url) { bytes ->
            val file = bytes?.let { File(activity.cacheDir, "files/$fileName").apply { parentFile?.mkdirs(); writeBytes(it) } }
            activity.runOnUiThread {
                if (file == null) return@runOnUiThread Toast.makeText(activity, "Download fehlgeschlagen", Toast.LENGTH_LONG).show()
                open(Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(activity, "de.misavex.app.fileprovider", file), mime)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            }
        }
    }
}
