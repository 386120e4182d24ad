/*
 * Checks each adapter end to end through Host. Before every test StandInAdServer is reset and
 * filled, and the assertions treat p1 as priced 350 and p2 as priced 0. Tests compare the ordered
 * host events and the strings the server recorded, such as an app id's init, each request and win
 * notices. server() gives each call a fresh appId, so no test meets init state left by another.
 * The rules test reuses FORMATS and server().
 */
package com.tradplus.ads.octopus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.Octopus;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.SplashAd;
import com.octopus.ad.StandInAdServer;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One test a job of ../shared/JOBS.md, through the adapters as the host joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class OctopusJobsTest {
    /**
     * The keys of Host.ADAPTERS, so looping tests cover every adapter; each looped assertion
     * passes the format as its message to name the one that failed.
     */
    static final List<String> FORMATS = List.of("banner", "interstitial", "reward", "splash", "native");
    /**
     * Pre-incremented in server(), so the first id is app1 and no id repeats while the class stays
     * loaded.
     */
    private static int sApps;

    /**
     * Server extras for a new app id, as the init manager keeps its state per app id.
     */
    static Map<String, String> server(String placementId, String... keyValues) {
        // Pairs in keyValues add keys or overwrite these two; for example, server("p1", "name",
        // "Octo") gives appId appN, placementId p1 and name Octo.
        Map<String, String> server = new HashMap<>(Map.of("appId", "app" + ++sApps, "placementId", placementId));
        // An odd number of keyValues throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            server.put(keyValues[i], keyValues[i + 1]);
        }
        return server;
    }

    @Before
    public void setUp() {
        StandInAdServer.reset();
        // Every test starts from these two placements; a test that needs another creative fills
        // again after this.
        StandInAdServer.fill("p1:350:Spring sale,p2:0:Free");
    }

    @Test
    public void initSdkInitialisesTheNetworkAndNamesIt() {
        List<String> answers = new ArrayList<>();
        OctopusInitManager manager = OctopusInitManager.getInstance();
        Map<String, String> server = server("p1", "name", "Octo");
        // The test expects the callback before initSDK returns, since it asserts without idling
        // the looper.
        manager.initSDK(null, Map.of(), server, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailed(String code, String msg) {
                answers.add("failed");
            }
        });
        assertEquals(List.of("success"), answers);
        // Exactly two records are expected, in this order: the init for this app id and the
        // direct-download setting.
        assertEquals(List.of("init " + server.get("appId"), "download direct true"), StandInAdServer.received());
        assertEquals(Octopus.getSdkVersion(), manager.getNetworkVersionCode());
        // A name in the server extras is expected to replace the version name, while the version
        // code stays the SDK version.
        assertEquals("Octo", manager.getNetworkVersionName());
    }

    @Test
    public void bannerLoadsShowsAndCleans() throws Exception {
        Host host = new Host("banner");
        host.load(Map.of(), server("p1"));
        host.show();
        host.tapAd();
        host.tapClose();
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), host.mEvents);
        // Clean is checked on a second banner that was never shown, and it is expected to leave
        // the render view empty.
        Host cleaned = new Host("banner");
        cleaned.load(Map.of(), server("p1"));
        cleaned.mAdapter.clean();
        assertEquals(0, ((ViewGroup) cleaned.mAd.getRenderView()).getChildCount());
    }

    @Test
    public void interstitialLoadsAndShowsOnTheActivity() throws Exception {
        Host host = new Host("interstitial");
        host.load(Map.of(), server("p1"));
        assertTrue(host.mAdapter.getNetworkObjectAd() instanceof InterstitialAd);
        assertTrue(host.isReady());
        host.show();
        host.tapAd();
        host.tapClose();
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), host.mEvents);
    }

    @Test
    public void rewardPassesUserDataAndRewardsACompletedVideo() throws Exception {
        Host host = new Host("reward");
        // user_id and custom_data from the local extras are expected to reach the SDK, recorded as
        // "user id u1" and "extra data d1".
        host.load(Map.of("user_id", "u1", "custom_data", "d1"), server("p1"));
        assertTrue(StandInAdServer.received().containsAll(List.of("user id u1", "extra data d1")));
        host.show();
        // Idling the full video length makes "video end" come before the tap; the reward is then
        // expected only when Close is tapped, just before "closed".
        Host.idle(RewardVideoAd.VIDEO_MS);
        host.tapAd();
        host.tapClose();
        assertEquals(List.of("loaded", "shown", "video start", "video end", "clicked", "reward", "closed"), host.mEvents);
    }

    @Test
    public void splashShowsInTheContainerTicksAndCloses() throws Exception {
        Host host = new Host("splash");
        host.load(Map.of(), server("p1"));
        host.show();
        host.tapAd();
        // tapAd idles zero time, so the click lands between the 5000 and 4000 ticks. Idling the
        // whole countdown then brings the remaining ticks and "closed", and the splash is expected
        // to be removed from the host's container.
        Host.idle(SplashAd.COUNTDOWN_MS);
        assertEquals(List.of("loaded", "shown", "tick 5000", "clicked", "tick 4000", "tick 3000", "tick 2000",
                "tick 1000", "closed"), host.mEvents);
        assertEquals(0, host.mContainer.getChildCount());
    }

    @Test
    public void nativeCopiesAssetsAndRelaysEvents() throws Exception {
        // A native creative replaces the default fill; the assertions below show which field lands
        // in which asset.
        StandInAdServer.fill("n1:350:Title:Text:Buy:icon.png:image.png:logo.png:4.5");
        Host host = new Host("native");
        // The string "true" under need_down_load_img is expected to switch on image downloading.
        host.load(Map.of("need_down_load_img", "true"), server("n1"));
        assertTrue(((TPNativeAdapter) host.mAdapter).isDownloadImages());
        TPNativeAdView assets = host.mAd.getTPNativeView();
        assertEquals(List.of("Title", "icon.png", "Text", "Buy", "image.png", "logo.png"), List.of(assets.getTitle(),
                assets.getIconImageUrl(), assets.getSubTitle(), assets.getCallToAction(), assets.getMainImageUrl(),
                assets.getAdChoiceUrl()));
        assertEquals(4.5, assets.getStarRating(), 0);
        host.show();
        host.tapAd();
        host.tapClose();
        host.mAd.clean();
        // This tap comes after clean and must add no second "clicked", so the events end with
        // "closed".
        host.tapAd();
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), host.mEvents);
    }

    @Test
    public void biddingHandsOverTheBidAdAndSendsTheWinNotice() throws Exception {
        // One server map per format serves both the bid and the load, so the load must take over
        // the bid's ad: one request for p1 and a win notice at 350.
        for (String format : FORMATS) {
            // setUp runs once per test, so the records are cleared for each format here.
            StandInAdServer.received().clear();
            Host host = new Host(format);
            Map<String, String> server = server("p1");
            host.bid(Map.of(), server);
            host.load(Map.of(), server);
            host.show();
            assertEquals(format, List.of("bid ecpm 350.0", "loaded", "shown"), host.mEvents.subList(0, 3));
            assertEquals(format, 1, Collections.frequency(StandInAdServer.received(), "request p1"));
            assertTrue(format, StandInAdServer.received().contains("win 350"));
        }
    }

    @Test
    public void adaptersNameTheNetwork() throws Exception {
        // Before any load, the name is expected to be Octopus; a name in the server extras is
        // expected to replace it after a load.
        for (String format : FORMATS) {
            Host host = new Host(format);
            assertEquals("Octopus", host.mAdapter.getNetworkName());
            assertEquals(Octopus.getSdkVersion(), host.mAdapter.getNetworkVersion());
            host.load(Map.of(), server("p1", "name", "Octo"));
            assertEquals("Octo", host.mAdapter.getNetworkName());
        }
    }
}
