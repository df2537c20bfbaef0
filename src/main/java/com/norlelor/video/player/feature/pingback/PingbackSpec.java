/*
 * addItem and addItems each return a spec so calls chain and end in post(); the interface fixes
 * only that order and leaves storage and sending to the implementation.
 */
package com.norlelor.video.player.feature.pingback;

/**
 * One pingback being filled: entries are added in a chain and post() sends them once.
 * A later entry with the same key replaces an earlier one.
 */
public interface PingbackSpec {

    PingbackSpec addItem(PingbackEntry entry);

    /** Adds every key/value of the map as an entry (a null map adds nothing). */
    PingbackSpec addItems(java.util.Map<String, String> entries);

    /** Sends the entries added so far and forgets them, so the spec can be filled again. */
    void post();
}
