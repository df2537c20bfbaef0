/*
 * A singleton that weakly tracks the shown screen object and routes voice events. The actions are
 * gathered fresh for each event, first from the current vocal and then from the global list. Each
 * is tried with accept against the shared Filter and, when accepted, with performDispatch. A false
 * result or a thrown RuntimeException moves on to the next action.
 */
package com.norlelor.tv.voice.service;

import android.app.Activity;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.core.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's voice service: knows what is on screen (told by onActivityResume and
 * onActivityPause) and hands each voice event to the actions on offer.
 * <p>
 * An event goes first to the actions of what is shown (when it is an {@link IVocal}, or an
 * {@link IActivityWrapper} whose vocal is one), then to the app-wide actions
 * ({@link #registerGlobalActions(List)}); the first action that accepts and handles it ends the
 * search.
 * </p>
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static final VoiceManager INSTANCE = new VoiceManager();

    /**
     * Weak, so a screen that is never paused is not kept alive; volatile, so event threads see the
     * latest screen.
     */
    private volatile WeakReference<Object> mCurrent = new WeakReference<>(null);
    /**
     * Copy-on-write, so registration may run while a dispatch is iterating.
     */
    private final List<AbsVoiceAction> mGlobalActions = new CopyOnWriteArrayList<>();
    private final Filter mFilter = new Filter();

    private VoiceManager() {
    }

    public static VoiceManager instance() {
        return INSTANCE;
    }

    /** activity (an Activity, an IActivityWrapper or an IVocal) is now shown. */
    public void onActivityResume(Object activity) {
        // Replaces whatever was shown; two resumes need no pause in between.
        mCurrent = new WeakReference<>(activity);
    }

    /**
     * What was shown is going away; null or the shown object clears it, another object is
     * ignored (it was already replaced).
     */
    public void onActivityPause(Object activity) {
        Object cur = mCurrent.get();
        // Comparing the unwrapped activity lets a wrapper be cleared by pausing its real Activity.
        if (activity == null || cur == activity || unwrap(cur) == activity) {
            mCurrent = new WeakReference<>(null);
        }
    }

    /** What onActivityResume was last given (and not paused), or null. */
    public Object getCurrentActivity() {
        return mCurrent.get();
    }

    /** The shown activity itself (unwrapped from an IActivityWrapper), or null. */
    public Activity getActivity() {
        Object o = unwrap(mCurrent.get());
        // An IVocal that is not an Activity yields null.
        return o instanceof Activity ? (Activity) o : null;
    }

    private static Object unwrap(Object o) {
        return o instanceof IActivityWrapper ? ((IActivityWrapper) o).getDelegateActivity() : o;
    }

    /** The synonym groups used to match keywords. */
    public Filter getFilter() {
        return mFilter;
    }

    /** Adds actions offered whatever is shown. */
    public void registerGlobalActions(List<AbsVoiceAction> actions) {
        if (actions != null) {
            // Duplicates are kept, so an action registered twice is offered twice.
            for (AbsVoiceAction a : actions) {
                if (a != null) {
                    mGlobalActions.add(a);
                }
            }
        }
    }

    public void unregisterGlobalActions(List<AbsVoiceAction> actions) {
        if (actions != null) {
            // removeAll drops every occurrence of each listed action.
            mGlobalActions.removeAll(actions);
        }
    }

    /** The actions an event is offered to now, in order. */
    public List<AbsVoiceAction> getSupportedVoices() {
        // A new list on each call, so callers may change it freely.
        List<AbsVoiceAction> list = new ArrayList<>();
        IVocal vocal = currentVocal();
        if (vocal != null) {
            try {
                List<AbsVoiceAction> own = vocal.getSupportedVoices();
                if (own != null) {
                    list.addAll(own);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "getSupportedVoices failed: " + e);
            }
        }
        list.addAll(mGlobalActions);
        return list;
    }

    private IVocal currentVocal() {
        Object cur = mCurrent.get();
        if (cur instanceof IVocal) {
            return (IVocal) cur;
        }
        if (cur instanceof IActivityWrapper) {
            // A wrapper's vocal may be null, which leaves only the global actions.
            return ((IActivityWrapper) cur).getVocal();
        }
        return null;
    }

    /** Offers event to the actions; true when one handled it. */
    public boolean dispatchVoiceEvent(VoiceEvent event) {
        if (event == null) {
            return false;
        }
        // The order matters: the screen's actions win over the global ones for the same event.
        for (AbsVoiceAction action : getSupportedVoices()) {
            if (action != null && action.accept(event, mFilter)) {
                try {
                    // An action that accepts but returns false lets the later ones try.
                    if (action.performDispatch(event)) {
                        Log.d(TAG, "handled " + event + " by " + action);
                        return true;
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "action " + action + " failed on " + event + ": " + e);
                }
            }
        }
        Log.d(TAG, "nobody handled " + event);
        return false;
    }
}
