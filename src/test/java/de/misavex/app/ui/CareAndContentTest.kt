/*
 * Runs the customer's care records, content, chat and legal screens in Robolectric against the
 * backend StandIn waits for, after logging in as the seeded customer before each test. start
 * builds an activity through setup and then waits with StandIn.awaitCalls until the shared HTTP
 * client is idle, so a screen's first loads are shown before anything is checked. Later effects
 * are polled with StandIn.awaitUi. The view helpers flatten the decor view tree, so tests find
 * texts and buttons by their labels. Several assertions rely on records the backend keeps, such as
 * the stored allergy, questionnaire notes and the first blog post's slug.
 */
package de.misavex.app.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.account.HelpFaqActivity
import de.misavex.app.ui.anamnese.AnamneseActivity
import de.misavex.app.ui.anamnese.AnamneseSignatureActivity
import de.misavex.app.ui.anamnese.SignaturePadView
import de.misavex.app.ui.anamnese.SkinReportActivity
import de.misavex.app.ui.anamnese.SkinTypeWizardActivity
import de.misavex.app.ui.beforeafter.BeforeAfterActivity
import de.misavex.app.ui.blog.BlogActivity
import de.misavex.app.ui.blog.BlogDetailActivity
import de.misavex.app.ui.chat.ChatActivity
import de.misavex.app.ui.chat.ChatImageViewerActivity
import de.misavex.app.ui.compliance.ComplaintActivity
import de.misavex.app.ui.compliance.ConsentBannerActivity
import de.misavex.app.ui.compliance.LegalViewerActivity
import de.misavex.app.ui.concierge.AiConciergeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The customer's skin care records, content, chat and legal screens against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CareAndContentTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Logs in at the stand-in as the seeded customer and keeps the session as LoginActivity does. */
    @Before
    fun login() {
        // The login call needs the backend up and FirebaseApp set up, and awaitUp provides both.
        StandIn.awaitUp()
        // A one-slot queue hands the callback's result from OkHttp's thread to the test thread.
        val answer = ArrayBlockingQueue<ApiClient.ApiResult>(1)
        ApiClient.login("kundin@salon.example", "kundin1234") { answer.put(it) }
        // poll waits up to 15 s. A missing answer or missing data makes !! fail the setup before
        // any test runs.
        val data = answer.poll(15, TimeUnit.SECONDS)!!.data!!
        SessionStore(app).apply {
            authToken = data.getString("token"); userEmail = "kundin@salon.example"
            // Missing role and name fall back to "customer" and an empty string.
            userRole = data.optString("role", "customer"); userName = data.optString("name", "")
        }
    }

    /**
     * Passing a custom intent lets a test open the exact intent that another screen started.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { StandIn.awaitCalls() }

    /**
     * Walks the tree in preorder and includes the view itself.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    private fun Activity.views() = window.decorView.all()
    /**
     * EditTexts are left out, so typed input never counts as shown text; only what the screen
     * displays does.
     */
    private fun Activity.texts() = views().filter { it is TextView && it !is EditText }.map { (it as TextView).text.toString() }
    /**
     * Buttons are TextViews, so this finds the first view whose text equals the label exactly.
     * first throws if there is none.
     */
    private fun Activity.button(label: String) = views().first { it is TextView && it.text.toString() == label }

    @Test
    fun questionnaireKeepsItsNotesAndAsksForTheSignature() {
        val form = start(AnamneseActivity::class.java)
        // The dry radio button being checked shows the stored answers have been loaded from the
        // server.
        StandIn.awaitUi { form.findViewById<RadioGroup>(R.id.skinTypeGroup).checkedRadioButtonId == R.id.skinDry }
        form.findViewById<EditText>(R.id.notesInput).setText("Bitte parfumfrei")
        form.findViewById<View>(R.id.btnSaveAnamnese).performClick()
        StandIn.awaitUi { form.isFinishing }
        // Saving finishes the form and opens the signature screen.
        assertEquals(AnamneseSignatureActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        val again = start(AnamneseActivity::class.java)
        // Reopening reads the notes back from the server, so the value saved above must be
        // returned.
        StandIn.awaitUi { again.findViewById<EditText>(R.id.notesInput).text.toString() == "Bitte parfumfrei" }
        assertEquals("Latex", again.findViewById<EditText>(R.id.allergiesInput).text.toString())
    }

    @Test
    fun pdfButtonOpensTheStoredAnamnesisAsPdf() {
        val form = start(AnamneseActivity::class.java)
        form.findViewById<View>(R.id.btnAnamnesePdf).performClick()
        // viewed waits for the viewer intent and reads the file its URI path names in cacheDir.
        val (view, pdf) = StandIn.viewed(form)
        assertTrue(view.dataString!!.startsWith("content://de.misavex.app.fileprovider/files/") && view.type == "application/pdf")
        // The PDF text is the failure message. Tj is the PDF text-showing operator, so the allergy
        // line must appear as drawn text.
        assertTrue(pdf, pdf.startsWith("%PDF") && "(allergies: Latex) Tj" in pdf)
    }

    @Test
    fun wizardConcernIsCheckedInTheQuestionnaire() {
        val wizard = start(SkinTypeWizardActivity::class.java)
        val content = wizard.findViewById<ViewGroup>(R.id.wizardContent)
        val next = wizard.findViewById<View>(R.id.btnWizardNext)
        // The skin type option is found by its tag, not by an id.
        content.all().first { it.tag == "dry" }.performClick()
        next.performClick()
        content.all().filterIsInstance<CheckBox>().first { it.text.contains("Rötungen") }.isChecked = true
        next.performClick()
        // The two further clicks must move past the remaining steps until the wizard finishes.
        next.performClick()
        StandIn.awaitUi { wizard.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).resultCode)
        val form = start(AnamneseActivity::class.java)
        // The concern chosen in the wizard must appear checked in the questionnaire.
        StandIn.awaitUi { form.findViewById<Chip>(R.id.chipConcernRoetung).isChecked }
    }

    @Test
    fun skinReportShowsTheSkinProfile() {
        val report = start(SkinReportActivity::class.java)
        StandIn.awaitUi { report.texts().any { it.contains("Hauttyp: Trocken") && it.contains("Allergien: Latex") } }
    }

    @Test
    fun signatureIsDrawnClearedAndSent() {
        val sign = start(AnamneseSignatureActivity::class.java)
        val pad = sign.findViewById<SignaturePadView>(R.id.signaturePad)
        // One stroke is down, move and up at x 10, 80 and 150, with y at a third of x: about 3.3,
        // 26.7 and 50.
        fun stroke() = listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 150f)
            .forEach { (action, x) -> pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x / 3, 0)) }
        // The version hint is awaited first, so drawing starts only after the screen's load.
        StandIn.awaitUi { sign.findViewById<TextView>(R.id.versionHint).text.contains("Fassung") }
        stroke()
        assertEquals(View.GONE, sign.findViewById<View>(R.id.sigPlaceholder).visibility)
        sign.findViewById<View>(R.id.btnClear).performClick()
        assertTrue(pad.isEmpty)
        sign.findViewById<View>(R.id.btnSign).performClick()
        // Signing an empty pad shows this toast and does not close the screen.
        assertEquals("Bitte im Feld unterschreiben", ShadowToast.getTextOfLatestToast())
        stroke()
        sign.findViewById<View>(R.id.btnSign).performClick()
        // After a new stroke, signing succeeds and the screen finishes.
        StandIn.awaitUi { sign.isFinishing }
        assertEquals("Unterschrift gespeichert", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun beforeAfterListsAndUploadsAComparison() {
        // These bytes are served for each photo URI the screen reads.
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
        val screen = start(BeforeAfterActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.baRecycler)
        // The count is taken only after the existing comparisons are listed, so the check below
        // measures one new entry.
        StandIn.awaitUi { (list.adapter?.itemCount ?: 0) > 0 }
        val before = list.adapter!!.itemCount
        for (id in listOf(R.id.baBefore, R.id.baAfter)) {
            val uri = Uri.parse("content://test/photo$id.png")
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
            screen.findViewById<View>(id).performClick()
            // receiveResult answers the picker intent the screen itself started, returning
            // RESULT_OK and the registered URI.
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        screen.findViewById<View>(R.id.baSave).performClick()
        StandIn.awaitUi { list.adapter!!.itemCount == before + 1 }
    }

    @Test
    fun blogListsPostsAndOpensOne() {
        val blog = start(BlogActivity::class.java)
        val list = blog.findViewById<RecyclerView>(R.id.recycler)
        // childCount above zero means rows were laid out, so row 0 can be clicked.
        StandIn.awaitUi { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val open = shadowOf(blog).nextStartedActivity
        assertEquals("wimpernlifting-fragen", open.getStringExtra("slug"))
        // The detail screen is opened with the exact intent the list started, slug included.
        val post = start(BlogDetailActivity::class.java, open)
        StandIn.awaitUi { post.findViewById<TextView>(R.id.detailBody).text.contains("sechs bis acht Wochen") }
    }

    @Test
    fun conciergeFromHelpAnswersFromTheSalonsData() {
        val help = start(HelpFaqActivity::class.java)
        // The concierge must be reachable from the help screen's KI-Chat button.
        help.button("KI-Chat").performClick()
        val chat = start(AiConciergeActivity::class.java, shadowOf(help).nextStartedActivity)
        chat.button("Wie buche ich einen Termin?").performClick()
        StandIn.awaitUi { chat.texts().any { it.contains("Behandlungen direkt in der App buchen") } }
        chat.findViewById<EditText>(R.id.inputMessage).setText("Habt ihr etwas für meine Wimpern?")
        chat.findViewById<View>(R.id.btnSend).performClick()
        // A free-text question must get an answer that starts with this phrase and names the
        // matching service.
        StandIn.awaitUi { chat.texts().any { it.startsWith("Das passt zu deiner Frage") && it.contains("Wimpernlifting") } }
    }

    @Test
    fun chatShowsTheThreadSendsAndOpensTheImage() {
        val chat = start(ChatActivity::class.java)
        StandIn.awaitUi { chat.texts().any { it.contains("kein Retinol") } }
        chat.findViewById<EditText>(R.id.chatInput).setText("Danke, bis Freitag!")
        chat.findViewById<View>(R.id.chatSend).performClick()
        // Because texts() skips EditTexts, this sees the message in the thread, not in the input
        // field.
        StandIn.awaitUi { "Danke, bis Freitag!" in chat.texts() }
        chat.views().first { it is ImageView && it.contentDescription == "Chat-Bild" }.performClick()
        val open = shadowOf(chat).nextStartedActivity
        val viewer = start(ChatImageViewerActivity::class.java, open)
        val save = viewer.findViewById<View>(R.id.chatImageSaveBtn)
        // The save button is expected to become enabled once the image has loaded.
        StandIn.awaitUi { save.isEnabled }
        val gallery = ByteArrayOutputStream()
        // Writes to this MediaStore URI are collected in gallery, so the saved bytes can be
        // counted.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery)
        save.performClick()
        assertEquals("Bild gespeichert", ShadowToast.getTextOfLatestToast())
        assertTrue(gallery.size() > 0)
        viewer.findViewById<View>(R.id.chatImageShareBtn).performClick()
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual share intent.
        val share = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNotNull(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun consentBannerShowsUntilAChoiceIsSaved() {
        val main = start(MainActivity::class.java)
        // With no choice saved yet, MainActivity opens the banner.
        val banner = start(ConsentBannerActivity::class.java, shadowOf(main).nextStartedActivity)
        banner.button("Alles akzeptieren").performClick()
        StandIn.awaitUi { banner.isFinishing }
        assertTrue(app.getSharedPreferences(ConsentBannerActivity.PREFS, 0).getBoolean("marketing", false))
        // Once a choice is saved, the banner finishes at once when opened normally.
        assertTrue(start(ConsentBannerActivity::class.java).isFinishing)
        val forced = Intent(app, ConsentBannerActivity::class.java).putExtra(ConsentBannerActivity.EXTRA_FORCE_SHOW, true)
        // EXTRA_FORCE_SHOW keeps the banner open even after a choice has been saved.
        assertFalse(start(ConsentBannerActivity::class.java, forced).isFinishing)
    }

    @Test
    fun legalTextShowsAndAComplaintIsFiled() {
        val legal = start(LegalViewerActivity::class.java, Intent(app, LegalViewerActivity::class.java).putExtra("doc_type", "impressum"))
        StandIn.awaitUi { legal.texts().any { it.contains("Lindenstraße 12") } }
        // The toolbar's navigation button is an ImageButton whose parent is the Toolbar, and
        // clicking it finishes the screen.
        legal.views().filterIsInstance<ImageButton>().first { it.parent is Toolbar }.performClick()
        assertTrue(legal.isFinishing)
        val form = start(ComplaintActivity::class.java)
        val text = form.views().filterIsInstance<EditText>().first()
        text.setText("zu kurz")
        form.button("Beschwerde absenden").performClick()
        // Text this short is rejected with an error on the field, and the screen stays open.
        assertNotNull(text.error)
        text.setText("Der Termin am Freitag begann 40 Minuten zu spät.")
        form.button("Beschwerde absenden").performClick()
        // A longer complaint is sent and the screen finishes.
        StandIn.awaitUi { form.isFinishing }
    }
}
