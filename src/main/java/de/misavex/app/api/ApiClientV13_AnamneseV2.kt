/*
 * Reads, saves, signs and audits a customer's digital anamnesis form through one backend script,
 * and the action query parameter selects the operation. Each public method builds a
 * Bearer-authenticated request and passes it to execute, which enqueues it on a shared client and
 * maps the reply to ApiClient.ApiResult. Reads use GET and writes use a JSON POST. The client
 * routes every call through ErrorReporter's interceptor, with a 45 second read timeout and a 60
 * second write timeout.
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
 * V13: Client fuer das digitale Anamnese-System (V2).
 *
 * Endpoints (alle authentifiziert, Bearer-Token):
 *   - GET  /api/app/anamnese_v2.php?action=current
 *   - POST /api/app/anamnese_v2.php?action=save     body={field: value,...}
 *   - POST /api/app/anamnese_v2.php?action=sign     body={signature_image:base64,method:'canvas'}
 *   - GET  /api/app/anamnese_v2.php?action=history
 *   - GET  /api/app/anamnese_v2.php?action=verify&v=<id>
 */
object ApiClientV13_AnamneseV2 {

    private const val BASE = "https://salon.example/api/app"
    /**
     * The 60 second write timeout is the longest in these clients; sign uploads a whole base64
     * image in its request body.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(45, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(ErrorReporter.httpInterceptor())
        .build()

    /**
     * ok is true only for a 2xx status with "ok": true in the body. The error is the non-blank
     * "error" field, and a network failure gives status 0 with a "Netzwerk:" message.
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

    fun current(token: String, callback: (ApiClient.ApiResult) -> Unit) {
        val req = Request.Builder()
            .url("$BASE/anamnese_v2.php?action=current")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    fun save(token: String, fields: Map<String, String>, callback: (ApiClient.ApiResult) -> Unit) {
        // Each map entry becomes a string property of the JSON object, so mapOf("allergies" to
        // "none") posts {"allergies":"none"} and an empty map posts {}.
        val body = JSONObject(fields as Map<*, *>).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url("$BASE/anamnese_v2.php?action=save")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    fun sign(
        token: String,
        signatureImageBase64: String,
        method: String = "canvas",
        signedByName: String? = null,
        callback: (ApiClient.ApiResult) -> Unit
    ) {
        val json = JSONObject().apply {
            put("signature_image", signatureImageBase64)
            put("method", method)
            // signed_by_name is sent only when it is non-blank, while signature_image and method
            // are always included.
            if (!signedByName.isNullOrBlank()) put("signed_by_name", signedByName)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url("$BASE/anamnese_v2.php?action=sign")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        execute(req, callback)
    }

    /**
     * Calls the same script as current and differs only in action=history.
     */
    fun history(token: String, callback: (ApiClient.ApiResult) -> Unit) {
        val req = Request.Builder()
            .url("$BASE/anamnese_v2.php?action=history")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }

    /**
     * versionId is appended as the v parameter, so 42 gives action=verify&v=42.
     */
    fun verify(token: String, versionId: Int, callback: (ApiClient.ApiResult) -> Unit) {
        val req = Request.Builder()
            .url("$BASE/anamnese_v2.php?action=verify&v=$versionId")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        execute(req, callback)
    }
}
