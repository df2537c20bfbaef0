package com.norlelor.video.lib.share.data.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.video.lib.share.data.callback.RunUiThread;

import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans lifecycle callbacks out to the listeners registered for a Context. Contexts are weak keys,
 * so a Context no longer referenced elsewhere drops its list.
 */
public class LifecycleManager{
	
	private static LifecycleManager self;
	
	private final WeakHashMap<Context, List<LifecycleListener>> listeners = new WeakHashMap<Context, List<LifecycleListener>>();  
	
	private LifecycleManager(){
		
	}
	
	public static LifecycleManager getInstance(){
		if(self == null){
			synchronized(LifecycleManager.class){
				if(self == null){
					self = new LifecycleManager();
				}
			}
		}
		
		return self;
	}
	
	@RunUiThread
    public void register(Context context, LifecycleListener listener){
    	if(listener != null){
    		List<LifecycleListener> lcListeners = listeners.get(context);
    		if(lcListeners == null){
    			// Copy-on-write, so a listener may register or unregister during a dispatch. The
    			// running loop keeps the list as it was when the loop began.
    			lcListeners = new CopyOnWriteArrayList<LifecycleListener>();
    			listeners.put(context, lcListeners);
    		}
    		
    		// A duplicate registration is ignored, so each listener gets each callback once.
    		if(!lcListeners.contains(listener)){
    			lcListeners.add(listener);
    		}
    	}
    }
	
	@RunUiThread
    public void unregister(Context context, LifecycleListener listener){
    	if(listener != null){
    		List<LifecycleListener> lcListeners = listeners.get(context);
    		if(lcListeners != null){
    			lcListeners.remove(listener);
        	}
    	}
    }
	
	@RunUiThread
	public void dispatchCreate(Context context, Bundle savedInstanceState){
		List<LifecycleListener> lcListeners = listeners.get(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onCreate(savedInstanceState);
    			}
    		}
    	}
	}
	
	@RunUiThread
	public void dispatchStart(Context context){
		List<LifecycleListener> lcListeners = listeners.get(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onStart();
    			}
    		}
    	}
	}
	
	@RunUiThread
	public void dispatchResume(Context context){
		List<LifecycleListener> lcListeners = listeners.get(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onResume();
    			}
    		}
    	}
	}
	
	@RunUiThread
	public void dispatchPause(Context context){
		List<LifecycleListener> lcListeners = listeners.get(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onPause();
    			}
    		}
    	}
	}
	
	@RunUiThread
	public void dispatchStop(Context context){
		List<LifecycleListener> lcListeners = listeners.get(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onStop();
    			}
    		}
    	}
	}
	
	@RunUiThread
	public void dispatchDestroy(Context context){
		// The list is removed before notifying. Listeners need not unregister in onDestroy, and
		// later dispatches for this Context find nothing unless something registers again.
		List<LifecycleListener> lcListeners = listeners.remove(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onDestroy();
    			}
    		}
    	}
	}
	
	@RunUiThread
	public void dispatchVisibilityChanged(Context context, boolean visible) {
		List<LifecycleListener> lcListeners = listeners.get(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onVisibilityChanged(visible);
    			}
    		}
    	}
    }
	
	@RunUiThread
	public boolean dispatchKeyEvent(Context context, KeyEvent event){
		List<LifecycleListener> lcListeners = listeners.get(context);
		if (lcListeners != null){
			// Listeners run in registration order, and the first to return true stops the loop.
			// Later listeners do not see the event.
			for (LifecycleListener listener : lcListeners) {
				if (listener != null) {
					if (listener.onKeyEvent(event)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	@RunUiThread
	public void dispatchActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		List<LifecycleListener> lcListeners = listeners.get(context);
    	if(lcListeners != null){
    		for(LifecycleListener listener : lcListeners){
    			if(listener != null){
    				listener.onActivityResult(requestCode, resultCode, data);
    			}
    		}
    	}
	}
}
