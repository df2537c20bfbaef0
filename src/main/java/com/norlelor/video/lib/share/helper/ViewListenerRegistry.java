package com.norlelor.video.lib.share.helper;

import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnDrawListener;
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.ViewTreeObserver.OnTouchModeChangeListener;
import android.view.ViewTreeObserver.OnWindowAttachListener;
import android.view.ViewTreeObserver.OnWindowFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners for one view and registers them on whatever ViewTreeObserver the view has while
 * attached. A view's observer can be replaced when it attaches, so listeners are added again on
 * every attach and removed on every detach instead of being bound once.
 */
public class ViewListenerRegistry implements OnAttachStateChangeListener {
    private final View targetView;

    private List<OnWindowAttachListener> windowAttachListeners;
    private List<OnWindowFocusChangeListener> windowFocusListeners;
    private List<OnGlobalFocusChangeListener> globalFocusListeners;
    private List<OnGlobalLayoutListener> globalLayoutListeners;
    private List<OnPreDrawListener> preDrawListeners;
    private List<OnTouchModeChangeListener> touchModeListeners;
    private List<OnScrollChangedListener> scrollListeners;
    private List<OnDrawListener> drawListeners;

    private boolean attached = false;

    public ViewListenerRegistry(View targetView) {
        this.targetView = targetView;
        if (this.targetView == null) {
            throw new IllegalArgumentException("Target view cannot be null.");
        }
        // Tracks attach state from now on. The current state is read right after, in case the view
        // is already attached.
        this.targetView.addOnAttachStateChangeListener(this);
        this.attached = ViewUtils2.isAttachedToWindow(this.targetView);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Uses the observer the view has after attaching, which may differ from the one it had
        // before.
        ViewTreeObserver viewTreeObserver = view == null ? null : view.getViewTreeObserver();

        // Every stored listener is added here. Listeners added while detached were only stored and
        // take effect now.
        attachListeners(viewTreeObserver);
        attached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Only the lists survive a detach; they are applied again on the next attach.
        attached = false;
        ViewTreeObserver viewTreeObserver = view == null ? null : view.getViewTreeObserver();
        detachListeners(viewTreeObserver);
    }

