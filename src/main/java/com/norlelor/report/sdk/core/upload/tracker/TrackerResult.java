package com.norlelor.report.sdk.core.upload.tracker;

/**
 * Fields parsed from a CDN lookup response. Any of them may be null or empty.
 */
public final class TrackerResult {
	String ip = null, mac = null, time = null, version = null,
			location = null, zone = null;

	public TrackerResult() {

	}
}
