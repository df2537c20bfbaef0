package com.norlelor.video.app.epg.home.actionbar;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * No-op TabPage base. getBlocksView and getUIKitEngine return null unless overridden, so callers
 * must handle null.
 */
public abstract class EmptyPresenterCallback implements TabPage {
	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void onUserAction(UserActionPolicy userActionPolicy) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public BlocksView getBlocksView() {
		return null;
	}

	@Override
	public UIKitEngine getUIKitEngine() {
		return null;
	}
}
