/*
 * A hub of tiles where each tile opens one admin screen. bindAction attaches a click listener that
 * starts the target activity and reports a failed start instead of crashing. The revenue tile's
 * target is looked up by class name at runtime, with a fallback, once in onCreate.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.R
import de.misavex.app.util.ErrorReporter

/**
 * Admin → Quick Add hub.
 * Bündelt die Schnell-Aktionen an einer Stelle.
 */
class AdminQuickAddActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_quick_add)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        bindAction(R.id.cardQuickPos, AdminPosActivity::class.java)
        bindAction(R.id.cardQuickAppointment, AdminAppointmentsActivity::class.java)
        bindAction(R.id.cardQuickPush, AdminPushSendActivity::class.java)
        bindAction(R.id.cardQuickCustomer, AdminCustomersActivity::class.java)
        bindAction(R.id.cardQuickRevenue, resolveRevenueTarget())
        bindAction(R.id.cardQuickChats, AdminChatThreadsActivity::class.java)
    }

    /**
     * If the layout lacks the view, nothing is bound and no exception is thrown.
     */
    private fun bindAction(viewId: Int, target: Class<*>) {
        findViewById<View>(viewId)?.setOnClickListener {
            try {
                startActivity(Intent(this, target))
            } catch (e: Exception) {
                // The action name includes the target's simple name, so a report shows which tile
                // failed.
                ErrorReporter.report(
                    e, this::class.java.simpleName, "quick_add_navigate_${target.simpleName}"
                )
            }
        }
    }

    /**
     * Bevorzugt eine Umsatz-Activity (Analytics, sonst Reports); fehlen beide,
     * führt die Quick-Action zur Kasse.
     */
    private fun resolveRevenueTarget(): Class<*> {
        // The lookup by name lets this code build whether or not either class exists; only
        // ClassNotFoundException leads to the next choice, and the result stays fixed for the
        // activity's lifetime.
        return try {
            Class.forName("de.misavex.app.ui.admin.AdminAnalyticsActivity")
        } catch (e: ClassNotFoundException) {
            try {
                Class.forName("de.misavex.app.ui.admin.AdminReportsActivity")
            } catch (e1: ClassNotFoundException) {
                AdminPosActivity::class.java
            }
        }
    }
}
