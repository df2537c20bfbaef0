/*
 * Turns a server answer that is one whole JSON object into an UploadResult, reading the short keys
 * t, m, time, v, l and z, where a missing key becomes "". getUrl gives the v.f4v address under
 * dataBaseUrl after DomainProvider rewrites its domain.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import com.norlelor.report.sdk.domain.DomainProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class F4vResultParser extends FeedbackUrls implements ResultParser {

	private static final String f4vUrl = dataBaseUrl + "v.f4v";

	@Override
	public final String getUrl() {
		return DomainProvider.getInstance().getReplacedDomain(f4vUrl);
	}

	@Override
	public final UploadResult parse(String str) {
		UploadResult response = null;
		if (str != null) {
			try {
				response = new UploadResult();
				final JSONObject json = new JSONObject(str);
				response.type = json.optString("t");
				response.md5 = json.optString("m");
				response.time = json.optString("time");
				response.version = json.optString("v");
				response.location = json.optString("l");
				response.zone = json.optString("z");
			} catch (JSONException e) {  
				// Malformed JSON yields null, the same as a null input, so callers check one
				// failure value.
				response = null;
			}
		}
		return response;
	}

}
