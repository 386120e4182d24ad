package com.tradplus.ads.base.adapter.nativead;

import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPBaseAd;

/**
 * Stand-in for the mediation host's native adapter base. It fetches no images: it keeps whether
 * the adapter asked for them and hands the ad to the load listener.
 */
public abstract class TPNativeAdapter extends TPBaseAdapter {
    private boolean mDownloadImages;

    public abstract boolean isReady();

    public boolean isDownloadImages() {
        return mDownloadImages;
    }

    protected void downloadAndCallback(TPBaseAd ad, boolean downloadImages) {
        mDownloadImages = downloadImages;
        if (mLoadAdapterListener != null) {
            mLoadAdapterListener.loadAdapterLoaded(ad);
        }
    }
}
