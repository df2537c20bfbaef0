package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.Row;
import com.norlelor.video.lib.framework.core.cache2.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide singleton holding the recent-record list, the list currently shown, and layout
 * templates. Each list has its own lock; the record list is mirrored to disk under
 * "RecommendRecordCache_record".
 */
public enum RecommendRecordCache {
    INSTANCE;
    
    private static final String CACHE_KEY = "record";
    private static final String TAG = "RecommendRecordCache";
    private List<ItemInfoModel> mLayoutList;
    private List<RecommendRecordModel> mShowList;
    private LinkedList<RecommendRecordModel> mRecCache = new LinkedList<>();
    private final Object lockRec = new Object();
    private Object lockShow = new Object();
    private Object lockLayout = new Object();
    private List<Row> mRows = null;

    RecommendRecordCache() {
        // Low-performance devices get a memory cache capped by the function-mode size; others use
        // the default configuration.
        if (MemoryLevelInfo.isLowPerformance()) {
            CacheHelper.initCache(AppRuntimeEnv.get().getApplicationContext(), new MemoryConfig(true, FunctionModeTool.get().getDataMemoryCacheSize()));
        } else {
            CacheHelper.initCache(AppRuntimeEnv.get().getApplicationContext());
        }
        LinkedList<RecommendRecordModel> loadedList = null;
        // A failed or empty disk read leaves null, and setRecCache turns that into an empty list.
        try {
            Class newListClass = TypeUtils.newListClass();
            loadedList = (LinkedList) CacheHelper.getDiskCache().get("RecommendRecordCache_record", newListClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object[] logArgs = new Object[4];
        logArgs[0] = "load loaclCache List, size =  ";
        logArgs[1] = loadedList == null ? "null" : Integer.valueOf(loadedList.size());
        logArgs[2] = ", list = ";
        logArgs[3] = loadedList;
        LogUtils.i(TAG, logArgs);
        // This also schedules a save, so the loaded list is written back at startup.
        setRecCache(loadedList);
    }

    List<Row> getRows() {
        return this.mRows;
    }

    void setRows(List<Row> list) {
        this.mRows = list;
    }

    List<RecommendRecordModel> getShowList() {
        if (this.mShowList != null) {
            synchronized (this.lockShow) {
                return this.mShowList;
            }
        }
        return null;
    }

    /**
     * Returns true only when the new list differs from the shown one. A null list resets to an
     * empty list and returns false.
     */
    boolean setShowList(List<RecommendRecordModel> list) {
        boolean hasChange;
        boolean changed = false;
        if (list != null) {
            // Each model is copied so later flag changes on cached entries do not alter the shown
            // list. The album object itself stays shared.
            ArrayList newShowList = new ArrayList();
            for (RecommendRecordModel recommendRecordModel : list) {
                newShowList.add(recommendRecordModel.copy());
            }
            LogUtils.i(TAG, "<setShowList>  newShowList = ", newShowList);
            LogUtils.i(TAG, "<setShowList>  showingList = ", this.mShowList);
            synchronized (this.lockShow) {
                hasChange = RecommendRecordUtils.isRecordListChanged(this.mShowList, newShowList);
                LogUtils.i(TAG, "hasChange = ", Boolean.valueOf(hasChange));
                this.mShowList = newShowList;
            }
            changed = hasChange;
        } else {
            this.mShowList = new LinkedList();
        }
        return changed;
    }

    /**
     * Returns the live list. Callers that change it outside lockRec are not synchronized with add,
     * remove or saveLocal.
     */
    LinkedList<RecommendRecordModel> getRecCache() {
        LinkedList<RecommendRecordModel> recCache;
        synchronized (this.lockRec) {
            LogUtils.i(TAG, "getRecCache :", this.mRecCache);
            recCache = this.mRecCache;
        }
        return recCache;
    }

    /**
     * A shallow copy: the list is new but the models are shared with the cache.
     */
    LinkedList<RecommendRecordModel> getRecCacheClone() {
        LinkedList<RecommendRecordModel> copy;
        synchronized (this.lockRec) {
            LogUtils.i(TAG, "getRecCacheClone :", this.mRecCache);
            copy = (LinkedList) this.mRecCache.clone();
        }
        return copy;
    }

    void setRecCache(LinkedList<RecommendRecordModel> records) {
        synchronized (this.lockRec) {
            if (records != null) {
                this.mRecCache = records;
                LogUtils.i(TAG, "setRecCache, size = ", Integer.valueOf(records.size()));
                if (!ListUtils.isEmpty(this.mRecCache) && !ListUtils.isEmpty(records)) {
                    // carry the update state over from the matching cached record
                    for (RecommendRecordModel record : records) {
                        for (RecommendRecordModel cached : this.mRecCache) {
                            if (RecommendRecordUtils.isSameAlbum(record, cached.album)) {
                                record.lastSet = cached.lastSet;
                                record.lastCount = cached.lastCount;
                                record.setHasUpdate(cached.hasUpdate());
                                break;
                            }
                        }
                    }
                }
            } else {
                LogUtils.i(TAG, "setRecCache, cache = null");
                this.mRecCache = new LinkedList<>();
            }
            saveLocal();
        }
    }

    List<ItemInfoModel> getLayoutListWithBIData() {
        if (!ListUtils.isEmpty(this.mLayoutList)) {
            synchronized (this.lockLayout) {
                return this.mLayoutList;
            }
        }
        return null;
    }

    /**
     * Builds count fresh items carrying the style of the first layout item. Returns null when no
     * layout is set, and an empty list when count is 0.
     */
    List<ItemInfoModel> copyLayoutList(int count) {
        ArrayList items = null;
        if (!ListUtils.isEmpty(this.mLayoutList)) {
            synchronized (this.lockLayout) {
                ItemInfoModel template = this.mLayoutList.get(0);
                items = new ArrayList(count);
                for (int index = 0; index < count; index++) {
                    ItemInfoModel item = new ItemInfoModel();
                    template.copyStyleInfo(item);
                    items.add(item);
                }
            }
        }
        return items;
    }

    void setItemList(List<ItemInfoModel> list) {
        synchronized (this.lockLayout) {
            this.mLayoutList = list;
        }
    }

    /**
     * Returns the first record matching the album, or null when none matches or the cache is
     * empty.
     */
    RecommendRecordModel isInCache(Album album) {
        RecommendRecordModel recommendRecordModel;
        if (!ListUtils.isEmpty(this.mRecCache)) {
            synchronized (this.lockRec) {
                Iterator<RecommendRecordModel> it = this.mRecCache.iterator();
                do {
                    if (!it.hasNext()) {
                        recommendRecordModel = null;
                        break;
                    }
                    recommendRecordModel = it.next();
                } while (!RecommendRecordUtils.isSameAlbum(recommendRecordModel, album));
                return recommendRecordModel;
            }
        }
        return null;
    }

    /**
     * Moves an existing album to the front, or inserts a recordable new one there. Java monitors
     * are reentrant, so calling isInCache while holding lockRec is fine.
     */
    void add(Album album) {
        if (this.mRecCache != null) {
            synchronized (this.lockRec) {
                RecommendRecordModel isInCache = isInCache(album);
                LogUtils.i(TAG, "<add>  mRecCache = ", this.mRecCache, ", album = ", album, ".  playTime = ", Integer.valueOf(album.playTime));
                if (isInCache != null) {
                    this.mRecCache.remove(isInCache);
                } else if (!RecommendRecordUtils.isRecordableAlbum(album)) {
                    LogUtils.i(TAG, "<add>  isn't RecommendRecord");
                    return;
                }
                LogUtils.i(TAG, "<add>  isRecommendRecord");
                // Trimming before addFirst keeps at most 10 entries. A full list of 10 with a new
                // album drops the last one and ends at 10. A re-added album was already removed,
                // leaving 9, so nothing more is trimmed.
                if (this.mRecCache.size() > 9) {
                    this.mRecCache.removeLast();
                }
                // The previous lastSet and lastCount carry over so update detection keeps working
                // after a replay.
                String lastSet = (isInCache == null || isInCache.lastSet == null) ? "" : isInCache.lastSet;
                int lastCount = isInCache == null ? 0 : isInCache.lastCount;
                // A tvCount of 0 on the incoming album is replaced by the cached value, so the
                // count is not lost.
                if (album.tvCount == 0 && isInCache != null && isInCache.album != null) {
                    album.tvCount = isInCache.album.tvCount;
                }
                this.mRecCache.addFirst(new RecommendRecordModel(album, lastSet, lastCount));
                saveLocal();
            }
        }
    }

    /**
     * Matches by qpId and removes only the first match. The list is saved even when nothing
     * matched.
     */
    void remove(String qpId) {
        if (!StringUtils.isEmpty(qpId)) {
            LogUtils.i(TAG, "remove , mRecCache = ", this.mRecCache, ", qpid = ", qpId);
            synchronized (this.lockRec) {
                if (this.mRecCache != null && this.mRecCache.size() >= 1) {
                    Iterator<RecommendRecordModel> it = this.mRecCache.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            RecommendRecordModel next = it.next();
                            if (next != null && next.album != null && next.album.qpId != null && qpId.equals(next.album.qpId)) {
                                this.mRecCache.remove(next);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    saveLocal();
                }
            }
        }
    }

    void clear() {
        LogUtils.i(TAG, "clear , mRecCache = ", this.mRecCache);
        if (this.mRecCache == null) {
            this.mRecCache = new LinkedList<>();
            return;
        }
        synchronized (this.lockRec) {
            this.mRecCache.clear();
            saveLocal();
        }
    }

    /**
     * Runs later on a worker thread and writes the list as it is at that time, not at the time of
     * the call. Taking lockRec keeps the list from changing mid-write.
     */
    private void saveLocal() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RecommendRecordCache.this.lockRec) {
                    LogUtils.i(RecommendRecordCache.TAG, "<saveLocal>, data = ", RecommendRecordCache.this.mRecCache);
                    CacheHelper.getDiskCache().put("RecommendRecordCache_record", RecommendRecordCache.this.mRecCache);
                }
            }
        });
    }

    /**
     * Only schedules a disk save of the current list.
     */
    void upLoadAlbum() {
        synchronized (this.lockRec) {
            saveLocal();
        }
    }
}
