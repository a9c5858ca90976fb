/*
 * Tests the saved-statuses tab, the third pager page, against files written straight into the
 * app's save folder. Helpers create media with controlled ages, read the list's rows, and delete a
 * row through its confirmation dialog. Each test then checks the ordering, which detail screen a
 * tap opens, the banner and the empty view.
 */
package com.pelvavex.wapp

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdView
import com.pelvavex.wapp.v33.activity.ImageDetailActivityV33
import com.pelvavex.wapp.v33.activity.VideoDetailActivityV33
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryFragmentV33Test {
    /**
     * A getter, so each use reads the folder as it is currently set rather than a value captured
     * when the test instance was built.
     */
    private val dir get() = HelperUtilsV33.STATUS_SAVER_DIR

    @Before
    fun setUp() = Phone.setUp()

    private fun saved(name: String, age: Long): File {
        val file = File(dir, name)
        if (name.endsWith(".mp4")) Phone.video(file) else Phone.image(file)
        // Age counts minutes back from a fixed base, so a larger age is older: age 3 is 180,000 ms
        // before the base, age 1 only 60,000 ms.
        file.setLastModified(1_700_000_000_000 - age * 60_000)
        return file
    }

    private fun rows(view: View) = Phone.rows(view.findViewById<RecyclerView>(R.id.recyclerView))
    private fun emptyShown(view: View) = view.findViewById<View>(R.id.tvEmptyView).visibility == View.VISIBLE

    private fun delete(row: View, button: Int) {
        row.findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idling the main looper makes sure anything the click posted to the main thread has run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savedTabListsMediaNewestFirstAndOpensMatchingScreen() {
        val old = saved("old.jpg", 3); val mid = saved("mid.mp4", 2); val new = saved("new.png", 1)
        saved("note.txt", 0)
        val view = Phone.tab(2).requireView()
        val rows = rows(view)
        // Rows come newest first (new.png, mid.mp4, old.jpg), and only the video row shows its
        // play button; note.txt is not listed at all.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.ivPlayButton).visibility })
        // Each click starts one activity, and nextStartedActivity consumes it, so the list pairs
        // with the rows in order.
        val opened = rows.map { it.performClick(); shadowOf(Phone.app).nextStartedActivity }
        assertEquals(listOf(new, mid, old).map { it.absolutePath }, opened.map { it.getStringExtra("FILE_PATH") })
        assertEquals(listOf(ImageDetailActivityV33::class.java, VideoDetailActivityV33::class.java, ImageDetailActivityV33::class.java).map { it.name },
            opened.map { it.component!!.className })
        assertTrue(view.findViewById<ViewGroup>(R.id.adView).getChildAt(0) is AdView)
        assertFalse(emptyShown(view))
    }

    @Test
    fun deleteOnlyWhenConfirmedAndEmptyAfterLast() {
        val old = saved("old.png", 2); val new = saved("new.mp4", 1)
        val view = Phone.tab(2).requireView()
        // rows(view)[0] is always the newest remaining file, so the first confirmed delete removes
        // new.mp4 and the next one old.png.
        delete(rows(view)[0], DialogInterface.BUTTON_NEGATIVE)
        assertTrue(new.exists())
        assertEquals(2, rows(view).size)

        delete(rows(view)[0], DialogInterface.BUTTON_POSITIVE)
        assertFalse(new.exists())
        assertEquals(Phone.app.getString(R.string.lbl_file_deleted_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows(view).size)
        // With one file left, the empty view stays hidden; it appears once the list is empty.
        assertFalse(emptyShown(view))

        delete(rows(view)[0], DialogInterface.BUTTON_POSITIVE)
        assertFalse(old.exists())
        assertEquals(0, rows(view).size)
        assertTrue(emptyShown(view))
    }

    @Test
    fun onlyOtherFilesShowsEmptyView() {
        saved("note.txt", 0)
        val view = Phone.tab(2).requireView()
        assertTrue(emptyShown(view))
        // When nothing is listed, the banner is not added to its container.
        assertEquals(0, view.findViewById<ViewGroup>(R.id.adView).childCount)
    }

    @Test
    fun returningToSavedTabReloadsFolder() {
        saved("a.png", 1)
        val view = Phone.tab(2).requireView()
        val pager = (view.context as Activity).findViewById<ViewPager>(R.id.layoutTabs)
        fun back(): List<String?> {
            // Leaving for page 1 and coming back resumes the gallery fragment again, because the
            // adapter resumes only the current page, and that resume reloads the folder.
            pager.currentItem = 1; pager.currentItem = 2
            return rows(view).map { it.performClick(); shadowOf(Phone.app).nextStartedActivity.getStringExtra("FILE_PATH") }
        }
        File(dir, "a.png").delete()
        val b = saved("b.png", 0)
        assertEquals(listOf(b.absolutePath), back())
        // One banner, however often the folder was loaded.
        assertEquals(1, view.findViewById<ViewGroup>(R.id.adView).childCount)
        b.delete()
        assertEquals(emptyList<String>(), back())
        assertTrue(emptyShown(view))
    }
}
