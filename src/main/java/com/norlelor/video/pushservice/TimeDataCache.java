package com.norlelor.video.pushservice;

import android.os.SystemClock;

public enum TimeDataCache {

	INSTANCE;
	
	private Long serviceTime = System.currentTimeMillis();

	private Long deviceTime = SystemClock.elapsedRealtime();
	
	/**
	 * Stores server time together with elapsedRealtime at receipt. Later reads add the time
	 * elapsed since then, so device clock changes do not affect them.
	 */
	public void putServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
		this.deviceTime = SystemClock.elapsedRealtime();
	}
	
	public long getServiceTime() {
		return serviceTime;
	}

	public long getDeviceTime() {
		return deviceTime;
	}

	public long getServerTimeMillisecond() {
		long serverTimeMillis = getServiceTime() + SystemClock.elapsedRealtime() - getDeviceTime();
		return serverTimeMillis;
	}
}
