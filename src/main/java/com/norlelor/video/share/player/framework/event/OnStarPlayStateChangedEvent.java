package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * The event to notify player that the state of a star playback has been changed.
 */
public final class OnStarPlayStateChangedEvent {
    /**
     * Codes returned by getState(). The constructor does not check that the given state is one of
     * these three.
     */
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 2;

    public static final int STATE_COMPLETED = 3;

    /**
     * @see #STATE_STARTED
     * @see #STATE_STOPPED
     * @see #STATE_COMPLETED
     */
    private final int state;
    private final IVideo video;
    private final IStarValuePoint starPoint;
    /**
     * Stored as given, with no range check.
     */
    private final long position;

    /**
     * Construct a OnStarPlayStateChangedEvent
     * 
     * @param state - @see {@link #getState()}
     * @param video - the star video.
     * @param starPoint - the star point.
     * @param position - the position of star point.
     */
    public OnStarPlayStateChangedEvent(int state, IVideo video, IStarValuePoint starPoint,
            long position) {
        this.state = state;
        this.video = video;
        this.starPoint = starPoint;
        this.position = position;
    }

    /**
     * Return the star playing state.
     * 
     * @return the star playing state.
     * @see #STATE_STARTED
     * @see #STATE_STOPPED
     * @see #STATE_COMPLETED
     */
    public int getState() {
        return state;
    }

    /**
     * Return the star video.
     * 
     * @return the star video.
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * Return info of the star.
     * 
     * @return a valid value on success, otherwise null.
     */
    public IStarValuePoint getStarPoint() {
        return starPoint;
    }

    /**
     * Return the position of star.
     * 
     * @return the position of star.
     */
    public long getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // Only the star point's ID is logged, and null is printed when no star point is set, so
        // toString does not dereference a null starPoint.
        return "OnStarsCutPlaybackStateChangedEvent[" + state + ", "
                + (starPoint != null ? starPoint.getID() : null) + ", " + position;
    }
}
