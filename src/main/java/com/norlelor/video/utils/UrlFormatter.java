package com.norlelor.video.utils;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * 为url 添加用户配置的域名前缀
 */
public class UrlFormatter {
	public static String addDomainPrefix(String url) {
		String domainPrefix = getDomainPrefix();
		// getDomainPrefix always returns an empty string here, so this whole branch is skipped and
		// the url comes back unchanged.
		if (!domainPrefix.isEmpty()) {
			if (Pattern.matches(".*://.*", url)) {
				String host = "";
				try {
					URI uri = new URI(url);
					host = uri.getHost();
					Log.i("DomainPrefixUtils", "url: " + url + ", host: " + host);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				// Host stays empty when URI parsing fails, which leaves the url untouched. The
				// startsWith check keeps an already prefixed host from being prefixed twice.
				if (host != null && !host.isEmpty() && !host.startsWith(domainPrefix)) {
					url = url.replaceAll("://", "://" + domainPrefix);
				}
			} else {
				Log.i("DomainPrefixUtils", "url: " + url + ", host: " + url);
				// Without a scheme the whole string is treated as the host, so the prefix goes in
				// front.
				url = getDomainPrefix() + url;
			}
		}
		Log.i("DomainPrefixUtils", "result: " + url);
		return url;
	}

	// 当前不使用域名前缀，返回空串
	private static String getDomainPrefix() {
		return "";
	}
}
