package com.norlelor.video.player.feature.airecognize.bean;

/**
 * level and priority start at 0 and enabled at false. Setters take any value without range checks,
 * and strings stay null until set.
 */
public class AIRecognizeTaskState {
    private boolean enabled;
    private String hint;
    private String label;
    private int level;
    private int priority;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getLabel() {
        return this.label;
    }

    public String getHint() {
        return this.hint;
    }
}
