package com.norlelor.video.app.player.hotVideo;

import com.norlelor.sdk.player.VideoInfo;

import java.util.List;

/**
 * Receives only the entries a load newly added to the cache; the list may be empty.
 */
public interface HotVideoPreloadCallback {
    void onListLoaded(List<VideoInfo> list);
}
