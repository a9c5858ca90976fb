/*
 * Tests the full-image screen opened on one status image, with media decoding shadowed by
 * DecodingMedia. One test walks the screen's actions: loading the picture, the banner, share and
 * repost, saving to the gallery, and going back. The other tracks the opening counter kept in
 * preferences, which decides when an interstitial is requested.
 */
package com.pelvavex.wapp

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import com.pelvavex.wapp.phone.DecodingMedia
import com.pelvavex.wapp.v33.activity.ImageDetailActivityV33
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DecodingMedia::class])
class ImageDetailActivityV33Test {
    private val uri: Uri = Phone.statusUri("a.png")

    @Before
    fun setUp() {
        Phone.setUp()
        // The status image is written into the granted statuses folder before each test, so the
        // uri above resolves to a real file.
        Phone.image(File(Phone.grantStatuses(), "a.png"))
    }

    private fun open() = Phone.detail(ImageDetailActivityV33::class.java, uri)

    @Test
    fun showsSharesRepostsSavesAndGoesBack() {
        val activity = open()
        val image = activity.findViewById<ImageView>(R.id.imgFull)
        val until = System.currentTimeMillis() + 10_000
        // The picture loads asynchronously, so the loop idles the main looper every 20 ms until
        // the drawable appears or 10 seconds pass.
        while (image.drawable == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(image.drawable != null)
        assertTrue(activity.findViewById<FrameLayout>(R.id.adView).getChildAt(0) is AdView)

        Phone.assertSharesAndReposts(activity, uri, "image/jpg")

        activity.findViewById<View>(R.id.ivDownload).performClick()
        val saved = File(Phone.external, HelperUtilsV33.APP_DIR).listFiles()!!.single()
        assertTrue(saved.name, saved.name.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        val bytes = saved.readBytes()
        // The first two bytes are the JPEG start-of-image marker, so the PNG status was re-encoded
        // as JPEG.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
        val px = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(4, 4)
        // Lossy encoding can shift colours slightly, so a sample pixel is checked against ranges
        // rather than an exact red.
        assertTrue(Color.red(px) > 240 && Color.green(px) < 16 && Color.blue(px) < 16)
        assertArrayEquals(bytes, activity.contentResolver.openInputStream(Phone.notified().data!!)!!.readBytes())
        assertEquals(activity.getString(R.string.lbl_image_saved_to_gallery), ShadowToast.getTextOfLatestToast())
        // Saving shows exactly one toast, the saved message.
        assertEquals(1, ShadowToast.shownToastCount())

        activity.findViewById<View>(R.id.ivBackArrow).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun everySeventhOpeningAsksForAnInterstitial() {
        val prefs = Phone.app.getSharedPreferences("status_saver_pref", Context.MODE_PRIVATE)
        // After each opening the counter reads 2 through 7, then wraps to 1 on the seventh. No
        // load failure is logged before that last opening, so only it requests an interstitial,
        // whose failed load is logged once.
        for (count in listOf(2, 3, 4, 5, 6, 7, 1)) {
            assertTrue(ShadowLog.getLogsForTag("onAdFailedToLoad").isEmpty())
            open()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(count, prefs.getInt("SCREEN_TIME_FULL_IMAGE_ADS", 0))
        }
        assertEquals(1, ShadowLog.getLogsForTag("onAdFailedToLoad").size)
    }
}
