package com.octopus.ad;

/**
 * Stand-in for the ad network SDK's interstitial callbacks.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdCacheLoaded(boolean success);

    void onAdShown();

    void onAdFailedToLoad(int code);

    void onAdClosed();

    void onAdClicked();
}
