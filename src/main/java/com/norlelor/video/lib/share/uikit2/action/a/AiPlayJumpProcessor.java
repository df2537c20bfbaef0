package com.norlelor.video.lib.share.uikit2.action.a;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;

/**
 * Every branch intercepts the postcard, so this route never continues past the processor.
 */
public class AiPlayJumpProcessor implements ActionProcessor {
    private final String processorName = "AIPlayJumpProcessor";

    public AiPlayJumpProcessor() {
    }

    @Override
    public String getPath() {
        return "/subject/ai_play_jump";
    }

    @Override
    public void process(Context context, Postcard postcard, Object tag) {
        Item item = tag instanceof Item ? (Item) tag : null;
        // A tag that is not an Item is intercepted with nothing else done.
        if (item == null) {
            postcard.intercept();
        } else if (FunctionModeTool.get().isSupportAIWatch()) {
            JSONObject jsonObject = item.getModel().getData();
            String ext = jsonObject.toJSONString();
            String stationid = getJsonString(jsonObject, "stationId", "");
            // Position and station id are saved before the full-screen view opens.
            PingbackUtils2.saveRseat(this.getItemPosition(item));
            PingbackUtils2.saveStationId(stationid);
            AIWatchCreator.getAIWatchProvider().toFullScreenAIWatchView(AIWatchUtils.AnimType.ITEM, "tab_" + PingBackCollectionFieldUtils.getTabName(), stationid, this.getJsonString(jsonObject, "stationName", ""), ext);
            postcard.intercept();
        } else {
            LogUtils.d("AIPlayJumpProcessor", "not support AIWatch");
            Object multiSubjectTag = item.getModel().getMyTags().getTag("MultiSubjectInfoModel");
            // Without AIWatch support the album detail action is started with the card's
            // MultiSubjectInfoModel tag.
            GetInterfaceTools.getIActionRouter().startAction(context, ActionFactory.createAIPlayJumpToAlbumDetailPageAction(), item.getModel().getData(), null, multiSubjectTag);
            postcard.intercept();
        }
    }

    /**
     * Returns the default when the object is null, is not a fastjson JSONObject, or lacks the key.
     */
    private String getJsonString(Object jsonObject, String key, String defaultvalue) {
        String result = defaultvalue;

        try {
            JSONObject json = jsonObject != null ? (JSONObject) jsonObject : null;
            if (json != null) {
                String value = json.getString(key);
                if (value != null) {
                    result = value;
                }
            }
        } catch (Exception e) {
            LogUtils.d("AIPlayJumpProcessor", e);
        }

        return result;
    }

    private String getItemPosition(Item item) {
        String positionText = "";

        try {
            // The position is 1-based. An item missing from its parent gives "0", and an item with
            // no parent gives "".
            positionText = String.valueOf(item.getParent().getItems().indexOf(item) + 1);
        } catch (Exception e) {
            LogUtils.i("AIPlayJumpProcessor", "failed to get item position");
        }

        return positionText;
    }
}
