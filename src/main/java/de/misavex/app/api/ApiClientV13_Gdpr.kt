/*
 * Sends data-protection requests to the server and builds export download URLs. Every network
 * method builds a request and hands it to execute, which enqueues it on one shared client and
 * turns the reply into an ApiResult for the callback. The form request authenticates with a CSRF
 * token, while the deletion, subprocessor and status calls send a bearer token. The two URL
 * builders make no network call at all.
 */
package de.misavex.app.api

import de.misavex.app.util.ErrorReporter
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Self-Service-DSGVO: Datenexport/-löschung.
 */
object ApiClientV13_Gdpr {
    /**
     * One client per object, reused by every call here; its 60-second read timeout is longer than
     * the 30 seconds used by the other clients in this package.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ErrorReporter.httpInterceptor())
        .build()

    private fun execute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread, not on
        // the caller's thread.
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Status 0 marks a transport failure, because no HTTP reply was received.
                callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            }
            override fun onResponse(call: Call, response: Response) {
                response.use { resp ->
                    val text = runCatching { resp.body?.string() }.getOrNull().orEmpty()
                    val json = runCatching { JSONObject(text) }.getOrNull()
                    // Success needs both a 2xx status and "ok": true in the body. A 200 with
                    // {"ok":false}, an empty body or non-JSON text therefore all count as failure.
                    val ok = resp.isSuccessful && (json?.optBoolean("ok") == true)
                    // A missing or blank error field becomes null rather than an empty string.
                    val err = json?.optString("error")?.takeIf { it.isNotBlank() }
                    callback(ApiClient.ApiResult(ok, json, err, resp.code))
                }
            }
        })
    }

    /** DSGVO-Antrag per Formular (Typ, optionaler Grund, CSRF-Token). */
    fun request(type: String, reason: String?, csrfToken: String,
                callback: (ApiClient.ApiResult) -> Unit) {
        val form = FormBody.Builder().add("type", type).add("csrf_token", csrfToken)
            .apply { if (!reason.isNullOrBlank()) add("reason", reason) }.build()
        // Dropping the trailing /app segment puts this route under the api root, not under the app
        // path used by the bearer-token calls.
        execute(Request.Builder().url("${"https://salon.example/api/app".removeSuffix("/app")}/gdpr/request.php")
            .post(form).addHeader("Accept", "application/json").build(), callback)
    }

    /** URL der Export-Download-Route. */
    fun exportDownloadUrl(token: String): String =
        "${"https://salon.example/api/app".removeSuffix("/app")}/gdpr/export.php?token=$token"

    /** Persönlicher App-Datenexport (?action=export). */
    fun appExportDownloadUrl(token: String): String =
        "https://salon.example/api/app/gdpr.php?action=export"

    /** App-Löschantrag (POST ?action=request_delete, Bearer-Auth). */
    fun requestDelete(token: String, reason: String?, callback: (ApiClient.ApiResult) -> Unit) {
        val body = JSONObject().apply { if (!reason.isNullOrBlank()) put("reason", reason) }
            .toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        execute(Request.Builder().url("https://salon.example/api/app/gdpr.php?action=request_delete")
            .post(body).addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json").build(), callback)
    }

    /** Subprozessor-Liste. */
    fun subprocessors(token: String, callback: (ApiClient.ApiResult) -> Unit) {
        execute(Request.Builder().url("https://salon.example/api/app/gdpr.php?action=subprocessors").get()
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }

    /** Status der eigenen DSGVO-Anträge. */
    fun myRequests(token: String, callback: (ApiClient.ApiResult) -> Unit) {
        execute(Request.Builder().url("https://salon.example/api/app/gdpr.php?action=requests").get()
            .addHeader("Authorization", "Bearer $token").build(), callback)
    }
}
