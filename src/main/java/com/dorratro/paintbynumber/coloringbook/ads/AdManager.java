/*
 * Lazily created singleton that owns the app's ad objects and fronts them for callers.
 * attachActivity stores the Activity and, while nothing has been initialized and the Activity is
 * non-null, builds the ads. initialize builds and loads the reward ad on every call, and builds
 * the share, interstitial and banner ads only when isInitFinished is false. Every show, readiness
 * and listener method checks its ad for null, so calls made before initialization do nothing or
 * report false.
 */
package com.dorratro.paintbynumber.coloringbook.ads;

import android.app.Activity;

import com.dorratro.paintbynumber.coloringbook.util.LogUtil;

public class AdManager {
    private static AdManager instance;
    private String logTag = "Mopub";
    private Activity activity;
    private RewardAd rewardAd;
    private BannerAd bannerAd;
    private InterstitialAd interstitialAd;
    private ShareInterstitialAd shareAd;
    private boolean initialized;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Later attaches only replace the stored Activity; ads built earlier keep the one they were
     * given.
     */
    public void attachActivity(Activity activity, boolean isInitFinished) {
        this.activity = activity;
        if (this.activity != null && !initialized) {
            prepareAds(isInitFinished);
        }
    }

    private void prepareAds(boolean isInitFinished) {
        initialize(isInitFinished);
    }

    /**
     * Public, so it can run without attachActivity; each call replaces the ad objects and sets
     * initialized, which stops attachActivity from building them again.
     */
    public void initialize(boolean isInitFinished) {
        LogUtil.log(logTag, "初始化mobpub完成:");
        initialized = true;
        if (!isInitFinished) {
            shareAd = new ShareInterstitialAd(activity);
            shareAd.load();
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.load();
            bannerAd = new BannerAd();
        }

        rewardAd = new RewardAd();
        rewardAd.load();

    }

    public void showShareAd() {
        if (shareAd != null) {
            shareAd.show();
        }
    }

    public boolean isShareAdReady() {
        return shareAd != null && shareAd.isReady();
    }

    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public boolean isRewardReady() {
        return rewardAd != null && rewardAd.isReady();
    }

    public boolean isRewardLoaded() {
        return rewardAd != null && rewardAd.isLoaded();
    }

    public void showRewardAd() {
        if (rewardAd != null) {
            rewardAd.show();
        }
    }

    public void setRewardListener(RewardAdListener rewardListener) {
        if (rewardAd != null) {
            rewardAd.setRewardListener(rewardListener);
        }
    }

    public void clearRewardListener() {
        if (rewardAd != null) {
            rewardAd.setRewardListener(null);
        }
    }

    public void showBanner() {
        if (bannerAd != null) {
            bannerAd.load();
        }
    }
}
