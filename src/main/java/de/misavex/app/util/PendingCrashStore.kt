package de.misavex.app.util

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * PendingCrashStore — speichert Crash-Events als JSON-Dateien im
 * App-Verzeichnis und liest sie später wieder ein.
 */
object PendingCrashStore {

    private const val DIR_NAME = "pending_crashes"
    private const val PREFIX = "crash_"
    private const val SUFFIX = ".json"
    const val BURST_THRESHOLD = 5
    private const val TMP_SUFFIX = ".tmp"
    private const val TAG = "PendingCrashStore"

    /**
     * The counter separates files saved in the same millisecond. It restarts at 0 in every
     * process.
     */
    private val saveCounter = AtomicInteger(0)

    private fun dir(context: Context): File {
        val d = File(context.filesDir, DIR_NAME)
        if (!d.exists()) d.mkdirs()
        return d
    }

    /**
     * Speichert ein Crash-Event JSON. Atomar: erst .tmp schreiben, dann
     * via rename zu .json — so sieht loadAll() nie eine halbgeschriebene
     * Datei, selbst bei Prozess-Tod mitten im Write.
     *
     * @return File-Objekt bei Erfolg, null bei Fehler.
     */
    @JvmStatic
    fun save(context: Context, payload: JSONObject): File? {
        return try {
            val d = dir(context)
            val stamp = System.currentTimeMillis()
            val n = saveCounter.incrementAndGet()
            // This gives names such as "crash_<millis>_3.json".
            val finalName = "$PREFIX${stamp}_$n$SUFFIX"
            val finalFile = File(d, finalName)
            // The temporary name ends in ".json.tmp", so the SUFFIX filter in loadAll never
            // matches it.
            val tmpFile = File(d, "$finalName$TMP_SUFFIX")

            tmpFile.outputStream().use { os ->
                os.write(payload.toString().toByteArray(Charsets.UTF_8))
                os.flush()
                // Best-effort fsync — Fehler werden ignoriert
                try { os.fd.sync() } catch (_: Throwable) {}
            }

            // Atomarer Move (rename ist atomar auf demselben Filesystem)
            if (!tmpFile.renameTo(finalFile)) {
                // Fallback: copy + delete
                tmpFile.copyTo(finalFile, overwrite = true)
                tmpFile.delete()
            }
            finalFile
        } catch (t: Throwable) {
            Log.e(TAG, "save failed: ${t.message}")
            null
        }
    }

    /**
     * Liest alle gespeicherten Crash-Events (nur .json, nicht .tmp).
     * Sortiert nach Datum (älteste zuerst).
     */
    @JvmStatic
    fun loadAll(context: Context): List<File> {
        return try {
            // Files are ordered by modification time, not by the timestamp in their names. An
            // unreadable directory yields an empty list.
            dir(context).listFiles { f ->
                f.isFile && f.name.startsWith(PREFIX) && f.name.endsWith(SUFFIX)
            }?.toList()?.sortedBy { it.lastModified() } ?: emptyList()
        } catch (t: Throwable) {
            Log.e(TAG, "loadAll failed: ${t.message}")
            emptyList()
        }
    }

    /** Löscht ein Pending-Crash-File. */
    @JvmStatic
    fun delete(file: File): Boolean = try {
        file.delete()
    } catch (t: Throwable) {
        Log.e(TAG, "delete failed: ${t.message}")
        false
    }

    /**
     * Cleanup: Entfernt alle Crashes, die älter als [maxAgeDays] sind
     * (Default 30).
     * Entfernt außerdem verwaiste .tmp-Files (Prozess ist mitten im Write
     * gestorben, die atomic-move kam nicht mehr dazu).
     */
    @JvmStatic
    fun cleanup(context: Context, maxAgeDays: Int = 30) {
        try {
            // With the default of 30 days, the cutoff is now minus 2_592_000_000 ms. A value of 0
            // makes every existing matching file stale.
            val cutoff = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(maxAgeDays.toLong())
            dir(context).listFiles()?.forEach { f ->
                try {
                    // Temporary files use the same age cutoff, so a write in progress is not
                    // removed. Files matching neither pattern are always kept.
                    val isStale = (f.name.startsWith(PREFIX) && f.name.endsWith(SUFFIX) && f.lastModified() < cutoff) ||
                                  (f.name.endsWith(TMP_SUFFIX) && f.lastModified() < cutoff)
                    if (isStale) f.delete()
                } catch (_: Throwable) { /* ignore */ }
            }
        } catch (t: Throwable) {
            Log.e(TAG, "cleanup failed: ${t.message}")
        }
    }

    /** Anzahl gespeicherter Crashes. */
    @JvmStatic
    fun pendingCount(context: Context): Int = loadAll(context).size

    /**
     * Gibt das JSON-Objekt eines Crash-Files zurück, null bei Fehler
     * oder leerer Datei.
     */
    @JvmStatic
    fun read(file: File): JSONObject? = try {
        val text = file.readText(Charsets.UTF_8)
        // Blank files return null. Malformed JSON throws, is caught below, and also returns null.
        if (text.isBlank()) null else JSONObject(text)
    } catch (t: Throwable) {
        Log.e(TAG, "read failed for ${file.name}: ${t.message}")
        null
    }
}
