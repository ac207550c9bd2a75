/*
 * Shows the signed-in customer's account dashboard: navigation tiles, quick actions and contact
 * buttons are wired once in onCreate, and the data-driven sections are filled from two backend
 * calls. load fetches the dashboard payload and shows or hides each section according to which
 * JSON keys are present. loadRecommendations builds clickable service cards in code. Both run
 * again in onResume, so the screen refreshes each time it returns to the foreground. Every view
 * update happens inside runOnUiThread because the ApiClient callbacks are not assumed to arrive on
 * the main thread.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.R
import de.misavex.app.ui.anamnese.AnamneseActivity
import de.misavex.app.ui.appointments.AppointmentRateActivity
import de.misavex.app.ui.appointments.AppointmentsActivity
import de.misavex.app.ui.book.ServiceDetailActivity
import de.misavex.app.ui.invoices.InvoicesActivity
import de.misavex.app.ui.loyalty.LoyaltyActivity
import de.misavex.app.ui.loyalty.LoyaltyRedeemActivity
import de.misavex.app.ui.notifications.NotificationsActivity
import de.misavex.app.ui.orders.OrdersActivity
import de.misavex.app.ui.profile.AddressBookActivity
import de.misavex.app.ui.profile.AvatarUploadActivity
import de.misavex.app.ui.profile.FavoriteStaffPickerActivity
import de.misavex.app.ui.profile.ProfileEditActivity
import de.misavex.app.ui.shop.WishlistActivity

/**
 * Each dashboard section reads only its own key from the payload, so a missing key hides just that
 * section and the rest of the screen still renders.
 */
class AccountDashboardActivity : AppCompatActivity() {

  /**
   * Assigned in onCreate before any load call; load and loadRecommendations read the auth token
   * from it.
   */
  private lateinit var session: SessionStore

