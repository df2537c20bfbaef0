package com.norlelor.video.app.epg.ui.search.data;

public class KeywordData implements SearchDataMarker, SearchDataItem {
	private String keyword;
	private int count;

	public KeywordData(String word, int count) {
		this.keyword = word;
		this.count = count;
	}

	@Override
	public String getKeyword() {
		return keyword;
	}

	/**
	 * Returns the count given to the constructor rather than a fixed value like the other items.
	 */
	@Override
	public int getItemType() {
		return count;
	}

	@Override
	public String getType2() {
		return null;
	}

	@Override
	public String getQipuId() {
		return null;
	}

	@Override
	public int getDisplayType() {
		return -1;
	}
}
