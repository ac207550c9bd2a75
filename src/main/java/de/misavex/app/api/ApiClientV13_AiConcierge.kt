/*
 * Talks to the AI concierge endpoints, which sit under the /api/ai path rather than the app path.
 * chat sends a JSON message with an optional session and an optional token, and recommend fetches
 * suggestions for a logged-in user. Both build their requests and pass them to execute, which
 * enqueues them on a shared client. That client also routes every call through ErrorReporter's
 * HTTP interceptor and maps the reply to ApiClient.ApiResult.
 */
package de.misavex.app.api

import de.misavex.app.util.ErrorReporter

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * V13: Client fuer den KI-Concierge.
 *
 * Endpoint: POST /api/ai/chat.php (Token-optional) + GET /api/ai/recommend.php (Token-pflicht).
 */
object ApiClientV13_AiConcierge {

    private const val BASE = "https://salon.example/api/app"
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ErrorReporter.httpInterceptor())
        .build()

    /**
     * ok is true only for a 2xx status together with "ok": true in the body. The error text is the
     * non-blank "error" field, and a failed network call yields code 0 with a "Netzwerk:" message.
     */
    private fun execute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val text = runCatching { response.body?.string() }.getOrNull() ?: ""
                    val json = runCatching { JSONObject(text) }.getOrNull()
                    val ok = response.isSuccessful && json?.optBoolean("ok") == true
                    val err = json?.optString("error")?.takeIf { it.isNotBlank() }
                    callback(ApiClient.ApiResult(ok, json, err, response.code))
                }
            }
        })
    }

    fun chat(token: String?, sessionUuid: String?, message: String, callback: (ApiClient.ApiResult) -> Unit) {
        val body = JSONObject().apply {
            // A null or blank session id is left out, so such a call sends a body holding only
            // message.
            if (!sessionUuid.isNullOrBlank()) put("session_uuid", sessionUuid)
            put("message", message)
        }
        val media = "application/json; charset=utf-8".toMediaType()
        val baseRoot = BASE.removeSuffix("/app")  // ai lebt unter /api/ai, nicht /api/app/ai
        val req = Request.Builder()
            .url("$baseRoot/ai/chat.php")
            .post(body.toString().toRequestBody(media))
            .addHeader("Accept", "application/json")
            .apply { if (!token.isNullOrBlank()) addHeader("Authorization", "Bearer $token") }
            .build()
        execute(req, callback)
    }

    fun recommend(token: String, limit: Int = 5, callback: (ApiClient.ApiResult) -> Unit) {
        val baseRoot = BASE.removeSuffix("/app")
        // limit goes into the query string as given, so the default yields recommend.php?limit=5.
        // The same suffix removal as in chat turns the app base path into the /api root.
        val req = Request.Builder()
            .url("$baseRoot/ai/recommend.php?limit=$limit")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }
}
