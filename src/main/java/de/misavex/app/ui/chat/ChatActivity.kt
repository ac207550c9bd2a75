/*
 * Runs the user's chat with the studio. load fetches the history, rebuilds every bubble through
 * render, and marks unread messages read. send posts the typed text and then calls load again, so
 * a sent message appears only as the server returns it. Studio pictures are loaded one by one in
 * the background and open the full-screen viewer when tapped.
 */
package de.misavex.app.ui.chat

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Chat
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityChatBinding
import org.json.JSONArray

/**
 * Chat der Kundin mit dem Studio: Verlauf (chatGet), Senden (chatSend); ungelesene Antworten werden
 * beim Öffnen als gelesen markiert (chatMarkRead). Ein Bild des Studios öffnet den Bild-Viewer.
 */
class ChatActivity : AppCompatActivity() {

    private lateinit var b: ActivityChatBinding
    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityChatBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionStore(this)
        b.toolbar.title = "💬 Chat"
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
        // Customers only receive pictures: there is no upload for them.
        b.chatImageBtn.visibility = View.GONE
        b.chatSend.setOnClickListener { send() }
        load()
    }

    private fun load() {
        // Without a token the screen closes.
        val token = session.authToken ?: return finish()
        b.chatProgress.visibility = View.VISIBLE
        ApiClient.chatGet(token) { res ->
            runOnUiThread {
                b.chatProgress.visibility = View.GONE
                val data = res.data
                if (!res.ok || data == null) {
                    Toast.makeText(this, res.message ?: "Chat konnte nicht geladen werden", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                render(token, data.optJSONArray("messages"))
                // Messages are marked read only when the server reports unread ones; the result is
                // ignored.
                if (data.optInt("unread") > 0) ApiClient.chatMarkRead(token) { }
            }
        }
    }

    private fun render(token: String, arr: JSONArray?) {
        // Every call rebuilds all bubbles from the array, so a reload never duplicates messages.
        b.chatMessages.removeAllViews()
        if (arr == null || arr.length() == 0) {
            b.chatMessages.addView(TextView(this).apply { text = "Noch keine Nachrichten – schreib uns!"; gravity = Gravity.CENTER })
            return
        }
        val dp = resources.displayMetrics.density
        for (i in 0 until arr.length()) {
            val m = arr.optJSONObject(i) ?: continue
            // Own messages sit on the right with the user bubble; all others sit on the left.
            val mine = m.optBoolean("from_customer")
            val bubble = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(if (mine) R.drawable.bg_chat_bubble_user else R.drawable.bg_chat_bubble_bot)
                setPadding((12 * dp).toInt(), (8 * dp).toInt(), (12 * dp).toInt(), (8 * dp).toInt())
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { gravity = if (mine) Gravity.END else Gravity.START; bottomMargin = (6 * dp).toInt() }
            }
            // org.json's optString returns the text "null" for a JSON null, so that text also
            // counts as no image.
            if (m.optString("image_url").let { it.isNotBlank() && it != "null" }) {
                val id = m.optInt("id")
                val img = ImageView(this).apply {
                    layoutParams = LinearLayout.LayoutParams((160 * dp).toInt(), (160 * dp).toInt())
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    contentDescription = "Chat-Bild"
                    setOnClickListener {
                        startActivity(Intent(this@ChatActivity, ChatImageViewerActivity::class.java).putExtra("message_id", id))
                    }
                }
                // Bytes are fetched per message id off the UI path. Missing or undecodable bytes
                // leave the image empty, and only the bitmap update runs on the main thread.
                ApiClientV12_Chat.chatImageFetch(token, id) { bytes ->
                    val bmp = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    if (bmp != null) runOnUiThread { img.setImageBitmap(bmp) }
                }
                bubble.addView(img)
            }
            bubble.addView(TextView(this).apply { text = m.optString("body"); textSize = 14f; if (mine) setTextColor(Color.WHITE) },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Only the first 16 characters of `created_at` are shown.
            bubble.addView(TextView(this).apply { text = m.optString("created_at").take(16); textSize = 10f; if (mine) setTextColor(Color.WHITE) })
            b.chatMessages.addView(bubble)
        }
        // Posting lets the new bubbles be laid out first, so the scroll reaches the real bottom.
        b.chatScroll.post { b.chatScroll.fullScroll(View.FOCUS_DOWN) }
    }

    private fun send() {
        val token = session.authToken ?: return
        val text = b.chatInput.text.toString().trim()
        // Blank input, after trimming, sends nothing.
        if (text.isEmpty()) return
        // The button stays disabled until the answer arrives, which blocks double sends.
        b.chatSend.isEnabled = false
        ApiClient.chatSend(token, text) { res ->
            runOnUiThread {
                b.chatSend.isEnabled = true
                // On success the field is cleared and the history reloaded; on failure the text
                // stays so it can be sent again.
                if (res.ok) { b.chatInput.setText(""); load() }
                else Toast.makeText(this, res.message ?: "Senden fehlgeschlagen", Toast.LENGTH_LONG).show()
            }
        }
    }
}
