/*
 * Implements the player control view for the card's info area mostly as stored state: progress,
 * the current ad and the listeners are kept in fields, and the screen mode is only logged. The
 * real work is keeping track of ValueAnimators. Every animator started through the panel is
 * tracked, so pause, resume and hideControls reach all of them. reset and release build on
 * hideControls to return the panel to its starting state.
 */
package com.norlelor.video.app.albumdetail.ui.overlay.panels;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.albumdetail.view.PlayerControlView;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The info part of the detail page's first card. It runs the animations it is handed (pausing and
 * resuming them with the page) and keeps the progress and the ad shown; in full screen it hides
 * with the card, whose list the page hides.
 */
public class BasicInfoPanel implements PlayerControlView {
    private static final String TAG = "BasicInfoPanel";

    public interface ClickCallback {
    }

    public interface PanelListener {
    }

    private final Context context;
    private final View rootView;
    private final PlayerUiConfig config;
    /**
     * Each animator appears here once, and only stopAnimation removes entries.
     */
    private final List<ValueAnimator> animations = new ArrayList<>();
    private ClickCallback clickCallback;
    private PanelListener panelListener;
    private CtrlButtonPanel.OnButtonClickListener buttonListener;
    private AdItem adItem;
    private int progress;
    private int selectedIndex = -1;

    public BasicInfoPanel(Context context, View rootView, PlayerUiConfig config) {
        this.context = context;
        this.rootView = rootView;
        this.config = config;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void startAnimation(ValueAnimator animation) {
        // Starting an animator that is already tracked restarts it without adding a second entry.
        if (!animations.contains(animation)) {
            animations.add(animation);
        }
        animation.start();
    }

    @Override
    public void stopAnimation(ValueAnimator animation) {
        // An animator that was never tracked is still cancelled.
        animations.remove(animation);
        animation.cancel();
    }

    @Override
    public boolean isAnimating() {
        for (ValueAnimator animation : animations) {
            if (animation.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPanelCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public void setPanelListener(PanelListener listener) {
        this.panelListener = listener;
    }

    @Override
    public void setButtonListener(CtrlButtonPanel.OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public void showAd(AdItem ad) {
        LogUtils.d(TAG, "showAd ", ad);
        this.adItem = ad;
    }

    @Override
    public void changeScreenMode(ScreenMode mode, boolean isLast) {
        LogUtils.d(TAG, "screen mode ", mode);
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void pause() {
        for (ValueAnimator animation : animations) {
            animation.pause();
        }
    }

    @Override
    public void resume() {
        for (ValueAnimator animation : animations) {
            animation.resume();
        }
    }

    @Override
    public void hideControls() {
        // Iterates over a copy because stopAnimation removes from the list; iterating the list
        // itself would throw ConcurrentModificationException.
        for (ValueAnimator animation : new ArrayList<>(animations)) {
            stopAnimation(animation);
        }
    }

    @Override
    public void reset() {
        // After reset there are no tracked animators, progress is 0, the selected index is -1 and
        // there is no ad; the listeners stay set.
        hideControls();
        progress = 0;
        selectedIndex = -1;
        adItem = null;
    }

    @Override
    public void release() {
        // Equals reset plus dropping the three listeners, so the panel no longer holds what it was
        // given to report to.
        reset();
        clickCallback = null;
        panelListener = null;
        buttonListener = null;
    }
}
