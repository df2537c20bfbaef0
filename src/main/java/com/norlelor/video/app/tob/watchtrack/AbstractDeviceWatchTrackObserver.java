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

    protected AbstractDeviceWatchTrackObserver(Context context)
    {
        super(context);
    }

    /**
     * Replaces the value sent as the "customer" extra and inside cmdInfo.
     */
    public void setCustomer(String customer)
    {
        this.customer = customer;
    }

    /**
     * Returns null when the record or its album is null, and callers then broadcast nothing.
     */
    protected BaseVideoInfo toVideoInfo(RecordInfo recordInfo)
    {
        BaseVideoInfo videoInfo = null;
        if (recordInfo != null)
        {
            Album album = recordInfo.getAlbum();
            if (album != null)
            {
                LogUtils.d("DeviceWatchTrackObserver: onReceive", album);
                videoInfo = new BaseVideoInfo();
                videoInfo.setVideoId(album.qpId);
                videoInfo.setVideoName(album.name);
                // Channel ids 1, 2 and 4 take tvPic, and all others take pic. Both are requested
                // at the 260x360 size.
                if ((1 == album.chnId) || (2 == album.chnId) || (4 == album.chnId))
                    videoInfo.setVideoImgUrl(PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._260_360, album.tvPic));
                else
                    videoInfo.setVideoImgUrl(PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._260_360, album.pic));
                videoInfo.setEpisodeId(album.tvQid);
                // Default episode name is the order as text, so order 12 becomes "12". The konka
                // branch may overwrite it.
                videoInfo.setEpisodeName(String.valueOf(album.order));
                if (Project.getInstance().getBuild().getCustomerName().contains("konka"))
                {
                    // On konka builds, channel 6, or channel 7 when it is a series, uses tvCount
                    // and the album time. Everything else uses tvsets.
                    if ((6 != album.chnId) && ((7 != album.chnId) || (!album.isSeries())))
                    {
                        videoInfo.setEpisodeCount(album.tvsets);
                    }
                    else
                    {
                        videoInfo.setEpisodeCount(album.tvCount);
                        videoInfo.setEpisodeName(album.time);
                    }
                }
                else
                {
                    videoInfo.setEpisodeCount(album.tvsets);
                }
                videoInfo.setCurrentPosition(album.playTime);
                videoInfo.setChannelId(album.chnId);
                videoInfo.setVipVideo(album.isVipForAccount() ? 1 : 0);
                videoInfo.setLongVideo(HistoryAlbumHelper.isLongVideo(album) ? 1 : 0);
                // Parse failures are logged and leave duration at 0. A value such as "1:30" would
                // fail.
                if (album.len != null)
                {
                    try
                    {
                        videoInfo.setDuration(Integer.parseInt(album.len));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // An empty score is skipped, and a non-numeric one leaves the score at 0.0.
                if (!StringUtils.isEmpty(album.score))
                {
                    try
                    {
                        videoInfo.setScore(Float.parseFloat(album.score));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return videoInfo;
    }

    protected abstract String getAddFavRecordAction();

    protected abstract String getAddPlayRecordAction();

    protected abstract String getClearFavRecordAction();

    protected abstract String getClearPlayRecordAction();

    protected abstract String getDeleteFavRecordAction();

    protected abstract String getDeletePlayRecordAction();
}
