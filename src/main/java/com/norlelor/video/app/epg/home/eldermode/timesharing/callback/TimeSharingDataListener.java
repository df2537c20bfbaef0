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
     * Playback progress in seconds, radioSecond out of totalSecond, for the item at index.
     */
    void onProgressUpdate(int radioSecond, int totalSecond, int index);
}
