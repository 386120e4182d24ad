package com.octopus.ad;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network SDK's banner: renders a view that counts as shown once it is on a
 * window.
 */
public class BannerAd extends StandInAd {
    private final BannerAdListener mListener;

    public BannerAd(Context context, String placementId, BannerAdListener listener) {
        super(context, placementId);
        mListener = listener;
    }

    @Override
    void onLoaded() {
        mListener.onAdLoaded();
        View view = createView(mContext, mListener::onAdClicked, mListener::onAdClosed);
        whenAttached(view, mListener::onAdShown);
        mListener.onRenderSuccess(view);
    }

    @Override
    void onFailed(int code) {
        mListener.onAdFailedToLoad(code);
    }
}
