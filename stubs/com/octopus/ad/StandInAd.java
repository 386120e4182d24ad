package com.octopus.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network SDK: what its ad classes share. A load asks StandInAdServer and
 * answers on the main looper. The ad's view shows the title and a Close button: a tap on the view
 * clicks, the button closes.
 */
abstract class StandInAd {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final Context mContext;
    protected final String mPlacementId;
    protected String[] mCreative;
    private View mView;

    StandInAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    abstract void onLoaded();

    abstract void onFailed(int code);

    public void loadAd() {
        StandInAdServer.receive("request " + mPlacementId);
        mHandler.post(() -> {
            String[] creative = StandInAdServer.find(mPlacementId);
            if (!Octopus.isInited()) {
                onFailed(StandInAdServer.ERROR_NOT_INITED);
            } else if (creative == null) {
                onFailed(StandInAdServer.ERROR_NO_FILL);
            } else {
                mCreative = creative;
                onLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mCreative != null;
    }

    public int getPrice() {
        return mCreative == null ? 0 : Integer.parseInt(mCreative[1].trim());
    }

    public void sendWinNotice(int price) {
        StandInAdServer.receive("win " + price);
    }

    public void sendLossNotice(int price, String code, String winner) {
        StandInAdServer.receive("loss " + price + " " + code + " " + winner);
    }

    public void destroy() {
        mCreative = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    View createView(Context context, Runnable onClick, Runnable onClose) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(mCreative[2]);
        view.addView(title);
        view.setOnClickListener(v -> onClick.run());
        view.addView(closeButton(context, v -> {
            end();
            onClose.run();
        }));
        mView = view;
        return view;
    }

    /**
     * Stops what the ad has scheduled and takes its view off the screen.
     */
    void end() {
        mHandler.removeCallbacksAndMessages(null);
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    static Button closeButton(Context context, View.OnClickListener onClose) {
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(onClose);
        return close;
    }

    /**
     * Runs the task once the view is on a window, where an ad counts as seen.
     */
    static void whenAttached(View view, Runnable task) {
        if (view.isAttachedToWindow()) {
            task.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                task.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
