package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;

/**
 * Base task whose onSuccess and onFailure do nothing; subclasses override them.
 */
public class RequestTask {
	
	private FileRequest request;
	
	public RequestTask(FileRequest request) {
		super();
		this.request = request;
	}

	protected FileRequest getRequest() {
		return request;
	}
	
	public void onSuccess(String filePath) {}
	
	public void onFailure(Exception exception) {}
	
}
