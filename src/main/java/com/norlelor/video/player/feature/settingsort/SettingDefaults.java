package com.norlelor.video.player.feature.settingsort;

// 各频道默认排序：第一项为频道id，第二项为控件key
public class SettingDefaults {

	/**
	 * Each table needs the id at [0][0] and the keys at [1]. Tables sharing an id are merged by
	 * appending. Channels 15, 4, 8 and the fallback have no "recommend" key.
	 */
	public static final String[][] defaults1 = 
		{
		{"1"},
		{"hdmap", "dub", "nextepi", "dolby", "hdr", "airecog_tip", "recommend", "speed", "isOnlyTA", "single"}
		};
	
	public static final String[][] defaults2 = {
		{"2"},
		{"hdmap", "nextepi", "dub", "dolby", "hdr", "speed", "isOnlyTA", "airecog_tip", "recommend", "single"}
		};
	
	public static final String[][] defaults6 = 
		{
		{"6"},
		{"hdmap", "nextepi", "dub", "dolby", "hdr", "speed", "single", "airecog_tip", "recommend", "isOnlyTA"}
		};
	
	public static final String[][] defaults15 = 
		{
		{"15"}, 
		{"hdmap", "nextepi", "dub", "dolby", "hdr", "single", "airecog_tip", "speed", "isOnlyTA"}
		};
	
	public static final String[][] defaults4 = 
		{
		{"4"},
		{"hdmap", "nextepi", "dub", "dolby", "hdr", "airecog_tip", "single", "speed", "isOnlyTA"}
		};
	
	public static final String[][] defaults8 = 
		{
		{"8"}, 
		{"hdmap", "nextepi", "dub", "dolby", "hdr", "airecog_tip", "single", "speed", "isOnlyTA"}
		};
	
	// fallback
	public static final String[][] defaultsFallback = 
		{
		{"123456"}, 
		{"hdmap", "nextepi", "dub", "dolby", "hdr", "airecog_tip", "single", "speed", "isOnlyTA"}
		};

}
