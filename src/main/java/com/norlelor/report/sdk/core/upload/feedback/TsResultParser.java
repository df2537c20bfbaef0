/*
 * Parses answers from the v.ts address. The text after the first "=" must be a JSON object with
 * code "A00000" and a data object holding l, t, time, v and z.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import com.norlelor.report.sdk.domain.DomainProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class TsResultParser extends FeedbackUrls implements ResultParser
{
	private static final String tsUrl = dataBaseUrl + "v.ts";

	@Override
	public final String getUrl()
	{
		return DomainProvider.getInstance().getReplacedDomain(tsUrl);
	}

	@Override
	public final UploadResult parse(String strLocation)
	{
		if (strLocation != null)
		{
			// With no "=" indexOf gives -1, so the index is 0 and the whole string is parsed as
			// JSON.
			int postStringIndex = strLocation.indexOf("=") + 1;
			String postString = strLocation.substring(postStringIndex);
			try
			{
				JSONObject json = new JSONObject(postString);
				String code = json.optString("code");
				if (code.equals("A00000")) {
					UploadResult tr = new UploadResult();
					JSONObject data = json.getJSONObject("data");
					tr.location = data.optString("l");
					tr.type = data.optString("t");
					tr.time = data.optString("time");
					tr.version = data.optString("v");
					tr.zone = data.optString("z");
					return tr;
				}
			}
			catch (JSONException e)
			{
				return null;
			}
		}
		return null;
	}
}
