/*
 * Hands out the view the video is shown in, and moves that view into a given ViewGroup for a
 * screen mode.
 */
package com.norlelor.sdk.player;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view that a player shows its video in, and that moves between parents as the screen mode changes.
 */
public interface IVideoOverlay {
    View getVideoSurfaceView();
    void changeParent(ViewGroup parent, ScreenMode screenMode);
}
