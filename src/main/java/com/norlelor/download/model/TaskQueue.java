package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.internal.BaseLoadTask;
import com.norlelor.imageprovider.util.ImageLog;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

public class TaskQueue {
	private ArrayBlockingQueue<Runnable> queue;

	/**
	 * queueNum is the fixed capacity; ArrayBlockingQueue throws for values below one.
	 */
	public TaskQueue(int queueNum) {
		queue = new ArrayBlockingQueue<Runnable>(queueNum);
	}

	public ArrayBlockingQueue<Runnable> getQueue() {
		return queue;
	}

	/**
	 * 根据图片URL查找队列中等待的任务
	 */
	public synchronized FileRequest findRequestByUrl(String url) {
		// Returns the request of the first waiting BaseLoadTask whose URL equals url, or null. A
		// null url never matches.
		FileRequest result = null;

		Iterator<Runnable> iter = queue.iterator();
		while (iter.hasNext()) {
			Runnable r = iter.next();
			if (r instanceof BaseLoadTask) {
				BaseLoadTask bf = (BaseLoadTask) r;
				String taskUrl = bf.fileRequest.getUrl();
				if (taskUrl != null && taskUrl.equals(url)) {
					result = bf.fileRequest;
					break;
				}
			}
		}

		return result;
	}

	public synchronized FileRequest findRequest(FileRequest request) {
		// Matches with FileRequest.equals and returns the first hit, or null when nothing matches.
		FileRequest result = null;
		Iterator<Runnable> iter = queue.iterator();
		while (iter.hasNext()) {
			Runnable r = iter.next();
			if (r instanceof BaseLoadTask) {
				BaseLoadTask bf = (BaseLoadTask) r;
				if (bf.fileRequest != null && bf.fileRequest.equals(request)) {
					result = bf.fileRequest;
					break;
				}
			}
		}
		return result;
	}

	public synchronized boolean clearTasks() {
		// Drops waiting tasks whose request is marked to be killed. Returns true only if no
		// BaseLoadTask was kept, e.g. three tasks with one kept gives false. Other runnables stay
		// and do not change the result.
		boolean interruptTasks = true;
		int count = queue.size();
		if (ImageLog.debugEnabled)
			ImageLog.error("ImageRequest", ">>>>>before clear tasks count : " + count);
		Iterator<Runnable> iter = queue.iterator();
		while (iter.hasNext()) {
			Runnable r = iter.next();
			if (r instanceof BaseLoadTask) {
				BaseLoadTask bf = (BaseLoadTask) r;
				if (bf.fileRequest != null && bf.fileRequest.getShouldBeKilled()) {
					iter.remove();
				}else{
					if(interruptTasks){
						interruptTasks = false;
					}
					if (ImageLog.debugEnabled)
						ImageLog.error("ImageRequest", ">>>>>clear ---- keep alive : " + bf.fileRequest.getUrl());
				}
			}
		}
		if (ImageLog.debugEnabled)
			ImageLog.error("ImageRequest", ">>>>>after clear tasks count : " + queue.size());
		return interruptTasks;
	}

	public synchronized boolean removeByUrl(String url) {
		boolean result = false;

		Iterator<Runnable> iter = queue.iterator();
		while (iter.hasNext()) {
			Runnable r = iter.next();
			if (r instanceof BaseLoadTask) {
				BaseLoadTask bf = (BaseLoadTask) r;
				// Only the first matching task is removed; the break ends the walk right after the
				// removal.
				if (bf.matchesUrl(url)) {
					queue.remove(bf);
					result = true;
					break;

				}
			}
		}

		return result;
	}

	public synchronized boolean removeRequest(FileRequest request) {
		boolean result = false;
		Iterator<Runnable> iter = queue.iterator();
		while (iter.hasNext()) {
			Runnable r = iter.next();
			if (r instanceof BaseLoadTask) {
				BaseLoadTask bf = (BaseLoadTask) r;
				// Same rule as removeByUrl: first match only, true when one was removed.
				if (bf.matchesRequest(request)) {
					queue.remove(bf);
					result = true;
					break;

				}
			}
		}
		return result;
	}
}
