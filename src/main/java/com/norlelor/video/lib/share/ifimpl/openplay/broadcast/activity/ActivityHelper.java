package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.activity;

import android.app.Activity;
import android.view.View;

/**
 * Every method is empty, so calls have no effect.
 */
public class ActivityHelper {

    public void init() {
    }

    public void attachView(Activity activity, View view) {

    }

    public void release() {
    }
}
