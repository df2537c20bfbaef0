package com.norlelor.video.app.epg.home.eldermode.timesharing;

import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;

import java.util.List;

/**
 * 列表播放管理器：
 * 1.控制播放窗口在首页的播放流程。
 * 2.管理播放数据。
 * 3.管理卡片item的选择状态。
 */
public interface TSPlayManager {


    void setDataList(List<TimeSharingPlayData> dataList);

    void selectItem(TimeSharingPlayData playData);

    int getSelectedIndex();

    TSPlayItemInfoModel getItemInfoModel();

    void startPlayback();

    void resumePlayback();

    /**
     * Each startPlayback or resumePlayback reaches at most one of these. The onStart/onPlayItem or
     * onResume/onResumeItem pair follows the mode, and onWindowModePlay can follow either.
     */
    public interface PlayCallback {

        void onStartPlay();//启动播放

        void onResumePlay();//恢复播放

        void onPlayItem(TimeSharingPlayData playData);

        void onResumeItem(TimeSharingPlayData playData);

        void onWindowModePlay(TimeSharingPlayData playData);
    }
}
