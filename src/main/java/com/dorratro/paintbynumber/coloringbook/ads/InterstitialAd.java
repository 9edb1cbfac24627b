/*
 * Interstitial ad holding the Activity it was built with; AdManager creates and loads it and calls
 * show from showInterstitial; isReady always returns true.
 */
package com.dorratro.paintbynumber.coloringbook.ads;

import android.app.Activity;

public class InterstitialAd {

    private String logTag = "Mopub==interstitial==in";

    private boolean loaded;
    private Activity activity;

    public InterstitialAd(Activity activity) {

        this.activity = activity;
    }

    void load() {
    }

    public void show() {
    }

    public boolean isReady() {
        return true;
    }
}
