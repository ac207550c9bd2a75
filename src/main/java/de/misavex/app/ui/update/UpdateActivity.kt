/*
 * Checks with the server whether a newer build of this app is offered, downloads the package
 * through the system DownloadManager, and passes it to the package installer only if it is signed
 * like the installed app. onCreate binds the views, registers a receiver for finished downloads
 * and calls check(), which fills the labels and enables the download button from the server
 * response. startDownload enqueues the request and starts a main-thread poll that mirrors progress
 * every 500 ms. The completion broadcast, matched against downloadId, leads to
 * onDownloadCompleted, which verifies the file and launches the install. downloadId and
 * downloadFile are kept in the saved instance state, so polling resumes after the activity is
 * recreated.
 */
package de.misavex.app.ui.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import java.io.File

/**
 * UpdateActivity – Art of Beauty App
 *
 * Prüft gegen die aktuell installierte Version.
 * Lädt das APK über DownloadManager herunter (mit Progress-Bar)
 * und startet den Android-Installer.
 */
class UpdateActivity : AppCompatActivity() {

    private lateinit var icon:             ImageView
    private lateinit var stateLabel:       TextView
    private lateinit var versionsLabel:    TextView
    private lateinit var changelogVersion: TextView
    private lateinit var changelogBody:    TextView
    private lateinit var btnDownload:      MaterialButton
    private lateinit var btnRecheck:       MaterialButton
    private lateinit var progress:         ProgressBar
    private lateinit var status:           TextView

    /**
     * latestVersion and downloadUrl are set only by a successful check() response, and
     * startDownload refuses to run while downloadUrl is blank.
     */
    private var latestVersion: String = ""
    private var downloadUrl:   String = ""
    /**
     * -1 means nothing is enqueued. The receiver compares every broadcast against this id, and
     * onCreate resumes polling only when it differs from -1.
     */
    private var downloadId:    Long   = -1L
    /**
     * This is the target file chosen by startDownload. onDownloadCompleted verifies this file, not
     * the URI reported by DownloadManager, and treats null as "nothing to install".
     */
    private var downloadFile:  File?  = null

