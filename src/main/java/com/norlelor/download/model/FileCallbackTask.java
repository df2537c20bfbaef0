package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;

public class FileCallbackTask extends RequestTask {
	
	private IFileCallback callback;

	/**
	 * Both outcomes hand the request given here back to callback, so one callback can tell its
	 * requests apart.
	 */
	public FileCallbackTask(FileRequest request, IFileCallback callback) {
		super(request);
		this.callback = callback;
	}

	@Override
	public void onSuccess(String filePath) {
		callback.onSuccess(getRequest(), filePath);
	}

	@Override
	public void onFailure(Exception exception) {
		callback.onFailure(getRequest(), exception);
	}
	
}
