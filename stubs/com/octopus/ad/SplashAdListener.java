package com.octopus.ad;

/**
 * Stand-in for the ad network SDK's splash callbacks.
 */
public interface SplashAdListener {
    void onAdLoaded();

    void onAdCacheLoaded(boolean success);

    void onAdShown();

    void onAdFailedToLoad(int code);

    void onAdClosed();

    void onAdClicked();

    void onAdTick(long millisLeft);
}
