/*
 * A director's id and name; fields only, with no logic.
 */
package com.norlelor.tvapi.tv2.model;

public class Director extends Model {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
}
