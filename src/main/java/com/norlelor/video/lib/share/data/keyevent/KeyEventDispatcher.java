package com.norlelor.video.lib.share.data.keyevent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.video.lib.share.data.callback.RunUiThread;

import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes key events to listeners grouped by Context. Contexts are weak keys, so a Context no
 * longer referenced elsewhere drops out with its list.
 */
public class KeyEventDispatcher {
	private static KeyEventDispatcher self;
	private final WeakHashMap<Context, List<KeyEventListener>> listenersByContext = new WeakHashMap<Context, List<KeyEventListener>>();
	private boolean destroyWatched;
	// Drops the listeners of an activity once it is destroyed, since they may reference it.
	private final Application.ActivityLifecycleCallbacks destroyWatcher = new Application.ActivityLifecycleCallbacks() {
		@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
		@Override public void onActivityStarted(Activity activity) {}
		@Override public void onActivityResumed(Activity activity) {}
		@Override public void onActivityPaused(Activity activity) {}
		@Override public void onActivityStopped(Activity activity) {}
		@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		@Override public void onActivityDestroyed(Activity activity) {
			listenersByContext.remove(activity);
		}
	};
	
	private KeyEventDispatcher(){
		
	}
	
    public synchronized static KeyEventDispatcher getInstance() {
        if (self == null) {
        	self = new KeyEventDispatcher();
        }
        return self;
    }

	@RunUiThread
    public void register(Context context, KeyEventListener listener){
    	if(listener != null){
    		List<KeyEventListener> listeners = listenersByContext.get(context);
    		if(listeners == null){
    			// A copy-on-write list lets a listener unregister itself inside onKeyEvent without
    			// breaking the loop in dispatchKeyEvent.
    			listeners = new CopyOnWriteArrayList<KeyEventListener>();
    			listenersByContext.put(context, listeners);
    			if (!destroyWatched && context instanceof Activity) {
    				((Activity) context).getApplication().registerActivityLifecycleCallbacks(destroyWatcher);
    				destroyWatched = true;
    			}
    		}
    		
    		// Registering the same listener twice is ignored, so it is called at most once per
    		// event.
    		if(!listeners.contains(listener)){
    			listeners.add(listener);
    		}
    	}
    }
	
	@RunUiThread
    public void unregister(Context context, KeyEventListener listener){
    	if(listener != null){
    		List<KeyEventListener> listeners = listenersByContext.get(context);
    		if(listeners != null){
        		listeners.remove(listener);
        	}
    	}
    }
	
	@RunUiThread
	public boolean dispatchKeyEvent(Context context, KeyEvent event) {
		List<KeyEventListener> listeners = listenersByContext.get(context);
		if (listeners != null){
			// Listeners run in registration order, and the first one returning true ends dispatch.
			for (KeyEventListener listener : listeners) {
				if (listener != null) {
					if (listener.onKeyEvent(event)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
