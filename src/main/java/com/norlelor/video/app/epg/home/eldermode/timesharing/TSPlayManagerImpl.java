package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;

import java.util.List;

public class TSPlayManagerImpl implements TSPlayManager{
    private PlayCallback callback;

    /**
     * playMode is set by startPlayback or resumePlayback and picks the callback pair. It is 0
     * before either is called, and then playItem and notifyStartFailed notify nothing.
     */
    private final int modeStart = 1, modeResume = 2;

    private int playMode;

    private final String logTag = LogRecordUtils.buildLogTag(this, "Elder/TSPlayManagerImpl");

    // 播放管理器的数据
    private TSPlayItemInfoModel itemInfoModel = new TSPlayItemInfoModel();

    public TSPlayManagerImpl() {

    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getSelectedIndex() {
        return itemInfoModel.getSelectedIndex();
    }

    //选中：只更新index
    @Override
    public void selectItem(TimeSharingPlayData playData) {
        itemInfoModel.setSelectedIndex(indexOfData(playData));
    }

    @Override
    public void setDataList(List<TimeSharingPlayData> dataList) {
        itemInfoModel.setDataList(dataList);
    }

    @Override
    public TSPlayItemInfoModel getItemInfoModel() {
        return itemInfoModel;
    }

    @Override
    public void startPlayback() {
        playMode = modeStart;
        playLastWatched();
    }

    @Override
    public void resumePlayback() {
        playMode = modeResume;
        playLastWatched();
    }

    /**
     * Plays the item whose album qpId matches the last watched album. With no saved album, the
     * first item plays. If the saved album is not in the list, onWindowModePlay gets the first
     * item whatever the mode. An empty list reports start or resume failure.
     */
    private void playLastWatched() {
        Album album = LastWatchProgramMgr.getLastWatchProgram();
        if (album == null) {
            playFirstProgram();
        } else {
            List<TimeSharingPlayData> dataList = getItemInfoModel().getDataList();
            if (!ListUtils.isEmpty(dataList)) {
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    TimeSharingPlayData playData = dataList.get(i);
                    if (playData != null && playData.getAlbum() != null &&
                            TextUtils.equals(album.qpId, playData.getAlbum().qpId)) {
                        index = i;
                        break;
                    }
                }
                LogUtils.i(logTag, "playLastWatchChannel: index=", index);
                // index stays -1 when nothing matches. The loop never yields an index past the
                // end.
                if (index < 0 || index >= dataList.size()) {
                    forcePlayFirstInWindow();
                    return;
                }
                playItem(dataList.get(index), index);
            } else {
                LogUtils.e(logTag, "get last watch video faild, dataList is empty");
                notifyStartFailed();
            }
        }
    }

    private void playFirstProgram() {
        LogUtils.i(logTag, "play first program");
        if(ListUtils.isEmpty(itemInfoModel.getDataList())) {
            LogUtils.e(logTag, "play first program failed: itemInfoModel.getDataList() is empty!");
            notifyStartFailed();
            return;
        }

        TimeSharingPlayData playData = itemInfoModel.getDataList().get(0);
        playItem(playData, 0);
    }

    private void forcePlayFirstInWindow() {
        LogUtils.i(logTag, "force play first item on window mode");
        // Reached only with a non-empty list, so get(0) is in range.
        TimeSharingPlayData firstData = itemInfoModel.getDataList().get(0);
        if (null != callback) {
            callback.onWindowModePlay(firstData);
        }
    }

    private void playItem(TimeSharingPlayData playData, int index) {

        if (modeStart == playMode) {
            notifyPlayItem(playData, index);
        } else if (modeResume == playMode) {
            notifyResumeItem(playData);
        }
    }

    private void notifyStartFailed() {
        if (modeStart == playMode) {
            callbackStartPlay();
        } else if (modeResume == playMode) {
            callbackResumePlay();
        }
    }

    /**
     * Returns -1 for null data, an empty list, or no match by TimeSharingPlayUtils.isSameAlbum.
     * selectItem stores that -1 as it is.
     */
    private int indexOfData(TimeSharingPlayData playData) {
        List<TimeSharingPlayData> dataList = itemInfoModel.getDataList();
        if (playData == null || ListUtils.isEmpty(dataList)) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (TimeSharingPlayUtils.isSameAlbum(dataList.get(i), playData)) {
                return i;
            }
        }
        return -1;
    }

    private void callbackStartPlay() {
        if (callback != null) {
            callback.onStartPlay();
        }
    }

    private void notifyPlayItem(TimeSharingPlayData playData, int pos) {
        if (callback != null) {
            callback.onPlayItem(playData);
        }
    }

    private void callbackResumePlay() {
        if (callback != null) {
            callback.onResumePlay();
        }
    }

    private void notifyResumeItem(TimeSharingPlayData playData) {
        if (callback != null) {
            callback.onResumeItem(playData);
        }
    }
}
