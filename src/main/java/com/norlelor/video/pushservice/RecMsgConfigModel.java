package com.norlelor.video.pushservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * These initial values apply whenever the JSON lacks the matching key.
 */
public class RecMsgConfigModel {
	@JSONField(name = "cancel_times")
	public int cancelTimes = 3;
	
	@JSONField(name = "cancel_seconds")
	public int cancelSeconds = 4;
	
	@JSONField(name = "day_in_seconds")
	public int dayInSeconds = 7;
	
	@JSONField(name = "day_out_seconds")
	public int dayOutSeconds = 5;
}
