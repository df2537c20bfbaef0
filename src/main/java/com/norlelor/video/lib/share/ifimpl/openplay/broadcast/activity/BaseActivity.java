package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.common.base.IntentWrapper;

/**
 * Not an Activity itself. A host activity calls attach first, then forwards its lifecycle and
 * input callbacks here.
 */
public abstract class BaseActivity {
    protected Activity mContext;
    protected FrameLayout mRootView;
    /**
     * Names the last lifecycle callback run, and stays "undef" until onCreate. An override that
     * skips super leaves it stale.
     */
    protected String mStatus = "undef";

    public void attach(@NonNull Activity context, @NonNull FrameLayout rootView) {
        mContext = context;
        mRootView = rootView;
    }

    public void onCreate(@NonNull Bundle savedInstanceState) {
        mStatus = "create";
    }

    public void onStart() {
        mStatus = "start";
    }

    public void onResume() {
        mStatus = "resume";
    }

    public void onPause() {
        mStatus = "pause";
    }

    public void onStop() {
        mStatus = "stop";
    }

    public void onDestroy() {
        mStatus = "destroy";
    }

    public void onBackPressed() {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    protected void setContentView(@LayoutRes int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the layout root's own layout params are dropped. Each call
        // adds another child to the root.
        View v = inflater.inflate(layoutResID, null);
        mRootView.addView(v);
    }

    protected View findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    protected Intent getIntent() {
        return IntentWrapper.wrapIntent(mContext.getIntent());
    }

    public void finish() {
        // Does nothing before attach, and repeated calls finish only once.
        if (mContext != null && !mContext.isFinishing()) {
            mContext.finish();
        }
    }

    public void onRestart(){
    }

    public String getStatus() {
        return mStatus;
    }
}
