package com.norlelor.video.app.tob.watchtrack;

import android.content.Context;
import android.os.Handler;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.tob.project.ToBProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBAlbumHelper;
import com.norlelor.video.lib.share.project.Project;

/**
 * Bridges album lifecycle callbacks to WatchTrackNotifier, but only when the customer supports
 * TOB_WATCH_TRACK.
 */
public class PlayRecordWatchTrack implements IToBAlbumHelper {
    @Override
    public void init(Context context) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_WATCH_TRACK")) {
            AbstractDeviceWatchTrackObserver observer;
            // Order matters: a customer name containing "tcl" wins before the konka check.
            // Skyworth needs an exact, case-insensitive match, and everything else gets the
            // default observer.
            if (Project.getInstance().getBuild().getCustomerName().contains("tcl")) {
                observer = new TclDeviceWatchTrackObserver(context);
            } else if (Project.getInstance().getBuild().getCustomerName()
                    .equalsIgnoreCase("skyworth.litchi")) {
                observer = new SkyworthDeviceWatchTrackObserver(context);
            } else if (Project.getInstance().getBuild().getCustomerName().contains("konka")) {
                observer = new KonkaDeviceWatchTrackObserver(context);
            } else {
                observer = new DefaultDeviceWatchTrackObserver(context);
            }

            // Each init call registers a new observer instance.
            WatchTrackNotifier.getInstance().addObserver(observer);
            LogUtils.d("PlayRecordWatchTrack", "newObserverAndAdd, " + observer);
        } else {
            LogUtils.d("PlayRecordWatchTrack", "NOT SUPPORT TOB_WATCH_TRACK");
        }
    }

    @Override
    public void setAlbum(Album album) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_WATCH_TRACK")) {
            LogUtils.d("PlayRecordWatchTrack", "deleteSingleFavRecord, " + album);
            WatchTrackNotifier.getInstance().notifyDeleteSingleFavRecord(album);
        }
    }

    @Override
    public void reset() {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_WATCH_TRACK")) {
            LogUtils.d("PlayRecordWatchTrack", "deleteAllPlayRecord");
            WatchTrackNotifier.getInstance().notifyDeleteAllPlayRecord();
        }
    }

    @Override
    public void onAlbumChanged(Album album) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_WATCH_TRACK")) {
            LogUtils.d("PlayRecordWatchTrack", "addFavRecord");
            WatchTrackNotifier.getInstance().notifyAddFavRecord(album);
        }
    }

    @Override
    public void onAlbumLoaded(Album album) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_WATCH_TRACK")) {
            LogUtils.d("PlayRecordWatchTrack", "addPlayRecord");
            WatchTrackNotifier.getInstance().notifyAddPlayRecord(album);
        }
    }

    @Override
    public void sendProgress(Handler handler, int msgID, int interval) {
        // Not gated on TOB_WATCH_TRACK. A value of 0 or less stops updates, 1–10 uses the caller's
        // interval, and above 10 is seconds, e.g. 30 -> 30000 ms.
        int updateFreq = ToBProvider.getInstance().getWatchTrackUpdateFreq();
        if (updateFreq <= 0) {
            handler.removeMessages(msgID);
        } else if (updateFreq > 0 && updateFreq <= 10) {
            handler.removeMessages(msgID);
            handler.sendEmptyMessageDelayed(msgID, interval);
        } else {
            handler.removeMessages(msgID);
            handler.sendEmptyMessageDelayed(msgID, updateFreq * 1000);
        }
    }
}
