/*
 * Records uncaught exceptions. The installed default handler writes the stack trace to logcat and
 * to a timestamped file under filesDir/crash. It then posts the trace synchronously as a form with
 * rating 0 to the feedback endpoint and deletes the file once the call returns a response. Files
 * left behind when a post throws are sent again by flushPending on a later start, and each is
 * deleted after its own post. Both paths share one OkHttp client.
 */
package de.misavex.app

import android.content.Context
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Globaler Crash-Handler. Fängt unbehandelte Exceptions, schreibt sie in Logcat und
 * in eine lokale Datei und schickt sie anschließend an den Feedback-Endpoint.
 *
 * Das Report wird im gleichen POST-Format wie User-Feedback mit rating=0 geschickt.
 */
object CrashReporter {

    private const val TAG = "AobApp.Crash"
    /**
     * Connect and write wait at most 5 seconds each; the read timeout is left at OkHttp's default.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .build()

    fun install(context: Context) {
        // The earlier handler is captured here so it can still be called after the crash is
        // recorded.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                handle(context, thread, throwable)
            } catch (handlerError: Throwable) {
                Log.e(TAG, "Crash-Handler hat selbst gecrasht", handlerError)
            } finally {
                // This runs in finally so the earlier handler gets the exception even when handle
                // itself throws. If no earlier handler exists, nothing is chained.
                previous?.uncaughtException(thread, throwable)
            }
        }
    }

    /**
     * Runs on the crashing thread, which may be the main thread. The upload blocks there until it
     * finishes or a timeout ends it.
     */
    private fun handle(ctx: Context, thread: Thread, ex: Throwable) {
        val sw = StringWriter()
        ex.printStackTrace(PrintWriter(sw))
        val stack = sw.toString()
        Log.e(TAG, "Uncaught in ${thread.name}: ${ex.message}\n$stack")

        // Lokal persistieren
        var crashFile: File? = null
        try {
            val dir = File(ctx.filesDir, "crash")
            if (!dir.exists()) dir.mkdirs()
            // Names follow the form crash-<millis>.txt, which matches the .txt filter used by
            // flushPending.
            val f = File(dir, "crash-${System.currentTimeMillis()}.txt")
            // Set before writing, so a file that is created but only partly written is still
            // deleted after a successful upload.
            crashFile = f
            f.writeText(
                "Time: ${Date()}\n" +
                "Version: 13.1.0 (code 114)\n" +
                "Build: RELEASE\n" +
                "Thread: ${thread.name}\n" +
                "Message: ${ex.message}\n\n" +
                stack
            )
        } catch (_: Throwable) {}

        // Best-effort Upload (synchron)
        try {
            val body = FormBody.Builder()
                .add("rating", "0")
                .add(
                    "text",
                    "CRASH ${ex.javaClass.simpleName}: ${ex.message?.take(500).orEmpty()}\n\n${stack.take(4000)}"
                )
                .add("app_version", "13.1.0")
                .build()
            val req = Request.Builder()
                .url("https://salon-app.example/api/app/feedback.php")
                .post(body)
                .build()
            // The body is read and discarded, and use closes the response. Because an HTTP error
            // status does not throw, the file is deleted for any returned response.
            client.newCall(req).execute().use { it.body?.string() }
            crashFile?.delete()
        } catch (logThrowable: Throwable) {
            Log.w(TAG, "Crash-Report-Upload fehlgeschlagen", logThrowable)
        }
    }

    /**
     * Schickt aufgelaufene Crash-Files nachträglich an die API und löscht sie nach
     * erfolgreichem Upload.
     */
    fun flushPending(ctx: Context) {
        val dir = File(ctx.filesDir, "crash")
        if (!dir.exists()) return
        // listFiles returns null if the directory cannot be listed, and then nothing is sent.
        dir.listFiles { f -> f.name.endsWith(".txt") }?.forEach { f ->
            try {
                val body = FormBody.Builder()
                    .add("rating", "0")
                    .add("text", "DEFERRED CRASH:\n" + f.readText().take(4500))
                    .add("app_version", "13.1.0")
                    .build()
                val req = Request.Builder()
                    .url("https://salon-app.example/api/app/feedback.php")
                    .post(body).build()
                client.newCall(req).execute().use { it.body?.string() }
                f.delete()
            } catch (_: Throwable) {}
        }
    }
}
