package com.norlelor.video.app.epg.ui.shortvideo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.app.epg.home.component.item.AlbumItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建SLVideo页面所需公用方法
 */
public class SLVideoUtils {

	private static final String TAG_LOAD = "SLVideoUtils";

	/**
	 * Only cards of type 142 become entries. Returns an empty list, never null, when the model or
	 * its cards are missing.
	 */
	public static List<AlbumItem> buildShortVideoList(PageInfoModel pageInfoModel) {
		List<AlbumItem> shortVideoList = new ArrayList<AlbumItem>();
		if (pageInfoModel != null) {
			List<CardInfoModel> cardInfoModels = pageInfoModel.getCards();
			if (cardInfoModels != null) {
				for (CardInfoModel cardInfoModel : cardInfoModels) {
					if (cardInfoModel != null && cardInfoModel.getType() == 142) {// short video card
						AlbumItem slVideoData = SLVideoUtils.buildSLVideoData(cardInfoModel);
						if (slVideoData != null) {
							// Each entry keeps only its album and pingback; the EPG data and
							// long-video EPG are cleared.
							slVideoData.setEpgData((EPGData) null);
							slVideoData.setLongVideoEpg(null);
							shortVideoList.add(slVideoData);
						}
					}
				}
			}
		}

		return shortVideoList;
	}

	/**
	 * The event is posted even when pageInfoModel is null. The -1 page index and false hasNext are
	 * used only for the log.
	 */
	public static void sendAddCardsEvent(int engine, PageInfoModel pageInfoModel) {
		LoadTask task = new LoadTask();
		task.eventType = 17;// UIKIT_ADD_CARDS
		task.engineId = engine;
		task.pageInfo = pageInfoModel;
		UikitEventDispatcher.getInstance().postEvent(task, false);

		int pageIndex = pageInfoModel != null && pageInfoModel.getBase() != null ? pageInfoModel.getBase().getPage_index() : -1;
		boolean hasNext = pageInfoModel != null && pageInfoModel.getBase() != null ? pageInfoModel.getBase().getHasnext() : false;
		LogUtils.i(TAG_LOAD, "send UIKIT_ADD_CARDS event: engine.id=", engine, " pageIndex=", pageIndex, " hasNext=", hasNext);
	}

	/**
	 * Both output collections must be non-null. Entries without an album are skipped. Pingbacks
	 * are keyed by tvQid, so a later duplicate replaces an earlier one.
	 */
	public static void collectAlbums(List<AlbumItem> slVideoList, List<Album> albumList,
			Map<String, String> pingbackMap) {
		if (slVideoList != null) {
			for (AlbumItem slVideoData : slVideoList) {
				Album album = slVideoData.getAlbum();
				if (album != null) {
					albumList.add(album);
					if (!TextUtils.isEmpty(album.tvQid) && slVideoData.getPingback() != null) {
						pingbackMap.put(album.tvQid, slVideoData.getPingback().toJSONString());// collect pingback for album
					}
				}
			}
		}
	}

	/**
	 * Returns null when the model or its source data is null, or when parsing fails.
	 */
	public static AlbumItem buildSLVideoData(CardInfoModel cardInfoModel) {
		AlbumItem slVideoData = null;
		if (cardInfoModel == null) {
			LogUtils.w(TAG_LOAD, "buildSLVideoData: cardInfoModel is null");
		} else {
			JSONObject sourceData = cardInfoModel.getSourceData();
			if (sourceData != null) {
				slVideoData = parseShortVideoEpg(sourceData);
				// This runs after the EPG parse, so recDataV2 pingback keys overwrite the same
				// keys taken from recItemV2.
				parseRecDataPingback(slVideoData, sourceData);
			} else {
				LogUtils.i(TAG_LOAD, "buildSLVideoData: SourceData is null");
			}
		}
		return slVideoData;
	}

