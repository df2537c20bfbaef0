package com.norlelor.video.lib.share.common.model;

import java.io.Serializable;

public class ActionBarVipTipModel implements Serializable {
    /**
     * A larger value means a higher priority.
     */
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MIDDLE = 5;
    public String code;
    public String fc;
    public String fv;
    public String text;
    public String type;
    public String url;
    public String validPeriod;
    /**
     * Fixed at construction, since there is no setter.
     */
    private final int priority;

    public ActionBarVipTipModel() {
        // Defaults to PRIORITY_MIDDLE.
        this(5);
    }

    public ActionBarVipTipModel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override // java.lang.Object
    public String toString() {
        return "ActionBarVipTipModel{validPeriod='" + this.validPeriod + ", text=" + this.text + ", type=" + this.type + ", url=" + this.url + ", fv=" + this.fv + ", fc=" + this.fc + ", priority=" + this.priority + ", code=" + this.code;
    }
}
