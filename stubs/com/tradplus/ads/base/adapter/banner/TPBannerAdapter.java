package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/**
 * Stand-in for the mediation host's banner adapter base: the banner's size in dp.
 */
public abstract class TPBannerAdapter extends TPBaseAdapter {
    protected int mAdWidth;
    protected int mAdHeight;

    protected void setDefaultAdSize(int width, int height) {
        mAdWidth = width;
        mAdHeight = height;
    }
}
