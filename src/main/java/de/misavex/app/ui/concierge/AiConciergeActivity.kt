/*
 * Runs a chat with a remote concierge service. Every send path (button, keyboard send action,
 * suggestion chip) goes through sendCurrent. sendCurrent appends the user's message, hides the
 * chip row, disables the button and calls the chat API. The callback runs on the UI thread,
 * re-enables the button, saves any returned session_uuid in private preferences and appends the
 * answer with an optional call-to-action. onCreate reads the saved session id back, so a later
 * launch continues the same server session, and tapped call-to-action links open through
 * openCtaUrl.
 */
package de.misavex.app.ui.concierge

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import de.misavex.app.R
import de.misavex.app.api.ApiClientV13_AiConcierge
import de.misavex.app.data.SessionStore

/**
 * KI-Concierge Customer-Chat.
 *
 * Layout enthält:
 *   - MaterialToolbar mit Back-Button
 *   - Suggestion-Chips als Row
 *   - RecyclerView für Chat-Nachrichten
 *   - Eingabezeile + Senden-Button
 */
class AiConciergeActivity : AppCompatActivity() {

    private lateinit var adapter: AiConciergeAdapter
    private lateinit var session: SessionStore
    /**
     * Null until a previous id is loaded from preferences or the server returns one; it is sent
     * with every chat call.
     */
    private var sessionUuid: String? = null

    private lateinit var inputMessage: TextInputEditText
    private lateinit var btnSend: MaterialButton

    // Feste Schnellfragen
    private val suggestions = listOf(
        "Wie buche ich einen Termin?",
        "Punktesystem erklären",
        "Was sind die Tier-Stufen?",
        "Wie ändere ich mein Passwort?",
        "Welche Zahlungsmethoden gibt es?",
        "Wie kontaktiere ich euch?",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_concierge)
        session = SessionStore(this)
        sessionUuid = getSharedPreferences(PREFS, MODE_PRIVATE)
            .getString(KEY_SESSION, null)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        val recycler = findViewById<RecyclerView>(R.id.chatList)
        // The adapter reports call-to-action taps with their URL, which are routed to openCtaUrl.
        adapter = AiConciergeAdapter { url -> openCtaUrl(url) }
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this).apply {
            // Liste unten ausrichten, neueste Nachricht zuletzt
            stackFromEnd = true
        }

        // Begrüßung als erste Bot-Nachricht
        adapter.append(AiConciergeAdapter.Msg(
            fromUser = false,
            text = "Hallo! Wie kann ich dir heute helfen? Wähle eine Frage unten " +
                "oder tippe deine eigene.",
        ))

        // These must be assigned before any chip or button click, because their listeners read
        // inputMessage and btnSend through sendCurrent.
        inputMessage = findViewById(R.id.inputMessage)
        btnSend = findViewById(R.id.btnSend)

        btnSend.setOnClickListener { sendCurrent() }
        // Senden-Aktion der Tastatur sendet ebenfalls
        inputMessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Returning true consumes the send action; any other action returns false so the
                // default keyboard handling still runs.
                sendCurrent()
                true
            } else false
        }

        renderSuggestions()
    }

    private fun renderSuggestions() {
        val container = findViewById<LinearLayout>(R.id.suggestionsContainer)
        // Cleared first so a repeated call does not add the chips twice.
        container.removeAllViews()
        val density = resources.displayMetrics.density
        suggestions.forEach { text ->
            val tv = TextView(this).apply {
                this.text = text
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, R.color.aob_gold_dark))
                setBackgroundResource(R.drawable.bg_suggestion_chip)
                gravity = android.view.Gravity.CENTER
                isClickable = true
                isFocusable = true
                // Padding skaliert mit Bildschirmdichte
                val h = (18f * density).toInt()
                val v = (10f * density).toInt()
                setPadding(h, v, h, v)
                // The 10dp end margin separates neighbouring chips, e.g. 30px at density 3.
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { marginEnd = (10f * density).toInt() }
                layoutParams = lp
                setOnClickListener {
                    // Frage in die Eingabe setzen UND gleich senden
                    inputMessage.setText(text)
                    sendCurrent()
                }
            }
            container.addView(tv)
        }
    }

    private fun sendCurrent() {
        // Input is trimmed, so empty or whitespace-only text sends nothing.
        val q = inputMessage.text?.toString()?.trim() ?: ""
        if (q.isEmpty()) return

        // The field is cleared at once; the question lives on in q for the display and the
        // request.
        inputMessage.setText("")
        adapter.append(AiConciergeAdapter.Msg(fromUser = true, text = q))
        // Suggestions nach erster Frage einklappen
        findViewById<View>(R.id.suggestionsRow).visibility = View.GONE
        scrollToBottom()

        // Stays disabled until the callback re-enables it in both the failure and success
        // branches.
        btnSend.isEnabled = false

        ApiClientV13_AiConcierge.chat(
            token = session.authToken,
            sessionUuid = sessionUuid,
            message = q,
        ) { result ->
            runOnUiThread {
                // Re-enabled before any early return, so every outcome restores the button.
                btnSend.isEnabled = true
                val data = result.data
                if (!result.ok || data == null) {
                    adapter.append(AiConciergeAdapter.Msg(
                        fromUser = false,
                        text = "Netzwerkfehler. Bitte erneut versuchen.",
                    ))
                    scrollToBottom()
                    return@runOnUiThread
                }
                // A missing or blank session_uuid keeps the current id; only a non-blank one
                // replaces it in memory and in preferences.
                val newUuid = data.optString("session_uuid")
                if (newUuid.isNotBlank()) {
                    sessionUuid = newUuid
                    getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                        .putString(KEY_SESSION, newUuid).apply()
                }
                // Without an "answer" object nothing is appended, but the button is already
                // enabled again.
                val answerObj = data.optJSONObject("answer") ?: return@runOnUiThread
                adapter.append(AiConciergeAdapter.Msg(
                    fromUser = false,
                    text = answerObj.optString("answer", "(keine Antwort)"),
                    ctaLabel = answerObj.optString("cta_label").takeIf { it.isNotBlank() },
                    ctaUrl   = answerObj.optString("cta_url").takeIf   { it.isNotBlank() },
                ))
                scrollToBottom()
            }
        }
    }

    private fun scrollToBottom() {
        val recycler = findViewById<RecyclerView>(R.id.chatList)
        // Targets the last index; the greeting added in onCreate keeps itemCount at least one, so
        // the index is never negative.
        recycler.scrollToPosition(adapter.itemCount - 1)
    }

    private fun openCtaUrl(url: String) {
        try {
            // Relative Pfade werden an die Hauptseite angehängt
            val full = if (url.startsWith("http")) url
                       else "https://studio.example$url"
            // Failures, for example when no app can handle the URI, are caught and reported with a
            // toast showing the raw url.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(full)))
        } catch (_: Exception) {
            Toast.makeText(this, "URL ungültig: $url", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Preferences file and key for the saved session id, read in onCreate and written in
         * sendCurrent.
         */
        private const val PREFS = "aob_ai_concierge"
        private const val KEY_SESSION = "session_uuid"
    }
}
