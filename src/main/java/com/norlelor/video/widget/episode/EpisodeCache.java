package com.norlelor.video.widget.episode;

public class EpisodeCache {
	/**
	 * -1 means nothing recorded. clear() resets every field except the previous child page.
	 */
	private int mLastSelectedChild = -1;
	private int mLastcurrentpage = -1;
	private int mLastcurrentParentPage = -1;
	private int mPreChildPage = -1;

	public void setSelectedChild(int mLastSelectedChild) {
		this.mLastSelectedChild = mLastSelectedChild;
	}

	public void setCurrentPage(int mLastcurrentpage) {
		this.mLastcurrentpage = mLastcurrentpage;
	}

	public void setCurrentParentPage(int currentParentPage) {
		this.mLastcurrentParentPage = currentParentPage;
	}

	public int getSelectedChild() {
		return mLastSelectedChild;
	}

	public int getLastCurrentPage() {
		return mLastcurrentpage;
	}

	public int getLastCurrentParentPage() {
		return mLastcurrentParentPage;
	}
	
	public void setaPreChildPage(int prePage) {
		mPreChildPage = prePage;
	}
	
	public int getPreChildPage() {
		return mPreChildPage;
	}

	public void clear() {
		mLastSelectedChild = -1;
		mLastcurrentpage = -1;
		mLastcurrentParentPage = -1;
	}
}
