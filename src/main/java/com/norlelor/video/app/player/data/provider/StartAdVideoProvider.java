package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.AdCacheManagerProxy;
import com.norlelor.video.app.player.data.loader.LocalAdLoader;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider for the startup ad. It holds a single video with no next item, and the play url and
 * duration travel in that video's extra map.
 */
public final class StartAdVideoProvider extends BaseVideoProvider {
    private final String logTag = ("Player/Lib/Data/StartAdVideoProvider@" + hashCode());
    private final SourceType sourceType = SourceType.STARTUP_AD;
    private LoaderEnv dataSource;
    private PlayerConfig playerCallback;
    private IVideo video;
    private VideoLoader currentLoader;

    public StartAdVideoProvider(Context context, Bundle bundle, PlayerConfig callback) {
        this.playerCallback = callback;
        this.dataSource = new LoaderEnvironment(context.getApplicationContext(), this.playerCallback);
        this.video = initData(bundle);
        this.currentLoader = createSourceLoader(this.video);
    }

    @Override
    public SourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public IVideo getSource() {
        return this.video;
    }

    @Override
    public IVideo getCurrent() {
        LogUtils.d(this.logTag, "getCurrent()---<< current=", this.video == null ? "" : this.video.toStringBrief());
        return this.video;
    }

    @Override
    public IVideo getNext() {
        // The startup ad never has a next video.
        return null;
    }

    private void releaseCurrentLoader() {
        LogUtils.d(this.logTag, "releaseCurrentLoader() mCurrentLoader=", this.currentLoader);
        if (this.currentLoader != null) {
            this.currentLoader.release();
            this.currentLoader = null;
        }
    }

    @Override
    public void startLoad() {
        LogUtils.d(this.logTag, "startLoad() mCurrentLoader=", this.currentLoader, getCurrent());
        if (this.currentLoader != null) {
            if (getCurrent() != null) {
                this.currentLoader.setVideo(getCurrent());
            } else {
                LogUtils.d(this.logTag, "startLoad() why current null?");
            }
            this.currentLoader.load();
        }
    }

    @Override
    public void stopLoad() {
        LogUtils.d(this.logTag, "stopLoad()");
        if (this.currentLoader != null) {
            this.currentLoader.cancelLoad();
        }
    }

    @Override
    public void release() {
        LogUtils.d(this.logTag, "release()");
        super.release();
        releaseCurrentLoader();
    }

    /**
     * Reads the remote ad url from "url" and an optional map from "startup_ad_json". The map's
     * "duration" is in seconds and is stored as a millisecond string: "15" gives "15000". A
     * missing map, or a missing or unparsable duration, gives "0".
     */
    private IVideo initData(Bundle bundle) {
        IVideo videoObj;
        long length;
        LogUtils.d(this.logTag, "initData begin(", bundle, ")");
        videoObj = createVideo(new Album());
        videoObj.setIsPreview(false);
        videoObj.setPreviewTime(0);
        String url = bundle.getString("url");
        HashMap<String, Object> jsonParams = (HashMap) bundle.getSerializable("startup_ad_json");
        if (jsonParams != null) {
            Object dur = jsonParams.get("duration");
            if (dur == null) {
                length = 0;
            } else {
                length = AbTestUtils.parseLongOrDefault(dur.toString(), 0L) * 1000;
            }
        } else {
            length = 0;
        }
        Map<String, Object> extra = new HashMap<>();
        String localUrl;
        IAdCacheManager.AdCacheTaskInfo taskInfo;
        // Only the presence of "imax_ad_is_imax" matters, not its value. Without the key, the path
        // comes from cache type 1 as is. With it, cache type 4 is used, and the remote url is used
        // instead when nothing is cached yet.
        if (jsonParams == null || !jsonParams.containsKey("imax_ad_is_imax")) {
            taskInfo = new IAdCacheManager.AdCacheTaskInfo();
            taskInfo.setUrl(url);
            taskInfo.setAdCacheType(1);
            localUrl = AdCacheManagerProxy.getInstance().getCacheFilePath(taskInfo);
        } else {
            taskInfo = new IAdCacheManager.AdCacheTaskInfo();
            taskInfo.setUrl(url);
            taskInfo.setAdCacheType(4);
            localUrl = AdCacheManagerProxy.getInstance().isCached(taskInfo) ? AdCacheManagerProxy.getInstance().getCacheFilePath(taskInfo) : url;
        }
        extra.put("url", localUrl);
        extra.put("duration", String.valueOf(length));
        videoObj.setExtra(extra);
        LogUtils.d(this.logTag, "length=", Long.valueOf(length), ", localUrl=", localUrl, ", url=", url);
        LogUtils.d(this.logTag, "initData end ", videoObj);
        return videoObj;
    }

    /**
     * Only history listeners are attached. Basic info listeners are never registered on the ad
     * loader.
     */
    private VideoLoader createSourceLoader(IVideo video) {
        LogUtils.d(this.logTag, "createSourceLoader video=", VideoUtils.toBriefString(video));
        VideoLoader loader = new LocalAdLoader(this.dataSource, video);
        loader.setHistoryInfoListener(this.historyInfoListeners);
        return loader;
    }

    @Override
    public IVideo createVideo(Album album) {
        return VideoUtils.createVideo(getSourceType(), album);
    }
}
