package com.norlelor.video.app.epg.home.widget.turnDownTips;

import android.view.ViewGroup;
import android.view.ViewStub;

import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Owns the layer's ViewStub. The latest controller is reachable through a weak static reference so
 * the manager can release it.
 */
public class TurnDownTipsController extends BaseLifeCycleComponent {
    private final String mTag = "TurnDownTipsController";

    private static WeakReference<TurnDownTipsController> sInstance;
    private ViewStub mLayerStub;
    private TurnDownTipsLayerView mLayerView;

    public TurnDownTipsController(ViewGroup homeRootView) {
        // With a null root, no stub is found and getInstance is not updated.
        if (homeRootView == null) {
            LogUtils.e(mTag, "homeRootView == null");
            return;
        }

        LogUtils.i(mTag, "construct init");
        mLayerStub = (ViewStub) homeRootView.findViewById(R.id.vip_turn_down_tips_layer);
        sInstance = new WeakReference<>(this);
    }

    public static TurnDownTipsController getInstance() {
        return sInstance == null ? null : sInstance.get();
    }

    public void showTips(int episode) {
        // The stub inflates only once, so the inflated layer is kept and reused by showTips and
        // hideTips.
        if (mLayerView == null) {
            mLayerView = (TurnDownTipsLayerView) mLayerStub.inflate();
        }

        mLayerView.show(episode);
    }

    public void hideTips() {
        if (mLayerView == null) {
            mLayerView = (TurnDownTipsLayerView) mLayerStub.inflate();
        }

        mLayerView.hide();
    }

    /**
     * Recycles the layer and drops the static reference. getInstance returns null until a new
     * controller is built.
     */
    public void release() {
        if (mLayerView != null) {
            mLayerView.recycle();
        }

        if (sInstance != null) {
            LogUtils.i(mTag, "clear controller instance");
            sInstance.clear();
            sInstance = null;
        }
    }

    public boolean isTipShowing() {
        return mLayerView == null ? false : mLayerView.isLayerShowing();
    }

    @Override
    public void stop() {
        LogUtils.d(mTag, "destroy");
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stop();
    }
}
