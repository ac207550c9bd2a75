// Stand-in for the salon's backend (tests and local runs): anamnesis (form, v2, signature and PDF), before/after photos, the customer chat.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.imageio.ImageIO

/** The seed file's sections that only these endpoints read (Store.load reads the shared ones). */
internal val seed: JSONObject by lazy { JSONObject(File(System.getProperty("standin.data", "stubs/data/seed.json")).readText()) }

object Care {
    private const val API = "/api/app"
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /** The form's skin type keys -> the catalogue's terms (skin_types of services and products). */
    private val SKIN = mapOf("normal" to "normal", "dry" to "trocken", "oily" to "fettig", "mixed" to "Mischhaut", "sensitive" to "empfindlich")
    private val FIELDS = setOf("skin_type", "sun_sensitivity", "skin_concerns", "allergies", "medications", "additional_notes",
        "pregnancy_breastfeeding", "herpes", "diabetes", "blood_thinner", "autoimmune", "cancer_therapy")

    private val versions = HashMap<Int, Int>()                         // user -> anamnesis version, one per save
    private val signatures = mutableListOf<JSONObject>()
    private val photos by lazy { Store.objects(seed.optJSONArray("photos")).map(::dated).toMutableList() }
    val chat by lazy { Store.objects(seed.optJSONArray("chat_messages")).map(::dated).toMutableList() }

    fun routes(): Map<String, Handler> = mapOf<String, Handler>(
        "$API/anamnese.php" to ::anamnese,
        "$API/anamnese_v2.php" to ::anamneseV2,
        "$API/anamnese_pdf.php" to ::anamnesePdf,
        "$API/photos.php" to ::photos,
        "$API/chat.php" to ::chat,
        "$API/chat_image.php" to ::chatImage,
    )

    fun now(): String = LocalDateTime.now(Store.zone).withNano(0).format(TIME)

    /** Seeded times are relative to today ("days_ago", "time"), so the data never goes stale; "read" ones were read then. */
    fun dated(o: JSONObject): JSONObject {
        val at = LocalDate.now(Store.zone).minusDays(o.optLong("days_ago")).atTime(LocalTime.parse(o.optString("time", "12:00"))).format(TIME)
        if (o.optBoolean("read")) o.put("read_at", at)
        listOf("days_ago", "time", "read").forEach(o::remove)
        return o.put("created_at", at)
    }

    private fun version(user: User): Int = versions[user.id] ?: if (user.anamnese != null) 1 else 0

    /** The stored record (in the catalogue's terms, as Booking and Shop read it) in the form's terms. */
    private fun form(a: JSONObject): JSONObject = JSONObject(a.toString()).apply {
        put("skin_type", SKIN.entries.firstOrNull { it.value == a.optString("skin_type") }?.key ?: a.optString("skin_type"))
        a.optJSONArray("allergies")?.let { put("allergies", Store.strings(it).joinToString(", ")) }
        if (!has("pregnancy_breastfeeding")) put("pregnancy_breastfeeding", if (a.optBoolean("pregnant")) 1 else 0)
        remove("pregnant")
    }

    /** GET anamnese.php: the user's anamnesis (or null); POST: the form's fields, merged into it. */
    private fun anamnese(req: Req): Res = authed(req) { user ->
        if (req.method == "POST") {
            val fields = req.form.filterKeys { it in FIELDS }
            if (fields.isEmpty()) return@authed fail(400, "Keine Angaben zum Speichern")
            versions[user.id] = version(user) + 1
            val a = user.anamnese ?: JSONObject().also { user.anamnese = it }
            fields.forEach { (k, v) -> a.put(k, v) }
            fields["skin_type"]?.let { a.put("skin_type", SKIN[it] ?: it) }
            fields["allergies"]?.let { a.put("allergies", JSONArray(it.split(',').map(String::trim).filter(String::isNotEmpty))) }
            fields["pregnancy_breastfeeding"]?.let { a.put("pregnant", it == "1") }
            a.put("updated_at", now())
        }
        ok(JSONObject().put("anamnese", user.anamnese?.let(::form) ?: JSONObject.NULL).put("version", version(user)))
    }

    /** anamnese_v2.php?action=current: the record, its version and that version's signature; action=sign signs it. */
    private fun anamneseV2(req: Req): Res = authed(req) { user ->
        when (req.param("action")) {
            "current" -> ok(JSONObject().put("anamnese", user.anamnese?.let(::form) ?: JSONObject.NULL).put("version", version(user))
                .put("signature", signatures.lastOrNull { it.getInt("user_id") == user.id && it.getInt("version") == version(user) } ?: JSONObject.NULL))
            "sign" -> post(req) { sign(req, user) }
            else -> fail(400, "Unbekannte Aktion")
        }
    }

