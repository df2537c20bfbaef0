package com.norlelor.video.app.epg.home.eldermode.timesharing;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.app.epg.home.eldermode.timesharing.callback.TimeSharingDataListener;
import com.norlelor.video.app.epg.home.eldermode.timesharing.callback.TimeSharingIndexListener;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.uikit2.item.FlaggedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Program list of the time-sharing card. It forwards the chosen index to the play window through
 * TimeSharingIndexListener and mirrors the playback state back into the list view.
 */
public class TimeSharingProgramListItem extends FlaggedItem implements TimeSharingDataListener, ProgramListContract.ProgramListView
{
    private List<TimeSharingPlayData> playDataList;
    private ProgramListContract.ProgramListListener listListener;
    private TimeSharingPlayPingback pingback;
    private TimeSharingIndexListener playListener;
    private final String logTag = LogRecordUtils.buildLogTag(this, "Elder/TSPlayProgramListItem");
    private final TSPlayItemInfoModel itemInfoModel = new TSPlayItemInfoModel();

    @Override
    public int getType()
    {
        return 267;
    }

    public TimeSharingProgramListItem()
    {
        playDataList = new ArrayList();
    }

    /**
     * Attaching a view resets the selection to the first entry and builds the views from this
     * item's own list.
     */
    @Override
	public void setListener(ProgramListContract.ProgramListListener programListListener)
    {
        LogUtils.i(logTag, "setView");
        listListener = programListListener;
        itemInfoModel.setSelectedIndex(0);
        if (null != listListener)
        {
            listListener.buildItemViews(playDataList);
        }
    }

    /**
     * list must be non-null because its size is logged first. The selection resets to 0, and views
     * are rebuilt only when a view is attached.
     */
    public void setData(List<TimeSharingPlayData> list)
    {
        LogUtils.i(logTag, "setData: list.size=", list.size());
        playDataList = list;
        itemInfoModel.setDataList(list);
        itemInfoModel.setSelectedIndex(0);
        if (null != listListener)
        {
            listListener.buildItemViews(list);
        }
    }

    @Override
    public void onDataLoaded(List<TimeSharingPlayData> list)
    {
        setData(list);
    }

    public void setListener(TimeSharingIndexListener timeSharingIndexListener)
    {
        playListener = timeSharingIndexListener;
    }

    /**
     * The selection is tracked only while a view is attached.
     */
    private void updatePlayingIndex(int i)
    {
        if (null != listListener)
        {
            itemInfoModel.setSelectedIndex(i);
            listListener.updatePlayingItemStatus(i);
        }
    }

    @Override
    public Item getItem()
    {
        return this;
    }

    /**
     * playListener must be set before this runs. The pingback seats are 1-based, so index 2 gives
     * "list_3" and "1_3". Nothing is posted without a pingback or without data at position.
     */
    @Override
    public void updateItemStatus(int position, boolean isPlay)
    {
        playListener.onIndexChangeWithFocus(position, isPlay);
        if (null != pingback)
        {
            TimeSharingPlayData timeSharingPlayData = itemInfoModel.getDataElement(position);
            Album video;
            if (null != timeSharingPlayData)
            {
                video = timeSharingPlayData.getAlbum();
                pingback.postTabClickPingback("list_" + (position + 1), String.valueOf(video.chnId), video.qpId, this, "1_" + (position + 1));
            }
        }
    }

    @Override
    public void notifyItemChanged(int position)
    {
        playListener.onIndexChange(position);
    }

    /**
     * This rebuilds the views rather than emptying them, and only when data exists and a view is
     * attached.
     */
    @Override
    public void clearItems()
    {
        if (!ListUtils.isEmpty(itemInfoModel.getDataList()) && null != listListener)
        {
            LogUtils.i(logTag, "refreshViews: list.size=", playDataList.size());
            listListener.buildItemViews(playDataList);
        }
    }

    /**
     * States 1, 2, 3 and 5 mark playIndex as playing, 4 stops it, and any other
     * state is ignored.
     */
    @Override
    public void onProgressUpdate(int reportType, int playIndex, int videoState)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(logTag, "onPlayerWindow showing, index is ", Integer.valueOf(playIndex), " videoState is ", Integer.valueOf(videoState));
        }
        switch (videoState)
        {
        case 1:
        case 2:
        case 3:
        case 5:
            updatePlayingIndex(playIndex);
            break;
        case 4:
            if (null != listListener)
            {
                listListener.onStopPlay(playIndex);
            }
        }
    }

    void setPingback(TimeSharingPlayPingback timeSharingPlayPingback)
    {
        pingback = timeSharingPlayPingback;
    }
}
