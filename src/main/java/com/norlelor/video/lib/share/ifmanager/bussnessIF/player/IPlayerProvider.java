/*
 * A single front for the player module. Callers start the player through preInitialize or one of
 * the initialize overloads, then fetch its parts through the members below rather than building
 * them. Readiness can be polled with isPlayerAlready, or heard through PlayerInitCallback when the
 * listener overload is used. Two members take a SourceType, so the generator and helper they
 * return depend on the kind of playback.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IPingbackCacheManager;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.hotvideo.HotVideoCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.IPlayerBroadcastHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.IOpenApiCommandHolder;
import com.norlelor.video.lib.share.page.detail.factory.AlbumDetailFactory;
import com.norlelor.video.lib.share.page.smallwindow.ISupportSmallWindow;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.VideoFactory;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchDataSource;
import com.norlelor.video.player.feature.airecognize.AIRecognizeStore;

/**
 * The player module: starts the player and hands out its parts.
 */
public interface IPlayerProvider {

    /** Hears whether the player got ready. */
    interface PlayerInitCallback {
        /**
         * Only the listener form of initialize takes this callback, so only that form reports
         * success.
         */
        void onSuccess();

        /**
         * The other outcome: initialization was called off before the player was ready.
         */
        void onCanceled();
    }

    /** Marks that only the Java side of the player was started. */
    interface JavaInstance {
    }

    void preInitialize(Context context);
    void initialize(Context context);
    /**
     * The only initialize form that reports back; showLoading is passed through alongside the
     * listener.
     */
    void initialize(Context context, PlayerInitCallback listener, boolean showLoading);
    /**
     * Returns the JavaInstance marker, a type with no members, so holding it only records that the
     * Java side was started.
     */
    JavaInstance onlyJavaInstance();
    String getLog(int level);
    AdCacheManager getAdCacheManager();
    VideoFactory getVideoItemFactory();
    void updateDeviceCheckInfo(String apiKey, String authId);
    void updateAuthorization(String authorization);
    void setHCDNCleanAvailable(boolean isAvailable);
    void updateActiveState(boolean active);
    boolean isPlayerAlready();
    String getBuildJsParams();
    IConfigProvider getConfigProvider();
    IAIWatchController getAIWatchController();
    AIWatchDataSource getAIWatchPlaylistManager();
    /**
     * Returns the settings typed as PlayerFlagsController, the type IPlayerSettings extends, so
     * callers see only that base view.
     */
    PlayerFlagsController getPlayerConfigProvider();
    PlayerActivityController getPPlayerUpgradeManager();
    IGalaPlayerPageProvider getPlayerPageProvider();
    IOpenApiCommandHolder createPlayerOpenApiHolder();
    IPlayerBroadcastHolder createPlayerBroadcastHolder();
    /**
     * The player generator varies with SourceType; getADPlayerGenerator below has no such
     * parameter.
     */
    PlayerOptionsBuilder getGalaVideoPlayerGenerator(SourceType type);
    PlayerBuilder getADPlayerGenerator();
    IHCDNController getHCDNController();
    PlayerActionListener getActiveStateChangeHandler();
    VoiceDlnaController createMultiEventHelper(SourceType sourceType);
    IPlayTimePositionChecker getPlayTimePositionChecker();
    AlbumDetailFactory getAlbumDetailFactory();
    AIRecognizeStore getAIRecognizeActivityLocalConfig();
    IPingbackCacheManager getPingbackCacheManager();
    PlayerMarker getPingbackCacheSwitchConfigManager();
    PlayerParamsReceiver getPlayerSdkPingbackHelper();
    InteractStoryLineRecorder getInteractStoryLineRecorder();
    HotVideoCallback getHotVideoPreloader();
    MediaPreloaderProvider getMediaPreloadManager();
    PlayerNameProvider getUniplayerSdkHelper();
    ISupportSmallWindow getSupportSmallwindow();
}
