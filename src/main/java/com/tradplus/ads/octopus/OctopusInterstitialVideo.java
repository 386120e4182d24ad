/*
 * Adapts the Octopus reward video SDK to the TradPlus reward adapter, for both plain loads and
 * client-side bidding. loadCustomAd reads the placement, reward flag, name, user id and custom
 * data, then initialises the SDK and calls requestAd, which builds and loads a RewardVideoAd. The
 * shared rewardVideoAdListener turns SDK events into load, bid and show callbacks. In bidding,
 * getC2SBidding sets isC2SBidding and runs a load whose cache callback records the price and sets
 * isBiddingLoaded. The next loadCustomAd then reports that same ad as loaded without a new
 * request, and showAd sends the win notice before showing.
 */
package com.tradplus.ads.octopus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.octopus.ad.Octopus;
import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.base.common.TPTaskManager;

import java.util.HashMap;
import java.util.Map;

public class OctopusInterstitialVideo extends TPRewardAdapter {
    private static final String TAG = "OctopusRewardVideo";
    private String mPlacementId;
    private RewardVideoAd mRewardVideoAd;
    private String mName;
    /**
     * Set by onRewarded and read in onRewardVideoAdClosed to decide whether onReward fires; the
     * shown code never clears it.
     */
    private boolean hasGrantedReward = false;
    /**
     * True only when the server sends always_reward as 1; it grants the reward on close even if
     * the SDK never called onRewarded.
     */
    private boolean alwaysRewardUser;
    private String userId;
    private String customData;
    /**
     * Set only by getC2SBidding; while true, load outcomes go to onC2STokenListener instead of
     * mLoadAdapterListener.
     */
    private boolean isC2SBidding;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    /**
     * Bid price read from the SDK once the video is cached; passed back to sendWinNotice in
     * showAd.
     */
    private int price;
    /**
     * True once a bid got a positive price; it makes the following requestAd reuse the loaded ad.
     */
    private boolean isBiddingLoaded;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        // With no load listener there is nobody to tell, unless bidding, where results go to the
        // token listener.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }

        if (serverParams != null && serverParams.size() > 0) {
            mPlacementId = serverParams.get("placementId");

            if (!TextUtils.isEmpty(serverParams.get("always_reward"))) {
                // "1" gives true and "0" or "2" give false; a non-numeric value makes parseInt
                // throw out of this method.
                alwaysRewardUser = Integer.parseInt(serverParams.get("always_reward")) == 1;
            }

            if (serverParams.containsKey(OctopusConstant.NAME)) {
                mName = serverParams.get(OctopusConstant.NAME);
            }
        }
        if (localParams != null && localParams.size() > 0) {
            userId = (String) localParams.get("user_id");
            customData = (String) localParams.get("custom_data");
            // Missing or empty values become "", so the isEmpty checks in requestAd skip the
            // matching SDK setters.
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            if (TextUtils.isEmpty(customData)) {
                customData = "";
            }
        }
        // requestAd runs only on init success; on failure the SDK's code and message go to the bid
        // listener when bidding, else to the load listener.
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
        // Second pass after a won bid: the ad is already cached, so it is registered and reported
        // loaded with no new request.
        if (isC2SBidding && isBiddingLoaded) {
            if (mLoadAdapterListener != null) {
                setNetworkObjectAd(mRewardVideoAd);
                mLoadAdapterListener.loadAdapterLoaded(null);
                return;
            }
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
        // Each request replaces mRewardVideoAd, and all instances share the one listener field
        // below.
        mRewardVideoAd = new RewardVideoAd(context, mPlacementId, rewardVideoAdListener);
        if (!TextUtils.isEmpty(userId)) {
            Log.i(TAG, "RewardData: userId : " + userId);
            mRewardVideoAd.setUserId(userId);
        }
        if (!TextUtils.isEmpty(customData)) {
            Log.i(TAG, "RewardData: customData : " + customData);
            mRewardVideoAd.setExtraData(customData);
        }
        mRewardVideoAd.loadAd();
    }

