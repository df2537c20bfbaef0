/*
 * Ties an item (the controller) to its view: createView makes the view, bindView and unbindView
 * join and part them, and showView and hideView pass on visibility.
 */
package com.norlelor.uikit.protocol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the view for a controller (an item) and ties the two together.
 *
 * @param <C> the controller
 * @param <V> the view
 */
public interface ControlBinder<C, V extends View> {

    V createView(Context context, ViewGroup parent);

    void bindView(C controller, V view);

    void unbindView(C controller, V view);

    void showView(C controller, V view);

    void hideView(C controller, V view);
}
