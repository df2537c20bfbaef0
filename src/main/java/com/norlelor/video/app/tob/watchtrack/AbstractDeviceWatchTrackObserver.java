package com.norlelor.video.app.tob.watchtrack;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.history.impl.HistoryAlbumHelper;
import com.norlelor.video.lib.share.project.Project;

/**
 * Converts RecordInfo into BaseVideoInfo. Subclasses supply the six broadcast action names.
 */
public abstract class AbstractDeviceWatchTrackObserver extends WatchTrackObserver
{
    protected String customer = "iqiyi";

    protected AbstractDeviceWatchTrackObserver(Context paramContext)
    {
        super(paramContext);
    }

    /**
     * Replaces the value sent as the "customer" extra and inside cmdInfo.
     */
    public void setCustomer(String paramString)
    {
        this.customer = paramString;
    }

    /**
     * Returns null when the record or its album is null, and callers then broadcast nothing.
     */
    protected BaseVideoInfo toVideoInfo(RecordInfo paramRecordInfo)
    {
        BaseVideoInfo localBaseVideoInfo = null;
        if (paramRecordInfo != null)
        {
            Album localAlbum = paramRecordInfo.getAlbum();
            if (localAlbum != null)
            {
                LogUtils.d("DeviceWatchTrackObserver: onReceive", localAlbum);
                localBaseVideoInfo = new BaseVideoInfo();
                localBaseVideoInfo.setVideoId(localAlbum.qpId);
                localBaseVideoInfo.setVideoName(localAlbum.name);
                // Channel ids 1, 2 and 4 take tvPic, and all others take pic. Both are requested
                // at the 260x360 size.
                if ((1 == localAlbum.chnId) || (2 == localAlbum.chnId) || (4 == localAlbum.chnId))
                    localBaseVideoInfo.setVideoImgUrl(PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._260_360, localAlbum.tvPic));
                else
                    localBaseVideoInfo.setVideoImgUrl(PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._260_360, localAlbum.pic));
                localBaseVideoInfo.setEpisodeId(localAlbum.tvQid);
                // Default episode name is the order as text, so order 12 becomes "12". The konka
                // branch may overwrite it.
                localBaseVideoInfo.setEpisodeName(String.valueOf(localAlbum.order));
                if (Project.getInstance().getBuild().getCustomerName().contains("konka"))
                {
                    // On konka builds, channel 6, or channel 7 when it is a series, uses tvCount
                    // and the album time. Everything else uses tvsets.
                    if ((6 != localAlbum.chnId) && ((7 != localAlbum.chnId) || (!localAlbum.isSeries())))
                    {
                        localBaseVideoInfo.setEpisodeCount(localAlbum.tvsets);
                    }
                    else
                    {
                        localBaseVideoInfo.setEpisodeCount(localAlbum.tvCount);
                        localBaseVideoInfo.setEpisodeName(localAlbum.time);
                    }
                }
                else
                {
                    localBaseVideoInfo.setEpisodeCount(localAlbum.tvsets);
                }
                localBaseVideoInfo.setCurrentPosition(localAlbum.playTime);
                localBaseVideoInfo.setChannelId(localAlbum.chnId);
                localBaseVideoInfo.setVipVideo(localAlbum.isVipForAccount() ? 1 : 0);
                localBaseVideoInfo.setLongVideo(HistoryAlbumHelper.isLongVideo(localAlbum) ? 1 : 0);
                // Parse failures are logged and leave duration at 0. A value such as "1:30" would
                // fail.
                if (localAlbum.len != null)
                {
                    try
                    {
                        localBaseVideoInfo.setDuration(Integer.parseInt(localAlbum.len));
                    }
                    catch (Exception localException2)
                    {
                        localException2.printStackTrace();
                    }
                }
                // An empty score is skipped, and a non-numeric one leaves the score at 0.0.
                if (!StringUtils.isEmpty(localAlbum.score))
                {
                    try
                    {
                        localBaseVideoInfo.setScore(Float.parseFloat(localAlbum.score));
                    }
                    catch (Exception localException1)
                    {
                        localException1.printStackTrace();
                    }
                }
            }
        }
        return localBaseVideoInfo;
    }

    protected abstract String getAddFavRecordAction();

    protected abstract String getAddPlayRecordAction();

    protected abstract String getClearFavRecordAction();

    protected abstract String getClearPlayRecordAction();

    protected abstract String getDeleteFavRecordAction();

    protected abstract String getDeletePlayRecordAction();
}
