package de.misavex.app.ui.admin

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** For tests of the admin screens: a real login at the stand-in, stored as LoginActivity stores it. */
internal object AdminTest {

    fun call(block: ((ApiClient.ApiResult) -> Unit) -> Unit): ApiClient.ApiResult {
        val answer = ArrayBlockingQueue<ApiClient.ApiResult>(1)
        block { answer.put(it) }
        return answer.poll(15, TimeUnit.SECONDS) ?: throw AssertionError("no answer from the stand-in")
    }

    fun login(email: String = "team@salon.example", password: String = "team1234") {
        StandIn.awaitUp()
        val d = call { ApiClient.login(email, password, it) }.data!!
        SessionStore(RuntimeEnvironment.getApplication()).apply {
            authToken = d.getString("token"); userEmail = email; userRole = d.optString("role"); userName = d.optString("name")
        }
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get().also { StandIn.awaitCalls() }

    /** Waits until a view whose text contains [text] shows in [root], and returns it. */
    fun await(root: () -> View, text: String): View {
        var found: View? = null
        StandIn.awaitUi { found = root().find { it is TextView && it.text.contains(text) }; found != null }
        return found!!
    }

    /** The latest dialog: picks list item [item], or presses [button] (DialogInterface.BUTTON_*). */
    fun dialog(item: Int = -1, button: Int = DialogInterface.BUTTON_POSITIVE) {
        val d: Dialog = ShadowDialog.getLatestDialog()
        if (item >= 0) {
            val list: ListView = (d as? androidx.appcompat.app.AlertDialog)?.listView ?: (d as android.app.AlertDialog).listView
            list.performItemClick(list.adapter.getView(item, null, list), item, list.adapter.getItemId(item))
        } else {
            ((d as? androidx.appcompat.app.AlertDialog)?.getButton(button) ?: (d as android.app.AlertDialog).getButton(button)).performClick()
        }
        ShadowLooper.idleMainLooper()
    }
}

/** Depth first; a RecyclerView's rows are bound from its adapter (no layout pass needed). */
internal fun View.find(match: (View) -> Boolean): View? = when {
    match(this) -> this
    this is RecyclerView -> adapter?.let { a ->
        (0 until a.itemCount).firstNotNullOfOrNull { a.createViewHolder(this, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView.find(match) }
    }
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(match) }
    else -> null
}

/** The bound row of this list that shows [text], or null. */
internal fun RecyclerView.rowWith(text: String): View? = adapter?.let { a ->
    (0 until a.itemCount).map { a.createViewHolder(this, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView }
        .firstOrNull { row -> row.find { it is TextView && it.text.contains(text) } != null }
}

/** Clicks the nearest view up the tree (this one included) that listens for clicks. */
internal fun View.clickUp() {
    var v: View? = this
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    v!!.performClick()
}

/** Sets the text of the [index]th EditText of the latest dialog. */
internal fun dialogInput(text: String, index: Int = 0) {
    val edits = mutableListOf<android.widget.EditText>()
    ShadowDialog.getLatestDialog().window!!.decorView.find { if (it is android.widget.EditText) edits += it; false }
    edits[index].setText(text)
}
