package com.tradplus.ads.common.util;

import android.content.Context;

/**
 * Stand-in for the mediation host's device helpers.
 */
public class DeviceUtils {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
