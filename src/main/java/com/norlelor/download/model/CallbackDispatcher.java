package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.download.base.IGifCallback;

import java.util.ArrayList;
import java.util.List;

public class CallbackDispatcher {
	private List<RequestTask> tasks = new ArrayList<RequestTask>();
	
	public void addFileCallback(FileRequest request, IFileCallback callback) {
		FileCallbackTask task = new FileCallbackTask(request, callback);
		synchronized (tasks) {
			tasks.add(task);
		}
	}
	
	public void addGifCallback(FileRequest request, IGifCallback callback) {
		GifCallbackTask task = new GifCallbackTask(request, callback);
		synchronized (tasks) {
			tasks.add(task);
		}
	}

	/**
	 * Every queued callback receives the same file path once. The list is then emptied, so a later
	 * dispatch reaches only callbacks added after this one.
	 */
	public void dispatchSuccess(String filePath) {
		synchronized (tasks) {
			for (RequestTask task : tasks) {
				// Only the two known task kinds receive success; any other RequestTask is dropped
				// by clear without a call.
				if (task instanceof FileCallbackTask) {
					((FileCallbackTask) task).onSuccess(filePath);
				} else if (task instanceof GifCallbackTask){
					((GifCallbackTask) task).onSuccess(filePath);
				}
			}
			tasks.clear();
		}
	}

	/**
	 * Every task gets onFailure, then the list is cleared as in dispatchSuccess.
	 */
	public void dispatchFailure(Exception exception) {
		synchronized (tasks) {
			for (RequestTask task : tasks) {
				task.onFailure(exception);
			}
			tasks.clear();
		}
	}
}
