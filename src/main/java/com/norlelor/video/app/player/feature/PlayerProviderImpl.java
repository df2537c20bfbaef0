package com.norlelor.video.app.player.feature;

import android.content.Context;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IPingbackCacheManager;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.app.albumdetail.factory.AlbumDetailFactoryImpl;
import com.norlelor.video.app.player.BitStreamSelector;
import com.norlelor.video.app.player.AdCacheManagerProxy;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.action.OpenPlayActionRegistry;
import com.norlelor.video.app.player.common.PingbackCacheSwitchManager;
import com.norlelor.video.app.player.controller.ActiveStateChangeHandler;
import com.norlelor.video.app.player.controller.HCDNController;
import com.norlelor.video.app.player.data.provider.video.VideoItemCreator;
import com.norlelor.video.app.player.creator.AdPlayerBuilder;
import com.norlelor.video.app.player.creator.GalaVideoPlayerGenerator;
import com.norlelor.video.app.player.hotVideo.HotVideoPreloader;
import com.norlelor.video.app.player.multievent.MultiEventHelper;
import com.norlelor.video.app.player.preload.MediaPreloadManager;
import com.norlelor.video.app.player.provider.GalaPlayerPageProvider;
import com.norlelor.video.app.player.provider.PlayerSettingsAdapter;
import com.norlelor.video.app.player.smallwindow.SupportSmallWindow;
import com.norlelor.video.app.player.utils.PlayerSdkPingbackHelper;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.hotvideo.HotVideoCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.IPlayerBroadcastHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.IOpenApiCommandHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerBuilder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerActionListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IGalaPlayerPageProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IHCDNController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.MediaPreloaderProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayTimePositionChecker;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerActivityController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerFlagsController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerMarker;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerNameProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerParamsReceiver;
import com.norlelor.video.lib.share.page.detail.factory.AlbumDetailFactory;
import com.norlelor.video.lib.share.page.smallwindow.ISupportSmallWindow;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.VideoFactory;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchPlaylistManager;
import com.norlelor.video.lib.share.sdk.player.tools.PlayTimePositionChecker;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.player.feature.airecognize.AIRecognizeStore;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;

/**
 * Entry point to the player feature. Most calls forward to PlayerProviderInitializer,
 * PlayerSdkManager or UniPlayerSdk. Some getters return shared singletons, others build a new
 * object on every call.
 */
public class PlayerProviderImpl implements IPlayerProvider {
    private static PlayerProviderImpl instance;
    private VideoFactory videoItemFactory = new VideoItemCreator();
    private AlbumDetailFactory albumDetailFactory = null;

    private PlayerProviderImpl() {
    }

    /**
     * Created on first call and reused afterwards. The constructor is private, so this is the only
     * way to obtain an instance.
     */
    public static IPlayerProvider getInstance() {
        if (instance == null) {
            LogUtils.d("PlayerProvider", "getInstance(), instance=" + instance);
            instance = new PlayerProviderImpl();
        }
        return instance;
    }

    @Override
    public void preInitialize(Context context) {
        LogUtils.d("PlayerProvider", "preInitialize()");
        // Preparation and initialization are owned by PlayerProviderInitializer; this class holds
        // no init state of its own.
        PlayerProviderInitializer.getInstance().preInitialize(context);
    }

    @Override
    public void initialize(Context context) {
        LogUtils.d("PlayerProvider", "initialize()");
        // Same as the three-argument form, with no callback and no loading indicator.
        PlayerProviderInitializer.getInstance().initialize(context, null, false);
    }

    @Override
    public void initialize(Context context, IPlayerProvider.PlayerInitCallback listener, boolean showLoading) {
        LogUtils.d("PlayerProvider", "initialize() listener = ", listener, ", showLoading = ", Boolean.valueOf(showLoading));
        PlayerProviderInitializer.getInstance().initialize(context, listener, showLoading);
    }

    /**
     * Starts only the Java side of the player. The returned object is an empty marker, and a new
     * one is made on each call.
     */
    @Override
    public IPlayerProvider.JavaInstance onlyJavaInstance() {
        PlayerProviderInitializer.getInstance().initializePlayerJava();
        return new IPlayerProvider.JavaInstance() {
        };
    }

    @Override
    public String getLog(int level) {
        return UniPlayerSdk.getInstance().getLog(level);
    }

    @Override
    public com.norlelor.video.lib.share.adcache.AdCacheManager getAdCacheManager() {
        return AdCacheManagerProxy.getInstance();
    }

    @Override
    public VideoFactory getVideoItemFactory() {
        return this.videoItemFactory;
    }

    @Override
    public void updateDeviceCheckInfo(String apiKey, String authId) {
        // Sends nothing unless both values are non-empty and differ from the literal strings
        // "APIKEY" and "AUTHID". Any other input is dropped silently.
        if (!StringUtils2.isAllEmpty(apiKey) && !StringUtils2.equalsNullSafe(apiKey, "APIKEY") && !StringUtils2.isAllEmpty(authId) && !StringUtils2.equalsNullSafe(authId, "AUTHID")) {
            Parameter parameter = Parameter.createInstance();
            parameter.setString("s_apikey", apiKey);
            parameter.setString("s_authid", authId);
            PlayerSdkManager.getInstance().invokeParams(6, parameter);
        }
    }

    @Override
    public void updateAuthorization(String authorization) {
        // An empty authorization is dropped. Otherwise the DRM enable flag from the register data
        // cache is sent along with it each time.
        if (!StringUtils2.isAllEmpty(authorization)) {
            Parameter parameter = Parameter.createInstance();
            parameter.setString("s_authorization", authorization);
            parameter.setInt32("i_itv_drm_enable_flag", ApiDataCache.getRegisterDataCache().getDrmEnableFlag());
            PlayerSdkManager.getInstance().invokeParams(19, parameter);
        }
    }

