package com.norlelor.video.app.albumdetail.ui;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.albumdetail.DetailLifecycle;
import com.norlelor.video.app.albumdetail.ui.card.BasicInfoContent;
import com.norlelor.video.app.albumdetail.ui.card.RootViewGroup;
import com.norlelor.video.app.albumdetail.ui.overlay.OverlayActions;
import com.norlelor.video.app.albumdetail.view.DetailOverlayController;
import com.norlelor.video.app.albumdetail.view.DetailPanel;
import com.norlelor.video.app.albumdetail.view.OverlayController;
import com.norlelor.video.app.albumdetail.view.PlayerController;
import com.norlelor.video.app.albumdetail.view.PlayerControlView;
import com.norlelor.video.app.albumdetail.view.VisibilityToggle;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * View layer for the detail page. Every set* panel call should come before initView, which reads
 * those panels.
 */
public interface DetailUiLayerView extends DetailLifecycle {
	
	public void setDetailModel(OverlayController model);
	
	public void setContentHolder(ContentHolder contentHolder);
	
	public void setAdBannerPanel(PlayerControlView panel);
	
	public void setPlayWindowPanel(PlayerController panel);
	
	public void setPlayWindowOffset(VisibilityToggle panel);
	
	public void setAdPanel(DetailPanel panel);
	
	public void setCtrlButtonPanel(DetailOverlayController panel);
	
	public void setOverlayListener(OverlayActions listener);
	
	public View getBasicInfoView();

	/**
	 * The page root the layer was built on; the panels find their views in it.
	 */
	public View getView2();
	
	public void initView();
	
	public void showError(Object e);
	
	/**
	 * Swaps the current card for holder, which may be null, and recomputes heights.
	 */
	public void refreshContent(IVideo videoInfo, ContentHolder holder);
	
	public void showLoading();
	
	/**
	 * Reads the ad panel, so setAdPanel must have been called first.
	 */
	public void updateAdBanner(boolean needShowBanner);
	
	public DetailPlayerView getDetailControl();
	
	public RootViewGroup getRootViewGroup();
	
	public BasicInfoContent getBasicInfoContent();
	
	public void setBackResponse(boolean isBackClickResponse);

	/**
	 * onScrollStart hides the overlay and onScrollEnd shows it again. Settle, stop and change
	 * attach, detach or reposition it against blocksView.
	 */
	public void onScrollStart();
	
	public void onScrollEnd();

	public void onScrollSettled(ViewGroup blocksView);
	
	/**
	 * Requires the whole play window on screen, while isPlayWindowVisible accepts partial
	 * visibility.
	 */
	public boolean shouldPlayInWindowMode();
	
	public boolean isPlayWindowVisible();
	
	public boolean isFirstItemVisible();

	public void onScrollStop(ViewGroup blocksView);

	public void onScrollChanged(ViewGroup blocksView, int dy);

}
