/*
 * Shows the home screen by inflating its layout through data binding and filling the included
 * ViewPager with three fragment pages. The inner adapter takes the page count and titles from one
 * array of string ids and picks each page's fragment by position. The titles array and the when
 * branches must therefore stay in the same order.
 */
package com.pelvavex.wapp.v33.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.pelvavex.wapp.R
import com.pelvavex.wapp.databinding.LayoutHomeTabv33Binding
import com.pelvavex.wapp.v33.base.BaseActivity
import com.pelvavex.wapp.v33.fragments.GalleryFragmentV33
import com.pelvavex.wapp.v33.fragments.ImageFragmentV33
import com.pelvavex.wapp.v33.fragments.VideoFragmentV33

/**
 * The home screen: images, videos and saved statuses in three tabs of one pager.
 */
class HomeTabActivityV33 : BaseActivity() {
    private var binding: LayoutHomeTabv33Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.layout_home_tabv33)
        // The pager is reached through the included tab layout's binding; if binding were null,
        // the safe calls would leave the pager without an adapter.
        binding?.layoutTabs?.viewPager?.adapter = TabAdapter(supportFragmentManager)
    }

    // Only the shown page is resumed, so the saved tab reloads its folder each time it is opened.
    private inner class TabAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val titles = intArrayOf(R.string.lbl_tab_images, R.string.lbl_tab_videos, R.string.lbl_tab_saved)

        override fun getCount(): Int = titles.size

        /**
         * Position 2, and any position past it, gets the saved gallery. FragmentPagerAdapter calls
         * this only when the page's fragment does not already exist in the manager.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> ImageFragmentV33()
            1 -> VideoFragmentV33()
            else -> GalleryFragmentV33()
        }

        /**
         * Indexes titles directly, so position must be below getCount, that is 0 to 2.
         */
        override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
    }
}
