/*
 * Starts a coroutine in the owner's lifecycleScope with its own exception handler, so uncaught
 * failures inside the block go to ErrorReporter instead of crashing the app. A new handler is
 * built for each call and captures the label and, only when the owner is an Activity, its simple
 * class name.
 */
@file:JvmName("AobCoroutineExceptionHandlerKt")

package de.misavex.app.ui.base

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.misavex.app.util.ErrorReporter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Extension auf [LifecycleOwner] (meist Fragment/Activity): erzeugt eine lifecycle-gebundene
 * Coroutine mit AOB-Exception-Handling.
 *
 * Verwendung:
 * ```
 * aobLaunch("loadUserData") {
 *     val user = repository.getUser()
 *     onUserLoaded(user)
 * }
 * ```
 */
fun LifecycleOwner.aobLaunch(
    label: String? = null,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Nur Activities liefern einen Namen für den Fehlerkontext
    val activityName = (this as? Activity)?.javaClass?.simpleName
    val scope = lifecycleScope
    // Because lifecycleScope is supervised, a failing job is not rethrown to its parent, so this
    // handler is the one that receives the exception.
    val customHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // When the label is null, the action falls back to "coroutine_uncaught".
            ErrorReporter.report(exception, activity = activityName, action = label ?: "coroutine_uncaught")
        }
    }
    // The returned Job lets the caller cancel this coroutine early; otherwise it is cancelled
    // together with the owner's lifecycle.
    return scope.launch(context = customHandler, block = block)
}
