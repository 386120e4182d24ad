/*
 * Adapts the Octopus native SDK to the TradPlus native adapter, for both plain loads and
 * client-side bidding. loadCustomAd reads the placement, name and image-download flag, initialises
 * the SDK and calls requestAd, which loads a NativeAd. When a response arrives in a plain load it
 * is wrapped in an OctopusNativeAd with price 0 and handed to downloadAndCallback. In bidding, the
 * response and its price are stored and isBiddingLoaded is set. The next loadCustomAd then wraps
 * the stored response with that price instead of requesting again, so the wrapper can send the win
 * notice when the ad is exposed.
 */
package com.tradplus.ads.octopus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.base.common.TPTaskManager;

import java.util.HashMap;
import java.util.Map;

public class OctopusNative extends TPNativeAdapter {
    private static final String TAG = "OctopusNative";
    private String mPlacementId;
    private NativeAd mNativeAd;
    private NativeAdResponse mNativeAdResponse;
    /**
     * Passed to downloadAndCallback; it becomes true only when local params hold the exact string
     * "true".
     */
    private boolean mNeedDownloadImg = false;
    private String mName;
    private boolean isC2SBidding;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    /**
     * True once a bid response had a positive price; it makes the next requestAd reuse the stored
     * response.
     */
    private boolean isBiddingLoaded;
    private int price;
    private OctopusNativeAd octopusNativeAd;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }

        if (serverParams != null && serverParams.size() > 0) {
            mPlacementId = serverParams.get("placementId");
            if (serverParams.containsKey(OctopusConstant.NAME)) {
                mName = serverParams.get(OctopusConstant.NAME);
            }
        }
        if (localParams != null && localParams.size() > 0) {
            if (localParams.containsKey("need_down_load_img")) {
                String downloadImg = (String) localParams.get("need_down_load_img");
                // The value must be a String for the cast; the comparison is case-sensitive, so
                // "TRUE" leaves the flag false.
                if (downloadImg.equals("true")) {
                    mNeedDownloadImg = true;
                }
            }
        }
        // requestAd runs only on init success; on failure the error goes to the bid listener when
        // bidding, else to the load listener.
        OctopusInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                requestAd();
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed(code, msg);
                    }
                    return;
                }
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError(msg);
                    tpError.setErrorCode(code);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        });
    }

    private void requestAd() {
        // Second pass after a won bid: the stored response is wrapped with the bid price, which
        // the wrapper later uses for the win notice.
        if (isC2SBidding && isBiddingLoaded) {
            octopusNativeAd = new OctopusNativeAd(mNativeAd, mNativeAdResponse, price);
            downloadAndCallback(octopusNativeAd, mNeedDownloadImg);
            return;
        }
        // The global context is used rather than the context passed to loadCustomAd.
        Context context = GlobalTradPlus.getInstance().getContext();
        if (context == null) {
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed("", "context == null");
                }
                return;
            }
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Context == null"));
            }
            return;
        }
        mNativeAd = new NativeAd(context, mPlacementId, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                Log.i(TAG, "onAdLoaded: ");
                // A null response counts as no fill, in either mode.
                if (nativeAdResponse == null) {
                    if (isC2SBidding) {
                        if (onC2STokenListener != null) {
                            onC2STokenListener.onC2SBiddingFailed("", "nativeAdResponse == null");
                        }
                    } else if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Third-party network failed to provide an ad."));
                    }
                    return;
                }
                // Stored before the mode check, so isReady turns true for a bidding response even
                // if its bid then fails.
                mNativeAdResponse = nativeAdResponse;
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        price = mNativeAdResponse.getPrice();
                        Log.i(TAG, "bid price: " + price);
                        // A price of 0 or below fails the bid; e.g. 350 is reported as ECPM 350.0.
                        if (price <= 0) {
                            onC2STokenListener.onC2SBiddingFailed("", "price <= 0");
                        } else {
                            isBiddingLoaded = true;
                            Map<String, Object> extraInfo = new HashMap<>();
                            extraInfo.put(OctopusConstant.ECPM, (double) price);
                            onC2STokenListener.onC2SBiddingResult(extraInfo);
                        }
                    }
                    return;
                }
                if (mLoadAdapterListener != null) {
                    // Price 0 marks a non-bid ad, so the wrapper sends no win notice on exposure.
                    octopusNativeAd = new OctopusNativeAd(mNativeAd, mNativeAdResponse, 0);
                    downloadAndCallback(octopusNativeAd, mNeedDownloadImg);
                }
            }

            @Override
            public void onAdFailed(int code) {
                Log.i(TAG, "onAdFailed: " + code);
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed(code + "", "");
                    }
                    return;
                }
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(code + "");
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        });
        mNativeAd.loadAd();
    }

    @Override
    public void setLossNotifications(String auctionPrice, String auctionPriceCny, String lossReason) {
        try {
            Log.i(TAG, "setLossNotifications auctionPrice : " + auctionPrice + ", auctionPriceCny :" + auctionPriceCny);
            // mNativeAd is the request object, so loss notices go to the SDK's loader, not to the
            // response.
            if (mNativeAd != null) {
                // auctionPriceCny is sent multiplied by 100, so "12.5" becomes 1250. If parsing
                // throws, the catch swallows it and no loss notice is sent.
                mNativeAd.sendLossNotice((int) Math.round(Double.parseDouble(auctionPriceCny) * 100), "1002", "OTHER");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // Ready as soon as any non-null response has been stored.
        return mNativeAdResponse != null;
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
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        this.onC2STokenListener = onC2STokenListener;
        isC2SBidding = true;
        TPTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadCustomAd(context, localParams, serverParams);
            }
        });
    }
}
