package com.norlelor.video.lib.share.uikit2.globallayer.waveanim;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.gitvfoxconn.video.R;

/**
 * Singleton that routes focus and item-animation events to the locator. Every entry point does
 * nothing unless the device is high-performance and the feature is supported.
 */
public class WaveAnimHelper {
    public final static int realContextTagId = R.id.real_context;
    private int highCpuState = -1;
    private boolean animWasVisible = false;

    private final static WaveAnimHelper INSTANCE = new WaveAnimHelper();

    public static WaveAnimHelper getInstance() {
        return INSTANCE;
    }

    private  boolean isHighCpu() {
        // -1 means not yet checked; evaluated once against the application context.
        if (highCpuState < 0) {
            if (HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext())) {
                highCpuState = 1;
            } else {
                highCpuState = 0;
            }
            Log.d("WaveAnimListener", "isHighCpu: "+ highCpuState);
        }
        return highCpuState == 1;
    }

    /**
     * 焦点变化时显示或隐藏动画，根据View的真实context查找WaveAnimView
     * @param focusView 目标View
     * @param hasFocus 显示还是隐藏
     */
    public void onFocusChanged(ViewGroup group, View focusView, boolean hasFocus) {
        if (isHighCpu() && FunctionModeTool.get().isSupportItemWaveAnim()) {
            // Looks up the view by the Context stored under realContextTagId when present, not
            // necessarily the view's own context.
            WaveAnimView waveAnimView = WaveAnimViewFinder.getInstance().searchInDecorView(getContextOf(focusView));
            if (waveAnimView != null) {
                if (hasFocus) {
                    waveAnimView.getLocator().requestShow(focusView);
                } else {
                    waveAnimView.getLocator().dismissWaveAnim(focusView);
                }
            }
        }
    }

    /**
     * 焦点变化时显示或隐藏动画，根据传入的context查找WaveAnimView
     */
    public void onContextFocusChanged(Context context, View focusView, boolean hasFocus) {
        if (isHighCpu() && FunctionModeTool.get().isSupportItemWaveAnim()) {
            WaveAnimView waveAnimView = WaveAnimViewFinder.getInstance().searchInDecorView(context);
            if (waveAnimView != null) {
                if (hasFocus) {
                    waveAnimView.getLocator().requestShow(focusView);
                } else {
                    waveAnimView.getLocator().dismissWaveAnim(focusView);
                }
            }
        }
    }

    private Context getContextOf(View view) {
        if (view.getTag(realContextTagId) != null && (view.getTag(realContextTagId) instanceof Context)) {
            return (Context) view.getTag(realContextTagId);
        } else {
            return view.getContext();
        }
    }

    /**
     * 焦点TileGroup正在显示播放gif时，移除动画
     */
    public void hideForPlayingGif(Context context, TileGroup group) {
        if (isHighCpu() && FunctionModeTool.get().isSupportItemWaveAnim()) {
            WaveAnimView waveAnimView = WaveAnimViewFinder.getInstance().searchInDecorView(context);
            if (waveAnimView != null) {
                View focusView = waveAnimView.getLocator().getFocusView();
                // Acts only when the focused TileGroup is the one whose gif tile is visible.
                if (focusView != null && focusView == group) {
                    ImageTile gifTile = group.getImageTile("ID_PLAYING_GIF");
                    if (gifTile != null && gifTile.isVisible()) {
                        waveAnimView.getLocator().dismissWaveAnim(focusView);
                    }
                }
            }
        }
    }

    /**
     * 记录动画是否正在显示，并隐藏当前动画
     */
    public void onItemAnimatorStart(Context context) {
        if (isHighCpu() && FunctionModeTool.get().isSupportItemWaveAnim()) {
            WaveAnimView waveAnimView = WaveAnimViewFinder.getInstance().searchInDecorView(context);
            if (waveAnimView != null) {
                // A pending delayed show also counts as active, so it is restored after the item
                // animation.
                if (waveAnimView.getLocator().isWaveAnimActive()) {
                    animWasVisible = true;
                } else {
                    animWasVisible = false;
                }
                // Hides the wave for the duration of the item animation.
                waveAnimView.getLocator().hideWaveAnim();
                Log.d("WaveAnimListener", "onItemAnimatorStart: context="
                        + context);
            }
        }
    }

    public void onItemAnimatorFinished(ViewGroup group) {
        if (isHighCpu() && FunctionModeTool.get().isSupportItemWaveAnim() && animWasVisible) {
            // The flag is cleared before the focus check, so each start allows at most one
            // restore.
            animWasVisible = false;
            View focusView = group.findFocus();
            if (focusView != null) {
                // Uses the group's own context here, not the realContextTagId tag.
                WaveAnimView waveAnimView = WaveAnimViewFinder.getInstance().searchInDecorView(group.getContext());
                if (waveAnimView != null) {
                    waveAnimView.getLocator().requestShow(focusView);
                    Log.d("WaveAnimListener", "onItemAnimatorFinished: show anim when ItemAnimatorFinished");
                }
            }
        }
    }

    public void hideWaveAnim(Context context) {
        stopWaveAnim(context);
    }

    public void stopWaveAnim(Context context) {
        if (isHighCpu() && FunctionModeTool.get().isSupportItemWaveAnim()) {
            WaveAnimView waveAnimView = WaveAnimViewFinder.getInstance().searchInDecorView(context);
            if (waveAnimView != null) {
                waveAnimView.getLocator().hideWaveAnim();
            }
        }
    }
}