    @Override
    public void setLossNotifications(String auctionPrice, String auctionPriceCny, String lossReason) {
        try {
            Log.i(TAG, "setLossNotifications auctionPrice : " + auctionPrice + ", auctionPriceCny :" + auctionPriceCny);
            if (mRewardVideoAd != null) {
                // auctionPriceCny is sent multiplied by 100, so "12.5" becomes 1250. If parsing
                // throws, the catch swallows it and no loss notice is sent.
                mRewardVideoAd.sendLossNotice((int) Math.round(Double.parseDouble(auctionPriceCny) * 100), "1002", "OTHER");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // Ready only once the SDK itself reports the current ad as loaded; false after clean nulls
        // it.
        return mRewardVideoAd != null && mRewardVideoAd.isLoaded();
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
    public void showAd() {
        // Without a show listener no outcome can be reported, so the ad is not shown at all.
        if (mShowListener == null) {
            return;
        }

        Activity activity = GlobalTradPlus.getInstance().getActivity();
        if (activity == null) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Context is not Acvitiy context"));
            }
            return;
        }

        if (mRewardVideoAd == null) {
            mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            return;
        }
        // The win notice goes out only for an ad that won a bid, just before it plays, with the
        // price captured at cache time.
        if (isC2SBidding && isBiddingLoaded) {
            Log.i(TAG, "sendWinNotice: " + price);
            mRewardVideoAd.sendWinNotice(price);
        }

        mRewardVideoAd.show(activity);
    }

    @Override
    public void clean() {
        if (mRewardVideoAd != null) {
            // Destroying and nulling makes isReady false and stops later loss notices.
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    private final RewardVideoAdListener rewardVideoAdListener = new RewardVideoAdListener() {

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.i(TAG, "onRewarded: ");
            hasGrantedReward = true;
        }

        @Override
        public void onRewardVideoAdClosed() {
            Log.i(TAG, "onRewardVideoAdClosed: ");
            if (mShowListener != null) {
                // The reward is settled at close: a viewer who closes before onRewarded still gets
                // onReward when alwaysRewardUser is true, and onAdClosed follows either way.
                if (hasGrantedReward || alwaysRewardUser) {
                    mShowListener.onReward();
                }
                mShowListener.onAdClosed();
            }
        }

        @Override
        public void onRewardVideoAdShown() {
            Log.i(TAG, "onRewardVideoAdShown: ");
            if (mShowListener != null) {
                // A single SDK shown event is reported both as the ad shown and as the video
                // start.
                mShowListener.onAdShown();
                mShowListener.onAdVideoStart();
            }
        }

        @Override
        public void onRewardVideoAdFailedToLoad(int code) {
            Log.i(TAG, "onRewardVideoAdFailedToLoad: " + code);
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

        @Override
        public void onRewardVideoAdLoaded() {
            // Only logged; load success is reported from onRewardVideoCached, once the video is
            // playable.
            Log.i(TAG, "onRewardVideoAdLoaded: ");
        }

        @Override
        public void onRewardVideoCached(boolean isSuccess) {
            Log.i(TAG, "onRewardVideoCached isSuccess: " + isSuccess);
            // A video whose cache failed can't be played, so it fails the load or the bid.
            if (!isSuccess) {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("", "cache failed");
                    }
                    return;
                }
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Third-party network failed to provide an ad."));
                }
                return;
            }
            // When bidding, a positive price wins a bid result with the price as a double ECPM,
            // e.g. 350 becomes 350.0; a price of 0 or below fails the bid.
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    if (mRewardVideoAd != null) {
                        price = mRewardVideoAd.getPrice();
                        Log.i(TAG, "bid price: " + price);
                        if (price <= 0) {
                            onC2STokenListener.onC2SBiddingFailed("", "price <= 0");
                        } else {
                            isBiddingLoaded = true;
                            Map<String, Object> extraInfo = new HashMap<>();
                            extraInfo.put(OctopusConstant.ECPM, (double) price);
                            onC2STokenListener.onC2SBiddingResult(extraInfo);
                        }
                    } else {
                        onC2STokenListener.onC2SBiddingFailed("", "mRewardVideoAd == null");
                    }
                }
                return;
            }
            // Plain load: the cached ad is registered with the base adapter and reported loaded.
            if (mLoadAdapterListener != null) {
                setNetworkObjectAd(mRewardVideoAd);
                mLoadAdapterListener.loadAdapterLoaded(null);
            }
        }

        @Override
        public void onRewardVideoAdClicked() {
            Log.i(TAG, "onRewardVideoAdClicked: ");
            if (mShowListener != null) {
                mShowListener.onAdClicked();
            }
        }

        @Override
        public void onRewardVideoAdComplete() {
            Log.i(TAG, "onRewardVideoAdComplete: ");
            if (mShowListener != null) {
                mShowListener.onAdVideoEnd();
            }
        }
    };

    /**
     * Stores the token listener and turns on bidding mode before the load runs on the main thread;
     * the shown code never turns the mode off again.
     */
    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, OnC2STokenListener onC2STokenListener) {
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
