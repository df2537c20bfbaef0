/*
 * Plain holder for one classic feedback form, with public fields set by the caller.
 */
package com.norlelor.report.sdk.core.upload.feedback;

/**
 * The values of a (classic) feedback form: entry_class, content, fb_class, player_version,
 * v_id, v_title, category_id, record, the client's speed test, and which speed-test server to
 * ask (the ts one by default, else the f4v one).
 */
public class FeedbackInfo {
    /**
     * Every text field starts as "", so a field the caller never sets is sent as an empty value
     * rather than null.
     */
    public String entryClass = "";
    public String content = "";
    public String fbClass = "";
    public String playerVersion = "";
    public String videoId = "";
    public String videoTitle = "";
    public String categoryId = "";
    public String record = "";
    public String speedTestResult = "";
    /**
     * True picks the ts speed-test server and false the f4v one.
     */
    public boolean useDefaultServer = true;
}
