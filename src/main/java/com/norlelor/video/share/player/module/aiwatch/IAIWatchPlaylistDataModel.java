package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchDataSource;
import com.norlelor.video.share.player.framework.DataModel;

/**
 * Joins the AI watch data source and the framework DataModel into one type.
 */
public interface IAIWatchPlaylistDataModel extends AIWatchDataSource, DataModel {
}
