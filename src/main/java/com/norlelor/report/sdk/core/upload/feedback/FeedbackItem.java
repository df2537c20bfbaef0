/*
 * Builds one feedback record from an enum type and entry plus user text. Every field is first
 * given a default, and then the values passed in overwrite them. Entry, type and message are also
 * copied into the inherited entryClass, fbClass and content.
 */
package com.norlelor.report.sdk.core.upload.feedback;

public final class FeedbackItem extends FeedbackInfo
{

	public String type;

	public String entry;

	public String message;

	public String contact;

	public String location;

	public String reference;

	public String imagePath;

	public String logPath;

	public String appVersion;

	private String secret;

	public boolean enabled;

	public FeedbackItem(FeedbackType type, FeedbackEntry entry, String message, String contact, String location, String reference)
	{
		this.type = FeedbackType.COMMON.toString();
		this.entry = FeedbackEntry.DEFAULT.toString();
		this.message = "";
		this.contact = "";
		this.location = "";
		this.reference = "";
		this.imagePath = "";
		this.logPath = "";
		this.appVersion = "";
		this.secret = "";
		this.enabled = true;

		this.entry = entry.toString();
		this.type = type.toString();
		this.message = message;
		this.contact = contact;
		this.location = location;
		this.reference = reference;

		// enabled is false only for the SYSTEM_PLAYER entry, and every other entry leaves it true.
		this.enabled = (entry != FeedbackEntry.SYSTEM_PLAYER);
		// the form values of the same meaning
		this.entryClass = this.entry;
		this.fbClass = this.type;
		this.content = message;
	}
}
