/*
 * Sets up a fake phone shared by every test and holds the steps the tests repeat. setUp must run
 * first in each test, and grantStatuses then records a tree uri for the statuses folder and
 * returns that folder for image and video to fill. tree and statusUri build "primary:" document
 * ids that the ExternalStorageDocuments provider maps back to files under external, so a file
 * written here is what the app reads through the uri. tab, rows, detail and notified drive the
 * app's screens and read back what they did, and assertSharesAndReposts checks both share buttons
 * of a detail screen.
 */
package com.pelvavex.wapp

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvavex.wapp.phone.ExternalStorageDocuments
import com.pelvavex.wapp.phone.MediaStoreProvider
import com.pelvavex.wapp.v33.activity.HomeTabActivityV33
import com.pelvavex.wapp.v33.utils.SPreferenceManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files

/**
 * The phone for a test: one external storage folder for the whole run (HelperUtilsV33 keeps its
 * folders in static fields), emptied before each test, the phone's providers from stubs/phone
 * registered, and the app's preferences cleared.
 */
object Phone {
    val external: File = Files.createTempDirectory("external").toFile()
    const val STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun setUp() {
        // deleteRecursively removes the folder itself, so mkdirs recreates the same path that
        // earlier tests already handed out.
        external.deleteRecursively()
        external.mkdirs()
        ShadowEnvironment.setExternalStorageDirectory(external.toPath())
        Robolectric.setupContentProvider(ExternalStorageDocuments::class.java, ExternalStorageDocuments.AUTHORITY)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // Clearing here means an isGranted or PATH stored by an earlier test's grantStatuses
        // cannot make the next test start as granted.
        SPreferenceManager.getInstance(app)!!.clearSession()
    }

    /**
     * appendPath encoding turns the id into one segment, so tree("X/Y") ends in
     * tree/primary%3AX%2FY; the provider reads that segment back decoded as primary:X/Y.
     */
    fun tree(path: String): Uri = DocumentsContract.buildTreeDocumentUri(ExternalStorageDocuments.AUTHORITY, "primary:$path")

    /** Stores the picked status tree as PermissionActivityV33 does and returns its folder. */
    fun grantStatuses(): File {
        // These key strings mirror what PermissionActivityV33 stores, so they have to change
        // together with it.
        SPreferenceManager.getInstance(app)!!.setBoolean("isGranted", true)
        SPreferenceManager.getInstance(app)!!.setString("PATH", tree(STATUSES).toString())
        // The folder is the file behind the stored tree's document id, so anything written into it
        // is listed through that tree.
        return File(external, STATUSES).apply { mkdirs() }
    }

    /** Real image bytes (needs @GraphicsMode(NATIVE)); .jpg names get JPEG, others PNG. */
    fun image(file: File, color: Int = Color.RED): File {
        file.parentFile!!.mkdirs()
        // An 8 by 8 bitmap of one colour is small but still decodes as a real image.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // Only the exact lower-case ".jpg" suffix picks JPEG: "b.jpg" gets JPEG, while "a.png",
        // "B.JPG" and "c.jpeg" all get PNG bytes.
        val format = if (file.name.endsWith(".jpg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        // PNG is lossless and ignores the quality of 100; the value only matters for JPEG.
        file.outputStream().use { bitmap.compress(format, 100, it) }
        return file
    }

    /** The start of an MP4 file: its ftyp box. */
    fun video(file: File): File {
        file.parentFile!!.mkdirs()
        // The box's size field is 24: 4 bytes of size, 4 of "ftyp", the 4-byte brand "mp42", 4
        // zero bytes of minor version and the 8 bytes "mp42isom". Nothing after this box is
        // written.
        file.writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypmp42".toByteArray() + byteArrayOf(0, 0, 0, 0) + "mp42isom".toByteArray())
        return file
    }

    /** Opens the home screen, selects a tab by its pager and returns the tab's (resumed) fragment. */
    fun tab(index: Int): Fragment {
        val home = Robolectric.buildActivity(HomeTabActivityV33::class.java).setup().get()
        // Setting currentItem only schedules the page change; the idle that follows runs the
        // pending fragment work so the chosen tab becomes resumed.
        home.findViewById<ViewPager>(R.id.layoutTabs).currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        // single throws when no fragment or more than one fragment is resumed, so this relies on
        // only the selected tab being resumed.
        return home.supportFragmentManager.fragments.single { it.isResumed }
    }

    /** The rows of a list after a layout pass. */
    fun rows(list: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        // The list is measured and laid out at a fixed 320 by 1000 size so each adapter position
        // gets a bound view holder. A row that falls below 1000 pixels would have none, and the !!
        // below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 1000)
        // Rows come back in adapter order, not in file order.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** A status's document uri in the picked tree, as the status lists give it. */
    fun statusUri(name: String): Uri =
        DocumentsContract.buildDocumentUriUsingTree(tree(STATUSES), "primary:$STATUSES/$name")

    /** Starts a detail screen with the extras the status adapters give it. */
    fun <T : Activity> detail(cls: Class<T>, uri: Uri): T = Robolectric.buildActivity(cls, Intent(app, cls)
        .putExtra("URI", uri.toString()).putExtra("FILE_PATH", File(uri.toString()).absolutePath)).setup().get()

    /** The intent that the one notification posted so far opens. */
    fun notified(): Intent =
        shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent).savedIntent

    /** Share and Repost each start a chooser that sends [type] with the stream [uri]; Repost only to the messaging app. */
    fun assertSharesAndReposts(activity: Activity, uri: Uri, type: String) {
        // Each pair is a button and the package its send intent must target: null for Share, so
        // any app may receive it, and the messaging app for Repost.
        for ((id, pkg) in listOf(R.id.ivShare to null, R.id.ivRepost to "com.whatsapp")) {
            activity.findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so the second pass sees Repost's
            // chooser and not Share's again.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(type, send.type)
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
            // For Share this asserts that no package is set at all.
            assertEquals(pkg, send.`package`)
        }
    }
}
