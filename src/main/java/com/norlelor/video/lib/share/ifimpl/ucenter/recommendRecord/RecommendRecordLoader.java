package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import java.util.LinkedList;
import java.util.List;

public class RecommendRecordLoader {
    public static LinkedList<RecommendRecordModel> loadRecentRecords() {
        // Asks the history cache for the 50 latest entries, and at most 10 of them become records.
        List<HistoryInfo> historyInfos = GetInterfaceTools.getIHistoryCacheManager().getLatestVideoHistory(50);
        LogUtils.d("RecommendRecordLoader", new Object[]{"<loadRecord> historyInfos = ", historyInfos});
        if (!ListUtils.isEmpty(historyInfos)) {
            LinkedList<RecommendRecordModel> recordlist = new LinkedList();
            for (HistoryInfo historyInfo : historyInfos) {
                // Only added records count toward the cap of 10, so skipped entries do not use it
                // up.
                if (recordlist.size() >= 10) {
                    break;
                }
                Album currentAlbum = historyInfo.getAlbum();
                // A record already in the cache keeps its lastSet and lastCount in the new record
                // built from the fresh album.
                RecommendRecordModel cardRecord = RecommendRecordCache.INSTANCE.isInCache(currentAlbum);
                if (cardRecord != null) {
                    String lastSet = cardRecord.lastSet;
                    int lastCount = cardRecord.lastCount;
                    // A fresh album with tvCount 0 takes the cached album's count, so a known
                    // episode count is not lost.
                    if (!(currentAlbum.tvCount != 0 || cardRecord == null || cardRecord.album == null)) {
                        currentAlbum.tvCount = cardRecord.album.tvCount;
                    }
                    RecommendRecordModel record = new RecommendRecordModel(currentAlbum, lastSet, lastCount);
                    // The update flag carries over only when order and playTime both match the
                    // cached album. Otherwise the new record keeps its default flag.
                    if (cardRecord.album.order == currentAlbum.order && cardRecord.album.playTime == currentAlbum.playTime) {
                        record.setHasUpdate(cardRecord.hasUpdate());
                    }
                    recordlist.add(record);
                } else if (RecommendRecordUtils.isRecordableAlbum(currentAlbum)) {
                    recordlist.add(new RecommendRecordModel(currentAlbum));
                }
            }
            LogUtils.d("RecommendRecordLoader", new Object[]{"<loadRecord> recordlist = ", recordlist});
            if (!ListUtils.isEmpty(recordlist)) {
                return recordlist;
            }
        }
        // Returns null, not an empty list, when there is no history or no entry qualifies.
        return null;
    }

    public static void fetchEpgUpdates(IApiCallback callback, List<RecommendRecordModel> recordList) {
        // No request is made without a callback or with no records.
        if (callback != null && !ListUtils.isEmpty(recordList)) {
            ITVApi.epgUpdates().callAsync(callback, RecommendRecordUtils.joinQpIds(recordList));
        }
    }
}
