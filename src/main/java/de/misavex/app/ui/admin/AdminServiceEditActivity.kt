/*
 * Lets an admin create or edit a service record: the id extra decides whether onCreate fetches the
 * existing record and fills the form, switches and image preview. Gallery picks and camera
 * previews both feed uploadBitmap, which downscales, JPEG-encodes and uploads the picture, then
 * keeps the returned image_uuid in shared activity state. save() gathers every field into a form
 * map, adds that uuid when present, and posts it; success returns RESULT_OK and closes. All three
 * network callbacks switch to the UI thread before touching views.
 */
package de.misavex.app.ui.admin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import java.io.ByteArrayOutputStream
import org.json.JSONObject

class AdminServiceEditActivity : AppCompatActivity() {

    companion object {
        /**
         * A missing or non-positive value means a new record, because onCreate only loads when the
         * id is above 0 and save sends it unchanged as "id".
         */
        const val EXTRA_SERVICE_ID = "service_id"
    }

    private lateinit var session: SessionStore
    private var serviceId = 0
    /**
     * Set either from the loaded record or from the latest successful upload; a failed upload
     * leaves the previous value, and save only sends it when non-null.
     */
    private var imageUuid: String? = null

    /**
     * Registered as a property so the launcher exists before the activity starts, as the Activity
     * Result API requires; a cancelled pick yields null and does nothing.
     */
    private val pickGallery = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri -> uri?.let { uploadImageFromUri(it) } }

    /**
     * Delivers a small preview bitmap rather than a full-resolution file; null on cancel is
     * ignored.
     */
    private val takePhoto = registerForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bmp -> bmp?.let { uploadBitmap(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_service_edit)
        session = SessionStore(this)
        serviceId = intent.getIntExtra(EXTRA_SERVICE_ID, 0)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = if (serviceId > 0) "Behandlung bearbeiten" else "Neue Behandlung"
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<MaterialButton>(R.id.btnSvcPickGallery).setOnClickListener {
            pickGallery.launch("image/*")
        }
        findViewById<MaterialButton>(R.id.btnSvcTakePhoto).setOnClickListener {
            takePhoto.launch(null)
        }
        findViewById<MaterialButton>(R.id.btnSaveService).setOnClickListener { save() }

        if (serviceId > 0) load()
    }

    private fun load() {
        // Without a token the screen closes instead of showing an empty edit form.
        val token = session.authToken ?: return finish()
        val progress = findViewById<ProgressBar>(R.id.editServiceProgress)
        progress.visibility = View.VISIBLE

        ApiClient.adminServiceById(token, serviceId) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                val data = res.data
                // A failed call or missing data closes the editor; data without a "service" object
                // just leaves the form blank.
                if (!res.ok || data == null) { finish(); return@runOnUiThread }
                val s = data.optJSONObject("service") ?: return@runOnUiThread
                setText(R.id.fieldSvcTitle, optText(s, "title"))
                setText(R.id.fieldSvcSubtitle, optText(s, "subtitle"))
                setText(R.id.fieldSvcCategory, optText(s, "category"))
                setText(R.id.fieldSvcDescription, optText(s, "description"))
                setText(R.id.fieldSvcDuration, s.optInt("duration_min").toString())
                // Example: 1999 cents becomes "19.99" and then "19,99"; under a locale that
                // already formats with a comma the replace changes nothing.
                setText(R.id.fieldSvcPrice, String.format("%.2f", s.optInt("price_cents") / 100.0).replace('.', ','))
                // An absent or null buffer falls back to 30 minutes, the same default save() sends
                // for a blank field.
                val buffer = if (s.has("cleanup_buffer_min") && !s.isNull("cleanup_buffer_min")) s.optInt("cleanup_buffer_min") else 30
                setText(R.id.fieldSvcCleanupBuffer, buffer.toString())
                setText(R.id.fieldSvcSkinTypes, optText(s, "skin_types"))
                setText(R.id.fieldSvcSkinConcerns, optText(s, "skin_concerns"))
                setText(R.id.fieldSvcContraindications, optText(s, "contraindications"))
                setText(R.id.fieldSvcPrep, optText(s, "prep_instructions"))
                setText(R.id.fieldSvcAftercare, optText(s, "aftercare_instructions"))
                // Left untouched when null or missing, so the field stays blank instead of showing
                // optInt's 0.
                if (!s.isNull("min_age")) setText(R.id.fieldSvcMinAge, s.optInt("min_age").toString())
                findViewById<MaterialSwitch>(R.id.switchSvcRequiresAnamnese).isChecked = s.optInt("requires_anamnese") == 1
                // Null counts as unchecked; save() writes unchecked as an empty string rather than
                // "0".
                findViewById<MaterialSwitch>(R.id.switchSvcPregnancySafe).isChecked = !s.isNull("pregnancy_safe") && s.optInt("pregnancy_safe") == 1
                // Blank uuids become null so save() never sends an empty image_uuid.
                imageUuid = optText(s, "image_uuid")?.takeIf { it.isNotBlank() }
                val img = findViewById<ImageView>(R.id.imgSvcPreview)
                // The preview is only requested when a uuid exists; Coil loads it asynchronously
                // into the view.
                val path = imageUuid?.let { "/uploads/media/services/$it.jpg" } ?: ""
                if (path.isNotBlank()) {
                    val url = "https://salon.example$path"
                    Coil.imageLoader(img.context).enqueue(
                        ImageRequest.Builder(img.context).data(url).target(img).build()
                    )
                }
            }
        }
    }

    private fun uploadImageFromUri(uri: Uri) {
        runCatching {
            // Reads the whole stream into memory before decoding; a null stream or undecodable
            // bytes do nothing silently, while thrown exceptions, including any from uploadBitmap,
            // end in the toast.
            contentResolver.openInputStream(uri)?.use { it.readBytes() }?.let { bytes ->
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { uploadBitmap(it) }
            }
        }.onFailure {
            Toast.makeText(this, "Bildlesefehler: ${it.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun uploadBitmap(original: Bitmap) {
        val token = session.authToken ?: return
        val progress = findViewById<ProgressBar>(R.id.editServiceProgress)
        progress.visibility = View.VISIBLE

        // Downscale so the longer side is at most maxDim pixels
        val maxDim = 1600
        // Example: 4000x3000 gives scale 0.4 and a 1600x1200 result; 800x600 gives 2.0, so the
        // original is kept. coerceAtLeast(1) prevents dividing by zero on an empty bitmap.
        val scale = maxDim.toFloat() / maxOf(original.width, original.height).coerceAtLeast(1)
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(
            original, (original.width * scale).toInt(), (original.height * scale).toInt(), true
        ) else original
        val baos = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 88, baos)
        val bytes = baos.toByteArray()

        // The preview updates before the server answers, so it can show an image the upload later
        // rejects.
        findViewById<ImageView>(R.id.imgSvcPreview).setImageBitmap(scaled)

        // The millisecond timestamp gives each upload a distinct file name.
        ApiClient.adminMediaUpload(token, bytes, "service-${System.currentTimeMillis()}.jpg", "services") { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (res.ok && res.data != null) {
                    // A success without a usable image_uuid sets the field to null, dropping any
                    // earlier image from the next save.
                    imageUuid = res.data?.optString("image_uuid")?.takeIf { it.isNotBlank() }
                    Toast.makeText(this, "Bild hochgeladen ✓", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, res.message ?: "Upload-Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun save() {
        val token = session.authToken ?: return
        val title = readField(R.id.fieldSvcTitle)
        // The title is the only field checked before sending.
        if (title.isBlank()) { Toast.makeText(this, "Titel ist Pflicht", Toast.LENGTH_SHORT).show(); return }
        val progress = findViewById<ProgressBar>(R.id.editServiceProgress)
        progress.visibility = View.VISIBLE

        // A mutable, insertion-ordered map so image_uuid can be appended; blank duration, price
        // and buffer default to 60, 0 and 30.
        val form = linkedMapOf(
            "id" to serviceId.toString(),
            "title" to title,
            "subtitle" to readField(R.id.fieldSvcSubtitle),
            "category" to readField(R.id.fieldSvcCategory),
            "description" to readField(R.id.fieldSvcDescription),
            "duration_min" to readField(R.id.fieldSvcDuration).ifBlank { "60" },
            "price" to readField(R.id.fieldSvcPrice).ifBlank { "0" },
            "cleanup_buffer_min" to readField(R.id.fieldSvcCleanupBuffer).ifBlank { "30" },
            "skin_types" to readField(R.id.fieldSvcSkinTypes),
            "skin_concerns" to readField(R.id.fieldSvcSkinConcerns),
            "contraindications" to readField(R.id.fieldSvcContraindications),
            "prep_instructions" to readField(R.id.fieldSvcPrep),
            "aftercare_instructions" to readField(R.id.fieldSvcAftercare),
            "min_age" to readField(R.id.fieldSvcMinAge),
            "requires_anamnese" to (if (findViewById<MaterialSwitch>(R.id.switchSvcRequiresAnamnese).isChecked) "1" else "0"),
            "pregnancy_safe" to (if (findViewById<MaterialSwitch>(R.id.switchSvcPregnancySafe).isChecked) "1" else "")
        )
        // Omitted entirely rather than sent empty when no image is set.
        imageUuid?.let { form["image_uuid"] = it }

        ApiClient.adminServiceSave(token, form) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (res.ok) {
                    Toast.makeText(this, res.message ?: "Gespeichert", Toast.LENGTH_SHORT).show()
                    // Tells the caller the record changed before closing.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Needed because optString on a JSON null returns the text "null"; missing keys also give null
     * here.
     */
    private fun optText(o: JSONObject, key: String): String? =
        if (o.isNull(key)) null else o.optString(key)

    private fun setText(id: Int, value: String?) {
        // A null value clears the field; a missing view is skipped.
        findViewById<TextInputEditText>(id)?.setText(value.orEmpty())
    }

    /**
     * Returns trimmed text, or an empty string when the view or its text is absent.
     */
    private fun readField(id: Int): String =
        findViewById<TextInputEditText>(id)?.text?.toString()?.trim().orEmpty()
}
