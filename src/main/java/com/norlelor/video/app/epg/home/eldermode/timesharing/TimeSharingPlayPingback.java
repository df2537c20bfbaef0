package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.app.epg.home.data.pingback.PingbackDataCenter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds click pingbacks and saves player BI fields for one time-sharing card. A null card or card
 * model means nothing is posted or saved.
 */
public class TimeSharingPlayPingback
{
    private final String logTag = "Elder/TSPlayPingbackUtils";
    private Card card;
    private Context context;

    public TimeSharingPlayPingback(Card card, Context context)
    {
        this.card = card;
        this.context = context;
    }

    /**
     * Starts from the common item pingback map, then overwrites rpage, block, rseat, c1 and r. Any
     * exception is logged and swallowed, so a failed pingback never reaches the caller.
     */
    public void postTabClickPingback(String rSeat, String c1, String r, Item item, String pagePingbackSeat)
    {
        try
        {
            // rpage always names the elder tab string resource here, while saveBiPingbackForPlayer
            // takes the tab name from PingbackDataCenter.
            String rPage = "tab_" + context.getString(R.string.text_elder);
            if (null != card && null != card.getModel())
            {
                String bi_block = "card_" + card.getModel().getName();
                if (TextUtils.isEmpty(bi_block))
                {
                    bi_block = "card_" + card.getModel().getTitle();
                }
                // The put calls below replace any same-named keys that the common map already
                // holds.
                HashMap<String, String> pingbackMap = GetInterfaceTools.getIClickPingbackUtils().composeCommonItemPingMap(context, pagePingbackSeat, item);
                pingbackMap.put("rpage", rPage);
                pingbackMap.put("block", bi_block);
                pingbackMap.put("rseat", rSeat);
                pingbackMap.put("c1", c1);
                pingbackMap.put("r", r);
                GetInterfaceTools.getIClickPingbackUtils().itemClickForPingbackPost(pingbackMap);
                LogUtils.d(logTag, "postTabClickPingback ： block = ", bi_block, ", rseat = ", rSeat, ",", " c1 = ", c1, ", r = ", r, ", line = ", pingbackMap.get("line"));
            }
            else
            {
                LogUtils.e(logTag, "postClickPingback: mCard is null");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.e(logTag, "postTabClickPingback error： ", e.toString());
        }
    }

    /**
     * Saves BI fields for the item at index into preferences for the player. Nothing is saved if
     * the item at index cannot be read.
     */
    public void saveBiPingbackForPlayer(int index)
    {
        if (null == card || null == card.getModel())
        {
            LogUtils.e(logTag, "saveBiPingbackForPlayer: mCard is null");
            return;
        }
        CardInfoModel cardModel = card.getModel();
        String r_page = "tab_" + PingbackDataCenter.getInstance().getTabName();
        String block = "card_" + card.getModel().getName();
        if (TextUtils.isEmpty(block))
        {
            block = "card_" + card.getModel().getTitle();
        }
        ItemInfoModel itemInfoModel = null;
        Album video;
        try
        {
            // If index is out of range or the cast fails, itemInfoModel stays null and the method
            // saves nothing. If the item is read but the album conversion fails, video is null and
            // the item and c1 lists are saved as "".
            itemInfoModel = (ItemInfoModel) cardModel.getBody().getItems().get(index);
            video = itemInfoModel.getData().toJavaObject(EPGData.class).toAlbum();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.i(logTag, "saveBiPingbackForPlayer getItemInfoModel error");
            video = null;
        }
        if (null != itemInfoModel)
        {
            String rPageSource = PingbackDataCenter.getInstance().getTabResource();
            String biArea = "";
            String biEventId = "";
            String biBucket = "";
            String biCardName = "";
            String biCardId = "";
            String biCardResource = "";
            // Without a BI map these fields stay "". A map that lacks a key yields null for that
            // field.
            Map<String, String> biMap = cardModel.getBI_pingback();
            if (null != biMap)
            {
                biArea = biMap.get("area");
                biEventId = biMap.get("event_id");
                biBucket = biMap.get("bucket");
                biCardName = biMap.get("cardname");
                String biBlockTitle = biMap.get("block_title");
                biCardId = biMap.get("cardid");
                biCardResource = biMap.get("cardresource");
            }
            // The saved count is one more than the shared count read before increaseCount. For
            // example, a stored 4 gives "5", and the next call reads the advanced counter.
            int cnt = StringUtils.parseInt(PingbackDataCenter.getInstance().getCount()) + 1;
            String count = String.valueOf(cnt);
            PingbackDataCenter.getInstance().increaseCount();
            // line, card line, all line and card rank are always "1" for this card.
            String line = "1";
            String allLine = line;
            String cardLine = line;
            String biItemList = null != video ? video.qpId : "";
            CardInfoModel.BI_Item biItem = null;
            if (null != itemInfoModel.getData())
            {
                biItem = itemInfoModel.getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }
            // The "1" fallback applies only when the item data has no BI_item.
            String biResourceList = biItem != null ? biItem.rec_source : "1";
            String biC1List = null != video ? String.valueOf(video.chnId) : "";
            String biCardRank = "1";
            String biSessionId = cardModel.getTitle();
            String picType = "";
            String titleType = "";
            String biPingback = "";
            JSONObject jsonObject = null;
            if (null != itemInfoModel)
            {
                jsonObject = itemInfoModel.getPingback();
                picType = SafeJsonUtils.getString(jsonObject, "pictype", "");
            }
            if (null != itemInfoModel)
            {
                jsonObject = itemInfoModel.getPingback();
                titleType = SafeJsonUtils.getString(jsonObject, "titletype", "");
            }
            // bi_pingback stays "" when the item carries no pingback JSON.
            if (jsonObject != null)
            {
                biPingback = jsonObject.getString("bi_pingback");
            }
            // Clearing first keeps fields from an earlier item from surviving. The column is
            // always saved as "".
            PingbackUtils2.clearBiPreference();
            PingbackUtils2.saveRPage(r_page);
            PingbackUtils2.saveBlock(block);
            PingbackUtils2.saveTabResource(rPageSource);
            PingbackUtils2.saveBiArea(biArea);
            PingbackUtils2.saveBiEventId(biEventId);
            PingbackUtils2.saveBiBucket(biBucket);
            PingbackUtils2.saveCount(count);
            PingbackUtils2.saveLine(line);
            PingbackUtils2.saveCardLine(cardLine);
            PingbackUtils2.saveAllLine(allLine);
            PingbackUtils2.saveBiCardRank(biCardRank);
            PingbackUtils2.saveBiItemList(biItemList);
            PingbackUtils2.saveBiResourceList(biResourceList);
            PingbackUtils2.saveBiC1List(biC1List);
            PingbackUtils2.saveBiCardName(biCardName);
            PingbackUtils2.saveSessionId(biSessionId);
            PingbackUtils2.saveBiCardId(biCardId);
            PingbackUtils2.saveBiCardResource(biCardResource);
            PingbackUtils2.savePicType(picType);
            PingbackUtils2.saveTitleType(titleType);
            PingbackUtils2.saveBI_Pingback(biPingback);
            PingbackUtils2.saveColumn("");
        }
    }
}
