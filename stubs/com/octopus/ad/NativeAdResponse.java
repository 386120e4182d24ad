package com.octopus.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.octopus.ad.internal.nativead.NativeAdEventListener;

import java.util.List;

/**
 * Stand-in for the ad network SDK's native ad: its assets, and its events once bound to the host's
 * views. The container counts as seen once it is on a window; a Close button is added to it.
 */
public class NativeAdResponse {
    public static final int ERROR_NO_CONTAINER = 30001;
    private final String[] mCreative;
    private boolean mDestroyed;

    NativeAdResponse(String[] creative) {
        mCreative = creative;
    }

    public int getPrice() {
        return Integer.parseInt(mCreative[1].trim());
    }

    public String getTitle() {
        return mCreative[2];
    }

    public String getDescription() {
        return mCreative[3];
    }

    public String getButtonText() {
        return mCreative[4];
    }

    public String getIconUrl() {
        return mCreative[5];
    }

    public String getImageUrl() {
        return mCreative[6];
    }

    public String getLogoUrl() {
        return mCreative[7];
    }

    public double getStarRating() {
        return TextUtils.isEmpty(mCreative[8]) ? 0 : Double.parseDouble(mCreative[8]);
    }

    public void bindUnifiedView(ViewGroup container, List<View> clickViews, NativeAdEventListener listener) {
        if (container == null) {
            listener.onAdRenderFailed(ERROR_NO_CONTAINER);
            return;
        }
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (!mDestroyed) {
                    listener.onAdClick();
                }
            });
        }
        container.addView(StandInAd.closeButton(container.getContext(), v -> {
            container.removeView(v);
            listener.onAdClose();
        }));
        StandInAd.whenAttached(container, listener::onADExposed);
    }

    public void destroy() {
        mDestroyed = true;
    }
}
