package com.norlelor.video.lib.share.sdk.player.ui;

/**
 * Distinguishes a tag chosen for the first time from one chosen again.
 */
public interface ITagChooseListener {
    public enum TagChooseType {
        First,
        ReChoose
    }
}
