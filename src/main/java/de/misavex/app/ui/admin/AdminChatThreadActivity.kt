/*
 * Shows one customer's chat thread to staff, lets them reply with text or an image, and lets them
 * copy, quote, edit or delete messages. Every change goes through load(), which fetches the whole
 * thread and hands it to renderMessages(), which clears and rebuilds the message list from
 * scratch. The API calls answer through callbacks, and each callback switches to the UI thread
 * before touching views. The customer id comes from the launching intent, is fixed in onCreate and
 * is used by every request, while the auth token is read from SessionStore fresh for each call.
 */
package de.misavex.app.ui.admin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.api.ApiClientV12_Chat
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.chat.ChatImageViewerActivity
import de.misavex.app.util.ErrorReporter

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

/**
 * Admin/Mitarbeiter-Chat-Ansicht eines konkreten Kundengesprächs.
 *
 * Zeigt alle Nachrichten der Konversation, erlaubt Antwort-Senden
 * und markiert die Konversation beim Betreten als gelesen.
 *
 * Nutzt das Layout activity_chat.
 */
class AdminChatThreadActivity : AppCompatActivity() {

    /**
     * Intent keys for the customer id and display name; EXTRA_USER_ID is also reused as the key
     * when opening the customer detail screen.
     */
    companion object {
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_USER_NAME = "user_name"
    }

    private lateinit var session: SessionStore
    private lateinit var scrollView: NestedScrollView
    private lateinit var messagesContainer: LinearLayout
    private lateinit var inputEdit: EditText
    private lateinit var sendBtn: MaterialButton
    private lateinit var imageBtn: MaterialButton
    /**
     * Stays 0 until onCreate reads the intent; onCreate closes the screen when the id is not
     * positive, so later requests only run with a real id.
     */
    private var customerId = 0
    private var customerName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        session = SessionStore(this)

        // A missing extra yields 0, which the check below rejects.
        customerId = intent.getIntExtra(EXTRA_USER_ID, 0)
        customerName = intent.getStringExtra(EXTRA_USER_NAME) ?: "Kundin"
        if (customerId <= 0) {
            Toast.makeText(this, "Ungültige Kunden-ID", Toast.LENGTH_SHORT).show()
            finish(); return
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "💬 $customerName"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        scrollView = findViewById(R.id.chatScroll)
        messagesContainer = findViewById(R.id.chatMessages)
        inputEdit = findViewById(R.id.chatInput)
        sendBtn = findViewById(R.id.chatSend)
        imageBtn = findViewById(R.id.chatImageBtn)
        inputEdit.hint = "Antwort an $customerName…"

        sendBtn.setOnClickListener { sendReply() }
        imageBtn.setOnClickListener { pickImageLauncher.launch("image/*") }

        // onResume also runs after onCreate on first start, so the thread is requested here and
        // again there.
        load()
    }

    /**
     * Reloading on every resume picks up messages that arrived while another screen, such as the
     * image viewer or customer detail, was in front.
     */
    override fun onResume() {
        super.onResume()
        load()
        // als gelesen markieren (admin sieht's)
        val token = session.authToken ?: return
        // The mark-read result is discarded, so a failure here is silent and the thread still
        // shows.
        ApiClient.adminChatMarkRead(token, customerId) { _ -> /* ignore */ }
    }

