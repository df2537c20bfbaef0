/*
 * Wraps the parameter map that FeedbackSender.sendFeedback posts; callers fill params directly,
 * and the private constants name the keys the form is expected to use. sendFeedback only posts the
 * map when it is non-empty and holds both entry_class and fb_class.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FeedbackRequestForm
{
	private final String ticket = "ticket";
	public Map<String, String> params = null;
	private final String entryClass = "entry_class";
	private final String fbClass = "fb_class";
	private final String ip = "ip";
	private final String EMAIL = "email";
	private final String content = "content";
	private final String PHONE = "phone";
	private final String uplevelUrl = "uplevel_url";
	private final String vId = "v_id";
	private final String vTitle = "v_title";
	private final String flashSound = "flash_sound";
	private final String flashVersion = "flash_version";
	private final String recordKey = "record";
	private final String speedTest = "speed_test";
	private final String loginEmail = "login_email";
	private final String CITY = "city";
	private final String COUNTRY = "country";
	private final String isp = "isp";
	private final String province = "province";
	private final String inputCity = "input_city";
	private final String inputCountry = "input_country";
	private final String inputIsp = "input_isp";
	private final String inputProvince = "input_province";
	private final String playerVersion = "player_version";
	private final String categoryId = "category_id";
	private final String feedbackContent = "feedbackContent";
	private final String ieVersion = "ie_version";

	public FeedbackRequestForm()
	{
		// A LinkedHashMap keeps keys in insertion order, which is the order sendFeedback logs them
		// in.
		this.params = new LinkedHashMap<String, String>();
	}

	/**
	 * Returns null when no "ip" entry has been put; sendFeedback treats null and "" alike.
	 */
	public final String getIp() {
		return this.params.get(this.ip);
	}
}
