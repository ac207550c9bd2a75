/*
 * Shows one shop product, loaded by numeric id or by slug, and lets the user buy it, save it to
 * the wishlist, subscribe to a restock notice or open the review form. Control runs from onCreate
 * to one of the two load methods. Their callback parses the product, calls render (which in turn
 * fetches wishlist status and reviews) and then fetches the match banner and related products.
 * Every network callback switches to the main thread with runOnUiThread before touching views. The
 * fields product, qty, isInWishlist and isNotifySubscribed are shared between handlers, and most
 * handlers return early while product is still null.
 */
package de.misavex.app.ui.shop

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Product

/**
 * Produkt-Detail.
 *   - Mengenauswahl + Add-to-Cart
 *   - Bilder mit Coil-Lib bzw. ViewPager2
 *   - FlexboxLayout zur dynamischen Render von Chips/Eigenschafts-Badges
 *   - match-Endpoint kommt aus dem Server (score + reasons je nach User-Anamnese)
 */
class ProductDetailActivity : AppCompatActivity() {

    /**
     * Intent extra keys for the product to show; a positive id wins over the slug, and at least
     * one of the two must be present or the screen closes right away.
     */
    companion object {
        const val EXTRA_PRODUCT_ID = "product_id"
        const val EXTRA_PRODUCT_SLUG = "product_slug"
    }

    /**
     * Created in onCreate; its authToken decides which requests run and whether an action sends
     * the user to LoginActivity instead.
     */
    private lateinit var session: SessionStore
    /**
     * Stays null until a load callback has parsed the server JSON, so buttons tapped before that
     * do nothing.
     */
    private var product: Product? = null
    /**
     * Quantity for the next cart add, kept between 1 and the stock (at least 1) by changeQty and
     * reset to 1 after a successful add.
     */
    private var qty = 1
    /**
     * Mirrors the server state: set only from wishlist responses, never guessed locally.
     */
    private var isInWishlist = false
    /**
     * Set only from the notify status or toggle responses; toggleNotify asks the server for the
     * inverse of this value.
     */
    private var isNotifySubscribed = false

