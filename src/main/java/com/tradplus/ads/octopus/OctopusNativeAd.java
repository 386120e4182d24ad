/*
 * Wraps one Octopus native response as a TradPlus ad. The constructor copies the response's
 * non-empty text and image URLs and a positive star rating into a TPNativeAdView, which
 * getTPNativeView exposes. registerClickView binds the caller's views to the response and forwards
 * exposure, click, close and render failure to mShowListener. On exposure it sends a win notice
 * through the NativeAd when the price is nonzero.
 */
package com.tradplus.ads.octopus;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import java.util.ArrayList;
import java.util.List;

public class OctopusNativeAd extends TPBaseAd {
    private static final String TAG = "OctopusNative";
    private NativeAdResponse mNativeAdResponse;
    private NativeAd mNativeAd;
    private TPNativeAdView mTPNativeAdView;
    /**
     * Bid price from OctopusNative; 0 means the ad did not come from bidding, which suppresses the
     * win notice.
     */
    private int price;

    public OctopusNativeAd(NativeAd nativeAd, NativeAdResponse nativeAdResponse, int price) {
        mNativeAdResponse = nativeAdResponse;
        this.price = price;
        mNativeAd = nativeAd;
        // The response must be non-null, since initViewData calls its getters directly.
        initViewData(nativeAdResponse);
    }

    private void initViewData(NativeAdResponse nativeAdResponse) {
        mTPNativeAdView = new TPNativeAdView();
        // Each field is copied only when non-empty, so missing assets stay unset on the view.
        String title = nativeAdResponse.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTPNativeAdView.setTitle(title);
        }

        String iconUrl = nativeAdResponse.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            mTPNativeAdView.setIconImageUrl(iconUrl);
        }

        String description = nativeAdResponse.getDescription();
        if (!TextUtils.isEmpty(description)) {
            mTPNativeAdView.setSubTitle(description);
        }

        String buttonText = nativeAdResponse.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            mTPNativeAdView.setCallToAction(buttonText);
        }

        String imageUrl = nativeAdResponse.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            mTPNativeAdView.setMainImageUrl(imageUrl);
        }

        String logoUrl = nativeAdResponse.getLogoUrl();

        if (!TextUtils.isEmpty(logoUrl)) {
            mTPNativeAdView.setAdChoiceUrl(logoUrl);
        }

        double starRating = nativeAdResponse.getStarRating();
        // A rating of 0 or below counts as absent and is not set.
        if (starRating > 0) {
            mTPNativeAdView.setStarRating(starRating);
        }
    }

    @Override
    public Object getNetworkObj() {

        // The network object is the response, not the NativeAd that loaded it.
        return mNativeAdResponse;
    }

    @Override
    public int getNativeAdType() {
        return 0;
    }

    @Override
    public void registerClickView(ViewGroup view, ArrayList<View> clickViews) {
        // With no response nothing is bound, so no show events will ever arrive.
        if (mNativeAdResponse != null) {
            mNativeAdResponse.bindUnifiedView(view, clickViews, new NativeAdEventListener() {

                @Override
                public void onADExposed() {
                    Log.i(TAG, "onADExposed: ");
                    // Runs on every exposure callback, sending the stored bid price for bid ads
                    // only.
                    if (mNativeAd != null && price != 0) {
                        Log.i(TAG, "sendWinNotice: " + price);
                        mNativeAd.sendWinNotice(price);
                    }
                    if (mShowListener != null) {
                        mShowListener.onAdShown();
                    }
                }

                @Override
                public void onAdRenderFailed(int code) {
                    Log.i(TAG, "onAdRenderFailed: " + code);
                    if (mShowListener != null) {
                        // Render failures are reported as a show error carrying the SDK's code.
                        TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                        tpError.setErrorCode(code + "");
                        mShowListener.onAdVideoError(tpError);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "onAdClick: ");
                    if (mShowListener != null) {
                        mShowListener.onAdClicked();

                    }
                }

                @Override
                public void onAdClose() {
                    Log.i(TAG, "onAdClose: ");
                    if (mShowListener != null) {
                        mShowListener.onAdClosed();
                    }
                }
            });
        }
    }

    @Override
    public TPNativeAdView getTPNativeView() {
        return mTPNativeAdView;
    }

    @Override
    public View getRenderView() {
        // No prebuilt view or media views are offered; the content comes only from
        // getTPNativeView.
        return null;
    }

    @Override
    public List<View> getMediaViews() {
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    @Override
    public void clean() {
        // Only the response is destroyed; the NativeAd reference is kept.
        if (mNativeAdResponse != null) {
            mNativeAdResponse.destroy();

        }
    }

}
