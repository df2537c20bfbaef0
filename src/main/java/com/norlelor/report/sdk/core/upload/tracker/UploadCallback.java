package com.norlelor.report.sdk.core.upload.tracker;

/**
 * onSuccess may receive a null id. onFail receives a server code, the raw response or "failed".
 */
public interface UploadCallback {

	public void onSuccess(String data);

	public void onFail(String reason);
}
