package com.norlelor.video.lib.share.helper;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.ViewTreeObserver.OnWindowAttachListener;

/**
 * Wrappers that accept null: calls are skipped on a null or dead observer, because a dead
 * ViewTreeObserver throws on add and remove.
 */
public class ViewTreeObserverHelper {
    public static void addWindowAttachListener(ViewTreeObserver viewTreeObserver, OnWindowAttachListener windowAttachListener) {
        // Window attach listeners exist from API 18 (JELLY_BEAN_MR2). On older systems the call is
        // skipped without notice.
        if (viewTreeObserver != null && viewTreeObserver.isAlive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewTreeObserver.addOnWindowAttachListener(windowAttachListener);
        }
    }

    public static void removeWindowAttachListener(ViewTreeObserver viewTreeObserver, OnWindowAttachListener windowAttachListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewTreeObserver.removeOnWindowAttachListener(windowAttachListener);
        }
    }

    /**
     * Adding the same listener twice registers it twice.
     */
    public static void addGlobalFocusListener(ViewTreeObserver viewTreeObserver, OnGlobalFocusChangeListener globalFocusListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener);
        }
    }

    public static void removeGlobalFocusListener(ViewTreeObserver viewTreeObserver, OnGlobalFocusChangeListener globalFocusListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusListener);
        }
    }

    public static void addScrollListener(ViewTreeObserver viewTreeObserver, OnScrollChangedListener scrollListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnScrollChangedListener(scrollListener);
        }
    }

    public static void removeScrollListener(ViewTreeObserver viewTreeObserver,
        OnScrollChangedListener scrollListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
        }
    }
}
