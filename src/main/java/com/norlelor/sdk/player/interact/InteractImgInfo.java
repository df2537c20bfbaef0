/*
 * Read-only view of one block image, reachable by its url or as a stream of its local copy.
 */
package com.norlelor.sdk.player.interact;

import java.io.InputStream;

/**
 * An image of an interactive block, with its local copy.
 */
public interface InteractImgInfo {
    InputStream getLocalInputStream();
    String getId();
    String getType();
    String getUrl();
}