    private fun load() {
        // Without a token the screen cannot fetch anything, so it closes instead of showing an
        // empty chat.
        val token = session.authToken ?: return finish()
        findViewById<ProgressBar>(R.id.chatProgress).visibility = View.VISIBLE
        ApiClient.adminChatThread(token, customerId) { res ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.chatProgress).visibility = View.GONE
                if (res.ok && res.data != null) {
                    // A rendering exception is only reported, so the user sees no toast in that
                    // case and the list may be partly built.
                    try { renderMessages(res.data) }
                    catch (e: Exception) { ErrorReporter.report(e, this::class.java.simpleName, "render_messages") }
                } else {
                    ErrorReporter.reportApiError("/api/app/admin_chat_thread.php", res.httpCode, res.message, this::class.java.simpleName, "load")
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Rebuilds the entire list on each call, which is what lets edits, deletes and new replies
     * appear by simply calling load() again.
     */
    private fun renderMessages(data: JSONObject) {
        messagesContainer.removeAllViews()
        // Dimensions are given in dp and converted to pixels here; with density 2.0, 12 dp becomes
        // 24 px.
        val dp = resources.displayMetrics.density
        val padH = (12 * dp).toInt()

        // Customer-Summary-Header
        val cu = data.optJSONObject("customer")
        if (cu != null) {
            val header = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.bg_card)
                setPadding(padH, padH, padH, padH)
                // The header is tappable and opens the customer detail screen below.
                isClickable = true; isFocusable = true
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = (10 * dp).toInt() }
            }
            header.addView(TextView(this).apply {
                text = "👤 ${cu.optString("name")}"
                textSize = 14f; setTextColor(Color.parseColor("#2C2C2C"))
            })
            val mail = cu.optString("email"); val phone = cu.optString("phone")
            header.addView(TextView(this).apply {
                // The phone part is added only when the phone field is non-blank and not the
                // literal text null, which optString can return for a JSON null.
                text = "$mail${if (phone.isNotBlank() && phone != "null") " · 📞 $phone" else ""}"
                textSize = 11f; setTextColor(Color.parseColor("#888888"))
            })
            header.setOnClickListener {
                val i = Intent(this, AdminCustomerDetailActivity::class.java).apply {
                    putExtra(EXTRA_USER_ID, customerId)
                }
                startActivity(i)
            }
            messagesContainer.addView(header)
        }

        val arr = data.optJSONArray("messages")
        // A missing or empty message array shows a placeholder and returns early, so no
        // auto-scroll happens; the customer header, if present, stays above it.
        if (arr == null || arr.length() == 0) {
            messagesContainer.addView(TextView(this).apply {
                text = "Noch keine Nachrichten in diesem Chat."
                textSize = 13f; gravity = Gravity.CENTER; setTextColor(Color.parseColor("#888888"))
                setPadding(padH, (40 * dp).toInt(), padH, (20 * dp).toInt())
            })
            return
        }

        // created_at is parsed with this pattern and re-printed in the shorter day.month.,
        // hour:minute form; if parsing fails, the raw string is shown instead.
        val isoParser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
        val timeFmt = SimpleDateFormat("dd.MM., HH:mm", Locale.GERMANY)

