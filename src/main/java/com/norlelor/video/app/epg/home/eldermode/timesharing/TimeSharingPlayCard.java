package com.norlelor.video.app.epg.home.eldermode.timesharing;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Card that holds a program list item and a play window item, wires them to each other, and shares
 * one pingback helper between them.
 */
public class TimeSharingPlayCard extends MoreEntryCard
{
    private String logTag = "Elder/TimeSharingPlayCard";
    private TimeSharingPlayWindowItem playWindowItem;
    private TimeSharingProgramListItem programListItem;
    private Item invokedItem;
    private boolean started = false;
    private TimeSharingPlayPingback pingback;
    private final List<TimeSharingPlayData> playDataList;

    public TimeSharingPlayCard()
    {
        logTag += "@" + Integer.toHexString(hashCode());
        playDataList = new ArrayList();
    }

    @Override
    public UserActionPolicy createActionPolicy()
    {
        return new TSPCardActionPolicy(this);
    }

    @Override
    public void onStart()
    {
        LogUtils.i(logTag, "start");
        // Items keep their views when the card was started before and its data is unchanged
        boolean needSkipScrap = false;
        CardInfoModel cardInfoModel = getModel();
        if (cardInfoModel != null)
        {
            boolean needModify = cardInfoModel.isNeedModify();
            LogUtils.d(logTag, "card = ", this, " item size = ", playDataList.size(), " needModify = ", needModify);
            // Skipping scrap needs an earlier start, loaded data and a model not marked for
            // modification. The first start therefore always scraps.
            if (started && playDataList.size() > 0 && !needModify)
            {
                needSkipScrap = true;
            }
        }
        LogUtils.d(logTag, "shouldSkipScrap=", Boolean.valueOf(needSkipScrap));
        if (programListItem != null)
        {
            // Flags are set before super.start so the items see them during start.
            programListItem.setFlagged(needSkipScrap);
        }
        if (playWindowItem != null)
        {
            playWindowItem.setFlagged(needSkipScrap);
        }
        super.start();
        started = true;
    }

    @Override
    public void setModel(CardInfoModel cardInfoModel)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(logTag, "parserItems", cardInfoModel);
        }
        // getParent() must be non-null here. Old item references and data are dropped before
        // super.setModel rebuilds the items.
        pingback = new TimeSharingPlayPingback(this, getParent().getConext());
        this.programListItem = null;
        this.playWindowItem = null;
        this.invokedItem = null;
        playDataList.clear();
        super.setModel(cardInfoModel);
        List<Item> items = getItems();
        if (ListUtils.isEmpty(items))
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e(logTag, "items of time sharing play card is empty.");
            }
        }
        else
        {
            // Play data is built before the loop so it is ready when the items are wired.
            this.playDataList.addAll(TimeSharingPlayUtils.buildTimeSharingPlayData(this));
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(logTag, "build small window data, size is ", this.playDataList.size());
            }
            // Only the first item of each type is kept. Later duplicates fall through to the
            // handled check, and the last handled item wins.
            for (int i = 0; i < items.size(); i++)
            {
                Item item = items.get(i);
                if (this.programListItem == null && (item instanceof TimeSharingProgramListItem))
                {
                    this.programListItem = (TimeSharingProgramListItem) item;
                }
                else if (this.playWindowItem == null && (item instanceof TimeSharingPlayWindowItem))
                {
                    this.playWindowItem = (TimeSharingPlayWindowItem) item;
                }
                else
                {
                    if (new DefaultItemEventListener().isItemHandled(item))
                    {
                        this.invokedItem = item;
                    }
                }
            }
            // Wiring happens only when both items exist. Otherwise the missing one is logged and
            // neither is connected.
            if (null != this.programListItem && null != this.playWindowItem)
            {
                this.programListItem.assignParent(this);
                this.programListItem.setListener(this.playWindowItem);
                this.programListItem.setData(this.playDataList);
                this.programListItem.setPingback(this.pingback);
                this.playWindowItem.assignParent(this);
                this.playWindowItem.setDataListener(this.programListItem);
                this.playWindowItem.setPlayDataList(this.playDataList);
                this.playWindowItem.setStatsReporter(this.pingback);
            }
            else if (null == this.programListItem)
            {
                LogUtils.e(logTag, "parserItems: programListItem==null");
            }
            else
            {
                LogUtils.e(logTag, "parserItems: playWindowItem==null");
            }
            // The handled item's event is processed after wiring, using the same pingback.
            if (this.invokedItem != null)
            {
                new DefaultItemEventListener().handleItemEvent(this.invokedItem, this.pingback);
            }
        }
    }

    @Override
    protected void onStop()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(logTag, "onStop");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(logTag, "onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public int getType()
    {
        return 130;
    }

    TimeSharingPlayWindowItem getPlayWindowItem()
    {
        return playWindowItem;
    }

    @Override
    public float getItemScale(Item item)
    {
        // Both own items use scale 1.0. Other items use the default from MoreEntryCard.
        if (item instanceof TimeSharingProgramListItem)
        {
            return 1.0f;
        }
        if (item instanceof TimeSharingPlayWindowItem)
        {
            return 1.0f;
        }
        return super.getItemScale(item);
    }
}
