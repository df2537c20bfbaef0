/*
 * Builds immutable reports for the current upload path through RecorderBuilder. The constructor
 * resolves the feedback form (the one given, or a new one when the type is _FEEDBACK) and copies
 * the attach info into the feedback's attachedInfo and the tracker's key-value map. The
 * FeedbackRequest and Tracker passed in are changed in place, not copied, so the caller's objects
 * see these changes.
 */
package com.norlelor.report.sdk.core.upload.recorder;

import com.norlelor.report.sdk.core.upload.feedback.FeedbackRequest;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A report for XUploadCore.sendRecorder (the current path): a feedback form
 * ({@link FeedbackRequest}, with the entry it was started from) or a tracker report, with the
 * crash file of a crash. Made with {@link RecorderBuilder}.
 */
public class NewRecorder {
    /**
     * Set once from the builder; getters return these same references, so callers can still change
     * the feedback, tracker or file object itself.
     */
    private final RecorderType mType;
    private final FeedbackRequest mFeedback;
    private final NewFeedbackEntry mEntry;
    private final Tracker mTracker;
    private final File mFile;

    /**
     * Reads the builder's fields directly, so a builder reused after build() yields independent
     * recorders only for its plain values, not for shared objects.
     */
    NewRecorder(RecorderBuilder b) {
        mType = b.mType;
        mEntry = b.mEntry;
        mTracker = b.mTracker;
        mFile = b.mFile;
        FeedbackRequest feedback = b.mFeedback;
        // A feedback recorder with no explicit form gets one built from the builder's type, entry
        // and cookie, so getFeedback is non-null for every _FEEDBACK recorder. Other types with no
        // form keep null.
        if (feedback == null && mType == RecorderType._FEEDBACK) {
            feedback = new FeedbackRequest(b.mFeedbackType, b.mEntry, b.mAuthCookie);
        }
        if (feedback != null && b.mAttachInfo != null) {
            // Overwrites any attachedInfo already set on a supplied form; for {"a":1} the stored
            // text is {"a":1}.
            feedback.attachedInfo = b.mAttachInfo.toString();
        }
        mFeedback = feedback;
        if (mTracker != null && b.mAttachInfo != null) {
            // A Tracker's map starts null, so it is created here before the attach values go in.
            if (mTracker.keyValueMaps == null) {
                mTracker.keyValueMaps = new HashMap<>();
            }
            Iterator<String> keys = b.mAttachInfo.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // optString turns each value into text, so {"a":1} becomes a→"1"; a key already in
                // the map is replaced by the attach value.
                mTracker.keyValueMaps.put(k, b.mAttachInfo.optString(k));
            }
        }
    }

    public RecorderType getRecorderType() {
        return mType;
    }

    public FeedbackRequest getFeedback() {
        return mFeedback;
    }

    public NewFeedbackEntry getFeedbackEntry() {
        return mEntry;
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
         * Defaults used when the type-only constructor makes a _FEEDBACK recorder without setting
         * these.
         */
        private NewFeedbackEntry mEntry = NewFeedbackEntry.CLICK_FEEDBACK;
        private NewFeedbackType mFeedbackType = NewFeedbackType.OTHER;
        private String mAuthCookie = "";
        private FeedbackRequest mFeedback;
        private Tracker mTracker;
        private File mFile;
        private JSONObject mAttachInfo;

        /**
         * Leaves entry, feedback type and cookie at their defaults; use the three-argument
         * constructor to choose them for a feedback.
         */
        public RecorderBuilder(RecorderType type) {
            mType = type;
        }

        /** A feedback of type started from entry, for the user of authCookie ("" when none). */
        public RecorderBuilder(NewFeedbackType type, NewFeedbackEntry entry, String authCookie) {
            mType = RecorderType._FEEDBACK;
            mFeedbackType = type != null ? type : NewFeedbackType.OTHER;
            mEntry = entry != null ? entry : NewFeedbackEntry.CLICK_FEEDBACK;
            mAuthCookie = authCookie != null ? authCookie : "";
        }

        /**
         * No null check, unlike the constructor, so a null entry is passed on as it is.
         */
        public RecorderBuilder setFeedbackEntry(NewFeedbackEntry entry) {
            mEntry = entry;
            return this;
        }

        /**
         * A form set here is used as it is; the builder's type, entry and cookie are then not
         * applied to it.
         */
        public RecorderBuilder setFeedback(FeedbackRequest feedback) {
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

        /** Extra information sent with the report (the feedback's attachedInfo, the tracker's values). */
        public RecorderBuilder setAttachInfo(JSONObject attachInfo) {
            mAttachInfo = attachInfo;
            return this;
        }

        /**
         * Attach info is applied only now, so setAttachInfo may be called in any order with
         * setFeedback and setTracker.
         */
        public NewRecorder build() {
            return new NewRecorder(this);
        }
    }
}
