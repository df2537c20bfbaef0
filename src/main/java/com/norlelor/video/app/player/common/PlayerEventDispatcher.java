package com.norlelor.video.app.player.common;

import com.norlelor.sdk.util.ListenerRegistry;

/**
 * One IntValueListener that forwards each value to every listener registered at call time.
 */
public class PlayerEventDispatcher extends ListenerRegistry<IntValueListener> implements IntValueListener{

	@Override
	public void onIntValue(int value) {
		for(IntValueListener listener: getListeners()) {
			listener.onIntValue(value);
		}
	}

}
