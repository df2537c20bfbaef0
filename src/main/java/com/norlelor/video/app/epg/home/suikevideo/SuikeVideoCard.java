package com.norlelor.video.app.epg.home.suikevideo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Card that holds one list item and one preview-window item, and wires them to each other.
 */
public class SuikeVideoCard extends MoreEntryCard {

    private SuikeVideoListItem svListItem;
    private SuikeVideoWindowItem svWindowItem;
    
    private final String logTag = LogRecordUtils.buildLogTag(this, "suike/videoCard");
    
    @Override
    public void setModel(CardInfoModel model)
    {
        LogUtils.i(logTag, "setModel");
        // The source data is parsed before buildItemModels changes the model.
        SuikeVideoInfo svInfo = parseSuikeData(model);
        // The model's own items are replaced by the list and window models, so the items built by
        // super.setModel are these two.
        buildItemModels(model);
        super.setModel(model);
        
        svListItem = null;
        svWindowItem = null;
        
        List<Item> items = getItems();
        if(ListUtils.isEmpty(items))
        {
            LogUtils.e(logTag, "items of suike video card is empty.");
        }
        else
        {
            // The first item of each kind is used. Any later duplicates are ignored.
            for(int i=0; i<items.size(); i++)
            {
                Item item = items.get(i);
                if(svListItem == null && (item instanceof SuikeVideoListItem))
                {
                    svListItem = (SuikeVideoListItem)item;
                }
                else if(svWindowItem == null && (item instanceof SuikeVideoWindowItem))
                {
                    svWindowItem = (SuikeVideoWindowItem)item;
                }
            }
            
            // If either item is missing, neither one is wired up.
            if(svListItem == null || svWindowItem == null)
            {
                LogUtils.e(logTag, "svListItem or svWindowItem is null");
            }
            else
            {
                svListItem.assignParent(this);
                svListItem.setItem(svWindowItem);
                svListItem.setData(svInfo);
                svListItem.setBlocksView(getParent().getRoot());
                
                svWindowItem.assignParent(this);
                svWindowItem.setListItem(svListItem);
                svWindowItem.setData(svInfo);
                svWindowItem.setBlocksView(getParent().getRoot());
            }
        }
    }
    
    private SuikeVideoInfo parseSuikeData(CardInfoModel cardInfoModel)
    {
        SuikeVideoInfo suikeVideoInfo = new SuikeVideoInfo();
        // With no model or no source data, an empty info object is returned.
        if(cardInfoModel == null || cardInfoModel.getSourceData() == null)
        {
            LogUtils.e(logTag, "suike cardInfoModel or sourceData is null.");
        }
        else
        {
            JSONObject jsonObject = cardInfoModel.getSourceData();
            List<Album> albumList = new ArrayList<Album>();
            
            int state = 0;
            // If parsing fails, any albums added before the failure are kept and hasMore stays 0.
            try{
                state = jsonObject.getIntValue("hasMore");
                
                JSONArray epgJsonArray = jsonObject.getJSONArray("epg");
                if (epgJsonArray != null) {
                    for(int i=0; i<epgJsonArray.size(); i++)
                    {
                        JSONObject jo = epgJsonArray.getJSONObject(i);
                        albumList.add(jo.toJavaObject(EPGData.class).toAlbum());
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                LogUtils.e(logTag, "suike sourceData parse exception.");
            }
            
            String suikeTag = cardInfoModel.getMoreParams();
            String subTitle = cardInfoModel.getTitle();
            String title = cardInfoModel.getTitle_tips();
            
            suikeVideoInfo.setState(state);
            suikeVideoInfo.setAlbums(albumList);
            suikeVideoInfo.setSuikeTag(suikeTag);
            // The card title becomes the subtitle, and the title tips become the title.
            suikeVideoInfo.setSubtitle(subTitle);
            suikeVideoInfo.setTitle(title);
        }
        return suikeVideoInfo;
    }
    
    private void buildItemModels(CardInfoModel cardInfoModel)
    {
        try{
            cardInfoModel.getBody().getItems().clear();
            cardInfoModel.getHeader().getItems().clear();
        }catch(Exception e){
            e.printStackTrace();
        }
        
        ItemInfoModel listModel = new ItemInfoModel();
        listModel.setType(284);
        listModel.getStyle().setW(ResourceUtil.getPx(576));
        listModel.getStyle().setH(ResourceUtil.getPx(773));
        // Both models are inserted at index 0, so the window model ends up first and the list
        // model second.
        cardInfoModel.getBody().getItems().add(0, listModel);
        
        ItemInfoModel windowModel = new ItemInfoModel();
        windowModel.setType(285);
        windowModel.getStyle().setW(ResourceUtil.getPx(1177));
        windowModel.getStyle().setH(ResourceUtil.getPx(773));
        cardInfoModel.getBody().getItems().add(0, windowModel);
    }
    

    @Override
    public UserActionPolicy createActionPolicy()
    {
        return new SuikeActionPolicy(this);
    }

    @Override
    public int getType()
    {
        return 135;
    }

    @Override
    public float getItemScale(Item item) {
        if(item instanceof SuikeVideoListItem
                || item instanceof SuikeVideoWindowItem)
        {
            // These two items are drawn at full size, with no focus scaling.
            return 1.0f;
        }
        else
        {
            return super.getItemScale(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i(this.logTag, "onStart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(this.logTag, "onDestroy");
    }
}
