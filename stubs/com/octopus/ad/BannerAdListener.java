package com.octopus.ad;

import android.view.View;

/**
 * Stand-in for the ad network SDK's banner callbacks.
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onRenderSuccess(View view);

    void onAdShown();

    void onAdFailedToLoad(int code);

    void onAdClosed();

    void onAdClicked();
}
