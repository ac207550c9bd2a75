/*
 * Builds Coil's process-wide image loader on an OkHttp client that passes every request through
 * ErrorReporter's interceptor, and loads URLs into ImageViews with it. loadSafe gets its loader
 * from Coil.imageLoader, so it uses this client only after install has run. Neither method throws:
 * failures are reported to ErrorReporter instead.
 */
package de.misavex.app.util

import android.content.Context
import android.widget.ImageView
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.request.ImageRequest
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Coil-Image-Loading-Setup.
 *
 * Installiert ein ImageLoader-Singleton, dessen OkHttpClient den
 * HTTP-Interceptor des ErrorReporters verwendet.
 *
 * Timeouts: 15s Connect, 20s Read.
 */
object AobImageLoader {

    private const val TAG = "AobImageLoader"

    fun install(ctx: Context) {
        try {
            val okHttp = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(ErrorReporter.httpInterceptor())
                .build()

            val loader = ImageLoader.Builder(ctx)
                .okHttpClient(okHttp)
                .crossfade(true)
                .respectCacheHeaders(true)
                .components(ComponentRegistry.Builder().build())
                .build()

            // Replaces the singleton that Coil.imageLoader(context) later hands to loadSafe.
            Coil.setImageLoader(loader)
        } catch (t: Throwable) {
            // If building fails, the error is reported and Coil keeps whatever loader it had
            // before.
            ErrorReporter.report(
                throwable = t,
                source = "AobImageLoader.install",
            )
        }
    }

    /**
     * Lädt ein Bild in eine ImageView mit dem Coil-Listener des ErrorReporters;
     * bei Fehlern wird gemeldet und, falls angegeben, die Fallback-Ressource gesetzt.
     */
    fun loadSafe(imageView: ImageView, url: String, fallbackResId: Int? = null) {
        try {
            val request = ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .listener(ErrorReporter.coilListener())
                .apply { if (fallbackResId != null) error(fallbackResId) }
                .build()
            // enqueue returns at once, and load failures reach ErrorReporter's listener, so the
            // catch below only sees errors from building or enqueuing the request.
            imageView.context.let { Coil.imageLoader(it).enqueue(request) }
        } catch (t: Throwable) {
            ErrorReporter.report(
                throwable = t,
                source = "loadSafe",
                extra = mapOf("url" to url),
            )
            // No request was enqueued here, so the fallback is set directly.
            if (fallbackResId != null) imageView.setImageResource(fallbackResId)
        }
    }
}
