package com.norlelor.video.lib.share.data.lifecycle;

import com.norlelor.video.lib.share.data.callback.RunUiThread;

import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleDispatcher implements Lifecycle {
	
	private Integer state = null;
	private Object stateData = null;
	
	/**
	 * Observers are weak keys. The value is a per-observer switch, and only entries mapped to true
	 * are notified.
	 */
	private final Map<LifecycleObserver, Boolean> observers = new WeakHashMap<LifecycleObserver, Boolean>();
	
	@RunUiThread
	@Override
	public void dispatchLifecycleChanged(Lifecycle owner, int state, Object data) {
		// The latest state and data are stored even when no observer is notified.
		this.state = state;
		this.stateData = data;
		for (Map.Entry<LifecycleObserver, Boolean> entry : observers.entrySet()) {
			LifecycleObserver observer = entry.getKey();
			Boolean isEnabled = entry.getValue();
			if (observer != null && isEnabled != null && isEnabled) {
				observer.onLifecycleChanged(owner, state, data);
			}
		}
	}

}
