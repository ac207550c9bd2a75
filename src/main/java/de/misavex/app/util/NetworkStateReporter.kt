/*
 * Registers a single ConnectivityManager callback for internet-capable networks and turns its
 * events into custom reports through ErrorReporter. The reports cover connection restored (with
 * offline duration), connection lost, transport changes and DNS server changes. The handlers share
 * state in volatile fields: the last transport, the last DNS list and the offline start time. The
 * first transport and the first DNS list seen are only recorded, never reported.
 */
package de.misavex.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import android.util.Log

/**
 * NetworkStateReporter — meldet Netzwerk-Wechsel & DNS-Wechsel als Custom-Events.
 *
 * Erkennt:
 * - Wechsel des Transports (z.B. WiFi ↔ Mobilfunk)
 * - Offline ↔ Online (mit Offline-Dauer)
 * - DNS-Server-Wechsel
 */
object NetworkStateReporter {
    private const val TAG = "NetworkStateReporter"

    private val installed = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * The sentinel "unknown" suppresses transport-change reports until a transport has been
     * observed.
     */
    @Volatile private var lastTransport: String = "unknown"
    @Volatile private var lastDnsList: String = ""
    /**
     * Zero means not offline. A nonzero value is an elapsedRealtime stamp, which is monotonic and
     * ignores wall-clock changes.
     */
    @Volatile private var offlineSinceMs: Long = 0L

    fun install(context: Context) {
        // getAndSet returns the previous value, so only the first caller gets past this line, even
        // under concurrent calls.
        if (installed.getAndSet(true)) return
        try {
            val cm = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
            val req = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            cm.registerNetworkCallback(req, callback(cm))
            Log.d(TAG, "NetworkStateReporter installed")
        } catch (t: Throwable) {
            Log.w(TAG, "install failed: ${t.message}")
            // Clearing the flag lets a later install call try again.
            installed.set(false)
        }
    }

    /**
     * Checks run in this order, so a network that reports both wifi and VPN transports is classed
     * as "wifi". A null capabilities object means "offline".
     */
    private fun transportOf(caps: NetworkCapabilities?): String {
        if (caps == null) return "offline"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "bluetooth"
            else -> "other"
        }
    }

    private fun callback(cm: ConnectivityManager) = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val caps = cm.getNetworkCapabilities(network)
            val transport = transportOf(caps)
            lastTransport = transport
            val wasOffline = offlineSinceMs > 0
            // Example: lost at elapsed 10000 and available at 13500 gives 3500, reported as
            // "(offline 3500 ms)".
            val offlineMs = if (wasOffline) SystemClock.elapsedRealtime() - offlineSinceMs else 0L
            offlineSinceMs = 0L
            val ctx = mutableMapOf("transport" to transport)
            if (wasOffline) ctx["offline_duration_ms"] = offlineMs.toString()
            ErrorReporter.reportCustom(
                message = "[NET] Connection restored: $transport" + if (wasOffline) " (offline ${offlineMs} ms)" else "",
                level = "info",
                group = "network_online",
                customContext = ctx
            )
        }

        override fun onLost(network: Network) {
            // Only the first loss since the last onAvailable sets the start time, so repeated
            // losses keep the earliest moment.
            if (offlineSinceMs == 0L) offlineSinceMs = SystemClock.elapsedRealtime()
            ErrorReporter.reportCustom(
                message = "[NET] Connection lost",
                level = "warning",
                group = "network_offline",
                customContext = mapOf("last_transport" to lastTransport)
            )
        }

        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            val newT = transportOf(caps)
            // Example: with "wifi" stored, a change to "cellular" is reported. If onAvailable
            // already stored the same transport, nothing is reported.
            if (newT != lastTransport && lastTransport != "unknown") {
                ErrorReporter.reportCustom(
                    message = "[NET] Transport changed: $lastTransport -> $newT",
                    level = "info",
                    group = "network_transport",
                    customContext = mapOf("from" to lastTransport, "to" to newT)
                )
            }
            lastTransport = newT
        }

        override fun onLinkPropertiesChanged(network: Network, lp: android.net.LinkProperties) {
            // A failed lookup yields "", and a server with a null hostAddress contributes an empty
            // entry.
            val dnsList = runCatching {
                lp.dnsServers.joinToString(",") { it.hostAddress ?: "" }
            }.getOrDefault("")
            // An empty list is neither reported nor stored, so the next non-empty list is compared
            // with the last non-empty one. take(200) caps both values in the report.
            if (dnsList.isNotEmpty() && dnsList != lastDnsList && lastDnsList.isNotEmpty()) {
                ErrorReporter.reportCustom(
                    message = "[NET] DNS servers changed",
                    level = "info",
                    group = "network_dns",
                    customContext = mapOf("dns" to dnsList.take(200), "previous" to lastDnsList.take(200))
                )
            }
            if (dnsList.isNotEmpty()) lastDnsList = dnsList
        }
    }
}
