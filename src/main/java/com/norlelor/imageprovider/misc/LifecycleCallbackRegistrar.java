package com.norlelor.imageprovider.misc;

import android.app.Application;
import android.content.Context;
import android.support.annotation.GuardedBy;

import com.norlelor.afinal.utils.Utils;

/**
 * Singleton that keeps one activity-lifecycle callback registered on the application.
 */
public class LifecycleCallbackRegistrar {
    private static final LifecycleCallbackRegistrar INSTANCE = new LifecycleCallbackRegistrar();

    @GuardedBy("mCallbackObject")
    private BitmapApplicationCallback callback = new BitmapApplicationCallback();
    
    private Object lock = new Object();

    private LifecycleCallbackRegistrar() {
        // 空
    }

    public static LifecycleCallbackRegistrar getInstance() {
        return INSTANCE;
    }

    public void registerCallbacks(Context context) {
        // 图片存放在java堆中时无需注册
        if(context != null && !Utils.shouldInJavaHeap()) {
            // The application context is cast, so it must be an Application.
            final Application application = (Application) context.getApplicationContext();
            synchronized(lock) {
                // Unregistering first makes repeated calls idempotent, so the callback is never
                // registered twice. The lock keeps concurrent calls from interleaving.
                application.unregisterActivityLifecycleCallbacks(callback);
                application.registerActivityLifecycleCallbacks(callback);
            }
        }
    }
}