	/**
	 * Only the first element of the "epg" array is used. Any exception is logged and the method
	 * returns null.
	 */
	private static AlbumItem parseShortVideoEpg(JSONObject epgObject) {
		AlbumItem slVideoData = null;
		try {
			JSONArray epgArray = epgObject.getJSONArray("epg");
			if (epgArray != null && !epgArray.isEmpty()) {
				JSONObject epgData = (JSONObject) epgArray.getJSONObject(0);
				if (epgData != null) {
					// The description strings are built only in debug builds.
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG_LOAD, "shortVideoEpg=", describeEpgJson(epgData));
						LogUtils.d(TAG_LOAD, "longVideoEpg=", describeEpgJson(epgData.get("longVideoEpg")));
					}
					EPGData shortEpgData = epgData.toJavaObject(EPGData.class);
					if (shortEpgData != null) {
						slVideoData = new AlbumItem();
						slVideoData.setEpgData(shortEpgData);
						slVideoData.setLongVideoEpg(shortEpgData.longVideoEpg);
						slVideoData.setAlbum(buildAlbumInfo(shortEpgData));// short video album
						slVideoData.setPingback(parsePingbackRecItem(shortEpgData));
					} else {
						LogUtils.i(TAG_LOAD, "parse sourceData's epg warn: shortEpgData is null");
					}
				} else {
					LogUtils.i(TAG_LOAD, "parse sourceData's epg warn: epgObject is null");
				}
			} else {
				LogUtils.i(TAG_LOAD, "parse sourceData's epg warn: epgArray is null or empty");
			}
		} catch (Exception e) {
			LogUtils.e(TAG_LOAD, "parse sourceData's epg error", e);
		}
		return slVideoData;
	}

	/**
	 * Returns an empty string for null or any value that is not a JSONObject.
	 */
	private static Object describeEpgJson(Object epg) {
		StringBuilder builder = new StringBuilder();
		if (epg != null && epg instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) epg;
			builder.append("chnId=").append(jsonObject.get("chnId")).append(" ")
					.append("albumName=").append(jsonObject.get("albumName")).append(" ")
					.append("albumId=").append(jsonObject.get("albumId")).append(" ")
					.append("focus=").append(jsonObject.get("focus")).append(" ")
					.append("albumPic=").append(jsonObject.get("albumPic")).append(" ")
					.append("initIssueTime=").append(jsonObject.get("initIssueTime")).append(" ")
					.append("posterPic=").append(jsonObject.get("posterPic")).append(" ")
					.append("score=").append(jsonObject.get("score")).append(" ")
					.append("len=").append(jsonObject.get("len")).append(" ")
					.append("qipuId=").append(jsonObject.get("qipuId")).append(" ")
					.append("tag=").append(jsonObject.get("tag")).append(" ")
					.append("contentType=").append(jsonObject.get("contentType")).append(" ")
					.append("positiveId=").append(jsonObject.get("positiveId")).append(" ")
					.append("publishTime=").append(jsonObject.get("publishTime")).append(" ")
					.append("chnName=").append(jsonObject.get("chnName")).append(" ")
					.append("name=").append(jsonObject.get("name")).append(" ")
					.append("shortName=").append(jsonObject.get("shortName")).append(" ")
					.append("vipType=").append(jsonObject.get("vipType")).append(" ")
					.append("DefaultEpi=").append(jsonObject.get("DefaultEpi")).append(" ")
					.append("recItemV2=").append(jsonObject.get("recItemV2"));
		}
		return builder.toString();
	}

	private static Album buildAlbumInfo(EPGData data) {
		Album album = data.toAlbum();
		if (data.longVideoEpg != null) {
			album.longVideoEpg = data.longVideoEpg.toAlbum();
		} else {
			LogUtils.w(TAG_LOAD, "buildAlbumInfo warn: longAlbum is null");
		}
		return album;
	}

	private static void parseRecDataPingback(AlbumItem slVideoData, JSONObject sourceData) {
		if (slVideoData != null) {
			try {
				JSONObject recDataV2 = sourceData.getJSONObject("recDataV2");
				if (slVideoData != null && recDataV2 != null) {
					JSONObject pingback = recDataV2.getJSONObject("pingback");
					if (pingback != null) {
						JSONObject pingbackUsed = slVideoData.getPingback();
						// A pingback object is created when recItemV2 supplied none.
						if (pingbackUsed == null) {
							pingbackUsed = new JSONObject();
							slVideoData.setPingback(pingbackUsed);
						}
						pingbackUsed.putAll(pingback);
					}
				}
			} catch (Exception e) {
				LogUtils.e(TAG_LOAD, "parse sourceData's recDataV2 error", e);
			}
		}

	}

	private static JSONObject parsePingbackRecItem(EPGData shortEpgData) {
		if (shortEpgData.recItemV2 != null) {
			try {
				JSONObject pingback = shortEpgData.recItemV2.getJSONObject("pingback");
				if (pingback != null) {
					// A new object is filled so that the later putAll from recDataV2 does not
					// change recItemV2's own pingback map.
					JSONObject pingbackCopy = new JSONObject();
					pingbackCopy.putAll(pingback);
					return pingbackCopy;
				}
			} catch (Exception e) {
				LogUtils.e(TAG_LOAD, "parse sourceData's recItemV2 error", e);
			}
		}
		return null;
	}

}
