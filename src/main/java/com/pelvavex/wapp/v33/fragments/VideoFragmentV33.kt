/*
 * Lists .mp4 files in a two-column grid and shows a banner ad, plus an occasional full-screen ad,
 * whenever a load finds videos. On Android R and later, getData reads a folder tree URI saved in
 * preferences through DocumentFile. On older versions, loadData scans the first of three File
 * directories that exists and sorts it newest first. Both paths clear and refill videoList in
 * place and then notify the adapter, so setupRecyclerview has to run before any load.
 * Swipe-to-refresh repeats the same branch choice.
 */
package com.pelvavex.wapp.v33.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelvavex.wapp.R
import com.pelvavex.wapp.databinding.FragmentStoryBinding
import com.pelvavex.wapp.v33.adapters.VideoRecyclerAdapterV33
import com.pelvavex.wapp.v33.base.BaseFragment
import com.pelvavex.wapp.v33.base.hideView
import com.pelvavex.wapp.v33.base.showView
import com.pelvavex.wapp.v33.models.StatusModel
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import com.pelvavex.wapp.v33.utils.SPreferenceManager
import java.io.File

class VideoFragmentV33 : BaseFragment() {

    /**
     * Handed to the adapter once in setupRecyclerview and never reassigned; later loads only clear
     * and refill it.
     */
    private var videoList = ArrayList<StatusModel>()
    private var binding: FragmentStoryBinding? = null
    var mInterstitialAd: InterstitialAd? = null
    private var isFolderPermissionGranted: Boolean? = false
    /**
     * String form of the saved tree URI. When it is null or empty, getData loads nothing.
     */
    private var treeUri: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_story, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerview()
        // From R on, the folder is read only through the saved tree URI; the directory checks
        // below run only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getData()
        } else if (HelperUtilsV33.STATUS_DIRECTORY.exists()) {
            loadData(HelperUtilsV33.STATUS_DIRECTORY)
        } else if (HelperUtilsV33.STATUS_DIRECTORY_NEW.exists()) {
            loadData(HelperUtilsV33.STATUS_DIRECTORY_NEW)
        }else if (HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP.exists()) {
            loadData(HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP)
        }else {
            // Reached only when none of the three directories exists, so nothing is loaded.
            binding?.tvEmptyView?.showView()
        }
        binding?.swipeRecyclerView?.setOnRefreshListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getData()
            } else {
                // Cleared before loading so a directory that is now missing or empty leaves an
                // empty grid, since loadData clears only when it finds files.
                videoList.clear()
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
                if (HelperUtilsV33.STATUS_DIRECTORY.exists()) {
                    loadData(HelperUtilsV33.STATUS_DIRECTORY)
                } else if (HelperUtilsV33.STATUS_DIRECTORY_NEW.exists()) {
                    loadData(HelperUtilsV33.STATUS_DIRECTORY_NEW)
                }else if (HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP.exists()) {
                    loadData(HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP)
                }else {
                    binding?.tvEmptyView?.showView()
                }
            }
            // Loading runs synchronously on this thread, so the spinner can stop as soon as the
            // load returns.
            binding?.swipeRecyclerView?.isRefreshing = false
        }
        // Checked after the first load because both loaders hide the empty view whenever the
        // folder has any entries, even if none of them is an .mp4.
        if (videoList.isEmpty()) {
            binding?.tvEmptyView?.showView()
        }
    }

    private fun setupRecyclerview() {

        binding?.recyclerView
            ?.let {
                // Two columns per row.
                it.layoutManager = GridLayoutManager(requireContext(), 2)
            }

        binding?.recyclerView
            ?.let {
                it.adapter =
                    VideoRecyclerAdapterV33(requireContext(), videoList)
            }

    }

    private fun getData() {
        isFolderPermissionGranted = SPreferenceManager.getInstance(requireContext())?.getBoolean(
            SPreferenceManager.PREF_IS_GRANTED
        )
        treeUri = SPreferenceManager.getInstance(requireContext())?.getString(SPreferenceManager.PREF_PATH, "")
        // With no saved URI, the list and the empty view are left exactly as they were.
        if (!treeUri.isNullOrEmpty()) {
            // Takes read access on the saved tree again, so the folder can be listed through the
            // content resolver.
            requireContext().contentResolver.takePersistableUriPermission(
                Uri.parse(treeUri), Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            val allFiles = DocumentFile.fromTreeUri(requireContext(), Uri.parse(treeUri))
            val files: Array<DocumentFile>? = allFiles?.listFiles()
            videoList.clear()
            if (files != null && files.isNotEmpty()) {
                for (i in 0 until files.size) {
                    val file = files[i]

                    // The match is case-sensitive and made on the whole URI string, so a name
                    // ending in ".MP4" is skipped. Files stay in listing order and are not sorted
                    // by date as in loadData.
                    if (file.uri.toString().endsWith(".mp4")) {
                        val statusFile = File(file.uri.toString())
                        // The id uses the index among all entries, so ids can skip numbers. For
                        // example, if entry 1 is an image, the ids are "whats 0" and "whats 2".
                        val statusModel = StatusModel(
                            "whats $i", files[i].name, statusFile, file.uri
                        )
                        videoList.add(statusModel)
                    }
                }
                // Runs even when no .mp4 was found; showAdsIfListHaveData does nothing for an
                // empty list.
                showAdsIfListHaveData()
                binding?.tvEmptyView?.hideView()
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
            } else {
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
                binding?.tvEmptyView?.showView()
            }
        }
    }

    private fun loadData(directory: File) {
        val allFiles = directory.listFiles()
        if (allFiles != null && allFiles.isNotEmpty()) {
            // Sorts by lastModified in descending order, so the newest file comes first. Files
            // with the same timestamp compare as 0.
            allFiles.sortWith { o1: File, o2: File ->
                if (o1.lastModified() > o2.lastModified()) {
                    -1
                } else if (o1.lastModified() < o2.lastModified()) {
                    +1
                } else {
                    0
                }
            }
            videoList.clear()
            for (i in allFiles.indices) {
                val file = allFiles[i]
                val fileUri = Uri.fromFile(file).toString()
                if (fileUri.endsWith(".mp4")) {
                    val statusModel = StatusModel(
                        "whats $i", allFiles[i].absolutePath, file,
                        Uri.fromFile(file)
                    )
                    videoList.add(statusModel)
                }
            }
            showAdsIfListHaveData()
            binding?.tvEmptyView?.hideView()
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        } else {
            // Covers an empty directory and also a null from listFiles when the directory can't be
            // read. The list is not cleared here.
            binding?.tvEmptyView?.showView()
        }
    }

    private fun showAdsIfListHaveData() {
        if (videoList.isNotEmpty()) {
            // Each call that finds data puts a new banner AdView in place of the last one.
            adContainer()
            val sharedPreferences =
                requireContext().getSharedPreferences("status_saver_pref", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // The counter persists across launches and defaults to 1. Calls that find data store
            // 2, 3, … 7. The next call reads 7, requests an interstitial and resets the counter to
            // 1, so every seventh such call brings a full-screen ad.
            if (sharedPreferences.getInt("SCREEN_TIME_ADS_VIDEO_FRAG", 1) == 7) {
                loadFullScreenAds()
                editor.putInt("SCREEN_TIME_ADS_VIDEO_FRAG", 1).apply()
            } else {
                editor.putInt(
                    "SCREEN_TIME_ADS_VIDEO_FRAG",
                    sharedPreferences.getInt("SCREEN_TIME_ADS_VIDEO_FRAG", 1) + 1
                ).apply()
            }
        }
    }

    private fun adContainer() {
        // A fresh AdView is created on each call, and its ad unit comes from a string resource.
        val adView = AdView(requireContext())
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = getString(R.string.ads_unit_id)
        binding?.adView?.removeAllViews()
        binding?.adView?.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }


    //Function For FullScreenAds
    private fun loadFullScreenAds() {
        val adRequest = AdRequest.Builder().build()
        // Loads asynchronously. The callback may run after this method returns, and only
        // onAdLoaded leads to a display.
        InterstitialAd.load(requireContext(),
            getString(R.string.largead_unit_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("onAdFailedToLoad", adError.toString())
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Kept in the field so showInterstitial can display it right away and the
                    // dismiss and failure callbacks can drop it.
                    mInterstitialAd = interstitialAd
                    showInterstitial()
                    // Once the ad is dismissed or fails to show, the reference is set to null, so
                    // each interstitial is shown at most once.
                    mInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                mInterstitialAd = null
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                mInterstitialAd = null
                            }

                            override fun onAdShowedFullScreenContent() {}

                            override fun onAdImpression() {}

                            override fun onAdClicked() {}
                        }

                }
            })

    }

    private fun showInterstitial() {
        if (mInterstitialAd != null) {
            // Shows the ad only while the fragment is attached to an activity. Otherwise nothing
            // is shown and the loaded ad stays in mInterstitialAd.
            activity?.let { mInterstitialAd!!.show(it) }
        } else {
            // Logged when the field is null, for example after a dismissal has already cleared it.
            Log.e("showInterstitial", "The interstitial ad wasn't ready yet.")
        }
    }
}