    /**
     * Wires every button before the product exists; handlers that need data check product
     * themselves, so early taps are ignored rather than crashing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any Throwable thrown during setup is reported through ErrorReporter and swallowed, so
        // the activity stays open instead of crashing, possibly with only part of its listeners
        // attached.
        try {
            setContentView(R.layout.activity_product_detail)
            session = SessionStore(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // getIntExtra returns 0 when the extra is missing, which the check below treats as no id.
        val productId = intent.getIntExtra(EXTRA_PRODUCT_ID, 0)
        val productSlug = intent.getStringExtra(EXTRA_PRODUCT_SLUG)
        // Passing this check with a non-positive id means the slug is non-blank, which is why the
        // slug branch further down can use the not-null assertion.
        if (productId <= 0 && productSlug.isNullOrBlank()) { finish(); return }

        findViewById<MaterialButton>(R.id.btnQtyMinus).setOnClickListener { changeQty(-1) }
        findViewById<MaterialButton>(R.id.btnQtyPlus).setOnClickListener { changeQty(+1) }
        findViewById<MaterialButton>(R.id.btnAddToCart).setOnClickListener { addToCart() }
        findViewById<MaterialButton>(R.id.btnGoToCart).setOnClickListener {
            startActivity(Intent(this, de.misavex.app.ui.shop.CartActivity::class.java))
        }
        findViewById<MaterialButton>(R.id.btnWishlist).setOnClickListener { toggleWishlist() }

        // Toggles the collapsible ingredients text and its arrow; INVISIBLE counts as hidden as
        // well as GONE, so the first tap always ends with the text visible.
        findViewById<View>(R.id.ingredientsHeader).setOnClickListener {
            val content = findViewById<TextView>(R.id.productIngredients)
            val toggle = findViewById<TextView>(R.id.ingredientsToggle)
            val isHidden = content.visibility != View.VISIBLE
            content.visibility = if (isHidden) View.VISIBLE else View.GONE
            toggle.text = if (isHidden) "▲" else "▼"
        }

        // Out-of-Stock-Notify + Rating-Write + Reviews
        findViewById<MaterialButton>(R.id.btnNotifyAvailable).setOnClickListener { toggleNotify() }
        // Both handlers below check login themselves and open LoginActivity when no token is
        // stored.
        findViewById<MaterialButton>(R.id.btnWriteReview).setOnClickListener { openWriteReview() }

        // ID hat Vorrang, sonst Slug-Lookup
        if (productId > 0) loadProductById(productId)
        else loadProductBySlug(productSlug!!)
        } catch (t: Throwable) {
            // The class simple name and the step name tell the report where the failure happened.
            de.misavex.app.util.ErrorReporter.report(t, this::class.java.simpleName, "onCreate")
        }
    }

    /**
     * Fetches by numeric id with the spinner shown; on success it stores the product, renders it
     * and starts the match and related requests, which need product to be set first.
     */
    private fun loadProductById(productId: Int) {
        val progress = findViewById<ProgressBar>(R.id.productProgress)
        progress.visibility = View.VISIBLE
        ApiClient.productById(productId) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                // A failed request or empty body is reported as an API error with the endpoint
                // path, then the screen closes.
                if (!res.ok || res.data == null) {
                    de.misavex.app.util.ErrorReporter.reportApiError(
                        endpoint = "/api/app/product_by_id.php",
                        httpCode = res.httpCode, message = res.message,
                        screen = this::class.java.simpleName, action = "load_product"
                    )
                    Toast.makeText(this, "Konnte Produkt nicht laden", Toast.LENGTH_SHORT).show()
                    // Returning from the runOnUiThread lambda stops the rest of the callback from
                    // running on a finishing activity.
                    finish(); return@runOnUiThread
                }
                // A successful response without a product object gets its own message and also
                // closes the screen, but is not reported.
                val pJson = res.data?.optJSONObject("product") ?: run {
                    Toast.makeText(this, "Produkt nicht gefunden", Toast.LENGTH_SHORT).show()
                    finish(); return@runOnUiThread
                }
                product = Product.fromJson(pJson)
                render()
                loadMatch()
                loadRelated()
            }
        }
    }

    /**
     * Same flow as the id variant, except that a failed request and a missing product share one
     * message and neither is reported to ErrorReporter.
     */
    private fun loadProductBySlug(slug: String) {
        val progress = findViewById<ProgressBar>(R.id.productProgress)
        progress.visibility = View.VISIBLE
        ApiClient.productDetail(slug) { res ->
            runOnUiThread {
                progress.visibility = View.GONE
                if (!res.ok || res.data?.optJSONObject("product") == null) {
                    Toast.makeText(this, "Produkt nicht gefunden", Toast.LENGTH_SHORT).show()
                    finish(); return@runOnUiThread
                }
                // The assertion holds because the check above already returned when the product
                // object was absent.
                product = Product.fromJson(res.data.optJSONObject("product")!!)
                render()
                loadMatch()
                loadRelated()
            }
        }
    }

    /**
     * Writes every product field into the views and shows optional sections only when their data
     * is present; ends by requesting wishlist status and reviews.
     */
    private fun render() {
        val p = product ?: return
        supportActionBar?.title = p.title
        findViewById<TextView>(R.id.productTitle).text        = p.title
        findViewById<TextView>(R.id.productBrand).text        = p.brand

        // sizeLabel als kleine Subtitle-Zeile (z.B. "50 ml · reicht ca. 50 Tage")
        val sizeView = findViewById<TextView>(R.id.productSizeLabel)
        // Without a usage duration only the label itself is shown, for example just "50 ml".
        val sl = p.sizeLabel
        if (!sl.isNullOrBlank()) {
            val days = p.usageDurationDays
            val suffix = if (days != null) " · reicht ca. $days Tage" else ""
            sizeView.text = sl + suffix
            sizeView.visibility = View.VISIBLE
        } else {
            sizeView.visibility = View.GONE
        }

        // Sale rendern
        val priceView = findViewById<TextView>(R.id.productPrice)
        val strikeView = findViewById<TextView>(R.id.productPriceStrike)
        // The sale price falls back to the normal price when no formatted sale price exists; the
        // strike flag is ORed in so other paint flags survive.
        if (p.hasSale) {
            priceView.text = p.salePriceFormatted ?: p.priceFormatted
            strikeView.text = p.priceFormatted
            strikeView.paintFlags = strikeView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            strikeView.visibility = View.VISIBLE
        } else {
            priceView.text = p.priceFormatted
            strikeView.visibility = View.GONE
        }

        // Loyalty-Punkte
        val ptsView = findViewById<TextView>(R.id.productPoints)
        // Loyalty points are shown only when positive, as for example "+12 ⭐".
        if (p.pointsEarned > 0) {
            ptsView.text = "+${p.pointsEarned} ⭐"
            ptsView.visibility = View.VISIBLE
        } else ptsView.visibility = View.GONE

        // A non-blank short description wins; otherwise the full description is shown.
        findViewById<TextView>(R.id.productDescription).text  =
            if (!p.shortDesc.isNullOrBlank()) p.shortDesc else p.description

        // Lager
        val stockView = findViewById<TextView>(R.id.productStock)
        // Out of stock also disables the cart button; addToCart later sets its enabled state from
        // inStock again.
        if (p.inStock) {
            stockView.text = "✓ Verfügbar (${p.stock} Stück)"
            stockView.setTextColor(ContextCompat.getColor(this, R.color.aob_success))
        } else {
            stockView.text = "✗ Ausverkauft"
            stockView.setTextColor(ContextCompat.getColor(this, R.color.aob_alert))
            findViewById<MaterialButton>(R.id.btnAddToCart).isEnabled = false
        }

        // Bilder: alle gallery-Images (oder Fallback auf image_url); mehrere im ViewPager2, sonst ImageView
        val galleryUrls = p.images.map { it.absoluteUrl }.toMutableList()
        if (galleryUrls.isEmpty()) {
            p.absoluteImageUrl?.let { galleryUrls.add(it) }
        }
        val pager = findViewById<ViewPager2>(R.id.productImagePager)
        val single = findViewById<ImageView>(R.id.productImage)
        // Two or more images go into the swipeable pager with position dots; zero or one image
        // uses the plain ImageView.
        if (galleryUrls.size > 1) {
            pager.adapter = ProductImagePagerAdapter(galleryUrls)
            pager.visibility = View.VISIBLE
            single.visibility = View.GONE
            renderImageDots(galleryUrls.size, 0)
            // Each page change redraws all dots with the new position highlighted.
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    renderImageDots(galleryUrls.size, position)
                }
            })
        } else {
            pager.visibility = View.GONE
            single.visibility = View.VISIBLE
            // Null when the product has no images at all; Coil then shows the error colour.
            val url = galleryUrls.firstOrNull()
            val loader = coil.Coil.imageLoader(single.context)
            loader.enqueue(coil.request.ImageRequest.Builder(single.context)
                .data(url).target(single).listener(de.misavex.app.util.ErrorReporter.coilListener()).crossfade(true)
                .placeholder(R.color.aob_chip_bg).error(R.color.aob_chip_bg).build())
            // Dots are cleared because a single image has no pages to indicate.
            findViewById<LinearLayout>(R.id.productImageDots).removeAllViews()
        }

        // Bewertung anzeigen, wenn vorhanden
        if (p.ratingCount > 0 && p.ratingAvg != null) {
            val ratingRow = findViewById<LinearLayout>(R.id.productRatingRow)
            ratingRow.visibility = View.VISIBLE
            findViewById<TextView>(R.id.productRatingStars).text = renderStars(p.ratingAvg)
            findViewById<TextView>(R.id.productRatingValue).text = String.format("%.1f", p.ratingAvg)
            findViewById<TextView>(R.id.productRatingCount).text = "(${p.ratingCount})"
            if (p.soldCount > 0) {
                findViewById<TextView>(R.id.productSoldCount).text = "· ${p.soldCount}× verkauft"
            }
        }

        // Out-of-Stock → Notify-Button anbieten (aber nur wenn User eingeloggt ist).
        val notifyBtn = findViewById<MaterialButton>(R.id.btnNotifyAvailable)
        // The restock button appears only for products that are out of stock and only when a token
        // exists; its label is then fetched from the server.
        if (!p.inStock && session.authToken != null) {
            notifyBtn.visibility = View.VISIBLE
            loadNotifyStatus()
        }

        renderPropertyBadges(p)

        // Anwendung & Kategorien
        if (!p.application.isNullOrBlank()) {
            findViewById<TextView>(R.id.productApplication).text = p.application
            findViewById<LinearLayout>(R.id.sectionApplication).visibility = View.VISIBLE
        }
        // Each chip section clears its flex container before adding, so a second render does not
        // duplicate chips.
        if (p.skinTypes.isNotEmpty()) {
            val flex = findViewById<com.google.android.flexbox.FlexboxLayout>(R.id.skinTypesFlex)
            flex.removeAllViews()
            for (t in p.skinTypes) flex.addView(makeChip(t, R.color.aob_chip_bg, R.color.aob_text))
            findViewById<LinearLayout>(R.id.sectionSkinTypes).visibility = View.VISIBLE
        }
        if (p.skinConcerns.isNotEmpty()) {
            val flex = findViewById<com.google.android.flexbox.FlexboxLayout>(R.id.skinConcernsFlex)
            flex.removeAllViews()
            for (t in p.skinConcerns) flex.addView(makeChip(t, R.color.aob_chip_bg, R.color.aob_text))
            findViewById<LinearLayout>(R.id.sectionSkinConcerns).visibility = View.VISIBLE
        }
        if (!p.ingredients.isNullOrBlank()) {
            findViewById<TextView>(R.id.productIngredients).text = p.ingredients
            findViewById<LinearLayout>(R.id.sectionIngredients).visibility = View.VISIBLE
        }
        if (p.allergens.isNotEmpty()) {
            val flex = findViewById<com.google.android.flexbox.FlexboxLayout>(R.id.allergensFlex)
            flex.removeAllViews()
            for (a in p.allergens) {
                // Allergen chips use platform colours and a warning prefix, unlike the skin type
                // and concern chips.
                flex.addView(makeChip("⚠ $a", android.R.color.holo_red_light, android.R.color.white))
            }
            findViewById<LinearLayout>(R.id.sectionAllergens).visibility = View.VISIBLE
        }
        if (!p.contraindications.isNullOrBlank()) {
            findViewById<TextView>(R.id.productContraindications).text = p.contraindications
            findViewById<LinearLayout>(R.id.sectionContraindications).visibility = View.VISIBLE
        }

        // These two requests need product to be set, which is why they run at the end of render.
        loadWishlistStatus()
        loadReviews()
    }

    /**
     * Rebuilds all dots from scratch on each call; the selected dot is opaque white and the rest
     * are half-transparent white.
     */
    private fun renderImageDots(count: Int, selected: Int) {
        val container = findViewById<LinearLayout>(R.id.productImageDots) ?: return
        container.removeAllViews()
        for (i in 0 until count) {
            val dot = TextView(this).apply {
                text = "●"
                textSize = 11f
                setTextColor(if (i == selected) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
                setPadding(dp(3), 0, dp(3), 0)
            }
            container.addView(dot)
        }
    }

    /** Renders matching star icons: ★★★★☆ etc. A remainder of at least .5 shows as half star (⯨). */
    private fun renderStars(rating: Double): String {
        // For 4.6: full is 4, the remainder 0.6 adds one half star, empty is 0, giving four full
        // stars and a half. For 3.2: three full stars and two empty ones. The rating must stay
        // between 0 and 5, because String.repeat rejects the negative count a larger value would
        // produce.
        val full = rating.toInt()
        val half = if (rating - full >= 0.5) 1 else 0
        val empty = 5 - full - half
        return "★".repeat(full) + (if (half==1) "⯨" else "") + "☆".repeat(empty)
    }

    // ── Reviews ──
    private fun loadReviews() {
        // Loads the rating summary and the latest reviews; the token is passed even when null, so
        // guests see reviews too. A failed request leaves the section unchanged.
        val p = product ?: return
        ApiClient.productReviews(p.id, session.authToken) { res ->
            runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                // A missing count reads as 0 and switches to the empty state, hiding the summary.
                val agg = res.data.optInt("count")
                val avg = res.data.optDouble("average", 0.0)
                val aggContainer = findViewById<LinearLayout>(R.id.reviewsAggregate)
                val reviewsEmpty = findViewById<TextView>(R.id.reviewsEmpty)
                if (agg == 0) {
                    aggContainer.visibility = View.GONE
                    reviewsEmpty.visibility = View.VISIBLE
                } else {
                    aggContainer.visibility = View.VISIBLE
                    reviewsEmpty.visibility = View.GONE
                    findViewById<TextView>(R.id.reviewsAvgBig).text = String.format("%.1f", avg)
                    findViewById<TextView>(R.id.reviewsStarsRow).text = renderStars(avg)
                    findViewById<TextView>(R.id.reviewsCountText).text = "($agg)"

                    // Breakdown
                    val breakdown = res.data.optJSONObject("breakdown")
                    val breakdownLayout = findViewById<LinearLayout>(R.id.reviewsBreakdown)
                    breakdownLayout.removeAllViews()
                    if (breakdown != null) {
                        for (star in 5 downTo 1) {
                            val cnt = breakdown.optInt(star.toString())
                            // Integer share of all ratings; for example 3 of 7 gives 300 / 7 = 42
                            // percent.
                            val pct = if (agg > 0) (cnt * 100 / agg) else 0
                            val row = LinearLayout(this).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = android.view.Gravity.CENTER_VERTICAL
                                setPadding(0, dp(2), 0, dp(2))
                            }
                            row.addView(TextView(this).apply {
                                text = "$star★"; textSize = 10f; setTextColor(0xFFB89261.toInt())
                                layoutParams = LinearLayout.LayoutParams(dp(24), LinearLayout.LayoutParams.WRAP_CONTENT)
                            })
                            // Progress-Bar
                            row.addView(LinearLayout(this).apply {
                                setBackgroundColor(0xFFEEEEEE.toInt())
                                // Zero width with weight 1 lets the bar fill whatever space the
                                // 24dp label and the 20dp count leave.
                                layoutParams = LinearLayout.LayoutParams(0, dp(6), 1f).apply {
                                    setMargins(dp(4), 0, dp(4), 0)
                                }
                                addView(View(this@ProductDetailActivity).apply {
                                    setBackgroundColor(0xFFF59E0B.toInt())
                                    // The coloured part and the empty part share the bar by
                                    // weight, for example 42 against 58, so the fill length
                                    // follows the percentage.
                                    layoutParams = LinearLayout.LayoutParams(0, dp(6), pct.toFloat())
                                })
                                addView(View(this@ProductDetailActivity).apply {
                                    layoutParams = LinearLayout.LayoutParams(0, dp(6), (100 - pct).toFloat())
                                })
                            })
                            row.addView(TextView(this).apply {
                                text = cnt.toString(); textSize = 10f; setTextColor(0xFF888888.toInt())
                                layoutParams = LinearLayout.LayoutParams(dp(20), LinearLayout.LayoutParams.WRAP_CONTENT)
                            })
                            breakdownLayout.addView(row)
                        }
                    }
                }

                // Liste der Reviews (max. 5)
                val reviewsList = res.data.optJSONArray("reviews")
                val listLayout = findViewById<LinearLayout>(R.id.reviewsList)
                listLayout.removeAllViews()
                if (reviewsList != null) {
                    // At most five reviews are shown; entries that are not JSON objects are
                    // skipped but still use up one of the five slots.
                    val n = minOf(reviewsList.length(), 5)
                    for (i in 0 until n) {
                        val r = reviewsList.optJSONObject(i) ?: continue
                        val item = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding(dp(14), dp(10), dp(14), dp(10))
                            setBackgroundResource(R.drawable.bg_card)
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                setMargins(0, 0, 0, dp(8))
                            }
                        }
                        // Stern + Author + Verified-Tag
                        val headerRow = LinearLayout(this).apply {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = android.view.Gravity.CENTER_VERTICAL
                        }
                        headerRow.addView(TextView(this).apply {
                            // Review ratings are read as whole numbers, so they never show a half
                            // star.
                            text = renderStars(r.optInt("rating").toDouble())
                            textSize = 12f; setTextColor(0xFFF59E0B.toInt())
                        })
                        headerRow.addView(TextView(this).apply {
                            text = "  ${r.optString("author")}"
                            textSize = 11f; setTextColor(0xFF888888.toInt())
                            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        })
                        headerRow.addView(TextView(this).apply {
                            // An empty text keeps the same three-view header layout for reviews
                            // without a verified purchase.
                            text = if (r.optBoolean("verified_purchase")) "✓ Verifiziert" else ""
                            textSize = 9f; setTextColor(0xFF15803D.toInt())
                        })
                        item.addView(headerRow)
                        val title = r.optString("title")
                        if (!title.isNullOrBlank()) {
                            item.addView(TextView(this).apply {
                                text = title; textSize = 13f; setTextColor(0xFF2A2A2A.toInt())
                                setTypeface(typeface, android.graphics.Typeface.BOLD)
                                setPadding(0, dp(4), 0, 0)
                            })
                        }
                        val body = r.optString("body")
                        if (!body.isNullOrBlank()) {
                            item.addView(TextView(this).apply {
                                text = body; textSize = 12f; setTextColor(0xFF2A2A2A.toInt())
                                setPadding(0, dp(2), 0, 0)
                            })
                        }
                        listLayout.addView(item)
                    }
                    // Counts the reviews left out, for example 8 received gives "+ 3 weitere
                    // Bewertungen".
                    if (reviewsList.length() > 5) {
                        listLayout.addView(TextView(this).apply {
                            text = "+ ${reviewsList.length() - 5} weitere Bewertungen"
                            textSize = 12f; setTextColor(0xFFB89261.toInt())
                            gravity = android.view.Gravity.CENTER
                            setPadding(dp(14), dp(10), dp(14), dp(10))
                        })
                    }
                }
            }
        }
    }

    // ── Out-of-Stock-Notify ──
    private fun loadNotifyStatus() {
        // Needs both a product and a token; a failed request keeps the default button label.
        val p = product ?: return
        val token = session.authToken ?: return
        ApiClient.productNotifyStatus(token, p.id) { res ->
            runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                // A missing flag counts as not subscribed.
                isNotifySubscribed = res.data.optBoolean("subscribed", false)
                updateNotifyButton()
            }
        }
    }

    /**
     * Only the label changes; visibility is handled in render.
     */
    private fun updateNotifyButton() {
        val btn = findViewById<MaterialButton>(R.id.btnNotifyAvailable) ?: return
        btn.text = if (isNotifySubscribed) "✓ Benachrichtigung aktiv" else "🔔 Benachrichtige mich wenn wieder verfügbar"
    }

    /**
     * Sends the opposite of the current state and then takes the state from the server answer, not
     * from the request, so the button shows what the server stored.
     */
    private fun toggleNotify() {
        val p = product ?: return
        val token = session.authToken
        if (token.isNullOrBlank()) {
            startActivity(android.content.Intent(this, de.misavex.app.ui.LoginActivity::class.java)); return
        }
        ApiClient.productNotifyToggle(token, p.id, !isNotifySubscribed) { res ->
            runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                isNotifySubscribed = res.data.optBoolean("subscribed", false)
                updateNotifyButton()
                // Shows the server message when there is one, otherwise a plain confirmation.
                Toast.makeText(this, res.message ?: "OK", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Guests are sent to login; otherwise the id and title go to the review form as extras.
     */
    private fun openWriteReview() {
        val p = product ?: return
        val token = session.authToken
        if (token.isNullOrBlank()) {
            startActivity(android.content.Intent(this, de.misavex.app.ui.LoginActivity::class.java)); return
        }
        startActivity(android.content.Intent(this, ReviewWriteActivity::class.java).apply {
            putExtra("product_id", p.id)
            putExtra("product_title", p.title)
        })
    }

    /**
     * Cleared first so re-renders do not stack badges; pregnancy safety is an integer and only the
     * value 1 shows a badge.
     */
    private fun renderPropertyBadges(p: Product) {
        val flex = findViewById<com.google.android.flexbox.FlexboxLayout>(R.id.badgeFlex)
        flex.removeAllViews()
        if (p.isVegan)        flex.addView(makeBadge("🌱 Vegan", "#10B981"))
        if (p.isCrueltyFree)  flex.addView(makeBadge("🐰 Tierversuchsfrei", "#9333EA"))
        if (p.isParabenFree)  flex.addView(makeBadge("✓ Ohne Parabene", "#0EA5E9"))
        if (p.pregnancySafe == 1) flex.addView(makeBadge("🤰 Schwangerschaft OK", "#F59E0B"))
    }

    /**
     * Unlike makeChip, the background is a hex string parsed by Color.parseColor, which throws on
     * a malformed value; all callers pass fixed literals.
     */
    private fun makeBadge(text: String, bgHex: String): android.widget.TextView {
        val t = android.widget.TextView(this)
        t.text = text
        t.textSize = 11f
        t.setPadding(dp(10), dp(4), dp(10), dp(4))
        t.setTextColor(android.graphics.Color.WHITE)
        t.setBackgroundColor(android.graphics.Color.parseColor(bgHex))
        val params = com.google.android.flexbox.FlexboxLayout.LayoutParams(
            com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT,
            com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, dp(6), dp(6))
        t.layoutParams = params
        return t
    }

    /** Generischer kleiner Chip-TextView fuer Skin-Types, Concerns, Allergene. */
    private fun makeChip(text: String, bgColorRes: Int, textColorRes: Int): android.widget.TextView {
        // Colours are resource ids resolved through ContextCompat, so callers can pass app or
        // platform colour resources.
        val t = android.widget.TextView(this)
        t.text = text
        t.textSize = 11f
        t.setPadding(dp(10), dp(5), dp(10), dp(5))
        t.setTextColor(androidx.core.content.ContextCompat.getColor(this, textColorRes))
        t.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, bgColorRes))
        val params = com.google.android.flexbox.FlexboxLayout.LayoutParams(
            com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT,
            com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, dp(6), dp(6))
        t.layoutParams = params
        return t
    }

    /**
     * Runs only for logged-in users; the banner stays hidden for guests and on failed requests.
     */
    private fun loadMatch() {
        val p = product ?: return
        val token = session.authToken ?: return
        ApiClient.productMatch(token, p.id) { res ->
            runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                // A missing flag is treated as having an anamnesis, so only an explicit false
                // shows the fill-in prompt.
                val hasA = res.data.optBoolean("has_anamnese", true)
                if (!hasA) {
                    showMatchBanner("📋 Anamnese ausfüllen", "Für personalisierte Empfehlungen", R.drawable.bg_card, emptyList())
                    return@runOnUiThread
                }
                val status = res.data.optString("status", "neutral")
                // Missing values fall back to a neutral status and a score of 50.
                val score = res.data.optInt("match_score", 50)
                val reasonsArr = res.data.optJSONArray("reasons")
                val reasons = mutableListOf<Pair<String,String>>()
                if (reasonsArr != null) for (i in 0 until reasonsArr.length()) {
                    val r = reasonsArr.optJSONObject(i) ?: continue
                    // Each reason becomes a pair of text and severity, with info as the default
                    // severity.
                    reasons.add(r.optString("text","") to r.optString("severity", "info"))
                }
                // For example status warning with score 35 gives "⚠ Achtung: prüfen (35%)" on the
                // warning background; danger shows no score, and any unknown status uses the plain
                // score title on the card background.
                val (title, bgRes) = when (status) {
                    "match"   -> "✓ Passt zu dir ($score%)"             to R.drawable.bg_match_success
                    "warning" -> "⚠ Achtung: prüfen ($score%)"           to R.drawable.bg_match_warning
                    "danger"  -> "⚠ NICHT empfohlen"                     to R.drawable.bg_match_danger
                    else      -> "Match-Score: $score%"                  to R.drawable.bg_card
                }
                showMatchBanner(title, "Basierend auf deiner Anamnese", bgRes, reasons)
            }
        }
    }

    /**
     * Replaces title, subtitle, background and the reason lines, then makes the banner visible;
     * the subtitle goes into the view named matchScore.
     */
    private fun showMatchBanner(title: String, sub: String, bgRes: Int, reasons: List<Pair<String, String>>) {
        val banner = findViewById<LinearLayout>(R.id.matchBanner)
        findViewById<TextView>(R.id.matchTitle).text = title
        findViewById<TextView>(R.id.matchScore).text = sub
        banner.setBackgroundResource(bgRes)
        val box = findViewById<LinearLayout>(R.id.matchReasonsBox)
        box.removeAllViews()
        for ((text, sev) in reasons) {
            val t = TextView(this).apply {
                this.text = "• $text"
                this.textSize = 12f
                setPadding(0, dp(3), 0, dp(3))
                // Severity picks the text colour; any value other than the three named ones gets
                // the default grey.
                setTextColor(when (sev) {
                    "danger"  -> 0xFF991B1B.toInt()
                    "warning" -> 0xFF92400E.toInt()
                    "success" -> 0xFF065F46.toInt()
                    else      -> 0xFF374151.toInt()
                })
            }
            box.addView(t)
        }
        banner.visibility = View.VISIBLE
    }

    /**
     * Needs no login; the related section stays hidden when the request fails or the list is
     * empty.
     */
    private fun loadRelated() {
        val p = product ?: return
        ApiClient.productRelated(p.id) { res ->
            runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                val items = RelatedProductAdapter.RelatedItem.fromJsonArray(res.data.optJSONArray("related"))
                if (items.isEmpty()) return@runOnUiThread
                val list = findViewById<RecyclerView>(R.id.relatedList)
                // A horizontal list, set up only once there are items to show.
                list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                list.adapter = RelatedProductAdapter(items)
                findViewById<LinearLayout>(R.id.sectionRelated).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fetches the whole wishlist and looks for this product id, since there is no per-product
     * status call here.
     */
    private fun loadWishlistStatus() {
        val p = product ?: return
        val token = session.authToken ?: return
        ApiClient.wishlist(token) { res ->
            runOnUiThread {
                if (!res.ok || res.data == null) return@runOnUiThread
                val arr = res.data.optJSONArray("items") ?: return@runOnUiThread
                // Entries that are not objects give null, which never equals the id, so they never
                // count as a match.
                isInWishlist = (0 until arr.length()).any { i -> arr.optJSONObject(i)?.optInt("product_id") == p.id }
                updateWishlistButton()
            }
        }
    }

    /**
     * A filled heart in the alert colour marks a saved product; an outline in the gold colour
     * marks an unsaved one.
     */
    private fun updateWishlistButton() {
        val btn = findViewById<MaterialButton>(R.id.btnWishlist) ?: return
        btn.text = if (isInWishlist) "♥" else "♡"
        btn.setTextColor(if (isInWishlist) ContextCompat.getColor(this, R.color.aob_alert) else ContextCompat.getColor(this, R.color.aob_gold_dark))
    }

    /**
     * The server answer gives the new state; a missing flag counts as removed, and a failed
     * request changes nothing and shows no message.
     */
    private fun toggleWishlist() {
        val p = product ?: return
        val token = session.authToken
        if (token.isNullOrBlank()) {
            startActivity(android.content.Intent(this, de.misavex.app.ui.LoginActivity::class.java))
            return
        }
        ApiClient.wishlistToggle(token, p.id) { res ->
            runOnUiThread {
                if (res.ok) {
                    isInWishlist = res.data?.optBoolean("in_wishlist") == true
                    updateWishlistButton()
                    Toast.makeText(this, if (isInWishlist) "Zu Favoriten hinzugefügt" else "Aus Favoriten entfernt", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Example: with stock 3 and qty 3, a plus tap gives 4, clamped back to 3. Stock 0, or no
     * product yet, caps the quantity at 1.
     */
    private fun changeQty(delta: Int) {
        val p = product
        // Stock is raised to at least 1 before use as the upper bound, because coerceIn throws
        // when the upper bound is below the lower bound.
        qty = (qty + delta).coerceIn(1, p?.stock?.coerceAtLeast(1) ?: 1)
        findViewById<TextView>(R.id.qtyDisplay).text = qty.toString()
    }

    /**
     * Adds qty units to the server cart; guests are sent to login instead.
     */
    private fun addToCart() {
        val p = product ?: return
        val token = session.authToken
        if (token.isNullOrBlank()) {
            // Fallback: Login
            startActivity(android.content.Intent(this,
                de.misavex.app.ui.LoginActivity::class.java))
            return
        }
        val btn  = findViewById<MaterialButton>(R.id.btnAddToCart)
        val prog = findViewById<ProgressBar>(R.id.productProgress)
        // The button stays disabled while the request runs, which blocks double adds.
        btn.isEnabled = false; prog.visibility = View.VISIBLE
        ApiClient.cartAdd(token, p.id, qty) { res ->
            runOnUiThread {
                // The button is re-enabled only when the product is in stock, matching what render
                // set.
                prog.visibility = View.GONE; btn.isEnabled = p.inStock
                if (res.ok) {
                    // The message reads qty before it is reset below, so it names the amount that
                    // was just added.
                    Toast.makeText(this, "${qty}× ${p.title} hinzugefügt", Toast.LENGTH_SHORT).show()
                    qty = 1
                    findViewById<TextView>(R.id.qtyDisplay).text = "1"
                } else {
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Converts dp to pixels by truncation; at density 2.75, 14 dp gives 38.5, stored as 38.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
