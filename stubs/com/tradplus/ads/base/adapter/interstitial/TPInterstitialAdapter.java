package com.tradplus.ads.base.adapter.interstitial;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/**
 * Stand-in for the mediation host's interstitial adapter base.
 */
public abstract class TPInterstitialAdapter extends TPBaseAdapter {

    public abstract void showAd();

    public abstract boolean isReady();
}
