package com.norlelor.video.app.epg.ui.ucenter.account.widget;

/**
 * Receives text one string per call. Each implementer decides what appending means.
 */
public interface TextAppender {
    /**
     * Append the new text
     */
    void appendText(String text);
}
