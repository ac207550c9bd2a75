/*
 * Lets the user pick a colour scheme and a display mode from two vertical lists, each seeded with
 * the value ThemeHelper currently reports. When the user picks a value, it is stored through
 * ThemeHelper and the activity is recreated. onCreate then runs again and both adapters receive
 * the new current values.
 */
package de.misavex.app.ui.profile

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.misavex.app.R
import de.misavex.app.util.ThemeHelper

/**
 * Lässt den Nutzer Farbschema und Modus wählen. Nach Änderung
 * wird recreate() aufgerufen.
 */
class ThemePickerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_picker)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val rvColors = findViewById<RecyclerView>(R.id.colorRecycler)
        val rvModes = findViewById<RecyclerView>(R.id.modeRecycler)
        rvColors.layoutManager = LinearLayoutManager(this)
        rvModes.layoutManager = LinearLayoutManager(this)

        val currentScheme = ThemeHelper.getScheme(this)
        val currentMode = ThemeHelper.getMode(this)

        // The adapter passes the chosen scheme to this lambda; recreate() restarts the activity,
        // so onCreate reads the scheme again from ThemeHelper.
        rvColors.adapter = ColorAdapter(currentScheme) {
            ThemeHelper.setScheme(this, it)
            recreate()
        }
        // Handled the same way as colours: the mode is stored first and the activity restarts
        // afterwards, so the stored value is in place when onCreate reads it again.
        rvModes.adapter = ModeAdapter(currentMode) {
            ThemeHelper.setMode(this, it)
            recreate()
        }
    }
}
