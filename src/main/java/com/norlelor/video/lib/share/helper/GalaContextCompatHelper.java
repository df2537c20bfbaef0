package com.norlelor.video.lib.share.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class GalaContextCompatHelper {

    /**
     * 从上下文获取Activity
     * @param context 目前的上下文
     */
    public static Activity toActivity(Context context) {
        // A null context gives null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps nested ContextWrappers until an Activity appears. Any non-wrapper context ends
        // the search with null.
        for(;;) {
            if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                context = contextWrapper.getBaseContext();
                if(context instanceof Activity) {
                    return (Activity)context;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * 判断Activity是否处于销毁中或者已经销毁
     * @param activity Activity
     */
    public static boolean isFinishing(Activity activity) {
        // A null activity counts as finishing.
        boolean result = true;
        if (activity != null) {
            // isDestroyed exists only from API 17. Below that, only isFinishing is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = activity.isFinishing() || activity.isDestroyed();
            } else {
                result = activity.isFinishing();
            }
        }
        return result;
    }
}
