package com.norlelor.video.player.feature.callback;

public class CallbackManager {

	/**
	 * Holds one listener. Each set replaces the previous one and null clears it, so getListener
	 * may return null.
	 */
	private OnIntChangeListener listener;

    private static volatile CallbackManager instance;

    private CallbackManager() { }

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    public void setListener(OnIntChangeListener listener) {
        this.listener = listener;
    }

    public OnIntChangeListener getListener() {
        return this.listener;
    }
}
