/*
 * Shows the signed-in user's saved addresses and lets them add, edit, delete or mark one as
 * default. Row actions from the adapter go to setDefault, showAddressForm and confirmDelete. Each
 * of these sends an ApiClient request with the session token and, when it succeeds, calls load
 * again, so the list always comes from the server rather than being patched locally. Every
 * response callback switches back to the UI thread before it touches views or shows toasts.
 * Without a stored token, each action returns silently.
 */
package de.misavex.app.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore

/** Adressbuch: gespeicherte Adressen anlegen, bearbeiten, löschen und
 * eine als Standard markieren. */
class AddressBookActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var recycler: RecyclerView
    private lateinit var empty: View
    /**
     * Built when the activity is constructed, before onCreate. Its lambdas only run once rows
     * exist and are tapped, and by then the views and the session are set up.
     */
    private val adapter = AddressAdapter(
        onSetDefault = { setDefault(it) },
        onEdit = { showAddressForm(it) },
        onDelete = { confirmDelete(it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_book)
        session = SessionStore(this)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            setNavigationOnClickListener { finish() }
        }

        recycler = findViewById(R.id.addrRecycler)
        empty = findViewById(R.id.addrEmpty)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        // Passing null opens the form in create mode.
        findViewById<ExtendedFloatingActionButton>(R.id.btnAddAddress).setOnClickListener { showAddressForm(null) }
    }

    /**
     * Loading here rather than in onCreate also refreshes the list each time the user comes back
     * to this screen.
     */
    override fun onResume() { super.onResume(); load() }

    private fun load() {
        // With no token, nothing is requested, and the list and empty view stay as they are.
        val token = session.authToken ?: return
        ApiClient.addresses(token) { res ->
            runOnUiThread {
                // On failure, only the empty view is shown. The adapter is not replaced, so rows
                // from an earlier load stay in it.
                if (res.ok && res.data != null) {
                    val arr = res.data.optJSONArray("addresses")
                    val list = ArrayList<UserAddress>()
                    // A missing "addresses" array gives an empty list, and entries that are not
                    // JSON objects are skipped.
                    if (arr != null) for (i in 0 until arr.length()) {
                        val o = arr.optJSONObject(i) ?: continue
                        // Missing keys fall back to defaults: id 0, label "Standard", country
                        // "Deutschland", phone "". is_default counts as true only when it equals
                        // 1, so a missing or 0 value means false.
                        list.add(UserAddress(
                            id = o.optInt("id"),
                            label = o.optString("label", "Standard"),
                            name = o.optString("name"),
                            street = o.optString("street"),
                            zip = o.optString("zip"),
                            city = o.optString("city"),
                            country = o.optString("country", "Deutschland"),
                            phone = o.optString("phone", ""),
                            isDefault = o.optInt("is_default") == 1
                        ))
                    }
                    adapter.replace(list)
                    empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    empty.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setDefault(a: UserAddress) {
        val token = session.authToken ?: return
        ApiClient.addressSetDefault(token, a.id) { res ->
            runOnUiThread {
                // Reloading picks up the server's flags, including the old default that should now
                // be unset.
                if (res.ok) load()
                else Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun confirmDelete(a: UserAddress) {
        AlertDialog.Builder(this)
            .setTitle("Adresse löschen?")
            .setMessage("\"${a.label}\" — ${a.name}, ${a.street}, ${a.zip} ${a.city}")
            .setPositiveButton("Löschen") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // A failed delete gives no feedback. The list is reloaded only on success.
                ApiClient.addressDelete(token, a.id) { res -> runOnUiThread { if (res.ok) load() } }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /** Neue Adresse (a == null) oder bestehende bearbeiten. */
    private fun showAddressForm(a: UserAddress?) {
        // The parent is null because the dialog supplies its own container through setView.
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_address_form, null)
        val fLabel = v.findViewById<EditText>(R.id.addrFormLabel)
        val fName = v.findViewById<EditText>(R.id.addrFormName)
        val fStreet = v.findViewById<EditText>(R.id.addrFormStreet)
        val fZip = v.findViewById<EditText>(R.id.addrFormZip)
        val fCity = v.findViewById<EditText>(R.id.addrFormCity)
        val fCountry = v.findViewById<EditText>(R.id.addrFormCountry)
        val fPhone = v.findViewById<EditText>(R.id.addrFormPhone)

        if (a != null) {
            fLabel.setText(a.label); fName.setText(a.name); fStreet.setText(a.street)
            fZip.setText(a.zip); fCity.setText(a.city); fCountry.setText(a.country); fPhone.setText(a.phone)
        } else {
            // A new address starts with the label "Privat" and the country "Deutschland". All
            // other fields start blank.
            fLabel.setText("Privat"); fCountry.setText("Deutschland")
        }

        AlertDialog.Builder(this)
            .setTitle(if (a == null) "Neue Adresse" else "Adresse bearbeiten")
            .setView(v)
            .setPositiveButton("Speichern") { _, _ ->
                val token = session.authToken ?: return@setPositiveButton
                // Values are trimmed but not checked here, so blank fields are sent as empty
                // strings.
                val form = mapOf(
                    "label" to fLabel.text.toString().trim(),
                    "name" to fName.text.toString().trim(),
                    "street" to fStreet.text.toString().trim(),
                    "zip" to fZip.text.toString().trim(),
                    "city" to fCity.text.toString().trim(),
                    "country" to fCountry.text.toString().trim(),
                    "phone" to fPhone.text.toString().trim()
                )
                // The id is 0 when creating; for example, a new address sends 0, while editing
                // address 17 sends 17.
                ApiClient.addressSave(token, a?.id ?: 0, form) { res ->
                    runOnUiThread {
                        if (res.ok) {
                            Toast.makeText(this, "Adresse gespeichert", Toast.LENGTH_SHORT).show()
                            load()
                        } else {
                            // The server's message, or "Fehler" if it has none, is shown longer
                            // than on success, and the typed form is not kept.
                            Toast.makeText(this, res.message ?: "Fehler", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }
}
