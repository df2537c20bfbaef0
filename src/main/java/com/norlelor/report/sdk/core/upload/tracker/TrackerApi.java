package com.norlelor.report.sdk.core.upload.tracker;

/**
 * One CDN lookup endpoint. parseResponse returns null when the response cannot be used.
 */
public interface TrackerApi {
	public String getUrl();

	public TrackerResult parseResponse(String response);
}
