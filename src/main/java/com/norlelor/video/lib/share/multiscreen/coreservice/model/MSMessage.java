/*
 * Holds only the enums for a phone's keys and requests. KeyDispatcher maps KeyKind to key codes,
 * and UNKOWN maps to no key.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * What a phone casting to the TV sends: a key, or a request.
 */
public class MSMessage {

    public enum KeyKind {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        CLICK,
        BACK,
        HOME,
        MENU,
        VOLUME_UP,
        VOLUME_DOWN,
        UNKOWN
    }

    public enum RequestKind {
        ONLINE,
        OFFLINE,
        PULLVIDEO
    }
}
