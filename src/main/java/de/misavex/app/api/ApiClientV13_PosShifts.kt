/*
 * Logs a cashier in by PIN and fetches live key figures. Both calls go through execute, which
 * enqueues each request on a shared client and reports an ApiResult to the callback. Both routes
 * sit under the api root because the /app suffix is stripped from the base.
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

/** PIN-Login für die Kasse und Live-Kennzahlen. */
object ApiClientV13_PosShifts {
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ErrorReporter.httpInterceptor())
        .build()

    private fun execute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Status 0 stands for a transport failure with no HTTP reply.
                callback(ApiClient.ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            }
            override fun onResponse(call: Call, response: Response) {
                response.use { resp ->
                    val text = runCatching { resp.body?.string() }.getOrNull().orEmpty()
                    val json = runCatching { JSONObject(text) }.getOrNull()
                    // Unlike the other clients here, a 2xx reply whose body is not JSON, for
                    // example an empty one, counts as success. A JSON body without an "ok" key
                    // still fails, because optBoolean then returns false.
                    val ok = resp.isSuccessful && (json == null || json.optBoolean("ok"))
                    val err = json?.optString("error")?.takeIf { it.isNotBlank() }
                    callback(ApiClient.ApiResult(ok, json, err, resp.code))
                }
            }
        })
    }

    /** Kassen-PIN-Login. */
    fun pinLogin(pin: String, callback: (ApiClient.ApiResult) -> Unit) {
        // The PIN is sent as a JSON body with a single "pin" field, not as a form.
        val body = JSONObject().put("pin", pin)
            .toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        execute(Request.Builder().url("${"https://salon.example/api/app".removeSuffix("/app")}/pos/pin_login.php")
            .post(body).addHeader("Accept", "application/json").build(), callback)
    }

    /** Live-Kennzahlen. Token optional. */
    fun liveKpis(token: String?, callback: (ApiClient.ApiResult) -> Unit) {
        val b = Request.Builder().url("${"https://salon.example/api/app".removeSuffix("/app")}/admin/live_kpis.php").get()
            .addHeader("Accept", "application/json")
        // A null or blank token sends the request without an Authorization header.
        if (!token.isNullOrBlank()) b.addHeader("Authorization", "Bearer $token")
        execute(b.build(), callback)
    }
}
