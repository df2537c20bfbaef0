package com.norlelor.video.lib.share.sdk.player.listener;

/**
 *播放器业务特有key配置 
 */
public class PlayerConfigKeys {
	/**
	 * Key string for the single-video loop setting. Lookups must match it exactly.
	 */
	public static String SINGLE_VIDEO_LOOP_KEY = "player_single_video_loop";
}
