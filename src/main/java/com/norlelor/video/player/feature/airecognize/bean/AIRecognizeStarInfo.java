package com.norlelor.video.player.feature.airecognize.bean;

import java.util.List;

public class AIRecognizeStarInfo {
    private String mName;
    private String mQipuId;
    private List<AIRecognizeRelationInfo> mRelationships;

    public String getQipuId() {
        return this.mQipuId;
    }

    public void setQipuId(String qipuId) {
        this.mQipuId = qipuId;
    }

    public String getName() {
        return this.mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List<AIRecognizeRelationInfo> getRelationships() {
        return this.mRelationships;
    }

    /**
     * Stores the given list itself. relationships is null until set, so callers must check before
     * iterating.
     */
    public void setRelationships(List<AIRecognizeRelationInfo> relationships) {
        this.mRelationships = relationships;
    }
}
