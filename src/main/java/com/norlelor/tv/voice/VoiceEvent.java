/*
 * An immutable pair of an int type and a non-null text, with value equality, so equal events
 * compare and hash alike.
 */
package com.norlelor.tv.voice;

/**
 * What the user said, as delivered to the app's voice actions: a type and a text.
 * <ul>
 * <li>{@link #TYPE_KEYWORDS}: the text is a keyword (a command or a name on screen);</li>
 * <li>{@link #TYPE_SEEK_TO}: the text is the position to play from, in milliseconds;</li>
 * <li>{@link #TYPE_SEEK_OFFSET}: the text is the distance to seek by, in milliseconds (negative
 * backwards);</li>
 * <li>{@link #TYPE_ANY}: used by actions that want every event, whatever its type.</li>
 * </ul>
 */
public class VoiceEvent {
    public static final int TYPE_ANY = -1;
    public static final int TYPE_KEYWORDS = 0;
    public static final int TYPE_SEEK_TO = 1;
    public static final int TYPE_SEEK_OFFSET = 2;

    private final int mType;
    private final String mKeyword;

    public VoiceEvent(int type, String keyword) {
        mType = type;
        // A null keyword becomes "", so equals, hashCode and keyword matching never meet null.
        mKeyword = keyword != null ? keyword : "";
    }

    public int getType() {
        return mType;
    }

    /** The text of the event; never null. */
    public String getKeyword() {
        return mKeyword;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoiceEvent)) {
            return false;
        }
        VoiceEvent other = (VoiceEvent) o;
        // Equal only when the type and the exact text match; the text is compared case-sensitively
        // and without trimming.
        return mType == other.mType && mKeyword.equals(other.mKeyword);
    }

    @Override
    public int hashCode() {
        // Consistent with equals; for example, type 1 with text "" gives 1 * 31 + 0 = 31.
        return mType * 31 + mKeyword.hashCode();
    }

    @Override
    public String toString() {
        return "VoiceEvent{type=" + mType + ", keyword=" + mKeyword + "}";
    }
}
