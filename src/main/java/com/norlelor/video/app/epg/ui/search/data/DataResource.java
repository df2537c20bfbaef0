package com.norlelor.video.app.epg.ui.search.data;

import java.io.Serializable;

/**
 * One page of results with its page number, page size and total. mRaw holds any extra object,
 * which getRaw(Class) returns typed.
 */
public class DataResource<T> implements Serializable {
	private T mData;
	private int mPageNo;
	private int mPageSize;
	private Object mRaw;
	private long mTotalSize;
	
	public T getData() {
		return mData;
	}
	public void setData(T data) {
		mData = data;
	}
	public int getPageNo() {
		return mPageNo;
	}
	public void setPageNo(int pageNo) {
		mPageNo = pageNo;
	}
	public int getPageSize() {
		return mPageSize;
	}
	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}
	
	@SuppressWarnings("unchecked")
	public <R> R getRaw(Class<R> clazz) {
		// Returns null rather than throwing when raw is absent or of another type, so the cast
		// below cannot fail.
		if (clazz == null || !clazz.isInstance(mRaw)) {
			return null;
		}
		return (R)mRaw;
	}
	
	public Object getRaw() {
		return mRaw;
	}
	
	public void setRaw(Object raw) {
		mRaw = raw;
	}
	
	public long getTotalSize() {
		return mTotalSize;
	}
	public void setTotalSize(long totalSize) {
		mTotalSize = totalSize;
	}
	@Override
    public String toString() {
	    return "DataResource{mData=" + mData + ", mPageNo=" + mPageNo + ", mPageSize="
	            + mPageSize + "}";
    }
	
}