        for (i in 0 until arr.length()) {
            // Entries that are not JSON objects are skipped without a placeholder.
            val m = arr.optJSONObject(i) ?: continue
            val msgId = m.optInt("id")
            val fromCustomer = m.optBoolean("from_customer")
            val bodyText = m.optString("body")
            val created = m.optString("created_at")
            val createdDate = try { isoParser.parse(created) } catch (_: Exception) { null }
            val imageUrlRaw = m.optString("image_url")
            // Blank values and the literal text null both mean the message has no image; the same
            // rule applies to edited_at below.
            val imageUrl = if (imageUrlRaw.isNullOrBlank() || imageUrlRaw == "null") null else imageUrlRaw
            val editedRaw = m.optString("edited_at")
            val editedAt = if (editedRaw.isNullOrBlank() || editedRaw == "null") null else editedRaw

            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                // Customer messages align to the start and staff messages to the end, giving the
                // usual two-sided chat layout.
                gravity = if (fromCustomer) Gravity.START else Gravity.END
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = (4 * dp).toInt() }
            }
            val bubble = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padH, (8 * dp).toInt(), padH, (8 * dp).toInt())
                setBackgroundResource(if (fromCustomer) R.drawable.bg_card else R.drawable.bg_status_chip)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The 40 dp margin is placed on the side opposite the bubble's alignment, so a
                    // bubble never spans the full width.
                    setMargins(if (fromCustomer) 0 else (40 * dp).toInt(), 0, if (fromCustomer) (40 * dp).toInt() else 0, 0)
                }
            }
            // Bild (wenn vorhanden), wird asynchron geladen.
            val maxTextWidth = (resources.displayMetrics.widthPixels * 0.75).toInt()
            if (imageUrl != null) {
                val img = ImageView(this).apply {
                    val sz = (220 * dp).toInt()
                    // A fixed 220 dp square with a grey background reserves the space before the
                    // bitmap arrives, so the layout does not jump when it loads.
                    layoutParams = LinearLayout.LayoutParams(sz, sz)
                    setBackgroundColor(Color.parseColor("#EEEEEE"))
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    contentDescription = "Chat-Bild"
                    isClickable = true
                    isFocusable = true
                    // Antippen → Fullscreen-Viewer
                    setOnClickListener {
                        val intent = Intent(this@AdminChatThreadActivity, ChatImageViewerActivity::class.java)
                        // The viewer gets only the message id.
                        intent.putExtra("message_id", msgId)
                        startActivity(intent)
                    }
                }
                bubble.addView(img)
                val token = session.authToken
                if (token != null) {
                    // Image bytes are fetched by message id rather than by URL. Empty or
                    // undecodable data leaves the grey placeholder in place, and only setting the
                    // bitmap is posted to the UI thread.
                    ApiClientV12_Chat.chatImageFetch(token, msgId) { bytes ->
                        if (bytes != null && bytes.isNotEmpty()) {
                            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            if (bmp != null) runOnUiThread { img.setImageBitmap(bmp) }
                        }
                    }
                }
            }
            // A body that reads exactly [Bild] is not shown as text.
            if (bodyText.isNotBlank() && bodyText != "[Bild]") {
                bubble.addView(TextView(this).apply {
                    text = bodyText; textSize = 14f
                    setTextColor(if (fromCustomer) Color.parseColor("#2C2C2C") else Color.parseColor("#5C3F00"))
                    maxWidth = maxTextWidth
                    // Adds top spacing only when an image sits above the text.
                    if (imageUrl != null) setPadding(0, (6 * dp).toInt(), 0, 0)
                })
            }
            val timeStr = (createdDate?.let { timeFmt.format(it) } ?: created) +
                (if (editedAt != null && !editedAt.isNullOrBlank()) "  (bearbeitet)" else "")
            bubble.addView(TextView(this).apply {
                text = timeStr
                textSize = 9f
                setTextColor(Color.parseColor("#888888"))
                gravity = if (fromCustomer) Gravity.START else Gravity.END
                setPadding(0, (3 * dp).toInt(), 0, 0)
            })
            // Long-Press → Aktions-Menü. Bei Admin-Eigenen Nachrichten zusätzlich Bearbeiten / Löschen.
            bubble.isLongClickable = true
            bubble.setOnLongClickListener {
                // Passes whether the message has an image, so the menu can leave out editing for
                // image messages.
                showMessageActions(msgId, bodyText, fromCustomer, imageUrl != null)
                true
            }
            row.addView(bubble); messagesContainer.addView(row)
        }

        // Posting defers the scroll until after layout, so fullScroll sees the final content
        // height and lands on the newest message.
        scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
    }

    /** Long-Press-Menü auf einer Bubble. Optionen hängen von Sender ab. */
    private fun showMessageActions(msgId: Int, bodyText: String, fromCustomer: Boolean, isImage: Boolean) {
        // Eigene Nachrichten: Kunde=Admin/Mitarbeiter in diesem Kontext immer wir selber -
        // wir zeigen Bearbeiten/Löschen nur, wenn fromCustomer == false.
        val isMine = !fromCustomer
        // Copy and reply are offered for every message; edit and delete are added only for
        // staff-side messages.
        val options = mutableListOf("Kopieren", "Antworten")
        if (isMine) {
            if (!isImage) options.add("Bearbeiten")
            options.add("Löschen")
        }
        // The chosen item is matched by its label text, so the strings in this list and in the
        // when branches must stay identical.
        val arr = options.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("Aktion wählen")
            .setItems(arr) { _, idx ->
                when (arr[idx]) {
                    "Kopieren" -> copyToClipboard(bodyText)
                    "Antworten" -> {
                        // Quotes at most the first 80 characters as a line prefixed with > and
                        // moves the cursor to the end, so the reply is typed after the quote.
                        val quoted = bodyText.take(80)
                        inputEdit.setText("> $quoted\n")
                        inputEdit.setSelection(inputEdit.text.length)
                        inputEdit.requestFocus()
                    }
                    "Bearbeiten" -> editMessageDialog(msgId, bodyText)
                    "Löschen" -> confirmDelete(msgId)
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun copyToClipboard(text: String) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the current primary clip with the message body as plain text.
        cm.setPrimaryClip(ClipData.newPlainText("Chat", text))
        Toast.makeText(this, "Kopiert", Toast.LENGTH_SHORT).show()
    }

    private fun editMessageDialog(msgId: Int, currentBody: String) {
        val input = EditText(this).apply {
            setText(currentBody)
            setSelection(currentBody.length)
            inputType =
                android.text.InputType.TYPE_CLASS_TEXT or
                // Multi-line input with sentence capitalisation, matching a normal chat message.
                android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
        AlertDialog.Builder(this)
            .setTitle("Bearbeiten (nur innerhalb 5 min möglich)")
            .setView(input)
            .setPositiveButton("Speichern") { _, _ ->
                val neu = input.text.toString().trim()
                // Trimmed blank input closes the dialog without sending anything.
                if (neu.isBlank()) return@setPositiveButton
                val token = session.authToken ?: return@setPositiveButton
                ApiClientV12_Chat.adminChatEditMessage(token, msgId, neu) { res ->
                    runOnUiThread {
                        // A server-provided message takes priority over the generic success or
                        // error text; a successful edit reloads the thread to show the new body.
                        val msg = res.message ?: if (res.ok) "Aktualisiert" else "Fehler"
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun confirmDelete(msgId: Int) {
        AlertDialog.Builder(this)
            .setTitle("Nachricht löschen?")
            .setPositiveButton("Löschen") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // Deletion runs only after the confirm button and reloads the thread on success.
                ApiClientV12_Chat.adminChatDeleteMessage(token, msgId) { res ->
                    runOnUiThread {
                        val msg = res.message ?: if (res.ok) "Gelöscht" else "Fehler"
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    private fun sendReply() {
        val token = session.authToken ?: return
        val text = inputEdit.text.toString().trim()
        if (text.isBlank()) return
        // Disabling the button while the request runs stops repeated taps from sending the same
        // text twice; both outcomes turn it back on.
        sendBtn.isEnabled = false
        ApiClient.adminChatReply(token, customerId, text) { res ->
            runOnUiThread {
                sendBtn.isEnabled = true
                if (res.ok) {
                    // The input is cleared only on success, so a failed reply keeps the typed text
                    // for another try.
                    inputEdit.setText(""); load()
                } else {
                    ErrorReporter.reportApiError(
                        "/api/app/admin_chat_reply.php",
                        res.httpCode,
                        res.message,
                        this::class.java.simpleName,
                        "send_reply"
                    )
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // ─── Bild-Upload an Kundin ────────────────────────────────

    private val pickImageLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? -> if (uri != null) uploadImage(uri) }

    /**
     * Whatever is currently typed is sent along with the image as its text, and on success the
     * input is cleared just like a text reply.
     */
    private fun uploadImage(uri: Uri) {
        val token = session.authToken ?: return
        val text = inputEdit.text.toString().trim()
        // A non-cancelable dialog blocks the screen during the upload, and the image button stays
        // disabled until the callback dismisses it.
        val progress = AlertDialog.Builder(this)
            .setTitle("Bild wird hochgeladen…")
            .setMessage("Bitte warten")
            .setCancelable(false)
            .create()
        progress.show()
        imageBtn.isEnabled = false
        // The activity is passed as context, presumably so the client can read the picked content
        // URI.
        ApiClientV12_Chat.adminChatSendImage(
            token,
            customerId,
            this,
            uri,
            text
        ) { res ->
            runOnUiThread {
                progress.dismiss()
                imageBtn.isEnabled = true
                // On success the thread reloads so the uploaded image appears as a new bubble.
                if (res.ok) { inputEdit.setText(""); load() }
                else {
                    ErrorReporter.reportApiError(
                        "/api/app/admin_chat_send_image.php",
                        res.httpCode,
                        res.message,
                        this::class.java.simpleName,
                        "upload_image"
                    )
                    Toast.makeText(this, res.message ?: "Upload fehlgeschlagen", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
