/*
 * Runs a four-step booking flow inside one fragment by switching which of four step containers is
 * visible, while the chosen service, variant and slot are kept in fields that each step's handler
 * fills for the next. The service list loads when the view is created. Picking a service starts a
 * server-side anamnese check and then either loads variants (when variantCount is above 1) or goes
 * straight to loading slots. Slots are grouped by day into slotsByDay, which feeds the calendar
 * and the time chips, and tapping a chip opens the confirmation step, whose button sends the
 * booking. Every API callback is moved back onto the UI thread through activity?.runOnUiThread, so
 * results that arrive after the fragment has left its activity are dropped. Slot loads carry a
 * sequence number so that only the newest response is applied, and goBack lets the host walk the
 * steps backwards.
 */
package de.misavex.app.ui.book

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.data.models.Service
import de.misavex.app.data.models.ServiceVariant
import de.misavex.app.data.models.Slot
import de.misavex.app.ui.home.ServicesAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Terminbuchung in 4 Bildschirm-Schritten:
 *
 *   1. Service wählen   (alle aktiven Services)
 *   2. Variante wählen  (nur wenn der Service mehrere Varianten hat)
 *   3. Datum + Zeit     (Slots inline, nach Tagen gruppiert)
 *   4. Bestätigen       (Notizen + Button)
 *
 * Eine Vorselektion kann per setInitialService gesetzt werden.
 */
class BookFragment : Fragment() {

    /**
     * The four step containers. showStep makes at most one of them visible, and goBack reads their
     * visibility to decide where to go back to.
     */
    private lateinit var stepService: View
    private lateinit var stepVariant: View
    private lateinit var stepSlot: View
    private lateinit var stepConfirm: View
    /**
     * Receives both the full service list and the search-filtered subsets through replace.
     */
    private lateinit var servicesAdapter: ServicesAdapter
    private lateinit var variantsAdapter: VariantsAdapter
    private lateinit var slotsEmpty: TextView
    /**
     * Shared spinner for the service, variant and slot loads. The booking request uses its own
     * confirmProgress view instead.
     */
    private lateinit var bookGlobalProgress: android.widget.ProgressBar
    /**
     * Custom-Kalender + Zeit-Chip-Container für Schritt 3.
     * Wenn ein Tag angetippt wird, werden hier passende
     * Zeit-Chips gerendert (FlexboxLayout).
     */
    private lateinit var calendar: AobCalendarView
    /**
     * Hidden whenever a new slot load starts or the tapped day has no slots.
     */
    private lateinit var timeChipsContainer: View
    private lateinit var timeChipsHeader: TextView
    private lateinit var timeChipsFlex: FlexboxLayout
    /** Slots gruppiert nach Tag (yyyy-MM-dd). */
    private var slotsByDay: Map<String, List<Slot>> = emptyMap()

