package com.norlelor.video.app.player.event;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.common.WindowScreenManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.player.annotation.OverlayProperty;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.DataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.EventRouter;
import com.norlelor.video.share.player.framework.EventType;
import com.norlelor.video.share.player.framework.IAdManager;
import com.norlelor.video.share.player.framework.IConfigProvider;
import com.norlelor.video.share.player.framework.IFrameworkConfig;
import com.norlelor.video.share.player.framework.IFunctionSwitch;
import com.norlelor.video.share.player.framework.IPingbackManager;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OnNotifyPlayerListener;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.ShowControllerWrapper;
import com.norlelor.video.share.player.framework.event.OnPlayerReleasedEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wires one player instance to its event router, overlay controller, pingback, ad and data
 * managers. Overlays reach all of these through getOverlayContext().
 */
public class PlayerFramework {

    private final String tag;
    /**
     * getAndSet in release() makes the teardown body run at most once, however many times
     * release() is called.
     */
    private final AtomicBoolean released = new AtomicBoolean();

    private PlayerEventSource player;
    private IVideoProvider videoProvider;
    private final IFunctionSwitch functionSwitch;
    private PlayerConfigProvider playerConfig;
    private IFrameworkConfig frameworkConfig;

    private final ViewGroup rootView;
    private final Context context;
    private final Bundle activityBundle;
    private final boolean debug;

    private EventRouter eventRouter;

    private final OverlayContext overlayContext = new PlayerOverlayContext();
    private PlayerViewController overlayManager;
    private PlayerService overlayController;
    private final PlayerManagerImpl playerManager;
    private AdManager2 adManager;
    private EventProxy interactListener;
    private NotifyPlayerDispatcher notifyDispatcher;
    private WindowScreenManager playerDataManager;

    /**
     * A concurrent map, so iterating it in onReleased does not throw if a model is added or
     * removed at the same time.
     */
    private final Map<Class<? extends DataModel>, DataModel> dataModels = new ConcurrentHashMap<>();
    private final PlayerHooksDispatcher playerHooks = new PlayerHooksDispatcher();

    // pingback part
    private PlayerEventDispatcher2 pingback;
    private IPingbackManager pingbackManager;

    public PlayerFramework(Context context,
            ViewGroup rootView, IVideoOverlay overlayLayout,
            Bundle bundle, PlayerEventSource player,
            IVideoProvider videoProvider, IFrameworkConfig frameworkConfig,
            PlayerConfigProvider playerConfig, WindowScreenManager playerDataManager,
            PlayerEventDispatcher2 pingbck, IFunctionSwitch functionSwitch) {
        // The identity hash tells apart log lines from several framework instances.
        this.tag = "PlayerFramework@" + Integer.toHexString(this.hashCode());
        LogUtils.i(this.tag, ">> PlayerFramework()");
        // The router must exist before EventProxy, PlayerService and AdManager2 are built, because
        // each receives it.
        this.eventRouter = new CacheEventRouter(playerConfig.getPlayerProfile().isDebugProfile());
        this.interactListener = new EventProxy(this.eventRouter);
        this.notifyDispatcher = new NotifyPlayerDispatcher();

        this.player = player;
        this.videoProvider = videoProvider;

        this.playerConfig = playerConfig;

        this.rootView = rootView;

        this.context = context;
        this.activityBundle = bundle;
        this.debug = playerConfig.getPlayerProfile().isDebugProfile();
        LogUtils.d(this.tag, "PlayerFramework isDebug=", debug);
        this.frameworkConfig = frameworkConfig;

        overlayManager = PlayerViewController.getInstance();
        // Pingback is set up before PingbackManagerImpl and PlayerService, which both take it.
        pingback = this.setupPingback(context, bundle, videoProvider, playerConfig, pingbck);
        pingbackManager = new PingbackManagerImpl(pingback);

        overlayController = new PlayerService(player, videoProvider, frameworkConfig,
                playerConfig, eventRouter, pingback, overlayManager, playerHooks);
        overlayController.setDisplay(overlayLayout);

        // Needs overlayController, so it cannot move above the PlayerService creation.
        playerManager = new PlayerManagerImpl(overlayController, playerDataManager);

        adManager = new AdManager2(player, eventRouter, playerDataManager);
        this.playerDataManager = playerDataManager;
        this.functionSwitch = functionSwitch;

        // Interactive-video listeners are attached only when the player provides an engine. A null
        // engine is skipped.
        InteractVideoEngine engine = this.player.getInteractVideoEngine();
        if(engine != null){
            engine.addOnInteractMediaPlayListener(interactListener);
            engine.setOnInteractBlockPredictionListener(10000,interactListener);
            engine.addOnInteractBlockInfoListener(interactListener);
            engine.addOnInteractBlockShowListener(interactListener);
            engine.addOnPlayBlockPlayListener(interactListener);
            engine.addOnSeekRangeUpdateListener(interactListener);
            engine.addOnInsertGasketPlayListener(interactListener);
        }
        player.getBufferChangedListeners().addListener(interactListener);
        player.getInfoListeners().addListener(interactListener);

        playerDataManager.addScreenModeListener(interactListener);
        playerDataManager.addScreenModeListener(pingback);
        // Remove-then-add leaves pingback registered exactly once, even when a supplied pingback
        // was already on these lists.
        this.player.getPlayerNeedInfosListeners().removeListener(pingback);
        this.player.getPlayerNeedInfosListeners().addListener(pingback);
        this.player.getBufferChangedListeners().removeListener(pingback);
        this.player.getBufferChangedListeners().addListener(pingback);

        // releasedListener is a field initializer, so it has already run and is non-null here,
        // although it is declared below the constructor.
        this.player.getStateReleasedListeners().addListener(releasedListener);
        /* init the layoutParams */
        interactListener.onScreenModeLayoutChanged(
                this.playerDataManager.getScreenMode(),
                this.playerDataManager.getLayoutParams(),
                this.playerDataManager.getWindowZoomRatio());
        LogUtils.i(this.tag, "<< PlayerFramework()");
    }

