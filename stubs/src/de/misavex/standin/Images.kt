// Stand-in for the salon's backend (tests and local runs): plain placeholder images, drawn in code.
package de.misavex.standin

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

/** Every image path under /uploads/ or /assets/ gets a small solid PNG, its colour taken from the path. */
object Images {
    private val cache = ConcurrentHashMap<String, ByteArray>()
    private val extensions = listOf(".png", ".jpg", ".jpeg", ".webp", ".gif")

    fun isImagePath(path: String): Boolean =
        (path.startsWith("/uploads/") || path.startsWith("/assets/")) && extensions.any { path.lowercase().endsWith(it) }

    fun serve(path: String): Res = Res(200, cache.getOrPut(path) { png(path) }, "image/png")

    /** An uploaded image, served from then on under [path]. */
    fun store(path: String, bytes: ByteArray) { cache[path] = bytes }

    private fun png(path: String): ByteArray {
        // A muted pastel per path: hue from the hash, fixed saturation and brightness.
        val hue = (path.hashCode() and 0xffff) / 65535f
        val rgb = java.awt.Color.HSBtoRGB(hue, 0.25f, 0.9f)
        val img = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until img.width) for (y in 0 until img.height) img.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
