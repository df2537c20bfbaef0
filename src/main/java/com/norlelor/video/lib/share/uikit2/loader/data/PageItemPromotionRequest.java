package com.norlelor.video.lib.share.uikit2.loader.data;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.Advertisement;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.loader.LoadCallback;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds promotion items for ads that carry an activitytype. Each item is keyed by the ad's
 * activityPosition.
 */
public class PageItemPromotionRequest extends BaseDataLoader{
    /**
     * Does nothing when no ad has an activitytype. onFail below is empty, so a failed request
     * never reaches callback.
     */
    public static void loadPromotionItems(final List<Advertisement> ads,
            final LoadCallback<SparseArray<ItemInfoModel>> callback) {
        String codes = joinActivityTypes(ads);
        if (!StringUtils.isEmpty(codes)){
            // joinActivityTypes always ends with a comma. This drops it, so "001,003," becomes
            // "001,003".
            requestPromotions(codes.substring(0,codes.length()-1), new LoadCallback<TargetPromotionModel>() {
                @Override
                public void onSuccess(TargetPromotionModel result) {
                    dispatchPromotionItems(result, ads,  callback);
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Order matters: empty check, then optional filtering, then a second empty check, then the
     * memory cache, and only then the network.
     */
    private static void requestPromotions(String keys,
            final LoadCallback<TargetPromotionModel> callback) {
        
        LogUtils.i("PageItemPromotionRequest", "get data positionKeys = ", keys);
        if (StringUtils.isEmpty(keys)) {
            LogUtils.w("PageItemPromotionRequest", "position keys are empty.");
            return;
        }
                
        // Only on operator builds whose dynamic result exists and whose getNoActivityEvent is
        // false are "002" keys removed.
        if (Project.getInstance().getBuild().isOperatorVersion()){
            IDynamicResult iDynamicResult =  GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
            boolean isValidActivityBySoftType = iDynamicResult != null && !iDynamicResult.getNoActivityEvent();
            if (isValidActivityBySoftType){
                keys = filterPositionKeys(keys);
            }       
        }
        
        // Filtering can remove every key, for example when the only key was "002".
        if (StringUtils.isEmpty(keys)) {
            LogUtils.d("PageItemPromotionRequest", "resultPositionKeys are all null.");
            return;
        }
        
        // The cache key is the filtered key string, so the filtered and unfiltered key lists use
        // separate cache entries.
        final String cacheKey = keys;
        
        //1、get from cache
        final TargetPromotionModel promotionDataCache = CacheHelper.getMemoryCache().get(cacheKey, TargetPromotionModel.class);
        LogUtils.i("PageItemPromotionRequest", "get data promotionDataCache = ", promotionDataCache);
        // A valid cache hit is used only when callback is non-null. With a null callback the
        // network request still runs.
        if (TargetPromotionRequest.isValidPromotion(promotionDataCache) && callback != null) {
            callback.onSuccess(promotionDataCache);
            return;
        } 
        
        //2、request promotion
        TargetPromotionRequest.requestPromotionData(cacheKey, new HttpCallBack<TargetPromotionModel>() {

            @Override
            public void onResponse(TargetPromotionModel promotionModel) {
                
                storeAndDeliver((TargetPromotionModel) promotionModel);
            }
            
            public void storeAndDeliver(TargetPromotionModel promotionModel) {
                // Invalid responses are neither cached nor delivered, and callback.onFail is not
                // called for them.
                if (!TargetPromotionRequest.isValidPromotion(promotionModel)) {
                    LogUtils.i("PageItemPromotionRequest","response promotionModel is invalid.");
                    return;
                } else {
                    // The response is cached before delivery, so a later identical key list is
                    // served from memory.
                    CacheHelper.getMemoryCache().put(cacheKey, promotionModel);
                }
                if (callback != null) {
                    callback.onSuccess(promotionModel);
                }
            }

            @Override
            public void onFailure(ApiException error) {
                super.onFailure(error);
                LogUtils.e("PageItemPromotionRequest", "onFailure = ", error);
                if (callback != null) {
                    callback.onFail();
                }
            }

        }, true);
    }

    /**
     * Matches each response key to the first ad whose activitytype equals it. callback.onSuccess
     * runs after every built item, each time with the same growing array, so one response can
     * produce several calls.
     */
    private static void dispatchPromotionItems(TargetPromotionModel promotionModel, List<Advertisement> ads, LoadCallback<SparseArray<ItemInfoModel>> callback) {
        LogUtils.i("PageItemPromotionRequest", "on data request finish.");
        
        final TargetPromotionModel targetPromotionModel = promotionModel;
        final List<Advertisement> adData = ads;
        String positionId = null;
        SparseArray<ItemInfoModel> data = new SparseArray<ItemInfoModel>();
        
        for (Map.Entry<String, TargetPromotionModel.PositionValues> entry : targetPromotionModel.data.entrySet()){
            LogUtils.d("PageItemPromotionRequest", "Key = ", entry.getKey(), ", Value = ", entry.getValue());
            LogUtils.d("PageItemPromotionRequest", "positionId init = ", entry.getKey());
            TargetPromotionModel.PositionValues cptValue = entry.getValue();
            positionId = entry.getKey();
            Advertisement ad = null;

            if (positionId != null) {
                int adSize = adData.size();
                for (int j = 0; j < adSize; j++) {
                    ad = adData.get(j);
                    if (!StringUtils.isEmpty(ad.activitytype) 
                            && positionId.equals(ad.activitytype)) {
                        LogUtils.d("PageItemPromotionRequest", "positionId = ", positionId);
                        break;
                    }
                    ad = null;
                }
            }
            if (ad != null) {
                ItemInfoModel itemInfoModel = buildPromotionItem(cptValue, ad);
                if (itemInfoModel != null) {
                    try {
                        int position = -1;
                        if (!StringUtils.isEmpty(ad.activityPosition)){
                            // Only ads with a non-empty activityPosition are placed. Others still
                            // reach the size check below.
                            position = StringUtils.parse(ad.activityPosition, 1);
                            data.put(position, itemInfoModel);
                        }
                    } catch (NumberFormatException e) {
                        LogUtils.e("PageItemPromotionRequest", "invalid activity position.");
                    }

                    // Nothing is delivered while nothing has been placed yet. An unplaced
                    // item after an earlier placed one just delivers the array again.
                    if (data.size() == 0) {
                        continue;
                    }
                    callback.onSuccess(data);
                }
            }
        }       
    }

    /**
     * A copy of the ad's style is scaled, so ad.style keeps its original W and H on every call.
     */
    private static ItemInfoModel buildPromotionItem(TargetPromotionModel.PositionValues cptValue, Advertisement ad) {
        ItemInfoModel itemInfoModel = null;
        try {
            itemInfoModel = new ItemInfoModel();
            itemInfoModel.setType(ad.type);
            ItemStyle style = JSON.parseObject(JSON.toJSONString(ad.style), ItemStyle.class);
            style.setH(ResourceUtil.getPx(style.getH()));
            style.setW(ResourceUtil.getPx(style.getW()));
            style.setMg(style.getMg());
            style.setPd(style.getPd());
            itemInfoModel.setStyle(style);
            
            if (cptValue == null) {
                return null;
            }
            
            List<HashMap<String, String>> show = itemInfoModel.getShow();
            HashMap<String, String> titleItem = new HashMap<String, String>(2);
            titleItem.put("id", "ID_TITLE");
            titleItem.put("text", cptValue.doc1);
            show.add(titleItem);
            // The image entry is added only after the action is set. The show order is always
            // title, then image.
            HashMap<String, String> imageItem = new HashMap<String, String>(2);
            imageItem.put("id", "ID_IMAGE");
            imageItem.put("value", cptValue.pic1);
            
            Map<String, String> kvMap = cptValue.kv;
            // kv "is_jumphome" equal to "1" selects the home action. Anything else, or no kv map,
            // selects the web promotion.
            if (kvMap != null && ("1").equals(kvMap.get("is_jumphome"))) {
                setHomeActionAndData(itemInfoModel, cptValue);
            } else {
                setPromotionActionAndData(itemInfoModel, cptValue);
            }
            show.add(imageItem);
            itemInfoModel.getMyTags().setTag("inactiveuser_pos", "" + cptValue.activityId);
        } catch (Exception e) {
            LogUtils.e("PageItemPromotionRequest", "buildItemInfoModel: exception = ", e.getMessage());
            e.printStackTrace();
            return null;
        }
        LogUtils.i("PageItemPromotionRequest","buildItemInfoModel success.");
        return itemInfoModel;
    }

    private static void setPromotionActionAndData(
            ItemInfoModel itemInfoModel, TargetPromotionModel.PositionValues cptValue) {
        Action action = new Action();
        JSONObject data = new JSONObject();
        action.scheme = "detail";
        action.host = "gala";

        String actionPath = "";
        String url = cptValue.activityUrl;
        // A null activityUrl leaves the path and data empty. Otherwise data carries the url,
        // "seat_" plus activityId, and the whole cptValue as a JSON string.
        if (url != null) {
            actionPath = "web_common" + File.separator + "jump_to_h5" + inactiveUserQuerySuffix();
            data.put("key_url", url);
            data.put("key_id", "seat_" + cptValue.activityId);
            data.put("key_info", JSON.toJSONString(cptValue));
        }

        action.path = actionPath;
        itemInfoModel.setAction(action);
        itemInfoModel.setData(data);
        LogUtils.i("PageItemPromotionRequest","setActionAndData: item action=", action, " data=", data);
    }
    
    /**
     * set start home action
     */
    private static void setHomeActionAndData(
            ItemInfoModel itemInfoModel, TargetPromotionModel.PositionValues cptValue) {
        Action action = new Action();
        JSONObject data = new JSONObject();
        action.scheme = "detail";
        action.host = "gala";
        String actionPath = "";
        // The home action carries an empty data object.
        actionPath = "home" + File.separator + "jump_to_home" + detailHomeQuerySuffix();
        action.path = actionPath;
        itemInfoModel.setAction(action);
        itemInfoModel.setData(data);
        LogUtils.i("PageItemPromotionRequest","setHomeActionAndData: item action=", action, " data=", data);
    }

    /**
     * Always returns "?item_type=inactiveuser".
     */
    private static String inactiveUserQuerySuffix() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("?")
                .append("item_type").append("=").append("inactiveuser");
        return buffer.toString();
    }
    
    private static String detailHomeQuerySuffix() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("?")
                .append("item_type").append("=").append("detailHome");
        return buffer.toString();
    }

    /**
     * Every non-empty activitytype is followed by a comma, including the last. ["001", "", "003"]
     * gives "001,003,", and no usable type gives "".
     */
    private static String joinActivityTypes(List<Advertisement> ads) {
        StringBuilder buffer = new StringBuilder();
        int size = ads.size();
        for (int i = 0; i < size; i++) {
            if (!StringUtils.isEmpty(ads.get(i).activitytype)) {
                String type = ads.get(i).activitytype;
                buffer.append(type);
                buffer.append(",");
            }
        }

        LogUtils.i("PageItemPromotionRequest", "codes: ", buffer.toString());
        return buffer.toString();
    }   
    
    /**
     * Drops keys equal to "002", ignoring case, and rejoins the rest. "001,002,003" gives
     * "001,003" and "002" gives "".
     */
    private static String filterPositionKeys(String keys) {
        LogUtils.d("PageItemPromotionRequest", "filterPositionKeys, keys = " + keys);
        if (StringUtils.isEmpty(keys)) {
            return "";
        }
        
        StringBuilder filterBuilder = new StringBuilder();
        String[] positionKeysArr = keys.split(",");
        for (int i = 0, size = positionKeysArr.length; i < size; i++) {
            if (!positionKeysArr[i].equalsIgnoreCase("002")) {
                filterBuilder.append(positionKeysArr[i]);
		        filterBuilder.append(",");
            }
        }
        String result = filterBuilder.toString();
        if (!StringUtils.isEmpty(result)){
            if (result.lastIndexOf(",") == result.length() - 1) {
                result = result.substring(0, result.length() - 1);
            }
        }
        LogUtils.d("PageItemPromotionRequest", "filterPositionKeys result = " + result);
        return result;
    }
}
