package com.norlelor.video.app.epg.home.eldermode.timesharing;

import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds the program list and the selected index. Writes take the write lock, and callers can
 * bracket reads with lockRead and unlockRead.
 */
public class TSPlayItemInfoModel {
	private static final String TAG = "Elder/"+TSPlayItemInfoModel.class.getSimpleName();	
	
	private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	
	private volatile List<TimeSharingPlayData> mDataList;
	private volatile int mSelectedIndex;

	public TSPlayItemInfoModel setDataList(List<TimeSharingPlayData> dataList) {
		return addDataElements(dataList, true);
	}

	private TSPlayItemInfoModel addDataElements(List<TimeSharingPlayData> dataList, boolean clearFirst) {
		try {
			lockWrite();
			// The list is created on the first write. Until then getDataCount reports 0 and
			// getDataElement returns null.
			if (mDataList == null) {
				mDataList = new ArrayList<TimeSharingPlayData>();
				mSelectedIndex = 0;
			}
			// Clearing also resets the selection to 0, so the old index never points into the new
			// list.
			if (clearFirst) {
				mDataList.clear();
				mSelectedIndex = 0;
			}
			// A null list leaves the model empty after the clear.
			if (dataList != null) {
				mDataList.addAll(dataList);
			}

		} finally {
			unlockWrite();
		}
		return this;
	}

	/**
	 * @param selectIndex
	 * @return 是否变化
	 */
	boolean setSelectedIndex(int selectIndex) {
		try {
			lockWrite();
			// Returns false for an unchanged index. The index is not range checked;
			// getSelectedElement returns null when it is out of range.
			if (this.mSelectedIndex == selectIndex) {
				return false;
			}
			this.mSelectedIndex = selectIndex;
			return true;
		} finally {
			unlockWrite();
		}
	}



	int getSelectedIndex() {
		return mSelectedIndex;
	}

	public int getDataCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	TimeSharingPlayData getDataElement(int index) {
		if (mDataList != null && index >= 0 && index < mDataList.size()) {
			return mDataList.get(index);
		}
		return null;
	}

	/**
	 * Returns the internal list itself, and null before the first setDataList.
	 */
	public List<TimeSharingPlayData> getDataList() {
		return mDataList;
	}

	public TimeSharingPlayData getSelectedElement() {
		return getDataElement(mSelectedIndex);
	}


	public boolean updateElement(int index, TimeSharingPlayData data) {
		lockWrite();
		try {
			if (index >= 0 && index < getDataCount()) {
				getDataList().set(index, data);
			}
		} finally {
			unlockWrite();
		}
		return true;
	}
	public void lockRead() {
		mLock.readLock().lock();
	}

	public void unlockRead() {
		mLock.readLock().unlock();
	}

	private void lockWrite() {
		mLock.writeLock().lock();
	}

	private void unlockWrite() {
		mLock.writeLock().unlock();
	}
}
