/*
 * Tests how HelperUtilsV33 saves statuses: copyFile on an image and a video, and
 * saveImgIntoGallery on statuses that do not exist. Success means one new file in the app folder
 * with a timestamped name and the same bytes, plus one notification whose intent opens that file.
 * Failure means a toast and no notification.
 */
package com.pelvavex.wapp

import android.app.NotificationManager
import android.content.Intent
import com.pelvavex.wapp.phone.DecodingMedia
import com.pelvavex.wapp.v33.models.StatusModel
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelperUtilsV33Test {
    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun copyFileSavesUnderTimestampedNameAndNotifies() {
        val statuses = Phone.grantStatuses()
        val manager = Phone.app.getSystemService(NotificationManager::class.java)
        for ((source, name, type) in listOf(
            Triple(Phone.image(File(statuses, "a.png")), "IMG_\\d{8}_\\d{6}\\.jpg", "image/*"),
            Triple(Phone.video(File(statuses, "b.mp4")), "VID_\\d{8}_\\d{6}\\.mp4", "video/*"))) {
            // Cleared in each round so the single() checks see only this copy's notification.
            manager.cancelAll()
            val before = HelperUtilsV33.STATUS_SAVER_DIR.listFiles().orEmpty().toSet()
            HelperUtilsV33.copyFile(StatusModel(source.name, source.path, source, null), Phone.app)

            // Diffing against the listing taken before the copy finds the one new file, even when
            // earlier rounds left files behind.
            val saved = (HelperUtilsV33.STATUS_SAVER_DIR.listFiles()!!.toSet() - before).single()
            assertEquals(File(Phone.external, HelperUtilsV33.APP_DIR), saved.parentFile)
            assertTrue(saved.name, saved.name.matches(Regex(name)))
            assertArrayEquals(source.readBytes(), saved.readBytes())
            assertEquals(HelperUtilsV33.CHANNEL_NAME, shadowOf(manager).allNotifications.single().channelId)
            assertTrue(manager.getNotificationChannel(HelperUtilsV33.CHANNEL_NAME) != null)
            val open = Phone.notified()
            assertEquals(Intent.ACTION_VIEW, open.action)
            // The notification opens the saved file through the app's file provider rather than a
            // file path, with a MIME type matching image or video.
            assertEquals("content://com.pelvavex.wapp.provider/external/Pictures/Story%20Saver/${saved.name}", open.data.toString())
            assertEquals(type, open.type)
            assertArrayEquals(source.readBytes(), Phone.app.contentResolver.openInputStream(open.data!!)!!.readBytes())
        }
    }

    @Test
    @Config(shadows = [DecodingMedia::class])
    fun savingAGoneStatusToastsTheProblemAndPostsNothing() {
        Phone.grantStatuses()
        for (name in listOf("a.png", "b.mp4")) {
            val uri = Phone.statusUri(name)
            // The model's file is a path made from the uri string, which names no existing file,
            // so both saves must fail.
            val file = File(uri.toString())
            HelperUtilsV33.saveImgIntoGallery(Phone.app, StatusModel(file.path, file.path, file, uri))
        }
        // One toast per failed save, both carrying the problem text.
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(ShadowToast.showedToast(Phone.app.getString(R.string.lbl_problem_to_save_status)))
        assertTrue(shadowOf(Phone.app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
