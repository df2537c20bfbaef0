package com.norlelor.video.app.albumdetail.ui;

import android.os.Handler;
import android.view.View;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.PageInfoListener;
import com.norlelor.video.app.albumdetail.data.VideoSourceInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Presenter for the detail page. Lifecycle calls are forwarded from the hosting screen.
 */
public interface DetailViewBase {	
	
	public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> voiceActions);
	
	/**
	 * Binds the presenter to the page root; this is expected before data or playback calls.
	 */
	public void attachView(View rootView);

	public void clear();

	public void refresh();

	public void reset();

	public void setDataSource(VideoSourceInfo data);

	public void setDetailData(PageInfoListener model);

	public void setPlayParams(PlayParams params);
	
	public void changeScreenMode(ScreenMode mode, boolean isVr);

	public void onError(Object e);

	public void onShow();

	public void onHide();

	public void onDestroy();
	
	public void playVideo(IVideo video);
	
	public void prepareVideo(IVideo video);

	public void switchVideo(IVideo video);
	
	public void updateVideo(IVideo nextVideo);

	public void selectPosition(int position);
	/**
	 * The position is in milliseconds.
	 */
	public void seekTo(int msec);
	
	public boolean isLoading();
	
	public boolean isPlaying();

	/**
	 * Whether a clicked trailer can play in the page's own window instead of a new page.
	 */
	boolean canPlayInWindow();
	
	public void onResume();

	public void onStart();

	public void onStop();
	
	public void onPause();

	void resume();

	void pause();

	void release();
	boolean isVisible();
	
	Handler getHandler();
	/**
	 * Returns the card view layer that DetailUiLayer builds and exposes.
	 */
	public DetailPlayerView getCardManager();
	
	public IMultiSubjectInfoModel getMultiSubjectModel();
	public Album getAlbum();
	public void setAlbum(Album album);

	void play();

}