    private void attachListeners(ViewTreeObserver viewTreeObserver) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // Window attach and window focus listeners need API 18, and draw listeners need API
            // 16. On older systems those stored listeners are never applied.
            if (windowAttachListeners != null && Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
                for (final OnWindowAttachListener listener: windowAttachListeners) {
                    viewTreeObserver.addOnWindowAttachListener(listener);
                }
            }
            if (windowFocusListeners != null && Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
                for (final OnWindowFocusChangeListener listener : windowFocusListeners) {
                    viewTreeObserver.addOnWindowFocusChangeListener(listener);
                }
            }
            if (globalFocusListeners != null) {
                for (final OnGlobalFocusChangeListener listener : globalFocusListeners) {
                    viewTreeObserver.addOnGlobalFocusChangeListener(listener);
                }
            }
            if (globalLayoutListeners != null) {
                for (final OnGlobalLayoutListener listener : globalLayoutListeners) {
                    viewTreeObserver.addOnGlobalLayoutListener(listener);
                }
            }
            if (preDrawListeners != null) {
                for (final OnPreDrawListener listener : preDrawListeners) {
                    viewTreeObserver.addOnPreDrawListener(listener);
                }
            }
            if (touchModeListeners != null) {
                for (final OnTouchModeChangeListener listener : touchModeListeners) {
                    viewTreeObserver.addOnTouchModeChangeListener(listener);
                }
            }
            if (scrollListeners != null) {
                for (final OnScrollChangedListener listener : scrollListeners) {
                    viewTreeObserver.addOnScrollChangedListener(listener);
                }
            }
            if (drawListeners != null && Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                for (final OnDrawListener listener : drawListeners) {
                    viewTreeObserver.addOnDrawListener(listener);
                }
            }
        }
    }

    private void detachListeners(ViewTreeObserver viewTreeObserver) {
        // A dead observer is skipped entirely, so nothing is removed from it.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            if (windowAttachListeners != null && Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
                for (final OnWindowAttachListener listener : windowAttachListeners) {
                    viewTreeObserver.removeOnWindowAttachListener(listener);
                }
            }
            if (windowFocusListeners != null && Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
                for (final OnWindowFocusChangeListener listener : windowFocusListeners) {
                    viewTreeObserver.removeOnWindowFocusChangeListener(listener);
                }
            }
            if (globalFocusListeners != null) {
                for (final OnGlobalFocusChangeListener listener : globalFocusListeners) {
                    viewTreeObserver.removeOnGlobalFocusChangeListener(listener);
                }
            }
            if (globalLayoutListeners != null) {
                // removeOnGlobalLayoutListener exists from API 16. Earlier releases only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                    for (final OnGlobalLayoutListener listener : globalLayoutListeners) {
                        viewTreeObserver.removeOnGlobalLayoutListener(listener);
                    }
                } else {
                    for (final OnGlobalLayoutListener listener : globalLayoutListeners) {
                        viewTreeObserver.removeGlobalOnLayoutListener(listener);
                    }
                }
            }
            if (preDrawListeners != null) {
                for (final OnPreDrawListener listener : preDrawListeners) {
                    viewTreeObserver.removeOnPreDrawListener(listener);
                }
            }
            if (touchModeListeners != null) {
                for (final OnTouchModeChangeListener listener : touchModeListeners) {
                    viewTreeObserver.removeOnTouchModeChangeListener(listener);
                }
            }
            if (scrollListeners != null) {
                for (final OnScrollChangedListener listener : scrollListeners) {
                    viewTreeObserver.removeOnScrollChangedListener(listener);
                }
            }
            if (drawListeners != null && Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                for (final OnDrawListener listener : drawListeners) {
                    viewTreeObserver.removeOnDrawListener(listener);
                }
            }
        }
    }

    public void addWindowAttachListener(OnWindowAttachListener windowAttachListener) {
        // While attached, the listener goes on the current observer at once; either way it is
        // stored for the next attach. The list keeps duplicates, so adding the same listener twice
        // stores it twice.
        if (attached) {
            ViewTreeObserverHelper.addWindowAttachListener(targetView.getViewTreeObserver(), windowAttachListener);
        }
        if (windowAttachListeners == null) {
            windowAttachListeners = new ArrayList<>();
        }
        windowAttachListeners.add(windowAttachListener);
    }

    public void removeWindowAttachListener(OnWindowAttachListener windowAttachListener) {
        // Removes from the live observer only while attached. ArrayList.remove drops one matching
        // entry, so a listener added twice needs two removals.
        if (attached) {
            ViewTreeObserverHelper.removeWindowAttachListener(targetView.getViewTreeObserver(), windowAttachListener);
        }
        if (windowAttachListeners != null) {
            windowAttachListeners.remove(windowAttachListener);
        }
    }

    public void addGlobalFocusListener(OnGlobalFocusChangeListener globalFocusListener) {
        // Same rules as addWindowAttachListener: applied now only while attached, always stored.
        if (attached) {
            ViewTreeObserverHelper.addGlobalFocusListener(targetView.getViewTreeObserver(), globalFocusListener);
        }
        if (globalFocusListeners == null) {
            globalFocusListeners = new ArrayList<>();
        }
        globalFocusListeners.add(globalFocusListener);
    }

    public void removeGlobalFocusListener(OnGlobalFocusChangeListener globalFocusListener) {
        if (attached) {
            ViewTreeObserverHelper.removeGlobalFocusListener(targetView.getViewTreeObserver(), globalFocusListener);
        }
        if (globalFocusListeners != null) {
            globalFocusListeners.remove(globalFocusListener);
        }
    }

    public void addScrollListener(OnScrollChangedListener scrollListener) {
        // Same rules as addWindowAttachListener: applied now only while attached, always stored.
        if (attached) {
            ViewTreeObserverHelper.addScrollListener(targetView.getViewTreeObserver(), scrollListener);
        }
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        scrollListeners.add(scrollListener);
    }

    public void removeScrollListener(OnScrollChangedListener scrollListener) {
        if (attached) {
            ViewTreeObserverHelper.removeScrollListener(targetView.getViewTreeObserver(), scrollListener);
        }
        if (scrollListeners != null) {
            scrollListeners.remove(scrollListener);
        }
    }
}
