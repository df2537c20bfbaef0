package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tclp.ItemResourceType;
import com.norlelor.tclp.ItemUtils2;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TSPlayServerData;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.app.epg.opr.OprDiffHelper;
import com.norlelor.video.app.epg.uikit.item.TimelyShortVideoItem;
import com.norlelor.video.app.epg.uikit.view.timeshortvideo.TimelyShortVideoItemView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.project.Project;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the elder-mode time-shift card: building its play list, title and description
 * text, image URLs and item registration. All state here is static and shared by every caller.
 */
public class TimeSharingPlayUtils {

    private static final String TAG = "Elder/TimeSharingPlayUtils";

    // 缓存的服务端数据，默认为空
    private static List<JSONObject> playServerDataList = null;


    // # 0 - > savedDataNotUsed i.e. 服务端数据未使用
    // # 1 - > savedDataUsed i.e. 服务端数据已使用
    // # 2 - > savedDataNeedClear i.e. 服务端数据需要删除
    private static int dataUsedState = 0;

    private static boolean isOnlineData = true;

    /**
     * 同步服务端数据
     */
    public static void setServerDataList(List<JSONObject> dataList){
        // A new list always restarts the cycle, even when the old one was marked for clearing.
        playServerDataList = dataList;
        dataUsedState = 0;
    }

    public static void setOnlineData(boolean isOnline){

        isOnlineData = isOnline;
        // 在线数据已使用过时，标记为需要清除
        if (isOnlineData && dataUsedState == 1) {
            dataUsedState = 2;
            LogUtils.i(TAG, "buildTimeSharingPlayData: get online data again and is used, set it need to be cleaned");
        }
    }

