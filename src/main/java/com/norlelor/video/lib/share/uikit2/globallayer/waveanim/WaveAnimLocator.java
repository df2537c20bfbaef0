package com.norlelor.video.lib.share.uikit2.globallayer.waveanim;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * Places the WaveAnimView over the focused item and starts it 500 ms after focus arrives. Message
 * what 1 marks a pending show on the main-thread handler.
 */
public class WaveAnimLocator implements Handler.Callback {
    private static final int extraPadding = ResourceUtil.getPx(70);
    private WaveAnimView waveAnimView;
    private WeakReference<View> focusViewRef;
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private Rect focusRect = new Rect(); //复用rect防止重复new对象
    private RectF focusRectF = new RectF();

    public WaveAnimLocator(WaveAnimView waveAnimView) {
        this.waveAnimView = waveAnimView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (1 == msg.what) {
            showPendingWaveAnim();
        }
        return true;
    }

    /**
     * 获得当前正在获取焦点的Item坐标信息
     */
    private RectF computeFocusRect(View focusView, float scale, WaveAnimView waveAnimView) {
        // Reuses the shared Rect and RectF, so the returned RectF is overwritten by the next call.
        Rect focusRect = this.focusRect;
        RectF focusRectF = null;
        focusView.getDrawingRect(focusRect);
        // Returns null when the wave view has no ViewGroup parent.
        if (waveAnimView.getParent() instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) waveAnimView.getParent();
            try {
                // Throws if focusView is not a descendant of that parent; the show is then
                // abandoned.
                parentGroup.offsetDescendantRectToMyCoords(focusView, focusRect);
            } catch (Exception e) {
                Log.e(WaveAnimLocator.class.getSimpleName(), "getFocusViewRect: offsetDescendantRectToMyCoords exception", e);
                return null;
            }
            // Grows each side by half the scale increase. A 200 px wide item at scale 1.1 gains 10
            // px per side, becoming 220.
            float paddingWidth = focusRect.width() * (scale - 1.0f) / 2.0f;
            float paddingHeight = focusRect.height() * (scale - 1.0f) / 2.0f;
            focusRectF = this.focusRectF;
            focusRectF.left = focusRect.left - paddingWidth;
            focusRectF.top = focusRect.top - paddingHeight;
            focusRectF.right = focusRect.right + paddingWidth;
            focusRectF.bottom = focusRect.bottom + paddingHeight;
        }
        return focusRectF;
    }

    private void showWaveAnim(View focusView, WaveAnimView waveAnimView) {
        WaveAnimView.WaveItem item = getItemOf(focusView);
        if (item == null || !item.enableWaveAnim()) {
            return;
        }

        //更改布局
        RectF focusRectF = computeFocusRect(focusView, item.getItemScale(), waveAnimView);
        if (focusRectF == null) {
            return;
        }
        // The parent must supply MarginLayoutParams for this cast.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) waveAnimView.getLayoutParams();
        // extraPadding adds room for rings beyond the item's bounds.
        marginLayoutParams.width = (int) focusRectF.width() + extraPadding;
        marginLayoutParams.height = (int) focusRectF.height() + extraPadding;
        waveAnimView.setX(focusRectF.left);
        waveAnimView.setY(focusRectF.top);

        // The center is relative to the wave view, whose origin is the scaled item's top-left
        // corner.
        float centerX = item.getPlayBtnCenterX() * item.getItemScale();
        float centerY = item.getPlayBtnCenterY() * item.getItemScale();
        waveAnimView.setCx(centerX);
        waveAnimView.setCy(centerY);
        waveAnimView.setIconScale(item.getItemScale());

        waveAnimView.setmPlayIcon(item.getPlayBtn());
        waveAnimView.setWaveColor(item.getWaveColor());
        waveAnimView.setLayoutParams(marginLayoutParams);
        // The item's own icon is hidden and the view shown only if the animation actually started.
        if (waveAnimView.startAnim()) {
            item.hidePlayCuteImage();
            waveAnimView.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleShow(View focusView) {
        focusViewRef = new WeakReference<View>(focusView);
        // Drops any earlier pending show, so only the last focus within 500 ms is shown.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    public View getFocusView() {
        if (focusViewRef == null) {
            return null;
        } else {
            return focusViewRef.get();
        }
    }

    public void requestShow(View focusView) {
        if (waveAnimView != null && getItemOf(focusView) != null) {
            scheduleShow(focusView);
        }
    }

    public void dismissWaveAnim(View focusView) {
        if (waveAnimView != null) {
            // Always cancels a pending show. Stopping, hiding and clearing focusViewRef happen
            // only when focusView is a wave item.
            handler.removeCallbacksAndMessages(null);
            WaveAnimView.WaveItem item = getItemOf(focusView);
            if (item != null) {
                waveAnimView.stop();
                // The item's icon is restored only if the wave was visible.
                if (waveAnimView.getVisibility() == View.VISIBLE) {
                    item.showPlayCuteImage();
                    waveAnimView.setVisibility(View.GONE);
                }
                focusViewRef = null;
            }
        }
    }

    private WaveAnimView.WaveItem getItemOf(View focusView) {
        if (focusView instanceof WaveAnimView.IWaveAnim) {
            return ((WaveAnimView.IWaveAnim) focusView).getItemView();
        } else if (focusView instanceof WaveAnimView.WaveItem) {
            return (WaveAnimView.WaveItem) focusView;
        }
        return null;
    }

    /**
     * 隐藏当前焦点View上的动画
     */
    public void hideWaveAnim() {
        if (getFocusView() == null) {
            Log.d(WaveAnimLocator.class.getSimpleName(), "hide: waveAnimLayer has hide, wont hide again");
        } else {
            dismissWaveAnim(getFocusView());
        }
    }

    public void showPendingWaveAnim() {
        View focusView = getFocusView();
        if (focusView != null) {
            showWaveAnim(focusView, waveAnimView);
        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            // getFocusView() may be null here; that only cancels a pending show.
            dismissWaveAnim(getFocusView());
        }
    }

    public boolean isWaveAnimActive() {
        // A pending delayed show counts as active.
        return (waveAnimView != null && waveAnimView.getVisibility() == View.VISIBLE) || handler.hasMessages(1);
    }
}
