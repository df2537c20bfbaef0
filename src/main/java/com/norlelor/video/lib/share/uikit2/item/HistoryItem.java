package com.norlelor.video.lib.share.uikit2.item;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.model.PingBackModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.contract.HistoryContract;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryContentView;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryItemView;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Presenter for the history card: shows at most one long-video history entry and opens either
 * playback or the history page on click.
 */
public class HistoryItem extends Item implements HistoryContract.HistoryPresenter
{
    private final static String TAG = "HistoryItem";
    private HistoryItemView view;
    private List<HistoryInfo> histories;
    private PingBackModel pingback;

    @Override
    public void bindHistoryItem(HistoryItemView view)
    {
        // The view must be stored before loadHistory, which draws into this.view.
        this.view = view;
        this.view.setViewType(getModel());
        loadHistory();
    }

    @Override
    public void setHistoryPosition(int position)
    {
        openAction(position);
    }

    public synchronized void loadHistory()
    {
        // Only the single latest entry is requested, so the list should hold zero or one item.
        histories = GetInterfaceTools.getIHistoryCacheManager().getLatestLongVideoHistory(1);

        LogUtils.i(TAG, "history count = ", ListUtils.getCount(histories));

        // With more than one entry neither branch runs and the view keeps whatever it showed
        // before.
        if (histories == null || ListUtils.getCount(histories) == 0)
        {
            this.view.setEmptyUI();
        } else if (ListUtils.getCount(histories) == 1)
        {
            Album album = histories.get(0).getAlbum();
            // createItemModel returns null for a null album, so setData can receive null here.
            this.view.setData(createItemModel(album));
        }
    }

    /**
     * Builds the title, description and, for non-series albums, the watched percentage. Returns
     * null only when album is null.
     */
    private HistoryContentView.LongHistoryItemModel createItemModel(Album album)
    {
        HistoryContentView.LongHistoryItemModel model = null;

        if (album != null)
        {
            String descString = "";

            model = new HistoryContentView.LongHistoryItemModel();
            String name = album.name;

            LogUtils.i(TAG, "album name = ", name);

            if (TextUtils.isEmpty(name))
            {
                model.mTitle = "";
            } else
            {
                model.mTitle = name;
            }

            boolean albumisSeries = album.isSeries();
            LogUtils.i(TAG, "album>isSeries = ", albumisSeries);
            if (albumisSeries)
            {
                boolean album_isSourceType = album.isSourceType();
                LogUtils.i(TAG, "album>isSourceType = ", album_isSourceType);

                if (album_isSourceType)
                {
                    LogUtils.i(TAG, "album.time = ", album.time);

                    // album.time is read as eight digits YYYYMMDD and split at 4 and 6 into
                    // YYYY-MM-DD. Any other length skips the dated text.
                    if (!StringUtils.isEmpty(album.time) && album.time.length() == 8)
                    {
                        String data = "";

                        data = data + album.time.substring(0, 4) + "-";
                        data = data + album.time.substring(4, 6) + "-";
                        data = data + album.time.substring(6, 8);

                        descString += AppRuntimeEnv.get().getApplicationContext().getString(R.string.record_view_to_No) + data + AppRuntimeEnv.get().getApplicationContext().getString(R.string.record_phase);
                    }

                    // Falls back to tvName when no valid time produced a description.
                    if (StringUtils.isEmpty(descString))
                    {
                        descString = album.tvName;
                    }
                } else
                {
                    int order = album.order;

                    descString += AppRuntimeEnv.get().getApplicationContext().getString(R.string.record_view_to_No) + order + AppRuntimeEnv.get().getApplicationContext().getString(R.string.record_series);
                }
            } else
            {
                LogUtils.i(TAG, "albumisSeries.false..");

                // The percentage is integer playTime * 100 / len. For example, 1800 of 3600 gives
                // 50, clamped to 0..100.
                int currentTime = album.playTime;
                String totalTime = album.len;

                LogUtils.i(TAG, "currentTime= ", currentTime, " ;totalTime  = ", totalTime);
                int totalT = StringUtils.parse(totalTime, 1);

                int currentPER;

                // A play time of 0 is shown as 100 percent and, below, as fully watched.
                if (currentTime == 0)
                {
                    currentPER = 100;
                } else if (totalT > 0)
                {
                    int cur = (currentTime * 100) / totalT;
                    currentPER = Math.min(cur, 100);
                    currentPER = Math.max(currentPER, 0);
                } else
                {
                    LogUtils.e(TAG, "illegal argument total time = ", totalT);
                    currentPER = 0;
                }

                model.mPercent = currentPER;

                // Fully watched when playTime equals the length or is 0. Otherwise the text shows
                // the percent, or the below-1-percent string when integer division gives 0, e.g.
                // 30 of 3600.
                if (currentTime != totalT && currentTime != 0)
                {
                    if (currentTime >= 0 && currentPER < 1)
                    {
                        descString += AppRuntimeEnv.get().getApplicationContext().getString(R.string.record_view_less_than_1_percent);
                    } else
                    {
                        descString += AppRuntimeEnv.get().getApplicationContext().getString(R.string.record_view_to) + currentPER + "%";
                    }
                } else
                {
                    descString += "已看完";
                }

            }
            LogUtils.i(TAG, "album>descString = ", descString);
            model.mDesc = descString;
        }

        return model;
    }


