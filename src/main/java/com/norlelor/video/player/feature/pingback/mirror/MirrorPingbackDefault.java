package com.norlelor.video.player.feature.pingback.mirror;

/**
* Default configuration class for the Mirror Event Pingback.
* <p>
* Extends {@link MirrorPingback} and provides the constructor that
* initializes it with the standard set of default keys.
* </p>
*/
public class MirrorPingbackDefault extends MirrorPingback {

    /**
     * The static list of keys sent with this pingback.
     */
    private static final String[] defaultKeys = {"rpage", "ce"};

    /**
     * Constructs the default configuration instance.
     * <p>
     * Passes the default keys array to the parent constructor.
     * </p>
     */
    public MirrorPingbackDefault() {
        // The same rpage and ce list is passed as keys, so the base receives identical arrays for
        // both arguments.
        super(defaultKeys);
    }
}
