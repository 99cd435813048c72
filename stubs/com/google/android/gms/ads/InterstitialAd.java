// Stand-in for the ad service's interstitial, which is not served here. Every load fails with no
// fill (see AdLoad), so isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdLoad load = new AdLoad();

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped here, while the library's interstitial keeps it for its loads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        load.fail();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }
}
