/*
 * Read-only guide record holding a qipu id, an int type, start and end times kept as strings, and
 * a head position as a list of doubles; no code in this class assigns the fields.
 */
package com.norlelor.sdk.player;

import java.util.List;

/**
 * A guide of AI recognition: a person or thing that the video shows from its start to its end
 * time (seconds, as text), with the head position in the frame.
 */
public class AIRecognizeGuide {
    private String mQipuId;
    private int mType;
    private String mStartTime;
    private String mEndTime;
    private List<Double> mHeadPosition;

    public String getQipuId() {
        return mQipuId;
    }

    public int getType() {
        return mType;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public List<Double> getHeadPosition() {
        // Returns the held list itself, so changes made through it show in this guide.
        return mHeadPosition;
    }
}
