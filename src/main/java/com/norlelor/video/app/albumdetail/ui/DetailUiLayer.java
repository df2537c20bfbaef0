package com.norlelor.video.app.albumdetail.ui;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.albumdetail.player.PlayerScreenListener;
import com.norlelor.video.app.albumdetail.ui.card.BasicInfoContent;
import com.norlelor.video.app.albumdetail.ui.card.EpisodeItemView;
import com.norlelor.video.app.albumdetail.ui.card.RootViewGroup;
import com.norlelor.video.app.albumdetail.ui.overlay.FeedbackStatusPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.OverlayActions;
import com.norlelor.video.app.albumdetail.ui.overlay.episode.ProgramListView;
import com.norlelor.video.app.albumdetail.view.DetailOverlayController;
import com.norlelor.video.app.albumdetail.view.DetailPanel;
import com.norlelor.video.app.albumdetail.view.OverlayController;
import com.norlelor.video.app.albumdetail.view.PlayerController;
import com.norlelor.video.app.albumdetail.view.PlayerControlView;
import com.norlelor.video.app.albumdetail.view.VisibilityToggle;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.helper.ViewListenerRegistry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.ErrorKind;
import com.norlelor.video.lib.share.feature.config.model.FeatureSwitches;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.gitvfoxconn.video.R;

/**
 * Places the detail page's cards, panels, loading bar and error view inside rootView. rootView is
 * cast to ViewGroup throughout, so it must be one. The panel setters are expected to run before
 * initView, which dereferences adPanel and playWindowPanel.
 */
public class DetailUiLayer implements DetailUiLayerView {
	private final String TAG = "DetailUiLayer";
	private View rootView;
	private OverlayController detailModel;
	private ProgressBarGlobal loadingBar;
	private PlayerControlView adBannerPanel;
	private ContentHolder contentHolder;
	private PlayerController playWindowPanel;
	private VisibilityToggle playWindowOffset;
	private DetailPanel adPanel;
	private DetailOverlayController ctrlButtonPanel;
	private RootViewGroup rootViewGroup;
	
	private OverlayActions overlayListener;
	private BasicInfoContent basicInfo;
	private PlayerUiConfig playerConfig;
	private DetailPlayerView detailView;
	private FeedbackStatusPanel errorView;
	private ViewListenerRegistry focusHolder;
	private final Context context;
	private final FeatureSwitches sceneHolder;
	private final PlayerScreenListener detailParams;
	private final PingbackRegistry pingback;
	
	@Override
	public void showError(Object e){
		LogUtils.i(TAG, ">> showError, e=" + e);
		((ViewGroup)rootView).removeAllViews();
		errorView = null;
		AlbumListHandler.makeNoResultView(ResourceUtil.getContext(), getErrorView().getFeedbackPanel(), ErrorKind.SHOW_QR, (ApiException)e);
		getErrorView().showFeedbackPanel();
	}
	
	@Override
	public boolean shouldPlayInWindowMode() {
		BlocksView blocksView = (BlocksView) detailView.getContentView();

		View firstView = blocksView.getViewByPosition(0);

		// The first block is not laid out, for example after being scrolled away, so window mode
		// is refused.
		if (firstView == null) {
			return false;
		}
		int blockviewHeight = blocksView.getBottom() - blocksView.getTop();
		
		int topY =firstView.getTop()- blocksView.getScrollY();
		
		LogUtils.i(TAG,">> shouldPlayingInWindowMode, height=", blockviewHeight, " view.getTop", "():" , firstView.getTop() ," topY :", topY,
				" buttom :" ,topY+playWindowPanel.getCurrentPosition());

		// the play window sits in the first block and must lie fully inside the visible area
		return topY >= 0 && topY < blockviewHeight&& 
				topY+playWindowPanel.getCurrentPosition()<=blockviewHeight;
	}
	
	@Override
	public View getBasicInfoView(){
		return detailView.getBasicInfoContent().getView();
	}
	
	@Override
	public View getView2() {
		return rootView;
	}

	@Override
	public RootViewGroup getRootViewGroup(){
		return this.rootViewGroup;
	}
	
