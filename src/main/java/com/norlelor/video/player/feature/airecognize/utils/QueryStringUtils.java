package com.norlelor.video.player.feature.airecognize.utils;

import java.util.Map;
import java.util.Set;

/**
 * Builds a query string that starts with "?" and joins the pairs with "&".
 */
public class QueryStringUtils {

	/**
	 * 将参数Map拼成请求串
	 */
	public static String toQueryString(Map<String,String> params) {
		// Null params and an empty map both return null, not an empty string.
		String ret = null;
		if (params != null) {
			StringBuffer sb = null;
			Set<String> keySet = params.keySet();
			// Pairs follow the map's iteration order; {a=1, b=2} gives "?a=1&b=2".
			for (String key : keySet) {
				String val = params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(val);
			}
			if (sb != null) {
				ret = sb.toString();
			}
		}
		return ret;
	}
}
