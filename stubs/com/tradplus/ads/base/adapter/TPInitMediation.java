package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the mediation host's init base: keeps, per app id, whether the network's init
 * succeeded and the callbacks that wait for an init that is running.
 */
public abstract class TPInitMediation {

    public interface InitCallback {
        void onSuccess();

        void onFailed(String code, String msg);
    }

    private final Set<String> mInited = new HashSet<>();
    private final Map<String, List<InitCallback>> mWaiting = new HashMap<>();

    public abstract void initSDK(Context context, Map<String, Object> localMap, Map<String, String> serviceMap, InitCallback callback);

    public abstract void suportGDPR(Context context, Map<String, Object> localMap);

    public abstract String getNetworkVersionCode();

    public abstract String getNetworkVersionName();

    public boolean isInited(String appId) {
        return mInited.contains(appId);
    }

    /**
     * Queues the callback until sendResult. Returns true when an init for this app id is already
     * running, so the caller must not start another.
     */
    public boolean hasInit(String appId, InitCallback callback) {
        List<InitCallback> waiting = mWaiting.get(appId);
        if (waiting != null) {
            waiting.add(callback);
            return true;
        }
        waiting = new ArrayList<>();
        waiting.add(callback);
        mWaiting.put(appId, waiting);
        return false;
    }

    /**
     * Records the outcome of the init for this app id and answers every queued callback.
     */
    public void sendResult(String appId, boolean success) {
        if (success) {
            mInited.add(appId);
        }
        List<InitCallback> waiting = mWaiting.remove(appId);
        if (waiting == null) {
            return;
        }
        for (InitCallback callback : waiting) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailed("", "init failed");
            }
        }
    }
}
