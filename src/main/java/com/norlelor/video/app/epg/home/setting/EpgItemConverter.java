package com.norlelor.video.app.epg.home.setting;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tclp.ItemResourceType;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.app.epg.home.component.item.SourceData;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.utils.VipUtils;

import java.util.ArrayList;
import java.util.List;

public class EpgItemConverter {
	/**
	 * Appends to the given list, or to a new one when null; the list is returned unchanged if the
	 * card, its model, source data or "epg" array is missing.
	 */
	public static List<SourceData> buildItems(Card card, List<SourceData> items) {
		if (items == null) {
			items = new ArrayList<>();
		}
		if (card != null && card.getModel() != null && (card.getModel().getSourceData() != null)) {
			JSONObject sourceData = card.getModel().getSourceData();
			JSONArray epgArray = sourceData.getJSONArray("epg");
			if (epgArray != null) {
				for (int j=0; j<epgArray.size(); j++) {
					try {
						JSONObject epg = epgArray.getJSONObject(j);
						// Null or empty entries are skipped, and any failure is caught per entry
						// so one bad entry never stops the rest of the array.
						if (epg != null && !epg.isEmpty()) {
							EPGData mData = JSON.parseObject(epg.toJSONString(), EPGData.class);

							if (mData != null) {
								EPGData.ResourceType type = mData.getType();
								// DIY and DEFAULT resources produce no item at all.
								if(type == EPGData.ResourceType.DIY
										|| type == EPGData.ResourceType.DEFAULT) {
									continue;
								}
								SourceData sourceData1 = new SourceData();
								sourceData1.setEpgData(mData);
								sourceData1.setTitle(getDisplayName(mData));
								sourceData1.setTag(getImageUrl(mData));
								sourceData1.setSelected(canPlayInHomeWindow(mData));
								// state 2: selected, state 1: not selected
								if (sourceData1.isSelected()) {
									sourceData1.setState(2);
								} else {
									sourceData1.setState(1);
								}

								Item item = new Item();
								ItemInfoModel itemInfoModel = new ItemInfoModel();
								// The item keeps the raw JSON entry, not the parsed EPGData, as
								// its model data.
								itemInfoModel.setData(epg);
								itemInfoModel.setData_type("standard");
								itemInfoModel.setAction(com.norlelor.tclp.ItemDataBuilder.buildAction(mData));
								item.setModel(itemInfoModel);
								item.assignParent(card);
								sourceData1.setItem(item);
								items.add(sourceData1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return items;
	}

	/**
	 * Fallback order is resDesc, resName, shortName, then name, which may itself be null or empty.
	 */
	public static String getDisplayName(EPGData data) {
		if (data == null) {
			return "";
		} else if (!TextUtils.isEmpty(data.resDesc)) {
			return data.resDesc;
		} else if (!TextUtils.isEmpty(data.resName)) {
			return data.resName;
		} else if (!TextUtils.isEmpty(data.shortName)) {
			return data.shortName;
		} else {
			return data.name;
		}
	}
	public static String getImageUrl(EPGData data) {
		String url = "";
		if (data == null) {
		} else if (data.kvPairs != null
				&& !TextUtils.isEmpty(data.kvPairs.extraImage)) {
			url = data.kvPairs.extraImage;
		} else if (data.kvPairs != null
				&& !TextUtils.isEmpty(data.resPic)) {
			url = data.resPic;
		} else {
			// Reached only when neither extraImage nor resPic applies; other types leave the URL
			// empty.
			ItemResourceType type = ItemResourceType.getTypeByTv(data);
			switch (type) {
				case ALBUM:
				case VIDEO:
					url = com.norlelor.tclp.ItemUtils2.insertSuffixBeforeExtension(data.albumPic, "_1080_608");
					break;
				case LIVE:
					url = com.norlelor.tclp.ItemUtils2.insertSuffixBeforeExtension(data.livePic, "_1080_608");
					break;
				case PERSON:
				case PLAY_LIST:
					url = com.norlelor.tclp.ItemUtils2.insertSuffixBeforeExtension(data.coverPic, "_1080_608");
					break;
				case LIVE_CHANNEL:
					url = com.norlelor.tclp.ItemUtils2.insertSuffixBeforeExtension(data.logo, "_1080_608");
					break;
				default:
					break;
			}
		}
		return url;
	}
	public static boolean isOffline() {
		return !HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext());
	}
	/**
	 * True only on a high-performance device supporting home-page window play, and only for
	 * non-VIP VIDEO or ALBUM data.
	 */
	public static boolean canPlayInHomeWindow(EPGData data) {
		boolean canPlayInWindow = false;
		boolean isHighPerformance = HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext());
		// Spaces in the device model become dashes and the result is URL-encoded before comparing;
		// window play stays off for that one model.
		boolean isAppNeedFeature = !"A4021".equals(UrlUtils.urlEncode(Build.MODEL.replace(" ", "-")));
		if (isHighPerformance
				&& isAppNeedFeature
				&& FunctionModeTool.get().isSupportHomePageWindowPlay()) {
			if (data != null
					&& (data.getType() == EPGData.ResourceType.VIDEO || data.getType() == EPGData.ResourceType.ALBUM)
					&& !VipUtils.isVip(data)) {
				canPlayInWindow = true;
			}
		}
		return canPlayInWindow;
	}

	/**
	 * Same type and VIP rule as canPlayInHomeWindow plus a non-empty relation_qpid; device
	 * capability is not checked.
	 */
	public static boolean hasRelationQpid(EPGData data) {
		boolean hasRelationQpid = false;
		if (data != null
				&& (data.getType() == EPGData.ResourceType.VIDEO || data.getType() == EPGData.ResourceType.ALBUM)
				&& !VipUtils.isVip(data)
				&& data.kvPairs != null
				&& !TextUtils.isEmpty(data.kvPairs.relation_qpid)) {
			hasRelationQpid = true;
		}
		return hasRelationQpid;
	}
}
