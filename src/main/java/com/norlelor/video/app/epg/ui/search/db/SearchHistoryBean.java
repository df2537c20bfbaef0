package com.norlelor.video.app.epg.ui.search.db;

import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;

/**
 * History entry shown as a search item. Equality uses the keyword alone, so entries with the same
 * keyword but a different qpId or type compare equal.
 */
public class SearchHistoryBean implements SearchDataItem{
	
	private int recordId;
	private String qpId;
	private String keyword;
	private String type;
	
	SearchHistoryBean() {
		
	}	
	public SearchHistoryBean(String keyword, String qpId, String type) {
		this.keyword = keyword;
		this.setQpId(qpId);
		this.type = type;
	}
	
	/**
	 * Used when reading rows back; id is the table's id column.
	 */
	public SearchHistoryBean(int id, String keyword, String qpId, String type) {
		this.recordId = id;
		this.qpId = qpId;
		this.keyword = keyword;
		this.type = type;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public String getQpId() {
		return qpId;
	}
	
	public void setQpId(String qpId) {
		this.qpId = qpId;
	}
	public String getTypeName() {
		return type;
	}

	@Override
    public String toString() {
	    return "QSearchHistoryBean [id=" + recordId + ", qpid=" + qpId + ", keyword=" + keyword + ", type=" + type + "]";
    }
	@Override
	public int getItemType() {
		return 2;
	}
	@Override
	public String getType2() {
		return type;
	}
	@Override
	public String getQipuId() {
		return qpId;
	}
	@Override
	public int getDisplayType() {
		return 2;
	}
	@Override
	public boolean equals(Object o) {
		// Only another SearchHistoryBean can be equal, and a null keyword on it never matches.
		if (o instanceof SearchHistoryBean) {
			SearchDataItem data = (SearchDataItem) o;
			if (data.getKeyword() != null && data.getKeyword().equals(getKeyword()))
				return true;
		}
		return false;
	}
	
}
