package com.tradplus.ads.base.adapter.banner;

import android.view.View;

import com.tradplus.ads.base.bean.TPBaseAd;

/**
 * Stand-in for the mediation host's loaded banner: the view the host shows, and the banner's
 * events relayed to the host's show listener.
 */
public class TPBannerAdImpl extends TPBaseAd {
    private final View mView;

    public TPBannerAdImpl(Object networkObj, View view) {
        mView = view;
    }

    @Override
    public View getRenderView() {
        return mView;
    }

    public void adShown() {
        if (mShowListener != null) {
            mShowListener.onAdShown();
        }
    }

    public void adClicked() {
        if (mShowListener != null) {
            mShowListener.onAdClicked();
        }
    }

    public void adClosed() {
        if (mShowListener != null) {
            mShowListener.onAdClosed();
        }
    }
}
