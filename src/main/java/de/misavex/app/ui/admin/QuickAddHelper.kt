package de.misavex.app.ui.admin

import android.content.Context
import android.content.Intent

/**
 * Public Helper: andere Activities können hierüber die AdminQuickAddActivity öffnen.
 */
class QuickAddHelper {
    companion object {
        @JvmStatic
        fun openQuickAdd(context: Context) {
            // No task flags are added, so callers should pass an Activity context.
            val intent = Intent(context, AdminQuickAddActivity::class.java)
            context.startActivity(intent)
        }
    }
}
