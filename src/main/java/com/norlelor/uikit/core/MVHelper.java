/*
 * Static bridge from binders to views: each method checks whether the view implements
 * IViewLifecycle and passes the controller to the matching callback. Any other view, including
 * null, is skipped without error. The raw-type cast means the controller's type is not checked
 * against what the view expects.
 */
package com.norlelor.uikit.core;

import android.view.View;

import com.norlelor.uikit.view.IViewLifecycle;

/**
 * Passes bind, unbind, show and hide from a binder to a view that implements
 * {@link IViewLifecycle}; other views are left alone.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MVHelper {

    private MVHelper() {
    }

    public static <C, V extends View> void bindView(C controller, V view) {
        if (view instanceof IViewLifecycle) {
            ((IViewLifecycle) view).onBind(controller);
        }
    }

    public static <C, V extends View> void unbindView(C controller, V view) {
        if (view instanceof IViewLifecycle) {
            ((IViewLifecycle) view).onUnbind(controller);
        }
    }

    public static <C, V extends View> void showView(C controller, V view) {
        if (view instanceof IViewLifecycle) {
            ((IViewLifecycle) view).onShow(controller);
        }
    }

    public static <C, V extends View> void hideView(C controller, V view) {
        if (view instanceof IViewLifecycle) {
            ((IViewLifecycle) view).onHide(controller);
        }
    }
}
