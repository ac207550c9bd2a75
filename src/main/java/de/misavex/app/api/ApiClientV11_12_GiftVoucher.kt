/*
 * Calls the voucher purchase endpoint with the user's bearer token: a GET with action=list and a
 * form POST that creates a pending purchase. Both go through execute, which enqueues the request
 * on this object's client and reports through GiftVoucherCallback as an ApiClient.ApiResult.
 */
package de.misavex.app.api

import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

object ApiClientV11_12_GiftVoucher {

    /**
     * Separate client with a 15 s connect timeout and 30 s read and write timeouts, and a stalled
     * request ends in onFailure with status 0.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Non-blocking: the result reaches the callback later on an OkHttp thread.
     */
    private fun execute(req: Request, callback: (ApiClient.ApiResult) -> Unit) {
        client.newCall(req).enqueue(GiftVoucherCallback(callback))
    }

    // ============================================================
    // Users
    // ============================================================

    /**
     * GET /api/app/voucher_purchase.php?action=list
     */
    fun voucherPurchaseList(token: String, callback: (ApiClient.ApiResult) -> Unit) {
        execute(
            Request.Builder()
                .url("https://studio.example/api/app/voucher_purchase.php?action=list")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Accept", "application/json")
                .build(),
            callback
        )
    }

    /**
     * POST /api/app/voucher_purchase.php
     * action=create_pending
     */
    fun voucherPurchaseCreate(
        token: String,
        faceValueCents: Int,
        recipientName: String,
        recipientEmail: String,
        giftMessage: String,
        callback: (ApiClient.ApiResult) -> Unit
    ) {
        // The amount travels as whole cents in text, so 2500 becomes "2500". Here the action field
        // in the body picks the operation, while the list call puts it in the query string.
        val body = FormBody.Builder()
            .add("action", "create_pending")
            .add("face_value_cents", faceValueCents.toString())
            .add("recipient_name", recipientName)
            .add("recipient_email", recipientEmail)
            .add("gift_message", giftMessage)
            .build()
        execute(
            Request.Builder()
                .url("https://studio.example/api/app/voucher_purchase.php")
                .post(body)
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Accept", "application/json")
                .build(),
            callback
        )
    }

}
