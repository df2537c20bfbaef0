/*
 * Holds the values for a feedback submission. The keyName in each field's FeedbackFieldAnnotation
 * is the form key that FeedbackFormUtil.getKeyValues reads by reflection. That method drops empty
 * values, so a field left at its "" default is not sent.
 */
package com.norlelor.report.sdk.core.upload.feedback;

public final class FeedbackRequest
{
	@FeedbackFieldAnnotation(keyName = "problems")
	private String problems = NewFeedbackType.NOT_SCAN_QR.toString();

	@FeedbackFieldAnnotation(keyName = "authCookie")
	private String authCookie = "";

	@FeedbackFieldAnnotation(keyName = "productVersion")
	public String productVersion = "";

	@FeedbackFieldAnnotation(keyName = "agentType")
	private String agentType = "";

	@FeedbackFieldAnnotation(keyName = "ptid")
	private String ptid = "";

	@FeedbackFieldAnnotation(keyName = "ip")
	String ip = "";

	@FeedbackFieldAnnotation(keyName = "phone")
	private String phone = "";

	@FeedbackFieldAnnotation(keyName = "email")
	private String email = "";

	@FeedbackFieldAnnotation(keyName = "content")
	private String content = "";

	@FeedbackFieldAnnotation(keyName = "referer")
	private String referer = "";
	
	@FeedbackFieldAnnotation(keyName = "deviceInfo")
	public String deviceInfo = "";
	
	@FeedbackFieldAnnotation(keyName = "qyid")
	public String qyid = "";
	
	@FeedbackFieldAnnotation(keyName = "netState")
	private String netState = "";
	
	@FeedbackFieldAnnotation(keyName = "feedbackLog")
	private String feedbackLog = "";
	
	@FeedbackFieldAnnotation(keyName = "imageURLs")
	private String imageUrls = "";
	
	@FeedbackFieldAnnotation(keyName = "attachedInfo")
	public String attachedInfo = "";
	
	/**
	 * entranceId has no initializer, but the constructor always sets it from the entry's short
	 * name.
	 */
	@FeedbackFieldAnnotation(keyName = "entranceId")
	public String entranceId;
	
	public FeedbackRequest(NewFeedbackType type, NewFeedbackEntry entrance, String authCookie)
	{
        // type and entrance must be non-null because toString is called on each; authCookie is
        // stored as given.
        this.entranceId = entrance.toString();
		this.problems = type.toString();
		this.authCookie = authCookie;
	}
}
