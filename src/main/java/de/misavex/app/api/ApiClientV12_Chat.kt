/*
 * Sends the team's chat actions and fetches chat images over one shared OkHttp client with a
 * 15-second connect timeout and a 30-second read timeout. Each action builds its body, as form
 * fields or multipart, and hands it to post, which addresses admin_chat.php with a bearer token.
 * execute then enqueues the call and turns the answer into an ApiResult. The image fetch takes its
 * own path and hands back raw bytes instead of JSON. Every callback runs on an OkHttp worker
 * thread, so callers must switch to the UI thread before they touch views.
 */
package de.misavex.app.api

import android.content.Context
import android.net.Uri

import de.misavex.app.api.ApiClient.ApiResult

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * V12: Chat-Bilder (Kundin und Team) und die Team-Aktionen im Chat (/admin_chat.php): Nachricht
 * bearbeiten, löschen, Bild senden, Broadcast. Like the other V12 clients it reads "message".
 */
object ApiClientV12_Chat {

    private const val BASE = "https://salon.example/api/app"
    /**
     * Shared by the image fetch and by execute, so both use the same connection pool and the same
     * timeouts.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The image of chat message [messageId]; null on any failure. The callback fires on an OkHttp worker thread. */
    fun chatImageFetch(token: String, messageId: Int, callback: (ByteArray?) -> Unit) {
        val req = Request.Builder()
            .url("$BASE/chat_image.php?id=$messageId")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(null)
            override fun onResponse(call: Call, response: Response) {
                // response.use closes the body on every path. A non-2xx status, a missing body and
                // a read error in bytes() all end as null, just like a network failure, so the
                // caller cannot tell them apart.
                response.use { callback(if (it.isSuccessful) runCatching { it.body?.bytes() }.getOrNull() else null) }
            }
        })
    }

    /**
     * A network error becomes ok=false with httpCode 0 and a message built from the exception
     * text. On any answer, success needs both a 2xx status and "ok": true in the body. An empty or
     * non-JSON body parses to null, so an HTML error page with status 500 gives ApiResult(false,
     * null, null, 500).
     */
    private fun execute(req: Request, callback: (ApiResult) -> Unit) {
        http.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(ApiResult(false, null, "Netzwerk: ${e.message}", 0))
            }
            override fun onResponse(call: Call, response: Response) {
                response.use { resp ->
                    val obj = runCatching { JSONObject(resp.body?.string() ?: "") }.getOrNull()
                    val ok = resp.isSuccessful && obj?.optBoolean("ok") == true
                    // A blank message becomes null, so callers can fall back to their own text
                    // with ?:.
                    callback(ApiResult(ok, obj, obj?.optString("message")?.takeIf { it.isNotBlank() }, resp.code))
                }
            }
        })
    }

    /**
     * Every admin action goes to this one endpoint, and the "action" field in the body picks the
     * operation.
     */
    private fun post(token: String, body: RequestBody, callback: (ApiResult) -> Unit) =
        execute(Request.Builder().url("$BASE/admin_chat.php").post(body).addHeader("Authorization", "Bearer $token").build(), callback)

    /**
     * Adds the pairs in the order they are given.
     */
    private fun form(vararg fields: Pair<String, String>): RequestBody =
        FormBody.Builder().apply { fields.forEach { (k, v) -> add(k, v) } }.build()

    fun adminChatEditMessage(token: String, messageId: Int, body: String, callback: (ApiResult) -> Unit) =
        post(token, form("action" to "edit_message", "message_id" to "$messageId", "body" to body), callback)

    fun adminChatDeleteMessage(token: String, messageId: Int, callback: (ApiResult) -> Unit) =
        post(token, form("action" to "delete_message", "message_id" to "$messageId"), callback)

    /** The picked image (read here from [uri]) with [caption] to customer [userId]. */
    fun adminChatSendImage(token: String, userId: Int, context: Context, uri: Uri, caption: String, callback: (ApiResult) -> Unit) {
        // The whole image is read into memory before the upload. An unreadable uri, a null stream
        // or an exception ends here with ok=false and httpCode 0, and no request is sent.
        val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            ?: return callback(ApiResult(false, null, "Bild konnte nicht gelesen werden", 0))
        // Falls back to image/jpeg when the resolver knows no type. The file name is always
        // chat.jpg, whatever the real type.
        val type = (context.contentResolver.getType(uri) ?: "image/jpeg").toMediaType()
        // Multipart rather than a form body, because the image travels as a file part next to the
        // text fields.
        post(token, MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("action", "send_image").addFormDataPart("user_id", "$userId").addFormDataPart("caption", caption)
            .addFormDataPart("image", "chat.jpg", bytes.toRequestBody(type)).build(), callback)
    }

    /** [segment]: active, inactive or all; data.sent is the number of customers reached. */
    fun adminChatBroadcast(token: String, body: String, segment: String, callback: (ApiResult) -> Unit) =
        post(token, form("action" to "broadcast", "body" to body, "segment" to segment), callback)
}
