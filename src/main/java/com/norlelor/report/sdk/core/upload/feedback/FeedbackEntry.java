/*
 * Names the places a classic feedback can start from; each constant's toString gives the lowercase
 * text sent as entry_class.
 */
package com.norlelor.report.sdk.core.upload.feedback;

/**
 * Where a (classic) feedback was started; its text is the entry_class sent.
 */
public enum FeedbackEntry {
    DEFAULT("default"),
    SYSTEM_PLAYER("system_player"),
    CLICK_FEEDBACK("click_feedback"),
    MENU_FEEDBACK("menu_feedback"),
    PAGE_POP_UP("page_pop_up"),
    PLAYER_POP_UP("player_pop_up"),
    /**
     * Only the text in parentheses reaches the server, so the constant's own spelling never
     * appears in a request.
     */
    ADDTIONAL_FEEDBACK("additional_feedback");

    private final String mName;

    FeedbackEntry(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        // Returns the sent text rather than the constant name, so building the form with string
        // concatenation sends this text.
        return mName;
    }
}
