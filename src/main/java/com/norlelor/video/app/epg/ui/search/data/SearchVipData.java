package com.norlelor.video.app.epg.ui.search.data;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.common.model.SearchVipEntryModel;

/**
 * Card that also carries a VIP entry model, a target card and a search item. All three are set
 * after construction and stay null until then.
 */
public class SearchVipData extends SearchCardData {
	private SearchVipEntryModel vipEntry;
	private SearchCardData targetData;
	private SearchDataItem searchItem;
	
	public SearchVipData(EPGData epgData, int indexOfCurPage, int dataIndex, boolean isShowing) {
		super(epgData, indexOfCurPage, dataIndex, isShowing);
	}
	
	public SearchCardData getTargetData() {
		return targetData;
	}
	public void setTargetData(SearchCardData targetData) {
		this.targetData = targetData;
	}
	
	public void setVipEntry(SearchVipEntryModel vipEntry) {
		this.vipEntry = vipEntry;
	}
	public SearchVipEntryModel getVipEntry() {
		return vipEntry;
	}
	public SearchDataItem getSearchItem() {
		return searchItem;
	}
	public void setSearchItem(SearchDataItem searchItem) {
		this.searchItem = searchItem;
	}
	
	
}
