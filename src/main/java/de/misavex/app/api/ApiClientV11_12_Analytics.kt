/*
 * Sends the admin analytics request for a chosen period over its own OkHttp client and passes the
 * parsed reply to the caller through AdminAnalyticsCallback.
 */
package de.misavex.app.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object ApiClientV11_12_Analytics {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * GET /api/app/admin_analytics.php
     * @param period "30d" | "90d" | "365d"
     */
    fun adminAnalytics(
        token: String,
        period: String,
        callback: (ApiClient.ApiResult) -> Unit
    ) {
        // Only "90d" and "365d" pass through. Any other value, such as "7d" or "all", falls back
        // to "30d", so the query string carries one of just three values.
        val allowedPeriod = when (period) {
            "90d", "365d" -> period
            else -> "30d"
        }
        val req = Request.Builder()
            .url("https://studio.example/api/app/admin_analytics.php?period=$allowedPeriod")
            .get()
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        client.newCall(req).enqueue(AdminAnalyticsCallback(callback))
    }

}
