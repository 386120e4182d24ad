/*
 * Covers the edge cases the jobs rest on, with the same Host driver and server() helper. These are
 * init ordering and consent settings, banner sizing, failures from no context, no fill, a failed
 * init or cache, zero-price and lost bids, the always-reward switch, show errors, empty native
 * assets and clean. setUp resets StandInAdServer and refills it before every test. Looped tests
 * label each assertion with its format, and expected failures are compared as the exact strings
 * Host records.
 */
package com.tradplus.ads.octopus;

import static com.tradplus.ads.octopus.OctopusJobsTest.FORMATS;
import static com.tradplus.ads.octopus.OctopusJobsTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.octopus.ad.OctopusAdSdkController;
import com.octopus.ad.StandInAdServer;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OctopusRulesTest {
    /**
     * Init outcomes in call order, shared by the init tests through mCallback.
     */
    private final List<String> mAnswers = new ArrayList<>();
    private final TPInitMediation.InitCallback mCallback = new TPInitMediation.InitCallback() {
        @Override
        public void onSuccess() {
            mAnswers.add("success");
        }

        @Override
        public void onFailed(String code, String msg) {
            mAnswers.add("failed");
        }
    };

    @Before
    public void setUp() {
        StandInAdServer.reset();
        StandInAdServer.fill("p1:350:Spring sale,p2:0:Free");
    }

    @Test
    public void initRunsOncePerAppIdAndCallsMadeMeanwhileWaitForIt() {
        OctopusInitManager manager = OctopusInitManager.getInstance();
        Map<String, String> server = server("p1");
        // With consent refused, the init is expected to go through the custom controller, whose
        // oaid and phone state the server records.
        Map<String, Object> local = Map.of(OctopusConstant.PRIVACY_USERAGREE, false);
        // getOaid calls initSDK again for the same app id while the first init is still running.
        // The expected order shows the nested call returns at once, and its success arrives only
        // together with the first init's.
        manager.setTTCustomController(new OctopusAdSdkController() {
            @Override
            public String getOaid() {
                manager.initSDK(null, local, server, mCallback);
                mAnswers.add("second call made");
                return "o2";
            }
        });
        try {
            manager.initSDK(null, local, server, mCallback);
        } finally {
            manager.setTTCustomController(null);
        }
        manager.initSDK(null, Map.of(OctopusConstant.OPEN_PERSIONALIZEDAD, true), server, mCallback);
        // Three successes are expected but only one init record, so a call made after the init has
        // finished succeeds without starting another.
        assertEquals(List.of("second call made", "success", "success", "success"), mAnswers);
        assertEquals(List.of("controller oaid o2, phone state true, imei ''", "init " + server.get("appId"),
                "download direct true", "limit personal ads false"), StandInAdServer.received());
    }

    @Test
    public void withoutConsentTheControllerCarriesTheOaidAndPersonalAdsAreLimited() {
        Map<String, String> server = server("p1");
        // With consent refused, the oaid o1 from the local extras is expected in the controller
        // with phone state off, and personal ads are expected to be limited because
        // OPEN_PERSIONALIZEDAD is false.
        OctopusInitManager.getInstance().initSDK(null, Map.of(OctopusConstant.PRIVACY_USERAGREE, false,
                OctopusConstant.OAID, "o1", OctopusConstant.OPEN_PERSIONALIZEDAD, false), server, mCallback);
        assertEquals(List.of("controller oaid o1, phone state false, imei ''", "init " + server.get("appId"),
                "download direct true", "limit personal ads true"), StandInAdServer.received());
    }

    /**
     * xhdpi has a density of 2, so dp sizes double: 300x250 becomes 600x500 px, and the default
     * 320x50 becomes 640x100.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsSizedFromLocalExtrasElse320x50InPixels() throws Exception {
        Host sized = new Host("banner");
        sized.load(Map.of("width", 300, "height", 250), server("p1"));
        Host plain = new Host("banner");
        plain.load(Map.of(), server("p1"));
        for (Host host : List.of(sized, plain)) {
            View view = ((ViewGroup) host.mAd.getRenderView()).getChildAt(0);
            // The size is added to the events so that one assertion checks the load and the size
            // together.
            host.mEvents.add(view.getLayoutParams().width + "x" + view.getLayoutParams().height);
        }
        assertEquals(List.of("loaded", "600x500"), sized.mEvents);
        assertEquals(List.of("loaded", "640x100"), plain.mEvents);
    }

    @Test
    public void noContextOrNoFillFailsToTheListenerOfTheMode() throws Exception {
        for (String format : FORMATS) {
            Host plain = new Host(format);
            Host bidding = new Host(format);
            // Both hosts are built before the context is cleared, because the constructor sets it
            // again. The noFill hosts built below restore it, so their failure comes only from the
            // unfilled placement.
            GlobalTradPlus.getInstance().setContext(null);
            plain.load(Map.of(), server("p1"));
            bidding.bid(Map.of(), server("p1"));
            Host noFill = new Host(format);
            noFill.load(Map.of(), server("none"));
            Host noFillBid = new Host(format);
            noFillBid.bid(Map.of(), server("none"));
            // Expected: an empty code with "Context == null" for a load and lowercase "context ==
            // null" for a bid; for no fill, code 20001 with a message on the load but an empty
            // message on the bid.
            assertEquals(format, List.of("load failed  Context == null", "bid failed  context == null",
                    "load failed 20001 Third-party network failed to provide an ad.", "bid failed 20001 "),
                    List.of(plain.mEvents.get(0), bidding.mEvents.get(0), noFill.mEvents.get(0), noFillBid.mEvents.get(0)));
        }
    }

    @Test
    public void aFailedInitOrCacheFailsTheLoadAndTheBid() throws Exception {
        OctopusInitManager manager = OctopusInitManager.getInstance();
        for (String format : FORMATS) {
            Map<String, String> server = server("p1");
            // An init for this app id is running; the adapters' calls wait for it, and it fails.
            manager.hasInit(server.get("appId"), mCallback);
            Host plain = new Host(format);
            plain.load(Map.of(), server);
            Host bidding = new Host(format);
            bidding.bid(Map.of(), server);
            // Each list must hold only this one failure, so nothing reached either host while the
            // init was pending.
            manager.sendResult(server.get("appId"), false);
            assertEquals(format, List.of("load failed  init failed"), plain.mEvents);
            assertEquals(format, List.of("bid failed  init failed"), bidding.mEvents);
        }
        // Only interstitial, reward and splash are looped, as the banner and native listeners have
        // no cache callback. A plain load is expected to fail as no fill with an empty code, while
        // a bid fails with "cache failed".
        StandInAdServer.setCacheFails(true);
        for (String format : List.of("interstitial", "reward", "splash")) {
            Host plain = new Host(format);
            plain.load(Map.of(), server("p1"));
            Host bidding = new Host(format);
            bidding.bid(Map.of(), server("p1"));
            assertEquals(format, List.of("load failed  Third-party network failed to provide an ad."), plain.mEvents);
            assertEquals(format, List.of("bid failed  cache failed"), bidding.mEvents);
        }
    }

    @Test
    public void zeroPriceFailsTheBidSendsNoWinAndALaterLoadRequestsAfresh() throws Exception {
        for (String format : FORMATS) {
            StandInAdServer.received().clear();
            Host host = new Host(format);
            Map<String, String> server = server("p2");
            host.bid(Map.of(), server);
            host.load(Map.of(), server);
            host.show();
            assertEquals(format, "bid failed  price <= 0", host.mEvents.get(0));
            // The zero-price bid fails, so the later load must send its own request, which makes
            // two requests for p2, and no win notice is sent.
            assertEquals(format, 2, Collections.frequency(StandInAdServer.received(), "request p2"));
            assertFalse(format, StandInAdServer.received().contains("win 0"));
        }
    }

    @Test
    public void winNoticeOnlyForAWonBidAndLossNoticeInHundredthsOfThePrice() throws Exception {
        for (String format : FORMATS) {
            StandInAdServer.received().clear();
            Host plain = new Host(format);
            plain.load(Map.of(), server("p1"));
            plain.show();
            Host lost = new Host(format);
            lost.bid(Map.of(), server("p1"));
            // Loss prices are expected in hundredths, so 12 gives 1200 and 12.5 gives 1250, each
            // with reason 1002 and OTHER.
            lost.mAdapter.setLossNotifications("12", "12", "");
            lost.mAdapter.setLossNotifications("12.5", "12.5", "");
            // The plain host loads and shows without bidding, and the lost host never loads, so
            // neither may produce a win notice.
            assertFalse(format, StandInAdServer.received().contains("win 350"));
            assertEquals(format, List.of("loss 1200 1002 OTHER", "loss 1250 1002 OTHER"),
                    StandInAdServer.received().stream().filter(r -> r.startsWith("loss")).toList());
        }
    }

    @Test
    public void alwaysRewardRewardsAVideoClosedEarly() throws Exception {
        Host always = new Host("reward");
        // always_reward set to 1 is expected to give the reward even when the video is closed
        // early; the plain host closes the same way and gets none.
        always.load(Map.of(), server("p1", "always_reward", "1"));
        always.show();
        always.tapClose();
        Host plain = new Host("reward");
        plain.load(Map.of(), server("p1"));
        plain.show();
        plain.tapClose();
        assertEquals(List.of("loaded", "shown", "video start", "reward", "closed"), always.mEvents);
        assertEquals(List.of("loaded", "shown", "video start", "closed"), plain.mEvents);
    }

    @Test
    public void showWithoutActivityAdContainerOrViewIsAVideoError() throws Exception {
        List<String> errors = new ArrayList<>();
        for (String format : List.of("interstitial", "reward", "splash")) {
            Host noAd = new Host(format);
            noAd.show();
            Host loaded = new Host(format);
            loaded.load(Map.of(), server("p1"));
            GlobalTradPlus.getInstance().setActivity(null);
            // showAd is called directly, so no splash container is set, and the splash error is
            // the empty container rather than the missing activity.
            loaded.showAd();
            errors.add(noAd.mEvents.get(0));
            // Index 1 skips the "loaded" event; the noAd host never loaded, so its error is at
            // index 0.
            errors.add(loaded.mEvents.get(1));
        }
        Host nativeAd = new Host("native");
        nativeAd.load(Map.of(), server("p1"));
        nativeAd.mAd.setShowListener(nativeAd);
        // A null container makes the SDK report render failure 30001, which is expected to reach
        // the host as a video error with that code.
        nativeAd.mAd.registerClickView(null, new ArrayList<>());
        errors.add(nativeAd.mEvents.get(1));
        String noAd = "video error  Didn't find valid adv.Show Failed";
        String noActivity = "video error  Context is not Acvitiy context";
        assertEquals(List.of(noAd, noActivity, noAd, noActivity, noAd, "video error  AdContainerView is Empty",
                "video error 30001 Didn't find valid adv.Show Failed"), errors);
    }

    @Test
    public void nativeAssetsThatAreEmptyAreLeftUnset() throws Exception {
        // The creative carries only a title and a zero rating; each other asset, and the rating,
        // is expected to stay null.
        StandInAdServer.fill("e1:350:Spring sale:::::::0");
        Host host = new Host("native");
        host.load(Map.of(), server("e1"));
        TPNativeAdView assets = host.mAd.getTPNativeView();
        assertEquals("Spring sale", assets.getTitle());
        assertNull(assets.getSubTitle());
        assertNull(assets.getIconImageUrl());
        assertNull(assets.getCallToAction());
        assertNull(assets.getMainImageUrl());
        assertNull(assets.getAdChoiceUrl());
        assertNull(assets.getStarRating());
    }

    @Test
    public void cleanMakesTheAdNotReady() throws Exception {
        // Each of these formats is expected to be ready after a load and not ready after the
        // adapter's clean.
        for (String format : List.of("interstitial", "reward", "splash")) {
            Host host = new Host(format);
            host.load(Map.of(), server("p1"));
            assertTrue(format, host.isReady());
            host.mAdapter.clean();
            assertFalse(format, host.isReady());
        }
    }
}
