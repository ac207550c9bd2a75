package de.misavex.app.api

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * V12: Chat-Bilder (Kundin und Team).
 */
object ApiClientV12_Chat {

    private const val BASE = "https://salon.example/api/app"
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
                response.use { callback(if (it.isSuccessful) it.body?.bytes() else null) }
            }
        })
    }
}
