package com.norlelor.video.app.aiwatch.player;

/**
 * Callback for menu tab selection, receiving the type of tab selected.
 */
public interface MenuTabSelectListener {
	 void onMenuTabSelected(AIWatchMenuContent.MenuTabSelectedType selectType);
}
