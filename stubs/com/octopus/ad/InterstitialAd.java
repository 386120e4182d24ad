package com.octopus.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network SDK's interstitial: shown over the activity's content.
 */
public class InterstitialAd extends StandInAd {
    private final InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId, InterstitialAdListener listener) {
        super(context, placementId);
        mListener = listener;
    }

    @Override
    void onLoaded() {
        mListener.onAdLoaded();
        mListener.onAdCacheLoaded(!StandInAdServer.cacheFails());
    }

    @Override
    void onFailed(int code) {
        mListener.onAdFailedToLoad(code);
    }

    public void show(Activity activity) {
        if (!isLoaded()) {
            return;
        }
        activity.addContentView(createView(activity, mListener::onAdClicked, mListener::onAdClosed),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdShown();
    }
}
