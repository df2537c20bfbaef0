package com.norlelor.report.sdk.core.upload.tracker;

import com.norlelor.report.sdk.domain.DomainProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class TsTrackerApi extends TrackerConfig implements TrackerApi {
	private static final String tsUrl = baseUrl + "v.ts";

	@Override
	public final String getUrl()
	{
		return DomainProvider.getInstance().getReplacedDomain(tsUrl);
	}

	@Override
	public final TrackerResult parseResponse(String response) {
		if (response == null)
			return null;

		// Drops everything up to the first '='. With no '=', indexOf gives -1 and the whole string
		// is kept.
		String json = response.substring(response.indexOf("=") + 1);
		try {
			JSONObject jsonAll = new JSONObject(json);

			String code = jsonAll.optString("code");
			// Only code A00000 counts as success. Any other code gives null.
			if (!code.equals("A00000"))
				return null;

			TrackerResult result = new TrackerResult();
			// A missing data object throws and yields null. mac is never set on this path.
			JSONObject jsonData = jsonAll.getJSONObject("data");
			result.location = jsonData.optString("l");
			result.ip = jsonData.optString("t");
			result.time = jsonData.optString("time");
			result.version = jsonData.optString("v");
			result.zone = jsonData.optString("z");
            return result;
		} catch (JSONException e) {
            return null;
        }
	}
}