    /**
     * The download-complete broadcast covers every download known to the system DownloadManager,
     * so the id comparison drops the ones this screen did not enqueue.
     */
    private val completionReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            if (id == downloadId) onDownloadCompleted()
        }
    }
    /**
     * startPolling replaces this handler, and onDestroy clears its pending callbacks.
     */
    private var pollHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)

        findViewById<Toolbar>(R.id.toolbar).also {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.setNavigationOnClickListener { finish() }
        }

        icon              = findViewById(R.id.updateIcon)
        stateLabel        = findViewById(R.id.updateState)
        versionsLabel     = findViewById(R.id.updateVersions)
        changelogVersion  = findViewById(R.id.updateChangelogVersion)
        changelogBody     = findViewById(R.id.updateChangelogBody)
        btnDownload       = findViewById(R.id.btnDownload)
        btnRecheck        = findViewById(R.id.btnRecheck)
        progress          = findViewById(R.id.updateProgress)
        status            = findViewById(R.id.updateStatus)

        btnDownload.setOnClickListener { startDownload() }
        btnRecheck.setOnClickListener  { check() }

        // Download-Complete-Receiver registrieren
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From Android 13 on, the registration takes an explicit export flag; older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(completionReceiver, filter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(completionReceiver, filter)
        }

        // The state is restored before check() and before the polling decision below. The bundle
        // keys must match those written in onSaveInstanceState.
        savedInstanceState?.let { state ->
            downloadId   = state.getLong("download_id", -1L)
            downloadFile = state.getString("download_file")?.let { File(it) }
        }

        check()

        // A download that is still tracked after recreation gets its progress views back, and the
        // poll loop restarts for it.
        if (downloadId != -1L) {
            progress.visibility  = View.VISIBLE
            status.visibility    = View.VISIBLE
            startPolling(getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("download_id", downloadId)
        outState.putString("download_file", downloadFile?.path)
    }

    override fun onDestroy() {
        // runCatching keeps a failing unregister from skipping the rest of onDestroy. Removing the
        // callbacks stops the poll from touching views after destroy.
        runCatching { unregisterReceiver(completionReceiver) }
        pollHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Sends the installed version string to ApiClient.updateCheck and applies the reply inside
     * runOnUiThread, because the views may only be touched on the main thread. The download button
     * stays disabled until a reply says an update is available.
     */
    private fun check() {
        stateLabel.text           = "Prüfe…"
        versionsLabel.text        = "Aktuell: 13.1.0"
        btnDownload.isEnabled       = false

        ApiClient.updateCheck("13.1.0") { res ->
            runOnUiThread {
                // Any failed or empty reply shows the connection error and leaves the download
                // button disabled. The recheck button is the only way to try again.
                if (!res.ok || res.data == null) {
                    stateLabel.text     = "Verbindungsfehler"
                    versionsLabel.text  = "Bitte später erneut versuchen"
                    icon.setColorFilter(ContextCompat.getColor(this, R.color.aob_alert))
                    return@runOnUiThread
                }
                val data = res.data
                // Missing fields fall back to defaults. latest_version defaults to current, the
                // flags to false and the URL to blank, so a partial reply is shown as "App ist
                // aktuell".
                val current        = data.optString("current_version", "13.1.0")
                latestVersion      = data.optString("latest_version",  current)
                val available      = data.optBoolean("update_available", false)
                val forceUpdate    = data.optBoolean("force_update",     false)
                downloadUrl        = data.optString("download_url", "")
                val changelog      = data.optString("changelog", "Keine Patchnotes verfügbar.")

                versionsLabel.text    = "Aktuell: $current\nNeueste: $latestVersion"
                changelogVersion.text = "v$latestVersion"
                changelogBody.text    = changelog

                // forceUpdate only changes the label texts. The button is enabled the same way in
                // both cases.
                if (available) {
                    stateLabel.text = if (forceUpdate) "Pflicht-Update verfügbar" else "Update verfügbar"
                    icon.setImageResource(R.drawable.ic_info)
                    icon.setColorFilter(ContextCompat.getColor(this, R.color.aob_gold_dark))
                    btnDownload.isEnabled = true
                    btnDownload.text      = if (forceUpdate) "Pflicht-Update herunterladen" else "Update herunterladen & installieren"
                } else {
                    stateLabel.text     = "App ist aktuell"
                    icon.setImageResource(R.drawable.ic_info)
                    icon.setColorFilter(ContextCompat.getColor(this, R.color.aob_success))
                    btnDownload.isEnabled = false
                    btnDownload.text      = "Kein Update verfügbar"
                }
            }
        }
    }

    // ─── Download via DownloadManager ────────────────────────────
    private fun startDownload() {
        if (downloadUrl.isBlank()) {
            Toast.makeText(this, "Keine Download-URL", Toast.LENGTH_SHORT).show()
            return
        }

        // For example, latestVersion "13.2.0" gives aob-app-update-13.2.0.apk. Directory and name
        // must match the setDestinationInExternalFilesDir call below, so that downloadFile points
        // at the file DownloadManager writes.
        val filename = "aob-app-update-$latestVersion.apk"
        val destination = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)
        // A leftover file with the same name is removed, so the file verified later holds this
        // download's content.
        if (destination.exists()) destination.delete()
        downloadFile = destination

        val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(downloadUrl)).apply {
            setTitle("Art of Beauty App v$latestVersion")
            setDescription("Update wird heruntergeladen…")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalFilesDir(this@UpdateActivity, Environment.DIRECTORY_DOWNLOADS, filename)
            setMimeType("application/vnd.android.package-archive")
        }
        // The returned id is what both the completion receiver and the poll loop use to recognise
        // this download.
        downloadId = dm.enqueue(request)

        progress.visibility  = View.VISIBLE
        progress.progress    = 0
        status.visibility    = View.VISIBLE
        status.text          = "Download startet…"
        btnDownload.isEnabled = false

        startPolling(dm)
    }

    /**
     * Clearing the previous handler ensures only one poll loop runs. Posting to the main looper
     * lets run() update the views directly.
     */
    private fun startPolling(dm: DownloadManager) {
        pollHandler?.removeCallbacksAndMessages(null)
        pollHandler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                val query = DownloadManager.Query().setFilterById(downloadId)
                dm.query(query).use { cursor ->
                    if (cursor.moveToFirst()) {
                        val bytesIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        val totalIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        val statusIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                        val bytes = cursor.getLong(bytesIdx)
                        val total = cursor.getLong(totalIdx)
                        val st    = cursor.getInt(statusIdx)

                        // The total size stays non-positive until the server reports it, and until
                        // then only the status codes below are acted on. Example: bytes 5242880
                        // and total 10485760 give 100*5242880/10485760 = 50, shown as "50 % (5120
                        // KB / 10240 KB)". Multiplying before dividing keeps the integer division
                        // from giving 0.
                        if (total > 0) {
                            val pct = (100 * bytes / total).toInt()
                            progress.progress = pct
                            status.text       = "Heruntergeladen: $pct % (${bytes / 1024} KB / ${total / 1024} KB)"
                        }

                        // Success and failure end the loop by returning before postDelayed.
                        // Starting the install is left to the broadcast receiver, not to this
                        // loop.
                        when (st) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                progress.progress = 100
                                status.text       = "Download fertig — Installation startet…"
                                return
                            }
                            DownloadManager.STATUS_FAILED -> {
                                status.text = "Download fehlgeschlagen"
                                btnDownload.isEnabled = true
                                return
                            }
                            else -> {}
                        }
                    } else {
                        // An empty cursor means DownloadManager no longer knows this id, so
                        // polling stops and the button is enabled again.
                        status.text = "Download abgebrochen"
                        btnDownload.isEnabled = true
                        return
                    }
                }
                // The next poll is scheduled every 500 ms while the download is pending or
                // running.
                pollHandler?.postDelayed(this, 500)
            }
        }
        pollHandler?.post(runnable)
    }

    /**
     * Runs from the completion broadcast. It resolves the download's URI, verifies downloadFile
     * and starts the installer, and each failure path re-enables the download button.
     */
    private fun onDownloadCompleted() {
        val dm  = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = dm.getUriForDownloadedFile(downloadId)
        // DownloadManager gives no URI for this id, which happens for example when the download
        // did not succeed.
        if (uri == null) {
            status.text           = "Download-URI nicht gefunden"
            btnDownload.isEnabled = true
            return
        }
        val apk = downloadFile
        // The installer only receives a package whose signing matches the installed app. A null
        // file means no download was started from this screen.
        if (apk == null || !isSignedLikeThisApp(apk)) {
            status.text           = "Update-Paket konnte nicht verifiziert werden"
            btnDownload.isEnabled = true
            return
        }
        // file://-URIs über den FileProvider freigeben; bei Fehler die Original-URI behalten
        val installUri = if (uri.scheme == "content") uri else
            try {
                FileProvider.getUriForFile(this, "de.misavex.app.fileprovider", File(uri.path ?: ""))
            } catch (e: Throwable) {
                uri
            }
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read a content URI it does not own.
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        val install = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(installUri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            startActivity(install)
            status.text = "Installation gestartet — bitte System-Dialog bestätigen"
        } catch (e: Throwable) {
            status.text           = "Installer konnte nicht gestartet werden: ${e.message}"
            btnDownload.isEnabled = true
        }
    }

    /**
     * Returns true only if the archive declares this app's package name and its signers are
     * accepted by PackageManager.hasSigningCertificate for the installed package. Any exception,
     * or any missing piece of package info, yields false.
     */
    private fun isSignedLikeThisApp(apk: File): Boolean {
        val pm = packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archive = pm.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNING_CERTIFICATES) ?: return false
                if (archive.packageName != packageName) return false
                val info = archive.signingInfo ?: return false
                // With several signers, every signer must be a certificate of the installed app,
                // and the isNotEmpty check stops all() from passing on an empty array. With a
                // single signer, one certificate anywhere in the rotation history is enough.
                if (info.hasMultipleSigners()) {
                    val signers = info.apkContentsSigners ?: return false
                    signers.isNotEmpty() && signers.all {
                        pm.hasSigningCertificate(packageName, it.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
                    }
                } else {
                    val history = info.signingCertificateHistory ?: return false
                    history.any {
                        pm.hasSigningCertificate(packageName, it.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
                    }
                }
            } else {
                @Suppress("DEPRECATION")
                val archive = pm.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNATURES) ?: return false
                // Before Android 9, the archive's signature set must equal the installed app's set
                // exactly, and an empty set is rejected.
                if (archive.packageName != packageName) return false
                @Suppress("DEPRECATION")
                val own = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                @Suppress("DEPRECATION")
                val archiveSigs = archive.signatures?.toSet() ?: return false
                @Suppress("DEPRECATION")
                val ownSigs = own.signatures?.toSet() ?: return false
                archiveSigs.isNotEmpty() && archiveSigs == ownSigs
            }
        } catch (e: Exception) {
            false
        }
    }
}
