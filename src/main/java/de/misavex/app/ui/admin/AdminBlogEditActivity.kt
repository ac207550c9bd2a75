/*
 * Runs a form that loads, edits and saves one blog post through ApiClient callbacks, each of which
 * switches back to the UI thread before touching views. onCreate reads the post id from the intent
 * and calls load, which fills the category spinner and, for an existing post, the form fields and
 * heroUuid. A gallery pick or camera shot goes through uploadBitmap, which stores the returned
 * image uuid in heroUuid. save reads the form back, adds heroUuid and the selected category, and
 * closes with RESULT_OK on success. A post id of 0 means a new post throughout.
 */
package de.misavex.app.ui.admin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import java.io.ByteArrayOutputStream
import org.json.JSONArray

/**
 * Edit a single blog post — or create a new one. With a post_id, the form is
 * pre-filled. The hero image comes from the device's gallery picker or from a
 * camera preview shot and is uploaded right away.
 *
 * Status is a three-way radio (Entwurf, Veröffentlicht, Geplant).
 */
class AdminBlogEditActivity : AppCompatActivity() {

    /**
     * Intent extra key; when it is absent, getIntExtra yields 0, which the screen treats as a new
     * post.
     */
    companion object { const val EXTRA_POST_ID = "post_id" }

    private lateinit var session: SessionStore
    /**
     * Zero for a new post; any positive value selects the by-id load, the edit title and the
     * close-on-load-failure path.
     */
    private var postId = 0
    /**
     * Set by load from the existing post or by a successful upload; save sends it only when
     * non-null, so a failed upload keeps the previous value.
     */
    private var heroUuid: String? = null
    /**
     * Raw category list from the load response, kept for renderCategorySpinner.
     */
    private var categories: JSONArray? = null

