/*
 * Adds to a BaseVocal a registration delay and access to its context, for groups of app-wide voice
 * actions that VoiceManager registers.
 */
package com.norlelor.video.lib.share.voice2.action;

import android.content.Context;

import com.norlelor.video.lib.share.voice2.base.BaseVocal;

/**
 * An app-wide voice action group: the actions it builds (createVoiceActions) are offered whatever
 * page is shown, once delayMills have passed after {@code VoiceManager.register} (start-up work
 * is spread out so the voice arrays aren't all built at launch).
 */
public abstract class ShareVoiceAction extends BaseVocal {

    /**
     * Milliseconds VoiceManager waits before building and adding this group's actions; 0 means at
     * once.
     */
    private final int delayMills;

    public ShareVoiceAction(Context context, int delayMills) {
        super(context, 0);
        // Negative delays are clamped: -5 becomes 0, so the group registers immediately.
        this.delayMills = Math.max(0, delayMills);
    }

    /** How long after registration the actions become active, in milliseconds. */
    public int getDelayMills() {
        return delayMills;
    }

    public Context getContext() {
        // The context kept by BaseVocal, exposed for subclasses' callers.
        return context;
    }
}
