package de.misavex.app.ui.admin

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** Who recommended whom: the referral claims, newest first. */
class AdminReferralsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleList("Empfehlungen")
        val token = SessionStore(this).authToken ?: return finish()
        val container = listContainer()
        ApiClient.adminReferrals(token) { res ->
            runOnUiThread {
                loaded()
                val arr = res.data?.optJSONArray("referrals")
                if (!res.ok || arr == null) { Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show(); return@runOnUiThread }
                container.line("${res.data.optInt("total")} Empfehlungen", 15f, bold = true)
                if (arr.length() == 0) container.line("Noch keine Empfehlungen", color = 0xFF888888.toInt())
                for (i in arr.length() - 1 downTo 0) {
                    val r = arr.getJSONObject(i)
                    container.card().apply {
                        line("${r.optString("referrer")} → ${r.optString("referred")}", 14f)
                        line(r.optString("created_at").take(16), 11f, 0xFF777777.toInt())
                    }
                }
            }
        }
    }
}
