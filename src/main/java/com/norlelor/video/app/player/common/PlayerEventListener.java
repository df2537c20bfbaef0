package com.norlelor.video.app.player.common;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks for player, video change and pingback events. The from, cause and pushStartPlayt
 * strings must be non-null.
 */
public interface PlayerEventListener {
    void onQuit();

    void setSeekStart(int seekStart);

    void onScreenModeChanged(ScreenMode screenMode, ViewGroup.LayoutParams layoutParams, float ratio);

    void onChannelCarousel(TVChannelCarousel carousel, IVideo video);

    void setSeekMode(IEventInput.SeekMode seekMode);

    void sendVideoPingback(IVideo video);

    /**
     * video1 and video2 are passed in the order the caller supplies, and the same holds for the
     * other two-video callbacks.
     */
    void onVideoChange(IVideo video1, IVideo video2);

    void onVideoChangeWithParams(IVideo video1, IVideo video2, PlayParams playParams);

    void onVideoStart(IVideo video, String value);

    void onAiProgramChange(OnAIProgramChangeListener.Type type);

    void onAiProgramChangeWithVideo(OnAIProgramChangeListener.Type type, IVideo video);

    void setFrom(@NonNull String from);

    void onFromChanged(@NonNull String from, boolean flag);

    void sendPlayerCreate(HashMap<String, String> map, IVideo video);

    void setExtMap(Map<String, String> map);

    void popStartPlayt();

    void sendSeekPingback(int value);

    void onLiveChannel(IVideo video);

    void onAutoPlayNext(IVideo video1, IVideo video2);

    void addExtMap(Map<String, String> map);

    void setDiyCause(@NonNull String cause);

    void onVideoChangeFill(IVideo video1, IVideo video2);

    void mergeExt1(String ext1);

    void sendAiPlayChange(IVideo video1, IVideo video2);

    /**
     * Returns the initial parameter map built for the given video.
     */
    HashMap<String, String> buildInitParams(IVideo video);

    void restoreExt1();

    void onVideoChangeWithPrepare(IVideo video1, IVideo video2);

    void pushStartPlayt(@NonNull String value);
}
