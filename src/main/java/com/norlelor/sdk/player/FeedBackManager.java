/*
 * Feedback contract: sendFeedback and startNetDiagnose report through the same
 * OnFeedbackFinishedListener, and cancelNetDiagnose takes no argument.
 */
package com.norlelor.sdk.player;

/**
 * Sends user feedback and runs the network diagnosis for a media.
 */
public interface FeedBackManager {
    void sendFeedback(OnFeedbackFinishedListener listener);

    void startNetDiagnose(IMedia item, OnFeedbackFinishedListener listener);

    void cancelNetDiagnose();

    /**
     * Told when a feedback was sent, with the tracker id and ip, or why it failed.
     */
    interface OnFeedbackFinishedListener {
        void onSuccess(String trackerId, String trackerIp);

        /**
         * A failure arrives as an ISdkError rather than the tracker id and ip.
         */
        void onFailed(ISdkError error);
    }
}
