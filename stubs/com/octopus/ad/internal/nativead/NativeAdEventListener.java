package com.octopus.ad.internal.nativead;

/**
 * Stand-in for the ad network SDK's native event callbacks.
 */
public interface NativeAdEventListener {
    void onADExposed();

    void onAdRenderFailed(int code);

    void onAdClick();

    void onAdClose();
}
