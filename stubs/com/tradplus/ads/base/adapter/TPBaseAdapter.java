package com.tradplus.ads.base.adapter;

import android.content.Context;

import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

/**
 * Stand-in for the mediation host's adapter base: the listeners the host sets and the members
 * every adapter overrides.
 */
public abstract class TPBaseAdapter {

    public interface OnC2STokenListener {
        void onC2SBiddingResult(Map<String, Object> ext);

        void onC2SBiddingFailed(String code, String msg);
    }

    public interface LoadAdapterListener {
        void loadAdapterLoaded(TPBaseAd ad);

        void loadAdapterLoadFailed(TPError error);
    }

    public interface ShowAdapterListener {
        void onAdShown();

        void onAdClosed();

        void onAdClicked();

        void onAdVideoError(TPError error);

        void onReward();

        void onAdVideoStart();

        void onAdVideoEnd();

        void onTick(long millisLeft);
    }

    protected LoadAdapterListener mLoadAdapterListener;
    protected ShowAdapterListener mShowListener;
    private Object mNetworkObjectAd;

    public void setAdapterListener(LoadAdapterListener listener) {
        mLoadAdapterListener = listener;
    }

    public void setShowListener(ShowAdapterListener listener) {
        mShowListener = listener;
    }

    public Object getNetworkObjectAd() {
        return mNetworkObjectAd;
    }

    public void setNetworkObjectAd(Object ad) {
        mNetworkObjectAd = ad;
    }

    public abstract void loadCustomAd(Context context, Map<String, Object> localMap, Map<String, String> serverMap);

    public abstract void getC2SBidding(Context context, Map<String, Object> localMap, Map<String, String> serverMap, OnC2STokenListener listener);

    public abstract void setLossNotifications(String auctionPrice, String auctionPriceCny, String lossReason);

    public abstract void clean();

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();
}