    /**
     *   根据卡片数据构建时移播放数据，至多 3 条
     */
    public static List<TimeSharingPlayData> buildTimeSharingPlayData(Card cardModel) {
        List<TimeSharingPlayData> dataList = new ArrayList<>();

        if (cardModel == null) {
            LogUtils.e(TAG, "buildTimeSharingPlayData:  card is null");
            return dataList;
        }

        CardInfoModel cardInfoModel = cardModel.getModel();

        if (cardInfoModel != null && cardInfoModel.getSourceData() != null) {
            LogUtils.d(TAG, "buildTimeSharingPlayData: SourceData=", cardInfoModel.getSourceData());
            // A missing epg array returns an empty list even when cached server data exists,
            // because this check runs first.
            JSONArray jsonArray = cardInfoModel.getSourceData().getJSONArray("epg");
            if (jsonArray == null) {
                LogUtils.e(TAG, "buildTimeSharingPlayData: jsonArray is null");
                return dataList;
            }

            // 服务端数据已使用过且需要清除时，先置空
            if (dataUsedState == 2){
                playServerDataList = null;
                LogUtils.i(TAG, "buildTimeSharingPlayData: tsPlayServerDataList is need clean, clean it");
            }

            // 优先使用缓存的服务端数据填充
            if (!ListUtils.isEmpty(playServerDataList)){
                LogUtils.i(TAG, "buildTimeSharingPlayData: tsPlayServerDataList is not empty, use it first");
                // Every entry is parsed, even after three are kept. A failing entry is logged and
                // skipped without stopping the loop.
                for (int index = 0; index < playServerDataList.size(); index++) {
                    try {
                        JSONObject data = playServerDataList.get(index);
                        TSPlayServerData tsPlayServerData = JSON.parseObject(data.toJSONString(), TSPlayServerData.class);

                        TimeSharingPlayData timeSharingPlayData = convertServerData(tsPlayServerData);

                        if (timeSharingPlayData != null && dataList.size() < 3) {
                            dataList.add(timeSharingPlayData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(TAG, "buildTimeSharingPlayData: exception: ", e);
                    }
                }
                // 如果是在线拉取的数据，置状态为已使用过
                if (isOnlineData){
                    dataUsedState = 1;
                    LogUtils.i(TAG, "buildTimeSharingPlayData: online data, set it is used");
                }else LogUtils.i(TAG, "buildTimeSharingPlayData: is not online data, do not clean it");

                // Cached data keeps server order and skips the type quotas of selectTopPlayData.
                return dataList;
            }

            LogUtils.i(TAG, "buildTimeSharingPlayData: jsonArray.size()=", jsonArray.size());
            // Entries that are null or empty, fail to parse, or convert to null are skipped.
            for (int i = 0; i < jsonArray.size(); i++) {
                try {
                    JSONObject epgJson = jsonArray.getJSONObject(i);
                    if (epgJson == null || epgJson.isEmpty()) {
                        LogUtils.e(TAG, "buildTimeSharingPlayData: epgJson is empty");
                        continue;
                    }

                    TSPlayServerData tsPlayServerData = JSON.parseObject(epgJson.toJSONString(), TSPlayServerData.class);

                    TimeSharingPlayData timeSharingPlayData = convertServerData(tsPlayServerData);

                    if (timeSharingPlayData != null) {
                        dataList.add(timeSharingPlayData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "buildTimeSharingPlayData: exception: ", e);
                }
            }
            // 按类型筛选 epg 数据
            dataList = selectTopPlayData(dataList);

        } else {
            LogUtils.e(TAG, "buildTimeSharingPlayData: cardInfoModel or cardInfoModel.getSourceData() card is null");
        }

        return dataList;
    }

    /**
     * Returns null for null input or for DIY and DEFAULT types, so callers drop the entry.
     */
    private static TimeSharingPlayData convertServerData(TSPlayServerData tsPlayServerData) {
        if (tsPlayServerData == null) {
            LogUtils.e(TAG, "buildTimeSharingPlayData: parseObject-->data is null");
            return null;
        }
        // 忽略 DIY 和 DEFAULT 类型的展项
        EPGData.ResourceType resType = tsPlayServerData.getType();
        if (resType == EPGData.ResourceType.DIY || resType == EPGData.ResourceType.DEFAULT) {
            LogUtils.e(TAG, "buildTimeSharingPlayData: ignore invalid resource type=", resType);
            return null;
        }

        TimeSharingPlayData timeSharingPlayData = new TimeSharingPlayData();

        // 步骤：1.初始化数据
        timeSharingPlayData.initData(tsPlayServerData);

        // 步骤：2.设置图片 URL
        if (tsPlayServerData.fatherEpg != null && !TextUtils.isEmpty(tsPlayServerData.fatherEpg.albumPic)) {
            // 优先使用父节目的图片
            timeSharingPlayData.setImageUrl(getImageUrl(tsPlayServerData.fatherEpg));
        } else {
            // Falls back to the item's own image when there is no parent, or the parent has no
            // albumPic.
            timeSharingPlayData.setImageUrl(getImageUrl(tsPlayServerData));
        }
        // 步骤：3.设置小窗播放是否可用
        timeSharingPlayData.setPlayable(isSmallWindowPlayable(tsPlayServerData));

        // 步骤：4.设置展示类型
        if (timeSharingPlayData.isPlayable()) {
            // The play type follows playability: 12 when the small window can play it, otherwise
            // 11.
            timeSharingPlayData.setPlayType(12);
        } else {
            timeSharingPlayData.setPlayType(11);
        }

        return timeSharingPlayData;
    }

    /**
     * Quotas are filled in list order. Time-shift recommendations go in up to 2 in total. Activity
     * recordings go in only while the total is below 2. Personalized highlights then fill up to 3.
     * For example, 2 recommendations, 1 recording and 3 highlights give 2 recommendations and 1
     * highlight.
     */
    private static List<TimeSharingPlayData> selectTopPlayData(List<TimeSharingPlayData> list) {
        List<TimeSharingPlayData> filteredData = new ArrayList<>(3);

        if (ListUtils.isEmpty(list)) {
            return filteredData;
        }

        // 时移推荐;
        for (TimeSharingPlayData data : list) {
            if (filteredData.size() >= 2) {
                break;
            }
            if (data.isTimeSharingRecType()) {
                filteredData.add(data);
            }
        }

        // 活动录制;
        for (TimeSharingPlayData data : list) {
            if (filteredData.size() >= 2) {
                break;
            }
            if (data.isActiveRecorderType()) {
                filteredData.add(data);
            }
        }

        // 个性花絮;
        for (TimeSharingPlayData data : list) {
            if (filteredData.size() >= 3) {
                break;
            }
            if (data.isPersonalizedFlowerType()) {
                filteredData.add(data);
            }
        }

        return filteredData;
    }

    public static HistoryInfo getAlbumHistory2(String qpId) {
        return GetInterfaceTools.getIHistoryCacheManager().getAlbumHistory(qpId);
    }

    public static Pair<String, String> buildTitleDescPair(TimeSharingPlayData item) {
        return buildTitleDescPairWithMode(item, false);
    }

    /**
     * isPlayerDesc true builds player text and ignores the relation album. Both returned strings
     * are never null.
     */
    public static Pair<String, String> buildTitleDescPairWithMode(TimeSharingPlayData item, boolean isPlayerDesc) {
        if (item == null || item.getAlbum() == null) {
            return new Pair<>("", "");
        }
        Album album = item.getAlbum();
        Album relationAlbum = isPlayerDesc ? null : item.getRelationAlbum();

        String titleString = "";
        String descString = "";
        // Feature films use the name plus series or duration text in either mode.
        if (ContentType.FEATURE_FILM == album.getContentType()) {
            titleString = album.name;
            LogUtils.i(TAG, "album name = ", titleString);
            descString = buildSeriesDesc(album, "");
        } else {
            if (isPlayerDesc) {
                // 播放器描述
                String tvName = album.name;
                boolean isSeries = album.isSeries();
                boolean isSourceType = album.isSourceType();
                if (isSeries) {
                    if (isSourceType) {
                        titleString = tvName;
                        descString = buildSeriesDesc(album, getContext().getString(R.string.text_highlight));
                    } else {
                        titleString = tvName;
                        descString = buildSeriesDesc(album, getContext().getString(R.string.share_live_before));
                    }
                } else {
                    if (album.isSourceType()) {
                        titleString = tvName;
                        descString = buildDateDesc(album, getContext().getString(R.string.text_highlight));
                    } else {
                        titleString = tvName;
                        descString = album.tvName;
                        LogUtils.e(TAG, "createItemContentModel: invalid video type,set tvName: album=", album);
                    }
                }

            } else {
                // 展项描述
                if (relationAlbum != null) {
                    titleString = relationAlbum.name;
                    // For filter type 3, when the relation album's name equals its focus, the
                    // description becomes the decorated name so it does not repeat the title.
                    if (item.getBiFilterType() == 3 && !TextUtils.isEmpty(relationAlbum.name) && relationAlbum.name.equals(relationAlbum.focus)) {
                        descString = decorateHighlightTitle(relationAlbum.focus);
                    } else {
                        descString = relationAlbum.focus;
                    }
                } else {
                    titleString = album.name;
                    descString = album.focus;
                }
                // When the title and description are equal, album.tvName replaces the description
                // if it is non-empty.
                if (TextUtils.equals(titleString, descString) && !TextUtils.isEmpty(album.tvName)) {
                    descString = album.tvName;
                }
            }
        }
        titleString = TextUtils.isEmpty(titleString) ? "" : titleString;
        descString = TextUtils.isEmpty(descString) ? "" : descString;

        LogUtils.i(TAG, "createItemContentModel:titleString=", titleString, ", descString = ", descString);
        return new Pair<>(titleString, descString);
    }

    /**
     * When the small window is unsupported, album.focus is returned unchanged, which bypasses the
     * empty-string normalization below. Feature films show tvName.
     */
    public static String buildSmallWindowTitle(TimeSharingPlayData item, boolean isPlayerDesc, boolean isSmallWindowPlayerSupported) {

        String smallWindowTitleString = "";
        if (item == null || item.getAlbum() == null) {
            return smallWindowTitleString;
        }
        Album album = item.getAlbum();
        LogUtils.i(TAG, "createItemContentModel:isPlayerData=", isPlayerDesc, ", isSupportVideo = ", isSmallWindowPlayerSupported, ", album = ", album);
        String titleString = "";
        String descString = "";
        if (isSmallWindowPlayerSupported) {
            if (ContentType.FEATURE_FILM == album.getContentType()) {
                titleString = album.tvName; // 正片显示 tvName
                LogUtils.i(TAG, "album tvname = ", titleString);
            } else {
                if (isPlayerDesc) {
                    // 播放器描述
                    String tvName = album.name;
                    boolean isSeries = album.isSeries();
                    boolean isSourceType = album.isSourceType();
                    titleString = tvName;
                    // Only series that are not source type get an episode suffix. Other player
                    // cases show the name alone.
                    if (isSeries && !isSourceType) {
                        descString = buildSeriesDesc(album, getContext().getString(R.string.share_live_before));
                    }

                } else {
                    if (item.getBiFilterType() == 3 && item.getRelationAlbum() != null) {
                        titleString = item.getRelationAlbum().name;
                        titleString = decorateHighlightTitle(titleString);
                    } else {
                        titleString = album.tvName;
                    }
                }
            }

        } else {
            return album.focus;
        }
        titleString = TextUtils.isEmpty(titleString) ? "" : titleString;
        descString = TextUtils.isEmpty(descString) ? "" : descString;

        LogUtils.i(TAG, "createSmallWindowTitleContent:titleString=", titleString, ", descString = ", descString);;

        // Joined with no separator.
        return titleString+descString;
    }

    /**
     * Non-series albums give duration text from album.len. Source-type series give date text.
     * Other series give ordinal episode text followed by specialDesc.
     */
    private static String buildSeriesDesc(Album album, String specialDesc) {
        String seriesDesc = "";
        boolean isSeries = album.isSeries();
        LogUtils.i(TAG, "album>isSeries = ", isSeries);
        if (!isSeries){
            LogUtils.i(TAG, "albumisSeries.false..");
            String duration = album.len;
            LogUtils.i(TAG, "totalTime  = ", duration);
            seriesDesc = formatDuration(duration);
            return seriesDesc;
        }

        boolean isSourceType = album.isSourceType();
        LogUtils.i(TAG, "album>isSourceType = ", isSourceType);
        if (isSourceType) {
            seriesDesc = buildDateDesc(album, specialDesc);
        } else {
            int videoOrder = album.order;
            // An order below 1 shows as 1, e.g. 0 or -1 become episode 1.
            if (videoOrder < 1) {
                videoOrder = 1;
            }
            seriesDesc = getContext().getString(R.string.share_msg_the) + videoOrder
                    + getContext().getString(R.string.record_series)
                    + specialDesc;
        }
        return seriesDesc;
    }

    private static String buildDateDesc(Album album, String specialDesc) {
        String date = album.time;
        StringBuilder titleBuilder = new StringBuilder();
        LogUtils.i(TAG, "album.time = ", album.time);
        // time 格式为 yyyyMMdd
        if (!StringUtils.isEmpty(date) && date.length() == 8) {
            titleBuilder.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-")
                    .append(date.substring(6, 8));
            titleBuilder.append(AppRuntimeEnv.get().getApplicationContext().getString(R.string.record_phase))
                    .append(specialDesc);
        }

        if (titleBuilder.length() == 0) {
            LogUtils.e(TAG, "descString is empty, set album.tvName, tvName= ", album.tvName);
            titleBuilder.append(album.tvName);
        }
        return titleBuilder.toString();
    }

    private static Context getContext() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    /**
     * Empty or non-numeric input gives "". The value is split as seconds: "3725" gives 1 hour 2
     * minutes, leftover seconds are dropped, and hours are not capped ("90000" gives 25 hours 0
     * minutes).
     */
    private static String formatDuration(String duration) {
        if (!TextUtils.isEmpty(duration)) {
            int length = 0;
            try {
                length = Integer.parseInt(duration);
            } catch (Exception e) {
                return "";
            }
            int hour = length / 60 / 60;
            int minute = (length / 60) % 60;
            String descHour = getContext().getString(R.string.hour_unit);
            String descMinute = getContext().getString(R.string.minute_unit);

            StringBuilder durationBuilder = new StringBuilder();
            durationBuilder.append(hour).append(descHour).append(minute).append(descMinute);
            return durationBuilder.toString();
        }
        return "";
    }

    public static String getImageUrl(EPGData data) {
        if (data == null) {
            return "";
        }
        String url = "";
        String oriUrl = "";
        String urlTail = "_1080_608";
        // kvPairs images win and are returned as is. resPic is consulted only when kvPairs is
        // non-null.
        if (data.kvPairs != null) {
            if (!TextUtils.isEmpty(data.kvPairs.extraImage)) {
                return data.kvPairs.extraImage;
            }
            if (!TextUtils.isEmpty(data.resPic)) {
                return data.resPic;
            }
        }

        ItemResourceType resourceType = ItemResourceType.getTypeByTv(data);
        switch (resourceType) {
            case VIDEO:
            case ALBUM: //电影、综艺、纪录片、电视剧
                url = data.albumPic;
                break;
            case PERSON:  //明星
            case PLAY_LIST: //合辑
                url = data.coverPic;
                break;
            case LIVE: //轮播
                url = data.livePic;
                break;
            case LIVE_CHANNEL: //频道
                url = data.logo;
                break;
            // Unknown resource types give "".
            default:
                return oriUrl;
        }
        // The size suffix is added only to type-based URLs, never to the kvPairs or resPic ones
        // above.
        oriUrl = ItemUtils2.insertSuffixBeforeExtension(url, urlTail);
        return oriUrl;
    }

    /**
     * Checks run in order: excluded model, build flag, null data, then resource type.
     */
    public static boolean isSmallWindowPlayable(EPGData epgData) {

        // 如果是特殊机型
        String model = UrlUtils.urlEncode(Build.MODEL.replace(" ", "-"));
        if ("A4021".equals(model)) {
            return false;
        }
        // 如果构建参数不支持
        boolean enable = Project.getInstance().getBuild().isSupportSmallWindowPlay();
        if (!enable) {
            return false;
        }
        // 空数据不可播放
        if (epgData == null) {
            return false;
        }

        EPGData.ResourceType resType = epgData.getType();
        // 仅视频和专辑可播放
        return resType == EPGData.ResourceType.VIDEO || resType == EPGData.ResourceType.ALBUM;
    }

    /**
     * Items and the card are registered under fixed numeric type ids. Live card items are added
     * only when the build supports them.
     */
    public static void registerSpecialItems(UIKitEngine uiKitEngine) {
        uiKitEngine.getUIKitBuilder().registerSpecialItem(267,
                TimeSharingProgramListItem.class,
                TSPlayProgramListView.class);

        uiKitEngine.getUIKitBuilder().registerSpecialItem(268,
                TimeSharingPlayWindowItem.class,
                TimeSharingPlayWindowView.class);

        uiKitEngine.getUIKitBuilder().registerSpecialItem(274,
                TimelyShortVideoItem.class, TimelyShortVideoItemView.class);

        if(Project.getInstance().getBuild().isSupportLiveCard()) {
            new OprDiffHelper().getDiff().registerLiveCardItems(uiKitEngine);
        }

        uiKitEngine.getUIKitBuilder().registerSpecialCard(130,
            TimeSharingPlayCard.class);
    }

    /**
     * Same only when both tvQid and qpId match. A null item or album gives false, so two null
     * albums never count as the same.
     */
    public static boolean isSameAlbum(TimeSharingPlayData preItem, TimeSharingPlayData item) {
        if (preItem == null || item == null) {
            return false;
        }
        Album itemAlbum = item.getAlbum();
        Album preItemAlbum = preItem.getAlbum();
        if (itemAlbum == null || preItemAlbum == null) {
            return false;
        }

        return TextUtils.equals(itemAlbum.tvQid, preItemAlbum.tvQid) && TextUtils.equals(itemAlbum.qpId, preItemAlbum.qpId);
    }

    public static String decorateHighlightTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Null or empty titles are returned unchanged; otherwise the title is wrapped in fixed
            // text.
            title = "\u300a" + title + "\u300b\u7cbe\u5f69\u7247\u6bb5";
        }
        return title;
    }
}
