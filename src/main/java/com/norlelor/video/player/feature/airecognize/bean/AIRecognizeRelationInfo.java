package com.norlelor.video.player.feature.airecognize.bean;

/**
 * id is a numeric long, 0 until set. The other fields are null until set, and setters accept any
 * value unchecked.
 */
public class AIRecognizeRelationInfo {
    private long id;
    private String name;
    private String relationType;
    private String role;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRelationType() {
        return this.relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
}
