package de.misavex.app.ui.admin

import android.app.Activity
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient

/** Shared bits of the admin screens written for the finance, report and system cards. */
internal fun AppCompatActivity.adminToolbar(title: String) {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    toolbar.title = title
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    toolbar.setNavigationOnClickListener { finish() }
}

/** A card with a bold title, a body and one button per action. */
internal fun LinearLayout.addCard(title: String, body: String = "", vararg actions: Pair<String, () -> Unit>) {
    val dp = resources.displayMetrics.density
    addView(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.bg_card)
        setPadding((14 * dp).toInt(), (12 * dp).toInt(), (14 * dp).toInt(), (12 * dp).toInt())
        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (8 * dp).toInt() }
        addView(TextView(context).apply { text = title; textSize = 15f; setTypeface(typeface, Typeface.BOLD) })
        if (body.isNotBlank()) addView(TextView(context).apply { text = body; textSize = 13f })
        for ((label, action) in actions) addView(MaterialButton(context).apply { text = label; setOnClickListener { action() } })
    })
}

/** Hands [result] to [onOk] on the UI thread, or shows its message. */
internal fun Activity.onResult(result: ApiClient.ApiResult, onOk: (org.json.JSONObject) -> Unit) = runOnUiThread {
    val data = result.data
    if (result.ok && data != null) onOk(data)
    else Toast.makeText(this, result.message ?: "Fehler", Toast.LENGTH_LONG).show()
}
