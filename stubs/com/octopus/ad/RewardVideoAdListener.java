package com.octopus.ad;

/**
 * Stand-in for the ad network SDK's rewarded video callbacks.
 */
public interface RewardVideoAdListener {
    void onRewarded(RewardItem rewardItem);

    void onRewardVideoAdClosed();

    void onRewardVideoAdShown();

    void onRewardVideoAdFailedToLoad(int code);

    void onRewardVideoAdLoaded();

    void onRewardVideoCached(boolean success);

    void onRewardVideoAdClicked();

    void onRewardVideoAdComplete();
}
