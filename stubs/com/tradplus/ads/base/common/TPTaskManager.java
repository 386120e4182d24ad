package com.tradplus.ads.base.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mediation host's task manager: runs tasks on the main looper.
 */
public class TPTaskManager {
    private static final TPTaskManager sInstance = new TPTaskManager();

    public static TPTaskManager getInstance() {
        return sInstance;
    }

    public void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
