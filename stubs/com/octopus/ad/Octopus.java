package com.octopus.ad;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ad network SDK's entry point: init and the settings reach StandInAdServer. An
 * init without an app id leaves the SDK uninitialised.
 */
public class Octopus {
    private static boolean sInited;

    public static void init(Context context, String appId) {
        StandInAdServer.receive("init " + appId);
        if (!TextUtils.isEmpty(appId)) {
            sInited = true;
        }
    }

    public static void init(Context context, String appId, OctopusAdSdkController controller) {
        StandInAdServer.receive("controller oaid " + controller.getOaid() + ", phone state "
                + controller.isCanUsePhoneState() + ", imei '" + controller.getImei() + "'");
        init(context, appId);
    }

    public static void setIsDownloadDirect(boolean downloadDirect) {
        StandInAdServer.receive("download direct " + downloadDirect);
    }

    public static void setLimitPersonalAds(boolean limit) {
        StandInAdServer.receive("limit personal ads " + limit);
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }

    static boolean isInited() {
        return sInited;
    }
}
