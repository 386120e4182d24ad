/*
 * Connects Octopus interstitial ads to the TradPlus interstitial adapter, either for a normal load
 * or for client-side (C2S) bidding. loadCustomAd reads the placement, initializes the SDK through
 * OctopusInitManager and then requests an InterstitialAd. The shared listener treats the cache
 * callback, not onAdLoaded, as the real load result: it reports the ad as loaded, or in bidding
 * mode reports its price. After a successful bid, the next load call reports the already cached ad
 * without a new request. showAd later sends the win notice and shows the ad in the current
 * activity, and the shown, clicked and closed events are forwarded to the show listener.
 */
package com.tradplus.ads.octopus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;
import com.octopus.ad.Octopus;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.base.common.TPTaskManager;

import java.util.HashMap;
import java.util.Map;

public class OctopusInterstitial extends TPInterstitialAdapter {

    private static final String TAG = "OctopusInterstitial";

    private InterstitialAd mInterstitialAd;
    private String mPlacementId, mName;

    private boolean isBiddingLoaded;
    private boolean isC2SBidding;
    private OnC2STokenListener onC2STokenListener;
    private int price;

    @Override
    public void loadCustomAd(final Context context, final Map<String, Object> localMap, final Map<String, String> serviceExtras) {
        // Loads with no load listener are dropped unless bidding mode routes the results to the
        // token listener.
        if (mLoadAdapterListener == null&&!isC2SBidding) {
            return;
        }

        if (serviceExtras != null && serviceExtras.size() > 0) {
            mPlacementId = serviceExtras.get("placementId");
            if (serviceExtras.containsKey(OctopusConstant.NAME)) {
                mName = serviceExtras.get(OctopusConstant.NAME);
            }
        }
        // An init failure goes to the token listener in bidding mode, and otherwise becomes a
        // TPError carrying the init error code.
        OctopusInitManager.getInstance().initSDK(context, localMap,serviceExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                requestAd();
            }

            @Override
            public void onFailed(String error, String message) {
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

        // Second phase of bidding: the ad that produced the price is registered as the network
        // object and reported loaded without a new request.
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                setNetworkObjectAd(mInterstitialAd);
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
            return;
        }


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

        // Each request replaces mInterstitialAd, while the single listener field below serves
        // every request.
        mInterstitialAd = new InterstitialAd(context, mPlacementId, interstitialAdListener);
        mInterstitialAd.loadAd();
    }

    /**
     * Shared by all requests. Its callbacks read the adapter's mode flags and current ad at the
     * time they fire.
     */
    private final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded() {
            // Only logs; success is reported from onAdCacheLoaded.
            Log.i(TAG, "onAdLoaded: ");
        }

        @Override
        public void onAdCacheLoaded(boolean isSuccess) {
            Log.i(TAG, "onAdCacheLoaded isSuccess: " + isSuccess);
            // An ad whose cache failed can't be shown, so it fails the load or the bid.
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
                    if (mInterstitialAd == null) {
                        onC2STokenListener.onC2SBiddingFailed("", "mInterstitialAd == null");
                    } else {

                        // A price of 0 or less fails the bid and leaves isBiddingLoaded false, so
                        // a later load call requests again.
                        price = mInterstitialAd.getPrice();
                        Log.i(TAG, "bid price: " + price);
                        if (price <= 0) {
                            onC2STokenListener.onC2SBiddingFailed("", "price <= 0");
                            return;
                        }
                        isBiddingLoaded = true;
                        Map<String, Object> ext = new HashMap<>();
                        // The integer price is reported as a double under "ecpm", for example 200
                        // becomes 200.0.
                        ext.put(OctopusConstant.ECPM, (double) price);
                        onC2STokenListener.onC2SBiddingResult(ext);

                    }
                }
            } else {
                if (mLoadAdapterListener != null) {
                    setNetworkObjectAd(mInterstitialAd);
                    mLoadAdapterListener.loadAdapterLoaded(null);
                }
            }
        }

        @Override
        public void onAdShown() {
            Log.i(TAG, "onAdShown: ");
            // Shown, closed and clicked events are forwarded only when a show listener is set.
            if (mShowListener != null) {
                mShowListener.onAdShown();
            }
        }


        @Override
        public void onAdFailedToLoad(int code) {
            Log.i(TAG, "onAdFailedToLoad: " + code);
            // The SDK's numeric code becomes the error code string, for example 40001 becomes
            // "40001".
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
    };


    @Override
    public void setLossNotifications(String auctionPrice, String auctionPriceCny, String lossReason) {
        try {

            Log.i(TAG, "setLossNotifications auctionPrice : " + auctionPrice + ", auctionPriceCny :" + auctionPriceCny);
            if (mInterstitialAd != null) {
                // auctionPriceCny is a price with up to two decimals, for example "8.5" → 850.
                // Anything else throws and is caught below, so no notice is sent.
                mInterstitialAd.sendLossNotice((int) Math.round(Double.parseDouble(auctionPriceCny) * 100), "1002", "OTHER");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Ready only while an ad object exists and the SDK says it is loaded; clean makes this false.
     */
    @Override
    public boolean isReady() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    @Override
    public String getNetworkName() {
        return TextUtils.isEmpty(mName) ? OctopusConstant.OCTOPUS : mName;
    }

    @Override
    public String getNetworkVersion() {
        return Octopus.getSdkVersion();
    }

    @Override
    public void clean() {
        // Destroys and drops the ad so that isReady and showAd see no ad afterwards.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void getC2SBidding(final Context context, final Map<String, Object> localMap, final Map<String, String> serviceExtras, OnC2STokenListener listener) {
        // The flags are set before posting, so loadCustomAd on the main thread takes the bidding
        // path.
        onC2STokenListener = listener;
        isC2SBidding = true;

        TPTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadCustomAd(context, localMap, serviceExtras);
            }
        });

    }

    @Override
    public void showAd() {
        // Without a show listener no error can be reported, so the call does nothing.
        if (mShowListener == null) {
            return;
        }
        // Showing needs the platform's current Activity; without one, the show fails through
        // onAdVideoError.
        Activity activity = GlobalTradPlus.getInstance().getActivity();
        if (activity == null) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Context is not Acvitiy context"));
            }
            return;
        }

        if (mInterstitialAd == null) {
            mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            return;
        }

        // The win notice goes out right before show and only after a successful bid, using the
        // price stored when the bid was made.
        if (isC2SBidding && isBiddingLoaded) {
            Log.i(TAG, "sendWinNotice: " + price);
            mInterstitialAd.sendWinNotice(price);
        }

        mInterstitialAd.show(activity);
    }
}
