package com.norlelor.video.player.feature.pingback.timed;

/**
* Default configuration class for the Timed Event Pingback.
* <p>
* Extends {@link TimedPingback} and provides the constructor that
* initializes it with the standard set of default keys.
* </p>
*/
public class TimedPingbackDefault extends TimedPingback {

    /**
     * The static list of keys sent with this pingback.
     */
    private static final String[] defaultKeys = {"rpage", "ce", "tm"};

    /**
     * Constructs the default configuration instance.
     * <p>
     * Passes the default keys array to the parent constructor.
     * </p>
     */
    public TimedPingbackDefault() {
        // The same rpage, ce and tm list is passed as keys, so the base receives identical arrays
        // for both arguments.
        super(defaultKeys);
    }

}
