/*
 * Fields only: a star's profile as the answer sends it, with every value, including birthday and
 * height, kept as a string.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * 明星
 */
public class Star extends Model {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String cover;
    public String desc;
    public String occupation;
    public String birthPlace;
    public String birthday;
    public String height;
}
