/*
 * Mutable data holder with public fields and no logic; duration and type are ints.
 */
package com.norlelor.video.player.Tip;

/**
 * A toast that ToastManager showed or keeps to show: its message, how long it shows and its
 * type.
 */
public class ToastModel {
    public CharSequence message;
    public int duration;
    public int type;
}
