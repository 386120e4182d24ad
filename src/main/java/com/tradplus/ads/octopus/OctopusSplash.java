/*
 * Adapts an Octopus splash ad to the TradPlus splash adapter, serving both a plain load and a
 * client-side bidding flow. loadCustomAd reads the placement and name from tpParams and
 * initializes the SDK, and then requestAd builds a SplashAd whose listener reports each result
 * either to onC2STokenListener (bidding) or to mLoadAdapterListener (plain load). In bidding,
 * getC2SBidding sets the flag and loads first. A later loadCustomAd call then reaches requestAd
 * with isBiddingLoaded set and reports the cached ad without loading again. showAd sends the win
 * notice for a won bid before showing in mAdContainerView, and clean destroys the ad.
 */
package com.tradplus.ads.octopus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.octopus.ad.Octopus;
import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.base.common.TPTaskManager;

import java.util.HashMap;
import java.util.Map;

public class OctopusSplash extends TPSplashAdapter {

    private String mPlacementId;
    private SplashAd mSplashAd;

    private String mName;

    /**
     * Set only by getC2SBidding, and it decides which listener each load result goes to.
     */
    private boolean isC2SBidding;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    /**
     * Becomes true once a bid returns a positive price. It makes requestAd reuse mSplashAd and
     * makes showAd send the win notice.
     */
    private boolean isBiddingLoaded;
    /**
     * Bid price read from the SDK, kept so showAd can send it in the win notice.
     */
    private int price;

    private static final String TAG = "OctopusSplash";

