/*
 * Single receiver for the Issue objects that the plugins build.
 */
package com.norlelor.video.apm.report;

/**
 * Receives the issues the apm plugins detect.
 */
public interface IssueDetectListener {
    void onDetectIssue(Issue issue);
}
