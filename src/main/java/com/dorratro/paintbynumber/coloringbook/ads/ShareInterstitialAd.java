/*
 * Share interstitial ad that AdManager builds with an Activity and then loads; isReady always
 * returns true, and the nested ShareAdListener declares a single close callback, onShareClosed.
 */
package com.dorratro.paintbynumber.coloringbook.ads;

import android.app.Activity;

public class ShareInterstitialAd {
    private String logTag = "Mopub==interstitial==share";
    private Activity activity;
    private boolean loaded;
    private ShareAdListener listener;

    public ShareInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    void load() {
    }

    public void show() {
        if (isReady()) {
        }
    }

    public boolean isReady() {
        return true;
    }

    public interface ShareAdListener {
        void onShareClosed();
    }
}
