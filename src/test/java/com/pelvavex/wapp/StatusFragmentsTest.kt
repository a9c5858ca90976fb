/*
 * Opens the home screen's image and video tabs over real files in the granted statuses folder and
 * checks what their lists show. Every test starts from a wiped phone with the status tree granted,
 * then writes files and reads the tabs back through the rows helper. open taps one thumbnail and
 * takes the screen it started; refresh fires the swipe listener directly; opened checks the banner
 * and taps every row. The tests cover filtering by extension, refresh after files are added or
 * deleted, the empty state, the pre-Android-11 path and interstitial loads answered after the
 * screen is gone. HeldInterstitialLoads keeps load callbacks so the last test can answer them in
 * its own order.
 */
package com.pelvavex.wapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelvavex.wapp.v33.activity.HomeTabActivityV33
import com.pelvavex.wapp.v33.activity.ImageDetailActivityV33
import com.pelvavex.wapp.v33.activity.VideoDetailActivityV33
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StatusFragmentsTest {
    /**
     * The granted statuses folder, emptied and recreated for each test.
     */
    private lateinit var dir: File

    @Before
    fun setUp() {
        Phone.setUp()
        dir = Phone.grantStatuses()
    }

    /**
     * It gives the same uri as Phone.statusUri, as text for comparing with the URI extra;
     * doc("a.png") holds the id primary:Android/media/.../.Statuses/a.png.
     */
    private fun doc(name: String) =
        DocumentsContract.buildDocumentUriUsingTree(Phone.tree(Phone.STATUSES), "primary:${Phone.STATUSES}/$name").toString()

    private fun open(row: View): Intent {
        // The tap must start exactly one screen: nextStartedActivity removes one recorded start,
        // and a tap that starts nothing gives null, which fails in opened.
        row.findViewById<View>(R.id.mainImageView).performClick()
        return shadowOf(Phone.app).nextStartedActivity
    }

    private fun refresh(view: View) {
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipeRecyclerView)
        // Marking the layout as refreshing first lets the assertion below prove that the listener
        // itself turns the spinner off.
        swipe.isRefreshing = true
        // The listener is read from SwipeRefreshLayout's private field mListener and called
        // directly, without a swipe gesture; if that field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // No looper idle comes between onRefresh and this check, so the refresh must finish
        // synchronously.
        assertFalse(swipe.isRefreshing)
    }

    private fun list(view: View) = view.findViewById<RecyclerView>(R.id.recyclerView)
    private fun emptyShown(view: View) = view.findViewById<View>(R.id.tvEmptyView).visibility == View.VISIBLE

    /** Checks the banner and the hidden empty view, taps every row and returns the intents it opened. */
    private fun opened(view: View, screen: Class<*>): List<Intent> {
        val ads = view.findViewById<ViewGroup>(R.id.adView)
        // One banner, however often the list was loaded.
        assertEquals(1, ads.childCount)
        assertTrue(ads.getChildAt(0) is AdView)
        assertFalse(emptyShown(view))
        // Each row is tapped in adapter order, and every started intent must name the expected
        // detail screen and carry FILE_PATH.
        return Phone.rows(list(view)).map(::open).onEach {
            assertEquals(screen.name, it.component!!.className)
            assertNotNull(it.getStringExtra("FILE_PATH"))
        }
    }

    @Test
    fun imagesTabListsPngAndJpgAndRefreshAddsNew() {
        // Two images, one video and one text file: the image tab must keep only a.png and b.jpg.
        Phone.image(File(dir, "a.png")); Phone.image(File(dir, "b.jpg")); Phone.video(File(dir, "c.mp4"))
        File(dir, "d.txt").writeText("x")
        val view = Phone.tab(0).requireView()
        // Both tabs lay their rows out in a two-column grid.
        assertEquals(2, (list(view).layoutManager as GridLayoutManager).spanCount)
        // The URIs are sorted because the order in which the folder lists its files is not fixed.
        assertEquals(listOf(doc("a.png"), doc("b.jpg")),
            opened(view, ImageDetailActivityV33::class.java).map { it.getStringExtra("URI") }.sorted())

        // e.png is written after the first load, so only the refresh can bring it into the list.
        Phone.image(File(dir, "e.png"))
        refresh(view)
        assertEquals(listOf(doc("a.png"), doc("b.jpg"), doc("e.png")),
            opened(view, ImageDetailActivityV33::class.java).map { it.getStringExtra("URI") }.sorted())
    }

    @Test
    fun videosTabListsMp4WithPlayMarkAndRefreshAddsNew() {
        // Here the video tab must keep only c.mp4 and drop the image and the text file.
        Phone.image(File(dir, "a.png")); Phone.video(File(dir, "c.mp4")); File(dir, "d.txt").writeText("x")
        val view = Phone.tab(1).requireView()
        assertEquals(2, (list(view).layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(doc("c.mp4")),
            opened(view, VideoDetailActivityV33::class.java).map { it.getStringExtra("URI") })

        Phone.video(File(dir, "e.mp4"))
        // After the refresh the two videos must appear as rows, c.mp4 and e.mp4, each opening the
        // video screen.
        refresh(view)
        assertEquals(listOf(doc("c.mp4"), doc("e.mp4")),
            opened(view, VideoDetailActivityV33::class.java).map { it.getStringExtra("URI") }.sorted())
        // Every video row has to show its play mark, including the one added by the refresh.
        Phone.rows(list(view)).forEach {
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.playButtonImage).visibility)
        }
    }

    @Test
    fun noMatchingStatusShowsEmptyViewAndNoBanner() {
        // Only a text file exists, so neither tab finds a status to list.
        File(dir, "d.txt").writeText("x")
        val tabs = (0..1).map { Phone.tab(it).requireView() }
        assertEquals(listOf(true, true), tabs.map(::emptyShown))
        // With nothing listed, the banner container stays without children, unlike opened, which
        // expects exactly one.
        assertEquals(listOf(0, 0), tabs.map { it.findViewById<ViewGroup>(R.id.adView).childCount })
    }

    @Test
    fun refreshAfterStatusesExpiredShowsNoRows() {
        Phone.image(File(dir, "a.png")); Phone.video(File(dir, "c.mp4"))
        val tabs = (0..1).map { Phone.tab(it).requireView() }
        // The statuses are deleted after both tabs were loaded, as expired statuses vanish from
        // the folder.
        dir.listFiles()!!.forEach { it.delete() }
        tabs.forEach(::refresh)
        // Idling runs the list updates that the refresh posted, before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true), tabs.map(::emptyShown))
        // A row still on screen means the list was emptied without telling the RecyclerView.
        assertEquals(listOf(0, 0), tabs.map { list(it).childCount })
    }

    @Test
    fun belowAndroid11RefreshListsTheFolderAgain() {
        // SDK_INT is forced to Q so the app takes its path for releases below Android 11; finally
        // puts a fixed level back even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            Phone.image(File(dir, "a.png")); Phone.video(File(dir, "c.mp4"))
            val tabs = (0..1).map { Phone.tab(it).requireView() }
            // Files added after the first load: with the refresh, each tab must show two rows,
            // a.png and e.png on one tab and c.mp4 and f.mp4 on the other.
            Phone.image(File(dir, "e.png")); Phone.video(File(dir, "f.mp4"))
            tabs.forEach(::refresh)
            assertEquals(listOf(2, 2), tabs.map { Phone.rows(list(it)).size })
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    /**
     * The shadow replaces InterstitialAd.load with HeldInterstitialLoads, and instrumentedPackages
     * is needed because Robolectric shadows classes only in packages it instruments.
     */
    @Test
    @Config(shadows = [HeldInterstitialLoads::class], instrumentedPackages = ["com.google.android.gms.ads"])
    fun interstitialLoadedAfterLeavingTheListsIsNotShown() {
        // callbacks lives in a companion object and outlives each test, so held loads from an
        // earlier test are dropped first.
        HeldInterstitialLoads.callbacks.clear()
        // The file in HelperUtilsV33.STATUS_SAVER_DIR gives the saved tab something to list as
        // well.
        Phone.image(File(dir, "a.png")); Phone.video(File(dir, "c.mp4")); Phone.image(File(HelperUtilsV33.STATUS_SAVER_DIR, "s.png"))
        val prefs = Phone.app.getSharedPreferences("status_saver_pref", Context.MODE_PRIVATE)
        prefs.edit().putInt("SCREEN_TIME_ADS_IMAGE_FRAG", 7).putInt("SCREEN_TIME_ADS_VIDEO_FRAG", 7).commit()
        val home = Robolectric.buildActivity(HomeTabActivityV33::class.java).setup()
        val pager = home.get().findViewById<ViewPager>(R.id.layoutTabs)
        // The saved tab asks twice: once to answer on screen, once after the screen is gone.
        for (tab in listOf(1, 2, 1, 2)) {
            // The gallery counter is written again before every switch, while the image and video
            // counters were written once before the screen opened.
            prefs.edit().putInt("SCREEN_TIME_ADS_GALLERY_FRAG", 7).commit()
            // From tab 0 the switches go to video, saved, video and saved.
            pager.currentItem = tab
        }
        // Idling lets every tab switch run, so all loads are made and held before any is answered.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = mutableListOf<Activity>()
        // A fake ad that records the activity it is shown on and has no full-screen callback.
        val ad = object : InterstitialAd() {
            override fun show(activity: Activity) { shown += activity }
            override fun getFullScreenContentCallback(): FullScreenContentCallback? = null
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {}
        }
        // Destructuring takes the first four held loads in the order they were made; fewer than
        // four throws IndexOutOfBoundsException.
        val (image, video, saved, savedAgain) = HeldInterstitialLoads.callbacks
        // Only the saved tab's first load is answered while the home screen is live, and its ad
        // must be shown there.
        saved.onAdLoaded(ad)
        assertEquals(listOf(home.get()), shown)
        // The home screen is taken through pause, stop and destroy before the remaining loads are
        // answered.
        home.pause().stop().destroy()
        listOf(image, video, savedAgain).forEach { it.onAdLoaded(ad) }
        // None of the loads answered after destroy may show an ad, so the count stays at one.
        assertEquals(1, shown.size)
    }
}

/** Holds each interstitial load's callback for the test to answer later, as the ad service does. */
@Implements(InterstitialAd::class)
class HeldInterstitialLoads {
    companion object {
        /**
         * Every load made by any test is appended here, in call order.
         */
        val callbacks = mutableListOf<InterstitialAdLoadCallback>()

        @JvmStatic
        @Implementation
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // The callback is only stored, never answered, so neither onAdLoaded nor
            // onAdFailedToLoad runs until the test calls it.
            callbacks += callback
        }
    }
}
