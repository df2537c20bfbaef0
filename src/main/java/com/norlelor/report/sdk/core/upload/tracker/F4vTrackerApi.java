package com.norlelor.report.sdk.core.upload.tracker;

import com.norlelor.report.sdk.domain.DomainProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class F4vTrackerApi extends TrackerConfig implements TrackerApi {
	/**
	 * Set once when the class loads, so later changes to baseUrl do not reach it.
	 */
	private static final String f4vUrl = baseUrl + "v.f4v";

	@Override
	public final String getUrl() {
		return DomainProvider.getInstance().getReplacedDomain(f4vUrl);
	}

	@Override
	public final TrackerResult parseResponse(String response) {
		if (response == null)
			return null;

		TrackerResult result = null;
		// Null only for a null or malformed response. Absent keys become empty strings through
		// optString.
		try {
			result = new TrackerResult();
			JSONObject json = new JSONObject(response);
			result.ip = json.optString("t");
			result.mac = json.optString("m");
			result.time = json.optString("time");
			result.version = json.optString("v");
			result.location = json.optString("l");
			result.zone = json.optString("z");
		} catch (JSONException e) {
			result = null;
		}

		return result;
	}
}
