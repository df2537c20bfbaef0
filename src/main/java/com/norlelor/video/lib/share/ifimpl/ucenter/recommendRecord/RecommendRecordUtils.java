package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.AlbumTextFiller;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.CornerBuildTool;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ImageItemFiller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐看记录Utils
 */
public class RecommendRecordUtils {

    /**
     * 判断记录是否变化
     */
    public static boolean isRecordListChanged(List<RecommendRecordModel> recordList, List<RecommendRecordModel>
            recList) {
        // A null list on either side counts as a change, so the caller refreshes instead of
        // comparing.
        if (null == recordList || null == recList) {
            return true;
        }

        // Both lists must also be exactly as long as the controller's count. A shorter list counts
        // as changed even when its entries match.
        int size = GetInterfaceTools.getIRecommendRecordController().getCount();

        if (ListUtils.isEmpty(recordList) || ListUtils.isEmpty(recList) || recordList.size() != recList.size() || recordList.size() != size) {
            return true;
        }

        // Records are compared by position, so the same records in another order count as changed.
        for (int i = 0; i < size; i++) {
            RecommendRecordModel recRecord = recordList.get(i);
            RecommendRecordModel mergeRecord = recList.get(i);
            if (isRecordChanged(recRecord, mergeRecord)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any compared field differs. Any exception, such as a null album, qpId or
     * lastSet, is caught and also reported as changed.
     */
    public static boolean isRecordChanged(RecommendRecordModel recordModel1, RecommendRecordModel recordModel2) {
        try {
            if (recordModel1.album.qpId.equals(recordModel2.album.qpId)
                    && recordModel1.album.tvQid.equals(recordModel2.album.tvQid)
                    && recordModel1.hasUpdate() == recordModel2.hasUpdate()
                    && recordModel1.needShow() == recordModel2.needShow()
                    && recordModel1.isEnd() == recordModel2.isEnd()
                    && recordModel1.lastSet.equals(recordModel2.lastSet)
                    && recordModel1.album.tvCount == recordModel2.album.tvCount
                    ) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Either tvQid or qpId matching is enough. A null field throws inside the try, and the method
     * returns false.
     */
    public static boolean isSameAlbum (RecommendRecordModel recordModel, Album album) {
        try {
            if (recordModel.album.tvQid.equals(album.tvQid) || recordModel.album.qpId.equals(album.qpId)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Only feature films outside channel 25 qualify, and a playTime of 0 always qualifies. With a
     * len of 1200, playTime must exceed 360. With a len of 600, it must exceed 300, since 600 -
     * 301 < 301.
     */
    public static boolean isRecordableAlbum(Album album) {
        if (album != null) {
            if (album.getContentType() == ContentType.FEATURE_FILM && album.chnId != 25) {
                if (album.playTime == 0) {
                    return true; //播放时长为0
                }

                // A missing or unparsable length becomes -1, which, like 0, rejects the album.
                int len = StringUtils.parse(album.len, -1);
                if (len > 0) {
                    if (len > 900) {
                        //片长大于15分钟 看6分钟
                        return album.playTime > 360;
                    }
                    //不超过15分钟时，已看时长需大于剩余时长
                    return (len - album.playTime) < album.playTime;
                }
            }
        }
        return false;
    }

    /**
     * 把推荐数据与圈选合并
     */
    public static MergedRecordResult mergeBiAndRecord(){

        // Returns null when either source list is empty or no layout copies come back.
        List<RecommendRecordModel> recordList = RecommendRecordCache.INSTANCE.getRecCache();

        List<ItemInfoModel> layoutInfoList = RecommendRecordCache.INSTANCE.getLayoutListWithBIData();

        if (ListUtils.isEmpty(layoutInfoList) || ListUtils.isEmpty(recordList)) {
            LogUtils.i("RecommendRecordUtils","<mergeBiAndRecord> recordList.size:",null == recordList ? "null"
                    : recordList.size());
            LogUtils.i("RecommendRecordUtils","<mergeBiAndRecord> biList.size:",null == layoutInfoList ? "null"
                    : layoutInfoList.size());
            return null;
        }
        LogUtils.i("RecommendRecordUtils","<mergeBiAndRecord> recordList.size = ",recordList.size());
        LogUtils.i("RecommendRecordUtils","<mergeBiAndRecord> biList.size = ",layoutInfoList.size());
        MergedRecordResult result = new MergedRecordResult();
        // One slot is held back from the controller count. With a count of 6, at most 5 records
        // and items are built before the divider.
        int maxCount = GetInterfaceTools.getIRecommendRecordController().getCount() - 1;

        List<RecommendRecordModel> recordDataList = new ArrayList<>();

        int realSize = 0;
        //找出需要显示的记录
        for (RecommendRecordModel recordModel : recordList) {
            // Only records with needShow() are taken, in cache order, until maxCount is reached.
            if (realSize < maxCount ) {
                if (recordModel.needShow()) {
                    recordDataList.add(recordModel);
                    realSize++;
                }
            } else {
                break;
            }
        }
        List<ItemInfoModel> models = RecommendRecordCache.INSTANCE.copyLayoutList(recordDataList.size());
        if (ListUtils.isEmpty(models) ) {
            return null;
        }
        //填充
        for (int i = 0; i < recordDataList.size(); i++) {
            // The copied layout list may be shorter than the records. Records beyond it get no
            // filled item.
            if (i >= models.size()) {
                break;
            }
            RecommendRecordModel recordModel = recordDataList.get(i);
            ItemInfoModel model = models.get(i);
            fillItemFromRecord(model, recordModel);
        }

        // Leftover slots are filled from BI items. With maxCount 5 and 2 shown records, 3 BI items
        // are added.
        int num = maxCount - realSize;

        for (int i = 0; i < layoutInfoList.size() && num > 0; i++) {

            boolean isHaved = false;
            ItemInfoModel tempModel = layoutInfoList.get(i);

            try {
                // An item whose data cannot convert to EPGData, or whose album lacks a qpId,
                // throws here. It is skipped without using a slot.
                EPGData epgData = tempModel.getData().toJavaObject(EPGData.class);
                for (RecommendRecordModel recordModel1 : recordDataList) {
                    // The qipuId is compared as a string against every entry so far, including BI
                    // items added earlier in this loop, so duplicates never take two slots.
                    if (recordModel1.album.qpId.equals(String.valueOf(epgData.qipuId))) {
                        isHaved = true;
                        break;
                    }
                }

                if (!isHaved) {
                    // The item is deep-copied through JSON, so later edits to the result do not
                    // change the cached layout item.
                    ItemInfoModel newModel = JSON.parseObject(JSON.toJSONString(tempModel), ItemInfoModel.class);
                    models.add(newModel);
                    // Each added BI item gets a record as well, so both lists grow together.
                    recordDataList.add(new RecommendRecordModel(epgData.toAlbum()));
                    num--;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        result.records = recordDataList;

        if (!ListUtils.isEmpty(models)) {
            // A trailing item of type 2013 takes the first item's style. It has no record, so
            // items is one longer than records.
            ItemInfoModel divItem = new ItemInfoModel();
            models.get(0).copyStyleInfo(divItem);
            divItem.setType(2013);
            models.add(divItem);
        }
        result.items = models;
       return result;
    }

    /**
     * 填充扩展推荐model和记录数据
     */
    public static ItemInfoModel fillItemFromRecord(ItemInfoModel model, RecommendRecordModel record) {
        // Returns null and leaves the model untouched when the record or its album is missing.
        if (model == null || record == null || record.album== null) {
            return null;
        }
        ImageItemFiller.fillImage(record.album, model);
        AlbumTextFiller.fillSubtitle(record.album, model);
        addRecordCuteShow(model, record);
        model.setAction(ActionFactory.createHistoryToPlayAction(record.album));
        model.setData(ActionFactory.createHistoryJumpData(record.album));

        return model;
    }

    /**
     * 增加更新、更新至、看至标识
     */
    public static void addRecordCuteShow(ItemInfoModel model, RecommendRecordModel record) {
        //角标
        HashMap <String, String> csValue = new HashMap <>();
        // Top-right corner: the update variant is shown only when hasUpdate() is true.
        csValue.put("id", "ID_CORNER_R_T");
        if (record.hasUpdate()) {
            csValue.put("value", "share_corner_follow_update");
        } else {
            csValue.put("value", "share_corner_follow");
        }
        model.addCuteShow(csValue);

        //左下
        HashMap <String, String>values = new HashMap <>();
        values.put("id", "ID_DESC_L_B");
        String s;
        // Lower-left text. A source-type series shows the last set name prefixed with "更新至", or
        // empty text when there is no name. Other series use lastCount, falling back to tvCount.
        // With 40 tvsets, a count of 40 shows "40 集全" and 12 shows "更新至 12 集". A count of 0 shows
        // "未看完".
        if (record.album.isSeries()) { //电视剧
            if (record.album.isSourceType()) {
                String tvName = CornerBuildTool.getLastSetName(record.lastSet);
                if (!StringUtils.isEmpty(tvName)) {
                    tvName = "更新至" + tvName;
                }
                s = tvName;
            } else {
                int count = record.lastCount == 0 ? record.album.tvCount : record.lastCount;
                if (count == record.album.tvsets || count == 0) {
                    if (count == record.album.tvsets && record.album.tvsets != 0) { //看至全
                        s = record.album.tvsets + " 集全";
                    } else { //未看完
                        s = "未看完";
                    }
                } else { //更新至
                    s = "更新至 " + count + " 集";
                }
            }
        } else {// 非剧集，未看完
            s = "未看完";
        }
        values.put("text", s);
        model.addCuteShow(values);
    }

    public static void requestTvCounts(final IApiCallback callback, List<RecommendRecordModel> recordModels) {
            RecommendRecordLoader.fetchEpgUpdates(callback, recordModels);
    }

    /**
     * 拼接qipuId
     */
    public static String joinQpIds(List<RecommendRecordModel> modelList) {
        // Returns "" for a null or empty list, or on any exception. The qpIds 101 and 202 give
        // "101,202".
        String qpIdValues = "";
        try {
            if (!ListUtils.isEmpty(modelList)) {

                RecommendRecordModel recordModel;
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < modelList.size(); i++) {
                    recordModel = modelList.get(i);
                    if (i > 0) { //0表示第一个
                        builder.append(",");
                    }
                    builder.append(recordModel.album.qpId);
                }
                qpIdValues = builder.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qpIdValues;
    }

    /**
     * 填充CardInfoModel的items
     */
    public static void setCardItems(CardInfoModel infoModel, List<ItemInfoModel> items) {
        try {
            // A null card or an empty item list changes nothing, so existing card items stay.
            if (infoModel != null && !ListUtils.isEmpty(items)) {
                infoModel.getBody().setItems(items);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clearRecommendCache() {
        // The card's item list is cleared in place rather than replaced.
        RecommendRecordCache.INSTANCE.setShowList(null);
        CardInfoModel cardModel = GetInterfaceTools.getIRecommendRecordController().getCardInfo();
        if(cardModel != null) {
            cardModel.getBody().getItems().clear();
        }
    }

    /**
     * Only series with a tvCount of 0 that are not source-type need a count fetch. Returns null on
     * an empty cache and an empty list when none qualify.
     */
    private static List<RecommendRecordModel> getAlbumsNeedTvCount() {

        List<RecommendRecordModel> mergeList = RecommendRecordCache.INSTANCE.getRecCache();
        if (ListUtils.isEmpty(mergeList)) {
            return null;
        }
        List<RecommendRecordModel> albumList = new ArrayList<>();
        for (RecommendRecordModel recordModel : mergeList) {
            if (recordModel.album != null
                    && recordModel.album.tvCount == 0
                    && recordModel.album.isSeries()
                    && !recordModel.album.isSourceType()) {
                albumList.add(recordModel);
            }
        }
        return albumList;
    }

    /**
     * Returns whether a request was sent. When false, this call never reaches the callback.
     */
    public static boolean callTvCounts(IApiCallback callback){
        boolean needCall = true;
        final List<RecommendRecordModel> albumInfoList = getAlbumsNeedTvCount();
        if (!ListUtils.isEmpty(albumInfoList)) {
            LogUtils.i("RecommendRecordUtils", "<callTvCounts>, list = ", albumInfoList);
            requestTvCounts(callback, albumInfoList);
        } else {
            LogUtils.i("RecommendRecordUtils", "<callTvCounts>, don't need call");
            needCall = false;
        }
        return needCall;
    }

    public static boolean callTvCount(IApiCallback callback, HistoryInfo info) {
        boolean needCall = false;
        // A request is made only for a stopped series with a callback. The result says whether one
        // was sent.
        if (callback != null && info != null && info.getAlbum() != null && info.getAlbum().isSeries() && info.isStopPlay()) {
            List<RecommendRecordModel> modelList = new ArrayList<>();
            modelList.add(new RecommendRecordModel(info.getAlbum()));
            LogUtils.i("RecommendRecordUtils", "<callTvCount>, call tvCount");
            RecommendRecordUtils.requestTvCounts(callback, modelList);
            needCall = true;
        } else {
            LogUtils.i("RecommendRecordUtils", "<callTvCount>, needn't call tvCount");
        }
        return needCall;
    }

}
