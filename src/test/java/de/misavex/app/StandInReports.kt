package de.misavex.app

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** Reads, as the seeded admin, the telemetry that reached the stand-in (its admin_errors.php). */
object StandInReports {
    private val http = OkHttpClient()

    private fun call(req: Request.Builder): JSONObject =
        http.newCall(req.build()).execute().use { JSONObject(it.body!!.string()) }

    /** Reports of one kind (error_log, heartbeat, form_validation, feedback), newest first. */
    fun of(kind: String): List<JSONObject> {
        val token = call(Request.Builder().url("https://salon.example/api/app/login.php")
            .post(FormBody.Builder().add("email", "admin@salon.example").add("password", "admin1234").build()))
            .getString("token")
        val arr = call(Request.Builder().url("https://salon.example/api/app/admin_errors.php?kind=$kind")
            .header("Authorization", "Bearer $token")).getJSONArray("errors")
        return (0 until arr.length()).map { arr.getJSONObject(it) }
    }

    /** Waits until a report of [kind] matches [match]; returns it. */
    fun await(kind: String, timeoutMs: Long = 15_000, match: (JSONObject) -> Boolean): JSONObject {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            of(kind).firstOrNull(match)?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("no $kind report arrived")
            Thread.sleep(200)
        }
    }
}
