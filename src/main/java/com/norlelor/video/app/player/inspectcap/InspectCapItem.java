package com.norlelor.video.app.player.inspectcap;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.app.player.utils.ListUtils2;

import java.util.LinkedList;

/**
 * Inspection state for one feature. The status values are set by InspectCapController: 1
 * supported, -1 failed, 0 cleared.
 */
public class InspectCapItem {

    private int status;
    private boolean inspected;
    private String name;
    private String tvId = "1637761000";// 默认
    private Parameter parameter;
    private String feature;
    private LinkedList<Integer> inspectMethods;

    /**
     * Keeps the given list itself, so polling consumes the caller's list.
     */
    public InspectCapItem(String feature, LinkedList<Integer> methods) {
        this.feature = feature;
        this.inspectMethods = methods;
    }

    public String getFeature() {
        return feature;
    }

    public boolean hasInspectMethods() {
        return !ListUtils2.isEmpty(inspectMethods);
    }

    /**
     * Call only when hasInspectMethods() is true. Polling an empty list yields null, and unboxing
     * it throws.
     */
    public int pollInspectMethod() {
        return inspectMethods.poll();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public boolean isInspected() {
        return inspected;
    }

    public void setInspected(boolean inspected) {
        this.inspected = inspected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mFeature = ").append(feature).append("mName = ").append(name).append("mStatus = ")
                .append(status).append("mTvID = ").append(tvId).append("mHasInspected = ")
                .append(inspected).append("mInspectMethods.Size = ").append(inspectMethods.size())
                .append(" mInspectMethods ");
        for (int i = 0; i < inspectMethods.size(); i++) {
            sb.append(inspectMethods.get(i)).append(" ");
        }
        return sb.toString();
    }
}
