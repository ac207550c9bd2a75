// Stand-in for the salon's backend (tests and local runs): HTTPS server, request parsing, routing and auth.
package de.misavex.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.LocalTime
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Req(
    val method: String, val host: String, val path: String,
    val query: Map<String, String>, val form: Map<String, String>, val json: JSONObject?, val token: String?,
    val body: String = "",
) {
    /** A parameter from the query string or the body, query first. */
    fun param(name: String): String? = query[name] ?: form[name] ?: json?.opt(name)?.toString()
    fun int(name: String): Int = param(name)?.trim()?.toIntOrNull() ?: 0
    fun flag(name: String): Boolean = param(name).let { it == "1" || it == "true" }
}

class Res(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

typealias Handler = (Req) -> Res

fun ok(data: JSONObject = JSONObject()): Res = Res(200, data.put("ok", true).toString().toByteArray())

/**
 * ApiClient and the V13 clients read the error text from "error", the V11_12 and V12 clients from
 * "message"; some paths (cart, wishlist) are called by both families, so every failure carries both.
 */
fun fail(status: Int, msg: String): Res =
    Res(status, JSONObject().put("ok", false).put("error", msg).put("message", msg).toString().toByteArray())

/** Runs [block] for the user the bearer token belongs to; a missing or unknown token gets 401. */
inline fun authed(req: Req, block: (User) -> Res): Res {
    val user = Store.userByToken(req.token)
        ?: return fail(401, if (req.token == null) "Nicht angemeldet" else "Sitzung abgelaufen, bitte neu anmelden")
    return block(user)
}

inline fun post(req: Req, block: () -> Res): Res = if (req.method == "POST") block() else fail(405, "POST erforderlich")

class Server(private val port: Int, private val keystore: File, private val password: String) {
    private val lock = Any()
    private val routes: Map<String, Handler> = Accounts.routes() + Booking.routes() + Shop.routes() + Appointments.routes() + Care.routes() + Content.routes() + Rewards.routes() + Orders.routes() + Pos.routes() + Admin.routes() + Telemetry.routes() + AdminChat.routes() + Finance.routes() + AdminSystem.routes() + Catalogue.routes() + Profile.routes() + AdminContent.routes()

    fun start() {
        val ks = KeyStore.getInstance("PKCS12")
        keystore.inputStream().use { ks.load(it, password.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, password.toCharArray())
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)

        val host = System.getProperty("standin.ip", "127.0.0.1")
        val server = HttpsServer.create(InetSocketAddress(host, port), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.executor = Executors.newFixedThreadPool(8)
        server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        server.start()
        println("Stand-in listening on https://$host:$port")
    }

    private fun handle(ex: HttpExchange) {
        val res = try {
            val req = parse(ex)
            when {
                Images.isImagePath(req.path) -> Images.serve(req.path)
                else -> routes[req.path]?.let { h -> synchronized(lock) { h(req) } }
                    ?: Res(404, """{"ok":false,"error":"not found"}""".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fail(500, "Serverfehler: ${e.message}")
        }
        val host = ex.requestHeaders.getFirst("Host") ?: "-"
        println("${LocalTime.now().withNano(0)} ${ex.requestMethod} $host${ex.requestURI} -> ${res.status}")
        ex.responseHeaders.add("Content-Type", res.type)
        ex.sendResponseHeaders(res.status, if (res.body.isEmpty()) -1 else res.body.size.toLong())
        if (res.body.isNotEmpty()) ex.responseBody.use { it.write(res.body) }
    }

    private fun parse(ex: HttpExchange): Req {
        val raw = ex.requestBody.readBytes()
        val body = raw.toString(Charsets.UTF_8)
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val json = if (type.contains("json") && body.isNotBlank()) runCatching { JSONObject(body) }.getOrNull() else null
        val form = when {
            type.contains("x-www-form-urlencoded") -> decode(body)
            type.contains("multipart/form-data") -> multipart(raw, type)
            else -> emptyMap()
        }
        val token = ex.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()?.ifBlank { null }
        return Req(
            ex.requestMethod.uppercase(), ex.requestHeaders.getFirst("Host").orEmpty().substringBefore(':'),
            ex.requestURI.path, decode(ex.requestURI.rawQuery.orEmpty()), form, json, token, body,
        )
    }

    /** Multipart fields into the form: text parts as text, file parts as their bytes in ISO-8859-1 (one char a byte). */
    private fun multipart(raw: ByteArray, type: String): Map<String, String> =
        String(raw, Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary=").trim('"')).mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            name to if ("filename=" in head) value else String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }.toMap()

    private fun decode(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('=')
        val v = it.substringAfter('=', "")
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
}
