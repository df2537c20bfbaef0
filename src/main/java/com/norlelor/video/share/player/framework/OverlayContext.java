package com.norlelor.video.share.player.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ISdkError;

/**
 * Everything an overlay can reach: managers, data models keyed by class, event receivers and
 * overlay visibility.
 */
public abstract class OverlayContext {
    /**
     * Data models are keyed by their class, with one model per class key.
     */
    public abstract <T extends DataModel> void addDataModel(Class<T> cls, T model);

    public abstract void addOnPlayerHooks(OnPlayerHooks onPlayerHooks);

    public abstract void clearShowingOverlay();

    public abstract boolean dispatchKeyEvent(KeyEvent keyEvent);

    public abstract void forceShowOverlay(int overlayType, int triggerForm, Bundle bundle);

    public abstract Bundle getActivityBundle();

    public abstract Context getActivityContext();

    public abstract IAdManager getAdManager();

    public abstract Context getAppContext();

    public abstract IConfigProvider getConfigProvider();

    public abstract <T extends DataModel> T getDataModel(Class<T> cls);

    public abstract IFunctionSwitch getFunctionSwitch();

    public abstract IPingbackManager getPingbackManager();

    public abstract IPlayerManager getPlayerManager();

    public abstract ViewGroup getRootView();

    public abstract IVideoProvider getVideoProvider();

    /**
     * Overlay's final show and hide methods call these protected variants. The public variants
     * address an overlay by int type instead.
     */
    protected abstract void hideOverlayFor(Overlay overlay, int triggerForm);

    public abstract void hideOverlay(int overlayType);

    public abstract void hideOverlay(int overlayType, int triggerForm);

    protected abstract void showOverlayFor(Overlay overlay, int triggerForm, Bundle bundle);

    protected abstract void forceShowOverlayFor(Overlay overlay, int triggerForm, Bundle bundle);

    public abstract boolean isReleased();

    public abstract boolean isShowing(int overlayType);

    public abstract void notifyPlayerEvent(int event, Object data);

    public abstract void register(Overlay overlay);

    public abstract void registerNotifyPlayerReceiver(OnNotifyPlayerListener onNotifyPlayerListener);

    /**
     * These receiver methods mirror EventRouter's registration signatures.
     */
    public abstract <T> void registerReceiver(Class<T> cls, EventReceiver<T> eventReceiver);

    public abstract <T> void registerReceiver(Class<T> cls, EventReceiver<T> eventReceiver, int priority);

    /**
     * Sticky registration is limited to EventType subclasses, because only those carry the sticky
     * flag.
     */
    public abstract <T extends EventType> void registerStickyReceiver(Class<T> cls, EventReceiver<T> eventReceiver);

    public abstract <T extends EventType> void registerStickyReceiver(Class<T> cls, EventReceiver<T> eventReceiver, int priority);

    public abstract void removeDataModel(Class<? extends DataModel> cls);

    public abstract void removeOnPlayerHooks(OnPlayerHooks onPlayerHooks);

    public abstract void sendError(ISdkError iSdkError);

    public abstract void showOverlay(int overlayType, int triggerForm, Bundle bundle);

    public abstract <T> void unregisterReceiver(Class<T> cls, EventReceiver<T> eventReceiver);
}
