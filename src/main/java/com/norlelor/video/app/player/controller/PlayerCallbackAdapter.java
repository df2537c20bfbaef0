package com.norlelor.video.app.player.controller;

/**
 * Every callback is an empty no-op, so subclasses override only what they need.
 */
public class PlayerCallbackAdapter {

    public void onStateChanged(int state) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRelease() {
    }
}
