package com.norlelor.video.app.epg.home.eldermode.timesharing.callback;

import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;

import java.util.List;

/**
 * 1、处理数据加载回调
 * 2、播放进度回调
 */
public interface TimeSharingDataListener {
    void onDataLoaded(List<TimeSharingPlayData> playDataList);
    /**
     * The play window's videoState for the item at playIndex. reportType is 1 from a preview and 2
     * from a play status report.
     */
    void onProgressUpdate(int reportType, int playIndex, int videoState);
}
