/*
 * Checks the home screen's pager: its titles, read from the adapter, and the fragment class that
 * Phone.tab yields for each of the three positions.
 */
package com.pelvavex.wapp

import androidx.viewpager.widget.ViewPager
import com.pelvavex.wapp.v33.activity.HomeTabActivityV33
import com.pelvavex.wapp.v33.fragments.GalleryFragmentV33
import com.pelvavex.wapp.v33.fragments.ImageFragmentV33
import com.pelvavex.wapp.v33.fragments.VideoFragmentV33
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTabActivityV33Test {
    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun threeTabsImagesVideosSaved() {
        val home = Robolectric.buildActivity(HomeTabActivityV33::class.java).setup().get()
        // The pager is found by the include's id, layoutTabs, which replaces the id of the
        // included layout's root ViewPager.
        val adapter = home.findViewById<ViewPager>(R.id.layoutTabs).adapter!!
        // Titles are compared as resolved strings, so the order images, videos, saved is checked,
        // not just the count.
        assertEquals(listOf(R.string.lbl_tab_images, R.string.lbl_tab_videos, R.string.lbl_tab_saved).map(home::getString),
            (0 until adapter.count).map { adapter.getPageTitle(it).toString() })
        assertEquals(listOf(ImageFragmentV33::class.java, VideoFragmentV33::class.java, GalleryFragmentV33::class.java),
            (0..2).map { Phone.tab(it).javaClass })
    }
}
