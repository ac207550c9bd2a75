// Stand-in for the salon's backend (tests and local runs): the in-memory data, loaded from the seed file.
package de.misavex.standin

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

class User(
    val id: Int, val email: String, val password: String, var name: String, var role: String,
    var phone: String, val staffId: Int, var favoriteStaffId: Int, var loyaltyPoints: Int,
    var anamnese: JSONObject?,
) {
    val firstName: String get() = name.substringBefore(' ')

    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("name", name).put("email", email).put("role", role).put("phone", phone)
        .put("staff_id", staffId).put("favorite_staff_id", favoriteStaffId)
        .put("loyalty_points", loyaltyPoints).put("has_anamnese", anamnese != null)
}

class Appointment(
    val id: Int, val userId: Int, var staffId: Int, val serviceId: Int, val variantId: Int,
    var start: LocalDateTime, val durationMin: Int, val cleanupMin: Int, val priceCents: Int,
    var status: String, var notes: String,
) {
    /** Minutes the staff member is busy, cleanup included. */
    val end: LocalDateTime get() = start.plusMinutes((durationMin + cleanupMin).toLong())
    val blocksTime: Boolean get() = status != "cancelled"
}

/** Everything the stand-in knows. Callers hold Server's lock while they read or write it. */
object Store {
    lateinit var salon: JSONObject
    val zone: ZoneId get() = ZoneId.of(salon.optString("timezone", "Europe/Berlin"))
    val users = mutableListOf<User>()
    val staff = mutableListOf<JSONObject>()
    val services = mutableListOf<JSONObject>()
    val variants = mutableListOf<JSONObject>()
    val products = mutableListOf<JSONObject>()
    val appointments = mutableListOf<Appointment>()
    val tokens = HashMap<String, Int>()                                // token -> user id
    val wishlists = HashMap<Int, LinkedHashMap<Int, String>>()        // user -> product -> added at
    val carts = HashMap<Int, LinkedHashMap<Int, Int>>()                // user -> product -> qty
    val recentlyViewed = HashMap<Int, ArrayDeque<Int>>()              // user -> product ids, newest first
    val pushTokens = HashMap<Int, MutableSet<String>>()
    val reports = ArrayDeque<JSONObject>()                             // telemetry, newest last
    private val random = SecureRandom()

    fun load(file: File) {
        val seed = JSONObject(file.readText())
        salon = seed.getJSONObject("salon")
        objects(seed.optJSONArray("staff")).forEach { staff += it }
        objects(seed.optJSONArray("services")).forEach { services += it }
        objects(seed.optJSONArray("variants")).forEach { variants += it }
        objects(seed.optJSONArray("products")).forEach { products += it }
        for (u in objects(seed.getJSONArray("users"))) {
            val user = User(
                u.getInt("id"), u.getString("email"), u.getString("password"), u.getString("name"),
                u.getString("role"), u.optString("phone"), u.optInt("staff_id"),
                u.optInt("favorite_staff_id"), u.optInt("loyalty_points"), u.optJSONObject("anamnese"),
            )
            users += user
            ints(u.optJSONArray("wishlist")).forEach { wishlistOf(user.id)[it] = LocalDateTime.now(zone).withNano(0).toString() }
            objects(u.optJSONArray("cart")).forEach { cartOf(user.id)[it.getInt("product_id")] = it.optInt("qty", 1) }
            ints(u.optJSONArray("recently_viewed")).forEach { viewedOf(user.id).addLast(it) }
        }
        // Seeded appointments are given relative to today ("in_days"), so the data never goes stale.
        for (a in objects(seed.optJSONArray("appointments"))) {
            val svc = service(a.getInt("service_id")) ?: continue
            val variant = variant(a.optInt("variant_id"))
            val start = LocalDate.now(zone).plusDays(a.getLong("in_days")).atTime(LocalTime.parse(a.getString("time")))
            appointments += Appointment(
                a.getInt("id"), a.getInt("user_id"), a.getInt("staff_id"), svc.getInt("id"), variant?.getInt("id") ?: 0,
                start, (variant ?: svc).getInt("duration_min"), svc.optInt("cleanup_min"),
                (variant ?: svc).getInt("price_cents"), a.optString("status", "confirmed"), a.optString("notes"),
            )
        }
        Admin.load(seed)
    }

    fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    fun userByToken(token: String?): User? = token?.let { tokens[it] }?.let { id -> users.firstOrNull { it.id == id } }
    fun staffMember(id: Int) = staff.firstOrNull { it.getInt("id") == id }
    fun service(id: Int) = services.firstOrNull { it.getInt("id") == id && it.optBoolean("active", true) }
    fun variant(id: Int) = variants.firstOrNull { it.getInt("id") == id && it.optBoolean("active", true) }
    fun variantsOf(serviceId: Int) = variants.filter { it.getInt("service_id") == serviceId && it.optBoolean("active", true) }
    fun product(id: Int) = products.firstOrNull { it.getInt("id") == id && it.optBoolean("active", true) }
    fun activeProducts() = products.filter { it.optBoolean("active", true) }

    fun wishlistOf(userId: Int) = wishlists.getOrPut(userId) { LinkedHashMap() }
    fun cartOf(userId: Int) = carts.getOrPut(userId) { LinkedHashMap() }
    fun viewedOf(userId: Int) = recentlyViewed.getOrPut(userId) { ArrayDeque() }

    fun objects(arr: JSONArray?): List<JSONObject> =
        if (arr == null) emptyList() else (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }

    fun ints(arr: JSONArray?): List<Int> =
        if (arr == null) emptyList() else (0 until arr.length()).map { arr.getInt(it) }

    fun strings(arr: JSONArray?): List<String> =
        if (arr == null) emptyList() else (0 until arr.length()).map { arr.getString(it) }
}