    @Override
    public void setHCDNCleanAvailable(boolean isAvailable) {
        // Calls made before the player is ready are dropped, not queued. The caller must repeat
        // the setting once isPlayerAlready() returns true.
        if (PlayerProviderInitializer.getInstance().isPlayerReady()) {
            LogUtils.d("PlayerProvider", "setHCDNCleanAvailable(isAvailable:", Boolean.valueOf(isAvailable), ")");
            Parameter parameter = Parameter.createInstance();
            parameter.setBoolean("b_hcdn_clean_available", isAvailable);
            PlayerSdkManager.getInstance().invokeParams(1005, parameter);
        }
    }

    @Override
    public void updateActiveState(boolean active) {
        // As with the HCDN flag, this is ignored until the player is ready, and the state is not
        // remembered for later.
        if (PlayerProviderInitializer.getInstance().isPlayerReady()) {
            LogUtils.d("PlayerProvider", "updateActiveState(active:", Boolean.valueOf(active), ")");
            Parameter parameter = Parameter.createInstance();
            parameter.setBoolean("b_active_state", active);
            PlayerSdkManager.getInstance().invokeParams(73, parameter);
        }
    }

    @Override
    public boolean isPlayerAlready() {
        return PlayerProviderInitializer.getInstance().isPlayerReady();
    }

    @Override
    public String getBuildJsParams() {
        return PlayerSdkManager.getInstance().getBuildJsParams();
    }

    @Override
    public IConfigProvider getConfigProvider() {
        return PlayerSdkManager.getInstance().getConfigProvider();
    }

    @Override
    public IAIWatchController getAIWatchController() {
        // Looked up by module name, so this string must match the name the controller was
        // registered under.
        return ModuleManager.getModule("PlayerAIWatchController", IAIWatchController.class);
    }

    @Override
    public AIWatchPlaylistManager getAIWatchPlaylistManager() {
        return AIWatchPlaylistManager.getInstance();
    }

    @Override
    public PlayerFlagsController getPlayerConfigProvider() {
        // A new adapter is returned on every call.
        return new PlayerSettingsAdapter();
    }

    @Override
    public PlayerActivityController getPPlayerUpgradeManager() {
        return PPlayerUpgradeManager.getInstance();
    }

    @Override
    public IGalaPlayerPageProvider getPlayerPageProvider() {
        return GalaPlayerPageProvider.createPageProvider();
    }

    @Override
    public IOpenApiCommandHolder createPlayerOpenApiHolder() {
        // The result of getInterface() is cast to IOpenApiCommandHolder. A ClassCastException
        // follows if it does not implement that interface.
        return (IOpenApiCommandHolder) new BitStreamSelector().getInterface();
    }

    @Override
    public IPlayerBroadcastHolder createPlayerBroadcastHolder() {
        return new OpenPlayActionRegistry();
    }

    /**
     * Each call builds a separate generator bound to the given source type.
     */
    @Override
    public PlayerOptionsBuilder getGalaVideoPlayerGenerator(SourceType type) {
        LogUtils.d("PlayerProvider", "getGalaVideoPlayerGenerator: ", type);
        return new GalaVideoPlayerGenerator(type);
    }

    @Override
    public PlayerBuilder getADPlayerGenerator() {
        return new AdPlayerBuilder();
    }

    @Override
    public IHCDNController getHCDNController() {
        return new HCDNController();
    }

    @Override
    public PlayerActionListener getActiveStateChangeHandler() {
        return new ActiveStateChangeHandler();
    }

    @Override
    public VoiceDlnaController createMultiEventHelper(SourceType sourceType) {
        return new MultiEventHelper(sourceType);
    }

    @Override
    public IPlayTimePositionChecker getPlayTimePositionChecker() {
        return PlayTimePositionChecker.getInstance();
    }

    @Override
    public AlbumDetailFactory getAlbumDetailFactory() {
        // Created lazily on first request, then cached for the life of this provider.
        if (this.albumDetailFactory == null) {
            this.albumDetailFactory = new AlbumDetailFactoryImpl();
        }
        return this.albumDetailFactory;
    }

    public LotteryDrawConfig getAIRecognizeBean() {
        return LotteryDrawConfig.getInstance();
    }

    @Override
    public AIRecognizeStore getAIRecognizeActivityLocalConfig() {
        // The lottery-draw config singleton doubles as the AI-recognize local config store.
        return getAIRecognizeBean();
    }

    @Override
    public IPingbackCacheManager getPingbackCacheManager() {
        return UniPlayerSdk.getInstance().getPingbackCacheManager();
    }

    @Override
    public PlayerMarker getPingbackCacheSwitchConfigManager() {
        return PingbackCacheSwitchManager.getInstance();
    }

    @Override
    public PlayerParamsReceiver getPlayerSdkPingbackHelper() {
        return new PlayerSdkPingbackHelper();
    }

    @Override
    public InteractStoryLineRecorder getInteractStoryLineRecorder() {
        return PlayerSdkManager.getInstance().getInteractStoryLineRecorder();
    }

    @Override
    public HotVideoCallback getHotVideoPreloader() {
        return new HotVideoPreloader();
    }

    @Override
    public MediaPreloaderProvider getMediaPreloadManager() {
        return MediaPreloadManager.getInstance();
    }

    /**
     * Returns the shared UniPlayerHelper, whose name is the SDK's current event id.
     */
    @Override
    public PlayerNameProvider getUniplayerSdkHelper() {
        return UniPlayerHelper.getInstance();
    }

    @Override
    public ISupportSmallWindow getSupportSmallwindow() {
        return SupportSmallWindow.INSTANCE;
    }
}
