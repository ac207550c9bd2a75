/*
 * As staff, opens a customer's stamp card, adds six stamps and redeems the reward.
 */
package de.misavex.app.ui.admin

import android.view.View
import de.misavex.app.StandIn
import de.misavex.app.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminStampsTest {

    @Test
    fun fullCardIsRedeemedFromTheCustomersCard() {
        AdminTest.login()
        val s = AdminTest.start(AdminStampsActivity::class.java)
        val box = s.findViewById<View>(R.id.simpleContainer)
        // The name text itself may not listen for clicks, so clickUp clicks the nearest ancestor
        // that does.
        AdminTest.await({ box }, "Sophie Wagner").clickUp()
        AdminTest.await({ box }, "Stempel insgesamt: 4")
        AdminTest.await({ box }, "Stempel vergeben").performClick()
        dialogInput("6")
        AdminTest.dialog()
        // The 4 stamps shown before plus the 6 entered give 10, which the redemption below then
        // uses.
        AdminTest.await({ box }, "Stempel insgesamt: 10")
        AdminTest.await({ box }, "Belohnung einlösen").performClick()
        AdminTest.dialog()
        AdminTest.await({ box }, "Volle Stempelkarte")
    }
}
