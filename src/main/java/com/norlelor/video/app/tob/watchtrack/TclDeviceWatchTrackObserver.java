package com.norlelor.video.app.tob.watchtrack;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TCL launcher observer. Add broadcasts carry playback extras, and the clear-all handlers are
 * no-ops.
 */
public class TclDeviceWatchTrackObserver extends AbstractDeviceWatchTrackObserver {
    private static final String playVideoAction = Project.getInstance().getBuild().getPackageName()
            + ".action.ACTION_PLAYVIDEO";
    private static final String detailAction = Project.getInstance().getBuild().getPackageName()
            + ".action.ACTION_DETAIL";

    protected String playType = "history";

    public TclDeviceWatchTrackObserver(Context context) {
        super(context);

        // The customer value set here goes into the "customer" field of the cmdInfo JSON.
        setCustomer("tcl");
    }

    protected String getAddPlayRecordAction() {
        return "com.tv.history.add";
    }

    protected String getAddFavRecordAction() {
        return "com.tv.favorite.add";
    }

    protected String getClearPlayRecordAction() {
        return "com.tv.history.del.tolauncher";
    }

    protected String getClearFavRecordAction() {
        return "com.tv.favorite.del.tolauncher";
    }

    /**
     * Single deletion and clear-all share one action, but only the single-delete handlers actually
     * send it.
     */
    protected String getDeleteFavRecordAction() {
        return "com.tv.favorite.del.tolauncher";
    }

    protected String getDeletePlayRecordAction() {
        return "com.tv.history.del.tolauncher";
    }

    public void onAddPlayRecord(RecordInfo recordInfo) {
        BaseVideoInfo videoInfo = toVideoInfo(recordInfo);
        if (videoInfo != null) {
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
    }

    public void onDeleteAllFavRecord() {
    }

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

        String source_appStr = "";
        // Type 1 (play record) points at the play action, and type 2 (favourite) at the detail
        // action.
        if (1 == type) {
            source_appStr = getPlayVideoAction();
        } else if (2 == type) {
            source_appStr = getDetailAction();
        }

        intent.putExtra("srcApp", source_appStr);
        intent.putExtra("videoId", videoInfo.getVideoId());
        intent.putExtra("videoName", videoInfo.getVideoName());
        intent.putExtra("videoImgUrl", videoInfo.getVideoImgUrl());
        intent.putExtra("longVideo", videoInfo.getLongVideo());
        intent.putExtra("episodeName", videoInfo.getEpisodeName());
        intent.putExtra("episodeCount", videoInfo.getEpisodeCount());
        // Seconds become milliseconds, e.g. 90 -> 90000. Duration below is sent unconverted.
        intent.putExtra("currentPosition",
                videoInfo.getCurrentPosition() * 1000);
        intent.putExtra("updateInfo", buildUpdateInfo(videoInfo));
        intent.putExtra("duration", videoInfo.getDuration());

        intent.putExtra("cmdstring", getCmdString());
        intent.putExtra("cmdInfo", buildPlayInfoJson(videoInfo, type));

        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return intent;
    }

    public String getPlayVideoAction() {
        return playVideoAction;
    }

    private String getDetailAction() {
        return detailAction;
    }

    protected String getCmdString() {
        return "playInfo";
    }

    protected String buildPlayInfoJson(BaseVideoInfo videoInfo, int type) {
        String jsonString = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("playType", playType);
            jsonObj.put("videoId", videoInfo.getVideoId());
            jsonObj.put("episodeId", videoInfo.getEpisodeId());
            jsonObj.put("history", videoInfo.getCurrentPosition() * 1000);
            jsonObj.put("customer", customer);

            // && binds tighter than ||: favourites always get chnId, but play records only when
            // the customer name contains "konka".
            if (2 == type || 1 == type && Project.getInstance().getBuild().getCustomerName()
                    .contains("konka")) {
                jsonObj.put("chnId", videoInfo.getChannelId());
            }

            jsonString = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private String buildUpdateInfo(BaseVideoInfo videoInfo) {
        String updateInfoStr = "";
        int playTime = videoInfo.getCurrentPosition();

        // Under 60 s gives the "less than one minute" text. Otherwise minutes are truncated, e.g.
        // 150 s -> 2 minutes.
        if (playTime < 60) {
            updateInfoStr = "观看小于1分钟";
        } else {
            updateInfoStr = "观看至" + (playTime / 60) + "分钟";
        }

        LogUtils.i("DefaultDeviceWatchTrackObserver", "getUpdateInfo=" + updateInfoStr);
        return updateInfoStr;
    }
}
