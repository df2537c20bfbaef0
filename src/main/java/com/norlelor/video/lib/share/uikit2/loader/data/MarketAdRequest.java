package com.norlelor.video.lib.share.uikit2.loader.data;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.MultipleSubjectResult;
import com.norlelor.tvapi.tv3.result.model.CoverDetailModel;
import com.norlelor.tvapi.tv3.result.model.CoverModel;
import com.norlelor.tvapi.tv3.result.model.InterfaceData;
import com.norlelor.tvapi.tv3.result.model.InterfaceModel;
import com.norlelor.tvapi.tv3.result.model.LinkType;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.Advertisement;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.loader.LoadCallback;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Builds home-page items for marketing ad slots. Each built item is keyed in a SparseArray by the
 * ad's slot position.
 */
public class MarketAdRequest extends BaseDataLoader {

    /**
     * Sends one call for all ad codes. The callback hears only about success with at least one
     * item. An empty or failed response is only logged, and onFail is never called.
     */
    public static void loadAdItems(final List<Advertisement> ads, final LoadCallback<SparseArray<ItemInfoModel>> callback) {
        String codes = joinAdCodes(ads);
        ITVApi.marketLayerApi().callSync(new IApiCallback<MultipleSubjectResult>() {
            @Override
            public void onSuccess(MultipleSubjectResult result) {
                onResult(result);
            }

            public void onResult(MultipleSubjectResult result) {
                // onException(null) here only logs, so the caller gets no callback for an empty
                // result.
                if (result == null || ListUtils.isEmpty(result.data)) {
                    onException(null);
                    return;
                }

                SparseArray<ItemInfoModel> data = new SparseArray<ItemInfoModel>();
                int size = result.data.size();
                final List<Advertisement> adData = ads;
                for (int i = 0; i < size; i++) {
                    InterfaceModel model = result.data.get(i);
                    String code = model.interfaceCode;
                    Advertisement ad = null;
                    if (code != null) {
                        // The first ad whose adCode matches wins. Later ads with the same code are
                        // ignored for this model.
                        int adSize = adData.size();
                        for (int j = 0; j < adSize; j++) {
                            ad = adData.get(j);
                            if (code.equals(ad.adCode)) {
                                break;
                            }
                            // Resetting on each mismatch leaves ad non-null after the loop only
                            // when a match was found.
                            ad = null;
                        }
                    }
                    if (ad != null) {
                        ItemInfoModel itemInfoModel = buildItemInfoModel(model, ad);
                        if (itemInfoModel != null) {
                            try {
                                // The key is advertisementLocation as an int. A location that does
                                // not parse drops the item. Two items with the same location keep
                                // the later one, since put replaces.
                                data.put(Integer.parseInt(ad.advertisementLocation), itemInfoModel);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Nothing is delivered when no item could be built.
                if (data.size() != 0) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("MarketAdRequest", "marketing api error ");
            }
        }, GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), codes);
    }

    public static void loadInterfaces(final String code, final LoadCallback<List<InterfaceModel>> callback) {
        ITVApi.marketLayerApi().callSync(new IApiCallback<MultipleSubjectResult>() {
            @Override
            public void onSuccess(MultipleSubjectResult result) {
                onResult(result);
            }

            public void onResult(MultipleSubjectResult result) {
                if (result == null || ListUtils.isEmpty(result.data)) {
                    onException(null);
                    return;
                }

                callback.onSuccess(result.data);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("MarketAdRequest", "marketing api error ,", "code is ", code);
            }
        }, GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), code);
    }

    /**
     * Returns null unless respCode is "A00000" and the cover fields are present. Any exception
     * while reading them is caught below and also gives null.
     */
    private static ItemInfoModel buildItemInfoModel(InterfaceModel model, Advertisement ad) {
        ItemInfoModel itemInfoModel;
        InterfaceData interfaceData = model.interfaceData;
        if (interfaceData == null || !interfaceData.respCode.equals("A00000")) {
            LogUtils.d("MarketAdRequest", "buildItemInfoModel: interfaceData =", interfaceData == null? "null" : JSON.toJSON(interfaceData).toString());
            return null;
        }
        try {
            // Only the first cover is used. An empty covers list throws here and ends in the
            // catch.
            CoverModel cover = interfaceData.respData.covers.get(0);
            CoverDetailModel detail = cover.detail;

            itemInfoModel = new ItemInfoModel();
            itemInfoModel.setType(ad.type);
            // A copy of ad.style is scaled, so ad.style keeps its original W and H on every call.
            ItemStyle style = JSON.parseObject(JSON.toJSONString(ad.style), ItemStyle.class);
            style.setH(ResourceUtil.getPx(style.getH()));
            style.setW(ResourceUtil.getPx(style.getW()));
            style.setMg(style.getMg());
            style.setPd(style.getPd());
            itemInfoModel.setStyle(style);

            List<HashMap<String, String>> show = itemInfoModel.getShow();
            HashMap<String, String> imageItem = new HashMap<String, String>(2);
            imageItem.put("id", "ID_IMAGE");
            imageItem.put("value", detail.imgUrl);
            show.add(imageItem);
            HashMap<String, String> titleItem = new HashMap<String, String>(2);
            titleItem.put("id", "ID_TITLE");
            titleItem.put("text", detail.text1);
            show.add(titleItem);

            setActionAndData(itemInfoModel, cover, model.interfaceCode);
            // Keeps the raw response model on the item under "marketing_data".
            itemInfoModel.getMyTags().setTag("marketing_data", model);
        } catch (Exception e) {
            LogUtils.d("MarketAdRequest", "buildItemInfoModel: exception = ", e.getMessage());
            e.printStackTrace();
            itemInfoModel = null;
        }
        return itemInfoModel;
    }

    /**
     * Link type "4" opens jump_to_h5 and "5" opens vip_buy. Any other type, or a null linkType,
     * leaves an empty path and an empty data object.
     */
    private static void setActionAndData(ItemInfoModel itemInfoModel, CoverModel cover, String interfaceCode) {
        Action action = new Action();
        JSONObject data = new JSONObject();
        action.scheme = "detail";
        action.host = "gala";

        String actionPath = "";
        CoverDetailModel coverDetail = cover.detail;
        LinkType linkType = coverDetail.linkType;
        if (linkType != null) {
            String type = linkType.type;
            if ("4".equals(type)) {
                actionPath = "web_common" + File.separator + "jump_to_h5" + marketingQuerySuffix();
                // data starts as every field of the cover detail, converted by fastjson. The extra
                // keys below are added on top.
                data = (JSONObject) JSON.toJSON(coverDetail);
                data.put("PageUrl", appendFcFvParams(linkType.url, cover.fc, cover.fv));
                data.put("interfaceCode", interfaceCode);
            } else if ("5".equals(type)) {
            	actionPath = "web_common" + File.separator + "vip_buy" + marketingQuerySuffix();

            	data = (JSONObject) JSON.toJSON(coverDetail);
            	// Only the vip_buy path also carries fc and fv as separate fields.
            	data.put("fc", cover.fc);
            	data.put("fv", cover.fv);
                data.put("PageUrl", appendFcFvParams(linkType.url, cover.fc, cover.fv));
                data.put("interfaceCode", interfaceCode);
            }
        }

        action.path = actionPath;
        itemInfoModel.setAction(action);
        itemInfoModel.setData(data);
        LogUtils.d("MarketAdRequest", "setActionAndData: item action=", action, " data=", data);
    }

    /**
     * Always returns "?item_type=marketing".
     */
    public static String marketingQuerySuffix() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("?")
                .append("item_type").append("=").append("marketing");
        return buffer.toString();
    }

    /**
     * Returns "" for an empty link. For a link without "?", "page" with fc "A" and fv "B" gives
     * "page?fc=A&fv=B". A null fc or fv is appended as the text "null".
     */
    public static String appendFcFvParams(String linkUrl, String fc, String fv) {
		String url = "";
		if (TextUtils.isEmpty(linkUrl)) {
			return url;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(linkUrl);
		if (!linkUrl.contains("?")) {
			buffer.append("?");
		} else if (!linkUrl.endsWith("?") && !linkUrl.endsWith("&")) {
			buffer.append("&");
		}
		buffer.append("fc").append("=").append(fc);
		buffer.append("&");
		buffer.append("fv").append("=").append(fv);
		url = buffer.toString();
		return url;
	}

    /**
     * Joins codes with commas and no trailing comma, so ["a","b"] gives "a,b" and an empty list
     * gives "". A null adCode is appended as "null".
     */
    private static String joinAdCodes(List<Advertisement> ads) {
        StringBuffer buffer = new StringBuffer();
        int size = ads.size();
        for (int i = 0; i < size; i++) {
            String adCode = ads.get(i).adCode;
            buffer.append(adCode);
            if (i < size - 1) {
                buffer.append(",");
            }
        }

        LogUtils.d("MarketAdRequest", "codes: ", buffer.toString());
        return buffer.toString();
    }
}
