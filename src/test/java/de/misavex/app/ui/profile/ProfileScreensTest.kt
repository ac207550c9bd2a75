/*
 * Exercises the profile-area screens. Each test logs in as the customer, team or admin account it
 * needs, then opens the screen through open. Changes are checked in one of three ways: through
 * ApiClient calls with the login token, through a fresh instance of the same screen, or through
 * toasts and dialogs. The city and password tests put the seeded values back at the end. Dialog
 * buttons are pressed on ShadowDialog's latest dialog.
 */
package de.misavex.app.ui.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.os.LocaleListCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.databinding.ItemAddressBinding
import de.misavex.app.rows
import de.misavex.app.texts
import de.misavex.app.ui.account.HelpFaqActivity
import de.misavex.app.util.LocaleHelper
import de.misavex.app.util.ThemeHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Profile, password, addresses, avatar, language, theme and colour, notification settings, referral. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { StandIn.awaitCalls() }

    /**
     * Clicks a button of the latest AlertDialog: the positive one unless another DialogInterface
     * constant is passed.
     */
    private fun dialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun profileEditLoadsAndSaves() {
        val token = Customer.login()
        val a = open<ProfileEditActivity>()
        StandIn.awaitUi { text(a, R.id.profFirstName) == "Sophie" }
        assertEquals("Wagner", text(a, R.id.profLastName))
        assertEquals("14.06.1991", text(a, R.id.profBirthday))
        a.findViewById<EditText>(R.id.profCity).setText("Potsdam")
        a.findViewById<View>(R.id.profSave).performClick()
        StandIn.awaitUi { a.isFinishing }
        // Reads the saved city back from the profile API, then sets it back to Berlin so the
        // seeded value is restored.
        assertEquals("Potsdam", Customer.call { ApiClient.profile(token, it) }.data!!.getJSONObject("user").getString("city"))
        Customer.call { ApiClient.profileUpdate(token, mapOf("city" to "Berlin"), it) }
    }

    @Test
    fun passwordChangeRefusesWrongCurrentPassword() {
        val token = Customer.login()
        val a = open<PasswordChangeActivity>()
        // Fills all three fields with the same new password, so only the current password decides
        // whether the change goes through.
        fun submit(current: String) {
            a.findViewById<EditText>(R.id.pwdCurrent).setText(current)
            a.findViewById<EditText>(R.id.pwdNew).setText("neues-passwort")
            a.findViewById<EditText>(R.id.pwdConfirm).setText("neues-passwort")
            a.findViewById<View>(R.id.pwdSave).performClick()
        }
        submit("falsch123")
        StandIn.awaitUi { text(a, R.id.pwdError) == "Das aktuelle Passwort ist falsch" }
        submit("kundin1234")
        StandIn.awaitUi { a.isFinishing }
        // Logging in with the new password proves the change. The following call swaps it back so
        // the seeded login keeps working.
        assertTrue(Customer.call { ApiClient.login("kundin@salon.example", "neues-passwort", it) }.ok)
        assertTrue(Customer.call { ApiClient.passwordChange(token, "neues-passwort", "kundin1234", it) }.ok)
    }

    @Test
    fun addressBookAddsEditsSetsDefaultAndDeletes() {
        Customer.login()
        val a = open<AddressBookActivity>()
        val list = a.findViewById<RecyclerView>(R.id.addrRecycler)
        StandIn.awaitUi { list.adapter!!.itemCount > 0 }
        val before = list.adapter!!.itemCount
        a.findViewById<View>(R.id.btnAddAddress).performClick()
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.addrFormStreet).setText("Kastanienallee 9")
        form.findViewById<EditText>(R.id.addrFormZip).setText("10435")
        form.findViewById<EditText>(R.id.addrFormCity).setText("Berlin")
        dialogButton()
        StandIn.awaitUi { list.adapter!!.itemCount == before + 1 }
        // Binds the matching row afresh on each use, because the list is rebuilt after every
        // change and an earlier binding could refer to a recycled row.
        fun added() = ItemAddressBinding.bind(list.rows().first { r -> r.texts().any { "Kastanienallee 9" in it } })
        // A newly added address is not the default.
        assertTrue(!added().addrDefaultChip.isVisible)

        added().addrEdit.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.addrFormLabel).setText("Büro")
        dialogButton()
        StandIn.awaitUi { added().addrLabel.text == "Büro" }
        added().addrSetDefault.performClick()
        StandIn.awaitUi { added().addrDefaultChip.isVisible }
        // Exactly one row shows the default chip after setting it, so the previous default has
        // lost its chip.
        assertEquals(1, list.rows().count { ItemAddressBinding.bind(it).addrDefaultChip.isVisible })

        added().addrDelete.performClick()
        dialogButton()
        StandIn.awaitUi { list.adapter!!.itemCount == before }
        // After the default address is deleted, exactly one row still shows the chip, so another
        // address has taken over as default.
        assertEquals(1, list.rows().count { ItemAddressBinding.bind(it).addrDefaultChip.isVisible })
    }

    @Test
    fun pickedAvatarIsUploadedAndShown() {
        val token = Customer.login()
        // A 31 by 17 RGB image encoded as PNG in memory. The content URI below is registered to
        // return these bytes when the app opens it.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(31, 17, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picked = Uri.parse("content://media/picker/0/avatar/1")
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picked, ByteArrayInputStream(png))
        val a = open<AvatarUploadActivity>()
        a.findViewById<View>(R.id.btnPick).performClick()
        // Answers the picker that btnPick launched with RESULT_OK and the registered URI, as a
        // system picker would.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        StandIn.awaitUi { ShadowToast.getTextOfLatestToast() == a.getString(R.string.avatar_uploaded) }
        val path = Customer.call { ApiClient.profile(token, it) }.data!!.getJSONObject("user").getString("avatar_path")
        // Downloads the stored file from the path the profile reports and compares it byte for
        // byte, so the upload must keep the image unchanged.
        val served = OkHttpClient().newCall(Request.Builder().url("https://salon.example/$path").build()).execute().body!!.bytes()
        assertArrayEquals(png, served)
        val preview = a.findViewById<ImageView>(R.id.avatarPreview)
        StandIn.awaitUi { (preview.drawable?.intrinsicWidth ?: 0) > 0 }
    }

    @Test
    fun languageAppliesAndPersists() {
        val a = open<LanguagePickerActivity>()
        val list = a.findViewById<RecyclerView>(R.id.recycler)
        // Picking English sets both AppCompat's application locales and the language LocaleHelper
        // stores. Clearing the locales and calling applyPersisted must bring back en from storage.
        // The final reset returns the app to the default locale for other tests.
        list.rows().first { it.texts().contains("English  (en)") }.performClick()
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("en", LocaleHelper.currentLanguage(RuntimeEnvironment.getApplication()))
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        LocaleHelper.applyPersisted(RuntimeEnvironment.getApplication())
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun chosenSchemeAndCustomColourShowOnTheScreens() {
        val picker = open<ThemePickerActivity>()
        picker.findViewById<RecyclerView>(R.id.colorRecycler).rows()
            .first { it.texts().contains(ThemeHelper.ColorScheme.ROSE.displayName) }.performClick()
        // The Rose scheme is stored, and screens opened afterwards resolve colorPrimary to its
        // colour.
        assertEquals(ThemeHelper.ColorScheme.ROSE, ThemeHelper.getScheme(picker))
        val screen = open<HelpFaqActivity>()
        val primary = android.util.TypedValue().also { screen.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true) }
        assertEquals(0xFFA94E68.toInt(), primary.data)

        val custom = open<CustomColorPickerActivity>()
        // onEditorAction applies the typed hex before saving. Screens opened afterwards must show
        // that colour, at full alpha, as their toolbar background.
        custom.findViewById<EditText>(R.id.hexInput).apply { setText("#336699"); onEditorAction(0) }
        custom.findViewById<View>(R.id.btnSaveCustom).performClick()
        val next = open<HelpFaqActivity>()
        assertEquals(0xFF336699.toInt(), (next.findViewById<Toolbar>(R.id.toolbar).background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun notificationPrefsAreSavedAndReloaded() {
        // The team account has the 24-hour reminder switched on at first.
        Customer.login("team@salon.example", "team1234")
        val a = open<NotificationPrefsActivity>()
        // The switches are read only after the progress view is gone, which shows the prefs have
        // loaded.
        StandIn.awaitUi { a.findViewById<View>(R.id.prefProgress).visibility == View.GONE }
        assertTrue(a.findViewById<MaterialSwitch>(R.id.prefReminder24h).isChecked)
        a.findViewById<MaterialSwitch>(R.id.prefPromo).isChecked = true
        a.findViewById<MaterialSwitch>(R.id.prefReminder24h).isChecked = false
        a.findViewById<View>(R.id.prefSave).performClick()
        StandIn.awaitUi { a.isFinishing }
        // A fresh instance loads the saved values, so promo on and the 24-hour reminder off prove
        // both were stored.
        val again = open<NotificationPrefsActivity>()
        StandIn.awaitUi { again.findViewById<MaterialSwitch>(R.id.prefPromo).isChecked }
        assertTrue(!again.findViewById<MaterialSwitch>(R.id.prefReminder24h).isChecked)
    }

    @Test
    fun referralShowsCodeSharesAndCountsAClaimOnce() {
        Customer.login("team@salon.example", "team1234")
        val team = open<ReferralActivity>()
        // The code text stays empty until it has loaded. Sharing wraps the send intent in another
        // intent whose EXTRA_INTENT holds text containing the code.
        StandIn.awaitUi { text(team, R.id.referralCode).isNotEmpty() }
        val code = text(team, R.id.referralCode)
        team.findViewById<View>(R.id.btnShareCode).performClick()
        val share = shadowOf(team).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(code))

        Customer.login("admin@salon.example", "admin1234")
        val admin = open<ReferralActivity>()
        fun claim() {
            admin.findViewById<View>(R.id.btnClaimCode).performClick()
            // Searches the dialog's window depth-first for its first EditText, which then receives
            // the code.
            fun find(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(ShadowDialog.getLatestDialog().window!!.decorView)!!.setText(code)
            dialogButton()
        }
        claim()
        // The admin's first claim gets an OK toast. A second claim from the same account is
        // refused, so each account can claim a code only once.
        StandIn.awaitUi { ShadowToast.getTextOfLatestToast() == "OK" }
        claim()
        StandIn.awaitUi { ShadowToast.getTextOfLatestToast() == "Du hast bereits einen Empfehlungscode eingelöst" }

        // Back as the team account, the referral count must show exactly one friend.
        Customer.login("team@salon.example", "team1234")
        val again = open<ReferralActivity>()
        StandIn.awaitUi { text(again, R.id.referralCount) == "1 Freund hat schon mitgemacht" }
    }
}
