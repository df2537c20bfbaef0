package com.norlelor.video.lib.share.ifmanager.bussnessIF.o;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.KeyWordType;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface VoiceActionManager extends IInterfaceWrapper {

    public static abstract class VoiceActionManagerStub implements VoiceActionManager {
        /**
         * Returns null for null or any other type instead of throwing on the cast.
         */
        public static VoiceActionManager asInterface(Object obj) {
            return (obj == null || !(obj instanceof VoiceActionManager)) ? null : (VoiceActionManager) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }

    /**
     * Same as the overload below, with an extra leading event type.
     */
    AbsVoiceAction createAction(int type, String text, Runnable runnable, KeyWordType keyWordType);

    AbsVoiceAction createAction(String keyword, Runnable runnable, KeyWordType keyWordType);

    String getEventText(VoiceEvent voiceEvent);
}
