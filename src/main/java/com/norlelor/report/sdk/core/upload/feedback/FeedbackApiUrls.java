/*
 * Holds fixed feedback API addresses and hands each out only after
 * DomainProvider.getReplacedDomain rewrites its domain, so callers never get the raw strings.
 * dataBaseUrl here is a separate copy from the one in FeedbackUrls, and tsUrl is built from it
 * when the class loads.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import com.norlelor.report.sdk.domain.DomainProvider;

public final class FeedbackApiUrls
{
	private static String feedbacksUrl = "http://api-feedback.example/feedbacks";
	
	private static String uploadFileUrl = "http://api-feedback.example/feedback/uploadFile";
	
	private static String dataBaseUrl = "http://data.example/";
	
	private static String f4vUrl = dataBaseUrl + "v.f4v";
	
	private static String tsUrl = dataBaseUrl + "v.ts";

	public static String getFeedbacksUrl() {
		return DomainProvider.getInstance().getReplacedDomain(feedbacksUrl);
	}

	public static String getUploadFileUrl() {
		return DomainProvider.getInstance().getReplacedDomain(uploadFileUrl);
	}

	public static String getTsUrl() {
		return DomainProvider.getInstance().getReplacedDomain(tsUrl);
	}

}
