/*
 * Connects Octopus banner ads to the TradPlus banner adapter, both for a normal load and for
 * client-side (C2S) bidding. loadCustomAd reads the placement and size, initializes the SDK
 * through the shared OctopusInitManager, and then requestAd builds a BannerAd whose listener does
 * the real work. When the ad renders, its view is wrapped in a centered RelativeLayout. In normal
 * mode that layout is reported as loaded at once; in bidding mode only a price is reported. A
 * later load call after a successful bid then hands over the same layout without a new request, so
 * isC2SBidding, isBiddingLoaded, price and mRelativeLayout carry state between the two phases.
 */
package com.tradplus.ads.octopus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.octopus.ad.BannerAd;
import com.octopus.ad.BannerAdListener;
import com.octopus.ad.Octopus;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.base.common.TPTaskManager;
import com.tradplus.ads.common.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class OctopusBanner extends TPBannerAdapter {

    private BannerAd mBannerAd;
    private TPBannerAdImpl mTpBannerAd;
    private String mPlacementId;
    private String mName;
    private RelativeLayout mRelativeLayout;

    private static final String TAG = "OctopusBanner";
    private boolean isBiddingLoaded;
    private boolean isC2SBidding;
    private OnC2STokenListener onC2STokenListener;
    private int price;

    @Override
    public void loadCustomAd(final Context context, final Map<String, Object> localMap, final Map<String, String> serviceExtras) {
        // With no load listener there is nobody to report to, unless bidding has set isC2SBidding,
        // whose results go to the token listener instead.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }
        if (serviceExtras != null && serviceExtras.size() > 0) {
            mPlacementId = serviceExtras.get("placementId");
            mName = serviceExtras.get(OctopusConstant.NAME);

        }

        if (localMap != null && localMap.size() > 0) {
            if (localMap.containsKey("width")) {
                // The cast unboxes the map value, so "width" and "height" must hold Integer
                // objects or a ClassCastException is thrown.
                mAdWidth = (int) localMap.get("width");
            }
            if (localMap.containsKey("height")) {
                mAdHeight = (int) localMap.get("height");
            }
            Log.i(TAG, "loadCustomAd: mAdWidth: " + mAdWidth);
        }

        // If either dimension is still 0, because it was missing or given as 0, both are reset
        // through setDefaultAdSize(320, 50).
        if (mAdWidth == 0 || mAdHeight == 0) {
            setDefaultAdSize(320, 50);
        }

        // requestAd runs only after init reports success; an init failure goes through loadFailed,
        // which picks the bidding or the load listener.
        OctopusInitManager.getInstance().initSDK(context, localMap,serviceExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                requestAd();
            }

            @Override
            public void onFailed(String error, String message) {
                loadFailed(error, message, new TPError(message));
            }
        });
    }

    private void requestAd() {

        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            loadFailed("", "context == null", new TPError("Context == null"));
            return;
        }

        // This is the second phase of bidding: a price was already reported from onRenderSuccess,
        // so the rendered layout is handed over without a new request. TPBannerAdImpl gets null as
        // the network object.
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                mTpBannerAd = new TPBannerAdImpl(null, mRelativeLayout);
                mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
            }
            return;
        }


        mBannerAd = new BannerAd(context, mPlacementId, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "onAdLoaded: ");
            }

            @Override
            public void onRenderSuccess(View view) {
                Log.i(TAG, "onRenderSuccess: ");
                if (view == null) {
                    loadFailed("", "view == null", new TPError("Third-party network failed to provide an ad."));
                    return;
                }
                Context context = GlobalTradPlus.getInstance().getContext();
                if (context == null) {
                    loadFailed("", "context == null", new TPError("Context == null"));
                    return;
                }
                mRelativeLayout = new RelativeLayout(context);
                mRelativeLayout.setGravity(Gravity.CENTER);
                // The rendered view is added at mAdWidth by mAdHeight after converting both
                // through DeviceUtils.dip2px, and centered by the layout's gravity.
                mRelativeLayout.addView(view, DeviceUtils.dip2px(context, mAdWidth), DeviceUtils.dip2px(context, mAdHeight));
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {

                        if (mBannerAd == null) {
                            onC2STokenListener.onC2SBiddingFailed("", "mBannerAd == null");
                        } else {

                            // A price of 0 or less fails the bid and leaves isBiddingLoaded false,
                            // so the next load call would request a fresh ad instead of reusing
                            // this one.
                            price = mBannerAd.getPrice();
                            Log.i(TAG, "bid price: " + price);
                            if (price <= 0) {
                                onC2STokenListener.onC2SBiddingFailed("", "price <= 0");
                                return;
                            }
                            isBiddingLoaded = true;

                            Map<String, Object> ext = new HashMap<>();
                            // The integer price is passed as a double under the "ecpm" key, for
                            // example 150 becomes 150.0.
                            ext.put(OctopusConstant.ECPM, (double) price);
                            onC2STokenListener.onC2SBiddingResult(ext);

                        }
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        mTpBannerAd = new TPBannerAdImpl(null, mRelativeLayout);

                        mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
                    }
                }
            }

            @Override
            public void onAdShown() {
                Log.i(TAG, "onAdShown: ");
                // The win notice is sent on each shown callback, but only in bidding mode after a
                // bid has succeeded, using the price stored from getPrice.
                if (isC2SBidding && isBiddingLoaded && mBannerAd != null) {
                    Log.i(TAG, "sendWinNotice: " + price);
                    mBannerAd.sendWinNotice(price);
                }

                if (mTpBannerAd != null) {
                    mTpBannerAd.adShown();
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                Log.i(TAG, "onAdFailedToLoad: " + code);
                loadFailed("" + code, "", new TPError("Third-party network failed to provide an ad."));
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed: ");
                if (mTpBannerAd != null) {
                    mTpBannerAd.adClosed();
                }
            }

            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked: ");
                if (mTpBannerAd != null) {
                    mTpBannerAd.adClicked();
                }
            }
        });

        mBannerAd.loadAd();
    }


    /**
     * In bidding mode only the code and message reach the token listener; in normal mode the code
     * string is set as the TPError's error code, and a null error sends nothing.
     */
    private void loadFailed(String code, String msg, TPError error) {

        if (isC2SBidding) {
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed(code, msg);
            }
        } else {
            if (mLoadAdapterListener != null&&error!=null) {
                error.setErrorCode(code);
                mLoadAdapterListener.loadAdapterLoadFailed(error);
            }
        }
    }


    @Override
    public void setLossNotifications(String auctionPrice, String auctionPriceCny, String lossReason) {
        try {

            Log.i(TAG, "setLossNotifications auctionPrice : " + auctionPrice + ", auctionPriceCny :" + auctionPriceCny);
            if (mBannerAd != null) {
                // auctionPriceCny is a price with up to two decimals, for example "12.5" → 1250. A
                // value that is no number throws, which is caught below, so no notice is sent.
                mBannerAd.sendLossNotice((int) Math.round(Double.parseDouble(auctionPriceCny) * 100), "1002", "OTHER");

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The container's child view is removed before the SDK ad is destroyed; nothing happens when
     * no BannerAd was created.
     */
    @Override
    public void clean() {
        if (mBannerAd != null) {
            if (mRelativeLayout != null) {
                mRelativeLayout.removeAllViews();
            }
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        // Falls back to "Octopus" when serviceExtras gave no name or an empty one.
        return TextUtils.isEmpty(mName) ? OctopusConstant.OCTOPUS : mName;
    }

    @Override
    public String getNetworkVersion() {
        return Octopus.getSdkVersion();
    }


    @Override
    public void getC2SBidding(final Context context, final Map<String, Object> localMap, final Map<String, String> serviceExtras, OnC2STokenListener listener) {
        // The bidding state is set before the load is posted to the main thread, so loadCustomAd
        // skips its early return and every result goes to this listener.
        onC2STokenListener = listener;
        isC2SBidding = true;

        TPTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadCustomAd(context, localMap, serviceExtras);
            }
        });

    }
}
