package com.norlelor.video.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.norlelor.video.module.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of a context and process names. All getters return null until init is
 * called.
 */
@Keep
public class SharedContext {
    @SuppressLint("StaticFieldLeak")
    private static SharedContext sInstance;

    private Context mContext;
    private String mCurrentProcessName;
    private String mHostProcessName;

    private SharedContext() {
    }


    public static SharedContext getInstance() {
        if (sInstance == null) {
            synchronized (SharedContext.class) {
                if (sInstance == null) {
                    sInstance = new SharedContext();
                }
            }
        }
        return sInstance;
    }


    /**
     * A null or empty currentProcessName falls back to ProcessUtils lookup. Returns this so calls
     * can be chained after getInstance.
     */
    public SharedContext init(Context cxt, String currentProcessName) {
        mContext = cxt;
        mCurrentProcessName = TextUtils.isEmpty(currentProcessName) ? ProcessUtils.getCurrentProcessName(cxt) : currentProcessName;

        // Stores a package name, not a process name, taken from the innermost base context.
        mHostProcessName = parseHostPackageName(mContext);

        return this;
    }


    /**
     * Follows getBaseContext until a non-wrapper, a null, or an already seen context is reached.
     * Returns "" if the chain ends in null.
     */
    public static String parseHostPackageName(Context context) {

        Context result = context;

        List<Context> contexts = new ArrayList<>();
        contexts.add(result);

        // Unwrap to the innermost base context, stopping if a context repeats
        while (result instanceof ContextWrapper) {

            Context baseContext = ((ContextWrapper) result).getBaseContext();
            result = baseContext;
            if (!contexts.contains(baseContext)) {
                contexts.add(baseContext);
            } else {
                break;
            }
        }

        return (result != null) ? result.getPackageName() : "";
    }

    public Context getContext() {
        return mContext;
    }

    public String getHostProcessName() {
        return mHostProcessName;
    }

    public String getCurrentProcessName() {
        return mCurrentProcessName;
    }

    /**
     * Returns the same field as getHostProcessName.
     */
    public String getHostPackageName() {
        return mHostProcessName;
    }
}
