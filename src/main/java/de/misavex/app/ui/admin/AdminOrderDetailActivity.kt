/*
 * Loads one order by id from the admin API and builds its detail screen in code as a stack of
 * cards and section headers. It also lets an admin change the order's status, tracking data and
 * payment data. onCreate reads the id and calls load, and every load clears the container and
 * rebuilds all views from the returned JSON through renderDetail. The action buttons open dialogs
 * whose save handlers send the session token and the same orderId to ApiClient, then call load on
 * success so the screen shows the server's new state. API callbacks switch to the UI thread before
 * touching views, and failures go to ErrorReporter plus a toast.
 */
package de.misavex.app.ui.admin

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.util.ErrorReporter
import org.json.JSONObject

/**
 * Volle Order-Detail-Verwaltung mit allen Order-Details:
 * Customer, Shipping, Items, Payment-Status, Status-Workflow, Tracking.
 *
 * Aktionen:
 * - Status-Wechsel (pending → paid refunded etc.)
 * - Tracking-Daten setzen (Tracking-Nr + URL)
 * - Zahlungsstatus aktualisieren
 */
class AdminOrderDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key for the order id. Callers must put an Int under it, because getIntExtra
         * ignores values of other types and returns the default 0, which onCreate rejects.
         */
        const val EXTRA_ORDER_ID = "order_id"
    }

    /**
     * Assigned in onCreate before the first load, so load and the dialog handlers can read the
     * auth token from it.
     */
    private lateinit var session: SessionStore
    /**
     * Set once in onCreate and used unchanged by every API call here. The value 0 means no valid
     * id was passed.
     */
    private var orderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_simple_list)
        session = SessionStore(this)
        // A missing extra yields 0. Any value of 0 or below closes the screen before the toolbar
        // is set up or a request is made.
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
        if (orderId <= 0) {
            Toast.makeText(this, "Ungültige Bestell-ID", Toast.LENGTH_SHORT).show()
            // The return is needed because finish() only schedules closing, and load would
            // otherwise still run with an invalid id.
            finish(); return
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "🛒 Bestellung bearbeiten"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow simply finishes this activity, returning to whatever screen started it.
        toolbar.setNavigationOnClickListener { finish() }
        load()
    }

    /**
     * Runs after onCreate and again whenever the screen returns to the foreground. For example,
     * after AdminCustomerDetailActivity or a tracking link closes, the order is fetched fresh.
     */
    override fun onResume() { super.onResume(); load() }

    /**
     * Fetches the order detail and replaces the whole content. It is called after onCreate, on
     * resume and after each successful edit.
     */
    private fun load() {
        // finish() returns Unit, so this one expression both closes the screen and leaves load
        // when no auth token is stored.
        val token = session.getAuthToken() ?: return finish()
        // The progress bar is shown before the request and hidden in the callback on both the
        // success and the error path.
        findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.VISIBLE
        ApiClient.adminOrderDetail(token, orderId) { res ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.simpleProgress).visibility = View.GONE
                val container = findViewById<LinearLayout>(R.id.simpleContainer)
                // The container is cleared on every response so repeated loads never stack
                // duplicate cards. On an error it stays empty and only the toast explains why.
                container.removeAllViews()
                if (res.ok && res.data != null) {
                    // If rendering throws, it is reported, and any views added before the
                    // exception stay on screen.
                    try { renderDetail(container, res.data) } catch (e: Exception) {
                        ErrorReporter.report(e, javaClass.simpleName, "render_detail")
                    }
                } else {
                    ErrorReporter.reportApiError("/api/app/admin_order_detail.php",
                        res.httpCode, res.message, javaClass.simpleName, "load")
                    Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Expects data with an "order" object plus optional "customer", "items" and
     * "payment_transactions". Without "order" nothing is rendered. Sections are appended in a
     * fixed order: status chip, order card, customer, address, actions, tracking, items,
     * transactions.
     */
    private fun renderDetail(container: LinearLayout, data: JSONObject) {
        val d = resources.displayMetrics.density
        // Converts dp to pixels. At density 2.0, 14 dp becomes 28 px. The same d scales every
        // margin and padding below.
        val pad = (14 * d).toInt()
        val order = data.optJSONObject("order") ?: return
        val customer = data.optJSONObject("customer")
        val items = data.optJSONArray("items")
        val payments = data.optJSONArray("payment_transactions")

        // ── Status-Header ──
        val status = order.optString("status")
        // Unknown status values are shown uppercased as they are. A missing status makes optString
        // return "", which gives an empty label.
        val statusLabel = when (status) {
            "pending"   -> "⏳ Wartet auf Zahlung"
            "paid"      -> "💰 Bezahlt"
            "shipped"   -> "📦 Versandt"
            "delivered" -> "✓ Zugestellt"
            "cancelled" -> "✗ Storniert"
            "refunded"  -> "↻ Erstattet"
            else        -> status.uppercase()
        }
        // The colour groups follow the label table: green for done, blue for in transit, amber for
        // waiting, red for cancelled or refunded, and grey for anything else.
        val statusColor = when (status) {
            "paid", "delivered" -> Color.parseColor("#5A9F5A")
            "shipped"           -> Color.parseColor("#3B82C9")
            "pending"           -> Color.parseColor("#D49A4A")
            "cancelled","refunded" -> Color.parseColor("#C0392B")
            else                -> Color.parseColor("#888888")
        }
        val statusHeader = TextView(this).apply {
            text = statusLabel
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(statusColor)
            setPadding(pad, pad, pad, (8 * d).toInt())
            setBackgroundResource(R.drawable.bg_status_chip)
            gravity = android.view.Gravity.CENTER
        }
        container.addView(statusHeader)

        // ── Order-Card ──
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding(pad, pad, pad, pad)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                topMargin = (10 * d).toInt(); bottomMargin = (10 * d).toInt()
            }
        }
        card.addView(TextView(this).apply {
            // Falls back to the numeric id when order_no is blank. For example, id 42 gives "#42".
            text = order.optString("order_no").ifBlank { "#${order.optInt("id")}" }
            textSize = 18f
            setTypeface(Typeface.SERIF, Typeface.BOLD)
            setTextColor(Color.parseColor("#8B6F2E"))
        })
        card.addView(TextView(this).apply {
            text = order.optString("created_at")
            textSize = 11f
            setTextColor(Color.parseColor("#888888"))
        })
        // Amounts arrive as integer cents. 12345 becomes 123.45, and format uses the default
        // locale, so a German device shows "123,45 €".
        val total = order.optInt("total_cents") / 100.0
        card.addView(TextView(this).apply {
            text = "%.2f €".format(total)
            textSize = 22f
            setTypeface(Typeface.SERIF, Typeface.BOLD)
            setTextColor(Color.parseColor("#2C2C2C"))
            setPadding(0, (10 * d).toInt(), 0, 0)
        })

        // Zahlung + Punkte
        val paymentMethod = order.optString("payment_method")
        val paymentStatus = order.optString("payment_status")
        card.addView(TextView(this).apply {
            // On Android, org.json's optString returns the text "null" for JSON null. That is why
            // "null" is treated like blank here and in the other checks below.
            text = "Zahlung: ${if (paymentMethod.isBlank() || paymentMethod == "null") "—" else paymentMethod} · $paymentStatus"
            textSize = 12f
            setTextColor(Color.parseColor("#888888"))
            setPadding(0, (8 * d).toInt(), 0, 0)
        })
        val earned = order.optInt("loyalty_points_earned")
        val redeemed = order.optInt("loyalty_points_redeemed")
        // The points line appears only if either count is positive. Earned 50 with redeemed 0
        // shows "Punkte: +50 verdient" without the redeemed part.
        if (earned > 0 || redeemed > 0) {
            card.addView(TextView(this).apply {
                text = "Punkte: +$earned verdient" + (if (redeemed > 0) " · $redeemed eingelöst" else "")
                textSize = 12f
                setTextColor(Color.parseColor("#C9A961"))
                setPadding(0, (4 * d).toInt(), 0, 0)
            })
        }
        val couponCode = order.optString("coupon_code")
        if (couponCode.isNotBlank() && couponCode != "null") {
            card.addView(TextView(this).apply {
                // The discount is converted from cents like the total. For example, 500 shows as
                // "(-5,00 €)" on a German locale.
                text = "Coupon: $couponCode (-${"%.2f €".format(order.optInt("coupon_discount_cents") / 100.0)})"
                textSize = 12f
                setTextColor(Color.parseColor("#C9A961"))
                setPadding(0, (4 * d).toInt(), 0, 0)
            })
        }
        container.addView(card)

        // ── Customer-Link ──
        if (customer != null) {
            container.addView(sectionHeader("Kundin"))
            val custCard = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.bg_card)
                setPadding(pad, pad, pad, pad)
                isClickable = true; isFocusable = true
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10 * d).toInt() }
            }
            custCard.addView(TextView(this).apply {
                // Shows the e-mail as the headline when no name is set, so the next line may
                // repeat it.
                text = customer.optString("name").ifBlank { customer.optString("email") }
                textSize = 14f; setTypeface(typeface, Typeface.BOLD); setTextColor(Color.parseColor("#2C2C2C"))
            })
            custCard.addView(TextView(this).apply {
                text = customer.optString("email")
                textSize = 11f; setTextColor(Color.parseColor("#888888"))
            })
            val phone = customer.optString("phone")
            if (phone.isNotBlank() && phone != "null") {
                custCard.addView(TextView(this).apply {
                    text = "📞 $phone"
                    textSize = 12f; setTextColor(Color.parseColor("#C9A961"))
                })
            }
            // The tap handler is attached only for a positive user_id. Otherwise the card is still
            // marked clickable but does nothing.
            val userId = customer.optInt("user_id", 0)
            if (userId > 0) {
                custCard.setOnClickListener {
                    startActivity(Intent(this, AdminCustomerDetailActivity::class.java)
                        .putExtra("user_id", userId))
                }
            }
            container.addView(custCard)
        }

        // ── Shipping-Address ──
        val shipAddr = order.optString("shipping_address")
        if (shipAddr.isNotBlank() && shipAddr != "null") {
            container.addView(sectionHeader("Lieferadresse"))
            // Builds two lines: the street address, then zip and city separated by a space. It is
            // shown only when shipping_address is set.
            container.addView(textCard(buildString {
                append(shipAddr).append("\n")
                append(order.optString("shipping_zip")).append(" ").append(order.optString("shipping_city"))
            }))
        }

        // ── Aktionen ──
        container.addView(sectionHeader("Aktionen"))

        // All three buttons capture this render's order object. The dialogs prefill from that
        // snapshot, which load replaces after each successful save.
        container.addView(bigButton("🎛 Status ändern") { showStatusDialog() })
        container.addView(bigButton("📦 Tracking setzen") { showTrackingDialog(order) })
        container.addView(bigButton("💳 Zahlung aktualisieren") { showPaymentDialog(order) })

        // ── Tracking-Anzeige ──
        val trackingNo = order.optString("tracking_no")
        // The tracking card appears only when a tracking number exists. A URL without a number is
        // not shown.
        if (trackingNo.isNotBlank() && trackingNo != "null") {
            container.addView(sectionHeader("Tracking"))
            val tCard = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.bg_card)
                setPadding(pad, pad, pad, pad)
                isClickable = true; isFocusable = true
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10 * d).toInt() }
            }
            tCard.addView(TextView(this).apply {
                text = "📦 $trackingNo"
                textSize = 13f; setTypeface(typeface, Typeface.BOLD); setTextColor(Color.parseColor("#2C2C2C"))
            })
            val trackingUrl = order.optString("tracking_url")
            if (trackingUrl.isNotBlank() && trackingUrl != "null") {
                tCard.addView(TextView(this).apply {
                    text = "Tippen zum Öffnen →"
                    textSize = 11f; setTextColor(Color.parseColor("#C9A961"))
                })
                tCard.setOnClickListener {
                    // With no app able to handle the URL, startActivity throws
                    // ActivityNotFoundException. It is caught here and shown as a toast instead of
                    // crashing.
                    try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl))) }
                    catch (e: android.content.ActivityNotFoundException) {
                        Toast.makeText(this, "Link kann nicht geöffnet werden", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            val shippedAt = order.optString("shipped_at")
            if (shippedAt.isNotBlank() && shippedAt != "null") {
                tCard.addView(TextView(this).apply {
                    text = "Versandt: $shippedAt"
                    textSize = 10f; setTextColor(Color.parseColor("#888888"))
                })
            }
            container.addView(tCard)
        }

        // ── Items ──
        if (items != null && items.length() > 0) {
            // The count in the header uses the raw array length, so entries skipped below as
            // non-objects are still counted.
            container.addView(sectionHeader("Positionen (${items.length()})"))
            for (i in 0 until items.length()) {
                // Entries that are not JSON objects are skipped without a row.
                val it = items.optJSONObject(i) ?: continue
                val row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setBackgroundResource(R.drawable.bg_card)
                    setPadding(pad, (10 * d).toInt(), pad, (10 * d).toInt())
                    gravity = android.view.Gravity.CENTER_VERTICAL
                    layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                        bottomMargin = (4 * d).toInt()
                    }
                }
                // Width 0 with weight 1 makes this column take the remaining row width, which
                // pushes the line total to the right edge.
                val mid = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                }
                val brand = it.optString("brand")
                mid.addView(TextView(this).apply {
                    text = (if (brand.isNotBlank() && brand != "null") "$brand · " else "") + it.optString("title")
                    textSize = 13f; setTextColor(Color.parseColor("#2C2C2C"))
                    setTypeface(typeface, Typeface.BOLD)
                })
                mid.addView(TextView(this).apply {
                    val qty = it.optInt("qty")
                    val pc = it.optInt("unit_cents") / 100.0
                    // Quantity times unit price, for example "2 × 19,99 €". The line total on the
                    // right comes separately from total_cents and is not recomputed.
                    text = "$qty × ${"%.2f €".format(pc)}"
                    textSize = 11f; setTextColor(Color.parseColor("#888888"))
                })
                row.addView(mid)
                row.addView(TextView(this).apply {
                    val pr = it.optInt("total_cents") / 100.0
                    text = "%.2f €".format(pr)
                    textSize = 13f; setTypeface(typeface, Typeface.BOLD)
                    setTextColor(Color.parseColor("#C9A961"))
                })
                container.addView(row)
            }
        }

        // ── Payment-Transactions ──
        if (payments != null && payments.length() > 0) {
            container.addView(sectionHeader("Zahlungs-Transaktionen"))
            for (i in 0 until payments.length()) {
                // Each transaction becomes a small card showing provider and status, then amount
                // and timestamp. Non-object entries are skipped.
                val p = payments.optJSONObject(i) ?: continue
                val pcard = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundResource(R.drawable.bg_card)
                    setPadding(pad, (8 * d).toInt(), pad, (8 * d).toInt())
                    layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (4 * d).toInt() }
                }
                pcard.addView(TextView(this).apply {
                    text = "${p.optString("provider")} · ${p.optString("status")}"
                    textSize = 12f; setTypeface(typeface, Typeface.BOLD); setTextColor(Color.parseColor("#2C2C2C"))
                })
                pcard.addView(TextView(this).apply {
                    val amt = "%.2f €".format(p.optInt("amount_cents") / 100.0)
                    text = "$amt · ${p.optString("created_at")}"
                    textSize = 10f; setTextColor(Color.parseColor("#888888"))
                })
                container.addView(pcard)
            }
        }
    }

    /**
     * Builds a small grey, bold, all-caps label with extra space above. It separates the sections
     * of the detail screen.
     */
    private fun sectionHeader(text: String): TextView {
        val d = resources.displayMetrics.density
        return TextView(this).apply {
            this.text = text
            textSize = 11f
            setAllCaps(true)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor("#888888"))
            setPadding(0, (16 * d).toInt(), 0, (6 * d).toInt())
        }
    }
    /**
     * Builds a card holding one multi-line text, used for the shipping address.
     */
    private fun textCard(text: String): LinearLayout {
        val d = resources.displayMetrics.density
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
            setPadding((14 * d).toInt(), (12 * d).toInt(), (14 * d).toInt(), (12 * d).toInt())
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10 * d).toInt() }
        }
        card.addView(TextView(this).apply {
            this.text = text; textSize = 13f; setTextColor(Color.parseColor("#2C2C2C"))
        })
        return card
    }
    /**
     * Builds a full-width Material button with a small bottom margin that runs onClick when
     * tapped.
     */
    private fun bigButton(label: String, onClick: () -> Unit): com.google.android.material.button.MaterialButton {
        val d = resources.displayMetrics.density
        return com.google.android.material.button.MaterialButton(this).apply {
            text = label
            textSize = 13f
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (6 * d).toInt() }
            setOnClickListener { onClick() }
        }
    }

    /** Status ändern-Dialog */
    private fun showStatusDialog() {
        // The labels and the statuses array below are parallel. The tapped index which selects the
        // status sent, so both lists must keep the same order and length.
        val opts = arrayOf(
            "⏳ Wartet auf Zahlung", "💰 Bezahlt", "📦 Versandt",
            "✓ Zugestellt", "✗ Storniert", "↻ Erstattet"
        )
        val statuses = arrayOf("pending", "paid", "shipped", "delivered", "cancelled", "refunded")
        android.app.AlertDialog.Builder(this)
            .setTitle("Status setzen")
            .setItems(opts) { _, which ->
                val newStatus = statuses[which]
                // Without a stored token the choice is silently dropped. The list dialog has
                // already closed at this point.
                val token = session.getAuthToken() ?: return@setItems
                // On success the new status becomes visible only through the load that follows.
                ApiClient.adminOrderSetStatusV2(token, orderId, newStatus) { res ->
                    runOnUiThread {
                        if (!res.ok) ErrorReporter.reportApiError("/api/app/admin_order_detail.php", res.httpCode, res.message, javaClass.simpleName, "set_status")
                        // The toast shows the server message for either outcome, or "OK" or
                        // "Fehler" when there is none. The screen reloads only on success.
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /** Tracking setzen-Dialog */
    private fun showTrackingDialog(order: JSONObject) {
        val d = resources.displayMetrics.density
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((20 * d).toInt(), (10 * d).toInt(), (20 * d).toInt(), (10 * d).toInt())
        }
        val tnoIn = android.widget.EditText(this).apply {
            hint = "Tracking-Nr (z.B. DHL 9999999999)"
            // Prefills the current number, mapping JSON null's "null" text to an empty field.
            setText(order.optString("tracking_no").let { if (it == "null") "" else it })
        }
        val urlIn = android.widget.EditText(this).apply {
            hint = "Tracking-URL (optional)"
            setText(order.optString("tracking_url").let { if (it == "null") "" else it })
            inputType = android.text.InputType.TYPE_TEXT_VARIATION_URI
        }
        col.addView(tnoIn); col.addView(urlIn)
        android.app.AlertDialog.Builder(this)
            .setTitle("Tracking-Daten")
            .setView(col)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.getAuthToken() ?: return@setPositiveButton
                // Both values are trimmed and sent even when empty. An empty URL is allowed, as
                // the hint says it is optional.
                val tn = tnoIn.text.toString().trim()
                val tu = urlIn.text.toString().trim()
                ApiClient.adminOrderSetTracking(token, orderId, tn, tu) { res ->
                    runOnUiThread {
                        if (!res.ok) ErrorReporter.reportApiError("/api/app/admin_order_detail.php", res.httpCode, res.message, javaClass.simpleName, "set_tracking")
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /** Zahlungsstatus aktualisieren */
    private fun showPaymentDialog(order: JSONObject) {
        val d = resources.displayMetrics.density
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((20 * d).toInt(), (10 * d).toInt(), (20 * d).toInt(), (10 * d).toInt())
        }
        val pmethods = arrayOf("stripe", "paypal", "klarna", "sepa", "bar", "rechnung")
        // indexOf gives -1 for a method not in the list, and coerceAtLeast(0) turns that into the
        // first entry. An unknown or missing method therefore preselects "stripe", and saving
        // without changes sends "stripe".
        val pCur = pmethods.indexOf(order.optString("payment_method")).coerceAtLeast(0)
        val pstatuses = arrayOf("pending", "authorized", "paid", "refunded", "failed")
        // The same fallback applies to the payment status: an unknown value preselects "pending".
        val sCur = pstatuses.indexOf(order.optString("payment_status")).coerceAtLeast(0)

        val methodLabel = TextView(this).apply { text = "Zahlungsmethode:"; textSize = 12f }
        col.addView(methodLabel)
        val pmSpinner = android.widget.Spinner(this).apply {
            adapter = android.widget.ArrayAdapter(this@AdminOrderDetailActivity,
                android.R.layout.simple_spinner_dropdown_item, pmethods)
            setSelection(pCur)
        }
        col.addView(pmSpinner)
        val statusLabel = TextView(this).apply {
            text = "Status:"; textSize = 12f
            setPadding(0, (10 * d).toInt(), 0, 0)
        }
        col.addView(statusLabel)
        val psSpinner = android.widget.Spinner(this).apply {
            adapter = android.widget.ArrayAdapter(this@AdminOrderDetailActivity,
                android.R.layout.simple_spinner_dropdown_item, pstatuses)
            setSelection(sCur)
        }
        col.addView(psSpinner)

        android.app.AlertDialog.Builder(this)
            .setTitle("Zahlungsdaten")
            .setView(col)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.getAuthToken() ?: return@setPositiveButton
                // The spinner positions index the same arrays the adapters were built from, so the
                // selected position always maps to a valid value.
                val pm = pmethods[pmSpinner.selectedItemPosition]
                val ps = pstatuses[psSpinner.selectedItemPosition]
                // Method and status are always sent together, even if the admin changed only one
                // of them.
                ApiClient.adminOrderSetPayment(token, orderId, pm, ps) { res ->
                    runOnUiThread {
                        if (!res.ok) ErrorReporter.reportApiError("/api/app/admin_order_detail.php", res.httpCode, res.message, javaClass.simpleName, "set_payment")
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
