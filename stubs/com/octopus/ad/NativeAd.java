package com.octopus.ad;

import android.content.Context;

/**
 * Stand-in for the ad network SDK's native loader: a load answers with a NativeAdResponse.
 */
public class NativeAd extends StandInAd {
    private final NativeAdListener mListener;

    public NativeAd(Context context, String placementId, NativeAdListener listener) {
        super(context, placementId);
        mListener = listener;
    }

    @Override
    void onLoaded() {
        mListener.onAdLoaded(new NativeAdResponse(mCreative));
    }

    @Override
    void onFailed(int code) {
        mListener.onAdFailed(code);
    }
}
