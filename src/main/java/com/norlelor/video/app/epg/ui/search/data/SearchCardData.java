package com.norlelor.video.app.epg.ui.search.data;

import android.content.Context;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * Base for card items; click behaves exactly as in SearchBaseData.
 */
public class SearchCardData extends SearchBaseData {
	public SearchCardData(EPGData epgData, int indexOfCurPage, int dataIndex, boolean isShowing) {
        super(epgData, indexOfCurPage, dataIndex, isShowing);
    }
	
	@Override
	public void click(Context context, Object albumInfoModel) {
		super.click(context, albumInfoModel);
		
	}
}