    /**
     * Does nothing once release() has run. The skip flag must be set before bootLoad() so that it
     * takes effect for this load.
     */
    public void bootLoad2(boolean skipFrontAd) {
        if (isReleased2()) {
            LogUtils.d(this.tag, "bootLoad failed, has released");
            return;
        }
        LogUtils.i(this.tag, ">> bootLoad()");

        overlayController.setSkipFrontAd(skipFrontAd);
        overlayController.bootLoad();

        adManager.refreshAdViewScreen();
        overlayController.invokeOperation(4002, null);

        LogUtils.i(this.tag, "<< bootLoad()");
    }

    public PlayerEventDispatcher2 getPingback() {
        return pingback;
    }

    public OverlayContext getOverlayContext() {
        return overlayContext;
    }

    /**
     * Safe to call repeatedly because only the first call tears down. It nulls overlayManager and
     * overlayController, so code that needs them must not run after this.
     */
    public void release() {
        LogUtils.i(this.tag, "release player framework");
        if (!this.released.getAndSet(true)) {
            PlayerEventDispatcher2 currentPingback = pingback;
            WindowScreenManager currentDataManager = playerDataManager;
            if (currentPingback != null) {
                currentPingback.userQuit();
            }
            eventRouter.clearAllStickyEvent();
            overlayController.release();
            if (currentDataManager != null) {
                currentDataManager.release();
            }
            videoProvider.release();
            // Showing overlays are cleared on the shared PlayerViewController before every
            // registration is removed from it.
            overlayManager.clear();
            adManager.release();
            overlayManager.unregisterAll();
            overlayManager = null;
            overlayController = null;
            this.playerHooks.clearHooks();
        }
    }

    public boolean isReleased2() {
        return released.get();
    }

    /**
     * Runs when the media player itself reports release, independently of release(). The event is
     * posted before clearAllReceivers so that receivers still get it.
     */
    private final IMediaPlayer.OnStateReleasedListener releasedListener = new IMediaPlayer.OnStateReleasedListener() {
        @Override
        public void onReleased(IMediaPlayer iMediaPlayer) {
            LogUtils.w(tag, "onReleased");
            eventRouter.postEvent(new OnPlayerReleasedEvent());
            playerManager.release();
            eventRouter.clearAllReceivers();
            notifyDispatcher.clear();
            player = null;
            pingback = null;
            playerDataManager = null;
            // Each model gets onDestroy before the map is emptied. Models added later are not
            // destroyed here.
            for (DataModel dataModel : dataModels.values()) {
                dataModel.onDestroy();
            }
            dataModels.clear();
        }
    };

    /**
     * A null pBack makes a new dispatcher from the current video. onPlayerCreate() is called in
     * both cases.
     */
    private PlayerEventDispatcher2 setupPingback(Context pingbackContext,
            Bundle mBundle, IVideoProvider mVideoProvider,
            PlayerConfigProvider config, PlayerEventDispatcher2 pBack) {
        LogUtils.d(this.tag, ">> setupPingback");
        PlayerEventDispatcher2 tempPingback = pBack;
        if (tempPingback == null) {
            tempPingback = new PlayerEventDispatcher2(pingbackContext,
                    config.getPlayerProfile(), mBundle,
                    mVideoProvider.getSourceType(), mVideoProvider.getCurrent());
        }
        PlayerSdkManager.getInstance().invokePingback(mBundle);
        tempPingback.onPlayerCreate();
        LogUtils.d(this.tag, "<< setupPingback");
        return tempPingback;
    }

