package com.norlelor.video.app.epg.ui.search.data;

public class SuggestTextData extends SearchSuggestData implements SearchDataMarker {
	private String text;
	
	/**
	 * Has no suggestion model, so keyword and qipu id are null. getText returns the text for any
	 * index.
	 */
	public SuggestTextData(String text) {
		super(null, 0, 0, true);
		this.text = text;
	}
	
	@Override
	public String getText(int index) {
		return text;
	}
}
