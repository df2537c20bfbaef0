/*
 * Adapts plain Runnables to the voice framework. Both createAction overloads build an event with
 * VoiceEventFactory and wrap it, with the Runnable, in a private RunnableAction. That action's
 * dispatchVoiceEvent runs the Runnable synchronously. The class holds no state, so one instance
 * can serve every caller.
 */
package com.norlelor.video.lib.share.ifimpl.voice;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.VoiceEventFactory;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.KeyWordType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.o.VoiceActionManager;

/**
 * Builds the simple voice actions pages offer: a keyword (or an event type) and a Runnable run
 * when it is said. Reached through CreateInterfaceTools.createVoiceCommon().
 */
public class VoiceCommonCreater extends VoiceActionManager.VoiceActionManagerStub {
    private static final String TAG = "VoiceCommonCreater";

    /** The factory call of the interface fetcher (an instance is made, then this is called). */
    public VoiceActionManager create() {
        // Returns the receiver itself, not a new object.
        return this;
    }

    /** An action for events of the given type (VoiceEvent.TYPE_*) with the given text. */
    @Override
    public AbsVoiceAction createAction(int type, String text, Runnable runnable, KeyWordType keyWordType) {
        // Null text becomes an empty string and other text is trimmed before the event is built.
        // The keyword overload below does neither.
        return new RunnableAction(VoiceEventFactory.createVoiceEvent(type, text == null ? "" : text.trim()),
                keyWordType, runnable);
    }

    /** An action for the keyword. */
    @Override
    public AbsVoiceAction createAction(String keyword, Runnable runnable, KeyWordType keyWordType) {
        return new RunnableAction(VoiceEventFactory.createKeywordsEvent(keyword), keyWordType, runnable);
    }

    /** The event's text (its keyword), "" for null. */
    @Override
    public String getEventText(VoiceEvent voiceEvent) {
        return voiceEvent == null ? "" : voiceEvent.getKeyword();
    }

    private static final class RunnableAction extends AbsVoiceAction {
        private final Runnable runnable;

        RunnableAction(VoiceEvent event, KeyWordType type, Runnable runnable) {
            super(event, type);
            this.runnable = runnable;
        }

        /** Handled when there is something to run. */
        @Override
        protected boolean dispatchVoiceEvent(VoiceEvent event) {
            // With nothing to run, the event is reported as unhandled and nothing is logged.
            if (runnable == null) {
                return false;
            }
            LogUtils.d(TAG, "voice ", event, " -> ", getVoiceEvent());
            // Runs on the dispatching thread. If the Runnable throws, the exception leaves this
            // method and true is never returned.
            runnable.run();
            return true;
        }
    }
}
