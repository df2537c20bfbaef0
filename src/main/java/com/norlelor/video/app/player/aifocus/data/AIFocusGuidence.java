/*
 * Plain public fields for one focus point, filled by whatever parses the guide's reply.
 */
package com.norlelor.video.app.player.aifocus.data;

/**
 * A focus point of a video that the AI focus guide gives: where it is, in milliseconds, and its
 * title.
 */
public class AIFocusGuidence {
    public long progressMillii;
    public String title;
}
