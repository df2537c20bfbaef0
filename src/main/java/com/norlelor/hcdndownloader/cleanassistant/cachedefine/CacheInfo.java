/*
 * A single scan result: a package name or file path, two sizes in bytes, and whether cleaning it
 * is recommended. Results compare by their combined size.
 */
package com.norlelor.hcdndownloader.cleanassistant.cachedefine;

/**
 * 缓存对象
 */
public class CacheInfo implements Comparable<CacheInfo> {
	/**
	 * 缓存大小
	 */
	public long mSize;
	/**
	 * 个人缓存大小
	 */
	public long mInSize;
	/**
	 * 缓存名称（PackageName／Filename FullpathName）
	 */
	public String mIndex;
	/**
	 * 缓存使用状态：有用，无用
	 */
	public boolean mIsAdvised = true;

	public CacheInfo(){
		this.mSize = 0;
		this.mInSize = 0;
	}

	/**
	 * Orders ascending by mSize + mInSize. For example, (10, 5) against (12, 0) gives 15 > 12, so
	 * 1. Equal totals give 0.
	 */
	@Override
	public int compareTo(CacheInfo other) {
		int iRet = 0;
		if(this.mSize+this.mInSize>other.mSize+other.mInSize)
			iRet = 1;
		else if(this.mSize+this.mInSize<other.mSize+other.mInSize)
			iRet = -1;

		return iRet;
	}

}