    /**
     * Overlays use this context for registration, show/hide by mode, events, data models and
     * managers. It holds its own PlayerViewController reference, which release() does not null.
     */
    private class PlayerOverlayContext extends OverlayContext {
        private PlayerViewController overlayManager = PlayerViewController.getInstance();
        @Override
        public void register(Overlay overlay) {
            // After release nothing is registered. This keeps overlays off the shared
            // PlayerViewController once it has been unregistered.
            if (isReleased()) {
                return;
            }
            OverlayProperty attribute = OverlayTags.resolveTag(overlay);
            if (attribute != null) {
                LogUtils.d(tag, "register overlay[" + overlay + "] ", attribute);
                ShowControllerWrapper controller = ShowControllerWrapper.getShowController(overlay);
                // Priority comes from the level, regions from the types, and the mode is the key
                // later used by show, hide and isShowing.
                controller.setPriority(attribute.getLevel());
                controller.setRegions(attribute.getTypes());

                if (overlayManager != null) {
                    overlayManager.registerView(attribute.getMode(), controller);
                } else {
                    LogUtils.i(tag, "register overlay failed");
                }
            } else {
                LogUtils.e(tag, "register get overlay attribute failed ", overlay);
                // Reads the profile's debug flag at call time, while the other lookups use the
                // debug field cached in the constructor.
                if (playerConfig.getPlayerProfile().isDebugProfile()) {
                    //直接崩溃，以方便开发时候确保由OverlayTag注解
                    throw new RuntimeException(overlay + " has no OverlayTag!!!");
                }
            }
        }

        @Override
        public ViewGroup getRootView() {
            return rootView;
        }

        @Override
        public Context getAppContext() {
            return context.getApplicationContext();
        }

        @Override
        public Context getActivityContext() {
            return context;
        }

        @Override
        public Bundle getActivityBundle() {
            return activityBundle;
        }

        @Override
        public void showOverlayFor(Overlay overlay, int tagFilterMask, Bundle paramBundle) {
            // A missing property throws in debug builds. Otherwise it only logs, and nothing is
            // shown.
            OverlayProperty attribute = OverlayTags.resolveTag(overlay);
            if (attribute != null) {
                int mode = attribute.getMode();
                showOverlay(mode, tagFilterMask, paramBundle);
            } else {
                if (debug) {
                    //直接崩溃，以方便开发时候确认overlay注册过
                    throw new RuntimeException("show() " + overlay + " not found!!!");
                } else {
                    LogUtils.e(tag, "show() ", overlay, " not found");
                }
            }
        }

        @Override
        protected void forceShowOverlayFor(Overlay overlay, int tagFilterMask, Bundle paramBundle) {
            OverlayProperty attribute = OverlayTags.resolveTag(overlay);
            if (attribute != null) {
                int mode = attribute.getMode();
                forceShowOverlay(mode, tagFilterMask, paramBundle);
            } else {
                if (debug) {
                    //直接崩溃，以方便开发时候确认overlay注册过
                    throw new RuntimeException("forceShow() " + overlay + " not found!!!");
                } else {
                    LogUtils.e(tag, "forceShow() ", overlay, " not found");
                }
            }
        }

        @Override
        protected void hideOverlayFor(Overlay overlay, int tagFilterMask) {
            OverlayProperty attribute = OverlayTags.resolveTag(overlay);
            if (attribute != null) {
                int mode = attribute.getMode();
                hideOverlay(mode, tagFilterMask);
            } else {
                if (debug) {
                    //直接崩溃，以方便开发时候确认overlay注册过
                    throw new RuntimeException("in hide " + overlay + " not found!!!");
                } else {
                    LogUtils.e(tag, "hide() ", overlay, " not found");
                }
            }
        }

        @Override
        public void showOverlay(int mode, int tagFilterMask, Bundle paramBundle) {
            if (overlayManager != null) {
                // forceShowOverlay differs only in passing Integer.MAX_VALUE and false instead of
                // -1 and true.
                overlayManager.show(mode, tagFilterMask, -1, true, paramBundle);
            }
        }

        @Override
        public void forceShowOverlay(int mode, int tagFilterMask, Bundle paramBundle) {
            if (overlayManager != null) {
                overlayManager.show(mode, tagFilterMask, Integer.MAX_VALUE, false, paramBundle);
            }
        }