    @Override
    public void loadCustomAd(final Context context, final Map<String, Object> localParams, final Map<String, String> tpParams) {
        // Without a load listener a plain load has nowhere to report. A bidding load reports
        // through onC2STokenListener instead, so it continues.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }
        // A null or empty tpParams leaves mPlacementId as it was, which is null on a first load,
        // and leaves mName unset.
        if (tpParams != null && tpParams.size() > 0) {
            mPlacementId = tpParams.get("placementId");
            if (tpParams.containsKey(OctopusConstant.NAME)) {
                mName = tpParams.get(OctopusConstant.NAME);
            }
        }
        OctopusInitManager.getInstance().initSDK(context, localParams, tpParams, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                requestAd();
            }

            @Override
            public void onFailed(String error, String message) {
                // Init failures go to the bidding listener in bidding mode and to the load
                // listener otherwise. The same split is repeated in every failure path below.
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed(error, message);
                    }
                } else if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError(message);
                    tpError.setErrorCode(error);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        });
    }

    private void requestAd() {
        // Second phase of a won bid: the ad is already cached, so it is handed to TradPlus
        // directly instead of being requested again.
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                setNetworkObjectAd(mSplashAd);
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
            return;
        }
        // Uses the global context held by GlobalTradPlus, not the context passed to loadCustomAd.
        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed("", "context == null");
                }
            } else {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Context == null"));
                }
            }
            return;
        }
        mSplashAd = new SplashAd(context, mPlacementId, new SplashAdListener() {
            @Override
            public void onAdLoaded() {

            }

            // All load results are reported from here. A failed cache fails the load or the bid; in
            // bidding, the ad's price then decides success.
            @Override
            public void onAdCacheLoaded(boolean isSuccess) {
                Log.i(TAG, "onAdCacheLoaded isSuccess: " + isSuccess);
                if (!isSuccess) {
                    if (isC2SBidding) {
                        if (onC2STokenListener != null) {
                            onC2STokenListener.onC2SBiddingFailed("", "cache failed");
                        }
                    } else if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Third-party network failed to provide an ad."));
                    }
                    return;
                }
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        if (mSplashAd != null) {
                            // For example, a price of 150 passes the check below and is reported
                            // as an ECPM of 150.0, while 0 or a negative price fails the bid.
                            price = mSplashAd.getPrice();
                            Log.i(TAG, "bid price: " + price);
                            if (price <= 0) {
                                onC2STokenListener.onC2SBiddingFailed("", "price <= 0");
                            } else {
                                isBiddingLoaded = true;
                                Map<String, Object> map = new HashMap<>();
                                map.put(OctopusConstant.ECPM, (double) price);
                                onC2STokenListener.onC2SBiddingResult(map);
                            }
                        } else {
                            onC2STokenListener.onC2SBiddingFailed("", "mSplashAd == null");
                        }
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        setNetworkObjectAd(mSplashAd);
                        mLoadAdapterListener.loadAdapterLoaded(null);
                    }
                }
            }

            @Override
            public void onAdShown() {
                Log.i(TAG, "onAdShown: ");
                if (mShowListener != null) {
                    mShowListener.onAdShown();
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                Log.i(TAG, "onAdFailedToLoad: " + code);
                // The SDK's numeric code becomes the error code string in both modes, for example
                // 40001 becomes "40001".
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("" + code, "");
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        TPError tpError = new TPError("Third-party network failed to provide an ad.");
                        tpError.setErrorCode("" + code);
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                }
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed: ");
                if (mShowListener != null) {
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked: ");
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onAdTick(long millisLeft) {
                // Forwards the remaining splash countdown in milliseconds to the show listener.
                if (mShowListener != null) {
                    mShowListener.onTick(millisLeft);
                }
            }
        });
        // Starts the request, and every outcome comes back through the listener above.
        mSplashAd.loadAd();
    }

    @Override
    public void clean() {
        // Destroys the SDK ad and drops the reference, so isReady then returns false and showAd
        // reports an error.
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    @Override
    public void setLossNotifications(String auctionPrice, String auctionPriceCny, String lossReason) {
        try {
            Log.i(TAG, "setLossNotifications auctionPrice : " + auctionPrice + ", auctionPriceCny :" + auctionPriceCny);
            if (mSplashAd != null) {
                // auctionPriceCny is a price with up to two decimals, and "12.5" is sent as 1250.
                // Anything else throws, is caught below, and no loss notice is sent.
                mSplashAd.sendLossNotice((int) Math.round(Double.parseDouble(auctionPriceCny) * 100), "1002", "OTHER");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // Needs both a built ad and the SDK's own loaded flag, so an ad that is still loading or
        // failed to cache counts as not ready.
        return mSplashAd != null && mSplashAd.isLoaded();
    }

    @Override
    public String getNetworkName() {
        // Falls back to the default network name when tpParams gave no name or an empty one.
        return TextUtils.isEmpty(mName) ? OctopusConstant.OCTOPUS : mName;
    }

    @Override
    public String getNetworkVersion() {
        return Octopus.getSdkVersion();
    }

    @Override
    public void getC2SBidding(final Context context, final Map<String, Object> localParams, final Map<String, String> tpParams, TPBaseAdapter.OnC2STokenListener listener) {
        // The listener and the flag are set before the load is scheduled, because every callback
        // checks them to choose where results go.
        onC2STokenListener = listener;
        isC2SBidding = true;
        // The load is posted to the main thread instead of running on the caller's thread.
        TPTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadCustomAd(context, localParams, tpParams);
            }
        });
    }

    @Override
    public void showAd() {
        // Without a show listener no outcome can be reported, so nothing is shown.
        if (mShowListener == null) {
            return;
        }
        if (mSplashAd == null) {
            mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            return;
        }
        if (mAdContainerView == null) {
            mShowListener.onAdVideoError(new TPError("AdContainerView is Empty"));
            return;
        }
        // Only a won bid has a price to report, so plain loads skip the win notice.
        if (isC2SBidding && isBiddingLoaded) {
            Log.i(TAG, "sendWinNotice: " + price);
            mSplashAd.sendWinNotice(price);
        }
        mSplashAd.showAd(mAdContainerView);
    }
}