  /**
   * Static click listeners are attached here once, while per-item listeners for data-driven boxes
   * are reattached on every load, because their targets depend on the latest payload.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_account_dashboard)
    session = SessionStore(this)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // The toolbar's up arrow simply finishes this activity instead of navigating to a declared
    // parent.
    toolbar.setNavigationOnClickListener { finish() }

    findViewById<View>(R.id.tileAppointments).setOnClickListener {
      startActivity(Intent(this, AppointmentsActivity::class.java))
    }
    findViewById<View>(R.id.tileOrders).setOnClickListener {
      startActivity(Intent(this, OrdersActivity::class.java))
    }
    findViewById<View>(R.id.tileMyProducts).setOnClickListener {
      startActivity(Intent(this, MyProductsActivity::class.java))
    }
    findViewById<View>(R.id.tileWishlist).setOnClickListener {
      startActivity(Intent(this, WishlistActivity::class.java))
    }
    // Loyalty-Tile
    findViewById<View>(R.id.tileLoyalty).setOnClickListener {
      startActivity(Intent(this, LoyaltyActivity::class.java))
    }
    // Rechnungen
    findViewById<View>(R.id.tileInvoices).setOnClickListener {
      startActivity(Intent(this, InvoicesActivity::class.java))
    }

    // Quick-Actions
    findViewById<MaterialButton>(R.id.dashQuickBook).setOnClickListener {
      // Zum MainActivity mit Book-Tab springen
      val i = Intent(this, de.misavex.app.ui.MainActivity::class.java)
      // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is brought forward
      // and receives the extra through onNewIntent, and the activities above it are removed
      // instead of a second copy being stacked.
      i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      i.putExtra("preselect_tab", "book")
      startActivity(i)
      // Finishing here keeps the dashboard from remaining in the back stack behind the booking
      // tab.
      finish()
    }
    findViewById<MaterialButton>(R.id.dashQuickInsights).setOnClickListener {
      startActivity(Intent(this, AccountInsightsActivity::class.java))
    }
    // Anamnese-Quick-CTA
    findViewById<MaterialButton>(R.id.dashAnamneseCta).setOnClickListener {
      startActivity(Intent(this, de.misavex.app.ui.anamnese.SkinTypeWizardActivity::class.java))
    }
    // Notifications-Bell
    findViewById<View>(R.id.dashNotifBell).setOnClickListener {
      startActivity(Intent(this, NotificationsActivity::class.java))
    }
    // Wallet-Box
    findViewById<View>(R.id.dashWalletBox).setOnClickListener {
      startActivity(Intent(this, AccountWalletActivity::class.java))
    }
    // Waitlist-Box
    findViewById<View>(R.id.dashWaitlistBox).setOnClickListener {
      startActivity(Intent(this, WaitlistActivity::class.java))
    }
    // Kontakt-Buttons
    findViewById<MaterialButton>(R.id.dashContactCall).setOnClickListener {
      // Dial, WhatsApp and Maps intents go through openIntent, because no installed app may handle
      // them.
      openIntent(Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:+490000000000")))
    }
    findViewById<MaterialButton>(R.id.dashContactWhatsApp).setOnClickListener {
      openIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://wa.me/490000000000")))
    }
    findViewById<MaterialButton>(R.id.dashContactMaps).setOnClickListener {
      // Uri.encode escapes the spaces and commas in the address, so it travels as a single
      // destination query value.
      val uri = android.net.Uri.parse(
        "https://www.google.com/maps/dir/?api=1&destination=" +
        android.net.Uri.encode("Beispielweg 1, 00000 Beispielstadt")
      )
      openIntent(Intent(Intent.ACTION_VIEW, uri))
    }
    findViewById<TextView>(R.id.dashContactAddress).text = "Beispielweg 1 \u00b7 00000 Beispielstadt"

    // Calls load here as well as in onResume, which runs right after onCreate.
    load()
  }

  /** Helper — startet einen externen Intent, ohne Exception zu werfen. */
  private fun openIntent(i: Intent) {
    // Catching Throwable also covers ActivityNotFoundException when no app handles the intent; the
    // user then sees a short toast and the dashboard stays open.
    try { startActivity(i) }
    catch (_: Throwable) { android.widget.Toast.makeText(this, "Keine geeignete App gefunden", android.widget.Toast.LENGTH_SHORT).show() }
  }

  /**
   * Both loads repeat on every resume, so changes made on the screens opened from here, such as a
   * redeemed reward or a rating, show up when the user comes back.
   */
  override fun onResume() {
    super.onResume()
    load()
    loadRecommendations()
  }

