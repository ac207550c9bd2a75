/*
 * Shows one bookable service, fetched by the slug passed in the launching intent, and routes the
 * user onward to booking. onCreate reads the slug and starts load, whose result fills the layout
 * through render and stores the service JSON in serviceData. It then starts loadMatch and
 * loadCompatibility, which fill the match and warning banners only for signed-in users. The book
 * button goes through openBook: a guest is sent to login when the service needs an anamnese, and a
 * signed-in user is checked for one first. proceedToBook then hands the service id and slug to
 * MainActivity and closes this screen.
 */
package de.misavex.app.ui.book

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import coil.Coil
import coil.request.ImageRequest
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Service
import de.misavex.app.ui.LoginActivity
import de.misavex.app.ui.MainActivity
import de.misavex.app.ui.anamnese.AnamneseActivity
import org.json.JSONObject

/**
 * Service-Detail mit Match-Score, Bild, Skin-Type-Chips und Buchungs-Button.
 */
class ServiceDetailActivity : AppCompatActivity() {

    /**
     * Intent extra key for the service slug; a missing or blank value makes onCreate close the
     * screen at once.
     */
    companion object { const val EXTRA_SERVICE_SLUG = "service_slug" }

    private lateinit var session: SessionStore
    /**
     * Null until load succeeds, so taps on the book button before that are ignored by openBook and
     * proceedToBook.
     */
    private var serviceData: org.json.JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_detail)
        session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val slug = intent.getStringExtra(EXTRA_SERVICE_SLUG)
        // Returning here skips the button wiring and the request, so nothing runs on a screen that
        // is already finishing.
        if (slug.isNullOrBlank()) { finish(); return }
        findViewById<MaterialButton>(R.id.btnBookService).setOnClickListener { openBook() }
        load(slug)
    }

    private fun load(slug: String) {
        val bar = findViewById<ProgressBar>(R.id.svcDetailProgress)
        bar.visibility = View.VISIBLE
        // The result is handed to runOnUiThread before any view is touched; a failed request or a
        // response without a service object closes the screen.
        ApiClient.serviceDetail(slug) { res ->
            runOnUiThread {
                bar.visibility = View.GONE
                if (!res.ok || res.data == null) { finish(); return@runOnUiThread }
                val svc = res.data.optJSONObject("service") ?: run { finish(); return@runOnUiThread }
                serviceData = svc
                render(svc)
                // Both follow-up requests start together and each fills its own banner, so neither
                // waits for or depends on the other.
                loadMatch(svc.optInt("id"))
                loadCompatibility(svc.optInt("id"))
            }
        }
    }

    private fun loadCompatibility(serviceId: Int) {
        val token = session.authToken ?: return
        ApiClient.serviceCompatibility(token, serviceId) { res ->
            runOnUiThread {
                val data = res.data ?: return@runOnUiThread
                if (!res.ok) return@runOnUiThread
                val warnings = data.optJSONArray("warnings") ?: return@runOnUiThread
                // With no warnings the banner keeps its layout visibility and is never shown.
                if (warnings.length() == 0) return@runOnUiThread
                val box = findViewById<android.widget.LinearLayout>(R.id.svcCompatList)
                // Clearing first keeps rows from earlier results from piling up.
                box.removeAllViews()
                for (i in 0 until warnings.length()) {
                    val w = warnings.optJSONObject(i) ?: continue
                    val tv = android.widget.TextView(this)
                    // A warning without an icon falls back to the warning sign; label and message
                    // fall back to empty text.
                    val icon = w.optString("icon", "⚠")
                    val label = w.optString("label", "")
                    val msg = w.optString("message", "")
                    tv.text = "$icon  $label\n$msg"
                    tv.textSize = 12f
                    tv.setPadding(0, dp(4), 0, dp(4))
                    tv.setTextColor(0xFF7F1D1D.toInt())
                    box.addView(tv)
                }
                findViewById<View>(R.id.svcCompatBanner).visibility = View.VISIBLE
            }
        }
    }

    private fun render(d: org.json.JSONObject) {
        supportActionBar?.title = d.optString("title")
        findViewById<TextView>(R.id.svcDetailTitle).text = d.optString("title")
        findViewById<TextView>(R.id.svcDetailSubtitle).text = d.optString("subtitle")

        // Cents become currency units using the default locale, so 4950 shows as 49.50 € or 49,50
        // € depending on the device language.
        val priceText = String.format("%.2f €", (d.optInt("price_cents") / 100.0))
        findViewById<TextView>(R.id.svcDetailPrice).text = priceText
        // A missing duration shows as 60 Min.
        findViewById<TextView>(R.id.svcDetailDuration).text =
            "${d.optInt("duration_min", 60)} Min."

        findViewById<TextView>(R.id.svcDetailDescription).text = d.optString("description")

        // Bild
        val imageUrl = d.optString("image_url").ifBlank { null }
        // optString yields an empty string for a missing key, which ifBlank turns into null, so
        // services without an image leave the view untouched.
        if (!imageUrl.isNullOrBlank()) {
            // Paths that do not start with http are treated as relative and prefixed with the
            // studio host.
            val full = if (imageUrl.startsWith("http")) imageUrl
                       else "https://studio.example$imageUrl"
            val iv = findViewById<ImageView>(R.id.svcDetailImage)
            val loader = Coil.imageLoader(iv.context)
            // The chip background color is shown both while the image loads and if loading fails.
            val request = ImageRequest.Builder(iv.context)
                .data(full)
                .target(iv)
                .placeholder(R.color.aob_chip_bg)
                .error(R.color.aob_chip_bg)
                .build()
            loader.enqueue(request)
        }

        // Skin-Types-Chips
        val skinTypes = d.optJSONArray("skin_types")
        val skinFlex = findViewById<FlexboxLayout>(R.id.svcSkinTypesFlex)
        skinFlex.removeAllViews()
        // The skin type block is only made visible when at least one code exists; otherwise it
        // keeps its layout visibility.
        if (skinTypes != null && skinTypes.length() > 0) {
            for (i in 0 until skinTypes.length()) {
                val code = skinTypes.optString(i)
                skinFlex.addView(makeChip(code))
            }
            findViewById<View>(R.id.svcSkinTypesBlock).visibility = View.VISIBLE
        }

        // Vorbereitung / Nachsorge / Kontraindikationen
        val prep = d.optString("prep_instructions")
        // Each optional section is only switched on, never hidden again, which works because
        // render runs once per screen.
        if (prep.isNotBlank()) {
            findViewById<TextView>(R.id.svcPrepText).text = prep
            findViewById<View>(R.id.svcPrepBlock).visibility = View.VISIBLE
        }
        val aftercare = d.optString("aftercare_instructions")
        if (aftercare.isNotBlank()) {
            findViewById<TextView>(R.id.svcAftercareText).text = aftercare
            findViewById<View>(R.id.svcAftercareBlock).visibility = View.VISIBLE
        }
        val contra = d.optString("contraindications")
        if (contra.isNotBlank()) {
            findViewById<TextView>(R.id.svcContraText).text = contra
            findViewById<View>(R.id.svcContraBlock).visibility = View.VISIBLE
        }
        val requiresAnamnese = d.optBoolean("requires_anamnese", false)
        if (requiresAnamnese) {
            findViewById<View>(R.id.svcAnamnesePflichtBlock).visibility = View.VISIBLE
        }
    }

    /**
     * Builds one skin type chip; the right and bottom margins space chips apart when the flexbox
     * wraps them into rows.
     */
    private fun makeChip(text: String): android.widget.TextView =
        android.widget.TextView(this).apply {
            this.text = text
            textSize = 11f
            setPadding(dp(10), dp(5), dp(10), dp(5))
            setTextColor(0xFF2A2A2A.toInt())
            setBackgroundColor(0xFFF5E9D3.toInt())
            val lp = com.google.android.flexbox.FlexboxLayout.LayoutParams(
                com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT,
                com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, dp(6), dp(6)) }
            layoutParams = lp
        }

    // ── Ampel + Match-Score ─────────────────────────────────

    private fun loadMatch(serviceId: Int) {
        // Guests get no match banner at all.
        val token = session.authToken ?: return  // gast: kein Match
        ApiClient.serviceMatch(token, serviceId) { res ->
            runOnUiThread {
                val data = res.data ?: return@runOnUiThread
                if (!res.ok) return@runOnUiThread

                // A missing has_anamnese counts as true, so only an explicit false shows the
                // prompt to fill in the anamnese.
                if (!data.optBoolean("has_anamnese", true)) {
                    // Ohne Anamnese: Hinweis-Banner zum Ausfüllen
                    findViewById<TextView>(R.id.svcMatchTitle).text = "📋 Anamnese ausfüllen"
                    findViewById<TextView>(R.id.svcMatchSubtitle).text = "Für personalisierte Empfehlungen"
                    findViewById<View>(R.id.svcMatchBanner).visibility = View.VISIBLE
                    findViewById<View>(R.id.svcMatchBanner)
                        .setBackgroundResource(R.drawable.bg_card)
                    return@runOnUiThread
                }
                // Missing fields fall back to a neutral status and a score of 50.
                val status = data.optString("status", "neutral")
                val score  = data.optInt("match_score", 50)
                val reasons = data.optJSONArray("reasons")

                // Status picks title and background, e.g. warning with score 40 gives "⚠ Achtung
                // (40%)"; danger leaves out the score and any unknown status uses the plain card.
                val (title, bgRes) = when (status) {
                    "match"   -> Pair("✓ Passt zu dir ($score%)", R.drawable.bg_match_success)
                    "warning" -> Pair("⚠ Achtung ($score%)",        R.drawable.bg_match_warning)
                    "danger"  -> Pair("⚠ NICHT empfohlen",       R.drawable.bg_match_danger)
                    else      -> Pair("Match: $score%",              R.drawable.bg_card)
                }

                findViewById<TextView>(R.id.svcMatchTitle).text = title
                findViewById<TextView>(R.id.svcMatchSubtitle).text = "Basierend auf deiner Anamnese"
                findViewById<View>(R.id.svcMatchBanner).setBackgroundResource(bgRes)
                findViewById<View>(R.id.svcMatchBanner).visibility = View.VISIBLE

                val reasonsBox = findViewById<LinearLayout>(R.id.svcMatchReasonsBox)
                // Reasons are rebuilt from scratch, and items that are not objects are skipped.
                reasonsBox.removeAllViews()
                if (reasons != null) {
                    for (i in 0 until reasons.length()) {
                        val r = reasons.optJSONObject(i) ?: continue
                        val txt = r.optString("text")
                        val sev = r.optString("severity")
                        // Severity only sets the text color, and unknown values use the neutral
                        // gray.
                        val color = when (sev) {
                            "danger"  -> 0xFF991B1B.toInt()
                            "warning" -> 0xFF92400E.toInt()
                            "success" -> 0xFF065F46.toInt()
                            else      -> 0xFF374151.toInt()
                        }
                        val tv = TextView(this).apply {
                            text = "• $txt"
                            textSize = 12f
                            setPadding(0, dp(3), 0, dp(3))
                            setTextColor(color)
                        }
                        reasonsBox.addView(tv)
                    }
                }
            }
        }
    }

    /**
     * Three routes: a guest needing an anamnese goes to login, a signed-in user needing one is
     * checked against the match endpoint, and everyone else books directly.
     */
    private fun openBook() {
        val svc = serviceData ?: return
        val requiresAnamnese = svc.optBoolean("requires_anamnese", false)

        // Gast ohne Anamnese-Pflicht → darf weitermachen
        // Gast MIT Anamnese-Pflicht → Login erzwingen
        if (requiresAnamnese && session.authToken == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }

        // Anamnese-Pflicht-Check
        val requiresAnam = svc.optBoolean("requires_anamnese", false)
        val token = session.authToken
        if (token != null && requiresAnam) {
            // The match request is repeated here instead of reusing the banner result, so the
            // check reflects the anamnese state at the moment of the tap.
            ApiClient.serviceMatch(token, svc.optInt("id")) { res ->
                runOnUiThread {
                    // The screen may have closed while the request was running, and building a
                    // dialog or starting an activity then would act on a dead activity.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // A response without data, or one that is not ok, goes on to booking; only a
                    // clear has_anamnese of false stops it.
                    val data = res.data ?: run { proceedToBook(); return@runOnUiThread }
                    if (res.ok && !data.optBoolean("has_anamnese", true)) {
                        // Choosing to fill it in opens the anamnese screen and leaves this one
                        // open, so the user comes back here afterwards.
                        AlertDialog.Builder(this)
                            .setTitle("📋 Anamnese erforderlich")
                            .setMessage("Diese Behandlung erfordert eine ausgefüllte Anamnese.")
                            .setPositiveButton("Jetzt ausfüllen") { _, _ ->
                                startActivity(Intent(this, AnamneseActivity::class.java))
                            }
                            .setNegativeButton("Später", null)
                            .show()
                    } else {
                        proceedToBook()
                    }
                }
            }
            return
        }
        proceedToBook()
    }

    /**
     * The stored JSON is turned into a Service so its id and slug can be passed as preselection
     * extras.
     */
    private fun proceedToBook() {
        val svc = serviceData ?: return
        val svcModel = Service.fromJson(svc)
        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, closing the
            // screens above it and delivering the extras through onNewIntent instead of creating a
            // new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("preselect_service_id", svcModel.id)
            putExtra("preselect_service_slug", svcModel.slug)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Converts dp to pixels and truncates, e.g. dp(6) at density 2.625 gives 15 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
