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

    public DefaultDeviceWatchTrackObserver(Context paramContext)
    {
        super(paramContext);
    }

    /**
     * The int argument selects the record kind. For any value other than 1 or 2, srcApp stays
     * empty and chnId is left out of cmdInfo.
     */
    private Intent buildIntent(String paramString, BaseVideoInfo paramBaseVideoInfo, int paramInt)
    {
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = "getNewIntent,";
        arrayOfObject[1] = paramBaseVideoInfo;
        LogUtils.i("DefaultDeviceWatchTrackObserver", arrayOfObject);
        Intent localIntent = new Intent();
        localIntent.setAction(paramString);
        localIntent.putExtra("startUpMode", "activity");
        String str = "";
        // 1 = play record, 2 = favourite record
        if (1 == paramInt)
            str = getPlayVideoAction();
        else if (2 == paramInt)
            str = getDetailAction();
        // For add broadcasts, srcApp carries an action string. The delete and clear broadcasts
        // send the app package name in this extra instead.
        localIntent.putExtra("srcApp", str);
        localIntent.putExtra("videoId", paramBaseVideoInfo.getVideoId());
        localIntent.putExtra("videoName", paramBaseVideoInfo.getVideoName());
        localIntent.putExtra("videoImgUrl", paramBaseVideoInfo.getVideoImgUrl());
        localIntent.putExtra("episodeId", paramBaseVideoInfo.getEpisodeId());
        localIntent.putExtra("chnId", paramBaseVideoInfo.getChannelId());
        localIntent.putExtra("longVideo", paramBaseVideoInfo.getLongVideo());
        localIntent.putExtra("episodeName", paramBaseVideoInfo.getEpisodeName());
        localIntent.putExtra("episodeCount", paramBaseVideoInfo.getEpisodeCount());
        localIntent.putExtra("currentPosition", paramBaseVideoInfo.getCurrentPosition());
        localIntent.putExtra("duration", paramBaseVideoInfo.getDuration());
        localIntent.putExtra("cmdstring", getCmdString());
        // May be null if JSON building failed.
        localIntent.putExtra("cmdInfo", buildPlayInfoJson(paramBaseVideoInfo, paramInt));
        localIntent.putExtra("customer", this.customer);
        // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, so receivers in apps that have not run yet
        // still get the broadcast.
        localIntent.addFlags(32);
        localIntent.addFlags(OreoFlagUtils.getOreoFlag());
        return localIntent;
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
    protected String buildPlayInfoJson(BaseVideoInfo paramBaseVideoInfo, int paramInt)
    {
        JSONObject localJSONObject;
        String str = null;
        try
        {
            localJSONObject = new JSONObject();
            localJSONObject.put("playType", this.playType);
            localJSONObject.put("videoId", paramBaseVideoInfo.getVideoId());
            localJSONObject.put("episodeId", paramBaseVideoInfo.getEpisodeId());
            // Position is scaled by 1000 here, so a currentPosition of 95 is sent as history
            // 95000.
            localJSONObject.put("history", paramBaseVideoInfo.getCurrentPosition() * 1000);
            localJSONObject.put("customer", this.customer);
            if ((2 == paramInt) || ((1 == paramInt) && (Project.getInstance().getBuild().getCustomerName().contains("konka"))))
                localJSONObject.put("chnId", paramBaseVideoInfo.getChannelId());
            str = localJSONObject.toString();
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        return str;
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
    public void onAddFavRecord(RecordInfo paramRecordInfo)
    {
        BaseVideoInfo localBaseVideoInfo = toVideoInfo(paramRecordInfo);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onAddFavRecord");
        if (localBaseVideoInfo != null)
        {
            // Must come before buildIntent, which reads playType while building cmdInfo. A null
            // conversion sends nothing and leaves playType unchanged.
            this.playType = "favorite";
            Intent localIntent = buildIntent(getAddFavRecordAction(), localBaseVideoInfo, 2);
            this.context.sendBroadcast(localIntent);
        }
    }

    @Override
    public void onAddPlayRecord(RecordInfo paramRecordInfo)
    {
        BaseVideoInfo localBaseVideoInfo = toVideoInfo(paramRecordInfo);
        if (localBaseVideoInfo != null)
        {
            this.playType = "history";
            Intent localIntent = buildIntent(getAddPlayRecordAction(), localBaseVideoInfo, 1);
            this.context.sendBroadcast(localIntent);
            LogUtils.i("DefaultDeviceWatchTrackObserver", "onAddPlayRecord");
        }
    }

    @Override
    public void onDeleteAllFavRecord()
    {
        // Clear broadcasts carry only srcApp and no video fields.
        Intent localIntent = new Intent(getClearFavRecordAction());
        localIntent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        localIntent.addFlags(32);
        this.context.sendBroadcast(localIntent);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteAllFavRecord");
    }

    @Override
    public void onDeleteAllPlayRecord()
    {
        Intent localIntent = new Intent(getClearPlayRecordAction());
        localIntent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        localIntent.addFlags(32);
        this.context.sendBroadcast(localIntent);
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteAllPlayRecord");
    }

    @Override
    public void onDeleteSingleFavRecord(RecordInfo paramRecordInfo)
    {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteSingleFavRecord");
        Intent localIntent = new Intent(getDeleteFavRecordAction());
        localIntent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        // Only the video id is sent. Unlike the add paths, this does not go through toVideoInfo's
        // null checks, so the record and its album must be non-null.
        localIntent.putExtra("videoId", paramRecordInfo.getAlbum().qpId);
        localIntent.addFlags(32);
        this.context.sendBroadcast(localIntent);
    }

    @Override
    public void onDeleteSinglePlayRecord(RecordInfo paramRecordInfo)
    {
        LogUtils.i("DefaultDeviceWatchTrackObserver", "onDeleteSinglePlayRecord");
        Intent localIntent = new Intent(getDeletePlayRecordAction());
        localIntent.putExtra("srcApp", WatchTrackConstants.appPackageName);
        localIntent.putExtra("videoId", paramRecordInfo.getAlbum().qpId);
        localIntent.addFlags(32);
        this.context.sendBroadcast(localIntent);
    }
}
