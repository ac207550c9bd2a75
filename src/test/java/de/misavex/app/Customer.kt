package de.misavex.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** For tests of the customer's screens: a real login at the stand-in, stored as LoginActivity stores it. */
object Customer {

    fun call(block: ((ApiClient.ApiResult) -> Unit) -> Unit): ApiClient.ApiResult {
        val answer = ArrayBlockingQueue<ApiClient.ApiResult>(1)
        block { answer.put(it) }
        return answer.poll(15, TimeUnit.SECONDS) ?: throw AssertionError("no answer from the stand-in")
    }

    fun login(email: String = "kundin@salon.example", password: String = "kundin1234"): String {
        StandIn.awaitUp()
        val d = call { ApiClient.login(email, password, it) }.data!!
        SessionStore(RuntimeEnvironment.getApplication()).apply {
            authToken = d.getString("token"); userEmail = email; userRole = d.optString("role"); userName = d.optString("name")
        }
        return d.getString("token")
    }

    /** Books the last free slot of the next 60 days (far enough for self-service) and returns its id. */
    fun bookLast(token: String, serviceId: Int, notes: String = ""): Int {
        val byDay = call { ApiClient.slotsForService(serviceId, 0, 60, it) }.data!!.getJSONObject("slots_by_day")
        val day = byDay.getJSONArray(byDay.keys().asSequence().max())
        val slot = day.getJSONObject(day.length() - 1).getInt("id")
        return call { ApiClient.book(token, serviceId, slot, 0, notes, it) }.data!!.getInt("id")
    }
}

/** Row [pos] as the adapter binds it (no layout pass needed). */
fun RecyclerView.row(pos: Int): View {
    val a = adapter!!
    return a.createViewHolder(this, a.getItemViewType(pos)).also { a.bindViewHolder(it, pos) }.itemView
}

fun RecyclerView.rows(): List<View> = (0 until (adapter?.itemCount ?: 0)).map(::row)

/** The texts of all TextViews (buttons included) in this view's tree. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
