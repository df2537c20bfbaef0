package com.norlelor.video.app.epg.ui.search.data;

public class PlainTextData extends SearchCardData implements SearchDataMarker{
	private String label;
	
	public PlainTextData(String label) {
		// Built without EPG data. getText returns the label for any index.
		super(null, 0, 0, true);
		this.label = label;
	}
	
	@Override
	public String getText(int index) {
		return label;
	}
}