	@Override
	public boolean isPlayWindowVisible() {
		BlocksView blocksView = (BlocksView) detailView.getContentView();
		View firstView = blocksView.getViewByPosition(0);
		boolean bVisible = false;
		
		if(firstView != null )
		{	
			int height = blocksView.getBottom() - blocksView.getTop();
			
			int topY =firstView.getTop() - blocksView.getScrollY();
			int bottomY =firstView.getTop()+playWindowPanel.getCurrentPosition() -blocksView.getScrollY();
			// The offset is applied only while the offset panel is visible; otherwise it is 0.
			int offset = playWindowOffset != null&&playWindowOffset.isVisible() ? playWindowOffset.getState() : 0;
			
			LogUtils.i(TAG, ">> isPlayWindowVisible, height =",height
					," view.getTop() :",firstView.getTop()
					," blocksView.getScrollY() :",blocksView.getScrollY()
					," topY :", topY 
					," bottomY :",bottomY
					," playWindowheight :", playWindowPanel.getCurrentPosition()
					," ","offset :",offset
					);
			
			// Visible if the top edge is within [0, height - offset) or the bottom edge is within
			// (offset, height]. Example: height 1080, offset 100, topY -300, bottomY 300 gives
			// visible through the bottom edge.
			bVisible = ((topY >= 0 && topY < height-offset)||(bottomY > offset && bottomY <= height));
			
		
		}
		return bVisible;
	}
	
