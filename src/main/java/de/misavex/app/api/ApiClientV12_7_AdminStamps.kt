package de.misavex.app.api

import de.misavex.app.api.ApiClient.ApiResult

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * Admin stamp cards (/admin_stamps.php): overview, one customer's card, award, redeem, revoke,
 * and the stamp for a finished appointment. Like the other V12 clients it reads "message".
 */
object ApiClientV12_7_AdminStamps {

    private const val URL = "https://salon.example/api/app/admin_stamps.php"

    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private fun execute(req: Request, callback: (ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            }
            override fun onResponse(call: Call, response: Response) {
                response.use { resp ->
                    val obj = runCatching { JSONObject(resp.body?.string() ?: "") }.getOrNull()
                    val ok = resp.isSuccessful && obj?.optBoolean("ok") == true
                    callback(ApiResult(ok, obj, obj?.optString("message")?.takeIf { it.isNotBlank() }, resp.code))
                }
            }
        })
    }

    private fun post(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder()
        fields.forEach { (k, v) -> b.add(k, v) }
        execute(Request.Builder().url(URL).post(b.build()).addHeader("Authorization", "Bearer $token").build(), callback)
    }

    /** userId 0 gives the overview (stats, top_users), a positive id that customer's card. */
    fun adminStamps(token: String, userId: Int, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url(if (userId > 0) "$URL?user_id=$userId" else URL)
            .addHeader("Authorization", "Bearer $token").build(), callback)

    fun adminStampAward(token: String, userId: Int, count: Int, note: String, callback: (ApiResult) -> Unit) =
        post(token, mapOf("action" to "award", "user_id" to "$userId", "count" to "$count", "note" to note), callback)

    fun adminStampAdminRedeem(token: String, userId: Int, callback: (ApiResult) -> Unit) =
        post(token, mapOf("action" to "admin_redeem", "user_id" to "$userId"), callback)

    fun adminStampRevoke(token: String, stampId: Int, callback: (ApiResult) -> Unit) =
        post(token, mapOf("action" to "revoke", "stamp_id" to "$stampId"), callback)

    /** One stamp for the appointment's customer, at most once per appointment. */
    fun adminStampForAppointment(token: String, apptId: Int, note: String, callback: (ApiResult) -> Unit) =
        post(token, mapOf("action" to "award_for_appointment", "appointment_id" to "$apptId", "note" to note), callback)
}
