package com.norlelor.video.app.albumlist.message.mvp;

/**
 * Marker interface with no methods; it only bounds the type that PresenterView accepts.
 */
public interface Presenter {
}
