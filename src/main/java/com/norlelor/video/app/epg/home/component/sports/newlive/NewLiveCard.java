package com.norlelor.video.app.epg.home.component.sports.newlive;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.uikit.utils.ResourceUtil;
import com.norlelor.video.app.epg.home.component.sports.beans.ScheduleModel;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Home card that wraps all parsed schedules in one ScheduleListItem, shown only when there are at
 * least four.
 */
public class NewLiveCard extends MoreEntryCard {

    private ScheduleListItem scheduleItem;

    public NewLiveCard() {
        mActionPolicy = new NewLiveCardActionPolicy(this);
    }

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        super.setModel(cardInfoModel);
        LogUtils.d(SportsUtils.moduleTag, "parserItems");
        // Without a model or source data the body is emptied, so no stale item remains.
        if (cardInfoModel == null) {
            LogUtils.d(SportsUtils.moduleTag, "parserItems cardInfoModel = null");
            getBody().clear();
            return;
        }
        JSONObject jsonObject = cardInfoModel.getSourceData();

        if (jsonObject == null) {
            getBody().clear();
            return;
        }
        JSONArray jsonArray = SportsUtils.getJsonArray(jsonObject, "list");
        List<ScheduleModel> listScheduleModel = null;
        if (jsonArray != null) {
            listScheduleModel = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                // An entry that fails to parse is skipped. rseat still uses the position in the
                // JSON list, so later entries keep their original index.
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ScheduleModel model = new ScheduleModel();
                    model.parseModel(json);
                    model.clickEventStr = "&rpage=s_home&block=S1002&rseat=" + i + "&position=1&mid=" + model.matchId;
                    listScheduleModel.add(model);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing "list" array or fewer than four parsed schedules empties the body instead of
        // showing a partial grid.
        if (listScheduleModel == null || listScheduleModel.size() < 4) {
            getBody().clear();
            return;
        }

        // The same item is reused across setModel calls and handed the new list.
        if(scheduleItem == null){
            scheduleItem = new ScheduleListItem();
        }

        scheduleItem.assignParent(this);
        LogUtils.i(SportsUtils.moduleTag, "parserItems listScheduleModel = " + listScheduleModel.size());
        scheduleItem.setSchedules(listScheduleModel);
        scheduleItem.setWidth(cardInfoModel.getBody().getStyle().getW());
        // Matches the view's two 180-high rows with a 24 gap between them: 180 + 24 + 180 = 384.
        scheduleItem.setHeight(ResourceUtil.getPx(384));

        setAllLine(1);
        setItem(scheduleItem);
    }


    @Override
    public List<Item> getItems() {
        return super.getItems();
    }

    @Override
    public int getType() {
        return 133;
    }

}
