/*
 * Delivers feedback replies as FbResult. A network failure gives ok false, null data and status 0,
 * and any HTTP reply is read once, parsed as JSON and passed on with its status code.
 */
package de.misavex.app.api

import java.io.IOException
import kotlin.io.use
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

internal class FeedbackCallback(private val callback: (ApiClientV11_12_Feedback.FbResult) -> Unit) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        callback(ApiClientV11_12_Feedback.FbResult(false, null, "Netzwerk: ${e.message}", 0))
    }

    override fun onResponse(call: Call, response: Response) {
        response.use { resp ->
            val bodyText = runCatching { resp.body?.string() }.getOrNull()
            val json = try { JSONObject(bodyText ?: "") } catch (_: Throwable) { null }
            val ok = resp.isSuccessful && (json?.optBoolean("ok") == true)
            // optString yields "" for a missing key, so blank messages become null rather than an
            // empty string.
            val msg = json?.optString("message")?.takeIf { it.isNotBlank() }
            callback(ApiClientV11_12_Feedback.FbResult(ok, json, msg, resp.code))
        }
    }
}
