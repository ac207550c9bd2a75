/*
 * Runs RecyclerView item creation and binding through abstract hooks that subclasses implement,
 * catching any Throwable so one failing item cannot crash the list. A failed creation is logged,
 * passed to ErrorReporter with the adapter's class name, and replaced by a zero-height empty
 * holder. Both bind paths return early for that holder. The payload bind falls back to the full
 * bind unless a subclass overrides it.
 */
package de.misavex.app.ui.base

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.util.ErrorReporter

/**
 * Base adapter wrapper: wraps onCreateViewHolder + onBindViewHolder in try-catch
 * to prevent a single crashing item from taking down the whole list.
 */
abstract class RecyclerViewSafeAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tag = "SafeAdapter"

    protected abstract fun safeCreate(parent: ViewGroup, viewType: Int): VH

    protected abstract fun safeBind(holder: VH, position: Int)

    /** Override for partial updates. Default calls full bind. */
    protected open fun safeBind(holder: VH, position: Int, payloads: List<Any>) {
        // Payloads are ignored here, so a partial update redraws the whole item.
        safeBind(holder, position)
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return try {
            safeCreate(parent, viewType)
        } catch (e: Throwable) {
            Log.e(tag, "onCreateViewHolder crashed in ${javaClass.simpleName} viewType=$viewType", e)
            // The report carries the concrete adapter class name, so failures from different lists
            // can be told apart.
            ErrorReporter.report(e, action = "adapter_create_${javaClass.simpleName}",
                extras = mapOf("adapter" to javaClass.simpleName, "view_type" to viewType.toString()))
            // Return a minimal empty holder so RecyclerView doesn't crash hard
            EmptyViewHolder.create(parent)
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The fallback holder is not a VH, so it is never handed to safeBind and simply stays
        // blank.
        if (holder is EmptyViewHolder) return
        // A bind failure is swallowed after reporting, which may leave the row with partly updated
        // or older content.
        try {
            @Suppress("UNCHECKED_CAST")
            safeBind(holder as VH, position)
        } catch (e: Throwable) {
            Log.e(tag, "onBindViewHolder crashed at position=$position", e)
            ErrorReporter.report(e, action = "adapter_bind_${javaClass.simpleName}",
                extras = mapOf("adapter" to javaClass.simpleName, "position" to position.toString()))
        }
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is EmptyViewHolder) return
        try {
            @Suppress("UNCHECKED_CAST")
            safeBind(holder as VH, position, payloads)
        } catch (e: Throwable) {
            // This path reports without the Log.e call and without the adapter extra that the full
            // bind sends.
            ErrorReporter.report(e, action = "adapter_bind_payload_${javaClass.simpleName}",
                extras = mapOf("position" to position.toString()))
        }
    }

    /** Minimal fallback holder so RecyclerView keeps working. */
    private class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): EmptyViewHolder {
                val frame = FrameLayout(parent.context).apply {
                    // Zero height makes a failed item take no visible space while it still holds
                    // its adapter position.
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0
                    )
                }
                return EmptyViewHolder(frame)
            }
        }
    }

    private val emptyType = Int.MIN_VALUE
}
