package com.octopus.ad;

/**
 * Stand-in for the ad network SDK's native load callbacks.
 */
public interface NativeAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int code);
}
