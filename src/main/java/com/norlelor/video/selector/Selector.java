package com.norlelor.video.selector;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.binder.ActivityBinder;
import com.norlelor.video.binder.ApplicationBinder;
import com.norlelor.video.binder.PluginActivityBinder;
import com.norlelor.video.binder.PluginApplicationBinder;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;
import com.norlelor.video.plugincenter.binder.IBinderWrapper;
import com.norlelor.video.selector.BinderConstants.BinderType;
import com.norlelor.video.selector.BinderConstants.Path;
import com.norlelor.video.selector.BinderConstants.Type;

public class Selector {

    /**
     * Returns null when type matches none of the three constants. A null type also returns null
     * without throwing, since equals is called on the constants.
     */
    public static IBinderWrapper select(@BinderType String type, Context context){
        Log.d("Selector", "type = " + type);
        IBinderWrapper iBinderWrapper = null;
        boolean isOneApk = DynamicLoaderImpl.getInstance().isOneApk(context);
        Log.d("Selector", "is one apk = " + isOneApk);
        // Picks the plugin binders when not a single APK, otherwise the plain binders, for the
        // same three types and the same class paths.
        if(!isOneApk){
            if (Type.APPLICATION_BINDER.equals(type)){
                iBinderWrapper = new PluginApplicationBinder();
            }else if (Type.ACTIVITY_BINDER_HOME.equals(type)){
                iBinderWrapper = new PluginActivityBinder(Path.HOME);
            }else if(Type.ACTIVITY_BINDER_LOADING.equals(type)){
                iBinderWrapper = new PluginActivityBinder(Path.LOADING);
            }
        }else {
            if (Type.APPLICATION_BINDER.equals(type)){
                iBinderWrapper = new ApplicationBinder();
            }else if (Type.ACTIVITY_BINDER_HOME.equals(type)){
                iBinderWrapper = new ActivityBinder(Path.HOME);
            }else if(Type.ACTIVITY_BINDER_LOADING.equals(type)){
                iBinderWrapper = new ActivityBinder(Path.LOADING);
            }
        }

        Log.d("Selector", "wrapper = " + iBinderWrapper);
        return iBinderWrapper;
    }
}
