package com.norlelor.video.app.player.feature.sdkprovider;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.player.ads.GalaAdView;
import com.norlelor.video.share.player.ui.widget.EnhancedTextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps another overlay and forwards surface and parent calls to it. It also watches the parent
 * group's layout and tells the ad view when the size crosses between full and small screen.
 */
public class ScreenAdaptiveOverlay implements IVideoOverlay {
    private IVideoOverlay delegate;
    private ViewGroup parentGroup;

    private int screenWidth;
    private int screenHeight;

    private EnhancedTextView tipView;
    private AtomicBoolean lastFullScreen;

    public ScreenAdaptiveOverlay(IVideoOverlay delegate, ViewGroup parentGroup) {
        this.delegate = delegate;
        this.parentGroup = parentGroup;
        initScreenSize();
        // The listener holds the group and this overlay only through weak references, so
        // registering it on the view tree does not by itself keep either of them alive.
        ResizeListener listener = new ResizeListener(parentGroup, this);
        parentGroup.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void onMediaPlayerChanged(IMediaPlayer newPlayer) {
    }

    private static class ResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<ViewGroup> groupRef;
        private WeakReference<ScreenAdaptiveOverlay> overlayRef;

        public ResizeListener(ViewGroup parentView, ScreenAdaptiveOverlay overlay) {
            this.groupRef = new WeakReference<>(parentView);
            this.overlayRef = new WeakReference<>(overlay);
        }

        @Override
        public void onGlobalLayout() {
            if (groupRef != null) {
                ViewGroup group = groupRef.get();
                ScreenAdaptiveOverlay overlay = overlayRef.get();
                if (group != null && overlay != null) {
                    int w = group.getWidth();
                    int h = group.getHeight();
                    // On a 1920x1080 display, a 1280x720 group gives 0.67 for both sides, which is
                    // small screen. A 1600x720 group gives a width ratio of 0.83, so it counts as
                    // full screen.
                    float wr = w / (float) overlay.screenWidth;
                    float hr = h / (float) overlay.screenHeight;
                    // treated as full screen unless both sides are below 80% of the display
                    boolean isFullScreen = !(wr < 0.8F && hr < 0.8F);

                    // Layout fires often. Acting only on the first pass (null) or on a real change
                    // avoids repeated switchScreen calls.
                    if (overlay.lastFullScreen == null || overlay.lastFullScreen.get() != isFullScreen) {
                        GalaAdView adView = overlay.findAdView(overlay.parentGroup);
                        if (adView != null) {
                            adView.switchScreen(isFullScreen, -1);
                        }
                        overlay.lastFullScreen = new AtomicBoolean(isFullScreen);
                        overlay.setTipVisible(isFullScreen);
                    }

                }
            }
        }
    }

    /**
     * Depth-first search in child order. Returns the first GalaAdView found, or null if the group
     * is null or holds none.
     */
    private GalaAdView findAdView(ViewGroup group) {
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i);
                if (view instanceof GalaAdView) {
                    return (GalaAdView) view;
                }
                if (view instanceof ViewGroup) {
                    GalaAdView adView = findAdView((ViewGroup) view);
                    if (adView != null) return adView;
                }
            }
        }
        return null;
    }

    private void setTipVisible(boolean visible) {
        if (visible) {
            if (tipView != null)
                tipView.setVisibility(View.VISIBLE);
        } else {
            if (tipView != null) {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called only from the constructor, so the ratios are always measured against the display size
     * at creation time.
     */
    private void initScreenSize() {
        WindowManager windowManager = (WindowManager) PlayerSdkManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public View getVideoSurfaceView() {
        return delegate.getVideoSurfaceView();
    }

    @Override
    public void changeParent(ViewGroup viewGroup, ScreenMode screenMode) {
        delegate.changeParent(viewGroup, screenMode);
    }
}
