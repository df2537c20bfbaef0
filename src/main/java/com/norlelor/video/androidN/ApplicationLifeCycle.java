package com.norlelor.video.androidN;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Records which host Application callbacks have arrived, so postLifeCycle can replay them later
 * with the saved context and host.
 */
public abstract class ApplicationLifeCycle implements ILifeCycle {
    protected static final String TAG = "ApplicationLifeCycle";

    public static final int UNDEF = 0x0;

    public static final int ATTACH = 0x1;

    public static final int CREATE = 0x2;
    @Status
    protected int mStatus = UNDEF;

    protected Context mContext;
    protected Application mHostApp;

    public ApplicationLifeCycle() {
    }

    /**
     * 对应宿主{@link Application#attachBaseContext(Context)}
     */
    public void onAttachBaseContext(Context baseContext, Application hostApp) {
        mStatus = ATTACH;
        this.mContext = baseContext;
        this.mHostApp = hostApp;
    }

    /**
     * 对应宿主{@link Application#onCreate()}
     */
    public void onCreate() {
        mStatus = CREATE;
    }

    @Override
    public void postLifeCycle() {
        Log.d(TAG, "postLifeCycle: mStatus -> " + codeToString(mStatus));
        // CREATE means attach has already happened, so attach is replayed before onCreate. UNDEF
        // replays nothing.
        switch (mStatus) {
            case ATTACH:
                onAttachBaseContext(mContext, mHostApp);
                break;
            case CREATE:
                onAttachBaseContext(mContext, mHostApp);// 补充回调attach
                onCreate();
                break;
        }
        // The replays set mStatus themselves, so it is reset afterwards; a second call without new
        // callbacks does nothing.
        mStatus = UNDEF; // reset
    }

    protected String codeToString(int code) {
        switch (code) {
            case UNDEF:
                return "UNDEF";
            case ATTACH:
                return "ATTACH";
            case CREATE:
                return "CREATE";
            default:
                return Integer.toString(code);
        }
    }

    /**
     * SOURCE retention: the marker is for source checks only and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
