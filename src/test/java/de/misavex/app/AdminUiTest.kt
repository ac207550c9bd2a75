package de.misavex.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** For tests of the admin screens: start one with its opener's extras, find texts and buttons, fill the latest dialog. */
object Admin {
    fun login() = Customer.login("admin@salon.example", "admin1234")

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Int>): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { (k, v) -> putExtra(k, v) } }).setup().get().also { StandIn.awaitCalls() }

    /** Picks item [index] of the latest dialog's list. */
    fun pick(index: Int) { dialog().listView.performItemClick(null, index, index.toLong()) }

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types [values] into the latest dialog's text fields, picks [spinners] (label per spinner) and presses its positive button. */
    fun fillDialog(vararg values: String, spinners: List<String> = emptyList()) {
        val d = dialog()
        val views = d.window!!.decorView.all()
        views.filterIsInstance<EditText>().zip(values).forEach { (f, v) -> f.setText(v) }
        views.filterIsInstance<Spinner>().zip(spinners).forEach { (s, label) ->
            s.setSelection((0 until s.adapter.count).first { s.adapter.getItem(it).toString().startsWith(label) })
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}

fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
fun Activity.shown(): List<String> = window.decorView.texts()
fun View.view(label: String): View = all().first { it is TextView && it.text.toString() == label }
fun Activity.view(label: String): View = window.decorView.view(label)
/** The card (parent view) that shows [title]. */
fun Activity.card(title: String): View = view(title).parent as View
fun Activity.awaitText(label: String) = StandIn.awaitUi { label in shown() }
