/*
 * Fields only; Channel.tags holds a list of these, so a channel's filters are nested two lists
 * deep.
 */
package com.norlelor.tvapi.tv2.model;

import java.util.List;

/**
 * A filter group of a channel (its name sn) and its values.
 */
public class TwoLevelTag extends Model {
    private static final long serialVersionUID = 1L;

    public String sn;
    public List<ThreeLevelTag> tags;
}
