/*
 * Base for a voice action: a template event plus a KeyWordType. accept decides whether an incoming
 * event belongs to the action, and performDispatch, reachable only within the package, runs the
 * subclass's dispatchVoiceEvent. VoiceManager calls accept with its Filter and, when it returns
 * true, performDispatch.
 */
package com.norlelor.tv.voice.service;

import com.norlelor.tv.voice.VoiceEvent;

/**
 * One thing the user can say: the event it reacts to and what it does.
 * <p>
 * An action of type {@link VoiceEvent#TYPE_KEYWORDS} takes keyword events whose words match its
 * keyword (see {@link KeyWordType} and {@link Filter}); an action of another type takes every
 * event of that type; one of type {@link VoiceEvent#TYPE_ANY} takes every event.
 * </p>
 */
public abstract class AbsVoiceAction {
    private final VoiceEvent mVoiceEvent;
    private final KeyWordType mKeyWordType;

    public AbsVoiceAction(VoiceEvent event) {
        this(event, KeyWordType.DEFAULT);
    }

    public AbsVoiceAction(VoiceEvent event, KeyWordType keyWordType) {
        mVoiceEvent = event;
        // A null type falls back to DEFAULT, so accept always hands Filter.matches a non-null
        // type.
        mKeyWordType = keyWordType != null ? keyWordType : KeyWordType.DEFAULT;
    }

    public VoiceEvent getVoiceEvent() {
        return mVoiceEvent;
    }

    public KeyWordType getKeyWordType() {
        return mKeyWordType;
    }

    /** Whether this action takes event (synonyms from filter, which may be null). */
    public boolean accept(VoiceEvent event, Filter filter) {
        // An action built with a null event accepts nothing.
        if (event == null || mVoiceEvent == null) {
            return false;
        }
        int type = mVoiceEvent.getType();
        // TYPE_ANY accepts before the type check, so it also takes events of unknown types.
        if (type == VoiceEvent.TYPE_ANY) {
            return true;
        }
        if (type != event.getType()) {
            return false;
        }
        // Other types ignore the text: a TYPE_SEEK_TO action takes every seek-to event, whatever
        // the position.
        if (type != VoiceEvent.TYPE_KEYWORDS) {
            return true;
        }
        String keyword = mVoiceEvent.getKeyword();
        // An empty keyword accepts nothing instead of reaching the filter.
        if (keyword.isEmpty()) {
            return false;
        }
        // Without a filter, a fresh empty Filter still matches the normalized keyword itself,
        // exactly or by containment.
        Filter f = filter != null ? filter : new Filter();
        return f.matches(keyword, event.getKeyword(), mKeyWordType);
    }

    /** Runs the action for event (which it accepted); true when it handled it. */
    protected abstract boolean dispatchVoiceEvent(VoiceEvent event);

    /** Called by the voice service. */
    final boolean performDispatch(VoiceEvent event) {
        // Final and package-private, so subclasses cannot change the entry point the service
        // calls.
        return dispatchVoiceEvent(event);
    }

    /**
     * Information the action gives about the app's state when asked (for example the playback
     * state, as JSON); null when it has none.
     */
    public String registerVoiceEvent() {
        return null;
    }

    @Override
    public String toString() {
        return getClass().getName() + "{" + mVoiceEvent + ", " + mKeyWordType + "}";
    }
}
