package com.octopus.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network SDK's rewarded video: shown over the activity's content, it
 * completes and rewards VIDEO_MS after it is shown, unless it was closed before.
 */
public class RewardVideoAd extends StandInAd {
    public static final long VIDEO_MS = 3000;
    private final RewardVideoAdListener mListener;

    public RewardVideoAd(Context context, String placementId, RewardVideoAdListener listener) {
        super(context, placementId);
        mListener = listener;
    }

    public void setUserId(String userId) {
        StandInAdServer.receive("user id " + userId);
    }

    public void setExtraData(String extraData) {
        StandInAdServer.receive("extra data " + extraData);
    }

    @Override
    void onLoaded() {
        mListener.onRewardVideoAdLoaded();
        mListener.onRewardVideoCached(!StandInAdServer.cacheFails());
    }

    @Override
    void onFailed(int code) {
        mListener.onRewardVideoAdFailedToLoad(code);
    }

    public void show(Activity activity) {
        if (!isLoaded()) {
            return;
        }
        activity.addContentView(createView(activity, mListener::onRewardVideoAdClicked, mListener::onRewardVideoAdClosed),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onRewardVideoAdShown();
        // Completion and reward come from this fixed timer in this stub, unlike the SDK, where
        // they follow the end of a played video.
        mHandler.postDelayed(() -> {
            mListener.onRewardVideoAdComplete();
            mListener.onRewarded(new RewardItem());
        }, VIDEO_MS);
    }
}
