/*
 * Static helpers that build VoiceEvents and turn millisecond longs into decimal text for the two
 * seek types.
 */
package com.norlelor.tv.voice;

/**
 * Makes {@link VoiceEvent}s.
 */
public final class VoiceEventFactory {
    private VoiceEventFactory() {
    }

    public static VoiceEvent createVoiceEvent(int type, String keyword) {
        return new VoiceEvent(type, keyword);
    }

    /** A keyword event; the keyword is trimmed. */
    public static VoiceEvent createKeywordsEvent(String keyword) {
        // Only this helper trims; createVoiceEvent keeps the text as given, so " ok " made there
        // will not equal "ok" made here.
        return new VoiceEvent(VoiceEvent.TYPE_KEYWORDS, keyword != null ? keyword.trim() : "");
    }

    /** Play from positionMs milliseconds. */
    public static VoiceEvent createSeekToEvent(long positionMs) {
        // For example, 90000 becomes the text "90000"; an offset of -5000 likewise becomes
        // "-5000".
        return new VoiceEvent(VoiceEvent.TYPE_SEEK_TO, String.valueOf(positionMs));
    }

    /** Seek by offsetMs milliseconds (negative backwards). */
    public static VoiceEvent createSeekOffsetEvent(long offsetMs) {
        return new VoiceEvent(VoiceEvent.TYPE_SEEK_OFFSET, String.valueOf(offsetMs));
    }
}
