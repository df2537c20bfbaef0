package com.norlelor.video.plugincenter.binder;

import android.app.Application;
import android.content.Context;

public interface IApplicationBinder extends IBinderWrapper {
    void attachBaseContext(Context context);

    void attach(Application baseApp);

    void onCreate();

    abstract class Wrapper implements IApplicationBinder {
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null or non-IApplicationBinder input; otherwise returns the same
         * object, cast.
         */
        public static IApplicationBinder asInterface(Object binder) {
            if (binder == null || !(binder instanceof IApplicationBinder)) {
                return null;
            } else {
                return (IApplicationBinder)binder;
            }
        }
    }
}
