/*
 * Reward-ad callbacks for load success or failure, reward granted and ad opened, each given a
 * placement id.
 */
package com.dorratro.paintbynumber.coloringbook.ads;

public interface RewardAdListener {
    void onRewardAdLoaded(String placeId);

    void onRewardAdLoadFailed(String placeId, String errorCode, String errorMessage);

    void onReward(String placeId);

    void onRewardAdOpened(String placeId);
}
