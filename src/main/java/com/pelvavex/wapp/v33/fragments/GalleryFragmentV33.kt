/*
 * Shows the saved .png, .jpg and .mp4 files from HelperUtilsV33.STATUS_SAVER_DIR in a two-column
 * grid, newest first, and lets the user delete them after confirming. The single `list` instance
 * is handed to the adapter once, and getData and the delete callback then change that same
 * ArrayList in place and call notifyDataSetChanged. The list is rebuilt on every onResume and on
 * pull-to-refresh. Each rebuild that leaves files in the list adds a banner ad and advances a
 * counter in shared preferences, and every seventh such load fetches and shows an interstitial ad.
 */
package com.pelvavex.wapp.v33.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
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
import com.pelvavex.wapp.databinding.FragmentGalleryBinding
import com.pelvavex.wapp.utils.AppUtils
import com.pelvavex.wapp.v33.adapters.SavedRecyclerAdapterV33
import com.pelvavex.wapp.v33.base.BaseFragment
import com.pelvavex.wapp.v33.base.hideView
import com.pelvavex.wapp.v33.base.showView
import com.pelvavex.wapp.v33.models.StatusModel
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import java.io.File
import java.util.Arrays

class GalleryFragmentV33 : BaseFragment(), SavedRecyclerAdapterV33.OnItemDelete {
    /**
     * Set in onCreateView and read only through safe calls, so UI updates made while it is null do
     * nothing.
     */
    private var binding: FragmentGalleryBinding? = null