    /**
     * Only position 10 with exactly one cached history opens playback. Every other case opens the
     * history page with null data.
     */
    private void openAction(int position)
    {
        Album album = null;
        Action action = null;
        JSONObject data = null;

        if (position == 10 && ListUtils.getCount(histories) == 1)
        {
            album = histories.get(0).getAlbum();
            action = ActionFactory.createHistoryToPlayAction(album);
            data = ActionFactory.createHistoryJumpData(album);
        } else
        {
            action = ActionFactory.createHistoryPageAction();
        }

        // album is null exactly when the history-page action was chosen, and that is what is
        // reported as isCache.
        sendPingback(position, album == null);
        GetInterfaceTools.getIActionRouter().startAction(view.getContext(), action, data, null);
    }


    /**
     * Sends a click pingback. Item and line are 1-based indexes within the card and page.
     */
    void sendPingback(final int position, final boolean isCache)
    {
        final int item = getParent().getParent().getRoot().getViewPosition(view) - getParent().getBody().getBlockLayout().getFirstPosition() + 1;
        final int line = PingbackUtils2.getLine(getParent().getParent(), getParent(), this) + 1;

        // Fields set here are fixed by the first click. Later clicks only update item position and
        // the cache flag.
        if (pingback == null)
        {
            pingback = new PingBackModel();
            pingback.setPageTitle(PingbackUtils2.getCardShowBlockValue(getParent().getModel()));
            pingback.setCardPosition(item);
            pingback.setChannelName(getLine() + 1 + "");
            pingback.setExtraInfo(getParent().getAllLine() + "");
            pingback.setBlockName(String.valueOf(line));
            pingback.setColumnIndex(1);
        }

        PingbackPage page = PingbackPageHelper.getPingbackPage(view.getContext());
        if (page == PingbackPage.HomePage)
        {
            PingBackCollectionFieldUtils.setCardIndex(line + "");
            PingBackCollectionFieldUtils.setItemIndex(item + "");
            // Builds tab name, tab index, "_c_", line, "_item_", item. For example, line 3 and
            // item 1 give "<tab>_<index>_c_3_item_1".
            String incomeSrc = PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_c_" + line + "_item_" + item;
            PingBackCollectionFieldUtils.setIncomeSrc(incomeSrc);
            LogUtils.d(TAG, "incomesrc = ", PingBackCollectionFieldUtils.getIncomeSrc());
        }

        pingback.setItemPosition(position);
        pingback.setFromCache(isCache);
        // Pingback failures are logged and never block the action started afterwards.
        try
        {
            GetInterfaceTools.getIClickPingbackUtils().composeClickForPingbackPost(view.getContext(), pingback, this);
        } catch (Exception e)
        {
            LogUtils.e(TAG, "sendClickPingback Exception e.getMessage() = ", e.getMessage());
            e.printStackTrace();
        }
    }
}
