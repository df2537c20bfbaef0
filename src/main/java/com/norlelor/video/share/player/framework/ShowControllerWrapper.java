package com.norlelor.video.share.player.framework;

import android.os.Bundle;

import com.norlelor.video.player.feature.ui.overlay.IShowController;

import java.util.HashSet;

/**
 * Adapts an Overlay to IShowController. Exactly one is created per overlay, in the Overlay
 * constructor.
 */
@Deprecated
public class ShowControllerWrapper implements IShowController {
    private final Overlay overlay;
    /**
     * Starts at -10000, so the overlay's own getPriority is consulted until setPriority is called.
     */
    private int priority = -10000;
    /**
     * Null until set. While null, regions come from the overlay.
     */
    private HashSet<Integer> regions;

    ShowControllerWrapper(Overlay overlay) {
        this.overlay = overlay;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRegions(HashSet<Integer> regions) {
        this.regions = regions;
    }

    @Deprecated
    public static ShowControllerWrapper getShowController(Overlay overlay) {
        return overlay.getShowControllerWrapper();
    }

    @Override
    public void show(int triggerForm, Bundle bundle) {
        this.overlay.doShow(triggerForm, bundle);
    }

    @Override
    public void hide(int triggerForm) {
        this.overlay.doHide(triggerForm);
    }

    @Override
    public boolean isNeedShow(int triggerForm, Bundle bundle) {
        // Delegates to isNeedShow2, not a method named isNeedShow.
        return this.overlay.isNeedShow2(triggerForm, bundle);
    }

    @Override
    public ViewStatus getCurrentState() {
        return this.overlay.getCurrentState();
    }

    @Override
    public int getHideDelayTime() {
        return this.overlay.getHideDelayTime();
    }

    @Override
    public void onShowReady(int triggerForm, Bundle bundle) {
        this.overlay.onShowReady(triggerForm, bundle);
    }

    @Override
    public HashSet<Integer> getRegion(int triggerForm) {
        // Explicitly set regions override the overlay. Setting null restores delegation.
        return this.regions == null ? this.overlay.getRegion(triggerForm) : this.regions;
    }

    // -10000 means no explicit priority was set, so the overlay decides
    @Override
    public int getPriority(int triggerForm) {
        return this.priority == -10000 ? this.overlay.getPriority(triggerForm) : this.priority;
    }

    @Override
    public boolean isNeedClear() {
        return this.overlay.isNeedClear();
    }
}
