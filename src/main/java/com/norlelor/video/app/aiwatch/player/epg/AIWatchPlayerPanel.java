package com.norlelor.video.app.aiwatch.player.epg;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * Owns at most one GalaVideoPlayer and its view inside the container. Menu callbacks act on that
 * player.
 */
public class AIWatchPlayerPanel implements WindowMenuListener {
    private Context context;
    private GalaVideoPlayer galaVideoPlayer = null;
    private final String logTag = "aiwatch/AIWatchPlayerPanel";
    private ViewGroup container;
    private View playerView = null;

    public AIWatchPlayerPanel(Context context, ViewGroup contentView) {
        this.context = context;
        this.container = contentView;
    }

    public void createPlayer(Bundle bundle, PlayerWindowParams params, VideoPlayerCallback callback, SpecialEventListener specialEventListener, String firstFrameCover) {
        LogUtils.i("aiwatch/AIWatchPlayerPanel", ">> createPlayer--bundle：" + bundle);
        // A null bundle is replaced by an empty one. A given bundle is modified in place.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("videoType", SourceType.AIWATCH);
        // A missing or null station_id reads as "-1". So an entry without a station, as after
        // backToAIWatch, uses firstFrameCover as the entry image.
        String stationID = bundle.getString("station_id", "-1");
        if (StringUtils.isEmpty(stationID) || StringUtils.parseInt(stationID) == -1) {
            bundle.putString("ai_watch_enter_image_url", firstFrameCover);
        }
        AdViewConfig adViewConfig = new AdViewConfig(true, 0.54f);
        this.galaVideoPlayer = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.AIWATCH).withContext(this.context).withContainer(this.container).withBundle(bundle).withPlayParams(callback).withWindowParams(params).withPlaySettings(adViewConfig).withEventListener(specialEventListener).build();
        this.playerView = this.galaVideoPlayer.getView();
        LogUtils.i("aiwatch/AIWatchPlayerPanel", "<< createPlayer end");
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d("aiwatch/AIWatchPlayerPanel", ">> dispatchKeyEvent:", event);
        GalaVideoPlayer galaVideoPlayer = this.galaVideoPlayer;
        if (galaVideoPlayer != null) {
            return galaVideoPlayer.dispatchKeyEvent(event);
        }
        return false;
    }

    public void releasePlayer() {
        LogUtils.d("aiwatch/AIWatchPlayerPanel", ">> releasePlayer");
        GalaVideoPlayer galaVideoPlayer = this.galaVideoPlayer;
        if (galaVideoPlayer != null) {
            galaVideoPlayer.release();
            this.galaVideoPlayer = null;
        }
        // Runs even when no player exists. Afterwards the view is hidden and dropped.
        this.container.removeView(this.playerView);
        View view = this.playerView;
        if (view != null) {
            // 8 is View.GONE.
            view.setVisibility(View.GONE);
            this.playerView = null;
        }
    }

    @Override // com.norlelor.video.app.aiwatch.player.epg.WindowMenuListener
    public void onScreenModeChanged(ScreenMode screenMode) {
        GalaVideoPlayer galaVideoPlayer = this.galaVideoPlayer;
        if (galaVideoPlayer != null) {
            galaVideoPlayer.changeScreenMode(screenMode);
        }
    }

    @Override // com.norlelor.video.app.aiwatch.player.epg.WindowMenuListener
    public void onVideoUpdated(IVideo video) {
        boolean isPlayingVideo;
        // Ignored when there is no player or no video.
        if (this.galaVideoPlayer == null) {
            LogUtils.e("aiwatch/AIWatchPlayerPanel", "changeVideo, mGalaVideoPlayer is null!!");
        } else if (video == null) {
            LogUtils.e("aiwatch/AIWatchPlayerPanel", "changeVideo, video is null!!");
        } else {
            if (this.galaVideoPlayer.getVideo() == null) {
                LogUtils.i("aiwatch/AIWatchPlayerPanel", "changeVideo, mPlayer.getVideo() is null!!");
                isPlayingVideo = false;
            } else {
                // The video must have a non-null tvId. The same tvId only switches to fullscreen;
                // a different one switches video.
                isPlayingVideo = video.getTvId().equals(this.galaVideoPlayer.getVideo().getTvId());
            }
            LogUtils.i("aiwatch/AIWatchPlayerPanel", "changeVideo, isPlayingVideo=", Boolean.valueOf(isPlayingVideo), ", video=", video);
            if (isPlayingVideo) {
                this.galaVideoPlayer.changeScreenMode(ScreenMode.FULLSCREEN);
            } else {
                this.galaVideoPlayer.switchVideo(video);
            }
        }
    }
}