    /**
     * Holds the loaded interstitial until it is dismissed or fails to show, then goes back to null
     * so the same ad is not shown twice.
     */
    internal var mInterstitialAd: InterstitialAd? = null

    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private var list: ArrayList<StatusModel> = arrayListOf()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_gallery, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
        // A missing directory leaves the list as it is, and the spinner is stopped either way once
        // the synchronous reload returns.
        binding?.swipeRecyclerView?.setOnRefreshListener {
            if (HelperUtilsV33.STATUS_SAVER_DIR.exists()) {
                binding?.tvEmptyView?.hideView()
                list.clear()
                getData(HelperUtilsV33.STATUS_SAVER_DIR)
            }
            binding?.swipeRecyclerView?.isRefreshing = false
        }
    }

    private fun setRecyclerView() {
        binding?.recyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
        // Passing this fragment as OnItemDelete routes the adapter's delete action to
        // onDeleteStatus.
        binding?.recyclerView?.adapter =
            SavedRecyclerAdapterV33(requireContext(), list, this)
    }

    /**this function set all saved statuses in list of StatusModel data class**/
    private fun getData(file: File) {
        // listFiles gives null when the path is not a readable directory, so null and an empty
        // folder both take the else branch, which empties the grid and shows the empty view.
        val files = file.listFiles()
        if (files != null && files.isNotEmpty()) {
            // Descending by lastModified: a file stamped 200 against one stamped 100 gives -1, so
            // the 200 file comes first.
            Arrays.sort(files) { o1, o2 ->
                if (o1.lastModified() > o2.lastModified()) {
                    -1
                } else if (o1.lastModified() < o2.lastModified()) {
                    +1
                } else {
                    0
                }
            }

            list.clear()

            for (i in files.indices) {
                val f = files[i]
                // && binds tighter than ||, so the trailing-dot check belongs only to the .mp4
                // test. Matching is case-sensitive, so a name ending in .JPG is not listed.
                if (Uri.fromFile(f).toString().endsWith(".png") ||
                    Uri.fromFile(f).toString().endsWith(".jpg") ||
                    Uri.fromFile(f).toString().endsWith(".mp4") && !Uri.fromFile(f).toString()
                        .endsWith(".")
                ) {
                    // The title uses the index in the sorted array, not in the list, so skipped
                    // files leave gaps: for [a.txt, b.jpg] the only entry is titled "whats 1".
                    val fileModel =
                        StatusModel("whats $i", files[i].absolutePath, f, Uri.fromFile(f))
                    list.add(fileModel)
                }
            }
            // Runs on every load that finds files, so each resume and each refresh counts toward
            // the interstitial.
            showAdsIfListHaveData()
            binding?.tvEmptyView?.hideView()
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        } else {
            list.clear()
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
            binding?.tvEmptyView?.showView()
        }
    }

    /**
     * Reloads each time the fragment returns to the foreground, so files saved or removed
     * elsewhere appear without a manual refresh.
     */
    override fun onResume() {
        super.onResume()
        if (HelperUtilsV33.STATUS_SAVER_DIR.exists()) {
            binding?.tvEmptyView?.hideView()
            getData(HelperUtilsV33.STATUS_SAVER_DIR)
        }
        // Covers a missing directory and a reload where no file matched the extensions.
        if (list.isEmpty()) binding?.tvEmptyView?.showView()
    }

    /**shows a banner ad and counts data loads; the interstitial ad is loaded when the counter reaches 7.**/
    private fun showAdsIfListHaveData() {
        // With no stored value, loads one to six read 1 to 6 and store 2 to 7. The seventh load
        // reads 7, fetches the interstitial and resets the counter to 1, so the pattern repeats
        // every seven loads.
        if (list.isNotEmpty()) {
            adContainer()
            // The counter lives in preferences, so it carries over across fragment instances and
            // app launches.
            val sharedPreferences =
                requireContext().getSharedPreferences("status_saver_pref", Context.MODE_PRIVATE)
            val edit = sharedPreferences.edit()
            if (sharedPreferences.getInt("SCREEN_TIME_ADS_GALLERY_FRAG", 1) == 7) {
                loadFullScreenAds()
                edit.putInt("SCREEN_TIME_ADS_GALLERY_FRAG", 1).apply()
            } else {
                edit.putInt(
                    "SCREEN_TIME_ADS_GALLERY_FRAG",
                    sharedPreferences.getInt("SCREEN_TIME_ADS_GALLERY_FRAG", 1) + 1
                ).apply()
            }
        }
    }

    /**
     * A new AdView is built on every call. The container is emptied before the new banner is
     * added, so repeated loads never stack banners.
     */
    private fun adContainer() {
        /**creating the adView object**/
        val mAdview = AdView(requireContext())
        /**setting the adView banner**/
        mAdview.setAdSize(AdSize.BANNER)

        /**
         * CHANGE YOUR AD-UNIT ID HERE
         */
        mAdview.adUnitId = this.getString(R.string.ads_unit_id)

        /**initializing ad view**/
        binding?.adView?.removeAllViews()
        binding?.adView?.addView(mAdview)

        // load the adView into the adContainer
        val adRequest = AdRequest.Builder().build()
        mAdview.loadAd(adRequest)
    }

    private fun loadFullScreenAds() {
        /**
         * CHANGE YOUR AD-UNIT ID HERE
         */
        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous, and the ad is handled entirely in the callback below.
        InterstitialAd.load(requireContext(),
            getString(R.string.largead_unit_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("onAdFailedToLoad", adError.toString())
                    // The counter was already reset, so after a failure the next attempt comes
                    // seven loads later.
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    // The ad is shown as soon as it loads rather than kept for a later screen.
                    showInterstitial()
                    mInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                // Called when a click is recorded for an ad.
                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when ad fails to show.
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
        // Show the ad if it's ready, otherwise log it.
        if (mInterstitialAd != null) {
            // show needs a host Activity. If the fragment is detached, nothing is shown and the
            // reference is kept.
            activity?.let { mInterstitialAd?.show(it) }
        } else {
            Log.e("showInterstitial", "The interstitial ad wasn't ready yet.")
        }
    }

    /**
     * Invoked by the adapter. The file is deleted only after the user picks the positive button in
     * the confirmation dialog.
     */
    override fun onDeleteStatus(model: StatusModel?) {
        AppUtils.createAlertDialog(requireActivity(),
            getString(R.string.lbl_delete_app_dialog),
            getString(R.string.lbl_delete),
            getString(android.R.string.cancel),
            { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // A null model, uri or path gives a null file, and then nothing is deleted or
                    // changed.
                    val file = model?.uri?.path?.let { File(it) }
                    if (file != null && file.exists()) {
                        val deleted = file.delete()
                        if (deleted) {
                            this.showToast(getString(R.string.lbl_file_deleted_successfully))
                            // Removal matches by equals, then the whole grid is redrawn.
                            list.remove(model)
                            binding?.recyclerView?.adapter?.notifyDataSetChanged()
                        } else {
                            this.showToast(getString(R.string.lbl_file_not_deleted))
                        }
                        // The scan request is sent whether or not the delete succeeded, so the
                        // media store rechecks that path.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(file)
                        context?.sendBroadcast(intent)
                        // Shows the empty view once the last file is gone.
                        if (list.isEmpty()) binding?.tvEmptyView?.showView()
                    }
                } else {
                    // Any button other than the positive one just closes the dialog.
                    dialog?.dismiss()
                }
            }).show()
    }
}
