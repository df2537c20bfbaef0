package com.norlelor.video.app.albumdetail.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.video.app.albumdetail.DetailLifecycle;
import com.norlelor.video.app.albumdetail.data.PageInfoListener;
import com.norlelor.video.app.albumdetail.ui.card.BasicInfoContent;
import com.norlelor.video.app.albumdetail.ui.card.EpisodeItemView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Card container of the detail page. DetailUiLayer casts getContentView() to BlocksView and adds
 * episode list cards to getEpisodeView().
 */
public interface DetailPlayerView extends DetailLifecycle {

	public void attachView(ViewGroup attachedView);
	
	/**
	 * dy is the scroll delta passed through from onScrollChanged.
	 */
	public void attachViewAt(ViewGroup blocksView, int dy);
	
	
	public void detachView(ViewGroup rootView);

	public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> voiceActions);

	public void setPresenter(DetailViewBase presenter);
	
	public void setDetailData(PageInfoListener model);
	
	public void setMultiSubjectModel(IMultiSubjectInfoModel model);

	public void setScreenMode(ScreenMode mode, boolean isVr);

	public void playVideo(IVideo video);

	public void setVisible(boolean isVisible);
	
	public void changeScreenMode(int visible, ScreenMode mode);
	
	public boolean onKeyEvent(KeyEvent event);

	void setLoading(boolean isLoading);

	/**
	 * DetailUiLayer may pass null here when the first block is not laid out.
	 */
	public boolean isViewVisible(View view);
	
	public void reset();
	
	public boolean isPlaying();
	
	public void showContent();

	public void hideContent();
	
	public void pause();
	
	public void resume();
	
	public void release();
	
	public void play();
	
	public View getContentView();
	
	public EpisodeItemView getEpisodeView();
	
	
	public BasicInfoContent getBasicInfoContent();
	
	public boolean isAlbumVisible();
	
	public void setVisibleAt(boolean isVisible, int dy);

	public UIKitEngine getUiKitEngineRef();

	void onDestroy();

	void onReset();

	void onStop();

	public void refresh();

	public void clear();

	UIKitEngine getUiKitEngine();

	/**
	 * The view above the play window that focus goes up to from the player, or null.
	 */
	View getTopView();

	/**
	 * The always-shown info panel became visible or hidden; height is its height.
	 */
	void onPanelVisibilityChanged(boolean visible, int height);

	
}
