/*
 * Lists customer segments and, on tap, swaps the same container over to that segment's customers.
 * load clears the container, fetches all segments and adds one clickable row per segment with its
 * label and count. A row's click passes the segment key to loadSegmentUsers, which replaces the
 * content with a back link, a heading and the customers returned for that key. The back link calls
 * load again, so both views share one container and one counter, loadSeq, which lets a
 * customer-list response that arrives after a newer request be dropped.
 */
package de.misavex.app.ui.admin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** Kunden-Segmente – Liste; Antippen eines Segments zeigt dessen Kunden. */
class AdminSegmentsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * Bumped by every load and every segment request; loadSegmentUsers keeps its own copy and
     * compares it on return to tell whether its response is still the newest.
     */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = "👥 Segmente"
        toolbar.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        // Without a token the activity closes before any request is sent.
        val token = session.authToken ?: return finish()
        val progress = findViewById<android.widget.ProgressBar>(R.id.simpleProgress)
        val container = findViewById<android.widget.LinearLayout>(R.id.simpleContainer)
        progress.visibility = View.VISIBLE
        container.removeAllViews()
        // Incremented without being kept, so a segment request still in flight sees a changed
        // value and discards its result once the list is reloaded through the back link.
        loadSeq++
        ApiClient.adminSegments(token) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // On failure the progress bar is already hidden and the cleared container stays
                // empty.
                if (!res.ok || res.data == null) return@runOnUiThread
                val arr = res.data.optJSONArray("segments") ?: return@runOnUiThread
                val s = resources.displayMetrics.density

                for (i in 0 until arr.length()) {
                    val seg = arr.optJSONObject(i) ?: continue
                    val row = android.widget.LinearLayout(this).apply {
                        orientation = android.widget.LinearLayout.HORIZONTAL
                        val px = (14 * s).toInt(); val pv = (14 * s).toInt()
                        setPadding(px, pv, px, pv)
                        setBackgroundResource(R.drawable.bg_card)
                        val lp = android.widget.LinearLayout.LayoutParams(-1, -2)
                        lp.setMargins(0, 0, 0, (6 * s).toInt())
                        // Full width, content height, with a 6 dp gap below each row.
                        layoutParams = lp
                        gravity = android.view.Gravity.CENTER_VERTICAL
                        isClickable = true
                        isFocusable = true
                    }

                    val labelV = android.widget.TextView(this).apply {
                        text = seg.optString("label")
                        textSize = 14f
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                        setTextColor(0xFFB89261.toInt())
                        // Width 0 with weight 1 lets the label take all the space the count does
                        // not need, pushing the count to the right edge.
                        layoutParams = android.widget.LinearLayout.LayoutParams(0, -2, 1f)
                    }
                    row.addView(labelV)

                    val countV = android.widget.TextView(this).apply {
                        val c = seg.optInt("count")
                        // A negative count is shown as "?", while a missing count reads as 0
                        // through optInt; for example 12 gives "12 👤" and -1 gives "?".
                        text = if (c < 0) "?" else "$c 👤"
                        textSize = 14f
                        setTextColor(0xFF15803D.toInt())
                    }
                    row.addView(countV)

                    row.setOnClickListener {
                        // The key is read at click time from the captured segment object; a blank
                        // or missing key makes the tap do nothing.
                        val key = seg.optString("key")
                        if (key.isNotBlank()) loadSegmentUsers(key, seg.optString("label"))
                    }

                    container.addView(row)
                }
            }
        }
    }

    /** Zeigt alle Kunden eines Segments */
    private fun loadSegmentUsers(segment: String, label: String) {
        // Without a token it returns before clearing, so the segment list stays on screen.
        val token = session.authToken ?: return
        val container = findViewById<android.widget.LinearLayout>(R.id.simpleContainer)
        // The segment list disappears at once, and unlike load no progress bar is shown while the
        // customers are fetched.
        container.removeAllViews()

        // Zurück-Button
        container.addView(android.widget.TextView(this).apply {
            text = "← Zurück zu Segmenten"
            setPadding((14 * resources.displayMetrics.density).toInt(),
                (8 * resources.displayMetrics.density).toInt(),
                (14 * resources.displayMetrics.density).toInt(),
                (8 * resources.displayMetrics.density).toInt())
            setTextColor(0xFFB89261.toInt())
            isClickable = true; isFocusable = true
            // Going back re-runs load, which fetches the segment list again and bumps loadSeq.
            setOnClickListener { load() }
        })

        container.addView(android.widget.TextView(this).apply {
            text = label
            textSize = 16f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            setPadding(0, (12 * resources.displayMetrics.density).toInt(), 0,
                (8 * resources.displayMetrics.density).toInt())
        })

        // Incrementing first and keeping the result marks this request as the newest one.
        val seq = ++loadSeq
        ApiClient.adminSegments(token, segment) { res ->
            runOnUiThread {
                // If a load or a newer segment request has run since, loadSeq no longer matches,
                // and this late result is ignored instead of being appended to a different view.
                if (seq != loadSeq) return@runOnUiThread
                if (!res.ok || res.data == null) return@runOnUiThread
                val users = res.data.optJSONArray("users") ?: return@runOnUiThread
                val s = resources.displayMetrics.density
                // An empty list shows a note, and the loop below then adds nothing.
                if (users.length() == 0) {
                    container.addView(android.widget.TextView(this).apply {
                        text = "Keine Kunden in diesem Segment"
                        setTextColor(0xFF888888.toInt())
                    })
                }
                for (i in 0 until users.length()) {
                    val u = users.optJSONObject(i) ?: continue
                    val row = android.widget.LinearLayout(this).apply {
                        orientation = android.widget.LinearLayout.VERTICAL
                        val px = (14 * s).toInt(); val pv = (10 * s).toInt()
                        setPadding(px, pv, px, pv)
                        setBackgroundResource(R.drawable.bg_card)
                        val lp = android.widget.LinearLayout.LayoutParams(-1, -2)
                        lp.setMargins(0, 0, 0, (4 * s).toInt())
                        layoutParams = lp
                    }
                    row.addView(android.widget.TextView(this).apply {
                        // Falls back to the email when the name is blank or missing, so such a row
                        // shows the email on both lines.
                        text = u.optString("name").ifBlank { u.optString("email") }
                        textSize = 14f
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                    })
                    row.addView(android.widget.TextView(this).apply {
                        text = u.optString("email")
                        textSize = 11f
                        setTextColor(0xFF777777.toInt())
                    })
                    container.addView(row)
                }
            }
        }
    }
}
