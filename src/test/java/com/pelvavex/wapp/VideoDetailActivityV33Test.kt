/*
 * Opens the video detail screen on one status video and checks each of its actions in turn. The
 * video is written into the granted statuses folder and reaches the screen as the tree's document
 * uri, read through the ExternalStorageDocuments provider. The test checks playback setup, sharing
 * and reposting, and saving: the saved copy, the notification that opens it, the toast and the
 * banner. Last, the back arrow must close the screen.
 */
package com.pelvavex.wapp

import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import com.google.android.gms.ads.AdView
import com.pelvavex.wapp.v33.activity.VideoDetailActivityV33
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoDetailActivityV33Test {
    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun playsLoopsSharesRepostsAndSaves() {
        // The source file and the uri below name the same document, so bytes read through the uri
        // are the bytes written here.
        val source = Phone.video(File(Phone.grantStatuses(), "a.mp4"))
        val uri = Phone.statusUri("a.mp4")
        val activity = Phone.detail(VideoDetailActivityV33::class.java, uri)

        val view = activity.findViewById<VideoView>(R.id.videoView)
        // The VideoView gets the content uri itself, not a file path.
        assertEquals(uri.toString(), shadowOf(view).videoURIString)
        val player = MediaPlayer()
        // Nothing plays under Robolectric, so the prepared listener is fired by hand with a new
        // MediaPlayer; looping true proves the listener set it.
        shadowOf(view).onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping)
        // The controller is read from VideoView's private mMediaController field, because the test
        // cannot reach it any other way.
        assertTrue(ReflectionHelpers.getField<Any>(view, "mMediaController") is MediaController)

        Phone.assertSharesAndReposts(activity, uri, "video/mp4")

        activity.findViewById<View>(R.id.ivDownload).performClick()
        // single requires the download to leave exactly one file in the app's folder under
        // external storage.
        val saved = File(Phone.external, HelperUtilsV33.APP_DIR).listFiles()!!.single()
        // The name must be VID_, eight digits, an underscore, six digits and .mp4.
        assertTrue(saved.name, saved.name.matches(Regex("VID_\\d{8}_\\d{6}\\.mp4")))
        assertArrayEquals(source.readBytes(), saved.readBytes())
        // The notification's intent carries a uri that must open, through the content resolver, to
        // the same bytes as the source.
        assertArrayEquals(source.readBytes(), activity.contentResolver.openInputStream(Phone.notified().data!!)!!.readBytes())
        assertEquals(activity.getString(R.string.lbl_video_saved_to_gallery), ShadowToast.getTextOfLatestToast())
        // Saving must show one toast, not one per step.
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(activity.findViewById<FrameLayout>(R.id.adView).getChildAt(0) is AdView)

        activity.findViewById<View>(R.id.ivBackArrow).performClick()
        // The back arrow only finishes the screen; nothing else is started.
        assertTrue(activity.isFinishing)
    }
}