  /** Personalisierte Service-Empfehlungen vom Backend */
  private fun loadRecommendations() {
    // With no token the recommendation section is simply left as it is; load, not this method, is
    // what closes the screen.
    val token = session.authToken ?: return
    ApiClient.serviceRecommendations(token, 3) { res ->
      runOnUiThread {
        val box = findViewById<android.widget.LinearLayout>(R.id.dashRecList)
        val header = findViewById<TextView>(R.id.dashRecHeader)
        val subtitle = findViewById<TextView>(R.id.dashRecSubtitle)
        // Cards are cleared before the result is checked, so a failed or empty reload also removes
        // the cards from the previous load rather than leaving stale ones.
        box.removeAllViews()
        val data = res.data
        // An error response, a missing body or an absent or empty recommendations array all hide
        // the header, subtitle and list together.
        if (!res.ok || data == null) {
          header.visibility = View.GONE
          subtitle.visibility = View.GONE
          box.visibility = View.GONE
          return@runOnUiThread
        }
        val arr = data.optJSONArray("recommendations")
        if (arr == null || arr.length() == 0) {
          header.visibility = View.GONE
          subtitle.visibility = View.GONE
          box.visibility = View.GONE
          return@runOnUiThread
        }
        header.visibility = View.VISIBLE
        subtitle.visibility = View.VISIBLE
        box.visibility = View.VISIBLE
        // has_anamnese only changes the subtitle wording; the cards are built the same way either
        // way.
        val hasAnamnese = data.optBoolean("has_anamnese", false)
        subtitle.text = if (hasAnamnese)
          "Basierend auf deinem Hauttyp und deinen Bedürfnissen"
        else
          "Die beliebtesten Behandlungen — fülle deine Anamnese aus für personalisierte Vorschläge"
        val ctx = this
        val density = resources.displayMetrics.density
        // Entries that are not JSON objects are skipped, so the number of cards can be lower than
        // the array length.
        for (i in 0 until arr.length()) {
          val r = arr.optJSONObject(i) ?: continue
          val card = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            // Sizes are given in dp and converted by density; for example, 14 dp at density 2.0
            // gives 28 px of padding.
            val pad = (14 * density).toInt()
            setPadding(pad, (12 * density).toInt(), pad, (12 * density).toInt())
            setBackgroundResource(R.drawable.bg_card)
            val lp = android.widget.LinearLayout.LayoutParams(
              android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
              android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            lp.setMargins(0, 0, 0, (8 * density).toInt())
            layoutParams = lp
            // Marking the card clickable and focusable gives it touch feedback and keyboard focus,
            // on top of the listener set further down.
            isClickable = true; isFocusable = true
          }
          val title = TextView(ctx).apply {
            text = r.optString("title")
            textSize = 15f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            setTextColor(0xFF1F2937.toInt())
          }
          val meta = TextView(ctx).apply {
            val d = r.optInt("duration_min")
            val p = r.optInt("price_cents") / 100.0
            // price_cents is divided by 100.0 and printed with two decimals using the device's
            // default locale; for example, duration_min 60 and price_cents 4550 give "60 Min ·
            // 45.50 €", with a comma as the separator in a German locale.
            text = String.format("%d Min · %.2f €", d, p)
            textSize = 12f; setTextColor(0xFF6B7280.toInt())
          }
          // Badges, falls vorhanden
          val badgesArr = r.optJSONArray("badges")
          val badgesBox = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            setPadding(0, (4 * density).toInt(), 0, 0)
          }
          if (badgesArr != null) {
            for (j in 0 until badgesArr.length()) {
              val badgeText = badgesArr.optString(j)
              // Blank or missing badge entries are skipped, so they never produce empty chips.
              if (badgeText.isNullOrBlank()) continue
              val b = TextView(ctx).apply {
                text = badgeText
                textSize = 10f
                setTextColor(0xFFB45309.toInt())
                setBackgroundColor(0xFFFEF3C7.toInt())
                val padH = (6 * density).toInt()
                val padV = (2 * density).toInt()
                setPadding(padH, padV, padH, padV)
                val bp = android.widget.LinearLayout.LayoutParams(
                  android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                  android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                bp.setMargins(0, 0, (4 * density).toInt(), 0)
                layoutParams = bp
              }
              badgesBox.addView(b)
            }
          }
          card.addView(title)
          card.addView(meta)
          // The badge row is only attached when the array has entries, so cards without badges
          // lose the extra top padding.
          if (badgesArr != null && badgesArr.length() > 0) card.addView(badgesBox)
          card.setOnClickListener {
            val intent = android.content.Intent(ctx, ServiceDetailActivity::class.java)
            // Each listener captures its own r, so tapping a card opens the detail screen for that
            // card's slug.
            intent.putExtra("service_slug", r.optString("slug"))
            startActivity(intent)
          }
          box.addView(card)
        }
      }
    }
  }