    /** GET anamnese_pdf.php (bearer token): the stored anamnesis in the form's terms as a one-page PDF, made as the invoice's. */
    private fun anamnesePdf(req: Req): Res {
        val user = Store.userByToken(req.token) ?: return fail(401, "Nicht angemeldet")
        val a = form(user.anamnese ?: return fail(404, "Keine Anamnese gespeichert"))
        return Res(200, Orders.pdf(listOf("Anamnese ${user.name}, Fassung ${version(user)}") + a.keySet().sorted().map { "$it: ${a.get(it)}" }), "application/pdf")
    }

    private fun sign(req: Req, user: User): Res {
        if (user.anamnese == null) return fail(409, "Bitte zuerst den Anamnesebogen ausfüllen")
        val png = runCatching { Base64.getMimeDecoder().decode(req.param("signature_image").orEmpty()) }.getOrNull()
        if (png == null || runCatching { ImageIO.read(png.inputStream()) }.getOrNull() == null) return fail(400, "Die Unterschrift ist kein Bild")
        val s = JSONObject().put("id", signatures.size + 1).put("user_id", user.id).put("version", version(user))
            .put("method", req.param("method") ?: "canvas").put("signed_by_name", req.param("signed_by_name") ?: user.name)
            .put("signed_at", now()).put("image_bytes", png.size)
        signatures += s
        return ok(JSONObject().put("signature", s))
    }

    /** GET photos.php: the user's before/after comparisons, newest first; POST (multipart treatment, notes, before, after): a new one. */
    private fun photos(req: Req): Res = authed(req) { user ->
        if (req.method == "POST") {
            val images = listOf("before", "after").map { req.form[it]?.toByteArray(Charsets.ISO_8859_1) ?: ByteArray(0) }
            if (images.any { runCatching { ImageIO.read(it.inputStream()) }.getOrNull() == null }) return@authed fail(400, "Bitte zwei Fotos senden")
            val id = (photos.maxOfOrNull { it.getInt("id") } ?: 0) + 1
            val item = JSONObject().put("id", id).put("user_id", user.id).put("created_at", now())
                .put("treatment", req.param("treatment").orEmpty()).put("notes", req.param("notes").orEmpty())
            listOf("before", "after").forEachIndexed { i, side ->
                item.put("${side}_path", "uploads/photos/$id-$side.jpg")
                Images.store("/uploads/photos/$id-$side.jpg", images[i])
            }
            photos += item
            return@authed ok(JSONObject().put("comparison", item))
        }
        ok(JSONObject().put("comparisons", JSONArray(photos.filter { it.getInt("user_id") == user.id }.sortedByDescending { it.getString("created_at") })))
    }

    private fun unread(m: JSONObject) = !m.getBoolean("from_customer") && !m.has("read_at")

    /** GET chat.php: the user's thread with the salon; POST action=send (body), action=mark_read (the salon's messages). */
    private fun chat(req: Req): Res = authed(req) { user ->
        val mine = chat.filter { it.getInt("user_id") == user.id }
        if (req.method == "POST") when (req.param("action")) {
            "send" -> {
                val body = req.param("body")?.trim().orEmpty()
                if (body.isEmpty()) return@authed fail(400, "Die Nachricht ist leer")
                val m = JSONObject().put("id", (chat.maxOfOrNull { it.getInt("id") } ?: 0) + 1).put("user_id", user.id)
                    .put("from_customer", true).put("body", body).put("created_at", now())
                chat += m
                return@authed ok(JSONObject().put("message", m))
            }
            "mark_read" -> mine.filter(::unread).forEach { it.put("read_at", now()) }
            else -> return@authed fail(400, "Unbekannte Aktion")
        }
        ok(JSONObject().put("messages", JSONArray(mine)).put("unread", mine.count(::unread)))
    }

    /** GET chat_image.php?id=: the image of a chat message, for the thread's customer and the team. */
    private fun chatImage(req: Req): Res = authed(req) { user ->
        val m = chat.firstOrNull { it.getInt("id") == req.int("id") && it.optString("image_url").isNotEmpty() }
            ?: return@authed fail(404, "Bild nicht gefunden")
        if (m.getInt("user_id") != user.id && user.role !in setOf("admin", "owner", "staff")) return@authed fail(403, "Kein Zugriff")
        Images.serve(m.getString("image_url"))
    }
}
