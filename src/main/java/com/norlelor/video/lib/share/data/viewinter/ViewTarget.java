package com.norlelor.video.lib.share.data.viewinter;

/**
 * Marker type for the view a BaseViewModel is bound to; it declares no methods.
 */
public abstract interface ViewTarget {}
