package com.norlelor.video.app.tob.watchtrack;

import android.content.Context;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public abstract class WatchTrackObserver implements Observer {
    protected Context context;

    protected WatchTrackObserver(Context context) {
        this.context = context;
    }

    /**
     * A null or non-RecordInfo argument is ignored, as is any operation code outside 1–6. Handlers
     * run on the thread that notified.
     */
    public void update(Observable o, Object arg) {
        if (arg != null && (arg instanceof RecordInfo)) {
            Log.i("IWatchTrackObserver", "update");
            RecordInfo recordInfo = (RecordInfo) arg;
            switch (recordInfo.getOperation()) {
            case 1:
                onAddPlayRecord(recordInfo);
                break;
            case 2:
                Log.i("IWatchTrackObserver", "update onAddFavRecord");
                onAddFavRecord(recordInfo);
                break;
            case 3:
                onDeleteAllPlayRecord();
                break;
            case 4:
                onDeleteAllFavRecord();
                break;
            case 5:
                onDeleteSingleFavRecord(recordInfo);
                break;
            case 6:
                onDeleteSinglePlayRecord(recordInfo);
                break;
            }
        }
    }

    public abstract void onAddPlayRecord(RecordInfo recordInfo);

    public abstract void onAddFavRecord(RecordInfo recordInfo);

    public abstract void onDeleteAllPlayRecord();

    public abstract void onDeleteAllFavRecord();

    public abstract void onDeleteSingleFavRecord(RecordInfo recordInfo);

    public abstract void onDeleteSinglePlayRecord(RecordInfo recordInfo);
}
