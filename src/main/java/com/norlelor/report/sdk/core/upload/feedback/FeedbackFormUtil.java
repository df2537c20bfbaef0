/*
 * Flattens a FeedbackRequest into form key/value pairs by reflection: every declared field that
 * carries FeedbackFieldAnnotation adds its keyName and its current string value. Fields without
 * the annotation are skipped, and so are fields whose keyName is blank, which are also logged.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import android.util.Log;

import com.norlelor.report.sdk.config2.StringUtils2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class FeedbackFormUtil
{
	private static String TAG = "FeedbackFormUtil";

	public static Map<String, String> getKeyValues(FeedbackRequest feedbackRequest)
	{
		// A null request yields null rather than an empty map, so callers must handle both
		// results.
		Map<String, String> map = null;
		if (feedbackRequest != null)
		{
			Field[] arrField = feedbackRequest.getClass().getDeclaredFields();
			if ((arrField != null) && (arrField.length != 0))
			{
				map = new HashMap<String, String>();
                for (Field field : arrField)
                {
                    if(!field.isAnnotationPresent(FeedbackFieldAnnotation.class))
                        continue;
                    String keyName = field.getAnnotation(FeedbackFieldAnnotation.class).keyName();
                    if(StringUtils2.isEmpty(keyName))
                    {
                        Log.e(TAG, "getKeyValues keyName = null, filed = " + field.getName());
                        continue;
                    }
                    String value = "";
                    try
                    {
                        // Needed because most FeedbackRequest fields are private.
                        field.setAccessible(true);
                        value = (String)field.get(feedbackRequest);
                        // empty values are left out of the map
                        if(StringUtils2.isEmpty(value))
                            continue;
                    }
                    catch(Exception e)
                    {
                        // If reading or casting the field fails, the exception is printed and the
                        // key is still stored with the starting empty string.
                        e.printStackTrace();
                    }
                    map.put(keyName, value);
                }

			}
		}
		return map;
	}
}
