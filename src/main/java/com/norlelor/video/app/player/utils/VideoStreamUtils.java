/*
 * Gives the streams that a video data model holds, and turns a missing model or a missing list
 * into an empty list.
 */
package com.norlelor.video.app.player.utils;

import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.share.player.datamodel.VideoDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Video stream helpers of the player.
 */
public class VideoStreamUtils {
    /**
     * All the video streams of the video that the model holds, as the stream list update gave
     * them; empty without a model.
     */
    public static List<VideoStream> getVideoStreams(VideoDataModel model) {
        if (model == null || model.getAllVideoStreams() == null) {
            // A new list is made on each call, so a caller that adds to it changes no model.
            return new ArrayList<VideoStream>();
        }
        return model.getAllVideoStreams();
    }
}
