package de.misavex.app.api

import de.misavex.app.api.ApiClient.ApiResult

import okhttp3.FormBody
import okhttp3.Request

/**
 * Admin stamp cards (/admin_stamps.php): overview, one customer's card, award, redeem, revoke,
 * and the stamp for a finished appointment. Answers go through
 * ApiClientV12_Stripe.execute, which reads "message" like the other V12 clients.
 */
object ApiClientV12_7_AdminStamps {

    private const val URL = "https://salon.example/api/app/admin_stamps.php"

    private fun post(token: String, fields: Map<String, String>, callback: (ApiResult) -> Unit) {
        val b = FormBody.Builder()
        fields.forEach { (k, v) -> b.add(k, v) }
        ApiClientV12_Stripe.execute(Request.Builder().url(URL).post(b.build()).addHeader("Authorization", "Bearer $token").build(), callback)
    }

    /** userId 0 gives the overview (stats, top_users), a positive id that customer's card. */
    fun adminStamps(token: String, userId: Int, callback: (ApiResult) -> Unit) =
        ApiClientV12_Stripe.execute(Request.Builder().url(if (userId > 0) "$URL?user_id=$userId" else URL)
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
