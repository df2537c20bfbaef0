/*
 * One callback through which a widget hands off an animation; type and params are interpreted by
 * the implementation.
 */
package com.norlelor.video.widget;

import android.view.View;

/**
 * Runs the animation that a widget asks for on a view, such as the shake at an edge.
 */
public interface IAnimationCallBack {
    void startAnimation(View target, int type, Object... params);
}
