package com.norlelor.video.app.player.adplayer;

/**
 * Ad display contract. Here switchScreen takes an int scale, while FrontAdView takes a float.
 */
public abstract interface AdDisplay {
    public abstract void setSize(int width, int height);

    public abstract void show();

    public abstract void hide();

    public abstract void switchScreen(boolean showPlayerOverlay, int screenScale);

    public abstract void stop();

    public abstract void release();

    public abstract boolean dispatchKeyCode(int keyCode, int accelerateInfo);
}
