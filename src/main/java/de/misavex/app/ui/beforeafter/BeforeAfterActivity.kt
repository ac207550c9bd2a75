/*
 * Lets a signed-in user pick a before image and an after image, preview them, and upload both with
 * a treatment label and notes as one multipart POST, and lists the server's earlier comparisons in
 * a RecyclerView. Picking goes through two photo-picker launchers that store each chosen Uri and
 * load it into its preview with Coil. The list request and the upload each run on a plain
 * background thread and post every view change back through runOnUiThread. A successful upload
 * clears the form and reloads the list. Both requests need the session's auth token and return
 * without a request or message when it is missing.
 */
package de.misavex.app.ui.beforeafter

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.data.SessionStore
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

class BeforeAfterActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var beforePreview: ImageView
    private lateinit var afterPreview: ImageView
    private lateinit var btnSave: MaterialButton
    private lateinit var progress: ProgressBar
    private lateinit var treatment: TextInputEditText
    private lateinit var notes: TextInputEditText
    private lateinit var adapter: BaAdapter

    /**
     * Set only by the pickers and cleared after a successful save; saveComparison refuses to
     * upload unless both are non-null.
     */
    private var beforeUri: Uri? = null
    private var afterUri: Uri? = null

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts; a null uri means the picker was dismissed, so the previous choice and preview stay.
     */
    private val pickBefore = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            beforeUri = uri
            Coil.imageLoader(beforePreview.context).enqueue(
                ImageRequest.Builder(beforePreview.context).data(uri).target(beforePreview).build()
            )
        }
    }
    private val pickAfter = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            afterUri = uri
            Coil.imageLoader(afterPreview.context).enqueue(
                ImageRequest.Builder(afterPreview.context).data(uri).target(afterPreview).build()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_before_after)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        beforePreview = findViewById(R.id.baBefore)
        afterPreview = findViewById(R.id.baAfter)
        btnSave = findViewById(R.id.baSave)
        progress = findViewById(R.id.baProgress)
        treatment = findViewById(R.id.baTreatment)
        notes = findViewById(R.id.baNotes)

        beforePreview.setOnClickListener { pickBefore.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }
        afterPreview.setOnClickListener { pickAfter.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }
        btnSave.setOnClickListener { saveComparison() }

        adapter = BaAdapter()
        val recycler = findViewById<RecyclerView>(R.id.baRecycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        loadList()
    }

    /**
     * Sends a GET with the bearer token and rebuilds the whole adapter content from the response's
     * "comparisons" array.
     */
    private fun loadList() {
        val token = session.authToken ?: return
        val client = OkHttpClient()
        val req = Request.Builder()
            .url("https://studio.example/api/app/photos.php")
            .addHeader("Authorization", "Bearer $token")
            .build()
        Thread {
            // Any failure, such as no network, an error status or an empty or non-JSON body, is
            // reported with a toast and leaves the current list and empty view untouched.
            runCatching {
                val resp = client.newCall(req).execute()
                if (!resp.isSuccessful) error("HTTP ${resp.code}")
                val body = JSONObject(resp.body?.string() ?: "")
                // A body without that array ends the block as a success, so neither the adapter
                // nor the empty view changes and no toast appears.
                val arr = body.optJSONArray("comparisons") ?: return@runCatching
                val items = mutableListOf<BaItem>()
                for (i in 0 until arr.length()) {
                    // Non-object entries are skipped; missing fields fall back to 0 or empty
                    // strings through the opt getters.
                    val o = arr.optJSONObject(i) ?: continue
                    items.add(
                        BaItem(
                            o.optInt("id"),
                            o.optString("treatment"),
                            o.optString("created_at"),
                            absolutize(o.optString("before_path")),
                            absolutize(o.optString("after_path")),
                            o.optString("notes")
                        )
                    )
                }
                // Adapter and view updates must run on the main thread, while this block runs on
                // the worker thread.
                runOnUiThread {
                    adapter.replace(items)
                    findViewById<android.view.View>(R.id.baEmpty).visibility =
                        if (items.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                }
            }.onFailure { e ->
                runOnUiThread {
                    Toast.makeText(this, "Liste konnte nicht geladen werden: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    private fun absolutize(path: String): String =
        if (path.startsWith("http")) path else "https://studio.example/" + path

    private fun saveComparison() {
        val token = session.authToken ?: return
        val before = beforeUri
        val after = afterUri
        if (before == null || after == null) {
            Toast.makeText(this, "Bitte beide Fotos wählen", Toast.LENGTH_SHORT).show()
            return
        }
        // Disabling the button stops a second upload from starting while this one is in flight;
        // every exit path below re-enables it.
        btnSave.isEnabled = false
        progress.visibility = android.view.View.VISIBLE

        // Copying runs on the main thread before the worker starts, and the fixed names mean each
        // save overwrites the previous cache files.
        val beforeFile = copyTo(before, "before.jpg")
        val afterFile = copyTo(after, "after.jpg")
        if (beforeFile == null || afterFile == null) {
            btnSave.isEnabled = true
            progress.visibility = android.view.View.GONE
            Toast.makeText(this, "Konnte Dateien nicht lesen", Toast.LENGTH_LONG).show()
            return
        }

        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("treatment", treatment.text?.toString().orEmpty())
            .addFormDataPart("notes", notes.text?.toString().orEmpty())
            .addFormDataPart("before", "before.jpg", beforeFile.asRequestBody("image/jpeg".toMediaType()))
            .addFormDataPart("after", "after.jpg", afterFile.asRequestBody("image/jpeg".toMediaType()))
            .build()
        val req = Request.Builder()
            .url("https://studio.example/api/app/photos.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .build()
        // Longer read and write timeouts than the default client, since two full images are sent
        // in one request.
        val client = OkHttpClient.Builder()
            .readTimeout(120, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(120, java.util.concurrent.TimeUnit.SECONDS)
            .build()
        Thread {
            runCatching {
                val resp = client.newCall(req).execute()
                val text = resp.body?.string() ?: ""
                // Success needs both a 2xx status and "ok": true in the JSON; a non-JSON body
                // throws here and is reported by onFailure as a network error.
                val ok = resp.isSuccessful && JSONObject(text).optBoolean("ok")
                runOnUiThread {
                    progress.visibility = android.view.View.GONE
                    btnSave.isEnabled = true
                    if (ok) {
                        Toast.makeText(this, "Vergleich gespeichert", Toast.LENGTH_LONG).show()
                        // Resets the form so the next save needs two fresh picks; the previews
                        // fall back to the placeholder drawable.
                        beforeUri = null; afterUri = null
                        beforePreview.setImageResource(R.drawable.ic_calendar)
                        afterPreview.setImageResource(R.drawable.ic_calendar)
                        treatment.setText(""); notes.setText("")
                        // Called on the main thread, loadList starts its own worker, so the list
                        // refreshes without blocking.
                        loadList()
                    } else {
                        // If the status was 2xx but "ok" was false or missing, the code shown is
                        // still the 2xx value.
                        Toast.makeText(this, "Fehler ${resp.code}", Toast.LENGTH_LONG).show()
                    }
                }
            }.onFailure { e ->
                runOnUiThread {
                    progress.visibility = android.view.View.GONE
                    btnSave.isEnabled = true
                    Toast.makeText(this, "Netzwerk: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    // Copies the picked image into the cache dir; returns null if no stream could be opened
    private fun copyTo(uri: Uri, name: String): File? = runCatching {
        val out = File(cacheDir, name)
        // An exception while opening or copying the stream also yields null through getOrNull, so
        // callers handle both cases the same way.
        contentResolver.openInputStream(uri)?.use { input ->
            out.outputStream().use { output -> input.copyTo(output) }
        } ?: return@runCatching null
        out
    }.getOrNull()
}
