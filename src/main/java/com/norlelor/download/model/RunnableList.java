package com.norlelor.download.model;

import com.norlelor.imageprovider.internal.BaseLoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class RunnableList {
	private List<Runnable> runnables = new ArrayList<Runnable>();
	
	public synchronized void add(Runnable runnable) {
		runnables.add(runnable);
	}
	
	public synchronized void remove(Runnable runnable) {
		if (runnables.contains(runnable)) {
			runnables.remove(runnable);
		}
	}
	
	/**
	 * Cancels each BaseLoadTask and takes every entry out of the pool's queue, then empties the
	 * list. pool.remove only affects tasks still waiting there.
	 */
	public synchronized void cancelAll(ThreadPoolExecutor pool) {
		for (Runnable r : runnables) {
			if (r instanceof BaseLoadTask) {
				((BaseLoadTask) r).cancel();
			}
			pool.remove(r);
		}
		runnables.clear();
	}
}
