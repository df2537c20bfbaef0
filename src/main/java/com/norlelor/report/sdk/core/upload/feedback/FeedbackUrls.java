/*
 * Base class holding the shared feedback and data addresses as package-private statics for
 * FeedbackSender and the result parsers. getPagePopUrl returns pagePopUrl after DomainProvider
 * rewrites its domain.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import com.norlelor.report.sdk.domain.DomainProvider;

public class FeedbackUrls
{
	static String uploadUrl = "http://feedback.example/f/b/u.html";
	
	static String suggestUrl = "http://feedback.example/f/b/s.html";
	
	protected static String dataBaseUrl = "http://data.example/";
	
	static String pagePopUrl = "http://feedback.example/f/b/p.html";

	public static String getPagePopUrl() {
		return DomainProvider.getInstance().getReplacedDomain(pagePopUrl);
	}

}
