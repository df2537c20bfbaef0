/*
 * Callbacks an item view gets when the item it shows is bound, unbound, shown or hidden.
 */
package com.norlelor.uikit.view;

/**
 * Implemented by item views: the binder calls these with the item (presenter) the view shows.
 */
public interface IViewLifecycle<T> {

    void onBind(T presenter);

    void onUnbind(T presenter);

    void onShow(T presenter);

    void onHide(T presenter);
}
