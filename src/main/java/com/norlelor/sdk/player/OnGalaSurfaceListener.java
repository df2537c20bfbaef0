/*
 * Surface lifecycle callbacks: every call carries the surface and its type, and OnChanged also
 * carries the new width and height.
 */
package com.norlelor.sdk.player;

/**
 * Told when the surface of an IGalaSurfaceHolder is created, changed and destroyed.
 */
public interface OnGalaSurfaceListener {
    void OnCreate(Object surface, int surfaceType);
    void OnChanged(Object surface, int surfaceType, int width, int height);
    void OnDestoryed(Object surface, int surfaceType);
}
