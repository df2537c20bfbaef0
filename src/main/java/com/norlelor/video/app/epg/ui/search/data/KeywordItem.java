package com.norlelor.video.app.epg.ui.search.data;

public class KeywordItem implements SearchDataItem{
	private String keyword;
	
	public KeywordItem(String keyword) {
		this.keyword = keyword;
	}
	@Override
	public String getKeyword() {
		return keyword;
	}
	@Override
	public int getItemType() {
		return 2;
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
	
	/**
	 * Equal only to another KeywordItem with the same non-null keyword. Two items with null
	 * keywords are not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof KeywordItem) {
			SearchDataItem data = (SearchDataItem) o;
			if (data.getKeyword() != null && data.getKeyword().equals(getKeyword()))
				return true;
		}
		return false;
	}
	
}
