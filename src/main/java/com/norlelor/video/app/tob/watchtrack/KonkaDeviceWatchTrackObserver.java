package com.norlelor.video.app.tob.watchtrack;

import android.content.Context;
import android.content.Intent;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends watch-track broadcasts to the Konka launcher. Every action is prefixed with this build's
 * package name, so the receiver must listen on that same prefix.
 */
public class KonkaDeviceWatchTrackObserver extends AbstractDeviceWatchTrackObserver {
    private static final String addPlayRecordAction = Project.getInstance().getBuild()
            .getPackageName() + ".action.ACTION_ADD_PLAYRECORD";
    private static final String addFavRecordAction = Project.getInstance().getBuild()
            .getPackageName() + ".action.ACTION_ADD_FAVRECORD";
    private static final String clearPlayRecordAction = Project.getInstance().getBuild()
            .getPackageName() + ".action.ACTION_CLEAR_PLAYRECORD";
    private static final String clearFavRecordAction = Project.getInstance().getBuild()
            .getPackageName() + ".action.ACTION_CLEAR_FAVRECORD";
    private static final String deleteFavRecordAction = Project.getInstance().getBuild()
            .getPackageName() + ".action.ACTION_DELETE_FAVRECORD";
    private static final String deletePlayRecordAction = Project.getInstance().getBuild()
            .getPackageName() + ".action.ACTION_DELETE_PALYRECORD";

    private static final String playVideoAction = Project.getInstance().getBuild().getPackageName()
            + ".action.ACTION_PLAYVIDEO";
    private static final String detailAction = Project.getInstance().getBuild().getPackageName()
            + ".action.ACTION_DETAIL";

    /**
     * Shared state: the add handlers write it just before buildIntent, and buildPlayInfoJson reads
     * it, so it must be set first on each call.
     */
    protected String playType = "history";

    public KonkaDeviceWatchTrackObserver(Context context) {
        super(context);
    }

    protected String getAddPlayRecordAction() {
        return addPlayRecordAction;
    }

    protected String getAddFavRecordAction() {
        return addFavRecordAction;
    }

    protected String getClearPlayRecordAction() {
        return clearPlayRecordAction;
    }

    protected String getClearFavRecordAction() {
        return clearFavRecordAction;
    }

    protected String getDeleteFavRecordAction() {
        return deleteFavRecordAction;
    }

    protected String getDeletePlayRecordAction() {
        return deletePlayRecordAction;
    }

    public void onAddPlayRecord(RecordInfo recordInfo) {
        BaseVideoInfo videoInfo = toVideoInfo(recordInfo);
        if (videoInfo != null) {
            // Must be set before buildIntent, because the JSON in cmdInfo takes playType from this
            // field.
            playType = "history";
            Intent intent = buildIntent(getAddPlayRecordAction(), videoInfo, 1);
            context.sendBroadcast(intent);
            LogUtils.i("DefaultDeviceWatchTrackObserver", "onAddPlayRecord");
        }
    }

    public void onAddFavRecord(RecordInfo recordInfo) {
        BaseVideoInfo videoInfo = toVideoInfo(recordInfo);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onAddFavRecord");
        if (videoInfo != null) {
            playType = "favorite";
            Intent intent = buildIntent(getAddFavRecordAction(), videoInfo, 2);
            context.sendBroadcast(intent);
        }
    }

