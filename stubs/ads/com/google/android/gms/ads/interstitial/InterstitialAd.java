// Stand-in for the ads SDK's InterstitialAd: there is no ad service, so load always fails
// (onAdFailedToLoad, posted on the main looper) and no instance is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = new LoadAdError(0,
                "No ad service: ad unit " + adUnitId + " cannot be loaded", "com.google.android.gms.ads");
        // Every load fails here; the SDK requests an ad and can call onAdLoaded.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(error));
    }

    public abstract void show(Activity activity);

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