  /** Stempel-Icons (★ gefüllt vs ☆ leer) in einer Reihe. */
  private fun renderStamps(filled: Int, target: Int) {
    val row = findViewById<android.widget.LinearLayout>(R.id.dashStampRow)
    // The row is cleared first because load calls this again on every resume.
    row.removeAllViews()
    val ctx = this
    val size = (24 * resources.displayMetrics.density).toInt()
    for (i in 0 until target) {
      val s = TextView(ctx).apply {
        text = if (i < filled) "★" else "☆"
        textSize = 18f
        gravity = android.view.Gravity.CENTER
        setTextColor(if (i < filled) 0xFFB89261.toInt() else 0xFFD4D4D4.toInt())
        layoutParams = android.widget.LinearLayout.LayoutParams(0, size, 1f)
      }
      row.addView(s)
    }
  }

  /** Letzte Loyalty-Buchungen */
  private fun renderLoyaltyHistory(arr: org.json.JSONArray?) {
    val box = findViewById<android.widget.LinearLayout>(R.id.dashLoyaltyHistory)
    box.removeAllViews()
    // A null or empty array hides the whole history block instead of showing an empty container.
    if (arr == null || arr.length() == 0) { box.visibility = View.GONE; return }
    box.visibility = View.VISIBLE
    for (i in 0 until arr.length()) {
      val e = arr.optJSONObject(i) ?: continue
      val delta = e.optInt("delta", 0)
      // take(10) keeps only the first ten characters, which is the date portion of an ISO-style
      // timestamp, and it is safe on shorter strings.
      val date = e.optString("date").take(10)
      // A blank reason falls back to a generic activity label, so the row never starts with an
      // empty label.
      val reason = e.optString("reason").ifBlank { "Aktivität" }
      val row = android.widget.LinearLayout(this).apply {
        orientation = android.widget.LinearLayout.HORIZONTAL
        val v = (4 * resources.displayMetrics.density).toInt()
        setPadding(0, v, 0, v)
      }
      val lbl = TextView(this).apply {
        text = "$reason · $date"
        textSize = 12f; setTextColor(0xFF555555.toInt())
        layoutParams = android.widget.LinearLayout.LayoutParams(
          0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f,
        )
      }
      val badge = TextView(this).apply {
        // Zero and positive deltas get an explicit plus sign and the positive colour, while
        // negatives already carry their minus; for example, 25 gives "+25 ⭐" and -40 gives "-40
        // ⭐".
        text = (if (delta >= 0) "+" else "") + "$delta ⭐"
        textSize = 12f
        setTextColor(if (delta >= 0) 0xFF15803D.toInt() else 0xFFDC2626.toInt())
        setTypeface(typeface, android.graphics.Typeface.BOLD)
      }
      row.addView(lbl); row.addView(badge)
      box.addView(row)
    }
  }

