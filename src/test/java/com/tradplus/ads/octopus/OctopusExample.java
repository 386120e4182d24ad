/*
 * Runs as one Robolectric test whose whole setup comes from system properties: format picks the
 * adapter, ads fills StandInAdServer, server.* and local.* become the two extras maps, bid adds a
 * bidding round, and loss ends the run after a loss notice. Without loss it loads, prints network
 * details and the banner size or native assets, shows, waits three seconds, taps the ad and then
 * Close, and cleans. After each step, print writes and then clears both the host's events and what
 * StandInAdServer received, so each block holds only that step's effects.
 */
package com.tradplus.ads.octopus;

import android.view.ViewGroup;

import com.octopus.ad.StandInAdServer;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example: plays the mediation host for one adapter, from the command line, and prints what
 * the host receives and what reached the ad network's stand-in server. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class OctopusExample {
    /**
     * Local extras with these names are passed as Integer, as the rules test also passes banner
     * width and height; all other local values stay strings.
     */
    private static final List<String> INTEGERS = List.of("width", "height");
    /**
     * Boolean.valueOf gives true only for "true" in any case; any other text gives false.
     */
    private static final List<String> BOOLEANS = List.of(OctopusConstant.PRIVACY_USERAGREE, OctopusConstant.OPEN_PERSIONALIZEDAD);

    @Test
    public void run() throws Exception {
        String format = System.getProperty("format", "banner");
        StandInAdServer.reset();
        StandInAdServer.fill(System.getProperty("ads", ""));
        Map<String, String> server = new HashMap<>();
        Map<String, Object> local = new HashMap<>();
        // Only the server. and local. prefixes are used, and substring(7) and substring(6) drop
        // exactly those; for example, -Dserver.placementId=p1 puts placementId=p1 into the server
        // map.
        for (String key : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(key);
            if (key.startsWith("server.")) {
                server.put(key.substring(7), value);
            } else if (key.startsWith("local.")) {
                String name = key.substring(6);
                // A non-numeric width or height throws NumberFormatException here, before any Host
                // is built.
                local.put(name, INTEGERS.contains(name) ? (Object) Integer.valueOf(value)
                        : BOOLEANS.contains(name) ? (Object) Boolean.valueOf(value) : value);
            }
        }
        System.out.println("format " + format + ", server extras " + server + ", local extras " + local);
        Host host = new Host(format);

        // Boolean.getBoolean is true only when the bid property equals "true", ignoring case.
        if (Boolean.getBoolean("bid")) {
            host.bid(local, server);
            print(host, "bid");
            String loss = System.getProperty("loss");
            if (loss != null) {
                // The same value goes in as both loss arguments. The run stops here, so a lost bid
                // is never loaded or shown.
                host.mAdapter.setLossNotifications(loss, loss, "");
                print(host, "loss notice");
                return;
            }
        }
        host.load(local, server);
        print(host, "load");
        // Banners are left out of the ready report, since Host.isReady covers only the other
        // adapter types.
        System.out.println("network " + host.mAdapter.getNetworkName() + ", version " + host.mAdapter.getNetworkVersion()
                + ", network object " + host.mAdapter.getNetworkObjectAd()
                + (host.mAdapter instanceof TPBannerAdapter ? "" : ", ready " + host.isReady()));
        if (host.mAd instanceof TPBannerAdImpl) {
            // The render view's first child is the network's banner view, and its layout params
            // hold the size in pixels, for example 640x100 for the default 320x50 at xhdpi.
            ViewGroup.LayoutParams size = ((ViewGroup) host.mAd.getRenderView()).getChildAt(0).getLayoutParams();
            System.out.println("banner ad view " + size.width + "x" + size.height + " px");
        } else if (host.mAd != null) {
            // Apart from a banner, only the native format is expected to hand an ad object to the
            // host, as the cast to TPNativeAdapter below requires.
            TPNativeAdView assets = host.mAd.getTPNativeView();
            System.out.println("native title " + assets.getTitle() + ", subtitle " + assets.getSubTitle()
                    + ", call to action " + assets.getCallToAction() + ", icon " + assets.getIconImageUrl()
                    + ", image " + assets.getMainImageUrl() + ", ad choice " + assets.getAdChoiceUrl()
                    + ", stars " + assets.getStarRating() + ", images to download " + ((TPNativeAdapter) host.mAdapter).isDownloadImages());
        }

        host.show();
        // Three seconds of looper time let delayed callbacks due by then run before the show block
        // is printed, such as the first splash countdown ticks.
        Host.idle(3000);
        print(host, "show");
        host.tapAd();
        host.tapClose();
        print(host, "tap the ad, then Close");
        if (host.mAd != null) {
            host.mAd.clean();
        }
        // The adapter is cleaned even when no ad object arrived, and readiness is printed again to
        // show the effect.
        host.mAdapter.clean();
        System.out.println("cleaned" + (host.mAdapter instanceof TPBannerAdapter ? "" : ", ready " + host.isReady()));
    }

    private static void print(Host host, String step) {
        System.out.println("-- " + step);
        for (String event : host.mEvents) {
            System.out.println("host: " + event);
        }
        for (String received : StandInAdServer.received()) {
            System.out.println("stand-in server: " + received);
        }
        // Both lists are cleared in place, through the list received() returns, so the next block
        // starts empty.
        host.mEvents.clear();
        StandInAdServer.received().clear();
    }
}
