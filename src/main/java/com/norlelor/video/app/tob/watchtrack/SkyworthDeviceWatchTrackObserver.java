package com.norlelor.video.app.tob.watchtrack;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only play-record additions are broadcast. All other operations are no-ops, and their action
 * getters return "".
 */
public class SkyworthDeviceWatchTrackObserver extends AbstractDeviceWatchTrackObserver {
    private static final String playVideoAction = Project.getInstance().getBuild().getPackageName()
            + ".action.ACTION_PLAYVIDEO";
    private static final String detailAction = Project.getInstance().getBuild().getPackageName()
            + ".action.ACTION_DETAIL";

    protected String playType = "history";

    public SkyworthDeviceWatchTrackObserver(Context context) {
        super(context);
    }

    protected String getAddPlayRecordAction() {
        return "coocaa.intent.action.broadcast.thirdplayrecords";
    }

    protected String getAddFavRecordAction() {
        return "";
    }

    protected String getClearPlayRecordAction() {
        return "";
    }

    protected String getClearFavRecordAction() {
        return "";
    }

    protected String getDeleteFavRecordAction() {
        return "";
    }

    protected String getDeletePlayRecordAction() {
        return "";
    }

    public void onAddPlayRecord(RecordInfo recordInfo) {
        BaseVideoInfo videoInfo = toVideoInfo(recordInfo);
        if (videoInfo != null) {
            playType = "history";
            Intent intent = buildIntent(getAddPlayRecordAction(), videoInfo, 1);
            context.sendBroadcast(intent);
            LogUtils.i("SkyworthDeviceWatchTrackObserver", "onAddPlayRecord");
        }
    }

    public void onAddFavRecord(RecordInfo recordInfo) {
    }

    public void onDeleteAllPlayRecord() {
    }

    public void onDeleteAllFavRecord() {
    }

    public void onDeleteSingleFavRecord(RecordInfo recordInfo) {
    }

    public void onDeleteSinglePlayRecord(RecordInfo recordInfo) {
    }

    private Intent buildIntent(String action, BaseVideoInfo videoInfo, int type) {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "getNewIntent,", videoInfo);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("id", videoInfo.getVideoId());
        intent.putExtra("title", videoInfo.getVideoName());
        String subTitle = videoInfo.getEpisodeName();
        intent.putExtra("subTitle", subTitle);
        intent.putExtra("imageUrl", videoInfo.getVideoImgUrl());

        float score = videoInfo.getScore();
        // A score below 1 is left out, so receivers see no score extra instead of 0.
        if (score >= 1) {
            intent.putExtra("score", score);
        }

        intent.putExtra("packageName", Project.getInstance().getBuild().getPackageName());
        // Position and duration are sent as stored. Only the JSON history value is converted to
        // milliseconds.
        intent.putExtra("position", videoInfo.getCurrentPosition());
        intent.putExtra("duration", videoInfo.getDuration());
        intent.putExtra("from", "iqiyi");
        // The "action" extra is JSON telling the receiver how to relaunch: start an activity by
        // action, using the play action for type 1 and the detail action for type 2.
        intent.putExtra("action", buildPlayInfoJson(videoInfo, type));
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    public String getPlayVideoAction() {
        return playVideoAction;
    }

    private String getDetailAction() {
        return detailAction;
    }

    protected String buildPlayInfoJson(BaseVideoInfo videoInfo, int type) {
        // Returns null if building the JSON fails.
        String jsonString = null;
        try {
            JSONObject jsonObj = new JSONObject();

            jsonObj.put("packagename", Project.getInstance().getBuild().getPackageName());
            jsonObj.put("versioncode", Project.getInstance().getBuild().getVersionCode());
            jsonObj.put("dowhat", "startActivity");
            jsonObj.put("bywhat", "action");
            String actionStr = "";
            if (1 == type) {
                actionStr = getPlayVideoAction();
            } else if (2 == type) {
                actionStr = getDetailAction();
            }
            jsonObj.put("byvalue", actionStr);

            JSONObject appJsonObj = new JSONObject();
            JSONObject valueJsonObj = new JSONObject();
            appJsonObj.put("playType", playType);
            appJsonObj.put("videoId", videoInfo.getVideoId());
            appJsonObj.put("episodeId", videoInfo.getEpisodeId());
            // Unlike the Konka and TCL payloads, history and chnId go out as strings, e.g. 90 s ->
            // "90000".
            appJsonObj.put("history", String.valueOf(videoInfo.getCurrentPosition() * 1000));
            appJsonObj.put("customer", customer);
            appJsonObj.put("chnId", String.valueOf(videoInfo.getChannelId()));
            valueJsonObj.put("playInfo", appJsonObj);
            jsonObj.put("params", valueJsonObj);
            jsonString = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("SkyworthDeviceWatchTrackObserver", "getPlayInfoJson, json:" + jsonString);
        return jsonString;
    }
}
