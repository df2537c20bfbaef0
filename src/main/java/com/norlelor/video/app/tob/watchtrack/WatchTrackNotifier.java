package com.norlelor.video.app.tob.watchtrack;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Observable;

/**
 * Process-wide Observable. Observers run synchronously on the calling thread.
 */
public class WatchTrackNotifier extends Observable {
    private static WatchTrackNotifier instance = new WatchTrackNotifier();

    private final String tag = "WatchTrack";

    private WatchTrackNotifier() {
    }

    public synchronized static WatchTrackNotifier getInstance() {
        return instance;
    }

    private void notifyChanged(Object data) {
        // Without setChanged, notifyObservers would not call any observer.
        setChanged();
        notifyObservers(data);
    }

    public void notifyAddPlayRecord(Album album) {
        if (album != null) {
            LogUtils.i(tag, "albumName = " + album.name + ", qpId=" + album.qpId + ",playOrder="
                    + album.order + ",playTime=" + album.playTime);

            RecordInfo info = new RecordInfo(album);
            // Operation codes must match the switch in WatchTrackObserver.update: 1 add play, 2
            // add favourite, 3 clear play, 5 delete one favourite. A null album sends nothing.
            info.setRecordType(0);
            info.setOperation(1);

            notifyChanged(info);
        }
    }

    public void notifyAddFavRecord(Album album) {
        if (album != null) {
            RecordInfo info = new RecordInfo(album);
            info.setRecordType(1);
            info.setOperation(2);

            notifyChanged(info);
        }
    }

    public void notifyDeleteAllPlayRecord() {
        // No album is attached; the clear-all handlers never read one.
        RecordInfo info = new RecordInfo();
        info.setRecordType(0);
        info.setOperation(3);

        notifyChanged(info);
    }

    public void notifyDeleteSingleFavRecord(Album album) {
        if (album != null) {
            RecordInfo info = new RecordInfo(album);
            info.setRecordType(1);
            info.setOperation(5);

            notifyChanged(info);
        }
    }
}
