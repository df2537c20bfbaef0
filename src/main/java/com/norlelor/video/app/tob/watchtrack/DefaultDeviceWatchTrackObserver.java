package com.norlelor.video.app.tob.watchtrack;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.OreoFlagUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns watch-record events into broadcasts. Every action name is prefixed with the build's
 * package name, so receivers must listen under that prefix.
 */
public class DefaultDeviceWatchTrackObserver extends AbstractDeviceWatchTrackObserver
{
    /**
     * These are evaluated once at class load, so Project must already be initialised when this
     * class is first used.
     */
    private static final String addFavRecordAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_ADD_FAVRECORD";
    private static final String addPlayRecordAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_ADD_PLAYRECORD";
    private static final String clearFavRecordAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_CLEAR_FAVRECORD";
    private static final String clearPlayRecordAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_CLEAR_PLAYRECORD";
    private static final String deleteFavRecordAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_DELETE_FAVRECORD";
    private static final String deletePlayRecordAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_DELETE_PALYRECORD";
    private static final String detailAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_DETAIL";
    private static final String playVideoAction = Project.getInstance().getBuild().getPackageName() + ".action.ACTION_PLAYVIDEO";
    /**
     * Mutable state: onAdd* sets it before buildIntent, and buildPlayInfoJson reads it. Any new
     * caller must set it first.
     */
    protected String playType = "history";

    public DefaultDeviceWatchTrackObserver(Context context)
    {
        super(context);
    }

    /**
     * The int argument selects the record kind. For any value other than 1 or 2, srcApp stays
     * empty and chnId is left out of cmdInfo.
     */
    private Intent buildIntent(String action, BaseVideoInfo videoInfo, int recordType)
    {
        Object[] logArgs = new Object[2];
        logArgs[0] = "getNewIntent,";
        logArgs[1] = videoInfo;
        LogUtils.i("DefaultDeviceWatchTrackObserver", logArgs);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("startUpMode", "activity");
        String srcApp = "";
        // 1 = play record, 2 = favourite record
        if (1 == recordType)
            srcApp = getPlayVideoAction();
        else if (2 == recordType)
            srcApp = getDetailAction();
        // For add broadcasts, srcApp carries an action string. The delete and clear broadcasts
        // send the app package name in this extra instead.
        intent.putExtra("srcApp", srcApp);
        intent.putExtra("videoId", videoInfo.getVideoId());
        intent.putExtra("videoName", videoInfo.getVideoName());
        intent.putExtra("videoImgUrl", videoInfo.getVideoImgUrl());
        intent.putExtra("episodeId", videoInfo.getEpisodeId());
        intent.putExtra("chnId", videoInfo.getChannelId());
        intent.putExtra("longVideo", videoInfo.getLongVideo());
        intent.putExtra("episodeName", videoInfo.getEpisodeName());
        intent.putExtra("episodeCount", videoInfo.getEpisodeCount());
        intent.putExtra("currentPosition", videoInfo.getCurrentPosition());
        intent.putExtra("duration", videoInfo.getDuration());
        intent.putExtra("cmdstring", getCmdString());
        // May be null if JSON building failed.
        intent.putExtra("cmdInfo", buildPlayInfoJson(videoInfo, recordType));
        intent.putExtra("customer", this.customer);
        // FLAG_INCLUDE_STOPPED_PACKAGES, so receivers in apps that have not run yet
        // still get the broadcast.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(OreoFlagUtils.getOreoFlag());
        return intent;
    }

    private String getDetailAction()
    {
        return detailAction;
    }

    public String getPlayVideoAction()
    {
        return playVideoAction;
    }

    /**
     * Returns null on JSONException. chnId is added only for favourites, or for play records on
     * builds whose customer name contains "konka".
     */
    protected String buildPlayInfoJson(BaseVideoInfo videoInfo, int recordType)
    {
        JSONObject json;
        String playInfo = null;
        try
        {
            json = new JSONObject();
            json.put("playType", this.playType);
            json.put("videoId", videoInfo.getVideoId());
            json.put("episodeId", videoInfo.getEpisodeId());
            // Position is scaled by 1000 here, so a currentPosition of 95 is sent as history
            // 95000.
            json.put("history", videoInfo.getCurrentPosition() * 1000);
            json.put("customer", this.customer);
            if ((2 == recordType) || ((1 == recordType) && (Project.getInstance().getBuild().getCustomerName().contains("konka"))))
                json.put("chnId", videoInfo.getChannelId());
            playInfo = json.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return playInfo;
    }

    @Override
    protected String getAddFavRecordAction()
    {
        return addFavRecordAction;
    }

    @Override
    protected String getAddPlayRecordAction()
    {
        return addPlayRecordAction;
    }

    @Override
    protected String getClearFavRecordAction()
    {
        return clearFavRecordAction;
    }

    @Override
    protected String getClearPlayRecordAction()
    {
        return clearPlayRecordAction;
    }

    /**
     * Overridable so subclasses can change the "cmdstring" extra.
     */
    protected String getCmdString()
    {
        return "playInfo";
    }

    @Override
    protected String getDeleteFavRecordAction()
    {
        return deleteFavRecordAction;
    }

    @Override
    protected String getDeletePlayRecordAction()
    {
        return deletePlayRecordAction;
    }

    @Override
    public void onAddFavRecord(RecordInfo recordInfo)
    {
        BaseVideoInfo videoInfo = toVideoInfo(recordInfo);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onAddFavRecord");
        if (videoInfo != null)
        {
            // Must come before buildIntent, which reads playType while building cmdInfo. A null
            // conversion sends nothing and leaves playType unchanged.
            this.playType = "favorite";
            Intent intent = buildIntent(getAddFavRecordAction(), videoInfo, 2);
            this.context.sendBroadcast(intent);
        }
    }

    @Override
    public void onAddPlayRecord(RecordInfo recordInfo)
    {
        BaseVideoInfo videoInfo = toVideoInfo(recordInfo);
        if (videoInfo != null)
        {
            this.playType = "history";
            Intent intent = buildIntent(getAddPlayRecordAction(), videoInfo, 1);
            this.context.sendBroadcast(intent);
            LogUtils.i("DefaultDeviceWatchTrackObserver", "onAddPlayRecord");
        }
    }

    @Override
    public void onDeleteAllFavRecord()
    {
        // Clear broadcasts carry only srcApp and no video fields.
        Intent intent = new Intent(getClearFavRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        this.context.sendBroadcast(intent);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteAllFavRecord");
    }

    @Override
    public void onDeleteAllPlayRecord()
    {
        Intent intent = new Intent(getClearPlayRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        this.context.sendBroadcast(intent);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteAllPlayRecord");
    }

    @Override
    public void onDeleteSingleFavRecord(RecordInfo recordInfo)
    {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteSingleFavRecord");
        Intent intent = new Intent(getDeleteFavRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        // Only the video id is sent. Unlike the add paths, this does not go through toVideoInfo's
        // null checks, so the record and its album must be non-null.
        intent.putExtra("videoId", recordInfo.getAlbum().qpId);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        this.context.sendBroadcast(intent);
    }

    @Override
    public void onDeleteSinglePlayRecord(RecordInfo recordInfo)
    {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteSinglePlayRecord");
        Intent intent = new Intent(getDeletePlayRecordAction());
        intent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        intent.putExtra("videoId", recordInfo.getAlbum().qpId);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        this.context.sendBroadcast(intent);
    }
}