    // Session-State
    private var pickedService: Service? = null
    /**
     * Reset to null on every service pick, so a variant from an earlier service never reaches the
     * slot, waitlist or booking requests, all of which send 0 when it is null.
     */
    private var pickedVariant: ServiceVariant? = null
    /**
     * Compared by id when chips are rebuilt, so the chosen time stays highlighted. It is cleared
     * after a successful booking.
     */
    private var pickedSlot: Slot? = null
    /** Counter of slot requests; only the newest response is applied. */
    private var slotsRequestSeq = 0
    /** Voll-Liste der aktiven Services (für lokalen Suchfilter). */
    private var allServices: List<Service> = emptyList()
    /**
     * Created in onViewCreated. checkServiceAnamneseMatch, offerWaitlist and confirmBooking read
     * it, so they must only run after setup.
     */
    private lateinit var session: SessionStore

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_book, container, false)

    /**
     * Wires every view and listener and then starts the service load. Because it is all in one try
     * block, a throw reports the error and skips the rest of the setup after the failing
     * statement.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fehler beim Setup werden gemeldet statt die App abstürzen zu lassen.
        try {
        // Assigned first because the pick handlers and loadServices, which is started below, end
        // up reading the session.
        session = SessionStore(requireContext())

        stepService = view.findViewById(R.id.bookStepService)
        stepVariant = view.findViewById(R.id.bookStepVariant)
        stepSlot = view.findViewById(R.id.bookStepSlot)
        stepConfirm = view.findViewById(R.id.bookStepConfirm)
        slotsEmpty = view.findViewById(R.id.slotsEmpty)
        bookGlobalProgress = view.findViewById(R.id.bookGlobalProgress)

        // Service-Liste (Schritt 1)
        servicesAdapter = ServicesAdapter { svc -> onServicePicked(svc) }
        // Vertical list for step 1. Taps go to onServicePicked through the adapter's lambda.
        view.findViewById<RecyclerView>(R.id.bookServicesRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = servicesAdapter
        }

        // Varianten-Liste (Schritt 2, optional)
        variantsAdapter = VariantsAdapter { v -> onVariantPicked(v) }
        // Vertical list for step 2. Taps go to onVariantPicked.
        view.findViewById<RecyclerView>(R.id.bookVariantsRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = variantsAdapter
        }
        // Goes back to step 1 but leaves pickedService set. A new pick overwrites it anyway.
        view.findViewById<TextView>(R.id.btnVariantBack).setOnClickListener {
            // Zurück ohne Auswahl → wieder zum Service-Picker
            showStep(1)
        }

        // Kalender + Zeit-Chips (Schritt 3)
        calendar = view.findViewById(R.id.bookCalendar)
        timeChipsContainer = view.findViewById(R.id.timeChipsContainer)
        timeChipsHeader = view.findViewById(R.id.timeChipsHeader)
        timeChipsFlex = view.findViewById(R.id.timeChipsFlex)
        // The calendar reports the tapped date as a string, which is looked up directly in
        // slotsByDay. Chips only appear when that string matches one of the keys handed to
        // setAvailableDates.
        calendar.listener = object : AobCalendarView.Listener {
            override fun onDateSelected(date: String) {
                renderTimeChipsForDate(date)
            }
        }

        // Zurück-Button
        view.findViewById<TextView>(R.id.btnBackToService).setOnClickListener {
            // Wenn Variante existiert: dahin zurückkehren statt direkt zu Schritt 1
            val variantCount = pickedService?.variantCount ?: 0
            // For example, variantCount 3 goes back to step 2, while 1, 0 or no picked service
            // goes back to step 1.
            if (variantCount > 1) showStep(2) else showStep(1)
        }
        // Booking is only sent from here. confirmBooking checks login and the picks itself.
        view.findViewById<MaterialButton>(R.id.btnConfirmBook).setOnClickListener { confirmBooking() }

        // Schritt 1: Services laden
        loadServices()
        } catch (t: Throwable) {
            // The failure is only reported. The fragment stays on screen with whatever part of the
            // setup had finished.
            de.misavex.app.util.ErrorReporter.report(t, "BookFragment", "onViewCreated")
        }
    }

    /** Setzt einen vorausgewählten Service; ist die View schon da, geht es direkt weiter. */
    fun setInitialService(s: Service) {
        // Stored even when the view does not exist yet.
        pickedService = s
        // The pick flow only runs when a view exists. onViewCreated does not read pickedService,
        // so a value set earlier is only kept as the current pick.
        if (view != null) onServicePicked(s)
    }

    private fun loadServices() {
        // Shown before the request and hidden first thing in the callback, whatever the result.
        bookGlobalProgress.isVisible = true
        // The result is applied on the UI thread. If the fragment has no activity by then,
        // activity is null and nothing happens.
        ApiClient.services { res ->
            activity?.runOnUiThread {
                bookGlobalProgress.isVisible = false
                if (res.ok && res.data != null) {
                    // A response without a "services" array returns early and leaves the current
                    // list unchanged.
                    val arr = res.data.optJSONArray("services") ?: return@runOnUiThread
                    val list = mutableListOf<Service>()
                    for (i in 0 until arr.length()) {
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        arr.optJSONObject(i)?.let { list += Service.fromJson(it) }
                    }
                    // Keeps the unfiltered list, because the search filter always starts again
                    // from this full set rather than from the last filtered result.
                    allServices = list
                    servicesAdapter.replace(list)

                    // Such-Filter live verdrahten (lokal, O(n))
                    view?.findViewById<EditText>(R.id.serviceSearchInput)?.addTextChangedListener(
                        object : android.text.TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
                            override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {
                                // The query is trimmed and lowercased with Locale.ROOT, so
                                // matching does not depend on the device language. For example, "
                                // Brow " becomes "brow".
                                val q = s?.toString()?.trim()?.lowercase(java.util.Locale.ROOT) ?: ""
                                // An empty or blank query restores the full list.
                                val filtered = if (q.isBlank()) allServices
                                else allServices.filter {
                                    // Case-insensitive substring match on the title or the
                                    // subtitle, where a null subtitle counts as an empty string.
                                    // "brow" matches a title "Brow Lift".
                                    it.title.lowercase(java.util.Locale.ROOT).contains(q) ||
                                    (it.subtitle ?: "").lowercase(java.util.Locale.ROOT).contains(q)
                                }
                                servicesAdapter.replace(filtered)
                            }
                            override fun afterTextChanged(s: android.text.Editable?) {}
                        }
                    )
                } else {
                    // On failure the error is reported and the list keeps its previous content,
                    // which is empty on the first load.
                    de.misavex.app.util.ErrorReporter.reportApiError(
                        "/api/app/services.php", res.httpCode, res.message,
                        "BookFragment", "load_services"
                    )
                }
            }
        }
    }

    private fun onServicePicked(svc: Service) {
        // Any earlier variant is dropped here, before the branch below decides whether a new one
        // is needed.
        pickedService = svc
        pickedVariant = null
        view?.findViewById<TextView>(R.id.slotPickedService)?.text = svc.title
        view?.findViewById<TextView>(R.id.slotPickedSubtitle)?.text =
            svc.priceFormatted + if (svc.durationFormatted.isNotEmpty()) " · ${svc.durationFormatted}" else ""

        // Anamnese × Service Match-Check (Server-seitig)
        checkServiceAnamneseMatch(svc.id)

        // Only counts above 1 show the variant picker. With 0 or 1 the slots are requested with
        // variant id 0.
        if (svc.variantCount > 1) {
            // Mehrere Varianten → erst Variante wählen
            view?.findViewById<TextView>(R.id.variantPickedService)?.text = svc.title
            showStep(2)
            loadVariants(svc.id)
        } else {
            // Direkt zu Schritt 3 — slots_for_service mit service_id (Single-Variant)
            showStep(3)
            loadSlots()
        }
    }

    private fun loadVariants(serviceId: Int) {
        // Clears the previous service's variants so they are not shown while the new list loads.
        variantsAdapter.replace(emptyList())
        bookGlobalProgress.isVisible = true
        ApiClient.serviceVariants(serviceId) { res ->
            activity?.runOnUiThread {
                bookGlobalProgress.isVisible = false
                if (res.ok && res.data != null) {
                    val arr = res.data.optJSONArray("variants")
                    val list = mutableListOf<ServiceVariant>()
                    arr?.let { for (i in 0 until it.length()) it.optJSONObject(i)?.let { o -> list += ServiceVariant.fromJson(o) } }
                    // An empty variant list falls through to the slot step as if the service had a
                    // single variant.
                    if (list.isEmpty()) {
                        // Keine Varianten → fallback direkt zu Schritt 3
                        showStep(3); loadSlots()
                    } else {
                        variantsAdapter.replace(list)
                    }
                } else {
                    // A failed request also moves on to the slot step and is not reported.
                    showStep(3); loadSlots()   // Fehler → trotzdem weiterfahren
                }
            }
        }
    }

    private fun onVariantPicked(v: ServiceVariant) {
        pickedVariant = v
        // The header shows "Service — Variant", for example "Lashes — Refill". The service part is
        // empty if no service is picked.
        view?.findViewById<TextView>(R.id.slotPickedService)?.text = "${pickedService?.title ?: ""} — ${v.title}"
        view?.findViewById<TextView>(R.id.slotPickedSubtitle)?.text =
            v.priceFormatted + if (v.durationFormatted.isNotEmpty()) " · ${v.durationFormatted}" else ""
        showStep(3)
        // Slots are reloaded with this variant's id, which replaces any slots loaded before.
        loadSlots()
    }

    /**
     * Lädt alle Slots für den aktuellen Service (inkl. variant_id wenn gewählt).
     * Setzt sie als verfügbare Daten für den CalendarView und triggert beim
     * ersten verfügbaren Tag direkt die Zeit-Chips.
     */
    private fun loadSlots() {
        // Clears the previous state first, so days and chips from the last service are not shown
        // while the request is running.
        slotsByDay = emptyMap()
        calendar.setAvailableDates(emptySet())
        calendar.setSelectedDate(null)
        timeChipsContainer.isVisible = false
        slotsEmpty.isVisible = false
        bookGlobalProgress.isVisible = true
        // Each call claims a new number and keeps it in seq for its own callback.
        val seq = ++slotsRequestSeq
        // The service and variant ids fall back to 0 when nothing is picked.
        ApiClient.slotsForService(
            pickedService?.id ?: 0,
            pickedVariant?.id ?: 0,
            60,
        ) { res ->
            activity?.runOnUiThread {
                // Stale responses are dropped. If call A (seq 1) is overtaken by call B (seq 2)
                // and A answers last, A sees 1 ≠ 2 and returns, so the spinner and data belong to
                // B.
                if (seq != slotsRequestSeq) return@runOnUiThread
                bookGlobalProgress.isVisible = false
                if (res.ok && res.data != null) {
                    // Backend liefert slots_by_day pro Tag. Fallback auf /slots-Format.
                    val byDayJson = res.data.optJSONObject("slots_by_day")
                    val map = mutableMapOf<String, MutableList<Slot>>()
                    if (byDayJson != null) {
                        val keys = byDayJson.keys()
                        while (keys.hasNext()) {
                            val date = keys.next()
                            val arr = byDayJson.optJSONArray(date) ?: continue
                            val list = mutableListOf<Slot>()
                            for (i in 0 until arr.length()) {
                                arr.optJSONObject(i)?.let { list += Slot.fromJson(it, date) }
                            }
                            // Days with no usable slots are left out, so the calendar never marks
                            // an empty day.
                            if (list.isNotEmpty()) map[date] = list
                        }
                    } else {
                        // flaches "slots"-Array, nach Datum gruppieren
                        val flat = res.data.optJSONArray("slots")
                        if (flat != null) {
                            for (i in 0 until flat.length()) {
                                flat.optJSONObject(i)?.let { o ->
                                    val s = Slot.fromJson(o)
                                    // Fallback shape: a flat array grouped by each slot's own date
                                    // field.
                                    map.getOrPut(s.date) { mutableListOf() } += s
                                }
                            }
                        }
                    }
                    slotsByDay = map
                    // The calendar only receives days that have at least one slot.
                    calendar.setAvailableDates(map.keys)
                    if (map.isEmpty()) {
                        slotsEmpty.isVisible = true
                        // When nothing is free, the empty text is shown and a waitlist dialog is
                        // offered.
                        offerWaitlist()
                    } else {
                        // Direkt den ersten Tag mit Slots auswählen
                        val firstDate = map.keys.sorted().firstOrNull()
                        if (firstDate != null) {
                            calendar.setSelectedDate(firstDate)
                            // The chips are rendered directly because setting the date in code is
                            // not assumed to call onDateSelected.
                            renderTimeChipsForDate(firstDate)
                        }
                    }
                } else {
                    // On failure the empty text is shown, but no waitlist is offered, because the
                    // bookings state is unknown.
                    de.misavex.app.util.ErrorReporter.reportApiError(
                        "/api/app/slots.php", res.httpCode, res.message,
                        "BookFragment", "load_slots"
                    )
                    slotsEmpty.isVisible = true
                }
            }
        }
    }

    /** Ausgebucht: die Warteliste für die gewählte Behandlung anbieten (wie WaitlistActivity). */
    private fun offerWaitlist() {
        // No dialog without a picked service or a saved token. Logged-out users only see the empty
        // text.
        val svc = pickedService ?: return
        val token = session.getAuthToken() ?: return
        AlertDialog.Builder(requireContext())
            .setTitle("Ausgebucht")
            .setMessage("Für ${svc.title} ist gerade kein Termin frei. Möchtest du dich auf die Warteliste setzen?")
            .setPositiveButton("Auf Warteliste setzen") { _, _ ->
                ApiClient.waitlistAdd(token, svc.id, pickedVariant?.id ?: 0) { r ->
                    activity?.runOnUiThread {
                        // On failure the server message is shown if there is one, otherwise a
                        // generic text.
                        val msg = if (r.ok) "Du stehst auf der Warteliste" else r.message ?: "Eintragen fehlgeschlagen"
                        android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_LONG).show()
                    }
                }
            }
            .setNegativeButton("Später", null)
            .show()
    }

    /**
     * Rendert Zeit-Chips für den angetippten Tag in den FlexboxLayout-Container.
     * Ruft selectSlot() auf wenn eine Zeit getippt wird.
     */
    private fun renderTimeChipsForDate(date: String) {
        // A date that is not in the map counts as an empty day, and the chip area is hidden.
        val daySlots = slotsByDay[date].orEmpty()
        if (daySlots.isEmpty()) {
            timeChipsContainer.isVisible = false
            return
        }
        timeChipsContainer.isVisible = true
        val sdfHuman = SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN)
        // If the date cannot be parsed, the header shows the current date instead of throwing.
        val parsed = try { SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(date) ?: Date() }
                     catch (_: Throwable) { Date() }
        timeChipsHeader.text = sdfHuman.format(parsed)

        // Old chips are removed so that switching days never piles up chips.
        timeChipsFlex.removeAllViews()
        // Times are sorted as strings, so "09:30" comes before "14:00".
        val sorted = daySlots.sortedBy { it.time }
        for (s in sorted) {
            val chip = TextView(requireContext()).apply {
                text = s.time
                textSize = 14f
                gravity = android.view.Gravity.CENTER
                setBackgroundResource(R.drawable.bg_time_chip)
                setTextColor(resources.getColorStateList(R.color.time_chip_text, null))
                val pad = dp(16); val padV = dp(8)
                setPadding(pad, padV, pad, padV)
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, 0, dp(6), dp(8)) }
                // Re-highlights the chosen slot when the user comes back to a day that was already
                // rendered.
                isSelected = (s.id == pickedSlot?.id)
                // Only one chip stays selected, like a radio button. selectSlot then jumps
                // straight to step 4.
                setOnClickListener {
                    // Selection-State zurücksetzen (visueller Radio-Effekt)
                    for (i in 0 until timeChipsFlex.childCount) {
                        timeChipsFlex.getChildAt(i).isSelected = false
                    }
                    isSelected = true
                    selectSlot(s)
                }
            }
            timeChipsFlex.addView(chip)
        }
    }

    /**
     * Converts dp to whole pixels, cutting off the fraction. On a screen with density 2.0, dp(16)
     * gives 32 px.
     */
    private fun dp(v: Int): Int =
        android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics
        ).toInt()

    private fun selectSlot(slot: Slot) {
        // Stored before the view check, so confirmBooking still sees the slot even if the screen
        // could not be filled.
        pickedSlot = slot
        val v = view ?: return
        val svc = pickedService ?: return
        // Im bestätigen-Schritt zeigen wir Service + Variante (falls gewählt)
        val svcName = if (pickedVariant != null) "${svc.title} — ${pickedVariant!!.title}" else svc.title
        v.findViewById<TextView>(R.id.confirmService).text = svcName
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
        // An unparseable slot date falls back to today, the same way the chip header does.
        val parsed = runCatching { sdf.parse(slot.date) }.getOrNull() ?: Date()
        val human = SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN).format(parsed)
        // Gives text like "Montag, dd.MM.yyyy · 14:00 Uhr", using German day names because of
        // Locale.GERMAN.
        v.findViewById<TextView>(R.id.confirmSlot).text = "$human · ${slot.time} Uhr"
        // Preis der Variante falls gewählt, sonst Service-Preis
        val price = pickedVariant?.priceFormatted ?: svc.priceFormatted
        v.findViewById<TextView>(R.id.confirmPrice).text = price
        showStep(4)
    }

    private fun confirmBooking() {
        val v = view ?: return
        val token = session.getAuthToken()
        // Without a token the login screen opens and every pick stays in place, so the user can
        // confirm again after returning.
        if (token.isNullOrBlank()) {
            startActivity(Intent(requireContext(), de.misavex.app.ui.LoginActivity::class.java))
            return
        }
        // Returns without any message if the service or slot is missing.
        val svc = pickedService ?: return
        val slot = pickedSlot ?: return
        val notes = v.findViewById<TextInputEditText>(R.id.confirmNotes).text?.toString().orEmpty()
        val btn = v.findViewById<MaterialButton>(R.id.btnConfirmBook)
        val progress = v.findViewById<android.widget.ProgressBar>(R.id.confirmProgress)
        val err = v.findViewById<TextView>(R.id.confirmError)
        // Disabling the button blocks a second submit while the request is running.
        btn.isEnabled = false; progress.isVisible = true; err.isVisible = false

        ApiClient.book(token, svc.id, slot.id, pickedVariant?.id ?: 0, notes) { res ->
            activity?.runOnUiThread {
                // The button is enabled again whatever the outcome, so a failed booking can be
                // retried.
                progress.isVisible = false; btn.isEnabled = true
                if (res.ok) {
                    val data = res.data
                    // Defaults of 60 and 30 minutes are used when the field is missing or the
                    // response has no data.
                    val durMin    = data?.optInt("duration_min", 60) ?: 60
                    val cleanup   = data?.optInt("cleanup_min", 30) ?: 30
                    val startsAt  = data?.optString("starts_at", "") ?: ""
                    // Characters 11 to 15 of a "yyyy-MM-dd HH:mm…" value are the HH:mm part.
                    // Strings shorter than 16 characters give an empty time.
                    val time      = if (startsAt.length >= 16) startsAt.substring(11, 16) else ""
                    AlertDialog.Builder(requireContext())
                        .setTitle("Termin gebucht!")
                        .setMessage("✓ Termin gebucht\n$time Uhr · ${durMin}min + ${cleanup}min Aufräumen")
                        .setPositiveButton("Super!", null)
                        .show()
                    // Follow-up-Vorschläge laden + anzeigen
                    loadFollowupSuggestions(svc.id)
                    // The slot is cleared after booking, but the service and variant stay picked.
                    // Going back from step 4 therefore returns to a service with no slot chosen.
                    pickedSlot = null
                } else {
                    // The server's message takes priority over the generic book_error string.
                    err.text = res.message ?: getString(R.string.book_error)
                    err.isVisible = true
                }
            }
        }
    }

    /**
     * Lädt empfohlene Folge-Behandlungen für [serviceId] und rendert sie als
     * Chips im Bestätigungs-Schritt. Ein Tap auf einen Chip navigiert direkt
     * zu Schritt 3 mit dem Follow-up-Service vorausgewählt.
     */
    private fun loadFollowupSuggestions(serviceId: Int) {
        val v = view ?: return
        val block = v.findViewById<View>(R.id.followupBlock)
        val flex  = v.findViewById<FlexboxLayout>(R.id.followupChipsFlex)
        // Old chips are removed right away, before the new request comes back.
        flex.removeAllViews()

        ApiClient.serviceFollowups(serviceId) { res ->
            activity?.runOnUiThread {
                // A failed request hides the whole follow-up block.
                if (!res.ok || res.data == null) { block.isVisible = false; return@runOnUiThread }
                // If the "followups" array is missing, the method returns without changing the
                // block's visibility.
                val arr = res.data.optJSONArray("followups") ?: return@runOnUiThread
                if (arr.length() == 0) { block.isVisible = false; return@runOnUiThread }

                block.isVisible = true
                for (i in 0 until arr.length()) {
                    val f = arr.optJSONObject(i) ?: continue
                    // Missing fields fall back to the optString and optInt defaults, an empty
                    // string and 0.
                    val fTitle = f.optString("title")
                    val fWeeks = f.optInt("recommended_after_days")
                    val fId    = f.optInt("id")
                    val fPrice = f.optInt("price_cents")
                    val fDur   = f.optInt("duration_min")

                    val chip = TextView(requireContext()).apply {
                        // Shows the title and the recommended_after_days value, for example
                        // "Refresh  ·  in 28 T.".
                        text = "$fTitle  ·  in $fWeeks T."
                        textSize = 13f
                        setBackgroundResource(R.drawable.bg_time_chip)
                        setTextColor(resources.getColorStateList(R.color.time_chip_text, null))
                        val pad = dp(14); val padV = dp(10)
                        setPadding(pad, padV, pad, padV)
                        layoutParams = FlexboxLayout.LayoutParams(
                            FlexboxLayout.LayoutParams.WRAP_CONTENT,
                            FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        ).apply { setMargins(0, 0, dp(8), dp(8)) }

                        setOnClickListener {
                            // Service-Picker mit diesem Follow-up-Service starten
                            val followupSvc = Service(
                                fId,
                                f.optString("slug"),
                                fTitle,
                                f.optString("subtitle", ""),
                                "",
                                fDur,
                                fPrice,
                                f.optString("image_url").takeIf { it.isNotBlank() },
                                f.optInt("variant_count"),
                            )
                            // Hides the suggestions and goes back through the normal pick flow,
                            // which also resets the variant and moves on to step 2 or step 3.
                            block.isVisible = false
                            showStep(1)
                            onServicePicked(followupSvc)
                        }
                    }
                    flex.addView(chip)
                }
            }
        }
    }

    /**
     * Any value other than 1 to 4 hides all four steps.
     */
    private fun showStep(step: Int) {
        stepService.isVisible = step == 1
        stepVariant.isVisible = step == 2
        stepSlot.isVisible = step == 3
        stepConfirm.isVisible = step == 4
    }

    /**
     * Returns true when it handled the back press by moving one step back, and false on step 1 so
     * the host can handle it itself. The confirm step is checked first.
     */
    fun goBack(): Boolean {
        return when {
            // Goes back to the slot step, where the chips of the current day are still rendered.
            stepConfirm.isVisible -> { showStep(3); true }
            stepSlot.isVisible -> {
                // Zurück → Variant-Step (falls Service Varianten hatte) sonst Step 1
                val cnt = pickedService?.variantCount ?: 0
                // Uses the same variant-count rule as the back button on step 3.
                showStep(if (cnt > 1) 2 else 1)
                true
            }
            stepVariant.isVisible -> { showStep(1); true }
            else -> false
        }
    }

    /**
     * Prüft den Match zwischen aktueller Anamnese und gewähltem Service
     * Server-seitig — Client wertet nur has_anamnese/requires_anamnese und status aus.
     */
    private fun checkServiceAnamneseMatch(serviceId: Int) {
        // Without a token the match check is skipped and no hint is shown.
        val token = session.getAuthToken() ?: return
        de.misavex.app.api.ApiClient.serviceMatch(token, serviceId) { res ->
            activity?.runOnUiThread {
                // A failed check is ignored silently and never blocks booking.
                if (!res.ok || res.data == null) return@runOnUiThread
                val hasAnamnese = res.data.optBoolean("has_anamnese", false)
                val requires    = res.data.optBoolean("requires_anamnese", false)
                val status      = res.data.optString("status", "neutral")

                // Service erfordert Anamnese aber keine vorhanden → zum Ausfüllen auffordern
                if (!hasAnamnese && requires) {
                    androidx.appcompat.app.AlertDialog.Builder(requireContext())
                        .setTitle("📋 Anamnese erforderlich")
                        .setMessage("Diese Behandlung erfordert eine ausgefüllte Anamnese. Bitte fülle sie kurz aus, dann können wir den Termin sicher durchführen.")
                        .setPositiveButton("Anamnese ausfüllen") { _, _ ->
                            startActivity(android.content.Intent(
                                requireContext(), de.misavex.app.ui.anamnese.AnamneseActivity::class.java))
                        }
                        .setNegativeButton("Später", null)
                        .show()
                    return@runOnUiThread
                }
                // Danger → Hinweis anzeigen, aber nicht blockieren
                if (status == "danger") {
                    // Only reasons with severity "danger" are listed. If none qualify, the dialog
                    // still opens with an empty list.
                    val reasons = res.data.optJSONArray("reasons")
                    val sb = StringBuilder()
                    if (reasons != null) for (i in 0 until reasons.length()) {
                        val r = reasons.optJSONObject(i) ?: continue
                        if (r.optString("severity") == "danger")
                            sb.append("• ").append(r.optString("text")).append("\n")
                    }
                    androidx.appcompat.app.AlertDialog.Builder(requireContext())
                        .setTitle("⚠ Vorsicht bei dieser Behandlung")
                        .setMessage("Aufgrund deiner Anamnese gibt es Bedenken:\n\n$sb\nBitte besprich das vorab mit Mia.")
                        .setPositiveButton("Verstanden", null)
                        .show()
                } else if (status == "match") {
                    // Positives Feedback: passt perfekt
                    android.widget.Toast.makeText(requireContext(),
                        "✓ Behandlung passt perfekt zu dir",
                        android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
