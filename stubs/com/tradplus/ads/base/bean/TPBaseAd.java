package com.tradplus.ads.base.bean;

import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation host's loaded ad: the show listener the host sets, and the members a
 * loaded ad may override.
 */
public abstract class TPBaseAd {
    protected TPBaseAdapter.ShowAdapterListener mShowListener;

    public void setShowListener(TPBaseAdapter.ShowAdapterListener listener) {
        mShowListener = listener;
    }

    public Object getNetworkObj() {
        return null;
    }

    public int getNativeAdType() {
        return 0;
    }

    public void registerClickView(ViewGroup view, ArrayList<View> clickViews) {
    }

    public TPNativeAdView getTPNativeView() {
        return null;
    }

    public View getRenderView() {
        return null;
    }

    public List<View> getMediaViews() {
        return null;
    }

    public ViewGroup getCustomAdContainer() {
        return null;
    }

    public void clean() {
    }
}
