package de.misavex.app.ui.base

import android.util.Log
import de.misavex.app.util.ErrorReporter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job

/**
 * Globaler CoroutineExceptionHandler für coroutine-basierte Code-Pfade.
 *
 * Verwendung:
 * ```
 * val scope = CoroutineScope(SupervisorJob() + AobCoroutineExceptionHandler.global)
 * scope.launch { riskyWork() }
 * ```
 *
 * Fängt unhandled exceptions in coroutine jobs ab und meldet sie an [ErrorReporter].
 * Der SupervisorJob sorgt dafür, dass ein fehlgeschlagener Kind-Coroutine die
 * laufenden Geschwister nicht mitstürzt (Isolation der Fehler).
 *
 * Dieser Handler ergänzt (ersetzt NICHT) den try/catch-Ansatz: er wirkt als letztes
 * Fangnetz für nicht gefangene Crashes in gestarteten Coroutine-Jobs.
 */
object AobCoroutineExceptionHandler {

    /**
     * Global wirkender Handler, der für alle Coroutine-Jobs gilt, die ihn benutzen.
     * Wird über Coroutine-Kontext eingehängt (`scope.launch { ... }` übernimmt ihn
     * automatisch, wenn der Scope mit diesem Handler konfiguriert ist).
     */
    val global: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Only reached for uncaught exceptions in root coroutines; CancellationException never
        // arrives here.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            try {
                Log.e(TAG, "Uncaught coroutine error", exception)
                // Crash-Kontext: welcher Coroutine-Name war aktiv?
                val coroutineName = context[CoroutineName]?.name ?: "unnamed"
                // Records as text whether the Job was still active when the handler ran; "n/a"
                // when the context holds no Job.
                val job = context[Job]?.isActive?.toString() ?: "n/a"
                // Any failure while logging or reporting is caught below, so this handler never
                // throws back into the coroutine machinery.
                ErrorReporter.report(
                    throwable = exception,
                    action = "coroutine_uncaught",
                    severity = "error",
                    extra = mapOf(
                        "coroutine_name" to coroutineName,
                        "job_active" to job
                    )
                )
            } catch (meta: Throwable) {
                // Selbstschutz: wenn beim Melden ein Fehler passiert, nicht weiter crashen.
            }
        }
    }

    /**
     * Liefert einen Handler, der Fehler einem konkreten Namen (z.B. einer Activity
     * oder einem Modul) und optional einer Aktion zuordnet.
     *
     * Beispiel:
     * ```
     * val myScope = CoroutineScope(SupervisorJob() + AobCoroutineExceptionHandler.named("BoardService"))
     * ```
     */
    fun named(
        activityName: String,
        action: String? = null
    ): CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Unlike global, no coroutine name or job state is attached, only the fixed name and the
        // action.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorReporter.report(
                throwable = exception,
                activity = activityName,
                action = action ?: "coroutine_uncaught"
            )
        }
    }

    private const val TAG = "AobCoroutineHandler"
}
