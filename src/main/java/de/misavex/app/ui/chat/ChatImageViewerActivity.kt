/*
 * Fetches the image of one chat message with the stored session token, decodes it to a bitmap and
 * shows it. The raw bytes are kept only after decoding succeeds, and only then are the save and
 * share buttons enabled. Save writes those bytes into the MediaStore images collection. Share
 * writes a copy under cacheDir/chat and hands a FileProvider URI to a chooser. The MIME type and
 * the file name are worked out from the bytes each time one of these actions needs them.
 */
package de.misavex.app.ui.chat

import android.content.ContentValues
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import de.misavex.app.api.ApiClientV12_Chat
import de.misavex.app.data.SessionStore
import de.misavex.app.databinding.ActivityChatImageViewerBinding
import java.io.File
import java.net.URLConnection

/** Ein Chat-Bild groß (Extra message_id): in die Galerie speichern oder teilen. */
class ChatImageViewerActivity : AppCompatActivity() {

    private lateinit var b: ActivityChatImageViewerBinding
    private var messageId = 0
    /**
     * Stays null until a fetched image decodes. The buttons stay disabled until then, so the !!
     * reads in mime, save and share depend on that order.
     */
    private var bytes: ByteArray? = null
    /**
     * Sniffs the leading bytes of the image, so PNG data gives "image/png". When the format is not
     * recognised it falls back to "image/jpeg".
     */
    private val mime: String get() = URLConnection.guessContentTypeFromStream(bytes!!.inputStream()) ?: "image/jpeg"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityChatImageViewerBinding.inflate(layoutInflater)
        setContentView(b.root)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        b.toolbar.setNavigationOnClickListener { finish() }
        messageId = intent.getIntExtra("message_id", 0)
        val token = SessionStore(this).authToken
        // A missing token or a missing extra (which reads as 0) ends the screen before any
        // listener or request is set up.
        if (token == null || messageId <= 0) return finish()
        // Saving and sharing wait for the image.
        b.chatImageSaveBtn.isEnabled = false
        b.chatImageShareBtn.isEnabled = false
        b.chatImageSaveBtn.setOnClickListener { save() }
        b.chatImageShareBtn.setOnClickListener { share() }
        b.chatImageProgress.visibility = View.VISIBLE
        ApiClientV12_Chat.chatImageFetch(token, messageId) { data ->
            val bmp = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            runOnUiThread {
                b.chatImageProgress.visibility = View.GONE
                if (bmp == null) {
                    Toast.makeText(this, "Bild konnte nicht geladen werden", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // The bytes are stored only after a successful decode, so save and share never see
                // undecodable data.
                bytes = data
                b.chatImageView.setImageBitmap(bmp)
                b.chatImageSaveBtn.isEnabled = true
                b.chatImageShareBtn.isEnabled = true
            }
        }
    }

    /**
     * For example, message 42 with PNG data gives "chat_42.png", and with the fallback type it
     * gives "chat_42.jpeg".
     */
    private fun fileName() = "chat_$messageId.${mime.substringAfter('/')}"

    private fun save() {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName())
            put(MediaStore.Images.Media.MIME_TYPE, mime)
        }
        // A null insert URI, a null output stream and a failing write all throw inside runCatching
        // and end in the failure toast.
        val saved = runCatching {
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            contentResolver.openOutputStream(uri)!!.use { it.write(bytes!!) }
        }.isSuccess
        Toast.makeText(this, if (saved) "Bild gespeichert" else "Speichern fehlgeschlagen", Toast.LENGTH_SHORT).show()
    }

    private fun share() {
        // The name is fixed per message, so sharing the same image again overwrites the earlier
        // copy. The parent folder is created before writing.
        val file = File(cacheDir, "chat/${fileName()}").apply { parentFile?.mkdirs(); writeBytes(bytes!!) }
        val send = Intent(Intent.ACTION_SEND).setType(mime)
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "de.misavex.app.fileprovider", file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, "Bild teilen"))
    }
}
