package com.norlelor.video.lib.share.ifimpl.netdiagnose.servers;

/**
 * Host names used by diagnostics; public and non-final, so any code can reassign them.
 */
public class ServerHosts {
	public static String itvData2Host = "data2.itv.video-platform.example";
	public static String cacheVideoHost = "cache.video.video-platform.example";
	public static String cacheMobileHost = "cache.m.video-platform.example";
	public static String dataVideoHost = "data.video.video-platform.example";

	public static String itvHost  = "itv.video-platform.example";
	public static String passportHost = "passport.video-platform.example";
}
