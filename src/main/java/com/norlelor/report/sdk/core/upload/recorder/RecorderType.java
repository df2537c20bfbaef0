/*
 * Kinds of report both recorder classes carry; the current-path builder creates a feedback form
 * only for _FEEDBACK.
 */
package com.norlelor.report.sdk.core.upload.recorder;

/**
 * What a recorder reports: a feedback the user sent, an automatic feedback, a crash, or an
 * error.
 */
public enum RecorderType {
    _FEEDBACK,
    _FEEDBACK_AUTO,
    _CRASH,
    _ERROR
}
