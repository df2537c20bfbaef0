/*
 * A point pairs an id with two lists: the stars it shows and the millisecond spans in which they
 * appear. Both nested types are plain public-field holders whose toString prints their fields.
 */
package com.norlelor.sdk.player;

import java.util.List;

/**
 * A "just look at" point of a video: the stars it shows and the time spans they are on screen.
 */
public interface IStarValuePoint {
    String getID();

    List<SvpStarLine> getSvpStarLineList();

    List<SvpStarInfo> getSvpStarInfoList();

    /**
     * A star of the point: name and picture.
     */
    class SvpStarInfo {
        public String mName;
        public String mImageUrl;

        @Override
        public String toString() {
            // Fields are concatenated as they are, so a null name or url prints as the text null.
            return "SvpStarInfo{mName=" + mName + ", mImageUrl=" + mImageUrl + '}';
        }
    }

    /**
     * A span, in milliseconds, in which the point's stars are on screen.
     */
    class SvpStarLine {
        public long mStartPosition;
        public long mEndPosition;

        @Override
        public String toString() {
            // Prints the span as start-end; for example, 1000 and 5000 give
            // SvpStarLine{1000-5000}.
            return "SvpStarLine{" + mStartPosition + "-" + mEndPosition + '}';
        }
    }
}