	/**
	 * Inflated and added to rootView when none is cached; later calls return the same panel until
	 * showError clears rootView.
	 */
	private FeedbackStatusPanel getErrorView(){
		LogUtils.i(TAG, ">> getErrorView");
		if(errorView == null) {
			// Inflated with a null parent, so addView supplies default layout params.
			View view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.player_detail_error_view, null);
			((ViewGroup)rootView).addView(view);
			errorView = new FeedbackStatusPanel(view);
		}
		return errorView;
	}
	
	/**
	 * detailParams must be non-null, because context, pingback and feature switches are read from
	 * it here. detailView is built last because it receives this fully assigned layer.
	 */
	public DetailUiLayer(PlayerScreenListener detailParams, View rootView, PlayerUiConfig playerConfig){
		this.rootView = rootView;
		this.playerConfig = playerConfig;
		this.detailParams = detailParams;
		this.context = this.detailParams.getContext();
		this.pingback = this.detailParams.getPingbackRegistry();
		this.sceneHolder = this.detailParams.getFeatureSwitches();
		
		rootViewGroup = (RootViewGroup)this.rootView.findViewById(R.id.album_detail_main_container);
		detailView = new DetailPlayerViewImpl(detailParams, rootView, playerConfig, this);
	}
	
	@Override
	public void setContentHolder(ContentHolder contentHolder) {
		this.contentHolder = contentHolder;
	}
	
	/**
	 * Registered by registerFocusListener and removed in onRelease. Each focus change is forwarded
	 * to overlayListener, once setOverlayListener has supplied one.
	 */
	private final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {

		@Override
		public void onGlobalFocusChanged(View oldFocus, View newFocus) {
			if(overlayListener != null) {
				overlayListener.linkFocus(oldFocus, newFocus);
			}
		}

	};

	@Override
	public void onScrollStop(ViewGroup blocksView) {
		LogUtils.i(TAG, ">> onScrollStop");
		// These scroll callbacks are no-ops until setOverlayListener supplies a listener.
		if(overlayListener != null) {
			overlayListener.detach(blocksView);
		}
	}
	
	@Override
	public void onScrollStart() {
		if(overlayListener != null) {
			overlayListener.hide();
		}

	}
	@Override
	public void onScrollEnd() {
		if(overlayListener != null) {
			overlayListener.show();
		}

	}
	
	@Override
	public BasicInfoContent getBasicInfoContent() {
		return this.basicInfo;
	}

	@Override
	public void setBackResponse(boolean isBackClickResponse) {
		if (this.basicInfo != null) {
			this.basicInfo.setIsBackResponse(isBackClickResponse);
		}
	}
	
	@Override
	public void showLoading(){
		LogUtils.i(TAG, ">> showLoading");
		ViewGroup rootViewGroup = (ViewGroup)rootView;
		loadingBar = (ProgressBarGlobal)LayoutInflater.from(rootViewGroup.getContext()).inflate(R.layout.share_cardlist_loading, null);
		loadingBar.init(0);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		loadingBar.setLayoutParams(layoutParams);
		rootViewGroup.addView(loadingBar);
	}
	
	@Override
	public DetailPlayerView getDetailControl() {
		return this.detailView;
	}
	
	@Override
	public void setOverlayListener(OverlayActions listener) {
		this.overlayListener = listener;
	}
	@Override
	public void onScrollChanged(ViewGroup blocksView, int dy) {
		if(overlayListener != null) {
			overlayListener.attachAt(blocksView, dy);
		}
	}
	
	@Override
	public void onScrollSettled(ViewGroup blocksView) {
		if(overlayListener != null) {
			overlayListener.attach(blocksView);
		}
	}	
	
	/**
	 * Needs focusHolder, which initView creates. The listener is only added when a content holder
	 * is set.
	 */
	public void registerFocusListener(){
		if(contentHolder != null) {
			Log.v(TAG, "mInnerContentHolder.hashcode = " + contentHolder.hashCode());
			focusHolder.addGlobalFocusListener(globalFocusListener);
		} else {
			Log.v(TAG, "mInnerContentHolder is null ");
		}
	}
	
	@Override
	public void initView() {
		// Drop the loading bar before the real content is attached.
		if(loadingBar != null){
			ViewGroup viewGroup = (ViewGroup)rootView;
			viewGroup.removeView(loadingBar);
			loadingBar = null;
		}
		this.basicInfo = detailView.getBasicInfoContent();
		View basicInfoView = basicInfo.getView();
		// Panels must be handed to basicInfo before changeHeight, which runs below.
		basicInfo.setAdPanel(adPanel);
		basicInfo.setContentHolder(contentHolder);
		basicInfo.setPlayWindowPanel(playWindowPanel);
		basicInfo.setCtrlButtonPanel(ctrlButtonPanel);
		focusHolder = new ViewListenerRegistry(basicInfoView);
		
		EpisodeItemView episodeView = detailView.getEpisodeView();
		ViewGroup adPanelView = adPanel.getContainer();
		
		// Height is adjusted before the ad panel container is added under the basic info view.
		basicInfo.changeHeight();
		((ViewGroup)basicInfoView).addView(adPanelView);

		if(contentHolder != null) {
			View cardView = contentHolder.getContent().getView();
			// Episode lists go into the episode view with a 6dp negative top margin. Other cards
			// go into the basic info view. refreshContent must remove each card from the same
			// parent.
			if(contentHolder.getContent() instanceof ProgramListView){
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)cardView.getLayoutParams();
				marginLayoutParams.topMargin = -ResourceUtil.getDimen(R.dimen.dimen_6dp);
				episodeView.addView(cardView,marginLayoutParams);
			}else{
				((ViewGroup)basicInfoView).addView(cardView);
			}
			// Pressing up from the card goes to the ad panel while it shows, otherwise to the
			// full-screen button.
			if(adPanel != null && adPanel.isShowing()){
				contentHolder.getContent().getFocusableView().setNextFocusUpId(adPanel.getPanelView().getId());
			}else{
				contentHolder.getContent().getFocusableView().setNextFocusUpId(R.id.share_detail_btn_album_full);
			}
			registerFocusListener();
		}
		
		LogUtils.i(TAG, "<< initView end");

		LogUtils.i(TAG, ">> setupVideoOnInit start");
		// Playback starts only after the views are attached. The card is shown after play().
		detailView.play();
		if(contentHolder!=null){
			contentHolder.getContent().show();
		}
		
		
	}

	@Override
	public boolean isFirstItemVisible() {
		BlocksView blocksView = (BlocksView) detailView.getContentView();
		// firstView may be null when the first block is not laid out.
		View firstView = blocksView.getViewByPosition(0);
		return detailView.isViewVisible(firstView);
	}

	
	@Override
	public void refreshContent(IVideo explicitResult, ContentHolder holder) {
		
		// basicInfo must be set, so this may only run after initView and before onRelease.
		View basicInfoView = basicInfo.getView();
		if(this.contentHolder != null) {
			LogUtils.i(TAG, ">> refresh CardView remove holder");
			View cardView = this.contentHolder.getContent().getView();
			// Uses the same instanceof rule as the add path, so the card leaves the parent it was
			// added to.
			if(this.contentHolder.getContent() instanceof ProgramListView ){
				EpisodeItemView episodeView = detailView.getEpisodeView();
				episodeView.removeView(cardView);
			}else{
				((ViewGroup)basicInfoView).removeView(cardView);
			}	
			basicInfoView.refreshDrawableState();
		}
		this.contentHolder = null;
		this.contentHolder = holder;
		// A null holder leaves the page with no card.
		if(this.contentHolder != null){
			LogUtils.i(TAG, ">> create new holder, add");
			View cardView = this.contentHolder.getContent().getView();
			if(this.contentHolder.getContent() instanceof ProgramListView ){
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)cardView.getLayoutParams();
				marginLayoutParams.topMargin = -ResourceUtil.getDimen(R.dimen.dimen_6dp);
				EpisodeItemView episodeView = detailView.getEpisodeView();
				episodeView.addView(cardView,marginLayoutParams);
			}else{
				((ViewGroup)basicInfoView).addView(cardView);
			}
			if(adPanel != null && adPanel.isShowing()){
				this.contentHolder.getContent().getFocusableView().setNextFocusUpId(adPanel.getPanelView().getId());
			}else{
				this.contentHolder.getContent().getFocusableView().setNextFocusUpId(R.id.share_detail_btn_album_full);
				
			}
			this.contentHolder.getContent().show();
		}
		
		// Heights are recomputed after the card swap so the banner space matches the new content.
		basicInfo.changeHeight();
		detailView.getBasicInfoContent().addAdBannerHeight();
		
		basicInfoView.refreshDrawableState();
		
	}

	@Override
	public void updateAdBanner(boolean needShowBanner_new) {
		// Captured before updateAdBannerVisibility can change isShowing().
		boolean needShowBanner_old = adPanel.isShowing(); 
		detailView.getBasicInfoContent().changeAdBannerHeight();
		adPanel.updateAdBannerVisibility();

		LogUtils.i(TAG, "updateAdBanner, needShowBanner_new ;", needShowBanner_old);
		// When no banner is requested, the selected tab and the up-focus target depend on whether
		// the banner was showing before this update.
		if(!needShowBanner_new){
			if(needShowBanner_old){
				ctrlButtonPanel.setSelectedTab(adPanel.getPanelView().getId());
				if(contentHolder != null && contentHolder.getContent().getFocusableView() != null){
					contentHolder.getContent().getFocusableView().setNextFocusUpId(adPanel.getPanelView().getId());
				}
			 }else{
				if(contentHolder != null && contentHolder.getContent().getFocusableView() != null){
					ctrlButtonPanel.setSelectedTab(contentHolder.getContent().getFocusableView().getId());
					contentHolder.getContent().getFocusableView().setNextFocusUpId(R.id.share_detail_btn_album_full);
				}
			}
		}
		
		// Rebinds the block list so it picks up the changed banner height.
		if(detailView.getContentView() != null){
			((BlocksView)detailView.getContentView()).getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void setDetailModel(OverlayController model) {
		this.detailModel = model;
	}

	@Override
	public void setAdBannerPanel(PlayerControlView panel) {
		this.adBannerPanel = panel;
	}

	@Override
	public void setPlayWindowPanel(PlayerController panel) {
		this.playWindowPanel = panel;
	}
	
	@Override
	public void setPlayWindowOffset(VisibilityToggle panel) {
		this.playWindowOffset = panel;
	}

	@Override
	public void setAdPanel(DetailPanel panel) {
		this.adPanel = panel;
		
	}

	@Override
	public void setCtrlButtonPanel(DetailOverlayController panel) {
		this.ctrlButtonPanel = panel;
	}

	@Override
	public void onShow() {
		detailView.onShow();
		
	}

	@Override
	public void onHide() {
		detailView.onHide();
	}

	@Override
	public void onRelease() {
		// Cleared so setBackResponse becomes a no-op after release.
		basicInfo = null;
		if(focusHolder != null) {
			focusHolder.removeGlobalFocusListener(globalFocusListener);
		}
		detailView.onRelease();
	}

}
