package com.octopus.ad;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad network's server, in memory: the placements that the example and the tests
 * fill, and what the SDK stand-in sent to it (init, the controller's answers, flags, requests,
 * user data, win and loss notices), in order. It can also play a device whose cache fails.
 */
public class StandInAdServer {
    public static final int ERROR_NOT_INITED = 10001;
    public static final int ERROR_NO_FILL = 20001;
    private static final String TAG = "StandInAdServer";
    private static final Map<String, String[]> sAds = new HashMap<>();
    private static final List<String> sReceived = new ArrayList<>();
    private static boolean sCacheFails;

    /**
     * Adds placements, comma-separated, each as
     * "id:price:title:description:button:iconUrl:imageUrl:logoUrl:starRating"; fields left out
     * stay empty.
     */
    public static void fill(String ads) {
        for (String ad : ads.split(",")) {
            String[] fields = Arrays.copyOf(ad.split(":", -1), 9);
            if (!fields[0].trim().isEmpty()) {
                sAds.put(fields[0].trim(), fields);
            }
        }
    }

    public static void reset() {
        sAds.clear();
        sReceived.clear();
        sCacheFails = false;
    }

    /**
     * While set, a loaded ad's media can't be cached, so the SDK reports its cache load failed.
     */
    public static void setCacheFails(boolean cacheFails) {
        sCacheFails = cacheFails;
    }

    static boolean cacheFails() {
        return sCacheFails;
    }

    public static List<String> received() {
        return sReceived;
    }

    static void receive(String what) {
        Log.i(TAG, what);
        sReceived.add(what);
    }

    static String[] find(String placementId) {
        return sAds.get(placementId);
    }
}
