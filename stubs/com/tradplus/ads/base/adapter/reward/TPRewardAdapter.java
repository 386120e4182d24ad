package com.tradplus.ads.base.adapter.reward;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/**
 * Stand-in for the mediation host's rewarded video adapter base.
 */
public abstract class TPRewardAdapter extends TPBaseAdapter {

    public abstract void showAd();

    public abstract boolean isReady();
}
