/*
 * A mutable name and initial value pair that is filled through setters after construction. Both
 * fields are null until they are set, and the value is kept as text. toString prints name=value,
 * for example score=0.
 */
package com.norlelor.video.player.feature.interact.model.bean;

/**
 * A global variable of a script ("globle" "varList"): its name and initial value.
 */
public class InteractGlobleVar {
    private String mName;
    private String mInitValue;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getInitValue() {
        return mInitValue;
    }

    public void setInitValue(String initValue) {
        mInitValue = initValue;
    }

    @Override
    public String toString() {
        return mName + "=" + mInitValue;
    }
}
