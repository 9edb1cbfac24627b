/*
 * Models a reward video that is ready as soon as load runs. show does nothing until then. Once
 * loaded, show marks the video used, tells the listener it opened and then grants the reward, and
 * finally loads again, so isReady is already true again when show returns.
 */
package com.dorratro.paintbynumber.coloringbook.ads;

import com.dorratro.paintbynumber.coloringbook.util.LogUtil;

/**
 * Plain stand-in for the ad network's reward video, which is not rebuilt here: it loads at once,
 * and show reports the video opened and then the reward to its listener.
 */
public class RewardAd {
    private static final String PLACE_ID = "reward";
    private String logTag = "Mopub==reward";
    private boolean loaded;
    private RewardAdListener rewardListener;

    void load() {
        loaded = true;
        LogUtil.log(logTag, "loaded");
        if (rewardListener != null) {
            rewardListener.onRewardAdLoaded(PLACE_ID);
        }
    }

    /**
     * Plays the loaded video; a shown video is used up, so the next one is loaded after it.
     */
    public void show() {
        if (!isReady()) {
            return;
        }
        loaded = false;
        // The listener is read once, so the opened and reward calls go to the same listener.
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onRewardAdOpened(PLACE_ID);
            listener.onReward(PLACE_ID);
        }
        // Reloading comes after the callbacks, so a listener that checks isReady inside onReward
        // still sees false.
        load();
    }

    public boolean isReady() {
        return loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setRewardListener(RewardAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }
}
