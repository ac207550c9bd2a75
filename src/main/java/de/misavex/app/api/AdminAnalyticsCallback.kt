/*
 * Turns the end of an asynchronous OkHttp call into one ApiClient.ApiResult handed to the stored
 * function. Network errors report status 0, and replies are parsed as JSON.
 */
package de.misavex.app.api

import java.io.IOException
import kotlin.io.use
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

internal class AdminAnalyticsCallback(private val callback: (ApiClient.ApiResult) -> Unit) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
    }

    override fun onResponse(call: Call, response: Response) {
        response.use { resp ->
            val bodyText = runCatching { resp.body?.string() }.getOrNull()
            val json = try { JSONObject(bodyText ?: "") } catch (_: Throwable) { null }
            // Success needs both a 2xx status and a JSON "ok" of true, so a 200 with {"ok":false}
            // or a non-JSON body counts as failure.
            val ok = resp.isSuccessful && (json?.optBoolean("ok") == true)
            val msg = json?.optString("message")?.takeIf { mm -> mm.isNotBlank() }
            callback(ApiClient.ApiResult(ok, json, msg, resp.code))
        }
    }
}
