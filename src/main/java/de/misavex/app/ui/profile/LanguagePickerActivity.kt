/*
 * Shows the languages from LocaleHelper and applies a tapped one. Applying it stores the choice
 * through LocaleHelper and recreates the activity.
 */
package de.misavex.app.ui.profile

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.misavex.app.R
import de.misavex.app.util.LocaleHelper

class LanguagePickerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_picker)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val rv = findViewById<RecyclerView>(R.id.recycler)
        rv.layoutManager = LinearLayoutManager(this)
        // Read once here; LangAdapter keeps this value, so the checkmark only moves when onCreate
        // runs again.
        val current = LocaleHelper.currentLanguage(this)
        rv.adapter = LangAdapter(LocaleHelper.LANGUAGES, current) { picked ->
            LocaleHelper.setLanguage(this, picked)
            // Activity neu starten, damit das neue Locale greift
            recreate()
        }
    }
}