    public void onDeleteAllPlayRecord() {
        Intent intent = new Intent(getClearPlayRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        // FLAG_INCLUDE_STOPPED_PACKAGES, so receivers in apps that are still in the
        // stopped state also get the broadcast.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteAllPlayRecord");
    }

    public void onDeleteAllFavRecord() {
        Intent intent = new Intent(getClearFavRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteAllFavRecord");
    }

    /**
     * The record must carry an album. Unlike the add paths, the album is read here without a null
     * check.
     */
    public void onDeleteSingleFavRecord(RecordInfo recordInfo) {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteSingleFavRecord");
        Intent intent = new Intent(getDeleteFavRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        intent.putExtra("videoId", recordInfo.getAlbum().qpId);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    public void onDeleteSinglePlayRecord(RecordInfo recordInfo) {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteSinglePlayRecord");
        Intent intent = new Intent(getDeletePlayRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        intent.putExtra("videoId", recordInfo.getAlbum().qpId);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    private Intent buildIntent(String action, BaseVideoInfo videoInfo, int type) {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "getNewIntent,", videoInfo);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("startUpMode", "activity");

        // Both record types report the detail action as srcApp. In the delete broadcasts, srcApp
        // is the package name instead.
        String source_appStr = "";
        if (1 == type) {
            source_appStr = getDetailAction();
        } else if (2 == type) {
            source_appStr = getDetailAction();
        }

        intent.putExtra("srcApp", source_appStr);
        intent.putExtra("videoId", videoInfo.getVideoId());
        intent.putExtra("videoName", videoInfo.getVideoName());
        intent.putExtra("videoImgUrl", videoInfo.getVideoImgUrl());
        intent.putExtra("episodeId", videoInfo.getEpisodeId());
        intent.putExtra("chnId", videoInfo.getChannelId());
        intent.putExtra("vipVideo", videoInfo.getVipVideo());
        intent.putExtra("longVideo", videoInfo.getLongVideo());
        intent.putExtra("episodeName", videoInfo.getEpisodeName());
        intent.putExtra("episodeCount", videoInfo.getEpisodeCount());
        intent.putExtra("currentPosition", videoInfo.getCurrentPosition());
        intent.putExtra("duration", videoInfo.getDuration());
        intent.putExtra("cmdstring", getCmdString());
        intent.putExtra("cmdInfo", buildPlayInfoJson(videoInfo, type));

        // playStatus is added only for play records (type 1).
        if (1 == type) {
            // Play status: 0 playing, 1 paused, -1 other, 2 no current player
            int playStatus = 2;
            try {
                // The player is looked up by reflection. Any failure, such as a missing class or
                // method, is caught, and then the playStatus extra is left off entirely rather
                // than sent as 2.
                Class<?> managerClass = Class.forName("com.norlelor.video.app.player.PlayerSdkManager");
                Object sdkManager = managerClass.getMethod("getInstance").invoke(new Object());
                IMediaPlayer player = (IMediaPlayer) managerClass.getMethod("getCurrentPlayer").invoke(sdkManager);
                if (player != null) {
                    if (player.isPaused()) {
                        playStatus = 1;
                    } else {
                        playStatus = -1;
                    }
                    // isPlaying is checked last so that it overrides paused. Neither playing nor
                    // paused gives -1.
                    if (player.isPlaying()) {
                        playStatus = 0;
                    }
                    LogUtils.i("PlayStatus", "mPlayer.isPlaying()=" + player.isPlaying() + ", mPlayer.isPaused()="
                            + player.isPaused() + ", mPlayer.isSleeping()=" + player.isSleeping());
                } else {
                    playStatus = 2;
                }
                LogUtils.i("PlayStatus", "PlayStatus=" + playStatus);
                intent.putExtra("playStatus", playStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return intent;
    }

    private String getDetailAction() {
        return detailAction;
    }

    protected String getCmdString() {
        return "playInfo";
    }

    protected String getVersion() {
        return "1.0";
    }

    protected String buildPlayInfoJson(BaseVideoInfo videoInfo, int type) {
        // Returns null if building the JSON fails, and cmdInfo is then sent as null.
        String jsonString = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("version", getVersion());
            jsonObj.put("playType", playType);
            jsonObj.put("videoId", videoInfo.getVideoId());
            jsonObj.put("episodeId", videoInfo.getEpisodeId());
            // Position in seconds becomes milliseconds, e.g. 90 -> 90000.
            jsonObj.put("history", videoInfo.getCurrentPosition() * 1000);
            jsonObj.put("customer", customer);
            jsonObj.put("device", "");
            // Callers only pass type 1 or 2, so chnId is always present here.
            if (2 == type || 1 == type) {
                jsonObj.put("chnId", videoInfo.getChannelId());
            }
            jsonString = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
