package com.norlelor.video.app.epg.ui.search.data;

import android.content.Context;

import com.norlelor.tvapi.tv3.result.model.SuggestModel;

public class SearchSuggestData extends SearchBaseData implements SearchDataItem{
	private SuggestModel suggestModel;
    
    public SearchSuggestData(SuggestModel suggestModel, int indexOfCurPage, int dataIndex, boolean isShowing) {
        // A null suggestion gives a base with no EPG entry. The keyword, type and qipu id getters
        // here then return null.
        super(suggestModel == null ? null : suggestModel.epg, indexOfCurPage, dataIndex, isShowing);
        this.suggestModel = suggestModel;
    }
    
    @Override
    public void click(Context context, Object albumInfoModel) {
    	super.click(context, albumInfoModel);
    }

	@Override
	public String getKeyword() {
		return suggestModel != null ? suggestModel.name : null;
	}

	@Override
	public int getItemType() {
		return 2;
	}

	@Override
	public String getType2() {
		return suggestModel != null ? suggestModel.type : null;
	}

	@Override
	public String getQipuId() {
		return suggestModel != null && suggestModel.epg != null ? String.valueOf(suggestModel.epg.qipuId) : null;
	}

	@Override
	public int getDisplayType() {
		return 1;
	}
	
	/**
	 * Equal to another suggestion with the same non-null keyword, whatever its type or qipu id.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof SearchSuggestData) {
			SearchDataItem data = (SearchDataItem) o;
			if (data.getKeyword() != null && data.getKeyword().equals(getKeyword()))
				return true;
		}
		return false;
	}
	
}
