/*
 * Contract only: callers add and remove OnGalaSurfaceListener instances, read the holder's int
 * view tag, and call release when finished.
 */
package com.norlelor.sdk.player;

/**
 * A view that holds the surface a player draws on and tells listeners when it is created, changed and destroyed.
 */
public interface IGalaSurfaceHolder {
    int getVideoViewTag();
    void addOnGalaSurfaceListener(OnGalaSurfaceListener listener);
    void removeOnGalaSurfaceListener(OnGalaSurfaceListener listener);
    void release();
}
