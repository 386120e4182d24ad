/*
 * Drives one adapter as the mediation host would, inside Robolectric. The constructor fills the
 * GlobalTradPlus context and activity, builds the adapter by reflection from a format key, and
 * registers this Host as its load and show listener, so each callback Host overrides appends a
 * short string to mEvents. bid and load start requests, and show places the loaded ad or asks the
 * adapter to show itself. tapAd and tapClose click views found in the window. Every action ends by
 * idling the main looper, so posted callbacks have run before the caller reads mEvents.
 */
package com.tradplus.ads.octopus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the mediation host for the example and the tests: creates an adapter from its class name,
 * records what it reports, shows the ad where the host would and taps it as a user would.
 */
public class Host implements TPBaseAdapter.LoadAdapterListener, TPBaseAdapter.ShowAdapterListener,
        TPBaseAdapter.OnC2STokenListener {
    /**
     * Maps each format key to the simple name of its adapter class in this package. A key not in
     * the map gives null, which makes the constructor look up a class ending in ".null", and
     * Class.forName then throws ClassNotFoundException.
     */
    static final Map<String, String> ADAPTERS = Map.of("banner", "OctopusBanner", "interstitial", "OctopusInterstitial",
            "reward", "OctopusInterstitialVideo", "splash", "OctopusSplash", "native", "OctopusNative");

    /**
     * Each callback appends one line here in arrival order; tests compare the whole list, while
     * the example prints it and clears it after each step.
     */
    final List<String> mEvents = new ArrayList<>();
    /**
     * setup drives the activity to resumed and visible, so it has a window that show can add views
     * to and that the tap helpers can search.
     */
    final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    final TPBaseAdapter mAdapter;
    TPBaseAd mAd;
    ViewGroup mContainer;
    View mClickView;

    Host(String format) throws Exception {
        // GlobalTradPlus is one shared instance, so each new Host overwrites what earlier Hosts
        // set; tests that null the context or activity depend on doing it after the Hosts they
        // need are built.
        GlobalTradPlus.getInstance().setContext(mActivity.getApplicationContext());
        GlobalTradPlus.getInstance().setActivity(mActivity);
        mAdapter = (TPBaseAdapter) Class.forName("com.tradplus.ads.octopus." + ADAPTERS.get(format))
                .getDeclaredConstructor().newInstance();
        // The listeners are set before any bid or load, so no early callback is lost.
        mAdapter.setAdapterListener(this);
        mAdapter.setShowListener(this);
    }

    void bid(Map<String, Object> local, Map<String, String> server) {
        mAdapter.getC2SBidding(mActivity, local, server, this);
        // Idling for zero time still runs each task already due on the main looper, so the bid's
        // callbacks have arrived when bid returns.
        idle(0);
    }

    void load(Map<String, Object> local, Map<String, String> server) {
        mAdapter.loadCustomAd(mActivity, local, server);
        idle(0);
    }

    /**
     * Only the interstitial, reward, splash and native adapter types are asked; any other adapter,
     * such as the banner, gives false.
     */
    boolean isReady() {
        if (mAdapter instanceof TPInterstitialAdapter adapter) {
            return adapter.isReady();
        } else if (mAdapter instanceof TPRewardAdapter adapter) {
            return adapter.isReady();
        } else if (mAdapter instanceof TPSplashAdapter adapter) {
            return adapter.isReady();
        }
        return mAdapter instanceof TPNativeAdapter adapter && adapter.isReady();
    }

    /**
     * Shows the ad as the host does: a banner's or native ad's view goes into the activity, a
     * splash into a container of the host's, the others show themselves.
     */
    void show() {
        // -1 is MATCH_PARENT in both directions; each call adds a new full-size container to the
        // activity.
        mContainer = new FrameLayout(mActivity);
        mActivity.addContentView(mContainer, new ViewGroup.LayoutParams(-1, -1));
        // mAd is set only by loadAdapterLoaded, so after no load or a failed one the last branch
        // runs and the adapter is asked to show itself; the rules test relies on this to get a
        // show error.
        if (mAd instanceof TPBannerAdImpl) {
            // The show listener is set before the view is added, so a show callback fired once the
            // view is on screen reaches this Host.
            mAd.setShowListener(this);
            mContainer.addView(mAd.getRenderView());
        } else if (mAd != null) {
            // A plain TextView is the only click view the native ad is bound to; tapAd clicks it.
            mClickView = new TextView(mActivity);
            mContainer.addView(mClickView);
            mAd.setShowListener(this);
            mAd.registerClickView(mContainer, new ArrayList<>(List.of(mClickView)));
        } else {
            if (mAdapter instanceof TPSplashAdapter adapter) {
                adapter.setAdContainerView(mContainer);
            }
            showAd();
        }
        idle(0);
    }

    /**
     * Adapters other than splash, interstitial and reward are ignored, so this does nothing for a
     * banner or native ad.
     */
    void showAd() {
        if (mAdapter instanceof TPSplashAdapter adapter) {
            adapter.showAd();
        } else if (mAdapter instanceof TPInterstitialAdapter adapter) {
            adapter.showAd();
        } else if (mAdapter instanceof TPRewardAdapter adapter) {
            adapter.showAd();
        }
    }

    /**
     * Taps the ad: the native ad's click view, or else the view that holds its Close button.
     */
    void tapAd() {
        Button close = findClose(mActivity.getWindow().getDecorView());
        // Without a native click view, the ad is taken to be the Close button's parent; with no
        // Close on screen nothing is clicked.
        View ad = mClickView != null ? mClickView : close == null ? null : (View) close.getParent();
        if (ad != null) {
            ad.performClick();
        }
        idle(0);
    }

    void tapClose() {
        // When no Close button is on screen, for instance after the ad has already closed, this
        // only idles.
        Button close = findClose(mActivity.getWindow().getDecorView());
        if (close != null) {
            close.performClick();
        }
        idle(0);
    }

    /**
     * Depth-first search in child order; returns the first Button whose text equals Close exactly,
     * case included, or null. contentEquals compares against whatever CharSequence getText
     * returns, so styled text still matches.
     */
    static Button findClose(View view) {
        if (view instanceof Button button && "Close".contentEquals(button.getText())) {
            return button;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                Button close = findClose(group.getChildAt(i));
                if (close != null) {
                    return close;
                }
            }
        }
        return null;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; tests
     * pass a video or countdown length to let timed callbacks fire.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Override
    public void loadAdapterLoaded(TPBaseAd ad) {
        mAd = ad;
        mEvents.add("loaded");
    }

    @Override
    public void loadAdapterLoadFailed(TPError error) {
        // An empty error code leaves two spaces after "failed", as in "load failed  Context ==
        // null".
        mEvents.add("load failed " + error.getErrorCode() + " " + error.getErrorMsg());
    }

    @Override
    public void onC2SBiddingResult(Map<String, Object> ext) {
        // The value prints as stored, so a Double 350.0 gives "bid ecpm 350.0".
        mEvents.add("bid ecpm " + ext.get(OctopusConstant.ECPM));
    }

    @Override
    public void onC2SBiddingFailed(String code, String msg) {
        mEvents.add("bid failed " + code + " " + msg);
    }

    @Override
    public void onAdShown() {
        mEvents.add("shown");
    }

    @Override
    public void onAdClosed() {
        mEvents.add("closed");
    }

    @Override
    public void onAdClicked() {
        mEvents.add("clicked");
    }

    @Override
    public void onAdVideoError(TPError error) {
        mEvents.add("video error " + error.getErrorCode() + " " + error.getErrorMsg());
    }

    @Override
    public void onReward() {
        mEvents.add("reward");
    }

    @Override
    public void onAdVideoStart() {
        mEvents.add("video start");
    }

    @Override
    public void onAdVideoEnd() {
        mEvents.add("video end");
    }

    @Override
    public void onTick(long millisLeft) {
        // The splash test expects whole seconds here, from 5000 down to 1000.
        mEvents.add("tick " + millisLeft);
    }
}
