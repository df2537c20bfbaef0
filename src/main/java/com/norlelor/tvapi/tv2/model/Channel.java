/*
 * Fields only; tags holds the channel's filter groups, each a TwoLevelTag with its ThreeLevelTag
 * values.
 */
package com.norlelor.tvapi.tv2.model;

import java.util.List;

/**
 * 频道: a home channel with its filter tags and the pages its detail screens use.
 */
public class Channel extends Model {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public int type;
    public List<TwoLevelTag> tags;
    public String recResGroupId;
    public String nonPositivePageId;
}
