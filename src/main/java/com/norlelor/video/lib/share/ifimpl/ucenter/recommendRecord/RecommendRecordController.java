package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.EpgUpdatesResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card.CardInfoListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card.HistoryCardService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card.CardService.CardServiceBase;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RecommendRecordController extends CardServiceBase {
    /**
     * One worker thread runs every cache and card update below in submission order, so the record
     * cache is never changed by two tasks at once. Priority 10 is Thread.MAX_PRIORITY.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(10);
            thread.setName("RecommendRecordController");
            return thread;
        }
    });
    /**
     * Copy-on-write lets notifyListeners iterate while removeListener runs on another thread,
     * without a ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<RecordListener> listeners = new CopyOnWriteArrayList();
    /**
     * Static, so every controller instance hands out this same service from getHistory().
     */
    private static HistoryCardService callback = new HistoryCardService() {
        @Override
        public CardInfoModel processCardInfo(CardInfoModel card) {
            LogUtils.i("RecommendRecordController", new Object[]{"<onCardInit>  card = ", card == null ? "null" : card});
            if (card == null) {
                LogUtils.i("RecommendRecordController", new Object[]{"<onCardInit>  return card = ", "null"});
                return card;
            }
            // The card is registered first so that later setCardItems and refresh calls from the
            // executor find it.
            GetInterfaceTools.getIRecommendRecordController().setCardInfo(card);
            // The cache gets a copy of the item list, so clearing the card's items below does not
            // empty the cache.
            RecommendRecordCache.INSTANCE.setItemList(new ArrayList(card.getBody().getItems()));
            MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
            // With nothing to merge, the card is returned with no items. Episode counts are still
            // requested so epgUpdatesCallback can fill the card once they arrive.
            if (mergeResult == null || mergeResult.isEmpty()) {
                card.getBody().getItems().clear();
                LogUtils.i("RecommendRecordController", new Object[]{"<onCardInit>  return card = ", card});
                RecommendRecordUtils.callTvCounts(epgUpdatesCallback);
                return card;
            }
            List<RecommendRecordModel> list = mergeResult.records;
            RecommendRecordCache.INSTANCE.setShowList(list);
            RecommendRecordUtils.callTvCounts(epgUpdatesCallback);
            RecommendRecordUtils.setCardItems(card, mergeResult.items);
            LogUtils.i("RecommendRecordController", new Object[]{"<onCardInit>  return card = ", card == null ? "null" : card});
            return card;
        }

        @Override
        public void addHistory(final HistoryInfo historyInfo) {
            // Listeners are told before the null check, so they also get null or album-less
            // uploads.
            LogUtils.i("RecommendRecordController", new Object[]{"<onUploadRecord>  historyInfo = ", historyInfo});
            RecommendRecordController.notifyListeners(historyInfo);
            if (historyInfo == null || historyInfo.getAlbum() == null) {
                return;
            }
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    Album currentAlbum = historyInfo.getAlbum();
                    RecommendRecordModel cardRecord = RecommendRecordCache.INSTANCE.isInCache(currentAlbum);
                    // An album is taken if it is already cached or if it qualifies as recordable.
                    // Anything else is only logged.
                    if (cardRecord != null || RecommendRecordUtils.isRecordableAlbum(currentAlbum)) {
                        RecommendRecordCache.INSTANCE.add(currentAlbum);
                        // When callTvCount returns true, this task stops here, and
                        // epgUpdatesTvCallback merges and refreshes when the reply comes.
                        if (RecommendRecordUtils.callTvCount(RecommendRecordController.epgUpdatesTvCallback, historyInfo)) {
                            return;
                        }
                        // hasData is false when there is neither a listener nor an observer, so
                        // merging is skipped when nothing would show it.
                        if (GetInterfaceTools.getIRecommendRecordController().hasData()) {
                            MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
                            if (mergeResult == null || mergeResult.isEmpty()) {
                                // In this path an empty merge leaves the card's current items as
                                // they are.
                                RecommendRecordController.handleEmpty();
                                return;
                            }
                            List<RecommendRecordModel> list = mergeResult.records;
                            RecommendRecordCache.INSTANCE.setShowList(list);
                            RecommendRecordUtils.setCardItems(GetInterfaceTools.getIRecommendRecordController().getCardInfo(), mergeResult.items);
                            GetInterfaceTools.getIRecommendRecordController().refresh();
                            return;
                        }
                        return;
                    }
                    LogUtils.i("RecommendRecordController", "<onUploadRecord>  isn't recommendrecord");
                }
            });
        }

        @Override
        public void removeHistory(final String key) {
            LogUtils.i("RecommendRecordController", "<onDeleteRecord>");
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The cache entry is removed even when nothing is showing the card, so a later
                    // merge no longer sees it.
                    RecommendRecordCache.INSTANCE.remove(key);
                    if (GetInterfaceTools.getIRecommendRecordController().hasData()) {
                        MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
                        if (mergeResult == null || mergeResult.isEmpty()) {
                            // Unlike the add and sync paths, an empty merge here clears the
                            // recommend cache and still refreshes.
                            RecommendRecordUtils.clearRecommendCache();
                            GetInterfaceTools.getIRecommendRecordController().refresh();
                            return;
                        }
                        List<RecommendRecordModel> list = mergeResult.records;
                        // The card is rebuilt and refreshed only when setShowList returns true.
                        if (RecommendRecordCache.INSTANCE.setShowList(list)) {
                            RecommendRecordUtils.setCardItems(GetInterfaceTools.getIRecommendRecordController().getCardInfo(), mergeResult.items);
                            GetInterfaceTools.getIRecommendRecordController().refresh();
                        }
                    }
                }
            });
        }

        @Override
        public void clear() {
            LogUtils.i("RecommendRecordController", "<onClearRecord>");
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    RecommendRecordCache.INSTANCE.clear();
                    if (GetInterfaceTools.getIRecommendRecordController().hasData()) {
                        RecommendRecordUtils.clearRecommendCache();
                        GetInterfaceTools.getIRecommendRecordController().refresh();
                    }
                }
            });
        }

        @Override
        public void sync() {
            LogUtils.i("RecommendRecordController", "<onRefreshRecord>");
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // May be null when there is no history or no recordable album. That value is
                    // compared and stored as the new cache as it is.
                    LinkedList<RecommendRecordModel> recordList = RecommendRecordLoader.loadRecentRecords();
                    boolean hasChange = RecommendRecordUtils.isRecordListChanged(recordList, RecommendRecordCache.INSTANCE.getRecCache());
                    LogUtils.i("RecommendRecordController", new Object[]{"<onRefreshRecord>  hasChange = ", Boolean.valueOf(hasChange), ", recordList = ", recordList});
                    if (hasChange) {
                        RecommendRecordCache.INSTANCE.setRecCache(recordList);
                        // Same hand-off as in addHistory: when the count request returns true,
                        // epgUpdatesCallback does the merge and refresh.
                        if (RecommendRecordUtils.callTvCounts(RecommendRecordController.epgUpdatesCallback)) {
                            return;
                        }
                        if (GetInterfaceTools.getIRecommendRecordController().hasData()) {
                            MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
                            if (mergeResult == null || mergeResult.isEmpty()) {
                                RecommendRecordController.handleEmpty();
                                return;
                            }
                            List<RecommendRecordModel> list = mergeResult.records;
                            RecommendRecordCache.INSTANCE.setShowList(list);
                            RecommendRecordUtils.setCardItems(GetInterfaceTools.getIRecommendRecordController().getCardInfo(), mergeResult.items);
                            GetInterfaceTools.getIRecommendRecordController().refresh();
                        }
                    }
                }
            });
        }
    };
    private static IApiCallback<EpgUpdatesResult> epgUpdatesCallback = new IApiCallback<EpgUpdatesResult>() {
        @Override
        public void onSuccess(EpgUpdatesResult result) {
            handleUpdates(result);
        }

        // The reply is handled on the executor so its cache edits stay in order with the history
        // tasks.
        public void handleUpdates(final EpgUpdatesResult result) {
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("RecommendRecordController", "<epgUpdates> call success");
                    // A null or empty reply changes nothing and triggers no refresh, unlike
                    // onException, which always merges.
                    if (result != null && !ListUtils.isEmpty(result.data)) {
                        LinkedList<RecommendRecordModel> recCache = RecommendRecordCache.INSTANCE.getRecCache();
                        // Each returned album is checked against every cached record, and every
                        // matching record takes the full album data.
                        for (EPGData epgData : result.data) {
                            Album currentAlbum = epgData.toAlbum();
                            for (RecommendRecordModel cardRecord : recCache) {
                                if (RecommendRecordUtils.isSameAlbum(cardRecord, currentAlbum)) {
                                    LogUtils.i("RecommendRecordController", new Object[]{"<epgUpdates> refreshAlbum ", currentAlbum});
                                    cardRecord.refreshAlbum(currentAlbum);
                                }
                            }
                        }
                        // Runs once after all matches are refreshed, before the merge reads the
                        // cache.
                        RecommendRecordCache.INSTANCE.upLoadAlbum();
                        MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
                        if (mergeResult == null || mergeResult.isEmpty()) {
                            RecommendRecordController.handleEmpty();
                            return;
                        }
                        List<RecommendRecordModel> list = mergeResult.records;
                        RecommendRecordCache.INSTANCE.setShowList(list);
                        RecommendRecordUtils.setCardItems(GetInterfaceTools.getIRecommendRecordController().getCardInfo(), mergeResult.items);
                        GetInterfaceTools.getIRecommendRecordController().refresh();
                    }
                }
            });
        }

        @Override
        public void onException(ApiException exception) {
            // Logs on the callback's thread. A null inner exception is logged as an empty string.
            LogUtils.i("RecommendRecordController", new Object[]{"<epgUpdates> call faild, exception = ", exception.getException() != null ? exception.getException().toString() : ""});
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Any exception from the merge or refresh is printed and dropped, so it never
                    // reaches the executor.
                    try {
                        MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
                        if (mergeResult == null || mergeResult.isEmpty()) {
                            RecommendRecordController.handleEmpty();
                            return;
                        }
                        List<RecommendRecordModel> list = mergeResult.records;
                        RecommendRecordCache.INSTANCE.setShowList(list);
                        RecommendRecordUtils.setCardItems(GetInterfaceTools.getIRecommendRecordController().getCardInfo(), mergeResult.items);
                        GetInterfaceTools.getIRecommendRecordController().refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    // Only refreshes the episode count of the matching cached records.
    private static IApiCallback<EpgUpdatesResult> epgUpdatesTvCallback = new IApiCallback<EpgUpdatesResult>() {
        @Override
        public void onSuccess(EpgUpdatesResult result) {
            handleUpdates(result);
        }

        public void handleUpdates(final EpgUpdatesResult result) {
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("RecommendRecordController", "<epgUpdates> call success");
                    if (result != null && !ListUtils.isEmpty(result.data)) {
                        LinkedList<RecommendRecordModel> recCache = RecommendRecordCache.INSTANCE.getRecCache();
                        for (EPGData epgData : result.data) {
                            Album currentAlbum = epgData.toAlbum();
                            for (RecommendRecordModel cardRecord : recCache) {
                                if (RecommendRecordUtils.isSameAlbum(cardRecord, currentAlbum)) {
                                    LogUtils.i("RecommendRecordController", new Object[]{"<epgUpdates> refreshAlbum ", currentAlbum});
                                    // Only the episode count is copied. Other album fields on the
                                    // cached record stay as they were.
                                    cardRecord.setTvCount(currentAlbum.tvCount);
                                }
                            }
                        }
                        RecommendRecordCache.INSTANCE.upLoadAlbum();
                        MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
                        if (mergeResult == null || mergeResult.isEmpty()) {
                            RecommendRecordController.handleEmpty();
                            return;
                        }
                        List<RecommendRecordModel> list = mergeResult.records;
                        RecommendRecordCache.INSTANCE.setShowList(list);
                        RecommendRecordUtils.setCardItems(GetInterfaceTools.getIRecommendRecordController().getCardInfo(), mergeResult.items);
                        GetInterfaceTools.getIRecommendRecordController().refresh();
                    }
                }
            });
        }

        @Override
        public void onException(final ApiException exception) {
            RecommendRecordController.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Logging happens inside the task here. The task has no try/catch, unlike the
                    // other callback's failure path.
                    LogUtils.i("RecommendRecordController", new Object[]{"<epgUpdates> call faild, exception = ", exception.getException() != null ? exception.getException().toString() : ""});
                    MergedRecordResult mergeResult = RecommendRecordUtils.mergeBiAndRecord();
                    if (mergeResult == null || mergeResult.isEmpty()) {
                        RecommendRecordController.handleEmpty();
                        return;
                    }
                    List<RecommendRecordModel> list = mergeResult.records;
                    RecommendRecordCache.INSTANCE.setShowList(list);
                    RecommendRecordUtils.setCardItems(GetInterfaceTools.getIRecommendRecordController().getCardInfo(), mergeResult.items);
                    GetInterfaceTools.getIRecommendRecordController().refresh();
                }
            });
        }
    };
    private CardInfoListener listener;
    private final Object lock = new Object();
    private CardInfoModel card;
    private RecommendObservable observable = new RecommendObservable();
    /**
     * Stays 4 until setCardInfo is first called. After that it follows the card's item count, or 0
     * for a null card.
     */
    private int itemCount = 4;

    private static void handleEmpty() {
    }

    @Override
    public CardInfoModel getCardInfo() {
        return this.card;
    }

    @Override
    public void setCardInfo(CardInfoModel cardInfo) {
        LogUtils.i("RecommendRecordController", new Object[]{"setCard ", cardInfo});
        this.card = cardInfo;
        // A null card resets the count to 0 instead of failing.
        this.itemCount = cardInfo != null ? cardInfo.getItemModelListSize() : 0;
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    public void setListener(CardInfoListener l) {
        // The listener is written under the same lock that refresh and hasData read it with.
        synchronized (this.lock) {
            this.listener = l;
        }
    }

    @Override
    public HistoryCardService getHistory() {
        return callback;
    }

    public static void removeListener(RecordListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private static void notifyListeners(HistoryInfo historyInfo) {
        for (RecordListener recordListener : listeners) {
            recordListener.onRecordUploaded(historyInfo);
        }
    }

    @Override
    public void refresh() {
        LogUtils.i("RecommendRecordController", new Object[]{"refreshUi, listener = ", this.listener});
        // Observers are notified on every call, even with no listener or card. RecommendObservable
        // always reports a change.
        if (this.observable != null) {
            this.observable.notifyObservers();
        }
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            } else if (GetInterfaceTools.getIRecommendRecordController().getCardInfo() == null) {
                return;
            } else {
                this.listener.onCardInfo(GetInterfaceTools.getIRecommendRecordController().getCardInfo());
            }
        }
    }

    @Override
    public boolean hasData() {
        boolean hasData = true;
        synchronized (this.lock) {
            LogUtils.i("RecommendRecordController", new Object[]{"hasRecommendRecordCard, listener = ", this.listener});
            // Only true when a listener is set or at least one observer is registered.
            if (this.listener == null && (this.observable == null || this.observable.countObservers() <= 0)) {
                hasData = false;
            }
        }
        return hasData;
    }

    public interface RecordListener {
        void onRecordUploaded(HistoryInfo historyInfo);
    }

    private class RecommendObservable extends Observable {
        private RecommendObservable() {
        }

        // Always report a change so that every notifyObservers() call reaches the observers.
        @Override
        public synchronized boolean hasChanged() {
            return true;
        }

        // notifyObservers may test its own changed flag instead of calling hasChanged(), so the
        // flag is set before each call.
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    }
}
