package com.tradplus.ads.base;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the mediation host: holds the context and activity that the host sets and the
 * adapters read.
 */
public class GlobalTradPlus {
    private static final GlobalTradPlus sInstance = new GlobalTradPlus();
    private Context mContext;
    private Activity mActivity;

    public static GlobalTradPlus getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
