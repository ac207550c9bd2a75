/*
 * Reports form validation failures on two channels: each report goes to ErrorReporter.reportCustom
 * with a formatted message and an extra map, and also to sendLog, which POSTs a JSON payload on a
 * background thread. Client rejections enter through validationFailed and server rejections
 * through serverValidationError. parseServerValidationErrors turns a raw server response body into
 * one serverValidationError call per field it finds, taking the form name from the request URL.
 * The only state kept between calls is the lazily built HTTP client, so the entry points can be
 * called in any order.
 */
package de.misavex.app.util

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reports validation mismatches caught either client-side (before
 * submitting to the server) or server-side (validation error from the server).
 *
 * Both flows funnel to `form_validation_log`.
 *
 * Usage:
 *     // Client-side rejection:
 *     if (!isValidEmail(input)) {
 *         FormErrorReporter.validationFailed(
 *             formName = "customer_registration",
 *             field = "email",
 *             reason = "regex_mismatch"
 *         )
 *     }
 *
 *     // Server-side validation error:
 *     FormErrorReporter.serverValidationError(
 *         formName = "stylist_onboarding",
 *         field = "phone",
 *         serverMessage = parsedMsg
 *     )
 *
 * Both also forward via [ErrorReporter.reportCustom].
 */
object FormErrorReporter {

    private const val ENDPOINT =
        "https://app-backend.example/api/app/form_validation_log.php"
    private const val TAG = "FormErrorReporter"

    /**
     * Built on first use and shared by every sendLog thread; connect and read each give up after 8
     * seconds, so a stalled server ends a send with an exception that sendLog logs.
     */
    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Reports a client-side validation failure that prevented the user from
     * submitting.
     */
    fun validationFailed(formName: String, field: String, reason: String?) {
        // A null reason reads as "invalid" in the message but is sent as an empty string in the
        // extra map and in the logged payload.
        ErrorReporter.reportCustom(
            message = "[FORM] $formName.$field: ${reason ?: "invalid"}",
            severity = "info",
            eventType = "form_validation_failed",
            extra = mapOf("form" to formName, "field" to field, "reason" to (reason ?: ""), "source" to "client")
        )
        sendLog(formName, field, reason, source = "client")
    }

    /**
     * Reports a server-side validation rejection.
     */
    fun serverValidationError(formName: String, field: String, serverMessage: String?) {
        // Reported at warning rather than info; a null server message becomes "validation error"
        // in the text but an empty string in extra and the payload.
        ErrorReporter.reportCustom(
            message = "[FORM-SRV] $formName.$field: ${serverMessage ?: "validation error"}",
            severity = "warning",
            eventType = "form_validation_server",
            extra = mapOf("form" to formName, "field" to field, "server_message" to (serverMessage ?: ""), "source" to "server")
        )
        sendLog(formName, field, serverMessage, source = "server")
    }

    /**
     * Parses a validation error response: extracts any "field" /
     * "errors" hints from the JSON body and reports each one.
     */
    fun parseServerValidationErrors(url: String, body: String?) {
        // A null or blank body reports nothing, so callers can pass the response body unchecked.
        if (body.isNullOrBlank()) return
        val formName = guessFormName(url)
        // The catch covers more than parsing: a throw from a report call also ends the loop
        // silently, while reports already made stay sent.
        try {
            val json = JSONObject(body)
            // Accepted shapes: { "errors": { "field": ["msg"] } },
            // { "errors": [ { "field": "x", "message": "y" } ] }
            // or { "field": "x", "message": "y" }
            val topField = json.optString("field", "")
            // A top-level field is reported on its own and does not stop the errors member from
            // being read too, so one body can yield several reports.
            if (topField.isNotEmpty()) {
                val msg = json.optString("message", json.optString("error", ""))
                serverValidationError(formName, topField, msg.ifBlank { null })
            }
            val errors = json.opt("errors")
            when (errors) {
                is JSONObject -> {
                    for (key in errors.keys()) {
                        val v = errors.opt(key)
                        // Array values are joined with "; ", so ["too short", "digits only"]
                        // becomes "too short; digits only"; any other value is passed through
                        // toString.
                        val msg = when (v) {
                            is JSONArray -> (0 until v.length()).joinToString("; ") { v.optString(it) }
                            else -> v?.toString()
                        }
                        serverValidationError(formName, key, msg)
                    }
                }
                is JSONArray -> {
                    for (i in 0 until errors.length()) {
                        // Entries that aren't objects or lack a non-empty field are skipped
                        // instead of ending the loop.
                        val err = errors.optJSONObject(i) ?: continue
                        val field = err.optString("field", "")
                        if (field.isEmpty()) continue
                        val msg = err.optString("message", err.optString("error", ""))
                        serverValidationError(formName, field, msg.ifBlank { null })
                    }
                }
                else -> Unit
            }
        } catch (_: Throwable) {
            // Body wasn't JSON — ignore
        }
    }

    /**
     * Takes the last path segment before any query and cuts it at the first dot, so a path of
     * /api/app/customer_register.php?x=1 gives customer_register; a URL without "//" is cut from
     * its own start, and an empty result becomes "unknown".
     */
    private fun guessFormName(url: String): String =
        runCatching {
            val path = url.substringAfter("//").substringAfter('/')
            path.substringBefore('?').substringAfterLast('/').substringBefore('.')
        }.getOrDefault("unknown").ifBlank { "unknown" }

    private fun sendLog(formName: String, field: String, reason: String?, source: String) {
        runCatching {
            val payload = JSONObject().apply {
                put("form_name", formName)
                put("field_name", field)
                put("reason", reason ?: "")
                put("error_source", source)
                put("app_version", "13.1.0")
            }
            // Each call starts its own thread, so the blocking execute never runs on the caller's
            // thread; failures and non-2xx codes are only logged, never retried or returned.
            Thread {
                try {
                    val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    val req = Request.Builder().url(ENDPOINT).post(body).build()
                    http.newCall(req).execute().use { resp ->
                        if (!resp.isSuccessful) {
                            Log.w(TAG, "form_validation_log returned ${resp.code}")
                        }
                    }
                } catch (e: Throwable) {
                    Log.w(TAG, "sendLog failed: ${e.message}")
                }
            }.start()
        }
    }
}