  /**
   * load is the central dashboard refresh. With no auth token it finishes the activity, so the
   * dashboard is never shown to a signed-out user.
   */
  private fun load() {
    val t = session.authToken ?: run {
      finish()
      return
    }
    // The spinner is hidden again as soon as the callback runs, before the result is checked, so
    // it never stays visible after a failure.
    findViewById<ProgressBar>(R.id.dashProgress).visibility = View.VISIBLE
    ApiClient.accountDashboard(t) { res ->
      runOnUiThread {
        findViewById<ProgressBar>(R.id.dashProgress).visibility = View.GONE
        // A missing body or a not-ok response leaves all views as the previous load set them, with
        // no error shown.
        val d = res.data ?: return@runOnUiThread
        if (!res.ok) return@runOnUiThread

        findViewById<TextView>(R.id.dashGreeting).text = d.optString("greeting", "Willkommen!")

        val stats = d.optJSONObject("stats")
        if (stats != null) {
          findViewById<TextView>(R.id.statAppts).text =
            stats.optInt("appointments_upcoming").toString()
          findViewById<TextView>(R.id.statApptsLabel).text =
            if (stats.optInt("appointments_upcoming") == 1) "Termin" else "Termine"
          findViewById<TextView>(R.id.statOrders).text =
            stats.optInt("orders_total").toString()
          findViewById<TextView>(R.id.statProducts).text =
            stats.optInt("my_products_active").toString()
          findViewById<TextView>(R.id.statWishlist).text =
            stats.optInt("wishlist_count").toString()
        }

        // Loyalty-Tile + History
        val loyalty = d.optJSONObject("loyalty")
        if (loyalty != null) {
          val balance = loyalty.optInt("balance")
          val tierLabel = loyalty.optString("tier_label")
          // When the loyalty object is absent, the tile, balance and history keep their layout
          // defaults or values from an earlier load.
          findViewById<TextView>(R.id.dashLoyaltyBalance).text = "$balance ⭐"
          findViewById<TextView>(R.id.dashLoyaltyTier).text = "Tier: $tierLabel"
          findViewById<View>(R.id.tileLoyalty).visibility = View.VISIBLE

          // History-Liste
          renderLoyaltyHistory(loyalty.optJSONArray("history"))

          // Tier-Fortschritt
          val tp = loyalty.optJSONObject("tier_progress")
          val tpBox = findViewById<android.widget.LinearLayout>(R.id.dashTierProgressBox)
          if (tp != null) {
            val nextName = tp.optString("next_name", "")
            val remaining = tp.optInt("remaining", 0)
            val pct = tp.optInt("progress_pct", 0)
            // The check also rejects the literal text null, which is what org.json's optString
            // returns for a JSON null value, so a top-tier customer sees the completed state
            // instead of a "null" tier name.
            if (nextName.isNotBlank() && nextName != "null") {
              findViewById<TextView>(R.id.dashTierProgressLabel).text =
                "Noch $remaining Punkte bis $nextName"
              findViewById<android.widget.ProgressBar>(R.id.dashTierProgressBar).progress = pct
              tpBox.visibility = View.VISIBLE
            } else {
              // Beste Stufe erreicht
              findViewById<TextView>(R.id.dashTierProgressLabel).text = "🏆 Höchstes Tier erreicht!"
              // At the top tier the bar is forced to 100 no matter what progress_pct says.
              findViewById<android.widget.ProgressBar>(R.id.dashTierProgressBar).progress = 100
              tpBox.visibility = View.VISIBLE
            }
          } else {
            tpBox.visibility = View.GONE
          }
        }

        // Naechster Termin
        val nxt = d.optJSONObject("next_appointment")
        val box = findViewById<LinearLayout>(R.id.dashNextBox)
        if (nxt != null) {
          val dt = nxt.optString("starts_at").let {
            // Only timestamps with at least 16 characters are reformatted: they are cut to date
            // plus hour and minute, T becomes " · " and hyphens become dots. Shorter values are
            // shown unchanged.
            if (it.length >= 16) it.substring(0, 16).replace("T", " · ").replace("-", ".")
            else it
          }
          val svc = nxt.optString("service_title")
          val varT = nxt.optString("variant_title")
          // The variant is appended only when it is not blank, so a plain service shows just its
          // title.
          val title = if (varT.isNotBlank()) "$svc — $varT" else svc
          val emp = nxt.optString("staff_name")
          findViewById<TextView>(R.id.dashNextTime).text = "$dt Uhr"
          findViewById<TextView>(R.id.dashNextService).text = title
          findViewById<TextView>(R.id.dashNextStaff).text =
            if (emp.isNotBlank()) "👤 $emp" else ""
          box.visibility = View.VISIBLE
          // Farb-Punkt in Staff-Farbe
          try {
            // A blank staff_color uses the default hex. A malformed value makes parseColor throw,
            // which is swallowed here, so the dot keeps whatever colour it had before.
            val col = nxt.optString("staff_color").ifBlank { "#B89261" }
            findViewById<View>(R.id.dashNextColor)
              .setBackgroundColor(android.graphics.Color.parseColor(col))
          } catch (_: Throwable) {}
        } else {
          // Without a next_appointment the whole box is hidden, including any details from an
          // earlier load.
          box.visibility = View.GONE
        }

        // Anamnese-Hinweis
        findViewById<View>(R.id.dashAnamneseBox).visibility =
          if (d.optBoolean("has_anamnese")) View.GONE else View.VISIBLE

        // Stamp-Card-Visualisierung
        val sc = d.optJSONObject("stamp_card")
        val scBox = findViewById<android.widget.LinearLayout>(R.id.dashStampBox)
        if (sc != null) {
          val filled = sc.optInt("filled", 0)
          // When the keys are missing, target defaults to 10 and remaining defaults to target, so
          // an empty stamp_card object shows ten outlines and "Noch 10 Termine".
          val target = sc.optInt("target", 10)
          val isFull = sc.optBoolean("is_full", false)
          val remaining = sc.optInt("remaining", target)
          val rewardLabel = sc.optString("reward_label", "")
          findViewById<TextView>(R.id.dashStampReward).text = rewardLabel
          // is_full decides the hint text independently of filled and target, so the backend flag
          // decides the message.
          findViewById<TextView>(R.id.dashStampHint).text =
            if (isFull) "🎉 Karte voll! Frag im Studio nach deiner Belohnung."
            else "Noch $remaining Termine bis zur nächsten Belohnung."
          renderStamps(filled, target)
          scBox.setOnClickListener { startActivity(Intent(this, LoyaltyActivity::class.java)) }
          scBox.visibility = View.VISIBLE
        } else {
          scBox.visibility = View.GONE
        }

        // Einloese-Preview-Pill
        val rp = d.optJSONObject("redeem_preview")
        val rpBtn = findViewById<MaterialButton>(R.id.dashRedeemPill)
        if (rp != null) {
          val available = rp.optBoolean("available", false)
          val label = rp.optString("label", "")
          val cost = rp.optInt("cost_points", 0)
          // available switches between a redeem-now label with cost_points and a progress label
          // using needed; both go to the same redeem screen.
          rpBtn.text = if (available) "🎟 $label sofort einlösbar ($cost ⭐)"
            else "🎯 Noch ${rp.optInt("needed", 0)} ⭐ bis $label"
          rpBtn.setOnClickListener {
            startActivity(Intent(this, LoyaltyRedeemActivity::class.java))
          }
          rpBtn.visibility = View.VISIBLE
        } else {
          rpBtn.visibility = View.GONE
        }

        // Lieblings-Mitarbeiter (oder Picker CTA)
        val fs = d.optJSONObject("favorite_staff")
        val fsBox = findViewById<android.widget.LinearLayout>(R.id.dashFavStaffBox)
        // Unlike most sections, a missing favorite_staff does not hide the box; it turns into a
        // prompt to pick someone.
        if (fs != null) {
          findViewById<TextView>(R.id.dashFavStaffName).text = fs.optString("name", "—")
          try {
            val col = fs.optString("color_hex").ifBlank { "#B89261" }
            findViewById<View>(R.id.dashFavStaffColor)
              .setBackgroundColor(android.graphics.Color.parseColor(col))
          } catch (_: Throwable) {
            findViewById<View>(R.id.dashFavStaffColor).setBackgroundColor(0xFFB89261.toInt())
          }
        } else {
          findViewById<TextView>(R.id.dashFavStaffName).text = "Noch nicht gewählt — antippen"
          findViewById<View>(R.id.dashFavStaffColor).setBackgroundColor(0xFFD4D4D4.toInt())
        }
        // Immer antippbar → öffnet Picker
        fsBox.setOnClickListener {
          startActivity(Intent(this, FavoriteStaffPickerActivity::class.java))
        }
        fsBox.visibility = View.VISIBLE

        // Top-Service
        val ts = d.optJSONObject("top_service")
        val tsBox = findViewById<android.widget.LinearLayout>(R.id.dashTopServiceBox)
        if (ts != null) {
          val title = ts.optString("title")
          val times = ts.optInt("times_booked", 0)
          val durMin = ts.optInt("duration_min", 0)
          val price = ts.optInt("price_cents", 0)
          findViewById<TextView>(R.id.dashTopServiceTitle).text = title
          findViewById<TextView>(R.id.dashTopServiceMeta).text =
            String.format("%d× erlebt · %d Min · %.2f €", times, durMin, price / 100.0)
          // Tap → zum gleichen Service direkt buchen
          val slug = ts.optString("slug")
          val id = ts.optInt("id", 0)
          // Unlike the quick-book button, this tap does not finish the dashboard. The slug and id
          // extras are only added when they are present and positive, so MainActivity gets just
          // the book tab when neither is known.
          tsBox.setOnClickListener {
            val i = Intent(this, de.misavex.app.ui.MainActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            i.putExtra("preselect_tab", "book")
            if (slug.isNotBlank()) i.putExtra("preselect_service_slug", slug)
            if (id > 0) i.putExtra("preselect_service_id", id)
            startActivity(i)
          }
          tsBox.visibility = View.VISIBLE
        } else {
          tsBox.visibility = View.GONE
        }

        // Daily-Tip
        val dt = d.optJSONObject("daily_tip")
        val dtBox = findViewById<android.widget.LinearLayout>(R.id.dashTipBox)
        if (dt != null) {
          findViewById<TextView>(R.id.dashTipIcon).text = dt.optString("icon", "💡")
          findViewById<TextView>(R.id.dashTipTitle).text = dt.optString("title")
          findViewById<TextView>(R.id.dashTipText).text = dt.optString("text")
          dtBox.visibility = View.VISIBLE
        } else {
          dtBox.visibility = View.GONE
        }

        // Warteliste-Hinweis
        val wlCount = d.optInt("active_waitlists", 0)
        val wlBox = findViewById<android.widget.LinearLayout>(R.id.dashWaitlistBox)
        // Zero or a missing key hides the box; exactly one uses the singular appointment wording.
        if (wlCount > 0) {
          findViewById<TextView>(R.id.dashWaitlistCount).text =
            "Du wartest aktuell auf $wlCount ${if (wlCount == 1) "Termin" else "Termine"} — " +
            "wir melden uns sobald frei wird"
          wlBox.visibility = View.VISIBLE
        } else {
          wlBox.visibility = View.GONE
        }

        // Veraltete Anamnese → Erneuerungs-Hinweis
        val anStale = d.optBoolean("anamnese_stale", false)
        val anStaleBox = findViewById<android.widget.LinearLayout>(R.id.dashAnamneseStale)
        // The age is only read when the stale flag is set, and it defaults to 0 days if that key
        // is missing.
        if (anStale) {
          val daysOld = d.optInt("anamnese_days_old", 0)
          findViewById<TextView>(R.id.dashAnamneseStaleHint).text =
            "Letzte Aktualisierung vor $daysOld Tagen — bitte aktuell halten für sichere Behandlungen"
          anStaleBox.setOnClickListener { startActivity(Intent(this, AnamneseActivity::class.java)) }
          anStaleBox.visibility = View.VISIBLE
        } else {
          anStaleBox.visibility = View.GONE
        }

        // Profil-Vervollständigungs-Hinweis
        val pc = d.optJSONObject("profile_completeness")
        val pcBox = findViewById<android.widget.LinearLayout>(R.id.dashCompleteBox)
        if (pc != null) {
          // A missing score counts as 100, which hides the box, so it is only shown when the
          // backend reports a lower score.
          val score = pc.optInt("score", 100)
          if (score < 100) {
            findViewById<TextView>(R.id.dashCompleteScore).text = "$score%"
            val nextStep = pc.optJSONObject("next_step")
            // The default label and the profile_edit action apply only when next_step is missing
            // entirely.
            val nextLabel = nextStep?.optString("label")
              ?: "Profil vervollständigen"
            findViewById<TextView>(R.id.dashCompleteHint).text = "Nächster Schritt: $nextLabel"
            val nextAction = nextStep?.optString("action") ?: "profile_edit"
            pcBox.setOnClickListener {
              // Action strings are matched exactly; any unknown value opens the profile editor.
              val target = when (nextAction) {
                "anamnese"     -> AnamneseActivity::class.java
                "address_book" -> AddressBookActivity::class.java
                "avatar_upload"-> AvatarUploadActivity::class.java
                else           -> ProfileEditActivity::class.java
              }
              startActivity(Intent(this, target))
            }
            pcBox.visibility = View.VISIBLE
          } else {
            pcBox.visibility = View.GONE
          }
        } else {
          pcBox.visibility = View.GONE
        }

        // Geburtstags-Banner (today/upcoming)
        val bb = d.optJSONObject("birthday_banner")
        val bbBox = findViewById<android.widget.LinearLayout>(R.id.dashBirthdayBox)
        if (bb != null) {
          // Only the state "today" gets the birthday title and a bonus line, chosen by
          // bonus_credited. Every other state, including a missing one, gets the upcoming title
          // and the message without a suffix.
          val state = bb.optString("state")
          findViewById<TextView>(R.id.dashBirthdayTitle).text =
            if (state == "today") "🎂 Happy Birthday!" else "🎁 Bald ist es soweit"
          var msg = bb.optString("message")
          if (state == "today" && !bb.optBoolean("bonus_credited")) {
            msg += "\n+100 Treuepunkte werden in Kürze gutgeschrieben ⭐"
          } else if (state == "today" && bb.optBoolean("bonus_credited")) {
            msg += "\n+100 Treuepunkte wurden bereits gutgeschrieben ⭐"
          }
          findViewById<TextView>(R.id.dashBirthdayMessage).text = msg
          bbBox.setOnClickListener { startActivity(Intent(this, LoyaltyActivity::class.java)) }
          bbBox.isClickable = true; bbBox.isFocusable = true
          bbBox.visibility = View.VISIBLE
        } else {
          bbBox.visibility = View.GONE
        }

        // Notifications-Bell-Badge
        val unread = d.optInt("unread_notifications", 0)
        val badge = findViewById<TextView>(R.id.dashNotifBadge)
        if (unread > 0) {
          // Counts above 99 are capped at "99+" so the badge stays short; for example, 150 shows
          // "99+" and 7 shows "7".
          badge.text = if (unread > 99) "99+" else unread.toString()
          badge.visibility = View.VISIBLE
        } else {
          badge.visibility = View.GONE
        }

        // Pending-Rating CTA
        val rating = d.optJSONObject("pending_rating")
        val rBox = findViewById<android.widget.LinearLayout>(R.id.dashRatingBox)
        if (rating != null) {
          val svcTitle = rating.optString("service_title", "")
          val startsAt = rating.optString("starts_at")
          // Only the first ten characters of starts_at are kept and hyphens become dots. Values
          // shorter than ten characters are shown as they are.
          val datePart = if (startsAt.length >= 10) startsAt.substring(0, 10).replace("-", ".") else startsAt
          findViewById<TextView>(R.id.dashRatingService).text =
            (if (svcTitle.isNotBlank()) "$svcTitle · " else "Termin vom ") + datePart
          // The id is read outside the listener so the button opens the rating screen for the
          // appointment from this load; a missing id is sent as 0.
          val apptId = rating.optInt("id", 0)
          findViewById<MaterialButton>(R.id.dashRatingCta).setOnClickListener {
            val i = Intent(this, AppointmentRateActivity::class.java)
            i.putExtra("appt_id", apptId)
            startActivity(i)
          }
          rBox.visibility = View.VISIBLE
        } else {
          rBox.visibility = View.GONE
        }
      }
    }
  }
}
