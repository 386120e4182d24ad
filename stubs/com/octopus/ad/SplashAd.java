package com.octopus.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network SDK's splash: shown in the given container, it ticks once a second
 * from COUNTDOWN_MS and then closes itself.
 */
public class SplashAd extends StandInAd {
    public static final long COUNTDOWN_MS = 5000;
    private final SplashAdListener mListener;

    public SplashAd(Context context, String placementId, SplashAdListener listener) {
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

    public void showAd(ViewGroup container) {
        if (!isLoaded()) {
            return;
        }
        container.addView(createView(container.getContext(), mListener::onAdClicked, mListener::onAdClosed));
        mListener.onAdShown();
        tick(COUNTDOWN_MS);
    }

    private void tick(long millisLeft) {
        if (millisLeft <= 0) {
            end();
            mListener.onAdClosed();
            return;
        }
        mListener.onAdTick(millisLeft);
        mHandler.postDelayed(() -> tick(millisLeft - 1000), 1000);
    }
}
