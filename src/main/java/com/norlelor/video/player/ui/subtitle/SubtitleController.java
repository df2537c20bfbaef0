package com.norlelor.video.player.ui.subtitle;

import com.norlelor.sdk.player.IMediaPlayer;

/**
 * Also receives player state and video size callbacks, so the subtitle position and size can
 * follow the playing video.
 */
public interface SubtitleController extends IMediaPlayer.OnStateChangedListener,IMediaPlayer.OnVideoSizeChangedListener {

	/**
	 * 显示字幕
	 * 
	 * @param type  字幕类型
	 *                         
	 * @param subtitle  字幕内容
	 */
	void showSubtitle(int type, CharSequence subtitle);

	/**
	 * 隐藏字幕
	 */
	void hide();

	/**
	 * 设置字幕的文字大小
	 * 
	 * @param size  文字大小
	 */
	void setTextSize(float size);

	/**
	 * 字幕开关
	 * @param enable   是否允许显示字幕{@code true} || {@code false}
	 */
	void setEnabled(boolean enable);
    
    /**
     * 切换全屏/半屏(Level1/Level2)时调用
     *
     * @param isFullScreen  是否为全屏{@code true} || {@code false}
     * @param ratio 当前半屏比率
     */
	void switchScreen(boolean isFullScreen, float ratio);
	
	void setDualSubtitle(boolean dual);
	
    void setVideoRatio(int videoRatio);
}
