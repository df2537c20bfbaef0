package com.norlelor.video.lib.share.uikit2.action.a;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Always intercepts the postcard, including when the tag is not an Item.
 */
public class ElderModeJumpProcessor implements ActionProcessor {
    @Override
    public String getPath() {
        return "/ukEvent/elderModeJump";
    }

    @Override
    public void process(Context context, Postcard postcard, Object tag) {
        LogUtils.i("ElderModeJumpProcessor", "jump to elderMode");
        if (tag instanceof Item) {
            Item item = (Item) tag;
            // With no parent title this gives "card_jump_".
            String jumpPageTag = "card_jump_" + this.getParentTitle(item);
            ItemInfoModel itemInfoModel = item.getModel();
            ModuleApiProvider.getHomePingbackApi().sendElderPageShowPingBack(jumpPageTag);
            ModuleApiProvider.getHomePingbackApi().updatePlayerSDKCommonPingbackField("1");
            LogUtils.i("ElderModeJumpProcessor", new Object[]{"itemDataType = ", itemInfoModel.getData_type()});
            // Only "checkEldly" items pass neighbouring card data to the elder mode page.
            if ("checkEldly".equals(itemInfoModel.getData_type())) {
                List<JSONObject> list = this.getRelatedData(item);
                CreateInterfaceTools.createEpgEntry().startElderModeActivity(context, list);
            } else {
                CreateInterfaceTools.createEpgEntry().startElderModeActivity(context);
            }
        }

        postcard.intercept();
    }

    private String getParentTitle(Item item) {
        return item != null && item.getParent() != null && item.getParent().getModel() != null ? item.getParent().getModel().getTitle() : "";
    }

    // Collects up to 3 items' data, starting at the target item and wrapping around to the card's start.
    private List<JSONObject> getRelatedData(Item targetItem) {
        // Returns an empty list when there is no parent or the parent has no items.
        List<JSONObject> data = new ArrayList<>();
        if (targetItem.getParent() != null && !ListUtils.isEmpty(targetItem.getParent().getItems())) {
            List<Item> items = targetItem.getParent().getItems();
            // Starting at size means a target not found in the list adds nothing in the first
            // loop, and the second loop then takes up to 3 items from the start.
            int targetIndex = items.size();

            int i;
            for (i = 0; i < items.size(); ++i) {
                if (targetItem == items.get(i)) {
                    targetIndex = i;
                }

                // targetIndex is set before this check, so the target itself is included. Items
                // without data are skipped and don't count toward 3. For example, with A,B,C,D,E
                // and target D the result is D,E,A.
                if (i >= targetIndex && this.hasData(items.get(i)) && data.size() < 3) {
                    data.add(items.get(i).getModel().getData());
                }
            }

            for (i = 0; i < targetIndex; ++i) {
                if (this.hasData(items.get(i)) && data.size() < 3) {
                    data.add(items.get(i).getModel().getData());
                }
            }
        }

        return data;
    }

    private boolean hasData(Item targetItem) {
        return targetItem != null && targetItem.getModel() != null && targetItem.getModel().getData() != null;
    }
}
