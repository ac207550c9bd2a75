/*
 * Builds the wallet screen from one backend summary: a net balance, loyalty points, voucher
 * balances and open invoices or orders. onCreate wires the toolbar and three buttons that open the
 * loyalty, voucher and invoice screens. onResume calls load again, so coming back from those
 * screens shows current values. load fetches the summary through ApiClient.accountWallet with the
 * stored token. On the UI thread it fills fixed text views and rebuilds the voucher and invoice
 * lists as plain rows created in code.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/**
 * Shows everything money-shaped in one place: loyalty balance + EUR value,
 * vouchers with balances, open invoices, pending orders.
 */
class AccountWalletActivity : AppCompatActivity() {

    private lateinit var session: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_wallet)
        session = SessionStore(this)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<com.google.android.material.button.MaterialButton>(R.id.walletBtnLoyalty).setOnClickListener {
            startActivity(Intent(this, de.misavex.app.ui.loyalty.LoyaltyActivity::class.java))
        }
        findViewById<com.google.android.material.button.MaterialButton>(R.id.walletBtnVouchers).setOnClickListener {
            startActivity(Intent(this, de.misavex.app.ui.vouchers.VouchersActivity::class.java))
        }
        findViewById<com.google.android.material.button.MaterialButton>(R.id.walletBtnInvoices).setOnClickListener {
            startActivity(Intent(this, de.misavex.app.ui.invoices.InvoicesActivity::class.java))
        }

        load()
    }

    override fun onResume() { super.onResume(); load() }

    private fun load() {
        // A missing token closes the screen; because load also runs from onResume, this check
        // repeats on every return to the screen.
        val token = session.authToken ?: run { finish(); return }
        findViewById<ProgressBar>(R.id.walletProgress).visibility = View.VISIBLE

        ApiClient.accountWallet(token) { result ->
            runOnUiThread {
                // The spinner is hidden first so it goes away even when data is null or ok is
                // false and nothing else gets updated.
                findViewById<ProgressBar>(R.id.walletProgress).visibility = View.GONE
                val data = result.data ?: return@runOnUiThread
                if (!result.ok) return@runOnUiThread

                // ── hero ──
                val netCents = data.optInt("net_value_cents", 0)
                // Amounts arrive as integer cents; dividing by 100.0 turns -2500 into -25.00 €,
                // with the decimal separator taken from the default locale.
                findViewById<TextView>(R.id.walletHeroValue).text =
                    "%.2f €".format(netCents / 100.0)
                // Zero counts as a balance, not as a debt; only a negative net value switches the
                // label and text color to the owed state.
                findViewById<TextView>(R.id.walletHeroLabel).text =
                    if (netCents >= 0) "Dein Guthaben bei Salon Beispiel" else "Offen zu zahlen"
                // These hex literals exceed the Int range, so Kotlin types them as Long and toInt
                // converts them to ARGB ints. The negative-case color is the same one used for
                // overdue invoices.
                findViewById<TextView>(R.id.walletHeroValue).setTextColor(
                    if (netCents >= 0) 0xFFB89261.toInt() else 0xFFDC2626.toInt()
                )

                // ── loyalty ──
                data.optJSONObject("loyalty")?.let { loy ->
                    findViewById<TextView>(R.id.walletLoyaltyPoints).text =
                        "${loy.optInt("balance", 0)} ⭐"
                    findViewById<TextView>(R.id.walletLoyaltyEur).text =
                        "≈ %.2f €".format(loy.optInt("eur_value_cents", 0) / 100.0) + " einlösbar"
                    findViewById<TextView>(R.id.walletLoyaltyTier).text =
                        "Tier: ${loy.optString("tier")}"
                }

                // ── vouchers ──
                data.optInt("voucher_total_cents", 0).let { cents ->
                    findViewById<TextView>(R.id.walletVoucherSum).text = "%.2f €".format(cents / 100.0)
                }
                val vouchers = data.optJSONArray("vouchers")
                findViewById<LinearLayout>(R.id.walletVoucherList).apply {
                    // The container is cleared on every load, which keeps rows from piling up when
                    // onResume reloads the data, including right after onCreate.
                    removeAllViews()
                    if (vouchers != null && vouchers.length() > 0) {
                        // Density converts the 4 dp vertical padding into pixels, so a density-2.0
                        // screen gets 8 px.
                        val dp = resources.displayMetrics.density
                        for (i in 0 until vouchers.length()) {
                            // Entries that are not JSON objects are skipped without producing a
                            // row or a placeholder.
                            val v = vouchers.optJSONObject(i) ?: continue
                            val row = LinearLayout(this@AccountWalletActivity).apply {
                                orientation = LinearLayout.HORIZONTAL
                                setPadding(0, (4 * dp).toInt(), 0, (4 * dp).toInt())
                            }
                            row.addView(TextView(this@AccountWalletActivity).apply {
                                text = v.optString("code")
                                setTextSize(11f)
                                typeface = android.graphics.Typeface.MONOSPACE
                                setTextColor(0xFF555555.toInt())
                                // Width 0 with weight 1 lets the code take all leftover width,
                                // which pushes the amount view to the right edge.
                                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                            })
                            row.addView(TextView(this@AccountWalletActivity).apply {
                                text = "%.2f €".format(v.optInt("balance_cents") / 100.0)
                                textSize = 12f
                                setTextColor(0xFFB89261.toInt())
                                // Passing the current typeface keeps its family and only adds
                                // bold.
                                setTypeface(typeface, android.graphics.Typeface.BOLD)
                            })
                            addView(row)
                        }
                    } else {
                        // A null or empty array shows a placeholder line instead of an empty box.
                        addView(TextView(this@AccountWalletActivity).apply {
                            text = "Keine aktiven Vouchers"
                            setTextSize(12f)
                            setTextColor(0xFF888888.toInt())
                        })
                    }
                }

                // ── invoices ──
                val invoicesDue  = data.optInt("invoices_due_cents", 0)
                val pendingOrders = data.optInt("pending_orders_cents", 0)
                // The headline adds both open amounts, so 4000 due plus 1500 pending shows 55.00
                // €. The list below shows only invoices whenever any exist, so the pending part
                // may not appear there.
                findViewById<TextView>(R.id.walletInvoiceSum).text =
                    "%.2f €".format((invoicesDue + pendingOrders) / 100.0)
                val invoices = data.optJSONArray("invoices")
                findViewById<LinearLayout>(R.id.walletInvoiceList).apply {
                    removeAllViews()
                    if (invoices != null && invoices.length() > 0) {
                        val dp = resources.displayMetrics.density
                        for (i in 0 until invoices.length()) {
                            val inv = invoices.optJSONObject(i) ?: continue
                            // A missing overdue flag counts as not overdue.
                            val overdue = inv.optBoolean("overdue", false)
                            val row = LinearLayout(this@AccountWalletActivity).apply {
                                orientation = LinearLayout.HORIZONTAL
                                setPadding(0, (4 * dp).toInt(), 0, (4 * dp).toInt())
                            }
                            row.addView(TextView(this@AccountWalletActivity).apply {
                                // optString yields an empty string for a missing invoice_no, so
                                // ifBlank falls back to the id and id 17 shows as "#17". An
                                // overdue invoice gets a warning sign appended.
                                text = (inv.optString("invoice_no").ifBlank { "#" + inv.optInt("id") }) +
                                        if (overdue) " ⚠" else ""
                                textSize = 11f
                                setTextColor(if (overdue) 0xFFDC2626.toInt() else 0xFF555555.toInt())
                                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                            })
                            row.addView(TextView(this@AccountWalletActivity).apply {
                                text = "%.2f €".format(inv.optInt("total_cents") / 100.0)
                                textSize = 12f
                                setTextColor(if (overdue) 0xFFDC2626.toInt() else 0xFF1F2937.toInt())
                            })
                            addView(row)
                        }
                    } else if (pendingOrders > 0) {
                        // Reached only when there are no invoice rows; a positive pending-orders
                        // amount is then shown on its own line.
                        addView(TextView(this@AccountWalletActivity).apply {
                            text = "Offene Bestellung: " + "%.2f €".format(pendingOrders / 100.0)
                            textSize = 12f
                            setTextColor(0xFFB45309.toInt())
                        })
                    } else {
                        // There are neither invoices nor a positive pending amount, so the list
                        // shows the all-clear message.
                        addView(TextView(this@AccountWalletActivity).apply {
                            text = "✓ Keine offenen Rechnungen"
                            textSize = 12f
                            setTextColor(0xFF15803D.toInt())
                        })
                    }
                }
            }
        }
    }
}
