package com.norlelor.video.lib.share.uikit2.globallayer.waveanim;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that finds the WaveAnimView for an activity. It checks a view registered
 * from a layout first, then the last cached view, then scans the decor view.
 */
public class WaveAnimViewFinder {
    public static final String TAG = "WaveAnimViewFinder";
    public static final int ID = R.id.wave_anim_view;
    private int highCpuState = -1;
    private WeakReference<WaveAnimView> cachedViewRef;
    private Map<Context, WeakReference<WaveAnimView>> layoutViewMap;

    private static class InstanceHolder {
        final static WaveAnimViewFinder INSTANCE = new WaveAnimViewFinder();
    }

    public static WaveAnimViewFinder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private  boolean isHighCpu(Context context) {
        // -1 means not yet checked; the performance check runs once and is cached for the process.
        if (highCpuState < 0) {
            if (HighPerformanceManager.isHighPerformance(context)) {
                highCpuState = 1;
            } else {
                highCpuState = 0;
            }
            Log.d(TAG, "isHighCpu: "+ highCpuState);
        }
        return highCpuState == 1;
    }

    public WaveAnimView searchInDecorView(Context context) {
        WaveAnimView waveAnimView = findCachedView(context);
        // A cached view from another context is discarded and the decor view searched again.
        if (waveAnimView == null || waveAnimView.getContext() != context) {
            waveAnimView = findInDecorView(context);
            if (waveAnimView != null) {
                cachedViewRef = new WeakReference<>(waveAnimView);
            }
        }
        return waveAnimView;
    }

    private WaveAnimView findCachedView(Context context) {
        // 优先返回layoutWaveView，没有再根据缓存判断
        if (layoutViewMap != null && layoutViewMap.get(context) != null) {
            return layoutViewMap.get(context).get();
        }
        return cachedViewRef == null? null: cachedViewRef.get();
    }

    private static void addToDecorViewEnd(WaveAnimView waveAnimView) {
        if (waveAnimView != null && waveAnimView.getContext() instanceof Activity) {
            ViewGroup decorView = (ViewGroup) ((Activity) waveAnimView.getContext()).getWindow().getDecorView();
            View existed = findViewFromEnd(decorView);
            // At most one WaveAnimView per decor view. It is inserted at index 0 with size 0 × 0;
            // the locator sets the real size before showing.
            if (existed == null) {
                decorView.addView(waveAnimView, 0, 0);
            }
        } else {
            Log.e(TAG, "addInDecorViewEnd: context must be activity context");
        }
    }

    public void removeWaveAnimViewIfAdd(Context context) {
        // The context must be an Activity; any other context fails this cast.
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        WaveAnimView existed = findViewFromEnd(decorView);
        if (existed != null) {
            decorView.removeView(existed);
        }
        cachedViewRef = null;

        if (layoutViewMap != null) {
            layoutViewMap.remove(context);
        }
    }

    private static WaveAnimView createWaveAnimView(Context context) {
        WaveAnimView waveAnimView = new WaveAnimView(context);
        waveAnimView.setId(R.id.wave_anim_view);
        waveAnimView.setVisibility(View.GONE);
        return waveAnimView;
    }

    public static void addWaveAnimViewToDecorViewEnd(Context context) {
        if (WaveAnimViewFinder.getInstance().isHighCpu(context)
                && FunctionModeTool.get().isSupportItemWaveAnim()) {
            addToDecorViewEnd(createWaveAnimView(context));
        }
    }

    /**
     * 设置LayoutWaveView相关
     */
    public void setWaveAnimViewFromActivityLayout(View view, Context context) {
        if (WaveAnimViewFinder.getInstance().isHighCpu(context)
                && FunctionModeTool.get().isSupportItemWaveAnim()
                && view instanceof WaveAnimView) {
            // Removes any decor-added view first, so only the layout view is found for this
            // context.
            removeWaveAnimViewIfAdd(context);
            cachedViewRef = new WeakReference<>((WaveAnimView) view);
            if (layoutViewMap == null) {
                layoutViewMap = new HashMap<>();
            }
            layoutViewMap.put(context, cachedViewRef);
        }
    }

    public void removeLayoutWaveView(Context context) {
        if (layoutViewMap != null) {
            LogUtils.d(TAG, "remove layoutWaveView cache : ", context);
            layoutViewMap.remove(context);
        }
    }

    private static WaveAnimView findInDecorView(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        return findViewFromEnd(decorView);
    }

    public static WaveAnimView findViewFromEnd(ViewGroup decorView) {
        // Scans from the last child, returning the topmost WaveAnimView.
        for (int i = decorView.getChildCount() - 1; i >= 0; --i) {
            View childView = decorView.getChildAt(i);
            if (childView instanceof WaveAnimView) {
                return (WaveAnimView) childView;
            }
        }
        return null;
    }
}
