/*
 * Runs an admin screen that edits an existing product or creates a new one, using one form of text
 * fields and switches. onCreate reads the product id from the intent and, when it is positive,
 * load fills the form from the server. The gallery and camera launchers both end in uploadBitmap,
 * which stores the uploaded image's uuid in imageUuid so that save can later attach it to the
 * product fields. load, uploadBitmap and save share one progress bar and touch views only inside
 * runOnUiThread from their ApiClient callbacks.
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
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

/**
 * Native admin product editor.
 *
 * Image flow:
 *   1. Pick from gallery OR take a photo (system camera preview).
 *   2. Upload the JPEG bytes; the server returns the image_uuid.
 *   3. The image_uuid is included in the product save payload — when the
 *      form is submitted the product points at the uploaded image.
 *
 * If no image is picked, the existing image_uuid (if any) is left alone.
 */
class AdminProductEditActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent key for the product id; when it is absent, getIntExtra yields 0, which the screen
         * treats as a new product.
         */
        const val EXTRA_PRODUCT_ID = "product_id"
    }

    /**
     * Initialised in onCreate before any button can fire, and read for the auth token by load,
     * uploadBitmap and save.
     */
    private lateinit var session: SessionStore
    /**
     * Stays 0 for a new product and is still sent as "id" = "0" by save.
     */
    private var productId: Int = 0
    /**
     * Set by load from the product and replaced by each successful upload; while it is null, save
     * sends no image_uuid key.
     */
    private var imageUuid: String? = null

    /**
     * Registered in a property initialiser so the launcher exists before the activity starts, as
     * the Activity Result API requires; a cancelled pick delivers null and is ignored.
     */
    private val pickGallery: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) uploadImageFromUri(uri)
    }
    /**
     * TakePicturePreview delivers an in-memory preview bitmap rather than a file, or null when the
     * user cancels.
     */
    private val takePhoto: ActivityResultLauncher<Void?> = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) uploadBitmap(bmp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_product_edit)
        session = SessionStore(this)
        productId = intent.getIntExtra(EXTRA_PRODUCT_ID, 0)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = if (productId > 0) "Produkt bearbeiten" else "Neues Produkt"
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<MaterialButton>(R.id.btnPickGallery).setOnClickListener { pickGallery.launch("image/*") }
        findViewById<MaterialButton>(R.id.btnTakePhoto).setOnClickListener { takePhoto.launch(null) }
        findViewById<MaterialButton>(R.id.btnSaveProduct).setOnClickListener { save() }

        // A new product starts with an empty form and nothing to fetch.
        if (productId > 0) load()
    }

    private fun load() {
        // Without a token the editor closes; finish() returns Unit, so it serves as the early
        // return value.
        val token = session.getAuthToken() ?: return finish()
        val bar = findViewById<ProgressBar>(R.id.editProductProgress)
        bar.visibility = View.VISIBLE
        ApiClient.adminProductById(token, productId) { res ->
            runOnUiThread {
                bar.visibility = View.GONE
                val data = res.data
                if (!res.ok || data == null) {
                    Toast.makeText(this, "Konnte Produkt nicht laden", Toast.LENGTH_LONG).show()
                    finish()
                    return@runOnUiThread
                }
                // If the response lacks a "product" object, the bar is already hidden and the form
                // stays empty with no message.
                val p = data.optJSONObject("product") ?: return@runOnUiThread
                setText(R.id.fieldTitle, p.optString("title"))
                setText(R.id.fieldBrand, p.optString("brand"))
                setText(R.id.fieldCategory, p.optString("category"))
                setText(R.id.fieldShortDesc, p.optString("short_desc"))
                setText(R.id.fieldDescription, p.optString("description"))
                // Converts cents to a comma decimal: 1299 becomes 12.99 and then "12,99"; format
                // uses the default locale, so under a comma locale the replace changes nothing.
                setText(R.id.fieldPrice, "%.2f".format(p.optInt("price_cents") / 100.0).replace('.', ','))
                // A null sale price leaves the field blank, and save then sends it as an empty
                // string.
                if (!p.isNull("sale_price_cents")) {
                    setText(R.id.fieldSalePrice, "%.2f".format(p.optInt("sale_price_cents") / 100.0).replace('.', ','))
                }
                setText(R.id.fieldStock, p.optInt("stock").toString())
                setText(R.id.fieldPoints, p.optInt("points_earned").toString())
                setText(R.id.fieldSkinTypes, p.optString("skin_types"))
                setText(R.id.fieldSkinConcerns, p.optString("skin_concerns"))
                setText(R.id.fieldAllergens, p.optString("allergens"))
                setText(R.id.fieldContraindications, p.optString("contraindications"))
                setText(R.id.fieldIngredients, p.optString("ingredients"))
                setText(R.id.fieldApplication, p.optString("application"))
                if (!p.isNull("size_ml")) setText(R.id.fieldSizeMl, p.optInt("size_ml").toString())
                if (!p.isNull("size_g")) setText(R.id.fieldSizeG, p.optInt("size_g").toString())
                if (!p.isNull("usage_duration_days")) setText(R.id.fieldUsageDuration, p.optInt("usage_duration_days").toString())
                // optInt returns 0 for a missing key, so absent flags show as unchecked.
                findViewById<MaterialSwitch>(R.id.switchVegan).isChecked = p.optInt("is_vegan") == 1
                findViewById<MaterialSwitch>(R.id.switchCrueltyFree).isChecked = p.optInt("is_cruelty_free") == 1
                findViewById<MaterialSwitch>(R.id.switchParabenFree).isChecked = p.optInt("is_paraben_free") == 1
                // Both null and 0 uncheck the switch; on save an unchecked switch is sent as ""
                // rather than "0".
                findViewById<MaterialSwitch>(R.id.switchPregnancySafe).isChecked = (!p.isNull("pregnancy_safe")) && p.optInt("pregnancy_safe") == 1
                // optString gives "" for a missing key, which takeIf turns into null.
                imageUuid = p.optString("image_uuid").takeIf { it.isNotBlank() }

                // Existing image — best-effort preview using Coil.
                val thumb = p.optString("image_url")
                if (thumb.isNotBlank()) {
                    // Any value starting with "http", including https, is used as is; other values
                    // are appended to a fixed host as a path.
                    val full = if (thumb.startsWith("http")) thumb else "https://store.example$thumb"
                    val iv = findViewById<ImageView>(R.id.imgPreview)
                    Coil.imageLoader(iv.context).enqueue(ImageRequest.Builder(iv.context).data(full).target(iv).build())
                }
            }
        }
    }

    private fun uploadImageFromUri(uri: Uri) {
        try {
            // If no stream can be opened, the method returns without a message; readBytes loads
            // the whole file into memory.
            val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
            // decodeByteArray returns null for data it cannot decode, which ends the method
            // silently.
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
            uploadBitmap(bmp)
        } catch (t: Throwable) {
            Toast.makeText(this, "Bildlesefehler: ${t.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun uploadBitmap(bmp: Bitmap) {
        // With no token nothing happens: no upload and no preview.
        val token = session.getAuthToken() ?: return
        val bar = findViewById<ProgressBar>(R.id.editProductProgress)
        bar.visibility = View.VISIBLE
        // Soft downscale before upload to at most 1600px on the longest edge.
        val maxEdge = 1600
        // For a 4000x3000 photo, scale = 1600/4000 = 0.4, giving 1600x1200; images already within
        // 1600 px get scale ≥ 1 and are never enlarged; coerceAtLeast(1) avoids division by zero.
        val scale = maxEdge.toFloat() / maxOf(bmp.width, bmp.height).coerceAtLeast(1)
        val scaled = if (scale < 1f) {
            val w = (bmp.width * scale).toInt(); val h = (bmp.height * scale).toInt()
            Bitmap.createScaledBitmap(bmp, w, h, true)
        } else bmp
        val baos = ByteArrayOutputStream()
        // JPEG at quality 88; this byte array is what gets uploaded.
        scaled.compress(Bitmap.CompressFormat.JPEG, 88, baos)
        val jpg = baos.toByteArray()
        // Show preview immediately.
        findViewById<ImageView>(R.id.imgPreview).setImageBitmap(scaled)
        // A timestamp makes each upload's file name distinct; the preview already shows the new
        // bitmap even if this upload fails and imageUuid keeps its old value.
        ApiClient.adminMediaUpload(token, jpg, "product-${System.currentTimeMillis()}.jpg") { res ->
            runOnUiThread {
                bar.visibility = View.GONE
                val data = res.data
                if (res.ok && data != null) {
                    // A success response with a blank or missing uuid sets imageUuid to null,
                    // discarding any earlier value.
                    imageUuid = data.optString("image_uuid").takeIf { it.isNotBlank() }
                    Toast.makeText(this, "Bild hochgeladen ✓", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, res.message ?: "Upload-Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun save() {
        // With no token, save does nothing and shows nothing.
        val token = session.getAuthToken() ?: return
        val title = readField(R.id.fieldTitle)
        // The title is the only field this screen requires before sending.
        if (title.isBlank()) { Toast.makeText(this, "Titel ist Pflicht", Toast.LENGTH_SHORT).show(); return }
        val bar = findViewById<ProgressBar>(R.id.editProductProgress)
        bar.visibility = View.VISIBLE
        // Every value is sent as text as typed, so a price may be "12,99"; price, stock and points
        // default to "0" when blank, while other empty fields go out as empty strings.
        val fields = mutableMapOf(
            "id" to productId.toString(),
            "title" to title,
            "brand" to readField(R.id.fieldBrand),
            "category" to readField(R.id.fieldCategory),
            "short_desc" to readField(R.id.fieldShortDesc),
            "description" to readField(R.id.fieldDescription),
            "price" to readField(R.id.fieldPrice).ifBlank { "0" },
            "sale_price" to readField(R.id.fieldSalePrice),
            "stock" to readField(R.id.fieldStock).ifBlank { "0" },
            "points_earned" to readField(R.id.fieldPoints).ifBlank { "0" },
            "skin_types" to readField(R.id.fieldSkinTypes),
            "skin_concerns" to readField(R.id.fieldSkinConcerns),
            "allergens" to readField(R.id.fieldAllergens),
            "contraindications" to readField(R.id.fieldContraindications),
            "ingredients" to readField(R.id.fieldIngredients),
            "application" to readField(R.id.fieldApplication),
            "size_ml" to readField(R.id.fieldSizeMl),
            "size_g" to readField(R.id.fieldSizeG),
            "usage_duration_days" to readField(R.id.fieldUsageDuration),
            "is_vegan" to if (findViewById<MaterialSwitch>(R.id.switchVegan).isChecked) "1" else "0",
            "is_cruelty_free" to if (findViewById<MaterialSwitch>(R.id.switchCrueltyFree).isChecked) "1" else "0",
            "is_paraben_free" to if (findViewById<MaterialSwitch>(R.id.switchParabenFree).isChecked) "1" else "0",
            "pregnancy_safe" to if (findViewById<MaterialSwitch>(R.id.switchPregnancySafe).isChecked) "1" else ""
        )
        // Added only when a uuid is known, from load or an upload.
        imageUuid?.let { fields["image_uuid"] = it }
        ApiClient.adminProductSave(token, fields) { res ->
            runOnUiThread {
                bar.visibility = View.GONE
                if (res.ok) {
                    Toast.makeText(this, res.message ?: "Gespeichert", Toast.LENGTH_SHORT).show()
                    // Reports success to whatever launched this screen; on failure the form stays
                    // open and filled so the user can retry.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * A null value clears the field, and a missing view is skipped.
     */
    private fun setText(@IdRes id: Int, value: String?) {
        findViewById<TextInputEditText>(id)?.setText(value ?: "")
    }
    /**
     * Returns the trimmed text, or an empty string when the view or its text is missing.
     */
    private fun readField(@IdRes id: Int): String =
        findViewById<TextInputEditText>(id)?.text?.toString()?.trim().orEmpty()
}