        @Override
        public void hideOverlay(int mode, int tagFilterMask) {
            if (overlayManager != null) {
                overlayManager.hide(mode, tagFilterMask);
            }
        }

        @Override
        public void hideOverlay(int mode) {
            if (overlayManager != null) {
                overlayManager.hide(mode);
            }
        }

        @Override
        public boolean isShowing(int mode) {
            // Reports false when there is no manager.
            return overlayManager != null && overlayManager.getViewStatus(mode) == IShowController.ViewStatus.STATUS_SHOW;
        }

        @Override
        public void clearShowingOverlay() {
            if (overlayManager != null) {
                overlayManager.clear();
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
            // Never consumes a key.
            return false;
        }

        @Override
        public <T> void registerReceiver(Class<T> eventType, EventReceiver<T> receiver) {
            eventRouter.registerReceiver(eventType, receiver);
        }

        @Override
        public <T> void registerReceiver(Class<T> eventType, EventReceiver<T> receiver, int priority) {
            eventRouter.registerReceiver(eventType, receiver, priority);
        }

        @Override
        public <T extends EventType> void registerStickyReceiver(Class<T> eventType, EventReceiver<T> receiver) {
            eventRouter.registerStickyReceiver(eventType, receiver);
        }

        @Override
        public <T extends EventType> void registerStickyReceiver(Class<T> eventType, EventReceiver<T> receiver, int priority) {
            eventRouter.registerStickyReceiver(eventType, receiver, priority);
        }

        @Override
        public <T> void unregisterReceiver(Class<T> eventType, EventReceiver<T> receiver) {
            eventRouter.unregisterReceiver(eventType, receiver);
        }

        @Override
        public IPlayerManager getPlayerManager() {
            return playerManager;
        }

        @Override
        public IVideoProvider getVideoProvider() {
            return videoProvider;
        }

        @Override
        public IConfigProvider getConfigProvider() {
            return playerConfig;
        }

        @Override
        public IFunctionSwitch getFunctionSwitch() {
            return functionSwitch;
        }

        @Override
        public IAdManager getAdManager() {
            return adManager;
        }

        @Override
        public IPingbackManager getPingbackManager() {
            return pingbackManager;
        }

        /**
         * Reports through the player against the video current in overlayController.
         */
        @Override
        public void sendError(ISdkError error) {
            IVideo video = overlayController.getCurrentVideo();
            LogUtils.w(tag, "sendError ", error, ", ", video);
            player.notifyError(player, video, error);
        }

        @Override
        public <T extends DataModel> void addDataModel(Class<T> key, T model) {
            LogUtils.i(tag, "addDataModel key=", key, ", model=", model);
            // Ignored after release. A put for an existing key replaces the old model without
            // calling its onDestroy.
            if (!isReleased()) {
                dataModels.put(key, model);
            }
        }

        @Override
        public void removeDataModel(Class<? extends DataModel> key) {
            LogUtils.i(tag, "removeDataModel key=", key);
            // The removed model does not get onDestroy.
            dataModels.remove(key);
        }

        @Override
        public <T extends DataModel> T getDataModel(Class<T> key) {
            // The unchecked cast holds only because addDataModel pairs each key with an instance
            // of that type. A missing key returns null.
            DataModel dataModel = dataModels.get(key);
            LogUtils.d(tag, "getDataModel key=", key, ", model=", dataModel);
            //noinspection unchecked
            return (T) dataModel;
        }

        @Override
        public boolean isReleased() {
            return released.get();
        }

        @Override
        public void notifyPlayerEvent(int id, Object data) {
            notifyDispatcher.onEvent(id, data);
        }

        @Override
        public void registerNotifyPlayerReceiver(OnNotifyPlayerListener receiver) {
            notifyDispatcher.addListener(receiver);
        }

        @Override
        public void addOnPlayerHooks(OnPlayerHooks hooks) {
            // Ignored after release, since release() has already cleared the hooks.
            if (!isReleased()) {
                playerHooks.addHooks(hooks);
            }
        }

        @Override
        public void removeOnPlayerHooks(OnPlayerHooks hooks) {
            // Allowed after release. It is a no-op on cleared hooks.
            playerHooks.removeHooks(hooks);
        }
    }

    /**
     * Forwards each notify event to every registered listener. Its listener list is emptied when
     * the player reports release.
     */
    private static class NotifyPlayerDispatcher extends ListenerRegistry<OnNotifyPlayerListener> implements OnNotifyPlayerListener{

        @Override
        public void onEvent(int id, Object data) {
            for(OnNotifyPlayerListener listener : getListeners()){
                listener.onEvent(id,data);
            }
        }
    }
}
