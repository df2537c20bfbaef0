/*
 * Immutable pair of the preview view and the position its picture is wanted for, carried together
 * through one preview request.
 */
package com.norlelor.video.app.player.ui.seekimage;

import com.norlelor.video.app.player.ui.seekimage.SeekPreView;

/**
 * A request for a seek preview picture: the view to show it in and the position it is for.
 */
public class SeekViewRequestModel {
    public final SeekPreView imageView;
    public final int position;

    public SeekViewRequestModel(SeekPreView imageView, int position) {
        this.imageView = imageView;
        this.position = position;
    }
}
