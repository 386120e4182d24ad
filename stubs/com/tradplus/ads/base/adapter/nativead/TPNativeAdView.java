package com.tradplus.ads.base.adapter.nativead;

/**
 * Stand-in for the mediation host's native assets: what the adapter copies for the host to render.
 */
public class TPNativeAdView {
    private String mTitle;
    private String mIconImageUrl;
    private String mSubTitle;
    private String mCallToAction;
    private String mMainImageUrl;
    private String mAdChoiceUrl;
    private Double mStarRating;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        mIconImageUrl = iconImageUrl;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public void setCallToAction(String callToAction) {
        mCallToAction = callToAction;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        mMainImageUrl = mainImageUrl;
    }

    public String getAdChoiceUrl() {
        return mAdChoiceUrl;
    }

    public void setAdChoiceUrl(String adChoiceUrl) {
        mAdChoiceUrl = adChoiceUrl;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    public void setStarRating(Double starRating) {
        mStarRating = starRating;
    }
}
