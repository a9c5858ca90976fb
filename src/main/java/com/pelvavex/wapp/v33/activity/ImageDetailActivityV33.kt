/*
 * Shows one status image full screen from a URI passed in the launching Intent. The user can share
 * it, send it to the com.whatsapp package, save it through HelperUtilsV33, or close the screen.
 * onCreate binds the layout and click listener, loads a banner ad and calls loadData, which reads
 * the "URI" and "FILE_PATH" extras into fields that the later actions reuse. It then advances an
 * open counter in SharedPreferences. When that counter triggers, an interstitial is loaded and
 * shown as soon as it arrives, and mInterstitialAd holds it until it is dismissed or fails to
 * show.
 */
package com.pelvavex.wapp.v33.activity

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelvavex.wapp.R
import com.pelvavex.wapp.databinding.LayoutFullimageBinding
import com.pelvavex.wapp.v33.base.BaseActivity
import com.pelvavex.wapp.v33.models.StatusModel
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import java.io.File

class ImageDetailActivityV33 : BaseActivity() {
    /**
     * Raw string from the "URI" extra; saveStatus wraps it in a File only to take its last path
     * segment as the saved name.
     */
    private var imageURI: String? = null
    private var filepath: String? = null
    private var binding: LayoutFullimageBinding? = null
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Parsed form of imageURI, set in loadData and reused by Glide, share, repost and save, so
     * every action depends on loadData having run in onCreate.
     */
    private var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.layout_fullimage)
        binding?.listener = listener

        // Replaces the process-wide VM policy with one that enables no checks, so no VM-policy
        // violations are detected or penalised afterwards.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        adContainer()

        loadData()

        // Show an interstitial on every seventh opening of this screen.
        val preferences: SharedPreferences =
            getSharedPreferences("status_saver_pref", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        // Trace: the first open reads the default 1 and stores 2, opens two to six store 3 to 7,
        // and the seventh reads 7, loads the ad and stores 1, so the next ad comes on open
        // fourteen. The key is separate from the video screen's counter in the same file.
        val count: Int = preferences.getInt("SCREEN_TIME_FULL_IMAGE_ADS", 1)
        if (count == 7) {
            loadFullScreenAds()
            editor.putInt("SCREEN_TIME_FULL_IMAGE_ADS", 1)
                .apply()
        } else {
            editor.putInt("SCREEN_TIME_FULL_IMAGE_ADS", count + 1)
                .apply()
        }
    }

    private val listener = View.OnClickListener {
        when (it.id) {
            R.id.ivShare -> {
                shareStatus()
            }

            R.id.ivRepost -> {
                repostStatus()
            }

            R.id.ivDownload -> {
                saveStatus()
            }

            R.id.ivBackArrow -> {
                finish()
            }
        }
    }

    private fun saveStatus() {
        // The name comes from the last segment of the URI string, while filepath and uri pass
        // through unchanged to saveImgIntoGallery.
        val file = File(imageURI)
        val model = StatusModel(file.name,filepath,file,uri)

        HelperUtilsV33.saveImgIntoGallery(this, model)
    }

    private fun loadData() {
        imageURI = intent.getStringExtra("URI")
        filepath = intent.getStringExtra("FILE_PATH")

        // Throws if the "URI" extra is missing, which aborts onCreate before the ad counter is
        // updated.
        uri = Uri.parse(imageURI!!)

        binding?.imgFull?.let {
            Glide
                .with(this)
                .load(uri)
                .into(it)
        }
    }

    private fun shareStatus() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpg"
        share.putExtra(
            Intent.EXTRA_TEXT,
            "I'm using @StatusSaver app: https://play.google.com/store/apps/details?id=${packageName} #StorySaver #StatusSaver"
        )
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Image Using.."))
    }

    private fun repostStatus() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpg"
        share.setPackage("com.whatsapp")

        share.putExtra(
            Intent.EXTRA_TEXT,
            "I'm using @StatusSaver app: https://play.google.com/store/apps/details?id=${packageName} #StorySaver #StatusSaver"
        )

        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Image Using.."))
    }

    private fun adContainer() {
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = getString(R.string.ads_unit_id)
        binding?.adView?.addView(adView)

        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun loadFullScreenAds() {
        val adRequest = AdRequest.Builder().build()

        // Loads asynchronously, so the callback may arrive after the user has already left this
        // screen.
        InterstitialAd.load(this, getString(R.string.largead_unit_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("onAdFailedToLoad", adError.toString())
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                // Shown immediately on arrival; the content callback set next clears
                // mInterstitialAd when the ad closes or cannot show.
                showInterstitial()
                mInterstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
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
                })
            }
        })
    }

    private fun showInterstitial() {
        // Logs instead of showing when no ad is held; the only caller runs right after the field
        // is assigned.
        mInterstitialAd?.let {
            it.show(this)
        } ?: run {
            Log.e("showInterstitial", "The interstitial ad wasn't ready yet.")
        }
    }
}
