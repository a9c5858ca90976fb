/*
 * Plays one status video full screen from a URI passed in the launching Intent, looping it under a
 * MediaController. The user can share it, send it to the com.whatsapp package, save it, or close
 * the screen. onCreate binds the layout and click listener and loads a banner ad. loadData then
 * reads the "URI" and "FILE_PATH" extras into fields that the actions reuse. An open counter in
 * SharedPreferences, kept under a different key from the image screen's, decides when an
 * interstitial loads; it is shown on arrival, and mInterstitialAd is cleared after it is dismissed
 * or fails to show.
 */
package com.pelvavex.wapp.v33.activity

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.MediaController
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelvavex.wapp.R
import com.pelvavex.wapp.databinding.LayoutFullvideoBinding
import com.pelvavex.wapp.v33.base.BaseActivity
import com.pelvavex.wapp.v33.models.StatusModel
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import java.io.File

class VideoDetailActivityV33 : BaseActivity() {
    private var videoURI: String? = null
    /**
     * Path from the "FILE_PATH" extra; saveStatus builds its File from this, not from videoURI.
     */
    private var filepath: String? = null
    private var binding: LayoutFullvideoBinding? = null
    var mInterstitialAd: InterstitialAd? = null
    private var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.layout_fullvideo)
        binding?.listener = listener
        adContainer()

        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        loadData()

        // Show an interstitial on every seventh opening of this screen.
        val preferences: SharedPreferences =
            getSharedPreferences("status_saver_pref", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        // Same cycle as the image screen under its own key: reads of 1 to 6 store the next value,
        // and a read of 7 loads the ad and stores 1, so ads fire on opens 7, 14, 21.
        val count: Int = preferences.getInt("SCREEN_TIME_FULL_VIDEO_ADS", 1)
        if (count == 7) {
            loadFullScreenAds()
            editor.putInt("SCREEN_TIME_FULL_VIDEO_ADS", 1)
                .apply()
        } else {
            editor.putInt("SCREEN_TIME_FULL_VIDEO_ADS", count + 1)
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

    private fun loadData() {
        videoURI = intent.getStringExtra("URI")
        filepath = intent.getStringExtra("FILE_PATH")

        // Throws if the "URI" extra is missing, before playback starts or the ad counter is
        // touched.
        uri = Uri.parse(videoURI!!)
        binding?.videoView?.setVideoURI(uri)

        val vidControl = MediaController(this)
        // The controller is anchored to and drives the VideoView, so its playback controls appear
        // over the video.
        vidControl.setAnchorView(binding?.videoView);

        vidControl.setMediaPlayer(binding?.videoView);
        binding?.videoView?.setMediaController(vidControl);
        // Calling start() before preparation only records the request to play; VideoView begins
        // playback once the player is prepared.
        binding?.videoView?.start();
        binding?.videoView?.requestFocus();

        // Looping is set on the MediaPlayer once it is prepared, so the clip restarts when it ends
        // instead of stopping.
        binding?.videoView?.setOnPreparedListener { mp -> mp.isLooping=true }
    }

    private fun saveStatus() {
        val f = File(filepath)
        // Unlike the image screen, the model's first value here is the full path rather than just
        // the file name.
        val model = StatusModel(f.path,filepath,f,uri)

        // API 30 and up save through saveImgIntoGallery with the same model, while older versions
        // use copyFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            HelperUtilsV33.saveImgIntoGallery(this, model)
        } else {
            HelperUtilsV33.copyFile(model,this)
        }
    }

    private fun shareStatus() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "video/mp4"
        share.putExtra(
            Intent.EXTRA_TEXT,
            "I'm using @StatusSaver app: https://play.google.com/store/apps/details?id=${packageName} #StorySaver #StatusSaver"
        )
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Video Using.."))
    }

    private fun repostStatus() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "video/mp4"
        share.setPackage("com.whatsapp")

        share.putExtra(
            Intent.EXTRA_TEXT,
            "I'm using @StatusSaver app: https://play.google.com/store/apps/details?id=${packageName} #StorySaver #StatusSaver"
        )

        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Video Using.."))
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

        // Loads asynchronously, so the result callback may arrive after the user has left this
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
        // Logs rather than shows when no ad is held.
        mInterstitialAd?.let {
            it.show(this)
        } ?: run {
            Log.e("showInterstitial", "The interstitial ad wasn't ready yet.")
        }
    }
}
