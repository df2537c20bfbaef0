package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.gitvfoxconn.video.R;

/**
 * Provider for a single pushed video built entirely from the bundle. It has no playlist and no
 * next video.
 */
public class PushVideoProvider2 extends BaseVideoProvider {
    private PlayerConfig callback;
    private final String logTag = ("Player/Lib/Data/PushVideoProvider@" + hashCode());
    private SourceType sourceType;
    private IVideo video;

    public PushVideoProvider2(Context context, Bundle sourceParams, PlayerConfig callback) {
        this.callback = callback;
        LogUtils.d(this.logTag, "initData begin(", sourceParams, ")");
        this.sourceType = AbTestUtils.parseSourceType(sourceParams);
        int history = 0;
        String historyValue = sourceParams.getString("history");
        String playUrl = sourceParams.getString("playUrl");
        String title = sourceParams.getString("album_name");
        // An empty or missing history string leaves the start time at 0.
        if (!StringUtils2.isAllEmpty(historyValue)) {
            history = StringUtils2.parseInt(historyValue);
        }
        // Without a name, the pushed title string resource is used.
        if (StringUtils2.isAllEmpty(title)) {
            title = context.getString(R.string.title_qiyiguo_push);
        }
        LogUtils.d(this.logTag, "initData mSourceType(", this.sourceType, ")");
        // The video is built from an empty Album. The URL, time and name come from the bundle.
        this.video = createVideo(new Album());
        this.video.setStartPlayWithHistory(true);
        this.video.setVideoPlayTime(history);
        this.video.setDirectUrl(playUrl);
        this.video.setAlbumName(title);
        this.video.setMediaSource(1);
        LogUtils.d(this.logTag, "initData end(", this.video, ")");
    }

    @Override
    public IVideo getSource() {
        return this.video;
    }

    @Override
    public SourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public IVideo getCurrent() {
        return this.video;
    }

    @Override
    public IVideo getNext() {
        return null;
    }

    @Override
    public void startLoad() {
        LogUtils.d(this.logTag, "startLoad() mCurrent=", getCurrent());
        // Nothing is fetched. History is reported ready immediately with the bundle's play time.
        this.historyInfoListeners.onHistoryReady(this.video);
    }

    @Override
    public void stopLoad() {
        // There is no loader, so there is nothing to cancel.
        LogUtils.d(this.logTag, "stopLoad()");
    }

    @Override
    public boolean isPlaylistReady() {
        // Always true, since the only video is known at construction.
        return true;
    }

    @Override
    public IVideo createVideo(Album album) {
        return VideoUtils.createVideo(getSourceType(), album);
    }

    @Override
    public void release() {
        LogUtils.d(this.logTag, "release()" + getCurrent());
        super.release();
    }
}
