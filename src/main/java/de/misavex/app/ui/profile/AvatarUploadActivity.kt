/*
 * Lets the signed-in user view, replace or clear their profile picture. Both the photo picker and
 * the camera end in uploadUri, which copies the chosen image into a cache file and posts it as
 * multipart form data on a background thread. Removal goes through ApiClient.profileUpdate
 * instead. The camera path depends on cameraTempUri still holding the capture target when the
 * result returns, so that value is saved and restored across recreation. After a successful
 * upload, loadCurrent runs again to refetch the stored avatar path, and every network callback
 * switches back to the UI thread before touching views or showing toasts.
 */
package de.misavex.app.ui.profile

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import coil.load
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * Erlaubt dem eingeloggten Nutzer, ein Profilbild zu setzen oder zu aendern.
 *
 * Flow:
 *  1. Beim Oeffnen wird der aktuelle Avatar (falls vorhanden) per
 *     ApiClient.profile() geholt und als Preview angezeigt.
 *  2. Drei Buttons Bibliothek / Kamera / Entfernen stossen entweder den
 *     Android-Photo-Picker, einen Kamera-Intent oder den Remove-Call an.
 *  3. Nach Auswahl wird das Bild lokal als Preview geladen und anschliessend
 *     ueber OkHttp als Multipart-POST an api/app/avatar_upload.php geschickt.
 */
class AvatarUploadActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var preview: ImageView
    private lateinit var progress: ProgressBar
    private var cameraTempUri: Uri? = null
    private var cameraTempFile: File? = null

    /**
     * A null uri means the picker was closed without a choice, so nothing is uploaded.
     */
    private val pickMedia = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri -> if (uri != null) uploadUri(uri) }

    /**
     * The contract reports only success or failure; the image itself is written to the uri passed
     * to launch, which is why cameraTempUri must still hold that uri here.
     */
    private val takePicture = registerForActivityResult(
        ActivityResultContracts.TakePicture(),
    ) { ok ->
        if (ok) {
            cameraTempUri?.let { uploadUri(it) }
        }
    }

    /**
     * Reached only when the camera button found the permission missing; a grant goes straight on
     * to launchCamera.
     */
    private val requestCameraPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) launchCamera()
        else Toast.makeText(this, "Kamera-Berechtigung verweigert", Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else so a camera result delivered to a recreated activity still
        // finds its target uri; the key must match the one written in onSaveInstanceState.
        savedInstanceState?.getString("camera_temp_uri")?.let { cameraTempUri = Uri.parse(it) }
        setContentView(R.layout.activity_avatar_upload)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        preview = findViewById(R.id.avatarPreview)
        progress = findViewById(R.id.avatarProgress)

        loadCurrent()

        findViewById<MaterialButton>(R.id.btnPick).setOnClickListener {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        findViewById<MaterialButton>(R.id.btnTake).setOnClickListener {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                requestCameraPermission.launch(android.Manifest.permission.CAMERA)
            }
        }
        findViewById<MaterialButton>(R.id.btnRemove).setOnClickListener {
            removeAvatar()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no capture was started, so onCreate then leaves cameraTempUri
        // null.
        cameraTempUri?.let { outState.putString("camera_temp_uri", it.toString()) }
    }

    private fun loadCurrent() {
        // Without a token no request is made and the preview stays as it is.
        val token = session.getAuthToken() ?: return
        ApiClient.profile(token) { res ->
            runOnUiThread {
                val user = res.data?.optJSONObject("user")
                val path = user?.optString("avatar_path", "")
                // optString returns the empty default when the key is missing, so a missing user
                // object and an empty path both leave the preview untouched.
                if (!path.isNullOrBlank()) {
                    // A path such as "uploads/a.jpg" is treated as relative and appended to the
                    // fixed server base, while anything starting with "http" is used as it is.
                    val url = if (path.startsWith("http")) path
                        else "https://salon.example/$path"
                    preview.load(url) {
                        // The same drawable serves as the placeholder while loading and as the
                        // fallback on failure.
                        placeholder(R.drawable.bg_calendar_day_available)
                        error(R.drawable.bg_calendar_day_available)
                    }
                }
            }
        }
    }

    private fun launchCamera() {
        // The folder is app-specific and created on first use, and the millisecond timestamp gives
        // each capture its own file name.
        val dir = File(getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "avatar_tmp")
        if (!dir.exists()) dir.mkdirs()
        val f = File(dir, "avatar_${System.currentTimeMillis()}.jpg")
        cameraTempFile = f
        // The camera app receives a content uri from the FileProvider rather than a file path; the
        // authority string must match the provider the app declares, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "de.misavex.app.fileprovider", f)
        cameraTempUri = uri
        takePicture.launch(uri)
    }

    private fun uploadUri(uri: Uri) {
        val token = session.getAuthToken() ?: return
        progress.isVisible = true
        // Vor-Preview mit Coil.
        preview.load(uri)
        // Temp-Datei aus Uri lesen.
        val tmp = File(cacheDir, "avatar_upload.jpg")
        // Every upload overwrites the same cache file, and the copy runs on the calling thread
        // before the request is built. A null stream from openInputStream copies nothing and is
        // not treated as a failure.
        runCatching {
            contentResolver.openInputStream(uri)?.use { input ->
                tmp.outputStream().use { output -> input.copyTo(output) }
            }
        }.onFailure {
            progress.isVisible = false
            Toast.makeText(this, "Konnte Datei nicht lesen", Toast.LENGTH_LONG).show()
            // This returns from uploadUri itself, because onFailure takes an inline lambda.
            return
        }

        // Upload per OkHttp als Multipart.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        // The server receives the image under the form field "avatar" with a fixed file name and
        // JPEG type, whatever format the source actually had.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("avatar", "avatar.jpg",
                tmp.asRequestBody("image/jpeg".toMediaType()))
            .build()
        val req = Request.Builder()
            .url("https://salon.example/api/app/avatar_upload.php")
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .build()
        // execute blocks, so the call runs on a plain thread and every view update is posted back
        // through runOnUiThread.
        Thread {
            try {
                val resp = client.newCall(req).execute()
                val text = resp.body?.string().orEmpty()
                // Success needs a 2xx status and a JSON body whose "ok" is true. A body that is
                // not JSON counts as a failure, so a 200 response carrying HTML shows the failure
                // toast with "(200)".
                val ok = resp.isSuccessful && runCatching { JSONObject(text).optBoolean("ok") }.getOrDefault(false)
                runOnUiThread {
                    progress.isVisible = false
                    if (ok) {
                        Toast.makeText(this, R.string.avatar_uploaded, Toast.LENGTH_LONG).show()
                        loadCurrent()  // Preview plus aktualisierter Pfad
                    } else {
                        val msg = getString(R.string.avatar_upload_failed) +
                            " (${resp.code})"
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Throwable) {
                // Any throwable ends up here, including timeouts after 30 s to connect or 60 s to
                // read, and its message is shown to the user.
                runOnUiThread {
                    progress.isVisible = false
                    Toast.makeText(this, "Netzwerk: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    private fun removeAvatar() {
        val token = session.getAuthToken() ?: return
        progress.isVisible = true
        // Removal is sent as a flag in a profile update rather than to the upload endpoint.
        val body = mapOf("avatar_remove" to "1")
        ApiClient.profileUpdate(token, body) { res ->
            runOnUiThread {
                progress.isVisible = false
                if (res.ok) {
                    // On success the preview is reset locally to the placeholder drawable instead
                    // of refetching the profile.
                    preview.setImageResource(R.drawable.bg_calendar_day_available)
                    Toast.makeText(this, "Profilbild entfernt", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
