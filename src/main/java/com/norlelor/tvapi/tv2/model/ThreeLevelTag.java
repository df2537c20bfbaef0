/*
 * Fields only, filled by name from the answer; TwoLevelTag.tags holds a list of them.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * One filter value: its name n and value v.
 */
public class ThreeLevelTag extends Model {
    private static final long serialVersionUID = 1L;

    public String n;
    public String v;
}
