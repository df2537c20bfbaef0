package com.norlelor.video.lib.share.ifmanager.bussnessIF.startup;

import java.util.List;

/**
 * Plain holder of one startup task and its settings; delay is never assigned, so getDelay always
 * returns 0.
 */
public class InitTaskInput {

	public enum InitPriority {
		HIGH, NORMAL;
	}

	private List<Integer> ids;
	private Runnable task;
	private int timeout = 100;
	private long delay = 0;
	private boolean sync = false;
	private InitPriority priority = InitPriority.NORMAL;

	public InitTaskInput(Runnable runnable, List<Integer> ids, int time_out) {
		this.ids = ids;
		this.task = runnable;
		this.timeout = time_out;
	}

	/**
	 * Timeout is fixed at 101 here instead of the 100 default, and callers cannot choose it.
	 */
	public InitTaskInput(Runnable runnable, List<Integer> ids, boolean sync, InitPriority priority) {
		this.ids = ids;
		this.task = runnable;
		this.sync = sync;
		this.timeout = 101;
		this.priority = priority;
	}

	public List<Integer> getIds() {
		return ids;
	}

	public long getDelay() {
		return delay;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isSync() {
		return sync;
	}

	public InitPriority getPriority() {
		return priority;
	}

	public Runnable getTask() {
		return task;
	}
}
