// Stand-in for the ads SDK's banner AdView: a plain empty view; loadAd shows nothing (no ad service here).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Does nothing here; the SDK's banner requests an ad.
     */
    public void loadAd(AdRequest adRequest) { }
}
