/*
 * Wraps the admin feedback endpoint: one GET lists entries, and two form POSTs mark an entry
 * resolved or attach a response. Every request carries the bearer token and goes through execute,
 * which enqueues it on the shared client and lets FeedbackCallback build an FbResult for the
 * caller.
 */
package de.misavex.app.api

import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object ApiClientV11_12_Feedback {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Result of a feedback call: ok is true only for a 2xx status with a JSON ok of true, data is
     * the parsed body or null, and httpCode is 0 when no reply arrived.
     */
    data class FbResult(
        val ok: Boolean,
        val data: JSONObject?,
        val message: String?,
        val httpCode: Int
    )

    /**
     * Returns at once, and the callback later runs on an OkHttp worker thread, not the caller's.
     */
    private fun execute(req: Request, callback: (FbResult) -> Unit) {
        client.newCall(req).enqueue(FeedbackCallback(callback))
    }

    // ──────────────────────────────────────────────────────────
    // ADMIN
    // ──────────────────────────────────────────────────────────

    fun adminFeedbackList(
        token: String,
        filter: String,   // "all" | "unresolved"
        callback: (FbResult) -> Unit
    ) {
        // Any value other than exactly "unresolved", including a different case such as
        // "Unresolved", is sent as "all".
        val safeFilter = if (filter == "unresolved") "unresolved" else "all"
        execute(
            Request.Builder()
                .url("https://studio.example/api/app/admin_feedback.php?filter=$safeFilter")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Accept", "application/json")
                .get()
                .build(),
            callback
        )
    }

    fun adminFeedbackMarkResolved(
        token: String,
        id: Int,
        callback: (FbResult) -> Unit
    ) {
        val body = FormBody.Builder()
            .add("action", "mark_resolved")
            .add("id", id.toString())
            .build()
        execute(
            Request.Builder()
                .url("https://studio.example/api/app/admin_feedback.php")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Accept", "application/json")
                .post(body)
                .build(),
            callback
        )
    }

    fun adminFeedbackAddResponse(
        token: String,
        id: Int,
        responseText: String,
        callback: (FbResult) -> Unit
    ) {
        // FormBody URL-encodes response_text, so free text with spaces or ampersands reaches the
        // server as one field.
        val body = FormBody.Builder()
            .add("action", "add_response")
            .add("id", id.toString())
            .add("response_text", responseText)
            .build()
        execute(
            Request.Builder()
                .url("https://studio.example/api/app/admin_feedback.php")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Accept", "application/json")
                .post(body)
                .build(),
            callback
        )
    }

}
