package com.norlelor.video.lib.share.data.lifecycle;

public interface Lifecycle {
	
	/**
	 * owner is handed to every observer as the source of the change.
	 */
	public void dispatchLifecycleChanged(Lifecycle owner, int state, Object data);

}
