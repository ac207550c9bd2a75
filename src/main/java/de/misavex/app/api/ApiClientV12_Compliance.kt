package de.misavex.app.api

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * V12: Rechtstexte, Einwilligungen (Consent-Banner) und Beschwerden.
 */
object ApiClientV12_Compliance {

    private const val BASE = "https://salon.example/api/app"
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Same fields as ApiClient.ApiResult. */
    data class CResult(val ok: Boolean, val data: JSONObject?, val message: String?, val httpCode: Int)

    /**
     * The callback fires on an OkHttp worker thread. Success needs a 2xx status and "ok": true; the
     * error text comes from "message", as in the other V12 clients.
     */
    private fun execute(req: Request, callback: (CResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(CResult(false, null, "Netzwerk: ${e.message}", 0))
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val json = runCatching { JSONObject(response.body?.string() ?: "") }.getOrNull()
                    val ok = response.isSuccessful && json?.optBoolean("ok") == true
                    callback(CResult(ok, json, json?.optString("message")?.takeIf { it.isNotBlank() }, response.code))
                }
            }
        })
    }

    /** A blank token sends no Authorization header: the texts are public. */
    fun legalDocument(token: String, docType: String, callback: (CResult) -> Unit) {
        val url = "$BASE/legal.php".toHttpUrl().newBuilder().addQueryParameter("type", docType).build()
        val req = Request.Builder().url(url).get().addHeader("Accept", "application/json")
            .apply { if (token.isNotBlank()) addHeader("Authorization", "Bearer $token") }
            .build()
        execute(req, callback)
    }

    fun consentRecord(token: String, type: String, granted: Boolean, version: String, callback: (CResult) -> Unit) {
        val form = FormBody.Builder().add("type", type).add("granted", if (granted) "1" else "0").add("version", version).build()
        execute(post("$BASE/consent.php", token, form), callback)
    }

    /** Admin: the consent decisions that the banner recorded, with the latest per customer counted by type. */
    fun adminConsents(token: String, callback: (CResult) -> Unit) =
        execute(Request.Builder().url("$BASE/admin_consents.php").get().addHeader("Authorization", "Bearer $token").build(), callback)

    fun complaintCreate(token: String, category: String, description: String, callback: (CResult) -> Unit) {
        val form = FormBody.Builder().add("category", category).add("description", description).build()
        execute(post("$BASE/complaints.php", token, form), callback)
    }

    private fun post(url: String, token: String, form: FormBody) = Request.Builder().url(url).post(form)
        .addHeader("Authorization", "Bearer $token").addHeader("Accept", "application/json").build()
}
