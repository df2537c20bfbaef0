package com.norlelor.tvapi;

import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.video.api.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class TvApiBase implements UrlBuilder {

	private static final String charset = "utf-8";
	private static TVApiTool tvApiTool;

	static {
		new TVApiTool();
	}
	
	protected static String formatUrl(String url, String ...args) {
		// With no args the url never passes through String.format, so any '%' in it stays literal.
		if (args.length <= 0) {
			return TVApiTool.parseLicenceUrl(url);
		}
		// Encodes in place in the caller's array. Null or empty args become "", and "a b" becomes
		// "a+b".
		for (int i = 0; i < args.length; i++) {
			args[i] = urlEncode(args[i]);
		}
		return String.format(TVApiTool.parseLicenceUrl(url), (Object[])args);
	}

	private static String urlEncode(String str) {
		if (str!=null && !str.isEmpty()) {
			try {
				return URLEncoder.encode(str, charset);
			} catch (UnsupportedEncodingException e) {
				ApiLog.error("URL Encode", e);
			}
		}
		return "";
	}

	
}