    /**
     * GetContent returns null when the picker is cancelled, so nothing is uploaded then.
     */
    private val pickGallery = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) uploadFromUri(uri)
    }
    /**
     * TakePicturePreview yields a small in-memory bitmap rather than a file, and null on cancel.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) uploadBitmap(bmp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_blog_edit)
        session = SessionStore(this)
        postId = intent.getIntExtra(EXTRA_POST_ID, 0)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = if (postId > 0) "Post bearbeiten" else "Neuer Post"
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<MaterialButton>(R.id.btnBlogPickGallery).setOnClickListener {
            pickGallery.launch("image/*")
        }
        findViewById<MaterialButton>(R.id.btnBlogTakePhoto).setOnClickListener {
            takePhoto.launch(null)
        }
        findViewById<MaterialButton>(R.id.btnSaveBlog).setOnClickListener { save() }

        load()
    }

    private fun load() {
        // Without a token the screen closes at once instead of loading.
        val token = session.authToken ?: run { finish(); return }
        val progress = findViewById<ProgressBar>(R.id.editBlogProgress)
        progress.visibility = View.VISIBLE
        val callback = { r: ApiClient.ApiResult ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (r.ok && r.data != null) {
                    val data = r.data
                    categories = data.optJSONArray("categories")
                    // For an existing post the spinner starts on its category_id; a missing post
                    // or field gives 0, which selects the no-category entry.
                    val preselect = if (postId > 0) data.optJSONObject("post")?.optInt("category_id") ?: 0 else 0
                    renderCategorySpinner(preselect)
                    if (postId > 0) {
                        val post = data.optJSONObject("post")
                        if (post != null) {
                            findViewById<TextInputEditText?>(R.id.fieldBlogTitle)?.setText(post.optString("title"))
                            findViewById<TextInputEditText?>(R.id.fieldBlogSubtitle)?.setText(post.optString("subtitle"))
                            findViewById<TextInputEditText?>(R.id.fieldBlogExcerpt)?.setText(post.optString("excerpt"))
                            findViewById<TextInputEditText?>(R.id.fieldBlogBody)?.setText(post.optString("body"))
                            // Falls back to 3 minutes when the post has no reading_minutes,
                            // matching the default used in save.
                            findViewById<TextInputEditText?>(R.id.fieldBlogReadingMin)?.setText(post.optInt("reading_minutes", 3).toString())
                            val st = post.optString("status")
                            // Any status other than published or scheduled, including an empty
                            // one, shows as draft.
                            findViewById<RadioGroup>(R.id.blogStatusGroup).check(
                                when (st) {
                                    "published" -> R.id.rbBlogPublished
                                    "scheduled" -> R.id.rbBlogScheduled
                                    else -> R.id.rbBlogDraft
                                }
                            )
                            // optString returns an empty string for a missing key, so blank values
                            // become null and no empty uuid is sent later.
                            heroUuid = post.optString("hero_image_uuid").takeIf { it.isNotBlank() }
                        }
                    }
                } else {
                    Toast.makeText(this, r.message ?: "Laden fehlgeschlagen", Toast.LENGTH_LONG).show()
                    // A failed load leaves a new post editable without categories, but an edit
                    // without its data closes the screen.
                    if (postId > 0) finish()
                }
            }
        }
        // Both responses are read for a categories array; only the by-id call is also read for the
        // post object.
        if (postId > 0) ApiClient.adminBlogById(token, postId, callback)
        else ApiClient.adminBlogList(token, callback)
    }

    private fun renderCategorySpinner(preselect: Int) {
        val cats = categories ?: return
        // Position 0 in both lists is the no-category entry with id 0, so labels and ids stay
        // aligned by index.
        val labels = mutableListOf("– Keine Kategorie –")
        val ids = mutableListOf(0)
        for (i in 0 until cats.length()) {
            // Entries that are not objects are skipped in both lists together, which keeps the
            // alignment intact.
            val c = cats.optJSONObject(i) ?: continue
            labels += c.optString("name")
            ids += c.optInt("id")
        }
        val spinner = findViewById<Spinner>(R.id.spinnerBlogCategory)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, labels)
        // An unknown preselect id makes indexOf return -1, clamped to 0, the no-category entry.
        val idx = ids.indexOf(preselect).coerceAtLeast(0)
        spinner.setSelection(idx)
        // The id list rides on the spinner tag so selectedCategoryId can map a position back to an
        // id.
        spinner.tag = ids
    }

    private fun selectedCategoryId(): Int {
        val spinner = findViewById<Spinner>(R.id.spinnerBlogCategory)
        @Suppress("UNCHECKED_CAST")
        val ids = spinner.tag as? List<Int> ?: return 0
        val pos = spinner.selectedItemPosition
        // An out-of-range position, such as -1 when nothing is selected, also yields 0.
        return ids.getOrNull(pos) ?: 0
    }

    private fun uploadFromUri(uri: Uri) {
        try {
            // A null stream ends the upload without a message.
            val stream = contentResolver.openInputStream(uri) ?: return
            val bytes = stream.use { it.readBytes() }
            // decodeByteArray returns null for data it cannot decode, which also ends the upload
            // quietly.
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
            uploadBitmap(bmp)
        } catch (e: Throwable) {
            Toast.makeText(this, "Bild-Fehler: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun uploadBitmap(src: Bitmap) {
        val token = session.authToken ?: return
        val progress = findViewById<ProgressBar>(R.id.editBlogProgress)
        progress.visibility = View.VISIBLE
        // Resize down so the longest edge is at most 1800 px.
        val maxEdge = 1800f
        // coerceAtLeast(1) avoids dividing by zero for a zero-sized bitmap.
        val longest = maxOf(src.width, src.height).coerceAtLeast(1)
        // Example: a 4000x3000 photo gives scale 0.45 and becomes 1800x1350; a 1200x900 photo
        // gives scale 1.5 and is kept unscaled.
        val scale = maxEdge / longest
        val scaled = if (scale < 1f) {
            val nw = (src.width * scale).toInt(); val nh = (src.height * scale).toInt()
            Bitmap.createScaledBitmap(src, nw, nh, true)
        } else src
        val baos = ByteArrayOutputStream()
        // JPEG at quality 88; the encoded bytes are what gets uploaded.
        scaled.compress(Bitmap.CompressFormat.JPEG, 88, baos)
        val bytes = baos.toByteArray()

        // Preview immediately so the admin sees the hero applied.
        findViewById<ImageView>(R.id.imgBlogHero).setImageBitmap(scaled)

        // The current millisecond time in the file name gives each upload a distinct name.
        ApiClient.adminMediaUpload(token, bytes, "blog-${System.currentTimeMillis()}.jpg", "blog") { r: ApiClient.ApiResult ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (r.ok && r.data != null) {
                    // A response without image_uuid clears heroUuid to null, so save then omits
                    // the hero.
                    heroUuid = r.data.optString("image_uuid").takeIf { it.isNotBlank() }
                    Toast.makeText(this, "Hero-Bild hochgeladen ✓", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, r.message ?: "Upload-Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun save() {
        val token = session.authToken ?: return
        val title = findViewById<TextInputEditText?>(R.id.fieldBlogTitle)?.text?.toString()?.trim().orEmpty()
        // A blank title stops the save before any network call.
        if (title.isBlank()) { Toast.makeText(this, "Titel erforderlich", Toast.LENGTH_SHORT).show(); return }
        val status = when (findViewById<RadioGroup>(R.id.blogStatusGroup).checkedRadioButtonId) {
            R.id.rbBlogPublished -> "published"
            R.id.rbBlogScheduled -> "scheduled"
            else -> "draft"
        }
        // id is sent as "0" for a new post, and category_id is sent empty when no category is
        // chosen.
        val payload = mutableMapOf<String, String>(
            "id" to postId.toString(),
            "title" to title,
            "subtitle" to findViewById<TextInputEditText?>(R.id.fieldBlogSubtitle)?.text?.toString()?.trim().orEmpty(),
            "excerpt" to findViewById<TextInputEditText?>(R.id.fieldBlogExcerpt)?.text?.toString()?.trim().orEmpty(),
            "body" to findViewById<TextInputEditText?>(R.id.fieldBlogBody)?.text?.toString()?.trim().orEmpty(),
            "status" to status,
            "reading_minutes" to findViewById<TextInputEditText?>(R.id.fieldBlogReadingMin)?.text?.toString()?.trim().orEmpty().ifBlank { "3" },
            "category_id" to selectedCategoryId().takeIf { it > 0 }?.toString().orEmpty(),
        )
        // The hero key is left out entirely when no image uuid is known.
        heroUuid?.let { payload["hero_image_uuid"] = it }
        val progress = findViewById<ProgressBar>(R.id.editBlogProgress)
        progress.visibility = View.VISIBLE
        ApiClient.adminBlogSave(token, payload) { r: ApiClient.ApiResult ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (r.ok) {
                    Toast.makeText(this, r.message ?: "Gespeichert", Toast.LENGTH_SHORT).show()
                    // RESULT_OK signals the launching screen that a save succeeded.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this, r.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
