/*
 * Lists the .png and .jpg files in a status folder and shows them in a two-column grid, with a
 * banner ad and an occasional full-screen ad. On Android R and newer it reads a folder through a
 * document-tree URI stored in SPreferenceManager. On older versions it reads the first existing
 * folder of three fixed directories. Both loaders fill the one imageList that the adapter holds,
 * then notify the adapter. A successful load also drives the ad counter.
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
import com.pelvavex.wapp.v33.adapters.ImageRecyclerAdapterV33
import com.pelvavex.wapp.v33.base.BaseFragment
import com.pelvavex.wapp.v33.base.hideView
import com.pelvavex.wapp.v33.base.showView
import com.pelvavex.wapp.v33.models.StatusModel
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import com.pelvavex.wapp.v33.utils.SPreferenceManager
import java.io.File
import java.util.Arrays

class ImageFragmentV33 : BaseFragment() {
    private var binding: FragmentStoryBinding? = null
    private var treeUri: String? = null
    var mInterstitialAd: InterstitialAd? = null
    /**
     * This same instance is passed to the adapter in setupRecyclerview, so loaders must clear and
     * add in place and then call notifyDataSetChanged; assigning a new list would leave the grid
     * showing stale data.
     */
    private var imageList: ArrayList<StatusModel> = ArrayList()
    private var isFolderPermissionGranted: Boolean? = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_story,
            container, false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerview()
        // Android R and newer reads through the stored tree URI. Older versions check
        // STATUS_DIRECTORY, then STATUS_DIRECTORY_NEW, then STATUS_DIRECTORY_GBWHATSAPP, and load
        // only the first that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getData()
        } else {
            if (HelperUtilsV33.STATUS_DIRECTORY.exists()) {
                loadData(HelperUtilsV33.STATUS_DIRECTORY)
            } else if (HelperUtilsV33.STATUS_DIRECTORY_NEW.exists()) {
                loadData(HelperUtilsV33.STATUS_DIRECTORY_NEW)
            } else if (HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP.exists()) {
                loadData(HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP)
            } else {
                binding?.swipeRecyclerView?.isRefreshing = false
                binding?.tvEmptyView?.showView()
            }
        }
        binding?.swipeRecyclerView?.setOnRefreshListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getData()
                // getData runs synchronously, so the spinner can be stopped as soon as it returns.
                binding?.swipeRecyclerView?.isRefreshing = false
            } else {
                // Clearing first means that if no directory exists, the grid empties instead of
                // keeping the previous results.
                imageList.clear()
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
                if (HelperUtilsV33.STATUS_DIRECTORY.exists()) {
                    loadData(HelperUtilsV33.STATUS_DIRECTORY)
                } else if (HelperUtilsV33.STATUS_DIRECTORY_NEW.exists()) {
                    loadData(HelperUtilsV33.STATUS_DIRECTORY_NEW)
                } else if (HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP.exists()) {
                    loadData(HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP)
                } else {
                     binding?.tvEmptyView?.showView()
                }
                binding?.swipeRecyclerView?.isRefreshing = false
            }
        }
        // Both loaders run synchronously above, so an empty list here means nothing was loaded,
        // including when no tree URI has been stored yet.
        if (imageList.isEmpty()) {
            binding?.tvEmptyView?.showView()
        }
    }

    private fun setupRecyclerview() {
        // The adapter and layout manager must be set before the loaders run, because the loaders
        // only notify the existing adapter.
        binding?.recyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
        binding?.recyclerView?.adapter = ImageRecyclerAdapterV33(requireContext(), imageList)
    }

    private fun getData() {
        isFolderPermissionGranted = SPreferenceManager.getInstance(requireContext())
            ?.getBoolean(SPreferenceManager.PREF_IS_GRANTED)
        treeUri = SPreferenceManager.getInstance(requireContext())
            ?.getString(SPreferenceManager.PREF_PATH, "")
        // Nothing is loaded until a non-empty tree URI has been saved; the stored read grant is
        // taken again before the folder is listed.
        if (treeUri != null && treeUri!!.isNotEmpty()) {
            requireContext().contentResolver.takePersistableUriPermission(
                Uri.parse(treeUri),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            val pickedDir = DocumentFile.fromTreeUri(requireContext(), Uri.parse(treeUri))
            val list = pickedDir?.listFiles()
            imageList.clear()
            // Files here keep the order the document provider returns; unlike loadData, there is
            // no sort by date.
            if (list != null && list.isNotEmpty()) {
                for (i in list.indices) {
                    val fileSample = list[i]
                    // The suffix match is case-sensitive, so a name ending in ".JPG" is skipped.
                    if (fileSample.uri.toString().endsWith(".png") || fileSample.uri.toString()
                            .endsWith(".jpg")
                    ) {
                        val file = File(fileSample.uri.toString())
                        // The label uses the index in the full listing, not in the filtered list,
                        // so labels can skip numbers. For example, with [a.txt, b.jpg], b.jpg gets
                        // "whats 1".
                        val data = StatusModel(
                            "whats $i",
                            list[i].name,
                            file,
                            fileSample.uri
                        )
                        imageList.add(data)
                    }
                }
                showAdsIfListHaveData()
                binding?.tvEmptyView?.hideView()
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
            } else {
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
                binding?.tvEmptyView?.showView()
            }
        }
    }

    private fun loadData(file: File) {
        // listFiles returns null if the path cannot be read, which falls into the empty-view
        // branch.
        val list = file.listFiles()
        if (list != null && list.isNotEmpty()) {
            // newest first
            Arrays.sort(list) { first, second ->
                when {
                    // Newer timestamps sort first. For example, 2000 against 1000 gives -1, so the
                    // 2000 file comes before it. Equal times give 0 and keep their relative order.
                    first.lastModified() > second.lastModified() -> {
                        -1
                    }
                    first.lastModified() < second.lastModified() -> {
                        +1
                    }
                    else -> {
                        0
                    }
                }
            }
            imageList.clear()
            for (i in list.indices) {
                val fileSample = list[i]
                if (Uri.fromFile(fileSample).toString().endsWith(".png") || Uri.fromFile(fileSample)
                        .toString().endsWith(".jpg")
                ) {
                    // Unlike the tree-URI path, the second field here holds the absolute path
                    // rather than the bare name.
                    val data = StatusModel(
                        "whats $i",
                        list[i].absolutePath,
                        fileSample,
                        Uri.fromFile(fileSample)
                    )
                    imageList.add(data)
                }
            }
            showAdsIfListHaveData()
            binding?.tvEmptyView?.hideView()
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        } else {
            binding?.tvEmptyView?.showView()
        }
    }

    private fun showAdsIfListHaveData() {
        // Each successful load with at least one image reloads the banner and moves a counter that
        // persists in SharedPreferences across launches.
        if (imageList.isNotEmpty()) {
            adContainer()
            val pref =
                requireContext().getSharedPreferences("status_saver_pref", Context.MODE_PRIVATE)
            val editor = pref.edit()
            // The counter starts at 1. Loads that see 1 through 6 store count + 1. The load that
            // sees 7 shows a full-screen ad and resets the counter to 1. That puts the full-screen
            // ad on the 7th, 13th, 19th load, and so on.
            val count = pref.getInt("SCREEN_TIME_ADS_IMAGE_FRAG", 1)
            // full-screen ad on every 7th load
            if (count == 7) {
                loadFullScreenAds()
                editor.putInt("SCREEN_TIME_ADS_IMAGE_FRAG", 1).apply()
            } else {
                editor.putInt(
                    "SCREEN_TIME_ADS_IMAGE_FRAG",
                    count + 1
                ).apply()
            }
        }
    }

    private fun adContainer() {
        val adView = AdView(requireContext())
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = getString(R.string.ads_unit_id)
        // Old banners are removed first so that repeated loads replace the banner rather than
        // stacking them.
        binding?.adView?.removeAllViews()
        binding?.adView?.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun loadFullScreenAds() {
        val adRequest = AdRequest.Builder().build()
        // The ad is shown as soon as it loads, so a full-screen ad appears only on loads where the
        // counter reached 7.
        InterstitialAd.load(requireContext(),  getString(R.string.largead_unit_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("onAdFailedToLoad", adError.toString())
                // Clearing the reference on failure makes showInterstitial log instead of showing
                // a stale ad.
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                showInterstitial()
                mInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                         }
                        override fun onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                             mInterstitialAd = null
                        }
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            mInterstitialAd = null
                        }
                        override fun onAdImpression() {
                            // Called when an impression is recorded for an ad.
                        }
                        override fun onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                        }
                    }
            }
        })
    }
    private fun showInterstitial() {
        if (mInterstitialAd != null) {
            // show() needs the hosting activity, so if the fragment has been detached when the ad
            // arrives, nothing is shown.
            activity?.let { mInterstitialAd!!.show(it) }
        } else {
            Log.e("showInterstitial","The interstitial ad wasn't ready yet.")
        }
    }
}
