package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.List;

public class HistoryEntryItem extends StandardItem {
    @Override
    public void setModel(ItemInfoModel model) {
        List<HashMap<String, String>> showList = model.getShow();
        // The incoming show nodes are dropped, so this entry always shows only this fixed title
        // and image, whatever the model carried.
        showList.clear();
        HashMap<String, String> textNode = new HashMap<>();
        textNode.put("text", ResourceUtil.getStr(R.string.share_series_guide_all_tip));
        textNode.put("id", "ID_TITLE");
        showList.add(textNode);
        HashMap<String, String> imageNode = new HashMap<>();
        imageNode.put("value", "share_series_card_record_enter_all_20");
        imageNode.put("id", "ID_IMAGE");
        showList.add(imageNode);

        // The action is replaced before super.setModel runs, so the base item only ever sees the
        // history-page action.
        model.setAction(ActionFactory.createHistoryPageAction());
        super.setModel(model);
    }

    @Override
    public int getType() {
        return 2013;
    }
}
