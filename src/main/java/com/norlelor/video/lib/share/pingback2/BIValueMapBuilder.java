package com.norlelor.video.lib.share.pingback2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.action.data.HistoryJumpData;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.Map;

public class BIValueMapBuilder {
    private static final String TAG = BIValueMapBuilder.class.getSimpleName();


    /**
     * Appends one entry per qualifying item to the comma-separated cardpostlist, itemlist,
     * resourcelist and c1list. index is 0-based but recorded 1-based, so items at index 0 and 2
     * give cardpostlist "1,3". Empty values are skipped per key, so a missing channel id can leave
     * c1list shorter than the other lists.
     */
    public static void buildBIValueMap(int index, ItemInfoModel itemInfoModel, Map<String, String> itemInfoMap) {
        //利用data里面的qpid 构建部分biValue
        if (itemInfoModel == null || itemInfoMap == null) {
            return;
        }

        JSONObject data = itemInfoModel.getData();
        if (data == null) {
            return;
        }
        String dataType = itemInfoModel.getData_type();
        if (dataType == null) {
            return;
        }

        Long qpid = SafeJsonUtils.getLong(data, "qipuId");
        if(LogUtils.mIsDebug) LogUtils.d(TAG, "buildBIValueMap qpid : " + qpid + " ,data_type :" + dataType);
        // Only standard items whose qipuId resolves to a video or album are counted.
        if ("standard".equals(dataType) && qpid != null) {
            //仅处理视频和专辑
            if (PingbackUtils2.getType(qpid) == EPGData.ResourceType.VIDEO
                    || PingbackUtils2.getType(qpid) == EPGData.ResourceType.ALBUM) {
                appendValue(itemInfoMap, "cardpostlist", ",", String.valueOf(index + 1)); // 行位置
                appendValue(itemInfoMap, "itemlist", ",", String.valueOf(qpid)); // qpid
                appendValue(itemInfoMap, "resourcelist", ",", getRecSource(itemInfoModel)); // 资源类型 1 推荐 ; 2 运营
                appendValue(itemInfoMap, "c1list", ",", getChannelIdFromData(itemInfoModel)); //频道id
            }
        } else if ("record".equals(dataType)) {
            // The history qpid defaults to 0 when the album is missing or its qpId does not parse.
            // The type check then decides whether 0 is counted.
            long Qipuid = 0;
            HistoryJumpData itemData = JSON.parseObject(data.toJSONString(), HistoryJumpData.class);
            if (itemData != null && itemData.getAlbum() != null) {
                Qipuid = JsonParamUtils.parseLong(itemData.getAlbum().qpId, 0L);
            }

            if (PingbackUtils2.getType(Qipuid) == EPGData.ResourceType.VIDEO
                    || PingbackUtils2.getType(Qipuid) == EPGData.ResourceType.ALBUM) {
                appendValue(itemInfoMap, "cardpostlist", ",", String.valueOf(index + 1)); // 行位置
                appendValue(itemInfoMap, "itemlist", ",", String.valueOf(Qipuid)); // qpid
                appendValue(itemInfoMap, "resourcelist", ",", getRecSource(itemInfoModel));  // 资源类型 1 推荐 ; 2 运营
                appendValue(itemInfoMap, "c1list", ",", getAlbumChannelId(itemInfoModel)); // 历史记录中专辑的频道id
            }
        } else if ("cms".equals(dataType)) {
            //频道标签
            if (itemInfoModel.getAction() == null) {
                return;
            }
            String actionPath = itemInfoModel.getAction().path;
            // Only channel tag actions are counted. For these, itemlist carries tvShowName instead
            // of an id.
            if (actionPath != null && actionPath.endsWith("tag_tv")) {
                appendValue(itemInfoMap, "cardpostlist", ",", String.valueOf(index + 1)); // 行位置
                appendValue(itemInfoMap, "itemlist", ",", data.getString("tvShowName"));
                appendValue(itemInfoMap, "resourcelist", ",", getRecSource(itemInfoModel));
                appendValue(itemInfoMap, "c1list", ",", getChannelIdFromData(itemInfoModel));
            }
        }

    }

    /**
     * 获取运营、推荐标识，缺省为"2"
     *
     * @param item
     * @return
     */
    public static String getRecSource(ItemInfoModel item) {
        String recSource = null;
        if (item != null) {
            CardInfoModel.BI_Item itemInfo = null;
            if (item.getData() != null) {
                itemInfo = item.getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }

            // A null item gives null, and an item without BI_item gives "2".
            recSource = itemInfo == null ? "2" : String.valueOf(itemInfo.rec_source);
        }
        return recSource;
    }

    /**
     * 获取历史的 chnId
     *
     * @param item
     * @return
     */
    private static String getAlbumChannelId(ItemInfoModel item) {
        String chnId = null;
        if (item != null) {
            JSONObject data = item.getData();
            if (data != null) {
                // Parses the history data again, independently of buildBIValueMap.
                HistoryJumpData itemData = JSON.parseObject(data.toJSONString(), HistoryJumpData.class);
                if (itemData != null && itemData.getAlbum() != null) {
                    chnId = String.valueOf(itemData.getAlbum().chnId);
                }
            }
        }
        return chnId;
    }

    /**
     * 从item的data中获取频道id
     *
     * @param item
     * @return
     */
    public static String getChannelIdFromData(ItemInfoModel item) {
        String channelId = null;
        if (item != null) {
            JSONObject data = item.getData();
            if (data != null) {
                // Null when chnId is absent, in which case appendValue skips it.
                Integer chnId = data.getInteger("chnId");
                if (chnId != null) {
                    channelId = chnId.toString();
                }
            }
        }
        return channelId;
    }

    /**
     * 分段增加上报值
     * @param map
     * @param key
     * @param separator
     * @param value
     */
    public static void appendValue(@NonNull Map<String, String> map, @NonNull String key, @NonNull String separator, @Nullable String value) {
        String containsValue = map.get(key);
        // With {"itemlist":"101"}, appending "202" gives "101,202". An empty or null value leaves
        // the map unchanged, and an empty existing value is replaced rather than joined.
        if (!TextUtils.isEmpty(containsValue) && !TextUtils.isEmpty(value)) {
            StringBuilder containsBuilder = new StringBuilder(containsValue);
            containsBuilder.append(separator).append(value);
            map.put(key, containsBuilder.toString());
        } else if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
