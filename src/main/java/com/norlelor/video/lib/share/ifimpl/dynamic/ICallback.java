/*
 * Declares the single hook that a dynamic-resource loader calls before its request.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

/**
 * Hears a dynamic resource load; setDefaultUIPreRequest is called before a download starts, so
 * the UI can show its default meanwhile.
 */
public interface ICallback {
    void setDefaultUIPreRequest();
}
