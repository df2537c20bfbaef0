package com.norlelor.video.app.epg.ui.search.data;

public interface SearchDataItem {
	public String getKeyword();
	public int getItemType();
	public String getType2();
	public String getQipuId();
	public int getDisplayType();
	
	/**
	 * Placeholder item whose getters all return null or 0, so callers must accept a null keyword.
	 */
	public static class EmptyDataItem implements SearchDataItem {
		@Override
		public String getKeyword() {
			return null;
		}
		@Override
		public int getItemType() {
			return 0;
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
			return 0;
		}
	}
}
