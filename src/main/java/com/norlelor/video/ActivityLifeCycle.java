package com.norlelor.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.FrameLayout;

import com.norlelor.video.androidN.ILifeCycle;
import com.norlelor.video.plugincenter.binder.IActivityBinder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Records the last lifecycle state reached, so postLifeCycle can replay the missed callbacks in
 * order later.
 */
@Keep
public abstract class ActivityLifeCycle extends IActivityBinder.Wrapper implements ILifeCycle {
    protected static final String TAG = "ActivityLifeCycle";
    @Retention(RetentionPolicy.SOURCE)
    @IntDef
    public @interface Status {}
    /**
     * The values only need to be distinct. postLifeCycle and codeToString match them exactly,
     * never by range or bit.
     */
    protected static final int UNDEF = 0;
    protected static final int ATTACH = 1;
    protected static final int CREATE = 2;
    protected static final int START  = 4;
    protected static final int RESUME = 8;
    protected static final int PAUSE  = 22;
    protected static final int STOP   = 50;
    protected static final int DESTROY= 100;

    protected int mStatus = UNDEF;

    protected Activity mContext;
    protected FrameLayout mRootView;
    protected Bundle mSavedInstanceState;

    @Override
    public void attach(Activity context, FrameLayout rootView) {
        mStatus = ATTACH;
        mContext = context;
        mRootView = rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mStatus = CREATE;
        // Kept so the replayed onCreate gets the same bundle.
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onStart() {
        mStatus = START;
    }

    @Override
    public void onRestart() {
        // Restart counts as START, so a replay calls onStart, never onRestart.
        mStatus = START;
    }

    @Override
    public void onResume() {
        mStatus = RESUME;
    }

    @Override
    public void onPause() {
        mStatus = PAUSE;
    }

    @Override
    public void onStop() {
        mStatus = STOP;
    }

    @Override
    public void onDestroy() {
        mStatus = DESTROY;
    }

    @Override
    public void postLifeCycle() {
        Log.d(TAG, "postLifeCycle: mStatus -> " + codeToString(mStatus));
        // Each case replays the whole chain from attach up to the recorded state, in lifecycle
        // order. For example, STOP runs attach, onCreate, onStart, onResume, onPause, onStop. The
        // calls are virtual, so subclass overrides run.
        switch (mStatus) {
            case DESTROY:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                onPause();
                onStop();
                onDestroy();
                break;
            case STOP:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                onPause();
                onStop();
                break;
            case PAUSE:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                onPause();
                break;
            case RESUME:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                break;
            case START:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                break;
            case CREATE:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                break;
            case ATTACH:
                attach(mContext, mRootView);
                break;
        }
        // The replayed calls have just overwritten mStatus. Resetting it makes a second
        // postLifeCycle replay nothing.
        mStatus = UNDEF;
    }

    /**
     * Unknown codes fall back to their decimal text, for example 3 gives "3".
     */
    protected @NonNull String codeToString(@Status int code) {
        String name;
        switch (code) {
            case DESTROY:
                name = "DESTROY";
                break;
            case STOP:
                name = "STOP";
                break;
            case PAUSE:
                name = "PAUSE";
                break;
            case RESUME:
                name = "RESUME";
                break;
            case START:
                name = "START";
                break;
            case CREATE:
                name = "CREATE";
                break;
            case ATTACH:
                name = "ATTACH";
                break;
            case UNDEF:
                name = "UNDEF";
                break;
            default:
                name = Integer.toString(code);
                break;
        }
        return name;
    }

}
