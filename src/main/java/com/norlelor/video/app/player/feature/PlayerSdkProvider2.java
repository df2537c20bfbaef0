package com.norlelor.video.app.player.feature;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.app.player.feature.sdkprovider.ScreenAdaptiveOverlay;
import com.norlelor.video.app.player.feature.sdkprovider.SdkProviderHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerSdkProvider;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Most calls go straight to the PlayerSdk singleton; player and media creation go through
 * SdkProviderHelper.
 */
public class PlayerSdkProvider2 implements IPlayerSdkProvider {
    private static PlayerSdkProvider2 instance;
    /**
     * Tag carries the identity hash in hex, for example "PlayerSdkProvider@1b6d3586", to tell
     * instances apart in logs.
     */
    private final String tag = (new StringBuilder()).append("PlayerSdkProvider@").append(Integer.toHexString(hashCode())).toString();
    private SdkProviderHelper sdkProvider;

    private PlayerSdkProvider2() {
        sdkProvider = new SdkProviderHelper();
    }

    /**
     * Lazy creation with no locking.
     */
    public static IPlayerSdkProvider getInstance() {
        if (instance == null)
            instance = new PlayerSdkProvider2();
        return instance;
    }

    @Override
    public void initialize(Context context) {
        PlayerProviderImpl.getInstance().initialize(context);
    }

    @Override
    public void initialize(Context context, final OnStateChangedListener listener) {
        // Passes false, so no loading dialog is shown for this path.
        PlayerProviderImpl.getInstance().initialize(context, new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onCanceled() {
                if (listener != null)
                    listener.onSuccess();
            }
        }, false);

    }

    @Override
    public boolean isPlayerSdkAlready() {
        return PlayerProviderImpl.getInstance().isPlayerAlready();
    }

    @Override
    public IVideoOverlay createVideoOverlay(ViewGroup parent) {
        IVideoOverlay overlay = PlayerSdk.getInstance().createVideoOverlay(parent);
        // Every overlay handed out is wrapped in ScreenAdaptiveOverlay around the parent view.
        return new ScreenAdaptiveOverlay(overlay, parent);
    }

    @Override
    public String getVersion() {
        return PlayerSdk.getInstance().getVersion();
    }

    @Override
    public IVideoPreloader getVideoPreloader() {
        return PlayerSdk.getInstance().getVideoPreloader();
    }

    @Override
    public FeedBackManager getFeedBackManager() {
        return PlayerSdk.getInstance().getFeedBackManager();
    }

    @Override
    public AccountManager getAccountManager() {
        return PlayerSdk.getInstance().getAccountManager();
    }

    @Override
    public void invokeParams(int type, Parameter parameter) {
        PlayerSdk.getInstance().invokeParams(type, parameter);
    }

    @Override
    public IMediaPlayer createMediaPlayer(Parameter parameter, SourceType sourceType, Bundle envInfo) {
        LogUtils.i(tag, "create MediaPlayer sourceType:" + sourceType);
        if (sdkProvider == null) {
            return null;
        } else {
            // A non-null envInfo is modified in place with the three keys below; a null one is
            // replaced by a fresh Bundle.
            Bundle bundle = envInfo;
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Key mapping: "s2" becomes "from" and "tabsrc" becomes "tab_source", each defaulting
            // to "unkown" when missing or empty; "playlocation" defaults to "normal". Example:
            // {s2: ""} gives from="unkown", tab_source="unkown", playlocation="normal".
            String from = bundle.getString("s2");
            if (TextUtils.isEmpty(from)) {
                from = "unkown";
            }
            String tabsuorce = bundle.getString("tabsrc");
            if (TextUtils.isEmpty(tabsuorce)) {
                tabsuorce = "unkown";
            }

            String playLocation = bundle.getString("playlocation");
            if (TextUtils.isEmpty(playLocation)) {
                playLocation = "normal";
            }
            LogUtils.i(tag, "create MediaPlayer playLocation:" + playLocation);
            bundle.putString("from", from);
            bundle.putString("tab_source", tabsuorce);
            bundle.putString("playlocation", playLocation);
            return sdkProvider.createPlayer(parameter, sourceType, bundle);
        }
    }

    @Override
    public IMedia createVodMedia(String albumId, boolean isTrial) {
        // Returns null rather than throwing when no helper exists; the same holds for the other
        // create methods.
        return sdkProvider == null ? null : sdkProvider.createVodMedia(albumId, isTrial);
    }

    @Override
    public IMedia createVodMedia(String albumId, String videoName, boolean isTrial, int index) {
        return sdkProvider == null ? null : sdkProvider.createAlbumVodMedia(albumId, videoName, isTrial, index);
    }

    @Override
    public IMedia createVodMedia(String albumId, String tvQid, int channelId, boolean isCloudTicket, int dataType) {
        return sdkProvider == null ? null : sdkProvider.createChannelVodMedia(albumId, tvQid, channelId, isCloudTicket, dataType);
    }

    @Override
    public IMedia createLiveMedia(String url, String albumId, int durationMsec, boolean showSkip) {
        return sdkProvider == null ? null : sdkProvider.createLiveMedia(url, albumId, durationMsec, showSkip);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent, IMediaPlayer mediaPlayer) {
        // Without a helper the key is reported as not consumed.
        return sdkProvider != null ? sdkProvider.dispatchPlayerKeyEvent(keyEvent, mediaPlayer) : false;
    }
}
