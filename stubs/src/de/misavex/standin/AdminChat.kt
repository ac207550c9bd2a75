// Stand-in for the salon's backend (tests and local runs): the team's side of the customer chat (threads, reply, image, edit, delete, read, broadcast) over Care's chat messages.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

object AdminChat {
    private val ROLES = setOf("admin", "owner", "staff")
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private const val EDIT_MINUTES = 5L

    fun routes(): Map<String, Handler> = mapOf<String, Handler>("/api/app/admin_chat.php" to ::adminChat)

    private fun customer(id: Int) = Store.users.firstOrNull { it.id == id && it.role == "customer" }
    private fun thread(userId: Int) = Care.chat.filter { it.getInt("user_id") == userId }
    private fun unread(m: JSONObject) = m.getBoolean("from_customer") && !m.has("read_at")

    private fun add(userId: Int, body: String, image: String? = null): JSONObject {
        val m = JSONObject().put("id", (Care.chat.maxOfOrNull { it.getInt("id") } ?: 0) + 1).put("user_id", userId)
            .put("from_customer", false).put("body", body).put("created_at", Care.now())
        if (image != null) m.put("image_url", image)
        Care.chat += m
        return m
    }

    /**
     * GET: the threads (one per customer who has messages, newest first); GET ?user_id=: that customer and the thread;
     * POST action=reply|send_image|mark_read (user_id), edit_message|delete_message (message_id), broadcast (body, segment).
     */
    private fun adminChat(req: Req): Res = authed(req) { me ->
        if (me.role !in ROLES) return@authed fail(403, "Kein Admin-Zugang")
        if (req.method != "POST") {
            if (req.int("user_id") == 0) return@authed ok(JSONObject().put("threads", JSONArray(Care.chat.groupBy { it.getInt("user_id") }.mapNotNull { (id, l) ->
                val u = customer(id) ?: return@mapNotNull null
                val last = l.last()                                      // kept in the order sent, so the last is the newest
                JSONObject().put("user_id", id).put("user_name", u.name).put("email", u.email).put("last_body", last.getString("body"))
                    .put("last_at", last.getString("created_at")).put("unread", l.count(::unread))
            }.sortedByDescending { it.getString("last_at") })))
            val u = customer(req.int("user_id")) ?: return@authed fail(404, "Kundin nicht gefunden")
            return@authed ok(JSONObject().put("customer", JSONObject().put("id", u.id).put("name", u.name).put("email", u.email).put("phone", u.phone))
                .put("messages", JSONArray(thread(u.id))))
        }
        val action = req.param("action")
        if (action in setOf("edit_message", "delete_message")) {
            val m = Care.chat.firstOrNull { it.getInt("id") == req.int("message_id") && !it.getBoolean("from_customer") }
                ?: return@authed fail(404, "Nachricht nicht gefunden")
            if (action == "delete_message") { Care.chat.remove(m); return@authed ok() }
            val body = req.param("body")?.trim().orEmpty()
            if (body.isEmpty()) return@authed fail(400, "Die Nachricht ist leer")
            if (m.has("image_url")) return@authed fail(409, "Bilder lassen sich nicht bearbeiten")
            if (LocalDateTime.parse(m.getString("created_at"), TIME).plusMinutes(EDIT_MINUTES) < LocalDateTime.parse(Care.now(), TIME))
                return@authed fail(409, "Nur innerhalb von $EDIT_MINUTES Minuten änderbar")
            m.put("body", body).put("edited_at", Care.now())
            return@authed ok()
        }
        if (action == "broadcast") return@authed broadcast(req)
        val u = customer(req.int("user_id")) ?: return@authed fail(404, "Kundin nicht gefunden")
        when (action) {
            "reply" -> {
                val body = req.param("body")?.trim().orEmpty()
                if (body.isEmpty()) return@authed fail(400, "Die Nachricht ist leer")
                ok(JSONObject().put("chat_message", add(u.id, body)))
            }
            "send_image" -> {
                val bytes = req.form["image"]?.toByteArray(Charsets.ISO_8859_1) ?: ByteArray(0)
                if (runCatching { ImageIO.read(bytes.inputStream()) }.getOrNull() == null) return@authed fail(400, "Bitte ein Bild senden")
                val path = "/uploads/chat/${(Care.chat.maxOfOrNull { it.getInt("id") } ?: 0) + 1}.png"
                Images.store(path, bytes)
                ok(JSONObject().put("chat_message", add(u.id, req.param("caption")?.trim().orEmpty().ifEmpty { "[Bild]" }, path)))
            }
            "mark_read" -> { thread(u.id).filter(::unread).forEach { it.put("read_at", Care.now()) }; ok() }
            else -> fail(400, "Unbekannte Aktion")
        }
    }

    /** To every active customer account, or those with (active) or without (inactive) an appointment in the last 180 days. */
    private fun broadcast(req: Req): Res {
        val body = req.param("body")?.trim().orEmpty()
        if (body.length < 5) return fail(400, "Nachricht zu kurz")
        val now = LocalDateTime.parse(Care.now(), TIME)
        fun visited(id: Int) = Store.appointments.any { it.userId == id && it.blocksTime && it.start.isAfter(now.minusDays(180)) && it.start.isBefore(now) }
        val to = Store.users.filter { it.role == "customer" && it.id !in Admin.inactiveUsers }.filter {
            when (req.param("segment")) { "active" -> visited(it.id); "inactive" -> !visited(it.id); else -> true }
        }
        to.forEach { add(it.id, body) }
        return ok(JSONObject().put("sent", to.size))
    }
}
