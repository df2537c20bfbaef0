package com.norlelor.video.lib.share.home.focus;

import android.view.View;

import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * Passes every focus change to AnimationUtil.zoomAnimation with zoomScale (default 1.1) and a
 * fixed duration of 200.
 */
public class FocusZoomListener implements View.OnFocusChangeListener {
    private float zoomScale = 1.1F;
    private int duration = 200;

    public FocusZoomListener() {
    }

    public FocusZoomListener(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AnimationUtil.zoomAnimation(v, hasFocus, this.zoomScale, this.duration);
    }
}
