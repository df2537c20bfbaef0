package com.norlelor.video.selector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BinderConstants {

    /**
     * Source retention only, so this marker is dropped from class files and checks nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BinderType {

    }

    /**
     * Selector.select compares against these strings exactly; any other value yields null.
     */
    public class Type {

        public static final String APPLICATION_BINDER = "application";
        public static final String ACTIVITY_BINDER_HOME = "HomeActivity";
        public static final String ACTIVITY_BINDER_LOADING = "LoadingActivityProxy";
    }

    public class Path {

        public static final String HOME = "com.norlelor.video.app.epg.home.HomeActivityProxy";
        public static final String LOADING = "com.norlelor.video.lib.share.ifimpl.openplay.broadcast.activity.LoadingActivityProxy";
    }
}
