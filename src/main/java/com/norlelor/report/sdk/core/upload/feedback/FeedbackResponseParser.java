/*
 * Reads an upload answer shaped like prefix=JSON. The text after the first "=" must be a JSON
 * object whose code is "A00000", and the l, t, time, v and z fields of its data object fill a new
 * UploadResult.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackResponseParser
{
	
	public static UploadResult parseResponse(String location) 
	{
		if(location != null)
		{
			int equalsIndex = location.indexOf("=");
			int postStringIndex = equalsIndex + 1;
			// Without an "=" equalsIndex is -1 and null is returned; any other code, a missing
			// data object or malformed JSON also give null.
			if (equalsIndex >= 0 && postStringIndex>=0 && postStringIndex<=location.length()) {
				String postString = location.substring(postStringIndex);
				try {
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
				} catch (JSONException e) {
				}
			}
		}

		return null;
	}
	
}
