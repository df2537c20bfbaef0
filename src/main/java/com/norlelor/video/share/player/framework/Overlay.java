package com.norlelor.video.share.player.framework;

import android.os.Bundle;

import com.norlelor.video.player.feature.ui.overlay.IShowController;

import java.util.HashSet;

/**
 * Subclasses implement doShow and doHide. The public show and hide methods never call these
 * directly; they ask the context, which reaches back through the ShowControllerWrapper.
 */
public abstract class Overlay {
    protected final OverlayContext context;
    private final ShowControllerWrapper showControllerWrapper;

    protected abstract void doHide(int triggerForm);

    protected abstract void doShow(int triggerForm, Bundle bundle);

    protected Overlay(OverlayContext context) {
        this.context = context;
        this.showControllerWrapper = new ShowControllerWrapper(this);
    }

    final ShowControllerWrapper getShowControllerWrapper() {
        return this.showControllerWrapper;
    }

    public final void show(int triggerForm, Bundle bundle) {
        // With a null context, every show and hide call is a no-op.
        if (this.context != null) {
            this.context.showOverlayFor(this, triggerForm, bundle);
        }
    }

    public final void forceShow(int triggerForm, Bundle bundle) {
        if (this.context != null) {
            this.context.forceShowOverlayFor(this, triggerForm, bundle);
        }
    }

    public final void hide(int triggerForm) {
        if (this.context != null) {
            this.context.hideOverlayFor(this, triggerForm);
        }
    }

    public final void hide() {
        if (this.context != null) {
            // The no-argument hide passes trigger form 1.
            this.context.hideOverlayFor(this, 1);
        }
    }

    /**
     * The defaults are priority -1, no region, never needing show, clearable, no hide delay and an
     * invalid state.
     */
    protected int getPriority(int triggerForm) {
        return -1;
    }

    protected HashSet<Integer> getRegion(int triggerForm) {
        return null;
    }

    /**
     * This returns false unless overridden, so an overlay that keeps it is reported as not needing
     * show.
     */
    protected boolean isNeedShow2(int triggerForm, Bundle bundle) {
        return false;
    }

    public boolean isNeedClear() {
        return true;
    }

    protected int getHideDelayTime() {
        return 0;
    }

    protected IShowController.ViewStatus getCurrentState() {
        return IShowController.ViewStatus.STATUS_INVALID;
    }

    protected void onShowReady(int triggerForm, Bundle bundle) {
    }
}
