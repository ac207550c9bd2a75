package de.misavex.app.ui.admin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import de.misavex.app.Admin
import de.misavex.app.Customer
import de.misavex.app.R
import de.misavex.app.StandIn
import de.misavex.app.api.ApiClient
import de.misavex.app.awaitText
import de.misavex.app.card
import de.misavex.app.shown
import de.misavex.app.view
import de.misavex.app.rows
import de.misavex.app.texts
import de.misavex.app.ui.blog.BlogActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The admin's content and marketing screens against the stand-in, logged in as the seeded admin. */
@RunWith(RobolectricTestRunner::class)
class AdminContentTest {

    private fun takePhoto(screen: Activity, button: Int) {
        screen.findViewById<View>(button).performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
    }

    /** Draft with hero image, published from the list's menu, shown in the customer's blog, then deleted. */
    @Test
    fun blogPostWrittenPublishedShownAndDeleted() {
        Admin.login()
        val blogList = Admin.start(AdminBlogListActivity::class.java)
        val list = blogList.findViewById<RecyclerView>(R.id.adminBlogList)
        StandIn.awaitUi { list.adapter!!.itemCount == 3 }
        blogList.findViewById<View>(R.id.btnAddPost).performClick()
        val open = shadowOf(blogList).nextStartedActivity
        assertEquals(0, open.getIntExtra("post_id", -1))
        val edit = Robolectric.buildActivity(AdminBlogEditActivity::class.java, open).setup().get()
        takePhoto(edit, R.id.btnBlogTakePhoto)
        StandIn.awaitUi { edit.findViewById<View>(R.id.editBlogProgress).visibility == View.GONE }
        edit.findViewById<EditText>(R.id.fieldBlogTitle).setText("Frühlings-Peeling")
        edit.findViewById<EditText>(R.id.fieldBlogExcerpt).setText("Sanft ins Frühjahr.")
        edit.findViewById<EditText>(R.id.fieldBlogBody).setText("Einmal pro Woche genügt.")
        edit.findViewById<View>(R.id.btnSaveBlog).performClick()
        StandIn.awaitUi { edit.isFinishing }

        val admin = Admin.start(AdminBlogListActivity::class.java).findViewById<RecyclerView>(R.id.adminBlogList)
        fun row() = admin.rows().firstOrNull { "Frühlings-Peeling" in it.texts() }?.texts()
        StandIn.awaitUi { row()?.contains("ENTWURF") == true }
        admin.rows().first { "Frühlings-Peeling" in it.texts() }.findViewById<View>(R.id.itemBlogMenu).performClick()
        Admin.pick(1)
        StandIn.awaitUi { row()?.contains("VERÖFFENTLICHT") == true }

        Customer.login()
        val blog = Robolectric.buildActivity(BlogActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler)
        StandIn.awaitUi { blog.rows().firstOrNull()?.texts()?.contains("Frühlings-Peeling") == true }

        Admin.login()
        admin.rows().first { "Frühlings-Peeling" in it.texts() }.findViewById<View>(R.id.itemBlogMenu).performClick()
        Admin.pick(1)
        Admin.fillDialog()
        StandIn.awaitUi { row() == null }
    }

    @Test
    fun unusedUploadListedAndDeletedOptimizeShowsTotals() {
        val token = Admin.login()
        val name = Customer.call { ApiClient.adminMediaUpload(token, ByteArray(600_000), "gross.jpg", "blog", it) }
            .data!!.getString("url").substringAfterLast('/')
        val optimize = Admin.start(AdminMediaOptimizeActivity::class.java)
        StandIn.awaitUi { optimize.shown().any { it.startsWith(name) } }
        val media = Admin.start(AdminMediaActivity::class.java)
        media.awaitText(name)
        media.card(name).view("🗑 Löschen").performClick()
        Admin.fillDialog()
        StandIn.awaitUi { Customer.call { ApiClient.adminMedia(token, it) }.data!!.getJSONArray("media").toString().contains(name).not() }
    }
}
