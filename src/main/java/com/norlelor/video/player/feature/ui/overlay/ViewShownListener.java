package com.norlelor.video.player.feature.ui.overlay;

/**
 * PlayerViewController calls this right after a controller's show runs, including shows that were
 * deferred.
 */
public interface ViewShownListener {
	/**
	 * 当一个view完全展示出来之后设置这个回调
	 * @param viewKey
	 * @param showType
	 */
	void onViewShown(int viewKey, int showType);
}
