/*
 * A model of one suggestion, holding its name, its type string and an EPGData entry.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A search suggestion: its words, type and entry.
 */
public class SuggestModel implements Serializable {
    public String name;
    public String type;
    /**
     * Null when the suggestion has no entry.
     */
    public EPGData epg;
}
