/*
 * Holds the classic-path report: type, log type, feedback item, tracker and crash file, given to
 * the public constructor or collected by RecorderBuilder. The fields are final and the getters
 * return the stored references unchanged. No check ties the type to which parts are present, so
 * callers decide which combination they pass.
 */
package com.norlelor.report.sdk.core.upload.recorder;

import com.norlelor.report.sdk.core.upload.feedback.FeedbackItem;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;

import java.io.File;

/**
 * A report for XUploadCore.sendRecorder (the classic path): a feedback (with its FeedbackItem)
 * or a tracker report (crash, error, automatic feedback), with the log that goes with it and, for
 * a crash, the crash file.
 */
public class Recorder {
    /**
     * All final; a recorder's parts can only be chosen at construction.
     */
    private final RecorderType mType;
    private final RecorderLogType mLogType;
    private final FeedbackItem mFeedback;
    private final Tracker mTracker;
    private final File mFile;

    /**
     * Accepts any argument as null and checks nothing, so a _CRASH recorder without a file is
     * allowed here.
     */
    public Recorder(RecorderType type, RecorderLogType logType, FeedbackItem feedback, Tracker tracker, File file) {
        mType = type;
        mLogType = logType;
        mFeedback = feedback;
        mTracker = tracker;
        mFile = file;
    }

    public RecorderType getRecorderType() {
        return mType;
    }

    public RecorderLogType getLogType() {
        return mLogType;
    }

    public FeedbackItem getFeedback() {
        return mFeedback;
    }

    public Tracker getTracker() {
        return mTracker;
    }

    public File getFile() {
        return mFile;
    }

    public static class RecorderBuilder {
        private final RecorderType mType;
        /**
         * A recorder built without setLogType is tagged as a manual feedback, whatever its
         * RecorderType.
         */
        private RecorderLogType mLogType = RecorderLogType.LOGRECORD_MANUAL_FEEDBACK;
        private FeedbackItem mFeedback;
        private Tracker mTracker;
        private File mFile;

        /**
         * Type is the only required value; every other part defaults to null except the log type.
         */
        public RecorderBuilder(RecorderType type) {
            mType = type;
        }

        public RecorderBuilder setLogType(RecorderLogType logType) {
            mLogType = logType;
            return this;
        }

        public RecorderBuilder setFeedback(FeedbackItem feedback) {
            mFeedback = feedback;
            return this;
        }

        public RecorderBuilder setTracker(Tracker tracker) {
            mTracker = tracker;
            return this;
        }

        public RecorderBuilder setFile(File file) {
            mFile = file;
            return this;
        }

        /**
         * Creates a new Recorder on each call from the current builder values, so one builder can
         * make several recorders.
         */
        public Recorder build() {
            return new Recorder(mType, mLogType, mFeedback, mTracker, mFile);
        }
    }
}
