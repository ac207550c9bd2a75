package de.misavex.app.ui.profile

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.misavex.app.R
import de.misavex.app.util.CustomColorHelper

/**
 * Lets the user pick a custom accent color.
 *
 * Interaction model:
 *  - Changing R/G/B sliders, entering a HEX code, or tapping a swatch
 *    only previews the color live (background + HEX label update).
 *  - Nothing is persisted until the save button is pressed.
 *  - The reset button clears the custom color via
 *    [CustomColorHelper.clearCustom] and relaunches the app.
 */
class CustomColorPickerActivity : AppCompatActivity() {

    private lateinit var preview: View
    private lateinit var hexLabel: TextView
    private lateinit var hexInput: TextInputEditText
    private lateinit var seekR: SeekBar
    private lateinit var seekG: SeekBar
    private lateinit var seekB: SeekBar
    private lateinit var swatchGrid: FlexboxLayout

    /**
     * Guard so that the SeekBar change listeners don't fire when WE
     * update the bars programmatically (e.g. in setCurrentColor).
     */
    private var blockListeners = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_color)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        preview = findViewById(R.id.colorPreview)
        hexLabel = findViewById(R.id.hexLabel)
        hexInput = findViewById(R.id.hexInput)
        seekR = findViewById(R.id.seekR)
        seekG = findViewById(R.id.seekG)
        seekB = findViewById(R.id.seekB)
        swatchGrid = findViewById(R.id.swatchGrid)

        // Initialize the preview with the user's previously saved custom
        // color, or the default color when none is saved.
        val currentHex = CustomColorHelper.getCustomHex(this)
        // A null from getCustomHex means no custom color is saved, so the fallback hex is shown.
        setCurrentColor(currentHex ?: "#b89261", fromInputField = false)

        // The input is applied on focus loss as well as on the keyboard action.
        hexInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) applyHexFromInput()
        }
        hexInput.setOnEditorActionListener { _, _, _ ->
            applyHexFromInput()
            true
        }

        val sliderListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser || blockListeners) return
                // Each channel becomes two uppercase hex digits, e.g. 184, 146, 97 gives
                // "#B89261".
                val hex = String.format(
                    "#%02X%02X%02X",
                    seekR.progress, seekG.progress, seekB.progress
                )
                setCurrentColor(hex, fromInputField = false)
            }

            override fun onStartTrackingTouch(sb: SeekBar) {}
            override fun onStopTrackingTouch(sb: SeekBar) {}
        }
        seekR.setOnSeekBarChangeListener(sliderListener)
        seekG.setOnSeekBarChangeListener(sliderListener)
        seekB.setOnSeekBarChangeListener(sliderListener)

        buildSwatches()

        findViewById<MaterialButton>(R.id.btnSaveCustom).setOnClickListener { save() }
        findViewById<MaterialButton>(R.id.btnResetCustom).setOnClickListener { resetToDefault() }
    }

    private fun applyHexFromInput() {
        val normalized = CustomColorHelper.normalizeHex(hexInput.text?.toString() ?: "")
        if (normalized != null) {
            setCurrentColor(normalized, fromInputField = true)
        } else {
            Toast.makeText(this, "Ungültiger HEX-Code", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Syncs the preview view, the visible HEX label, the three SeekBars
     * and (unless the change originated from the HEX input itself) the
     * HEX input field to the given color in a single consistent step.
     */
    private fun setCurrentColor(hex: String, fromInputField: Boolean) {
        // An unparseable hex makes parseColor throw. The method then returns early, so the
        // preview, label, bars and field all keep the previous color.
        val color = runCatching { Color.parseColor(hex) }.getOrElse { return }
        preview.setBackgroundColor(color)
        hexLabel.text = hex.uppercase()

        // The flag is raised before the progress values are assigned and lowered after, so the
        // slider listener ignores these programmatic changes.
        blockListeners = true
        seekR.progress = Color.red(color)
        seekG.progress = Color.green(color)
        seekB.progress = Color.blue(color)
        // When the change came from the HEX field, its text and cursor are left as the user typed
        // them.
        if (!fromInputField) {
            hexInput.setText(hex)
            hexInput.setSelection(hex.length)
        }
        blockListeners = false
    }

    private fun buildSwatches() {
        // Clearing first keeps repeated calls from duplicating swatches.
        swatchGrid.removeAllViews()
        val swatchSize = dp(46)
        val margin = dp(4)
        CustomColorHelper.POPULAR_COLORS.forEach { (hex, label) ->
            val swatch = View(this)
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(hex))
                // Thin white border around each swatch.
                setStroke(dp(2), Color.parseColor("#ffffff"))
            }
            swatch.background = bg
            swatch.contentDescription = label
            val lp = FlexboxLayout.LayoutParams(swatchSize, swatchSize).apply {
                setMargins(margin, margin, margin, margin)
            }
            swatch.layoutParams = lp
            swatch.setOnClickListener { setCurrentColor(hex, fromInputField = false) }
            swatchGrid.addView(swatch)
        }
    }

    private fun save() {
        // Saves the color shown in the label, which holds the last color that parsed successfully.
        // Text typed into the HEX field but not yet applied is not saved. A null from normalizeHex
        // saves nothing and keeps the screen open.
        val hex = CustomColorHelper.normalizeHex(hexLabel.text.toString()) ?: return
        CustomColorHelper.setCustom(this, hex)
        Toast.makeText(this, "Farbe übernommen — App wird neu geladen", Toast.LENGTH_LONG).show()
        finish()
        // Relaunching the app's launch activity lets the newly saved color take effect.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun resetToDefault() {
        CustomColorHelper.clearCustom(this)
        Toast.makeText(this, "Standard-Theme aktiviert", Toast.LENGTH_LONG).show()
        finish()
        val intent = packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * At a density of 2.0, dp(46) gives 92 px. Fractions are truncated.
     */
    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    ).toInt()
}
