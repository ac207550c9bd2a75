/*
 * Loads the loyalty benefits for each tier with a bearer-token GET. execute enqueues the request
 * on this object's own client and hands the parsed reply to the callback as an ApiResult.
 */
package de.misavex.app.api

import de.misavex.app.util.ErrorReporter
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * Loyalty: Vorteile pro Stufe.
 */
object ApiClientV13_TierBenefits {
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ErrorReporter.httpInterceptor())
        .build()

    private fun execute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
        // The callback fires on an OkHttp worker thread after the reply or failure arrives.
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Code 0 means no HTTP response was received.
                callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            }
            override fun onResponse(call: Call, response: Response) {
                response.use { resp ->
                    val text = runCatching { resp.body?.string() }.getOrNull().orEmpty()
                    val json = runCatching { JSONObject(text) }.getOrNull()
                    // Both a 2xx status and "ok": true are required, so an unparsable body yields
                    // false even with status 200.
                    val ok = resp.isSuccessful && (json?.optBoolean("ok") == true)
                    // The error text is null when the field is missing or blank.
                    val err = json?.optString("error")?.takeIf { it.isNotBlank() }
                    callback(ApiClient.ApiResult(ok, json, err, resp.code))
                }
            }
        })
    }

    /** Vorteile pro Stufe laden. */
    fun getTierBenefits(token: String, callback: (ApiClient.ApiResult) -> Unit) {
        execute(Request.Builder().url("https://salon.example/api/app/loyalty_tier_benefits.php").get()
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json").build(), callback)
    }
}
