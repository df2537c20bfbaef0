package com.norlelor.video.lib.share.uikit2.model;

import android.database.Observable;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds a typed element list and a selected index, and notifies observers of changes. Starts with
 * null sources, so data members use this object's fields until setSources is called.
 */
public class ListItemInfoModel<DATA_TYPE> extends ItemInfoModelWrapper {
    public static abstract class ListDataObserver {
        /**
         * List data is updated
         */
        public void onUpdated() {
        }

        /**
         * List data is totally changed.
         */
        public void onChanged() {
        }
    }

    /**
     * Calls observers back to front, so the most recently registered one hears first.
     */
    static class ListDataObservable extends Observable<ListDataObserver> {

        boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        void notifyUpdated() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUpdated();
            }
        }
    }

    private volatile List<DATA_TYPE> mDataList;
    private volatile int mSelectedIndex;

    private final ListDataObservable mObservable = new ListDataObservable();
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    private final String TAG = LogRecordUtils.buildLogTag(this, "ListItemInfoModel");

    public ListItemInfoModel(ItemInfoModel itemInfo) {
        super(itemInfo, null);
    }

    @Override
    public ItemInfoModel getDataInfoModel() {
        return super.getDataInfoModel();
    }

    public ListItemInfoModel<DATA_TYPE> setDataList(List<DATA_TYPE> dataList) {
        return addDataElements(dataList, true);
    }

    public ListItemInfoModel<DATA_TYPE> addDataList(List<DATA_TYPE> dataList) {
        return addDataElements(dataList, false);
    }

    /**
     * Observers run while the write lock is held. On this thread they can still take the read
     * lock, but other threads wait until the write lock is released.
     */
    protected ListItemInfoModel<DATA_TYPE> addDataElements(List<DATA_TYPE> dataList, boolean isClear) {
        try {
            lockWrite();
            // The first call creates the list and starts the selection at 0.
            if (mDataList == null) {
                mDataList = new ArrayList<>();
                mSelectedIndex = 0;
            }

            // Replace mode resets the selection to 0 even if the new list is empty. In that case
            // getSelectedElement returns null.
            if (isClear) {
                mDataList.clear();
                mSelectedIndex = 0;
            }

            // A null list adds nothing, but observers are still told of a change.
            if (dataList != null) {
                mDataList.addAll(dataList);
            }

            notifyDataSetChanged();
        } finally {
            unlockWrite();
        }

        return this;
    }

    /**
     * Returns false and notifies no one when the index is unchanged. Any int is stored. An index
     * out of range makes getSelectedElement return null.
     */
    public boolean setSelectedIndex(int index) {
        try {
            lockWrite();
            if (mSelectedIndex == index) {
                return false;
            }

            mSelectedIndex = index;

            notifyDataSetUpdated();
        } finally {
            unlockWrite();
        }

        return true;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public DATA_TYPE getSelectedElement() {
        return getDataElement(mSelectedIndex);
    }

    public int getDataCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Null for any index outside 0..size-1, or before any list has been set.
     */
    public DATA_TYPE getDataElement(int index) {
        return mDataList != null && index >= 0 && index < mDataList.size() ? mDataList.get(index) : null;
    }

    /**
     * Returns the list itself, which addDataElements changes in place under the write lock.
     */
    public List<DATA_TYPE> getDataList() {
        return mDataList;
    }

    public final void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public final void notifyDataSetUpdated() {
        mObservable.notifyUpdated();
    }

    public final boolean hasObservers() {
        return mObservable.hasObservers();
    }

    /**
     * Android's Observable throws on a null observer or one already registered.
     */
    public void registerDataObserver(ListDataObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataObserver(ListDataObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    public void lockRead() {
        mLock.readLock().lock();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "lockRead(), count is: " + mLock.getReadLockCount());
        }
    }

    public void unlockRead() {
        mLock.readLock().unlock();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "unlockRead(), count is: " + mLock.getReadLockCount());
        }
    }

    public void lockWrite() {
        mLock.writeLock().lock();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "lockWrite(), count is: " + mLock.getReadLockCount());
        }
    }

    public void unlockWrite() {
        mLock.writeLock().unlock();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "unlockWrite(), count is: " + mLock.getReadLockCount());
        }
    }
}
